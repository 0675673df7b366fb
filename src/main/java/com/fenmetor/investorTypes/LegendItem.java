/*
 * Paints a coloured square followed by a label and a value, mirrored to the right edge for
 * right-to-left languages. setValue adds the percent sign to the value in left-to-right mode, or
 * to the label in right-to-left mode.
 */
package com.fenmetor.investorTypes;

import com.fenmetor.pro.shared.Language;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

public class LegendItem extends JPanel {

    private String valueText = "N/A";
    private String labelText;
    private Color swatchColor;
    private final int swatchSize = 10;

    /**
     * The value starts exactly as given; the percent sign is added only by setValue.
     */
    public LegendItem(String label, String value, Color color) {
        if (Language.isLTR()) {
            valueText = value;
            labelText = label;
        } else {
            labelText = label;
            valueText = value;
        }
        swatchColor = color;
    }

    public void paint(Graphics g) {
        super.paint(g);
        g.setColor(getBackground());
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setColor(Color.BLACK);
        // Centres the square vertically and puts the text baseline at its bottom edge. Example: a
        // height of 20 gives y = 5 and textY = 15.
        int y = (getHeight() - swatchSize) / 2;
        int textY = (getHeight() + swatchSize) / 2;
        if (Language.isLTR()) {
            g.drawRect(0, y, swatchSize, swatchSize);
            g.setColor(swatchColor);
            g.fillRect(0, y, swatchSize, swatchSize);
            g.drawString(labelText, swatchSize + 4, textY);
            int strw = g.getFontMetrics().stringWidth(labelText);
            // The value starts 1 pixel after the label's measured width, since the label itself
            // starts at swatchSize + 4.
            g.drawString(valueText, swatchSize + strw + 5, textY);
        } else {
            g.drawRect(getWidth() - swatchSize, y, swatchSize, swatchSize);
            g.setColor(swatchColor);
            g.fillRect(getWidth() - swatchSize, y, swatchSize, swatchSize);
            // In right-to-left mode, label and value are joined with a space and right-aligned 5
            // pixels left of the square.
            String text = labelText + " " + valueText;
            int strw = g.getFontMetrics().stringWidth(text);
            g.drawString(text, getWidth() - swatchSize - strw - 5, textY);
        }
    }

    public String getValue() {
        return valueText;
    }

    public void setValue(String value) {
        if (Language.isLTR()) {
            valueText = value + " %";
        } else {
            // The contains check stops repeated updates from appending another " %" to the label
            // each time.
            if (!(labelText.contains("%"))) {
                labelText = labelText + " %";
            }
            valueText = value;
        }
    }

    public Color getColor() {
        return swatchColor;
    }

    public void setColor(Color color) {
        swatchColor = color;
    }
}
