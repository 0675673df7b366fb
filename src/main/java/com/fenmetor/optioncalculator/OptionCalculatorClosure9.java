/*
 * Action listener on typeCombo that copies the selected ComboItem2's value into optionTypeIndex
 * and triggers no further call.
 */
package com.fenmetor.optioncalculator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionCalculatorClosure9 implements ActionListener {
   final OptionCalculator calculator;

   OptionCalculatorClosure9(OptionCalculator calculator) {
      this.calculator = calculator;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      ComboItem2 selectedItem = (ComboItem2) this.calculator.typeCombo.getSelectedItem();
      this.calculator.optionTypeIndex = selectedItem.getValue();
   }
}
