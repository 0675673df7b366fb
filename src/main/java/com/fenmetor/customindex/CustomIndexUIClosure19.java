/*
 * Action listener that calls CustomIndexUI.emptyHook() and does nothing else with the event.
 */
package com.fenmetor.customindex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomIndexUIClosure19 implements ActionListener {
	final CustomIndexUI customIndexUI;

	CustomIndexUIClosure19(CustomIndexUI ui) {
		this.customIndexUI = ui;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.customIndexUI.emptyHook();
	}
}
