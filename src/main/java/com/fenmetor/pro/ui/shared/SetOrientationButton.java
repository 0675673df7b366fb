package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Clickable label that switches its plugin between horizontal and vertical layout; its text names
 * the layout the next click gives.
 */
public class SetOrientationButton extends JLabel {

    private final AbstractPlugin plugin;

    public SetOrientationButton(AbstractPlugin plugin) {
        this.plugin = plugin;
        updateText(plugin.isOrientationHorizontal());
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // The result of changeOrientation is taken as the new horizontal flag, so the
                // label then names the opposite layout.
                updateText(FeatureComponentStrategies.changeOrientation(SetOrientationButton.this.plugin));
            }
        });
    }

    private final void updateText(boolean horizontal) {
        // The key names the other layout: a horizontal plugin shows the vertical text.
        String text = Language.getString(horizontal ? "FULL_QUOTE_VERTICAL" : "FULL_QUOTE_HORIZONTAL");
        setText(text);
        setToolTipText(text);
    }
}
