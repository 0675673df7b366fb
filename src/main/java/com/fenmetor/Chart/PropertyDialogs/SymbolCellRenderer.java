/*
 * Draws each symbol list row with the name and icon at its index instead of the value's own text.
 */
package com.fenmetor.Chart.PropertyDialogs;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Row renderer of the symbol format lists: row i shows names[i] with icons[i] (when given), greyed
 * while the list is disabled.
 */
class SymbolCellRenderer extends DefaultListCellRenderer {
    final SymbolFormatDialog dialog;
    private final String[] names;
    private final Icon[] icons;

    SymbolCellRenderer(SymbolFormatDialog dialog, String[] names, Icon[] icons) {
        this.dialog = dialog;
        this.names = names;
        this.icons = icons;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The default renderer sets colours and focus first; an index outside names keeps the
        // value's text.
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (index >= 0 && index < names.length) {
            label.setText(names[index]);
        }
        // The icon is cleared when none matches, since the same label is reused for every row.
        label.setIcon(icons != null && index >= 0 && index < icons.length ? icons[index] : null);
        label.setEnabled(list.isEnabled());
        return label;
    }
}
