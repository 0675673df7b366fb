/*
 * Hides the window that contains the continue button when the button is pressed, which dismisses
 * the profile-update dialog built by UIContextClosure15 without ending the application.
 */
package com.fenmetor.pro.ui;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

class ContinueButtonListener implements ActionListener {
   final JButton continueButton;
   final UIContextClosure15 closure;

   ContinueButtonListener(UIContextClosure15 closure, JButton continueButton) {
      this.closure = closure;
      this.continueButton = continueButton;
   }

   public void actionPerformed(ActionEvent event) {
      // getWindowAncestor gives null when the button is not inside any window, so the check skips
      // hiding in that case.
      Window window = SwingUtilities.getWindowAncestor(this.continueButton);
      if (window != null) {
         window.setVisible(false);
      }

   }
}
