/*
 * Copies the bar-count check box state into the line study options on each click, then calls
 * PropertyDialogFactory.dynamicChangeObjectProperties with the line, its clone and the graph, so
 * the change is applied at once.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.LineStudies.LineStudy;
import com.fenmetor.Chart.LineStudies.LineStudyOptions;
import com.fenmetor.Chart.StockGraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class BarCountToggle implements ActionListener {
   final JCheckBox barCount;
   final LineStudyOptions lso;
   final LineStudy line;
   final LineStudy lineClone;
   final StockGraph gr;

   BarCountToggle(JCheckBox barCount, LineStudyOptions lso, LineStudy line, LineStudy lineClone, StockGraph gr) {
      this.barCount = barCount;
      this.lso = lso;
      this.line = line;
      this.lineClone = lineClone;
      this.gr = gr;
   }

   public void actionPerformed(ActionEvent e) {
      boolean fixedAngle = this.barCount.isSelected();
      // The options object is changed before the properties call, so that call sees the new flag.
      this.lso.setBarCount(fixedAngle);
      PropertyDialogFactory.dynamicChangeObjectProperties(this.line, this.lineClone, this.gr);
   }
}
