package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JClosure35 implements ActionListener {
	
	final TopMenuBar menuBar;

	JClosure35(TopMenuBar menuBar) {
		this.menuBar = menuBar;
	}
	
	/**
	 * Opens the insight module on this screen.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		ModuleLauncher.openNewModule("ID_RECOG_INSIGHT", menuBar.screenId);
	}
}
