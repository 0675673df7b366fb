/*
 * Renders a watchlist cell and adds two things to the base renderer. When the row's model value in
 * the special column -6000 parses as true, it switches to the theme font with style argument 2 and
 * sets drawMidLine. After delegating to the base renderer, it attaches a tooltip showing the cell
 * value as a two-decimal percentage, but only when that value is zero or above. The model row is
 * resolved through the JIDE wrapper chain, so sorting or filtering does not misalign the lookup.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;

public class WatchlistCellRenderer4 extends WatchlistCellRenderer {
    /**
     * Created lazily by getSharedInstance through the no-argument constructor, so it never
     * receives a mediator from this class.
     */
    private static WatchlistCellRenderer4 sharedInstance3 = null;
    /**
     * Uses grouping and exactly two decimals; for example 1234.5 formats as "1,234.50".
     */
    private static final DecimalFormat priceFormat = new DecimalFormat("###,##0.00");
    public WatchlistCellRenderer4(){

    }
    public WatchlistCellRenderer4(WatchlistMediator mediator) {
        super(mediator);
    }
    /**
     * Despite its name, this instance method returns a new renderer each call rather than the
     * shared one.
     */
    public WatchlistCellRenderer4 getInstance(WatchlistMediator mediator) {
        return new WatchlistCellRenderer4(mediator);
    }

    public static WatchlistCellRenderer4 getSharedInstance(){
        if(sharedInstance3 == null){
            sharedInstance3 = new WatchlistCellRenderer4();
        }
        return sharedInstance3;
    }
    public Component getTableCellRendererComponent(JTable jTable, Object oValue, boolean bIsSelected,
                                                   boolean bHasFocus, int iRow, int iColumn) {
        // The renderer is reused for many cells, so the flag is reset first; otherwise one flagged
        // row would leave the mid line on every cell painted after it.
        drawMidLine = false;
        // Converts the view row to the underlying model row so that the -6000 lookup reads the
        // right record when the table is sorted or filtered.
        int iActualRow = TableModelWrapperUtils.getActualRowAt(jTable.getModel(), iRow);
        // The null check must come before toString. Boolean.valueOf returns true only for the text
        // "true" in any letter case; any other value leaves the cell unflagged.
        if(mediator.getWatchlistModel().getValueAt(iActualRow, -6000) != null &&
                Boolean.valueOf(mediator.getWatchlistModel().getValueAt(iActualRow, -6000).toString())){
            setFont(Theme.getSharedInstance().getDefaultFont(getFont().getSize(), 2));
            drawMidLine = true;
        }
        Component cpnt = super.getTableCellRendererComponent(jTable, oValue, bIsSelected, bHasFocus, iRow, iColumn);
        // A tooltip is attached only when cellValue is zero or above after the int cast.
        // Otherwise, whatever tooltip the base renderer set stays in place.
        if ((int)cellValue>=0) {
            setToolTipText(priceFormat.format(cellValue)+"% "+Language.getString("WL_RANGE_TOOLTIP"));
        }
        return cpnt;
    }
}
