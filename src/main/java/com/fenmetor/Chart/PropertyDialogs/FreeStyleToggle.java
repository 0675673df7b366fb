/*
 * Sets the line's free-style flag from the check box, then calls
 * PropertyDialogFactory.dynamicChangeObjectProperties with the clone first and the line second.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.LineStudies.LineStudy;
import com.fenmetor.Chart.StockGraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class FreeStyleToggle implements ActionListener {
   final LineStudy line;
   final JCheckBox check;
   final LineStudy lineClone;
   final StockGraph gr;

   FreeStyleToggle(LineStudy line, JCheckBox check, LineStudy lineClone, StockGraph gr) {
      this.line = line;
      this.check = check;
      this.lineClone = lineClone;
      this.gr = gr;
   }

   public void actionPerformed(ActionEvent e) {
      // The other listeners here branch on this flag to decide whether to read the line's index
      // array or to convert its stored times.
      this.line.setFreeStyle(this.check.isSelected());
      PropertyDialogFactory.dynamicChangeObjectProperties(this.lineClone, this.line, this.gr);
   }
}
