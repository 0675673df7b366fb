package com.fenmetor.fairvaluecalculator;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Attached to each spinner in FairValueCalculatorUI. The UI reference is kept, but verify does not
 * use it.
 */
class FieldInputVerifier extends InputVerifier {
	final FairValueCalculatorUI calculatorUI;

	FieldInputVerifier(FairValueCalculatorUI uI) {
		this.calculatorUI = uI;
	}

	// Rejects only text that fails to parse as a number; any other failure lets the input pass
	public boolean verify(JComponent input) {
		JTextField tf = (JTextField) input;
		try {
			Double.parseDouble(tf.getText());
			return true;
		} catch (NumberFormatException e) {
			return false;
		} catch (Exception e) {
			return true;
		}
	}
}
