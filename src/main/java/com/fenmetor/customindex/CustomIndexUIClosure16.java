/*
 * Action listener that simply calls CustomIndexUI.openFontSettings(); the event argument is not
 * read.
 */
package com.fenmetor.customindex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomIndexUIClosure16 implements ActionListener {
	final CustomIndexUI customIndexUI;

	CustomIndexUIClosure16(CustomIndexUI ui) {
		this.customIndexUI = ui;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.customIndexUI.openFontSettings();
	}
}
