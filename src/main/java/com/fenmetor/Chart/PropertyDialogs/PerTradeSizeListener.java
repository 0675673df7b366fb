/*
 * Enables or disables, as a group, the dollar-mode trade size inputs of a StrategyPropertiesDialog
 * to follow the per-trade-size button. The group is the amount, round-off and minimum quantity
 * fields and their labels.
 */
package com.fenmetor.Chart.PropertyDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerTradeSizeListener implements ActionListener {
   final StrategyPropertiesDialog dialog;

   PerTradeSizeListener(StrategyPropertiesDialog dialog) {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent event) {
      // This is the same set of fields that StrategyPropertiesOkListener reads only in dollar mode.
      if (this.dialog.perTradeSizeButton.isSelected()) {
         // The state comes from the button, not from the event source, so any control sharing this
         // listener gives the same result.
         this.dialog.dollarLabel.setEnabled(true);
         this.dialog.perTradeSizeField.setEnabled(true);
         this.dialog.roundDownLabel.setEnabled(true);
         this.dialog.roundOffField.setEnabled(true);
         this.dialog.sharesUnitsLabel.setEnabled(true);
         this.dialog.minimumQuantityLabel.setEnabled(true);
         this.dialog.minimumQuantityField.setEnabled(true);
      } else {
         this.dialog.dollarLabel.setEnabled(false);
         this.dialog.perTradeSizeField.setEnabled(false);
         this.dialog.roundDownLabel.setEnabled(false);
         this.dialog.roundOffField.setEnabled(false);
         this.dialog.sharesUnitsLabel.setEnabled(false);
         this.dialog.minimumQuantityLabel.setEnabled(false);
         this.dialog.minimumQuantityField.setEnabled(false);
      }

   }
}
