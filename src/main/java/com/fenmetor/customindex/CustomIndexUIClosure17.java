/*
 * Action listener forwarding to CustomIndexUI.autoResizeColumns(), with the event itself left
 * unused.
 */
package com.fenmetor.customindex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomIndexUIClosure17 implements ActionListener {
	final CustomIndexUI customIndexUI;

	CustomIndexUIClosure17(CustomIndexUI ui) {
		this.customIndexUI = ui;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.customIndexUI.autoResizeColumns();
	}
}
