/*
 * Renders today's range cell, mostly through WatchlistCellRenderer. Before delegating, it sets
 * italics and a mid-line flag for flagged rows, then adds a percentage tooltip.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

/**
 * Uses to render bar for todays range
 */
public class TodayRangeRenderer extends WatchlistCellRenderer {

    /**
     * Created on the first call to getSharedInstance, without a mediator.
     */
    private static TodayRangeRenderer instance = null;

    public TodayRangeRenderer() {

    }

    public TodayRangeRenderer(WatchlistMediator mediator) {
        super(mediator);
    }

    public static TodayRangeRenderer getSharedInstance() {
        if (instance == null) {
            instance = new TodayRangeRenderer();
        }

        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Reset on every call because one renderer paints many rows.
        drawMidLine = false;
        // Converts the view row through any JIDE wrapper models to the underlying row, so the flag
        // is read for the right row after sorting or filtering.
        int temp = TableModelWrapperUtils.getActualRowAt(table.getModel(), row);
        if (mediator.getWatchlistTable().getModel().getValueAt(temp, -6000) != null && Boolean.valueOf(mediator.getWatchlistTable().getModel().getValueAt(temp, -6000).toString())) {
            this.setFont(Theme.getSharedInstance().getDefaultFont(this.getFont().getSize(), Font.ITALIC));
            drawMidLine = true;
        }
        // The font and flag are set before this call so the superclass renders with them.
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // cellValue is an inherited field read after the superclass call. Only non-negative values
        // get a tooltip, and the int cast drops any fraction.
        if ((int) cellValue >= 0)
            this.setToolTipText((int) cellValue + "% " + Language.getString("WL_TODAY_RANGE_TOOLTIP"));
        return component;
    }

}
