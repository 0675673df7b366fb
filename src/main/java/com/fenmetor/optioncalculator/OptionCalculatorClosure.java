/*
 * Action listener that ignores the event and always calls the calculator's calculate method.
 */
package com.fenmetor.optioncalculator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionCalculatorClosure implements ActionListener {
	final OptionCalculator calculator;

	OptionCalculatorClosure(OptionCalculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.calculator.calculate();
	}
}
