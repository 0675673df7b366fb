package com.fenmetor.Chart.PropertyDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel-button handler: closes the strategy dialog with result -1 and writes nothing back.
 */
class StrategyPropertiesCancelListener implements ActionListener {
   final StrategyPropertiesDialog dialog;

   StrategyPropertiesCancelListener(StrategyPropertiesDialog dialog) {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent event) {
      this.dialog.setDialogResult(-1);
      this.dialog.setVisible(false);
      this.dialog.dispose();
   }
}
