/*
 * Label that acts as a button showing the set-as-default icon. A click hands the current plugin to
 * FeatureComponentStrategies.setAsDefault, and applyTheme reloads the icon so it follows theme
 * changes.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

public class SetAsDefaultButton extends JLabel implements MouseListener, Themeable {

    private AbstractPlugin plugin;

    public SetAsDefaultButton(AbstractPlugin plugin) {
        this.plugin = plugin;
        this.setIcon(Theme.getImageIcon("commonfeatures/set-as-default.gif"));
        this.setToolTipText(Language.getString("TMTB_SET_AS_DEFAULT"));
        // The label listens to its own mouse events, and only mouseClicked does anything.
        this.addMouseListener(this);
    }

    public AbstractPlugin getPlugin() {
        return plugin;
    }

    public void setPlugin(AbstractPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Uses the plugin held at click time, so setPlugin retargets the button without adding
        // another listener.
        FeatureComponentStrategies.setAsDefault(plugin);
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void applyTheme() {
        // Looks the icon path up again so a changed theme can supply a different image, then
        // repaints.
        this.setIcon(Theme.getImageIcon("commonfeatures/set-as-default.gif"));
        this.repaint();
    }
}
