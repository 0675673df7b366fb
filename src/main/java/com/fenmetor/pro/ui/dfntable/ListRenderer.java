/*
 * Draws each entry of a column list with the default list look, then switches any entry found in
 * the shared unMovable vector to the list's font in italics and, while unselected, the look and
 * feel's disabled foreground.
 */
package com.fenmetor.pro.ui.dfntable;

import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * Column list renderer that shows the columns which cannot be moved in italics and in the
 * disabled colour.
 */
class ListRenderer extends DefaultListCellRenderer {
    private final Vector unMovable;

    ListRenderer(Vector unMovable) {
        this.unMovable = unMovable;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Runs first so colours and text are reset for this value, which keeps a greyed unmovable
        // look from carrying over to the next cell.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (unMovable.contains(value)) {
            setFont(list.getFont().deriveFont(Font.ITALIC));
            if (!isSelected) {
                setForeground(UIManager.getColor("Label.disabledForeground"));
            }
        } else {
            setFont(list.getFont());
        }
        return this;
    }
}
