/*
 * Paints a boolean cell as a centered radio button, reusing one component for each cell. The state
 * comes from the cell value and the colors from static fields that applyTheme refreshes.
 */
package com.fenmetor.workspacesharing.renders;

import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import sun.swing.DefaultLookup;

public class RadioButtonCellRenderer extends JRadioButton implements TableCellRenderer {

    private static Color backgroundColor = Theme.getColor("backgroundColor");
    private static Color foregroundColor = Theme.getColor("foregroundColor");
    private static Color selectedRowColor = Theme.getColor("TABLE_SELECTED_ROW_COLOR");
    public RadioButtonCellRenderer(){
        super();
        this.setName("Table.cellRenderer");
        // A button draws its border only when border painting is on, which lets the cell border
        // set during rendering show.
        setBorderPainted(true);
    }
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // value must be a non-null Boolean or the cast and unboxing throw.
        this.setSelected((Boolean)value);
        this.setHorizontalAlignment(SwingConstants.CENTER);

        if (isSelected) {
            this.setBackground(selectedRowColor);
        } else {
            this.setBackground(backgroundColor);
        }
        this.setForeground(foregroundColor);

        // Always uses the no-focus cell border from the UI defaults whatever hasFocus says, so
        // focused and unfocused cells look alike.
        setBorder(DefaultLookup.getBorder(this, ui, "Table.cellNoFocusBorder"));

        return this;
    }
    /**
     * Static: one call reloads the colors for every instance, seen from the next cell painted.
     */
    public static void applyTheme(){

        backgroundColor = Theme.getColor("backgroundColor");
        foregroundColor = Theme.getColor("foregroundColor");
        selectedRowColor = Theme.getColor("TABLE_SELECTED_ROW_COLOR");

    }
}
