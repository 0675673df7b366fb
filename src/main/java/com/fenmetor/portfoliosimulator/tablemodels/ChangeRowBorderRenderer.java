/*
 * Renders a numeric cell right-aligned, using a fixed decimal count given at construction. A matte
 * border, one pixel on top and two below, is drawn in the table font color on the last row and on
 * any row the model flags through pseudo-column -500; other rows get the empty border. When
 * coloring is on, a non-empty value is parsed and its sign picks the up, down or plain theme
 * color.
 */
package com.fenmetor.portfoliosimulator.tablemodels;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnCOTableRender;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer that can change the Border of a numeric cell based on the highlight flag of the row
 * Also can set the text colour of the cell with the down colour for negative values and the up colour for positive values
 *
 */
public class ChangeRowBorderRenderer extends DfnCOTableRender {
    /**
     * Decimal places handed to the shared formatter for every cell this renderer draws.
     */
    int decimalPlaces;
    boolean colored;

    public ChangeRowBorderRenderer(int decimalPlaces, boolean colored) {

        this.decimalPlaces = decimalPlaces;
        this.colored = colored;
    }

    JComponent emptySpacer = null;

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        DefaultTableCellRenderer cellRenderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        int rowCount = table.getRowCount();
        String txt = null;

        // A value the formatter throws on is shown as blank text rather than stopping the render.
        try {
            txt = SharedMethods.getDecimalformats(decimalPlaces).format(value);
        } catch (Exception ignore) {
            txt = "";
        }
        cellRenderer.setText(txt + "");
        cellRenderer.setBorder(BorderFactory.createEmptyBorder());
        cellRenderer.setHorizontalAlignment(JLabel.RIGHT);

        // The -500 value is cast straight to boolean, so the model must answer that pseudo-column
        // with a non-null Boolean for every row; otherwise this line throws out of the renderer.
        // The last-row test uses the view's row count, so with 4 rows, row 3 always gets the matte
        // border.
        if (((boolean) table.getModel().getValueAt(row, -500)) || row == rowCount - 1) {
            //top,left,bottom,right
            cellRenderer.setBorder(BorderFactory.createMatteBorder(1, 0, 2, 0, Theme.getColor("TABLE_FONT_COLOR")));
        } else {
            cellRenderer.setBorder(DfnCOTableRender.emptyBorder);
        }

        if (colored) {
            // Null or empty values skip coloring and keep the current foreground. Any other text
            // must parse as a double, or parseDouble throws out of the method. A value of exactly
            // 0 gets the plain table font color.
            if (value != null && value.toString() != null && !value.toString().isEmpty()) {
                if (Double.parseDouble(value.toString()) > 0) {
                    cellRenderer.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
                } else if (Double.parseDouble(value.toString()) < 0) {
                    cellRenderer.setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));
                } else {
                    cellRenderer.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
                }
            }
        }
        cellRenderer.setFont(SharedMethods.getNumericFont(table));
        return cellRenderer;
    }
}
