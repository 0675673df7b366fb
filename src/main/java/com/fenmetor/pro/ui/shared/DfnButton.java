package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;

import javax.swing.JButton;

/**
 * Text button that takes its colours from the current theme and follows theme changes.
 */
public class DfnButton extends JButton implements Themeable {

    public DfnButton(String text) {
        super(text);
        // The colours are set before registering, so the button is themed before any theme change.
        applyTheme();
        Theme.getSharedInstance().registerComponent(this);
    }

    public void applyTheme() {
        setBackground(Theme.getColor("backgroundColor"));
        setForeground(Theme.getColor("foregroundColor"));
        repaint();
    }
}
