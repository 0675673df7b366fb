/*
 * Action listener on the expiry combo that stores the selected index in expiryIndex and tracks
 * whether the value was typed. An empty list sets expiryTyped. A negative index marks typed text
 * and attaches the calculator's keyListener to the editor. A listed choice clears the flag and
 * calls selectExpiry.
 */
package com.fenmetor.optioncalculator;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionCalculatorClosure5 implements ActionListener {
	final OptionCalculator calculator;

	OptionCalculatorClosure5(OptionCalculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			if (this.calculator.cmbDaysUntilExpiration.getModel()
					.getSize() > 0) {
				this.calculator.expiryIndex =
						this.calculator.cmbDaysUntilExpiration
								.getSelectedIndex();
				if (this.calculator.expiryIndex < 0) {
					this.calculator.expiryTyped = true;
					this.calculator.cmbDaysUntilExpiration.getEditor()
							.getEditorComponent().addKeyListener(
									this.calculator.keyListener);
				} else {
					// Index 0 also gets the keyListener on its editor before selectExpiry runs,
					// while choosing index 2 only calls selectExpiry(2).
					if (this.calculator.expiryIndex == 0) {
						this.calculator.cmbDaysUntilExpiration
								.getEditor().getEditorComponent()
								.addKeyListener(
										this.calculator.keyListener);
					}
					this.calculator.expiryTyped = false;
					this.calculator.selectExpiry(
							this.calculator.expiryIndex);
				}
			} else {
				this.calculator.expiryTyped = true;
			}
		} catch (Exception e) {
			DFNLogger.debug(OptionCalculator.class, e.getMessage());
		}
	}
}
