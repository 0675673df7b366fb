/*
 * Renders list rows with text and icons taken from parallel arrays by row index, not by the row's
 * value.
 */
package com.fenmetor.Chart.PropertyDialogs.CommonElements;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * List renderer that shows row i as names[i] with icons[i] beside it; a null icon array gives
 * plain text rows.
 */
public class IconListCellRenderer extends DefaultListCellRenderer {
    private final String[] names;
    private final Icon[] icons;

    public IconListCellRenderer(String[] names, Icon[] icons) {
        this.names = names;
        this.icons = icons;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Rows past the end of the names array, or any row when there is no array, keep the text
        // the default renderer gave the value.
        if (names != null && index >= 0 && index < names.length) {
            label.setText(names[index]);
        }
        // Outside the icons array the icon is cleared, so the reused label carries no icon over
        // from an earlier row.
        label.setIcon(icons != null && index >= 0 && index < icons.length ? icons[index] : null);
        label.setEnabled(list.isEnabled());
        return label;
    }
}
