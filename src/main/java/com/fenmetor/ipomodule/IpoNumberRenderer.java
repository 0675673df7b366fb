/*
 * Renders IPO number cells right-aligned with two decimal places and the row's currency, placed
 * after the number in left-to-right languages and before it otherwise. Double values that are NaN
 * or not applicable show a dash. One shared instance serves both the size and issue price columns.
 */
package com.fenmetor.ipomodule;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDoubleRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class IpoNumberRenderer extends DfnDefaultTableRenderer {

    private static IpoNumberRenderer instance = null;

    public IpoNumberRenderer() {
        super();
        setHorizontalAlignment(JLabel.RIGHT);
    }

    public static IpoNumberRenderer getSharedInstance() {
        // Created on the first call; later calls return the same renderer.
        if (instance == null) {
            instance = new IpoNumberRenderer();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {
        try {
            // The base renderer supplies the cell; values that are not numbers keep its text, and
            // only the font and border are set below.
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (value != null && value instanceof Number) {
                // Only Doubles are checked for NaN or not applicable; other Number types always go
                // to the formatter.
                if (value instanceof Double && (((Double) value).equals(Double.NaN) || !SharedMethods.isValueApplicable(value))) {
                    cell.setText(" -  ");
                } else {
                    numberFormat = DfnRenderingManger.getDecimalFormat(2);
                    // column -100 holds the currency shown beside the value
                    if (Language.isLTR()) {
                        // The result is the formatted number, a space, then the currency text.
                        cell.setText(numberFormat.format(value) + " " + (String) table.getModel().getValueAt(row, -100));
                    } else {
                        cell.setText((String) table.getModel().getValueAt(row, -100) + " " + numberFormat.format(value));
                    }
                }
            }

            cell.setFont(SharedMethods.getNumericFont(table));
            this.setBorder(getWhiteBorder());

        } catch (Exception e) {
            DFNLogger.error(DfnDoubleRenderer.class, "", e);
        }
        return cell;
    }
}
