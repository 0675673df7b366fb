/*
 * Switches its plugin in and out of preview mode on each click. After each click, and whenever a
 * text is set, updateToolTip reads the plugin's current mode and shows the text for the opposite
 * action.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.plugins.AbstractPlugin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Toolbar button that toggles its plugin's preview mode (title bar hidden). When the two texts are
 * given, the tool tip tells what the next click does.
 */
public class PreviewButton extends JButton implements ActionListener {

    private AbstractPlugin plugin;
    private String showInPreviewModeText;
    private String exitPreviewModeText;

    public PreviewButton() {
        addActionListener(this);
    }

    public void setPlugin(AbstractPlugin plugin) {
        this.plugin = plugin;
    }

    public void setShowInPreviewModeText(String text) {
        this.showInPreviewModeText = text;
        updateToolTip();
    }

    public void setExitPreviewModeText(String text) {
        this.exitPreviewModeText = text;
        updateToolTip();
    }

    public void actionPerformed(ActionEvent e) {
        // Clicks do nothing until setPlugin has been called.
        if (plugin == null) {
            return;
        }
        if (plugin.isPreviewModeActivated()) {
            plugin.exitPreviewMode();
        } else {
            plugin.showInPreviewMode(false);
        }
        // Runs after the toggle, so the tool tip describes the next click.
        updateToolTip();
    }

    private final void updateToolTip() {
        // With no plugin yet, this counts as not in preview, so the show text is used.
        boolean inPreview = plugin != null && plugin.isPreviewModeActivated();
        String text = inPreview ? exitPreviewModeText : showInPreviewModeText;
        // A null text keeps whatever tool tip was set before.
        if (text != null) {
            setToolTipText(text);
        }
    }
}
