/*
 * Toggles the news window's search pane between collapsed and expanded, swaps the toggle button's
 * icon to match, then refreshes the table and pane UI so the layout change shows.
 */
package com.fenmetor.newsmodule;

import com.fenmetor.pro.shared.Theme;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewsWindowClosure2 implements ActionListener {
    final NewsWindow window;

    NewsWindowClosure2(NewsWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // The current collapsed state picks both the new state and the icon, so the two always
            // change together.
            if (this.window.searchPane.isCollapsed()) {
                this.window.searchPane.setCollapsed(false);
                this.window.searchToggleButton.setIcon(Theme.getImageIcon("common/filter_up.png"));
            } else {
                this.window.searchPane.setCollapsed(true);
                this.window.searchToggleButton.setIcon(Theme.getImageIcon("common/filter_down.png"));
            }
            this.window.dfnTable.updateUI();
            this.window.searchPane.updateUI();
        } catch (Exception e2) {
        }
    }
}
