/*
 * Key listener that consumes typed characters other than digits and character codes 8 and 46. AWT
 * key-typed events carry key code VK_UNDEFINED, so that last test normally holds.
 */
package com.fenmetor.optioncalculator;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class OptionCalculatorClosure8 extends KeyAdapter {
   final OptionCalculator calculator;

   OptionCalculatorClosure8(OptionCalculator calculator) {
      this.calculator = calculator;
   }

   @Override
   public void keyTyped(KeyEvent event) {
      if(!Character.isDigit(event.getKeyChar()) && (int)event.getKeyChar() != 8 && (int)event.getKeyChar() != 46 && event.getKeyCode() == KeyEvent.VK_UNDEFINED) {
         event.consume();
      }

   }
}
