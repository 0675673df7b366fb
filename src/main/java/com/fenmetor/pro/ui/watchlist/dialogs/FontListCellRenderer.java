/*
 * Renders each entry of a font list as a label showing the font's name, drawn in that font at size
 * 20. The list's selection colors are applied when the row is selected.
 */
package com.fenmetor.pro.ui.watchlist.dialogs;

import com.fenmetor.pro.shared.DFNFont;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class FontListCellRenderer extends JLabel implements ListCellRenderer {

    final TableSettingsDialog dialog;

    public FontListCellRenderer(TableSettingsDialog dialog) {

        super();

        this.dialog = dialog;
        setOpaque(true);
    }

    public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {
        // Each list value must be a Font; this cast sits outside the try block, so a value of any
        // other type throws from here.
        String s = ((Font) value).getFontName();
        try {
            setText(s);

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            // The entry is drawn with a DFNFont built from the name alone, in plain style at size
            // 20, so it does not reuse the list value's own style or size.
            Font font = new DFNFont(s, Font.PLAIN, 20);
            setFont(font);

        } catch (Exception e) {
        }
        // The same label instance is returned for every row, so text, colors and font are reset on
        // each call.
        return this;
    }
}
