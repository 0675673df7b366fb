package com.fenmetor.sideBar;

import com.jidesoft.tree.TreeUtils;

/**
 * Reason: Expand all the nodes in the modules tree level
 */
class SideBarPluginClosure11 implements Runnable {
    final SideBarPlugin plugin;

    SideBarPluginClosure11(SideBarPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        // Expands every node of the modules tree, at all levels.
        TreeUtils.expandAll(plugin.modulesTree, true);
    }
}
