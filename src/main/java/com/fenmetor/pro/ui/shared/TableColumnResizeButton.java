/*
 * A theme-aware icon label that, when clicked, asks the shared feature strategies to auto-size the
 * columns of the plugin's table; it listens to its own mouse events and reloads the icon when the
 * theme changes.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

public class TableColumnResizeButton extends JLabel implements MouseListener, Themeable {

    private AbstractPlugin plugin;

    public TableColumnResizeButton(AbstractPlugin plugin) {
        this.plugin = plugin;
        setIcon(Theme.getImageIcon("commonfeatures/resize.png"));
        setToolTipText(Language.getString("RESIZE_COLUMNS"));
        addMouseListener(this);
    }

    public void applyTheme() {
        setIcon(Theme.getImageIcon("commonfeatures/resize.png"));
        repaint();
    }

    public void mouseClicked(MouseEvent e) {
        // This runs on a click with any mouse button; press, release, enter and exit do nothing.
        FeatureComponentStrategies.autoResizeTableColumns(plugin);
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
}
