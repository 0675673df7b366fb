/*
 * Action listener that only triggers CustomIndexUI.refreshTopTable(); the event is not read.
 */
package com.fenmetor.customindex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomIndexUIClosure8 implements ActionListener {
	final CustomIndexUI customIndexUI;

	CustomIndexUIClosure8(CustomIndexUI ui) {
		this.customIndexUI = ui;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		this.customIndexUI.refreshTopTable();
	}
}
