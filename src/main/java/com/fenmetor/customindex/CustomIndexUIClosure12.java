/*
 * Action listener whose only job is to forward the event to CustomIndexUI.importIndexes(); the
 * event itself is not read.
 */
package com.fenmetor.customindex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomIndexUIClosure12 implements ActionListener {
	final CustomIndexUI customIndexUI;

	CustomIndexUIClosure12(CustomIndexUI ui) {
		this.customIndexUI = ui;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.customIndexUI.importIndexes();
	}
}
