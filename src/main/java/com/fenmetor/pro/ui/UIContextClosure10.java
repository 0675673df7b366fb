/*
 * Handles a close request on the main frame. With more than one screen it opens a
 * CloseWindowsDialog centred on screen 0. Otherwise it asks a yes/no logout question, and on yes
 * it logs out through Authenticator and destroys the context.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.core.Authenticator;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.jidesoft.dialog.JideOptionPane;

import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

class UIContextClosure10 extends WindowAdapter {
   final UIContext context;
   final JFrame frame;

   UIContextClosure10(UIContext context, JFrame frame) {
      this.context = context;
      this.frame = frame;
   }

   public void windowClosing(WindowEvent event) {
      if (this.context.screenCount > 1) {
         CloseWindowsDialog dialog = new CloseWindowsDialog(this.context, this.frame, 0);
         Point center = SharedMethods.getScreenCenterPoint(0);
         // Subtracts half the dialog size from the centre point, for example centre (960,540) with
         // a 400x200 dialog gives location (760,440).
         dialog.setLocation(center.x - dialog.getWidth() / 2, center.y - dialog.getHeight() / 2);
         dialog.setVisible(true);
         dialog.toFront();
      } else {
         Object[] options = new Object[]{Language.getString("YES"), Language.getString("NO")};
         // "YES" is the default button.
         int choice = JideOptionPane.showOptionDialog(this.frame, Language.getString("LOGOUT_MSG"), Language.getString("EXIT"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, (Icon)null, options, options[0]);
         // Index 0 is "YES"; "NO" (1) or closing the dialog (-1) does nothing here.
         if (choice == 0) {
            Authenticator.getSharedInstance().logout();
            this.context.destroy();
         }
      }

   }
}
