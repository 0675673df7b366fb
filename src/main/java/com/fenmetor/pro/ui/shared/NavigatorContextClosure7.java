/*
 * Deletes a template node. The template's saved entry is marked with status -1. When the container
 * is not in the workspace store, or removeFromWorkspace is false, the saved plugins of a desktop's
 * frames are marked too. The created item and home nodes are then removed, and the node leaves its
 * parent through removeTemplateNode. Unless a folder deletion is running, it sends a profile
 * update, hides the progress pane and confirms on success.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionalWatchlistStore;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;

import javax.swing.JOptionPane;

/**
 * Deletes a template node and marks its saved plugins as removed.
 */
class NavigatorContextClosure7 implements Runnable {
    final int cmpId;
    final boolean removeFromWorkspace;
    final NavigatorTreeNodeObject nodeObj;
    final boolean folderDeletion;
    final int screenId;
    final String containerType;
    final String cmpName;
    final NavigatorContext context;

    NavigatorContextClosure7(NavigatorContext context, int cmpId, boolean removeFromWorkspace, NavigatorTreeNodeObject nodeObj, boolean folderDeletion, int screenId, String containerType, String cmpName) {
        this.context = context;
        this.cmpId = cmpId;
        this.removeFromWorkspace = removeFromWorkspace;
        this.nodeObj = nodeObj;
        this.folderDeletion = folderDeletion;
        this.screenId = screenId;
        this.containerType = containerType;
        this.cmpName = cmpName;
    }

    @Override
    public void run() {
        try {
            if (WorkspaceContext.getSavedPlugin(cmpId) != null) {
                WorkspaceContext.getSavedPlugin(cmpId).setStatus(-1);
            }
            // This negates the open-container case: when removeFromWorkspace is set and the
            // container is in the store, no plugin is marked and nothing is closed.
            if (!removeFromWorkspace || !WorkspaceContext.getWorkspaceContainerStore().containsKey(cmpId)) {
                ComponentObject cmpObj = WorkspaceContext.getComponentObjectForContainer(cmpId);
                if (cmpObj instanceof DesktopObject) {
                    for (DesktopFrame deskTopFrame : ((DesktopObject) cmpObj).getFrames()) {
                        int id = deskTopFrame.getComponent().getId();
                        if (WorkspaceContext.getSavedPluginStore().containsKey(id)) {
                            String type = WorkspaceContext.getPlugin(id).getType();
                            // Watchlist and market watch entries are dropped from the conditional
                            // watchlist store and the saved predefined watchlist ids before being
                            // marked.
                            if (type.equals("ID_WATCHLIST") || type.equals("ID_MARKET_WATCH")) {
                                ConditionalWatchlistStore.getSharedInstance().updateSavedConditionalWatchlistComponents(id, -1);
                                WorkspaceContext.getWorkspaceSettingsObject().removeSavedPredefinedWLId(id);
                            }
                            WorkspaceContext.getSavedPlugin(id).setStatus(-1);
                        }
                    }

                }
            }
            WorkspaceContext.removeCreatedItem(nodeObj.getPathFromRoot());
            Object childNodes[] = null;
            int l = (childNodes = nodeObj.getSubNodes().toArray()).length;
            for (int i = 0; i < l; i++) {
                NavigatorTreeNodeObject ntno = (NavigatorTreeNodeObject) childNodes[i];
                WorkspaceContext.removeHomeNode(Integer.valueOf(ntno.getId()));
            }

            WorkspaceContext.removeHomeNode(cmpId);
            NavigatorTreeNodeObject parentNode = WorkspaceContext.getSelectedHomeNode(nodeObj.getParentId(), nodeObj.getParentType());
            // The node is detached through removeTemplateNode rather than removeWorkspaceNode, and
            // its index is read before removeSubNode.
            context.removeTemplateNode(parentNode, parentNode.getSubNodeIndex(nodeObj));
            parentNode.removeSubNode(nodeObj);
        } catch (Exception e) {
            // An exception ends the cleanup early, but the profile update below still runs when
            // folderDeletion is false.
            DFNLogger.error(NavigatorContext.class, "", e);
        }
        if (!folderDeletion) {
            boolean updated = false;
            try {
                updated = WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(0, screenId);
            } catch (Exception ex) {
                DFNLogger.error(getClass(), "", ex);
            }
            if (!folderDeletion) {
                // The progress pane is hidden whatever the update returned; the dialog shows only
                // after a successful update and names the container type and name given to the
                // constructor.
                ProgressPane.getSharedInstanceForScreen(screenId).hide();
            }

            if (updated) {
                JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(screenId), String.format(Language.getString("MSG_DELETE_COMPONENT_SUCCESSFULL"), new Object[]{
                    containerType, cmpName
                }
                ), Language.getString("DELETE"), JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }
}
