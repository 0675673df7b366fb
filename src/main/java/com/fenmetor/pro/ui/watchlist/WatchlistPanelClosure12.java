/*
 * Popup menu whose show and setVisible overrides do nothing, so attaching it to a component never
 * displays a menu.
 */
package com.fenmetor.pro.ui.watchlist;

import java.awt.Component;

import javax.swing.JPopupMenu;

class WatchlistPanelClosure12
extends JPopupMenu {
    final WatchlistPanel panel;

    WatchlistPanelClosure12(WatchlistPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void show(Component invoker, int x, int y) {
    }

    @Override
    public void setVisible(boolean flag) {
    }
}
