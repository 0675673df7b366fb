/*
 * Applies the colour picked in the swatch's chooser when its dialog's OK is pressed, updating
 * fill, caption and text colour.
 */
package com.fenmetor.Chart.PropertyDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorSwatchOkListener implements ActionListener {
    final ColorSwatchLabel label;

    ColorSwatchOkListener(ColorSwatchLabel label) {
        this.label = label;
    }

    public void actionPerformed(ActionEvent e) {
        label.applyColor(label.colorChooser.getColor());
    }
}
