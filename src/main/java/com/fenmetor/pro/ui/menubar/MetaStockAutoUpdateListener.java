/*
 * Opens the meta stock module on this menu bar's screen and sets its mode to 0. The manual-update
 * action opens the same module with mode 1.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MetaStockAutoUpdateListener implements ActionListener{


	final TopMenuBar menuBar;

	MetaStockAutoUpdateListener(TopMenuBar menuBar) {
		this.menuBar = menuBar;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		ModuleLauncher.openNewModule("ID_META_STOCK", menuBar.screenId).setMode(0);
	}

}
