/*
 * Deletes a workspace container and its navigator node. When removeFromWorkspace is set and the
 * container is in the store, several steps follow: the container is detached from its parent
 * component or saved page, its sub containers and plugins are closed and removed, its Swing host
 * is taken out, and it is disposed. Otherwise only the saved plugins of a desktop's frames are
 * marked removed. Both paths then clear the created item and home nodes and detach the tree node;
 * unless folderDeletion is set, a profile update, menu reloads and a confirmation follow.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.menubar.TopMenuBar;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionalWatchlistStore;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;

import java.awt.Container;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

/**
 * Deletes a workspace container node, closing its sub containers and plugins.
 */
class NavigatorContextClosure5 implements Runnable {
    final int cmpId;
    final boolean removeFromWorkspace;
    final NavigatorTreeNodeObject nodeObj;
    /**
     * True when a folder deletion drives this run, which then skips the profile update, progress
     * hiding and message.
     */
    final boolean folderDeletion;
    final int screenId;
    final String containerType;
    final String cmpName;
    final NavigatorContext context;

    NavigatorContextClosure5(NavigatorContext context, int cmpId, boolean removeFromWorkspace, NavigatorTreeNodeObject nodeObj, boolean folderDeletion, int screenId, String containerType, String cmpName) {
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
                // Status -1 is the value this code gives each saved entry it deletes.
                WorkspaceContext.getSavedPlugin(cmpId).setStatus(-1);
            }
            if (removeFromWorkspace && WorkspaceContext.getWorkspaceContainerStore().containsKey(cmpId)) {
                WorkspaceContainer workspaceContainer = WorkspaceContext.getWorkspaceContainer(cmpId);
                ComponentObject cmpObj = workspaceContainer.getComponentObject();
                int parentId = cmpObj.getContainerId();
                // A parent id above -1 means the container sits inside another container;
                // otherwise it is top-level and hangs off a page object.
                if (parentId > -1) {
                    WorkspaceContainer parentWorkspaceContainer = WorkspaceContext.getWorkspaceContainer(parentId);
                    ComponentObject parentCmpObj = parentWorkspaceContainer.getComponentObject();
                    // The parent keeps its own record of the child: a desktop holds it as a frame,
                    // and a flex sheet holds it as a component in the pane at the child's row and
                    // column.
                    if (parentCmpObj instanceof DesktopObject) {
                        ((DesktopObject) parentCmpObj).removeFrame((DesktopFrame) workspaceContainer.getParentComponentObject());
                    } else if (parentCmpObj instanceof FlexSheetObject) {
                        FlexSheetPane pane = (FlexSheetPane) workspaceContainer.getParentComponentObject();
                        ((FlexSheetObject) parentCmpObj).getPane(pane.getRow(), pane.getColumn()).removeComponent(cmpObj.getId());
                    }

                    parentWorkspaceContainer.removeSubContaienrId(cmpId);
                    // If the parent is saved, its content is reserialised with Gson, so the stored
                    // layout no longer lists this child.
                    if (WorkspaceContext.getSavedPluginStore().containsKey(parentId)) {
                        String jsonStr = new Gson().toJson(parentCmpObj);
                        WorkspaceContext.getSavedPlugin(parentId).setContent(jsonStr);
                    }
                } else {
                    // A top-level container is removed from the saved pages of its page's screen,
                    // and a desktop is also passed to ungistorAsNavigatorListener.
                    PageObject pageObject = (PageObject) WorkspaceContext.getWorkspaceContainer(cmpId).getParentComponentObject();
                    WorkspaceContext.removeSavedPage(pageObject.getScreenId(), pageObject);
                    if (workspaceContainer instanceof DesktopContainer) {
                        UIContext.getSharedInstance().ungistorAsNavigatorListener((DesktopContainer) workspaceContainer);
                    }
                }
                Integer subIds[] = null;
                // Sub containers are deleted one by one through the context, from an array taken
                // up front.
                int sz = (subIds = workspaceContainer.getSubContainerIds().toArray(new Integer[0])).length;
                for (int k = 0; k < sz; k++) {
                    int i = subIds[k];
                    context.deleteInternalContainer(i);
                }

                Integer ids[] = null;
                sz = (ids = workspaceContainer.getPluginIds().toArray(new Integer[0])).length;
                for (int i = 0; i < sz; i++) {
                    int id = ids[i];
                    String type = WorkspaceContext.getPlugin(id).getType();
                    // Spreadsheet plugins are neither closed nor marked, but every plugin id,
                    // spreadsheet or not, is removed from the workspace plugins at the end of the
                    // loop.
                    if (!type.equals("SPREADSHEET")) {
                        AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(id);
                        if (WorkspaceContext.getSavedPluginStore().containsKey(id)) {
                            // Watchlist and market watch plugins also drop their conditional
                            // watchlist entries and their saved predefined watchlist id.
                            if (type.equals("ID_WATCHLIST") || type.equals("ID_MARKET_WATCH")) {
                                ConditionalWatchlistStore.getSharedInstance().updateSavedConditionalWatchlistComponents(id, -1);
                                WorkspaceContext.getWorkspaceSettingsObject().removeSavedPredefinedWLId(id);
                            }
                            WorkspaceContext.getSavedPlugin(id).setStatus(-1);
                        }
                        try {
                            // A failure to close one plugin is logged, and the loop goes on with
                            // the next.
                            plugin.closePlugin(false);
                        } catch (Exception ex) {
                            DFNLogger.error(NavigatorContext.class, "", ex);
                        }
                    }
                    WorkspaceContext.removeWorkspacePlugin(id);
                }

                Container parentContainer = workspaceContainer.getParentContainer();
                Container con = parentContainer;
                // An internal frame host is removed from its own parent, while a tabbed pane host
                // loses only this container's tab.
                if (con instanceof JInternalFrame) {
                    parentContainer.getParent().remove(con);

                } else if (con instanceof JTabbedPane) {
                    parentContainer.remove(workspaceContainer);
                    int tabsCount = ((JTabbedPane) parentContainer).getTabCount();
                    // If the selection now sits on the last tab and more than one tab is left, it
                    // moves back one: with 3 tabs and index 2 selected, index 1 becomes selected.
                    if (((JTabbedPane) parentContainer).getSelectedIndex() == tabsCount - 1 && tabsCount > 1) {
                        ((JTabbedPane) parentContainer).setSelectedIndex(tabsCount - 2);
                    }
                }
                WorkspaceContext.removeContaienr(cmpId);
                workspaceContainer.dispose();
            } else {
                ComponentObject cmpObj = WorkspaceContext.getComponentObjectForContainer(cmpId);
                // For a container that is not open or not being removed from the workspace, only a
                // desktop's frames are visited to mark their saved plugins; other component kinds
                // get no plugin changes here.
                if (cmpObj instanceof DesktopObject) {
                    for (DesktopFrame deskTopFrame : ((DesktopObject) cmpObj).getFrames()) {
                        int id = deskTopFrame.getComponent().getId();
                        if (WorkspaceContext.getSavedPluginStore().containsKey(id)) {
                            String type = WorkspaceContext.getPlugin(id).getType();
                            if (type.equals("ID_WATCHLIST") || type.equals("ID_MARKET_WATCH")) {
                                ConditionalWatchlistStore.getSharedInstance().updateSavedConditionalWatchlistComponents(id, -1);
                                WorkspaceContext.getWorkspaceSettingsObject().removeSavedPredefinedWLId(id);
                            }
                            WorkspaceContext.getSavedPlugin(id).setStatus(-1);
                        }
                    }

                }
            }
            // From here both paths clear the created item and the home nodes of the children and
            // of the container itself.
            WorkspaceContext.removeCreatedItem(nodeObj.getPathFromRoot());
            Object childNodes[] = null;
            int l = (childNodes = nodeObj.getSubNodes().toArray()).length;
            for (int i1 = 0; i1 < l; i1++) {
                NavigatorTreeNodeObject ntno = (NavigatorTreeNodeObject) childNodes[i1];
                WorkspaceContext.removeHomeNode(Integer.valueOf(ntno.getId()));
            }

