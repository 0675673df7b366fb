/*
 * Renders double values right-aligned with exactly two decimal places and two spaces of padding,
 * and colors unselected cells with the last-price font color. One shared instance is created
 * lazily and reused.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.SharedMethods;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DfnBlueTwoDecimalDoubleRenderer extends DfnDefaultTableRenderer {
    private static DfnBlueTwoDecimalDoubleRenderer instance = null;

    public DfnBlueTwoDecimalDoubleRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public static DfnBlueTwoDecimalDoubleRenderer getSharedInstance() {
        if (instance == null) {
            instance = new DfnBlueTwoDecimalDoubleRenderer();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // The two-place format is fetched on every call and stored in the inherited numberFormat
        // field.
        numberFormat = DfnRenderingManger.getDecimalFormat(2);

        if (value != null && SharedMethods.isValueApplicable(value)) {
            cell.setText(numberFormat.format(value) + "  ");

            // Selected rows keep the superclass selection colors, and the " -  " placeholder below
            // also keeps the superclass foreground.
            if (!isSelected) {
                cell.setForeground(DfnDefaultTableRenderer.lastPriceFontColor);
            }
        } else {
            cell.setText(" -  ");
        }
        cell.setFont(SharedMethods.getNumericFont(table));
        return cell;
    }

}
