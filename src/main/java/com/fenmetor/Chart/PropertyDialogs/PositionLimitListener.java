/*
 * Keeps the entry limit field usable only while the position limit checkbox is ticked, which is
 * also the only case where StrategyPropertiesOkListener reads that field.
 */
package com.fenmetor.Chart.PropertyDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PositionLimitListener implements ActionListener {
   final StrategyPropertiesDialog dialog;

   PositionLimitListener(StrategyPropertiesDialog dialog) {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent event) {
      if (this.dialog.positionLimitCheckBox.isSelected()) {
         this.dialog.entryLimitField.setEnabled(true);
      } else {
         this.dialog.entryLimitField.setEnabled(false);
      }

   }
}
