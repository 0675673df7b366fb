/*
 * Sets the chart frame's arrangeMode to 3 and then calls tileWindows, keeping the assignment ahead
 * of the tiling call. In a read-only shared workspace neither happens, and the FEATURE_NOT_SUPPORT
 * message is shown.
 */
package com.fenmetor.prochart;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ChartFrameClosure7 implements ActionListener {
   final ChartFrame frame;

   ChartFrameClosure7(ChartFrame frame) {
      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      if(!SharedMethods.isReadOnlySharedWorkspace()) {
         this.frame.arrangeMode = 3;
         this.frame.tileWindows();
      } else {
         JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
      }

   }
}
