package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.plugins.AbstractPlugin;

/**
 * The navigator side bar of a screen (plugin ID_SIDE_BAR): the tree of saved workspaces, containers
 * and plugins. The navigator context tells it about nodes added, removed and changed; the arrays
 * carry the side bar id followed by the node data.
 */
public abstract class AbstractSideBar extends AbstractPlugin {

    /**
     * Builds the trees from the workspace; reloaded is true when a workspace replaces the one shown.
     */
    public abstract void loadSideBarComponents(boolean reloaded);

    /**
     * params begins with the side bar id; the entries after it describe the nodes to add.
     */
    public abstract void addSideBarComponents(Object[] params);

    /**
     * Same layout as addSideBarComponents, for nodes removed.
     */
    public abstract void removeSideBarComponents(Object[] params);

    /**
     * Same layout, for nodes whose data changed.
     */
    public abstract void updateSideBar(Object[] params);

    public abstract void updateWorkspaceTree();

    /**
     * The node selected in the workspace tree, or null.
     */
    public abstract Object getSelectedObject();

    /**
     * The node selected in the template tree, or null.
     */
    public abstract Object getSelectedTemplateObject();
}
