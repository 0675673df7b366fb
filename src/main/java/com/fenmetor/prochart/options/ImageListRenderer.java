/*
 * Draws list cells whose values are two-element arrays holding display text and an icon, on top of
 * Swing's default list renderer.
 */
package com.fenmetor.prochart.options;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ImageListRenderer implements ListCellRenderer {

    protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        String item = null;
        Font theFont = null;
        Color theForeground = null;
        Icon theIcon = null;
        String theText = null;
        JLabel renderer = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        if (value instanceof Object[]) {
            Object[] values = (Object[]) value;
            theText = (String) values[0];
            theIcon = (Icon) values[1];
        } else {
            theFont = list.getFont();
            theForeground = list.getForeground();
            theText = "";

        }

        // Selected rows get a gray background in place of the default selection colour.
        if (isSelected) {
            renderer.setBackground(Color.gray);

        }

        if (theIcon != null) {
            renderer.setIcon(theIcon);
        }
        renderer.setText(theText);
        return renderer;
    }
}
