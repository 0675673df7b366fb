/*
 * Action listener that calls resetAndFocus() on the shared CustomIndexUI twice in a row, without
 * reading the event.
 */
package com.fenmetor.customindex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomIndexUIClosure14 implements ActionListener {
	final CustomIndexUI customIndexUI;

	CustomIndexUIClosure14(CustomIndexUI ui) {
		this.customIndexUI = ui;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.customIndexUI.resetAndFocus();

		this.customIndexUI.resetAndFocus();
	}
}
