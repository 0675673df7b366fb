package com.fenmetor.sideBar;

import com.fenmetor.pro.ui.shared.DfnQuickTreeFilterField;

import javax.swing.tree.TreeModel;

/**
 * Reason: Expand all levels of the filtered tree when it is expanding
 */
class SideBarPluginClosure9 extends DfnQuickTreeFilterField {
    final SideBarPlugin plugin;

    SideBarPluginClosure9(SideBarPlugin plugin, TreeModel model) {
        super(model);
        this.plugin = plugin;
    }

    /**
     * Any expansion expands the whole filtered tree, so matches at deep levels stay visible.
     */
    @Override
    protected void treeExpanding(String selectedPath) {
        expandAll();
    }
}
