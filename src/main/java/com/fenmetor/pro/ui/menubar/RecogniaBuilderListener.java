/*
 * Menu action that opens the "ID_RECOG_BUILDER" module on the screen that owns this menu bar.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RecogniaBuilderListener implements ActionListener {
	
	final TopMenuBar menuBar;

	RecogniaBuilderListener(TopMenuBar menuBar) {
		this.menuBar = menuBar;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		ModuleLauncher.openNewModule("ID_RECOG_BUILDER", menuBar.screenId);
	}
}
