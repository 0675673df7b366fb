/*
 * Action listener that just calls CustomIndexUI.exportIndexes(), ignoring the event object it
 * receives.
 */
package com.fenmetor.customindex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomIndexUIClosure13 implements ActionListener {
	final CustomIndexUI customIndexUI;

	CustomIndexUIClosure13(CustomIndexUI ui) {
		this.customIndexUI = ui;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.customIndexUI.exportIndexes();
	}
}
