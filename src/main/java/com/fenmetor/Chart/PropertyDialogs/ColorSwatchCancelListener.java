/*
 * Handles the Cancel button of a swatch's colour dialog; it does nothing, so the swatch keeps its
 * current colour.
 */
package com.fenmetor.Chart.PropertyDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorSwatchCancelListener implements ActionListener {
    final ColorSwatchLabel label;

    ColorSwatchCancelListener(ColorSwatchLabel label) {
        this.label = label;
    }

    public void actionPerformed(ActionEvent e) {
    }
}
