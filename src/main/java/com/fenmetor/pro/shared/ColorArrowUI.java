/*
 * Combo box look that makes the box transparent and borderless. It draws the arrow button with a
 * themed drop-down icon.
 */
package com.fenmetor.pro.shared;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

// Creates the custom combo box UI

class ColorArrowUI extends BasicComboBoxUI {
    public static ComboBoxUI createUI(JComponent c) {
        c.setOpaque(false);
        c.setBorder(null);
        return new ColorArrowUI();
    }

    @Override
    protected JButton createArrowButton() {
        return new BasicArrowButton(BasicArrowButton.SOUTH, Color.cyan, Color.magenta, Color.yellow, Color.blue);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);
        // The icon is applied again on every paint, after the base class has drawn the box.
        arrowButton.setIcon(Theme.getImageIcon("combobox/dd_right.png"));
    }
}
