/*
 * Paints a date cell as a JIDE date combo box, reusing one component for every cell. The date
 * comes from the cell value, and the colors switch on the table's selection flag using static
 * fields that applyTheme reloads.
 */
package com.fenmetor.workspacesharing.renders;

import com.fenmetor.pro.shared.Theme;
import com.jidesoft.combobox.DateExComboBox;

import java.awt.Color;
import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class DateCellRenderer extends DateExComboBox implements TableCellRenderer {

    private static Color backgroundColor = Theme.getColor("backgroundColor");
    private static Color foregroundColor = Theme.getColor("foregroundColor");
    private static Color selectedRowColor = Theme.getColor("TABLE_SELECTED_ROW_COLOR");

    public DateCellRenderer() {
        super();
        // Same component name as Swing's default table renderer, so styling keyed to that name
        // applies.
        setName("Table.cellRenderer");
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {

        // value must be a Date or null; any other type makes the cast throw.
        this.setDate((Date)value);

        if (isSelected) {
            this.setBackground(selectedRowColor);
        } else {
            this.setBackground(backgroundColor);
        }
        this.setForeground(foregroundColor);

        return this;
    }

    /**
     * Static: reloads all three colors for every instance, seen from the next cell painted.
     */
    public static void applyTheme(){

        backgroundColor = Theme.getColor("backgroundColor");
        foregroundColor = Theme.getColor("foregroundColor");
        selectedRowColor = Theme.getColor("TABLE_SELECTED_ROW_COLOR");

    }
}
