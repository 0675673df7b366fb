/*
 * Closes the selected window tab and the active chart, unless the shared workspace is read-only,
 * in which case it shows the FEATURE_NOT_SUPPORT message instead.
 */
package com.fenmetor.prochart;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ChartFrameClosure31 implements ActionListener {
   final ChartFrame frame;

   ChartFrameClosure31(ChartFrame frame) {
      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      if(!SharedMethods.isReadOnlySharedWorkspace()) {
         // The selected tab is taken from the static windowTabs and removed before
         // closeActiveChart runs.
         ChartFrame.windowTabs.removeTab(ChartFrame.windowTabs.getSelectedComponent());
         this.frame.closeActiveChart();
      } else {
         JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
      }

   }
}
