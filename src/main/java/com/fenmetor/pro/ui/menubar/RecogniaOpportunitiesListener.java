/*
 * Menu action that opens the "ID_RECOG_OPPORTUNITIES" module on the screen that owns this menu
 * bar.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RecogniaOpportunitiesListener implements ActionListener {
	
	final TopMenuBar menuBar;

	RecogniaOpportunitiesListener(TopMenuBar menuBar) {
		this.menuBar = menuBar;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		ModuleLauncher.openNewModule("ID_RECOG_OPPORTUNITIES", menuBar.screenId);
	}
}
