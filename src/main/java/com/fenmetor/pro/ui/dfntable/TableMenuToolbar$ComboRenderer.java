package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.shared.DFNFont;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Draws each font name in its own font so users can preview it.
 */
public class TableMenuToolbar$ComboRenderer extends JLabel implements ListCellRenderer {
    final TableMenuToolbar toolbar;

    public TableMenuToolbar$ComboRenderer(TableMenuToolbar tableMenuToolbar) {
        this.toolbar = tableMenuToolbar;
        setOpaque(true);
    }

    public Component getListCellRendererComponent(JList jList, Object object, int i, boolean bl, boolean bl2) {
        String string = (String) object;
        try {
            this.setText(string);
            if (bl) {
                this.setBackground(jList.getSelectionBackground());
                this.setForeground(jList.getSelectionForeground());
            } else {
                this.setBackground(jList.getBackground());
                this.setForeground(jList.getForeground());
            }
            // An unknown family name throws here; the exception is ignored and the text remains in
            // the previous font.
            this.setFont(new DFNFont(string, 0, 20));
        } catch (Exception exception) {
        }
        // One label is reused for every cell, as ListCellRenderer allows.
        return this;
    }
}
