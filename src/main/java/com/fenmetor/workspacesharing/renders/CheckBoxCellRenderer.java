/*
 * Paints a table cell as a check box, reusing one component for every cell it draws. The label
 * comes from the cell value, the checked state from the model, and the colors from static fields
 * that applyTheme refreshes.
 */
package com.fenmetor.workspacesharing.renders;

import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {

    private static Color backgroundColor = Theme.getColor("backgroundColor");
    private static Color foregroundColor = Theme.getColor("foregroundColor");
    private static Color selectedRowColor = Theme.getColor("TABLE_SELECTED_ROW_COLOR");

    public CheckBoxCellRenderer() {
        super();
        // Matches the component name Swing's default table renderer uses, so look-and-feel rules
        // keyed to that name apply.
        setName("Table.cellRenderer");
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {

        // Because the component is reused, a null value keeps the text drawn for the previous
        // cell.
        if (value != null) {
            this.setText((String) value);
        }

        // The checked state comes from model column -1, not from value, and must be a non-null
        // Boolean.
        this.setSelected((Boolean)table.getModel().getValueAt(row, -1));

        if (isSelected) {
            this.setBackground(selectedRowColor);
        } else {
            this.setBackground(backgroundColor);
        }
        this.setForeground(foregroundColor);

        return this;
    }

    public static void applyTheme(){

        backgroundColor = Theme.getColor("backgroundColor");
        foregroundColor = Theme.getColor("foregroundColor");
        selectedRowColor = Theme.getColor("TABLE_SELECTED_ROW_COLOR");

    }

}
