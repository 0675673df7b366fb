/*
 * Opens a navigator node. If the node id names a container in the workspace container store, that
 * container is focused. Otherwise the matching workspace plugin is looked up and opened as a new
 * tab on the owner's screen under HOME.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenNavigatorNodeListener implements ActionListener {
	final NavigatorTreeNodeObject node;
	final TopMenuBar owner;

	OpenNavigatorNodeListener(TopMenuBar owner, NavigatorTreeNodeObject node) {
		this.owner = owner;
		this.node = node;
	}

	public void actionPerformed(ActionEvent evt) {
		// A non-numeric node id throws NumberFormatException here, before any lookup.
		int containerId = Integer.valueOf(node.getId());
		if (WorkspaceContext.getWorkspaceContainerStore().containsKey(
				containerId)) {
			NavigatorContext.getSharedInstance().focusContainer(containerId);
		} else {
			WorkSpaceComponent workspaceComponent = WorkspaceContext
					.getPlugin(containerId);
			UIContext.getSharedInstance().addNewTab(
					workspaceComponent.getType(), workspaceComponent.getName(),
					containerId, false, false, false, null, this.owner.screenId,
					"HOME");
		}
	}
}
