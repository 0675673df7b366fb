/*
 * Copies the net-change check box state into the line study options on each click, then calls
 * PropertyDialogFactory.dynamicChangeObjectProperties with the line, its clone and the graph so
 * the change shows at once.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.LineStudies.LineStudy;
import com.fenmetor.Chart.LineStudies.LineStudyOptions;
import com.fenmetor.Chart.StockGraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class NetChangeToggle implements ActionListener {
   final JCheckBox netChange;
   final LineStudyOptions lso;
   final LineStudy line;
   final LineStudy lineClone;
   final StockGraph gr;

   NetChangeToggle(JCheckBox netChange, LineStudyOptions lso, LineStudy line, LineStudy lineClone, StockGraph gr) {
      this.netChange = netChange;
      this.lso = lso;
      this.line = line;
      this.lineClone = lineClone;
      this.gr = gr;
   }

   public void actionPerformed(ActionEvent e) {
      boolean fixedAngle = this.netChange.isSelected();
      // The options are updated before the properties call, so that call sees the new net-change
      // flag.
      this.lso.setNetChange(fixedAngle);
      PropertyDialogFactory.dynamicChangeObjectProperties(this.line, this.lineClone, this.gr);
   }
}
