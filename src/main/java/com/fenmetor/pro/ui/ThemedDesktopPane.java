package com.fenmetor.pro.ui;

import com.fenmetor.pro.shared.Theme;

import javax.swing.JDesktopPane;

/**
 * The desktop pane of a DesktopContainer; it takes the theme's background again whenever the look
 * and feel is updated.
 */
class ThemedDesktopPane extends JDesktopPane {
    final DesktopContainer desktop;

    ThemedDesktopPane(DesktopContainer desktop) {
        this.desktop = desktop;
        // updateUI already runs during the JDesktopPane constructor, before desktop is assigned,
        // so updateUI must not use that field.
        setBackground(Theme.getColor("backgroundColor"));
    }

    @Override
    public void updateUI() {
        // Installing the new UI can replace the background, so the theme colour is set again
        // afterwards.
        super.updateUI();
        setBackground(Theme.getColor("backgroundColor"));
    }
}
