/*
 * Runnable that refreshes the plugin's workspace tree by resetting its UI delegate through
 * updateUI.
 */
package com.fenmetor.sideBar;

/**
 * Reason: Updating the workspace tree
 */
class SideBarPluginClosure18 implements Runnable {
    final SideBarPlugin plugin;

    SideBarPluginClosure18(SideBarPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        plugin.workspaceTree.updateUI();
    }
}
