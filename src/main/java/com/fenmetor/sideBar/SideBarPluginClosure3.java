/*
 * Handles mouse input on the workspace (home) tree. A right-button release selects the row under
 * the pointer and shows the folder popup menu, with its delete and rename items shown or hidden to
 * suit that node. A double-click on a selected node loads its component through
 * plugin.loadWSComponent and then focuses the spreadsheet or container if one is already stored
 * for that processor id. Every click also marks this tree as the last one clicked by setting
 * sideBarState to 0, clears the other trees' selections when the state was not already 0, and asks
 * NavigatorContext to update the trees in all navigators.
 */
package com.fenmetor.sideBar;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Reason: 1. It is the main home folders tree mouse listner 2. double click for load spreadsheet component,right click for add,delete,rename leaf's and folder
 */
class SideBarPluginClosure3 extends MouseAdapter {
    final SideBarPlugin plugin;

    SideBarPluginClosure3(SideBarPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON3) {
            if (SharedMethods.isReadOnlySharedWorkspace() == false) {
                // Selection follows the pointer: on blank space the row is -1 and the path is
                // null, so the selection is cleared.
                int row = plugin.workspaceTree.getRowForLocation(e.getX(), e.getY());/*Corresponding selected row*/
                plugin.workspaceTree.setSelectionRow(row);
                plugin.workspaceTree.setSelectionPath(plugin.workspaceTree.getPathForLocation(e.getX(), e.getY()));
                TreePath clickedPath = plugin.workspaceTree.getPathForLocation(e.getX(), e.getY());
                // A click on blank space gives empty text, so the unsaved check below is false
                // there.
                String homeNodeText = clickedPath != null ? clickedPath.getLastPathComponent().toString() : "";
                boolean tempSpreadsheet = homeNodeText.startsWith(Language.getString("UNSAVED_DESKTOP"));/*Unsaved spreadsheets can not be renamed*/

                // The item-delete entry is hidden on every right-click in this tree; only the two
                // folder entries are toggled.
                plugin.deleteItemMenuItem.setVisible(false);
                // The menu is shown only over a row; on blank space the folder items are hidden
                // and no menu appears.
                if (row != -1) {/*If user is not selecting in blank area of tree*/
                        plugin.deleteFolderMenuItem.setVisible(true);
                        plugin.renameFolderMenuItem.setVisible(true);
                        if (tempSpreadsheet) {
                            plugin.renameFolderMenuItem.setVisible(false);
                        }

                        try {
                            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) plugin.workspaceTree.getSelectionPath().getLastPathComponent();
                            // The node id must parse as an int processor id. A non-numeric id
                            // throws here, and the catch still shows the menu after logging, so
                            // only a parsed processor of type ID_WATCHLIST suppresses it.
                            int pID = Integer.parseInt(((NavigatorTreeNodeObject) selectedNode.getUserObject()).getId());/*Processor ID*/
                            if (!("ID_WATCHLIST".equals(WorkspaceContext.getPlugin(pID).getType()))) {/*No popup menu for the watchlist*/
                                plugin.folderPopupMenu.show(plugin.workspaceTree, e.getX(), e.getY());
                            }
                        } catch (Exception ex) {
                            DFNLogger.error(SideBarPlugin.class, "menuHome.show", ex);
                            plugin.folderPopupMenu.show(plugin.workspaceTree, e.getX(), e.getY());
                        }
                } else {
                    plugin.deleteFolderMenuItem.setVisible(false);
                    plugin.renameFolderMenuItem.setVisible(false);
                }

            } else {
                JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
            }

        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // A double-click with no selection only runs the state bookkeeping below.
        if (e.getClickCount() == 2 && plugin.workspaceTree.getSelectionPath() != null) {
            // The hide call comes after the try/catch, so the bar is hidden after both a
            // successful load and a logged failure.
            ProgressPane.getSharedInstanceForScreen(plugin.screenId2).showProgressBar();

            Runnable loadComponentThread = new Runnable() {

                @Override
                public void run() {

                    try {
                        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) plugin.workspaceTree.getSelectionPath().getLastPathComponent();
                        // The leaf id is the processor id and the parent's id is the group
                        // sequence. For example, leaf "42" under a node with id "3" calls
                        // loadWSComponent(42, parentType, 3, "HOME"). A non-numeric id on either
                        // node throws NumberFormatException, which is logged.
                        int pID = Integer.valueOf(((NavigatorTreeNodeObject) selectedNode.getUserObject()).getId());/*Processor ID*/
                        DefaultMutableTreeNode fNode = (DefaultMutableTreeNode) selectedNode.getParent();
                        NavigatorTreeNodeObject fNodeObject = (NavigatorTreeNodeObject) fNode.getUserObject();
                        int wsComponentSeq = Integer.valueOf(fNodeObject.getId());/*group ID*/
                        plugin.loadWSComponent(pID, fNodeObject.getType(), wsComponentSeq, "HOME");
                        /**
                         * focus the selected spreadsheet or container if it is already created
                         */
                        if (WorkspaceContext.getWorkspacePluginStore().containsKey(pID)) {
                            NavigatorContext.getSharedInstance().focusSpreadsheet(pID);

                        } else if (WorkspaceContext.getWorkspaceContainerStore().containsKey(pID)) {
                            NavigatorContext.getSharedInstance().focusContainer(pID);
                        }

                    } catch (Exception ex) {
                        DFNLogger.error(SideBarPlugin.class, "", ex);
                    }
                    ProgressPane.getSharedInstanceForScreen(plugin.screenId2).hide();

                }
            };
            // Only for the CLIENT_TYPE_DFNI product does the load run on its own thread. Other
            // products run it inline, so the click handler blocks until the load and the progress
            // hide are done.
            if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                Thread loading = new Thread(loadComponentThread, "Load Component");
                loading.start();
            } else {
                loadComponentThread.run();
            }

        }
        // State 0 marks the workspace tree as last clicked, and the modules-tree listener sets 3.
        // The other trees are cleared only on the first click after another tree was active.
        if (plugin.sideBarState!= 0) {
            if(plugin.secondaryTree!=null) plugin.secondaryTree.setSelectionPath(null);
            if(plugin.layoutTree!=null) plugin.layoutTree.setSelectionPath(null);
            plugin.modulesTree.setSelectionPath(null);
        }
        plugin.sideBarState = 0;
        // This runs on every click, single or double, with or without a selection, after the state
        // has been updated.
        NavigatorContext.getSharedInstance().updateTreesInAllNavigators(0);
    }
}
