/*
 * Toggles the split pane divider. In left-to-right layouts it moves between the minimum location
 * and 0.2 of the pane; in right-to-left layouts it moves between the maximum location and 0.8.
 */
package com.fenmetor.prochart;

import com.fenmetor.pro.shared.Language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//toggles the split pane divider between its edge and the default position
class ChartFrameClosure3 implements ActionListener {
   final ChartFrame frame;

   ChartFrameClosure3(ChartFrame frame) {
      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      if(Language.isLTR()) {
         if(this.frame.splitPane.getDividerLocation() == this.frame.splitPane.getMinimumDividerLocation()) {
            // The double overload is a proportion of the pane's extent less the divider size. With
            // a 1000 pixel pane and a 10 pixel divider, 0.2 gives 198 pixels.
            this.frame.splitPane.setDividerLocation(0.2D);
         } else {
            this.frame.splitPane.setDividerLocation(this.frame.splitPane.getMinimumDividerLocation());
         }
      } else if(this.frame.splitPane.getDividerLocation() == this.frame.splitPane.getMaximumDividerLocation()) {
         this.frame.splitPane.setDividerLocation(0.8D);
      } else {
         this.frame.splitPane.setDividerLocation(this.frame.splitPane.getMaximumDividerLocation());
      }

   }
}
