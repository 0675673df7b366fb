package com.fenmetor.pro.shared;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * The combo box UI of DFNComboBox in extended mode: a Metal combo box whose arrow is drawn in a
 * colour the combo box sets (by default the theme's foreground colour).
 */
public class DFNComboBoxUI extends MetalComboBoxUI {

    private Color arrowButtonColor;

    /**
     * A null colour falls back to the theme's foreground colour when painted.
     */
    public void setArrowButtonColor(Color color) {
        arrowButtonColor = color;
        // Null until the UI is installed and the button created; the colour stored above is then
        // used on its first paint.
        if (arrowButton != null) {
            arrowButton.repaint();
        }
    }

    @Override
    protected JButton createArrowButton() {
        JButton button = new MetalComboBoxButton(comboBox, new ArrowIcon(), comboBox.isEditable(), currentValuePane, listBox);
        button.setMargin(new java.awt.Insets(0, 1, 1, 3));
        return button;
    }

    private class ArrowIcon implements Icon {

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(arrowButtonColor != null ? arrowButtonColor : Theme.getColor("foregroundColor"));
            int w = getIconWidth();
            // A downward triangle: row 0 is 9 pixels wide and each row is one pixel shorter at
            // both ends, so row 4 is a single pixel.
            for (int row = 0; row < getIconHeight(); row++) {
                g.drawLine(x + row, y + row, x + w - row - 1, y + row);
            }
        }

        public int getIconWidth() {
            return 9;
        }

        public int getIconHeight() {
            return 5;
        }
    }
}
