/*
 * Loads a workspace component for a target node and then brings it forward on the owner's screen.
 * After loading with the source node's type and id, it focuses a spreadsheet if the target id is
 * in the plugin store, or a container if it is in the container store. Otherwise it opens a new
 * tab. Any exception is logged.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadAndFocusComponentListener implements ActionListener {
	final NavigatorTreeNodeObject node;
	final NavigatorTreeNodeObject targetNode;
	final TopMenuBar owner;

	LoadAndFocusComponentListener(TopMenuBar owner,
			NavigatorTreeNodeObject node, NavigatorTreeNodeObject targetNode) {
		this.owner = owner;
		this.node = node;
		this.targetNode = targetNode;
	}

	public void actionPerformed(ActionEvent evt) {
		try {
			int nodePluginId = Integer.valueOf(node.getId());
			int pluginId = Integer.valueOf(targetNode.getId());
			WorkspaceContext.loadWSComponent(pluginId, node.getType(),
					nodePluginId, "HOME");
			if (WorkspaceContext.getWorkspacePluginStore().containsKey(pluginId)) {
				NavigatorContext.getSharedInstance().focusSpreadsheet(pluginId);
			} else if (WorkspaceContext.getWorkspaceContainerStore().containsKey(pluginId)) {
				NavigatorContext.getSharedInstance().focusContainer(pluginId);
			} else {
				WorkSpaceComponent workspaceComponent = WorkspaceContext
						.getPlugin(pluginId);
				// The new tab is keyed by nodePluginId, the source node's id, not by the target's
				// pluginId.
				UIContext.getSharedInstance().addNewTab(
						workspaceComponent.getType(),
						workspaceComponent.getName(), nodePluginId, false,
						false, false, null, owner.screenId,
						"HOME");
			}
		} catch (Exception e) {
			DFNLogger.error(TopMenuBar.class, "", e);
		}
		// This line sits outside the try block, so the screen's progress pane is hidden both after
		// success and after a caught exception.
		ProgressPane.getSharedInstanceForScreen(owner.screenId).hide();
	}
}
