package com.fenmetor.pro.plugins;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action of the exit preview mode item in the right click popup of a plugin
 */
class AbstractPluginPopupActionClosure implements ActionListener {
	
	final AbstractPlugin.PopupAction action;
	
	AbstractPluginPopupActionClosure(AbstractPlugin.PopupAction action) {
		this.action = action;
	}
	
	/**
	 * Exit preview mode.
	 * If plugin belongs to a workspace container that is in preview mode, that workspace container
	 * exits preview mode, otherwise only this plugin exits preview mode
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		DFNLogger.log(getClass(), "leaving preview mode");
		// A container id of -1 or below means the plugin is not inside a workspace container.
		int id = this.action.plugin.componentObject.getContainerId();
		if (id > -1) {
			WorkspaceContainer workspaceContainer = WorkspaceContext.getWorkspaceContainer(id);

			// A container in preview mode exits as a whole, so its plugins leave preview mode with
			// it.
			if (workspaceContainer.isInPreviewMode()) {
				workspaceContainer.exitPreviewMode(false);
			} else {
				this.action.plugin.exitPreviewMode();
			}
		} else {
			this.action.plugin.exitPreviewMode();
		}
		// The toolbar is shown again on the plugin's screen whichever path was taken.
		UIContext.getSharedInstance().showToolbar(this.action.plugin.screenId);
	}
}
