package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Combined order book price cell, centred in the price colours, with the row's decimal places
 * from model column -4.
 */
public class DfnCODoubleRender extends DfnCOTableRender {

    private static DfnCODoubleRender instance;

    public static DfnCODoubleRender getSharedInstance() {
        if (instance == null) {
            instance = new DfnCODoubleRender();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        applySideColors(table, isSelected, row, PRICE);
        int decimals = 2;
        try {
            // The view row is converted to the model row so sorting does not mix up rows. Any
            // value that is not an Integer, or any exception (which is logged), keeps 2 decimals.
            Object places = table.getModel().getValueAt(table.convertRowIndexToModel(row), -4);
            if (places instanceof Integer) {
                decimals = (Integer) places;
            }
        } catch (Exception e) {
            DFNLogger.error(DfnCODoubleRender.class, "", e);
        }
        setNumber(table, value, decimals);
        // This is set after setNumber because setNumber right-aligns the text.
        cell.setHorizontalAlignment(SwingConstants.CENTER);
        return cell;
    }
}
