/*
 * Key filter that decides in keyPressed whether a stroke is blocked and keeps that choice in
 * suppressKey, so keyTyped and keyReleased consume the same stroke. keyReleased then clears the
 * flag for the next key. Every press, blocked or not, sets expiryTyped.
 */
package com.fenmetor.optioncalculator;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class OptionCalculatorClosure6 extends KeyAdapter {
   final OptionCalculator calculator;
   boolean suppressKey = false;

   OptionCalculatorClosure6(OptionCalculator calculator) {
      this.calculator = calculator;
   }

   @Override
   public void keyPressed(KeyEvent event) {
      // A digit such as 5 with key code VK_5 passes and is let through; a letter fails here and is
      // blocked for press, typed and release.
      if(Character.isDigit(event.getKeyChar()) || (int)event.getKeyChar() == 8 || (int)event.getKeyChar() == 45 || event.getKeyCode() == KeyEvent.VK_UNDEFINED) {
         // Undefined, equals and shift key codes are still blocked even when their character passed.
         if(event.getKeyCode() == KeyEvent.VK_UNDEFINED || event.getKeyCode() == KeyEvent.VK_EQUALS || event.getKeyCode() == KeyEvent.VK_SHIFT) {
            this.suppressKey = true;
            event.consume();
         } else {
            this.suppressKey = false;
         }
      } else {
         this.suppressKey = true;
         event.consume();
      }

      this.calculator.expiryTyped = true;
   }

   @Override
   public void keyTyped(KeyEvent event) {
      if(this.suppressKey) {
         event.consume();
      }

   }

   @Override
   public void keyReleased(KeyEvent event) {
      if(this.suppressKey) {
         event.consume();
      }

      this.suppressKey = false;
   }
}
