/*
 * Action listener for methodCombo. It copies the selected ComboItem2's value into methodIndex,
 * then passes that index to selectCalcMethod, so the field is updated before the method switch
 * runs.
 */
package com.fenmetor.optioncalculator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionCalculatorClosure10 implements ActionListener {
	final OptionCalculator calculator;

	OptionCalculatorClosure10(OptionCalculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		ComboItem2 selectedItem = (ComboItem2) this.calculator.methodCombo.getSelectedItem();
		this.calculator.methodIndex = selectedItem.getValue();
		this.calculator.selectCalcMethod(this.calculator.methodIndex);
	}
}
