/*
 * A label showing the themed print icon; any mouse click prints its plugin through
 * FeatureComponentStrategies, and other mouse events are ignored. applyTheme reloads the icon and
 * repaints so it follows a theme change.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

public class PrintButton extends JLabel implements MouseListener, Themeable {

    private AbstractPlugin plugin;

    public PrintButton(AbstractPlugin plugin) {
        this.plugin = plugin;
        this.setIcon(Theme.getImageIcon("commonfeatures/print.png"));
        this.setToolTipText(Language.getString("PRINT"));
        this.addMouseListener(this);
    }

    /**
     * Every click event prints, so a double click calls print twice, once for each click.
     */
    public void mouseClicked(MouseEvent e) {
        FeatureComponentStrategies.print(plugin);
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void applyTheme() {
        this.setIcon(Theme.getImageIcon("commonfeatures/print.png"));
        this.repaint();
    }
}
