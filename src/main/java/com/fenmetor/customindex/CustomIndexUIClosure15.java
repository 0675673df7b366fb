/*
 * Action listener that passes control to CustomIndexUI.submitIndex(); the event carries nothing
 * that is used.
 */
package com.fenmetor.customindex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomIndexUIClosure15 implements ActionListener {
	final CustomIndexUI customIndexUI;

	CustomIndexUIClosure15(CustomIndexUI ui) {
		this.customIndexUI = ui;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.customIndexUI.submitIndex();
	}
}
