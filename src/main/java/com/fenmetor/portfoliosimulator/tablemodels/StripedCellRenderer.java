package com.fenmetor.portfoliosimulator.tablemodels;

import com.fenmetor.pro.shared.Theme;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class implements a tableCellRenderer to paint table cell backgrounds as striped.
 * 
 */
public class StripedCellRenderer extends DefaultTableCellRenderer {
    /**
     * whether to right align the text
     */
    boolean rightAligned;

    JComponent emptySpacer = null;

    public StripedCellRenderer(boolean rightAlign) {
        this.rightAligned = rightAlign;
    }

    /**
     * Returns the default table cell renderer.
     *
     * @param table    the <code>JTable</code>
     * @param value    the value to assign to the cell at {@code [row, column]}
     * @param row      the row of the cell to render
     * @param column   the column of the cell to render
     * @param selected true if the cell is selected
     * @param focus    true if the cell has the focus
     * @return the default table cell renderer
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column) {
        DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, selected, focus, row, column);
        renderer.setBorder(BorderFactory.createEmptyBorder());

        if (rightAligned) {
            renderer.setHorizontalAlignment(JLabel.RIGHT);
        } else {
            renderer.setHorizontalAlignment(JLabel.LEFT);
        }

        if (selected) {
            renderer.setBackground(Theme.getColor("TABLE_SELECTED_ROW_COLOR"));
            renderer.setForeground(Theme.getColor("TABLE_SELECTED_FONT"));
        } else {
            // Even row indexes use the key named odd, because rows start at 0.
            if (row % 2 == 0) {
                renderer.setBackground(Theme.getColor("TABLE_RAW_ODD_BG_COLOR"));
                renderer.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
            } else {
                renderer.setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
                renderer.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
            }
        }

        return renderer;
    }

}