            WorkspaceContext.removeHomeNode(cmpId);
            NavigatorTreeNodeObject parentNode = WorkspaceContext.getSelectedHomeNode(nodeObj.getParentId(), nodeObj.getParentType());
            // The parent is found by id and type, and the index is read before removeSubNode, so
            // removeWorkspaceNode gets the position the node still holds.
            context.removeWorkspaceNode(parentNode, parentNode.getSubNodeIndex(nodeObj));
            parentNode.removeSubNode(nodeObj);

        } catch (Exception e) {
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
                // The progress pane is hidden whatever the update result; only a successful update
                // reloads the menus and shows the dialog.
                ProgressPane.getSharedInstanceForScreen(screenId).hide();
            }
            if (updated) {
                TopMenuBar tmb[] = UIContext.getSharedInstance().getMenuBars();
                int i1 = 0;
                // reloadMyStocks is called on each menu bar before the workspace menu is reloaded.
                for (int j1 = tmb.length; i1 < j1; i1++) {
                    TopMenuBar menubar = tmb[i1];
                    menubar.reloadMyStocks();
                }

                UIContext.getSharedInstance().reloadWorkspaceMenu();
                JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(screenId), String.format(Language.getString("MSG_DELETE_COMPONENT_SUCCESSFULL"), new Object[]{
                    containerType, cmpName
                }
                ), Language.getString("DELETE"), JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }
}
