/*
 * Icon label that, when clicked, passes its plugin to FeatureComponentStrategies.detach when type
 * is 0 and to attach for any other value; the same type picks the tooltip and the theme icon.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Clickable label that detaches its plugin into a window of its own (type 0) or attaches it back
 * to the desktop (type 1).
 */
public class AttachDetachButton extends JLabel implements Themeable {

    private final AbstractPlugin plugin;
    /** 0 detaches, 1 attaches. */
    private final byte type;

    public AttachDetachButton(AbstractPlugin plugin, byte type) {
        this.plugin = plugin;
        this.type = type;
        // applyTheme reads type, so type has to be set before this call; calling applyTheme again
        // later reloads the icon from the current theme.
        applyTheme();
        setToolTipText(Language.getString(type == 0 ? "DETACH" : "ATTACH"));
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Every value other than 0 attaches, which matches how the tooltip and icon are
                // chosen.
                if (AttachDetachButton.this.type == 0) {
                    FeatureComponentStrategies.detach(AttachDetachButton.this.plugin);
                } else {
                    FeatureComponentStrategies.attach(AttachDetachButton.this.plugin);
                }
            }
        });
    }

    public void applyTheme() {
        setIcon(Theme.getImageIcon(type == 0 ? "commonfeatures/detach.png" : "commonfeatures/attach.png"));
        repaint();
    }
}
