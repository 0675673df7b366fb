/*
 * Copies the selected state of the menu bar's trade alert item into both the global Settings and
 * the workspace settings object on every change event.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.workspace.WorkspaceContext;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TradeAlertChangeListener implements ChangeListener{

	final TopMenuBar menuBar;

	TradeAlertChangeListener(TopMenuBar menuBar) {
		this.menuBar = menuBar;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Both stores are written in each branch, so they receive the same value.
		if(menuBar.tradeAlertItem.isSelected()){
			Settings.setShowTradeAlert(true);
			WorkspaceContext.getWorkspaceSettingsObject().setShowTradeAlert(true);
		}else{
			Settings.setShowTradeAlert(false);
			WorkspaceContext.getWorkspaceSettingsObject().setShowTradeAlert(false);
		}
	}
}
