/*
 * Copies the percentage-change check box state into the line study options on each click, then
 * calls PropertyDialogFactory.dynamicChangeObjectProperties with the line, its clone and the graph
 * so the change shows at once.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.LineStudies.LineStudy;
import com.fenmetor.Chart.LineStudies.LineStudyOptions;
import com.fenmetor.Chart.StockGraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class PercentageChangeToggle implements ActionListener {
   final JCheckBox percentageChange;
   final LineStudyOptions lso;
   final LineStudy line;
   final LineStudy lineClone;
   final StockGraph gr;

   PercentageChangeToggle(JCheckBox percentageChange, LineStudyOptions lso, LineStudy line, LineStudy lineClone, StockGraph gr) {
      this.percentageChange = percentageChange;
      this.lso = lso;
      this.line = line;
      this.lineClone = lineClone;
      this.gr = gr;
   }

   public void actionPerformed(ActionEvent e) {
      boolean fixedAngle = this.percentageChange.isSelected();
      // The options are updated before the properties call, so that call sees the new
      // percentage-change flag.
      this.lso.setPercentageChange(fixedAngle);
      PropertyDialogFactory.dynamicChangeObjectProperties(this.line, this.lineClone, this.gr);
   }
}
