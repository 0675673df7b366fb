/*
 * Renders a numeric cell right-aligned in the table's numeric font. The number is formatted with
 * the decimal count the model returns for that row under pseudo-column -5000, and a highlight flag
 * is read from pseudo-column -500. When coloring is on, the sign of the value picks the up, down
 * or plain theme color. When bordering is on, the last row and any highlighted row get the
 * double-line border, and all other rows get the empty border.
 */
package com.fenmetor.portfoliosimulator.tablemodels;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnCOTableRender;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A cell renderer class for numeric cells with bordering.
 *
 */
public class BorderedNumericRenderer extends DfnCOTableRender {
    /**
     * Holds the component from the latest call, because the border and font steps after the try
     * block work on it.
     */
    DefaultTableCellRenderer cellRenderer;
    boolean withBorder;
    boolean colored;

    public BorderedNumericRenderer(boolean withBorder, boolean colored) {
        this.withBorder = withBorder;
        this.colored = colored;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // These start at 0 and false so the border step still has values to test when the lookups
        // inside the try fail.
        int lastRow = 0;
        boolean isHighlighted = false;
        try {
            cellRenderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            String cValue = null;
            lastRow = table.getRowCount() - 1;
            try {

                // The model must answer -5000 with an Integer. If that lookup or the format
                // throws, the text becomes blank and the highlight read is skipped, so the flag
                // stays false. A failing -500 read also blanks the text.
                cValue = SharedMethods.getDecimalformats((int) table.getModel().getValueAt(row, -5000)).format(value);
                if (table.getModel().getValueAt(row, -500) != null) {
                    isHighlighted = (boolean) table.getModel().getValueAt(row, -500);
                }
            } catch (Exception e) {
                cValue = "";
            }
            cellRenderer.setText(cValue + "");
            cellRenderer.setBorder(BorderFactory.createEmptyBorder());
            cellRenderer.setHorizontalAlignment(JLabel.RIGHT);
            // The colour is chosen by parsing the value's text as a double. A null or non-numeric
            // value therefore throws here; the outer catch logs it, and this method leaves the
            // foreground unchanged.
            if (colored) {
                if (Double.parseDouble(value.toString()) > 0) {
                    cellRenderer.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
                } else if (Double.parseDouble(value.toString()) < 0) {
                    cellRenderer.setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));
                } else {
                    cellRenderer.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
                }
            }

        } catch (Exception ex) {
            DFNLogger.log(DecimalPlacesCellRenderer.class, ex + "");
        }

        // Example: with 5 rows, lastRow is 4, so row 4 gets the double-line border, and so does
        // any row whose -500 flag is true. Rows 0 to 3 without the flag get the empty border.
        if (withBorder) {
            if (lastRow != row && !isHighlighted) {
                cellRenderer.setBorder(DfnCOTableRender.emptyBorder);
            } else {
                cellRenderer.setBorder(DfnCOTableRender.doubleLineBorder);
            }
        }
        cellRenderer.setFont(SharedMethods.getNumericFont(table));
        return cellRenderer;
    }
}
