/*
 * Renders a column header through the shared header renderer, then puts the watchlist's header
 * font on it when one is set and fills its tooltip from the column object. The tooltip is set or
 * cleared on each call, so a value from one header does not stay on the returned component for the
 * next.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableHeaderRenderer;

import java.awt.Component;

import javax.swing.JTable;

import sun.swing.table.DefaultTableCellHeaderRenderer;

/**
 * A header renderer in the table's header font that adds the column's tooltip.
 */
class TooltipHeaderRenderer extends DfnTableHeaderRenderer {
    final DfnColumnObject colObj;
    final WatchlistTable watchlistTable;

    TooltipHeaderRenderer(WatchlistTable watchlistTable, DfnColumnObject object) {
        this.watchlistTable = watchlistTable;
        colObj = object;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The cast requires the parent renderer to return a DefaultTableCellHeaderRenderer; any
        // other component type throws ClassCastException here.
        DefaultTableCellHeaderRenderer renderer = (DefaultTableCellHeaderRenderer) super.getTableCellRendererComponent
                (table, value, isSelected, hasFocus, row, column);
        if (watchlistTable.getHeaderFont() != null) {
            renderer.setFont(watchlistTable.getHeaderFont());
        }
        if (!SharedMethods.isNullOrEmptyString(colObj.getTooltipName())) {
            renderer.setToolTipText(Language.getString(colObj.getTooltipId()));
        } else {
            renderer.setToolTipText(null);
        }
        return renderer;
    }
}
