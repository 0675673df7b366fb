/*
 * Sets whether the line uses the user default from the check box, then calls
 * PropertyDialogFactory.dynamicChangeObjectProperties with the clone first and the line second.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.LineStudies.LineStudy;
import com.fenmetor.Chart.StockGraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class UserDefaultToggle implements ActionListener {
   final LineStudy line;
   final JCheckBox useUserDefaultBox;
   final LineStudy lineClone;
   final StockGraph gr;

   UserDefaultToggle(LineStudy line, JCheckBox useUserDefaultBox, LineStudy lineClone, StockGraph gr) {
      this.line = line;
      this.useUserDefaultBox = useUserDefaultBox;
      this.lineClone = lineClone;
      this.gr = gr;
   }

   public void actionPerformed(ActionEvent e) {
      // The flag is set on the line itself, not the clone, before the properties call reads them.
      this.line.setUsingUserDefault(this.useUserDefaultBox.isSelected());
      PropertyDialogFactory.dynamicChangeObjectProperties(this.lineClone, this.line, this.gr);
   }
}
