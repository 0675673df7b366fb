/*
 * Action listener on the strike combo. When the combo has items, a selected index below 0 means
 * typed text, so it sets strikeTyped and puts a ValueFormatter document on the editor; a listed
 * choice clears the flag. Errors are only logged.
 */
package com.fenmetor.optioncalculator;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.ValueFormatter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

class OptionCalculatorClosure4 implements ActionListener {
	final OptionCalculator calculator;

	OptionCalculatorClosure4(OptionCalculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			if (this.calculator.cmbStrikePrice.getModel().getSize() > 0) {
				if (this.calculator.cmbStrikePrice
						.getSelectedIndex() < 0) {
					this.calculator.strikeTyped = true;
					JTextField editor = (JTextField) this.calculator.cmbStrikePrice
							.getEditor().getEditorComponent();
					// setDocument swaps in a new document, so the typed text is saved first and
					// written back afterwards.
					String typed = editor.getText();
					editor.setDocument(new ValueFormatter(
									7, 6L, 2));
					editor.setText(typed);
				} else {
					this.calculator.strikeTyped = false;
				}
			}
		} catch (Exception e) {
			DFNLogger.debug(OptionCalculator.class, e.getMessage());
		}
	}
}
