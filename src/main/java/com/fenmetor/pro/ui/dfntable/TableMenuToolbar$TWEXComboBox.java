package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.shared.DFNComboBox;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JLabel;

public class TableMenuToolbar$TWEXComboBox extends DFNComboBox {
    int height;
    final TableMenuToolbar toolbar;

    public TableMenuToolbar$TWEXComboBox(TableMenuToolbar tableMenuToolbar, Vector vector) {
        super(vector);
        this.toolbar = tableMenuToolbar;
        // Minimum row height; each getPopupSize call can only raise it.
        height = 4;
    }

    /**
     * Popup width fits the widest name drawn in its own 20 pt font, never narrower than the combo.
     */
    public Dimension getPopupSize() {
        JLabel label = null;
        label = new JLabel();

        // widest entry when rendered in its own font
        int i = getModel().getSize();
        int j = 0;
        for (int k = 0; k < i; k++) {
            String str = getModel().getElementAt(k).toString();
            Font font = new Font(str, 0, 20);
            label.setText(str);
            label.setFont(font);
            j = Math.max(j, label.getPreferredSize().width);
            height = Math.max(height, label.getPreferredSize().height);
            font = null;
        }

        // Example: combo 150 wide, widest name 120, popup 150; widest 200, popup 220, the extra 20
        // leaving room for a scrollbar.
        if (j < super.getSize().getWidth()) {
            j = (int) super.getSize().getWidth();
            return new Dimension(j, (int) super.getSize().getHeight());
        } else {
            return new Dimension(j + 20, (int) super.getSize().getHeight());
        }
    }
}
