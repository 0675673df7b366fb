/*
 * Action listener that ignores the event and always calls the calculator's printCalculator.
 */
package com.fenmetor.optioncalculator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionCalculatorClosure3 implements ActionListener {
	final OptionCalculator calculator;

	OptionCalculatorClosure3(OptionCalculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.calculator.printCalculator();
	}
}
