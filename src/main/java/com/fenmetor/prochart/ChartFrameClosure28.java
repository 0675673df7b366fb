/*
 * Applies the default chart template for the active graph's mode to that graph's frame, but only
 * outside a read-only shared workspace; inside one it just shows the localized FEATURE_NOT_SUPPORT
 * message over the current frame.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.ChartLayoutData;
import com.fenmetor.Chart.LayoutFactory;
import com.fenmetor.Chart.Template.ChartTemplateStore;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

//for apply default template menu
class ChartFrameClosure28 implements ActionListener {
   final ChartFrame frame;

   ChartFrameClosure28(ChartFrame frame) {
      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      if(!SharedMethods.isReadOnlySharedWorkspace()) {
         // [0] is the template name, [1] its layout data
         Object[] defaultTemplate = ChartTemplateStore.getDefaultTempltForMode(this.frame.activeGraph.getGraph().getMode());
         // A null result means no default template exists for this mode, and then nothing is
         // loaded and no message is shown.
         if(defaultTemplate != null) {
            LayoutFactory.loadTemplate(this.frame.activeGraph.getGraphFrame(), (ChartLayoutData)defaultTemplate[1], (String)defaultTemplate[0]);
         }
      } else {
         JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
      }

   }
}
