/*
 * Wraps a borderless text field in a JIDE DefaultOverlayable that carries a centered white label.
 * The field serves as one part of TNSTimeFilterField, which turns the overlay on through
 * getOverlayable.
 */
package com.fenmetor.pro.ui.tnsfilter;

import com.jidesoft.swing.DefaultOverlayable;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

class OverlayTextField extends JTextField {

    private DefaultOverlayable overlayable;
    private JLabel overlayComponent;
    final TNSTimeFilterField timeFilterField;

    public OverlayTextField(TNSTimeFilterField timeFilterField, String overlayText) {
        this.timeFilterField = timeFilterField;
        initOverlay(overlayText);
    }

    private final void initOverlay(String overlayText) {
        overlayComponent = new JLabel(overlayText);
        overlayComponent.setForeground(Color.white);
        overlayComponent.setHorizontalAlignment(JLabel.CENTER);
        overlayComponent.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        // Wrapping this field places the label over it. The overlay and the label both start
        // hidden, so the typed text shows until the owner turns the overlay on.
        overlayable = new DefaultOverlayable(this);
        overlayable.setOverlayVisible(false);
        overlayable.addOverlayComponent(overlayComponent, JLabel.CENTER);
        overlayComponent.setVisible(false);
        this.setBorder(BorderFactory.createEmptyBorder());
        overlayComponent.setHorizontalTextPosition(JLabel.CENTER);

    }

    public DefaultOverlayable getOverlayable() {
        return overlayable;
    }

    public JLabel getOverlayComponent() {
        return overlayComponent;
    }
}
