/*
 * A mouse listener that opens a new module with the ID_Youtube id on the owner's screen each time
 * the component it is attached to is clicked.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class YoutubeMenuListener extends MouseAdapter {
	final TopMenuBar owner;

	YoutubeMenuListener(TopMenuBar owner) {
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent e) {
		ModuleLauncher.openNewModule("ID_Youtube",
				owner.screenId);
	}
}
