/*
 * Renders a numeric cell with a fixed decimal count, giving the last row of the table the
 * double-line border and every other row the empty border, so the final row reads as a total. When
 * coloring is on, the sign of a non-empty value picks the up, down or plain theme color, and the
 * numeric font is applied. The superclass is asked for the component twice, and the second result
 * is the one styled.
 */
package com.fenmetor.portfoliosimulator.tablemodels;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnCOTableRender;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TotalRowRenderer extends DfnCOTableRender {
    int decimalPlaces;
    boolean colored;

    public TotalRowRenderer(int decimalPlaces, boolean colored) {
        this.colored = colored;
        this.decimalPlaces = decimalPlaces;
    }

    public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        final Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Styling runs only when the superclass returned a component.
        if (comp != null) {
            DefaultTableCellRenderer c = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            int rowCount = table.getRowCount();

            String txt = null;

            try {
                txt = SharedMethods.getDecimalformats(decimalPlaces).format(value);
            } catch (Exception ignore) {
                txt = "";
            }
            c.setText(txt + "");

            //Draw border
            if (rowCount - 1 != row) {
                c.setBorder(DfnCOTableRender.emptyBorder);
            } else {
                c.setBorder(DfnCOTableRender.doubleLineBorder);
            }
            if (colored) {
                // Non-empty text that does not parse as a double throws out of the renderer. A
                // value of 0 gets the plain font color.
                if (value != null && !value.toString().isEmpty()) {
                    if (Double.parseDouble(value.toString()) > 0) {
                        c.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
                    } else if (Double.parseDouble(value.toString()) < 0) {
                        c.setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));
                    } else {
                        c.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
                    }
                }
            }

            c.setFont(SharedMethods.getNumericFont(table));
        }
        return cell;
    }
}
