package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Combined order book cell: the number of orders on the ask side of a price level, a whole number in the side's colours; blank where the
 * level has no such side.
 */
public class DfnCOAskLongRender extends DfnCOTableRender {

    private static DfnCOAskLongRender instance;

    public static DfnCOAskLongRender getSharedInstance() {
        if (instance == null) {
            instance = new DfnCOAskLongRender();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The base call sets cell and the empty border. Side colours and text come after it, so
        // they override what the base renderer set.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        applySideColors(table, isSelected, row, ASK_SIDE);
        // Order counts are whole numbers. A count of 0 is shown blank.
        setNumber(table, value, 0);
        return cell;
    }
}
