/*
 * Removes a component's navigator node without touching any open container or plugin. The saved
 * entry gets status -1, and the created item for the node's path is removed along with the home
 * nodes of its children and of itself. The node is then detached from its parent.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkspaceContext;

/**
 * Removes a component node and its sub nodes from the workspace tree.
 */
class NavigatorContextClosure6 implements Runnable {
    final int cmpId;
    final NavigatorTreeNodeObject nodeObj;
    final NavigatorContext context;

    NavigatorContextClosure6(NavigatorContext context, int cmpId, NavigatorTreeNodeObject nodeObj) {
        this.context = context;
        this.cmpId = cmpId;
        this.nodeObj = nodeObj;
    }

    @Override
    public void run() {
        try {
            if (WorkspaceContext.getSavedPlugin(cmpId) != null) {
                WorkspaceContext.getSavedPlugin(cmpId).setStatus(-1);
            }

            WorkspaceContext.removeCreatedItem(nodeObj.getPathFromRoot());
            Object childNodes[] = null;
            int l = (childNodes = nodeObj.getSubNodes().toArray()).length;
            for (int i = 0; i < l; i++) {
                NavigatorTreeNodeObject ntno = (NavigatorTreeNodeObject) childNodes[i];
                WorkspaceContext.removeHomeNode(Integer.valueOf(ntno.getId()));
            }
            WorkspaceContext.removeHomeNode(cmpId);
            // The parent is found by id and type; the index is read before removeSubNode, so
            // removeWorkspaceNode gets the node's current position.
            NavigatorTreeNodeObject parentNode = WorkspaceContext.getSelectedHomeNode(nodeObj.getParentId(), nodeObj.getParentType());
            context.removeWorkspaceNode(parentNode, parentNode.getSubNodeIndex(nodeObj));
            parentNode.removeSubNode(nodeObj);
        } catch (Exception e) {
            DFNLogger.error(NavigatorContext.class, "", e);
        }
    }
}
