package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel whose background is the theme's background colour; applyTheme reads it again after a theme
 * change. Subclasses that paint their own colours call super.applyTheme first.
 */
public class ColoredPanel extends JPanel implements Themeable {

    public ColoredPanel() {
        super();
        setBackground(Theme.getColor("backgroundColor"));
    }

    public ColoredPanel(LayoutManager layout) {
        super(layout);
        setBackground(Theme.getColor("backgroundColor"));
    }

    /**
     * Reads the colour again so a theme switch recolours the panel, and repaint shows the change
     * at once.
     */
    public void applyTheme() {
        setBackground(Theme.getColor("backgroundColor"));
        repaint();
    }
}
