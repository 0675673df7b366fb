/*
 * Menu action that renames the selected workspace tree node. In a writable workspace it makes the
 * tree editable and opens the cell editor on the current selection path. In a read-only shared
 * workspace it only shows the localized not-supported message over the current frame.
 */
package com.fenmetor.sideBar;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Reason: Rename the selected spreadsheets/container
 */
class SideBarPluginClosure6 implements ActionListener {
    final SideBarPlugin plugin;

    SideBarPluginClosure6(SideBarPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (SharedMethods.isReadOnlySharedWorkspace() == false) {
            plugin.workspaceTree.setEditable(true);
            plugin.workspaceTree.startEditingAtPath(plugin.workspaceTree.getSelectionPath());
        } else {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
        }
    }
}
