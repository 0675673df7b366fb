/*
 * Shows a colour as a filled square in a grey border, and a click while enabled opens the modal
 * colour chooser. A picked colour is stored, repainted and passed to the colour change listener;
 * cancelling changes nothing. The popup window listener is told before the chooser opens and after
 * it closes.
 */
package com.fenmetor.pro.ui.shared;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JLabel;

/**
 * Colour swatch that opens a colour chooser when clicked. A colour picked there becomes the
 * selected colour and is reported to the colour change listener; the popup window listener is
 * told when the chooser opens and closes.
 */
public class DfnColorComboBox extends JLabel {

    /**
     * Told about every colour the user picks.
     */
    public interface ColorChangeListener {

        void colorChanged(DfnColorComboBox source, Color newColor);
    }

    /**
     * Null until set; while null only the label itself is painted, with no fill.
     */
    private Color selectedColor;
    private ColorChangeListener colorChangeListener;
    private PopupWindowListener popupWindowListener;

    public DfnColorComboBox() {
        setOpaque(false);
        setBorder(BorderFactory.createLineBorder(Color.GRAY));
        setPreferredSize(new Dimension(15, 15));
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (isEnabled()) {
                    chooseColor();
                }
            }
        });
    }

    public Color getSelectedColor() {
        return selectedColor;
    }

    /**
     * Does not call the colour change listener; only a colour picked in the chooser does.
     */
    public void setSelectedColor(Color color) {
        this.selectedColor = color;
        repaint();
    }

    public void setColorChangeListener(ColorChangeListener listener) {
        this.colorChangeListener = listener;
    }

    public void setPopupWindowListener(PopupWindowListener listener) {
        this.popupWindowListener = listener;
    }

    /**
     * showDialog blocks until the chooser closes and returns null on cancel. hidden() sits in a
     * finally block so it follows showing() even when the dialog throws; the tooltip text serves
     * as the dialog title.
     */
    private final void chooseColor() {
        if (popupWindowListener != null) {
            popupWindowListener.showing();
        }
        Color chosen;
        try {
            chosen = JColorChooser.showDialog(this, getToolTipText(), selectedColor);
        } finally {
            if (popupWindowListener != null) {
                popupWindowListener.hidden();
            }
        }
        if (chosen != null) {
            setSelectedColor(chosen);
            if (colorChangeListener != null) {
                colorChangeListener.colorChanged(this, chosen);
            }
        }
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (selectedColor != null) {
            Insets insets = getInsets();
            g.setColor(selectedColor);
            // Fills inside the border with a one-pixel margin: at 15x15 with a one-pixel border
            // the insets are 1, so the fill starts at 2,2 and is 11 by 11.
            g.fillRect(insets.left + 1, insets.top + 1, getWidth() - insets.left - insets.right - 2,
                    getHeight() - insets.top - insets.bottom - 2);
        }
    }
}
