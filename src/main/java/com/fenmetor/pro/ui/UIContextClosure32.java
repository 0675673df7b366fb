/*
 * Runnable that closes one workspace by id. It closes the container's sub-components and removes
 * an unsaved workspace from the HOME navigator tree and from the unsaved list. For a desktop
 * container it also stops it listening to the navigator and takes it and its desktop panel out of
 * theme updates.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkspaceContext;

class UIContextClosure32 implements Runnable {
    final int workspaceId;
    final UIContext outerContext;
    
    UIContextClosure32(final UIContext outerContext, final int workspaceId) {
        this.outerContext = outerContext;
        this.workspaceId = workspaceId;
    }
    
    @Override
    public void run() {
        // The container is used without a null check, so the id must belong to an open workspace.
        final WorkspaceContainer workspaceContainer = WorkspaceContext.getWorkspaceContainer(this.workspaceId);
        workspaceContainer.closeSubComponents();
        // unsaved workspaces also have to leave the navigator tree
        if (WorkspaceContext.getUnsavedWorkspaceObjects().containsKey(this.workspaceId)) {
            final NavigatorTreeNodeObject nodeObject = WorkspaceContext.getNavigatorPanel("HOME").getRootNode();
            // The node index is read before removeSubNode below takes the node off the root, so it
            // still matches the node's position in the tree.
            NavigatorContext.getSharedInstance().removeWorkspaceNode(nodeObject, nodeObject.getSubNodeIndex(workspaceContainer.getNodeObject()));
            nodeObject.removeSubNode(workspaceContainer.getNodeObject());
            WorkspaceContext.removeUnsavedWorksapceObject(this.workspaceId);
        }
        if (workspaceContainer instanceof DesktopContainer) {
            this.outerContext.ungistorAsNavigatorListener((DesktopContainer)workspaceContainer);
            Theme.getSharedInstance().unRegisterComponent((DesktopContainer)workspaceContainer);
            Theme.getSharedInstance().unRegisterComponent(((DesktopContainer)workspaceContainer).getDesktopPanel());
        }
    }
}
