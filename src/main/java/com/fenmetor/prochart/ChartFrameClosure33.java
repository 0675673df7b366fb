/*
 * Hands off to the chart frame's closeAllTabs unless the shared workspace is read-only; in that
 * case only the localized FEATURE_NOT_SUPPORT message is shown over the current frame.
 */
package com.fenmetor.prochart;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ChartFrameClosure33 implements ActionListener {
   final ChartFrame frame;

   ChartFrameClosure33(ChartFrame frame) {
      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      if(!SharedMethods.isReadOnlySharedWorkspace()) {
         this.frame.closeAllTabs();
      } else {
         JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
      }

   }
}
