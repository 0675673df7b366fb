/*
 * Listens to the workspace tree's cell editor. When editing stops or is cancelled in a writable
 * workspace, it passes the edit to SideBarPlugin.applyEditedTreeName and turns tree editing off
 * again. Only a stopped edit also refreshes the trees in all navigators. Exceptions on either path
 * are logged and swallowed.
 */
package com.fenmetor.sideBar;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.shared.NavigatorContext;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * Reason: Applies the edited node name when editing of the workspace tree ends
 */
class SideBarPluginClosure4 implements CellEditorListener {
    final SideBarPlugin plugin;

    SideBarPluginClosure4(SideBarPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        if (SharedMethods.isReadOnlySharedWorkspace() == false) {
            try {
                SideBarPlugin.applyEditedTreeName(plugin, plugin.workspaceTree);
                // If applyEditedTreeName throws, this line is skipped and the tree stays editable.
                plugin.workspaceTree.setEditable(false);
                NavigatorContext.getSharedInstance().updateTreesInAllNavigators(0);
            } catch (Exception ex) {
                DFNLogger.error(this.getClass(), "", ex);
            }
        }
    }

    @Override
    public void editingCanceled(ChangeEvent e) {
        if (SharedMethods.isReadOnlySharedWorkspace() == false) {
            try {
                SideBarPlugin.applyEditedTreeName(plugin, plugin.workspaceTree);
                plugin.workspaceTree.setEditable(false);
            } catch (Exception ex) {
                DFNLogger.error(this.getClass(), "", ex);
            }
        }
    }
}
