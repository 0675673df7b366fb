/*
 * Looks up the workspace component whose plugin id equals this navigator node's id and hands it to
 * the UI context's rename routine for the current screen, passing true as the flag. In a read-only
 * shared workspace it shows a not-supported dialog instead.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class RenameWorkspaceItemListener implements ActionListener {
	final NavigatorTreeNodeObject node;
	final TopMenuBar owner;

	RenameWorkspaceItemListener(TopMenuBar owner, NavigatorTreeNodeObject node) {
		this.owner = owner;
		this.node = node;
	}

	public void actionPerformed(ActionEvent evt) {
		if (!SharedMethods.isReadOnlySharedWorkspace()) {
			// The node id must parse as an integer; otherwise NumberFormatException ends the
			// action before any rename.
			WorkSpaceComponent workspaceComponent = WorkspaceContext
					.getPlugin(Integer.valueOf(node.getId()));
			UIContext.getSharedInstance().reNameCmp(
					UIContext.getSharedInstance().getCurrentScreenId(), true,
					workspaceComponent);
		} else {
			JOptionPane.showMessageDialog(
					UIContext.getSharedInstance().getCurrentFrame(), Language
							.getString("FEATURE_NOT_SUPPORT"));
		}

	}
}
