/*
 * Closes each plugin listed under a navigator node, passing true as the second closePlugin
 * argument, and then saves that node's workspace container in the background. A failure while
 * closing one plugin is logged and the loop continues with the next. Read-only shared workspaces
 * get a not-supported dialog instead.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ClosePluginsAndSaveListener implements ActionListener {
	final NavigatorTreeNodeObject node;
	final TopMenuBar owner;

	ClosePluginsAndSaveListener(TopMenuBar owner, NavigatorTreeNodeObject node) {
		this.owner = owner;
		this.node = node;
	}

	public void actionPerformed(ActionEvent evt) {
		if (!SharedMethods.isReadOnlySharedWorkspace()) {
			for (int i = 0; i < node.getSubNodes().size(); i++) {
				// Integer.valueOf sits outside the try block, so a non-numeric sub-node id throws
				// NumberFormatException, which ends the whole action and skips the save below.
				int subNodeId = Integer
						.valueOf((node.getSubNodes()
								.get(i)).getId());
				try {
					NavigatorContext.getSharedInstance().closePlugin(
							subNodeId, true);
				} catch (Exception ex) {
					DFNLogger.error(TopMenuBar.class,
							"Error", ex);
				}
			}
			// The save runs only after the loop, so it sees the workspace after every close has
			// been attempted.
			WorkspaceContext
					.getWorkspaceContainer(Integer.parseInt(node.getId()))
					.saveInBackground(true);
		} else {
			JOptionPane.showMessageDialog(
					UIContext.getSharedInstance().getCurrentFrame(), Language
							.getString("FEATURE_NOT_SUPPORT"));
		}

	}
}
