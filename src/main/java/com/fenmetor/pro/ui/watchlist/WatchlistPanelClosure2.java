/*
 * Reapplies the panel's activeOnRootQuickview setting to the root with a false flag. When the tree
 * table exists, it also passes the same setting to the table's quickview plugins.
 */
package com.fenmetor.pro.ui.watchlist;

class WatchlistPanelClosure2
implements Runnable {
    final WatchlistPanel panel;

    WatchlistPanelClosure2(WatchlistPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.applyActiveOnRoot(panel.activeOnRootQuickview, false);
        if (panel.treeTable != null) {
            panel.treeTable.setActiveOnRootQuickviewPlugins(panel.activeOnRootQuickview);
        }
    }
}
