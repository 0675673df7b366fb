/*
 * Ends the whole JVM with status 0 when the exit button of the profile-update dialog is pressed.
 */
package com.fenmetor.pro.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitButtonListener implements ActionListener {
   final UIContextClosure15 closure;

   ExitButtonListener(UIContextClosure15 closure) {
      this.closure = closure;
   }

   public void actionPerformed(ActionEvent event) {
      System.exit(0);
   }
}
