/*
 * Action listener that only calls CustomIndexUI.printTable(); nothing from the event is read.
 */
package com.fenmetor.customindex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomIndexUIClosure18 implements ActionListener {
	final CustomIndexUI customIndexUI;

	CustomIndexUIClosure18(CustomIndexUI ui) {
		this.customIndexUI = ui;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.customIndexUI.printTable();
	}
}
