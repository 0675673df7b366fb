/*
 * Consumes key events for the initial-value field that fail its number format rules, before they
 * reach the text.
 */
package com.fenmetor.customindex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

class CustomIndexUIClosure extends KeyAdapter {
	final CustomIndexUI customIndexUI;

	CustomIndexUIClosure(CustomIndexUI ui) {
		this.customIndexUI = ui;
	}

	// Allows only digits, backspace and a single decimal point with at most two decimals
	@Override
	public void keyTyped(KeyEvent event) {
		// Code 46 is '.', so a second point is consumed when the source field already contains
		// one.
		if ((event.getKeyChar() == 46) && (((JTextField) event.getSource()).getText().contains("."))) {
			event.consume();

			return;
		}

		if ((!Character.isDigit(event.getKeyChar())) && (event.getKeyChar() != '\b') && (event.getKeyChar() != '.')) {
			event.consume();

			return;
		}

		if (event.getKeyChar() != '\b') {
			// The text checked does not yet include the typed key, and the caret position is
			// ignored: with 12.34 any digit is consumed, even one typed before the point.
			String[] values = this.customIndexUI.initialValueField.getText().split("\\.");

			if ((values.length > 1) && (values[1].length() > 1))
				event.consume();
		}
	}
}
