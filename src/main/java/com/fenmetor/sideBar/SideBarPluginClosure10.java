/*
 * Handles mouse clicks on the modules tree. A double-click shows the progress pane for this
 * plugin's screen and opens the selected entry on a background thread. Any click marks the modules
 * tree as the last one clicked and clears the selection in the workspace, secondary and layout
 * trees when another tree was last active. The node type picks the route: flex sheets and desktops
 * go to UIContext.menuActionPerformed, folders open nothing, and any other id is resolved to a
 * plugin that is either launched as a module or asked for a fresh copy. In a read-only shared
 * workspace, clicks only show the not-supported message.
 */
package com.fenmetor.sideBar;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.ComponentKind;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.mubasher.mmdi.constants.DCPUserType;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Reason: 1. On module mouse listner 2. On double click of modules in left nav bar the respective module is opened
 */
class SideBarPluginClosure10 extends MouseAdapter {
    final SideBarPlugin plugin;

    SideBarPluginClosure10(SideBarPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON3) {
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (SharedMethods.isReadOnlySharedWorkspace() == false) {
            if (e.getClickCount() == 2) {
                // The bar is shown on the calling thread before the load starts, and each exit of
                // the runnable hides it again: the normal end, the access-denied return and the
                // catch.
                ProgressPane.getSharedInstanceForScreen(plugin.screenId2).showProgressBar();

                Runnable loadComponentThread = new Runnable() {//call from mouse listner to load the workspace component
                    @Override
                    public void run() {

                        // Both ids stay 0 for desktops, and for a flex sheet whose id has fewer
                        // than two comma-separated parts.
                        int groupID = 0;
                        int CID = 0;
                        try {
                            // This throws if nothing is selected; the catch below logs it and
                            // hides the progress pane.
                            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) plugin.modulesTree.getSelectionPath().getLastPathComponent();
                            NavigatorTreeNodeObject sarNodeObject = (NavigatorTreeNodeObject) selectedNode.getUserObject();
                            if (sarNodeObject.getType().equals(ComponentKind.FLEX_SHEET.name())) {
                                // A flex-sheet id carries a group id and a component id separated
                                // by commas; for example "12,7" gives groupID 12 and CID 7. Tokens
                                // after the second are ignored, and a non-numeric token throws
                                // NumberFormatException, which the catch logs.
                                StringTokenizer st = new StringTokenizer(sarNodeObject.getId(), ",");
                                if (st.countTokens() > 1) {
                                    groupID = Integer.valueOf(st.nextToken());
                                    CID = Integer.valueOf(st.nextToken());
                                }
                                UIContext.getSharedInstance().menuActionPerformed(
                                        sarNodeObject.getType(),   groupID, CID
                                );
                            } else if (sarNodeObject.getType().equals(ComponentKind.DESKTOP.name())) {
                                UIContext.getSharedInstance().menuActionPerformed(
                                        sarNodeObject.getType(),  groupID, CID );
                            } else if (!sarNodeObject.getType().equals("FOLDER")) {  // If not folder, open as usual
                                // The plugin is looked up before the spreadsheet access check, so
                                // the lookup runs even when that check returns early.
                                AbstractPlugin currentPlugin = PluginContext.getPluginContext().getPlugin(sarNodeObject.getId());

                                // The spreadsheet module directly under MODULES opens only for
                                // users with global or local create/update access. Other users
                                // return early after the progress pane is hidden.
                                if (sarNodeObject.getId().equals("SPREADSHEET") && (sarNodeObject.getParentId() != null) && sarNodeObject.getParentId().equals("MODULES")) {
                                    if (ProUser.getSharedInstance().getDCPAccessLevel().contains(DCPUserType.CREATE_UPDATE_GLOBAL) || ProUser.getSharedInstance().getDCPAccessLevel().contains(DCPUserType.CREATE_UPDATE_LOCAL)) {
                                        //Do nothing
                                    } else {
                                        ProgressPane.getSharedInstanceForScreen(plugin.screenId2).hide();
                                        return;
                                    }
                                }

                                // UI plugins are opened as a new module on this plugin's screen;
                                // other plugins get createFreshCopy with the node id and a null
                                // second argument.
                                if (currentPlugin.isUIPlugin()) {
                                    ModuleLauncher.openNewModule(sarNodeObject.getId(),plugin.screenId2);
                                } else {
                                    currentPlugin.createFreshCopy(sarNodeObject.getId(), null);
                                }
                            }
                            ProgressPane.getSharedInstanceForScreen(plugin.screenId2).hide();
                        } catch (Exception ex) {
                            DFNLogger.error(SideBarPlugin.class, "", ex);
                            ProgressPane.getSharedInstanceForScreen(plugin.screenId2).hide();
                        }
                    }
                };

                // The load runs on its own thread named "Load Component" at priority 10
                // (Thread.MAX_PRIORITY), so the click handler returns before the module has
                // opened.
                Thread th = new Thread(loadComponentThread, "Load Component");
                th.setPriority(10);
                th.start();
            }
            // sideBarState records the last tree clicked: this listener sets 3 and the
            // workspace-tree listener in SideBarPluginClosure3 sets 0. The other trees are cleared
            // only on the first click after a different tree was active. secondaryTree and
            // layoutTree may be null, but workspaceTree is used as is.
            if (plugin.sideBarState!= 3) {//remove selection form immiediate trees
                plugin.workspaceTree.setSelectionPath(null);
                if(plugin.secondaryTree!=null) plugin.secondaryTree.setSelectionPath(null);
                if(plugin.layoutTree!=null) plugin.layoutTree.setSelectionPath(null);
            }
            plugin.sideBarState = 3;
        } else {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
        }

    }
}
