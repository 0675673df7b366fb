/*
 * Copies the selected state of the menu bar's close-order-ticket item into both the global
 * Settings and the current workspace settings object whenever the item fires a change.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.workspace.WorkspaceContext;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CloseOrderTicketChangeListener implements ChangeListener {

	final TopMenuBar menuBar;

	CloseOrderTicketChangeListener(TopMenuBar menuBar) {
		this.menuBar = menuBar;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Swing change events also fire on rollover and press, so the same value may be written to
		// both stores many times.
		if(menuBar.closeOrderTicketItem.isSelected()){
			Settings.setIsCloseOrderTicket(true);
			WorkspaceContext.getWorkspaceSettingsObject().setIsCloseOrderTicket(true);
		}else{
			Settings.setIsCloseOrderTicket(false);
			WorkspaceContext.getWorkspaceSettingsObject().setIsCloseOrderTicket(false);
		}
	}

}
