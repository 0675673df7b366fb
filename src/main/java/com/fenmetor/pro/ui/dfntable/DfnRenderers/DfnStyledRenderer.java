/*
 * A table cell renderer that returns one reused DfnStyledLabel for every cell. It paints
 * alternating even and odd row backgrounds and the theme font colour, and uses the selection
 * colours when the row is selected. When a filter field is given and not empty, the label then
 * highlights matches of the filter text. Theme colours live in static fields shared by all
 * instances, and applyTheme reloads them together with the label's highlight colours.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

public class DfnStyledRenderer extends DefaultTableCellRenderer {

    /**
     * One label serves every cell, so each call resets its text, background, font and foreground
     * before returning it.
     */
    protected DfnStyledLabel label;
    private JTextField filterField;

    private static Color EVEN_ROW_COLOR = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
    private static Color ODD_ROW_COLOR = Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
    private static Color SELECTED_FONT = Theme.getColor("TABLE_SELECTED_FONT");
    private static Color SELECTED_BG = Theme.getColor("TABLE_SELECTED_ROW_COLOR");
    private static Color DEFAULT_FONT = Theme.getColor("TABLE_FONT_COLOR");

    protected DfnStyledRenderer(JTextField filterField) {
        super();
        this.filterField = filterField;
        label = new DfnStyledLabel(filterField);
    }

    @Override
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean TableisSelected,
            boolean hasFocus, int row, int column) {

        if (value != null) {
            label.setText(value.toString());
        } else {
            label.setText("");

        }

        // Row 0 counts as even, so the first row passed in gets the even colour.
        if (row % 2 == 0) {
            label.setBackground(EVEN_ROW_COLOR);
        } else {
            label.setBackground(ODD_ROW_COLOR);
        }
        label.setFont(table.getFont());
        label.setForeground(DEFAULT_FONT);
        // Selection is applied after the stripe, so the selection background replaces the stripe
        // colour.
        if (TableisSelected) {
            label.setForeground(SELECTED_FONT);
            label.setBackground(SELECTED_BG);
        }
        // The null check allows a renderer built without a filter field. Highlighting rewrites the
        // label text as HTML, which is why the text is reset from the value at the top of every
        // call.
        if (filterField != null && filterField.getText().length() > 0) {
            label.highlightText();
        }
        return label;
    }

    protected static void applyTheme() {
        EVEN_ROW_COLOR = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
        ODD_ROW_COLOR = Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
        SELECTED_FONT = Theme.getColor("TABLE_SELECTED_FONT");
        SELECTED_BG = Theme.getColor("TABLE_SELECTED_ROW_COLOR");
        DEFAULT_FONT = Theme.getColor("TABLE_FONT_COLOR");
        DfnStyledLabel.applyTheme();
    }
}
