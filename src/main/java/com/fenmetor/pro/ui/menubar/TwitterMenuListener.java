/*
 * Opens a new module with the ID_Twitter id on the owner's screen through the global search module
 * launcher.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TwitterMenuListener implements ActionListener {
	final TopMenuBar owner;

	TwitterMenuListener(TopMenuBar owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent evt) {
		ModuleLauncher.openNewModule("ID_Twitter",
				owner.screenId);
	}
}
