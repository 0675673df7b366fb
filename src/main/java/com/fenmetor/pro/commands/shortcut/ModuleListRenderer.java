/*
 * Draws each module list entry as a borderless label showing the value's toString text in the
 * Theme's default font.
 */
package com.fenmetor.pro.commands.shortcut;

import com.fenmetor.pro.shared.Theme;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Module list ui implementation 
 */
class ModuleListRenderer extends DefaultListCellRenderer {

    final ShortCutDefineDialog dialog;

    ModuleListRenderer(ShortCutDefineDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Component getListCellRendererComponent(JList list, //
            Object value, //
            int index, //
            boolean isSelected, //
            boolean cellHasFocus) {

        // The superclass is itself a JLabel and applies the selection and focus colours first, so
        // only the text, border and font are changed here.
        JLabel lblRenderer = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // The empty border replaces the focus border the superclass may set.
        lblRenderer.setBorder(BorderFactory.createEmptyBorder());
        lblRenderer.setText(value.toString());
        lblRenderer.setFont(Theme.getSharedInstance().getDefaultFont());
        return lblRenderer;
    }
}
