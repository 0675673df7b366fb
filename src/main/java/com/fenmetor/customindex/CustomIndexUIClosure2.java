/*
 * Treats "0.00" as a placeholder in the initial-value field: gaining focus clears exactly that
 * text, and losing focus with empty text restores it, so a typed value such as 12.5 stays either
 * way.
 */
package com.fenmetor.customindex;

import com.fenmetor.pro.shared.SharedMethods;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class CustomIndexUIClosure2 implements FocusListener {
	final CustomIndexUI customIndexUI;

	CustomIndexUIClosure2(CustomIndexUI ui) {
		this.customIndexUI = ui;
	}

	@Override
	public void focusGained(FocusEvent e) {

		if (this.customIndexUI.initialValueField.getText().equals("0.00")) {
			this.customIndexUI.initialValueField.setText("");
		}

	}

	@Override
	public void focusLost(FocusEvent e) {

		if (SharedMethods.isNullOrEmptyString(this.customIndexUI.initialValueField.getText())) {
			this.customIndexUI.initialValueField.setText("0.00");
		}
	}
}
