/*
 * Closes a StrategyPropertiesDialog when its action fires, reading none of its fields.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.jidesoft.dialog.StandardDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel-button handler: closes the strategy dialog as cancelled and writes nothing back.
 */
class StrategyPropertiesCancelListener implements ActionListener {
   final StrategyPropertiesDialog dialog;

   StrategyPropertiesCancelListener(StrategyPropertiesDialog dialog) {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent event) {
      // The result is set before hiding, so it is already in place when the dialog stops being
      // visible.
      this.dialog.setDialogResult(StandardDialog.RESULT_CANCELLED);
      this.dialog.setVisible(false);
      this.dialog.dispose();
   }
}
