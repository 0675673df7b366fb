package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JClosure36 implements ActionListener {
	
	final TopMenuBar menuBar;

	JClosure36(TopMenuBar menuBar) {
		this.menuBar = menuBar;
	}
	
	/**
	 * Opens the builder module on this screen.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		ModuleLauncher.openNewModule("ID_RECOG_BUILDER", menuBar.screenId);
	}
}
