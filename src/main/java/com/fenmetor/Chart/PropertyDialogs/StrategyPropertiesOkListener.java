/*
 * Moves the strategy dialog's inputs into the strategy data manager in a fixed order, then
 * recalculates and redraws. Every numeric field is parsed with the boxed number constructors, so
 * text that does not parse ends the method with a NumberFormatException. That exception becomes an
 * error dialog, and the strategy dialog stays open. Settings stored before the failing field keep
 * their new values.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.BackTesting.PositionSizeType;
import com.fenmetor.pro.shared.Language;
import com.jidesoft.dialog.StandardDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK-button handler for the strategy dialog: copies every field into the strategy data manager,
 * recomputes strategy records and closes as affirmed.
 */
class StrategyPropertiesOkListener implements ActionListener {
   final StrategyPropertiesDialog dialog;

   StrategyPropertiesOkListener(StrategyPropertiesDialog dialog) {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent event) {
      try {
         if (this.dialog.positionLimitCheckBox.isSelected()) {
            // The limit is parsed only when the box is ticked, so the field's text is ignored
            // otherwise; the flag itself is stored in both cases.
            this.dialog.stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().setEntryLimit(new Integer(this.dialog.entryLimitField.getText()));
         }

         this.dialog.stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().setPositionLimited(this.dialog.positionLimitCheckBox.isSelected());
         // Fixed shares reads one field, while dollar mode also stores the round-off and minimum
         // quantity values.
         if (this.dialog.fixedSharesButton.isSelected()) {
            this.dialog.stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().setTradeSizeType(PositionSizeType.FixedShares);
            this.dialog.stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().setTradeSize(new Double(this.dialog.fixedSharesSizeField.getText()));
         } else {
            this.dialog.stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().setTradeSizeType(PositionSizeType.Dollars);
            this.dialog.stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().setTradeSize(new Double(this.dialog.perTradeSizeField.getText()));
            this.dialog.stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().setShareRoundOffValue(new Double(this.dialog.roundOffField.getText()));
            this.dialog.stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().setShareMinimumQuantity(new Double(this.dialog.minimumQuantityField.getText()));
         }

         double commission = 0.0D;
         if (this.dialog.commissionPerTradeButton.isSelected()) {
            commission = new Double(this.dialog.commissionField.getText());
         } else {
            // Trade size was stored above, so this uses the new value: a rate of 0.05 with a trade
            // size of 1000 stores 50.0.
            commission = new Double(this.dialog.commissionField.getText()) * this.dialog.stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().getTradeSize();
         }

         this.dialog.stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().setCommission(commission);
         this.dialog.stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().setCommissionPerTrade(this.dialog.commissionPerTradeButton.isSelected());
         double slippage = 0.0D;
         if (this.dialog.slippagePerTradeButton.isSelected()) {
            slippage = new Double(this.dialog.slippageField.getText());
         } else {
            // Scaled the same way as commission, so 0.01 with a trade size of 1000 stores 10.0.
            slippage = new Double(this.dialog.slippageField.getText()) * this.dialog.stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().getTradeSize();
         }

         this.dialog.stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().setSlippage(slippage);
         this.dialog.stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().setSlippagePerTrade(this.dialog.slippagePerTradeButton.isSelected());
         this.dialog.stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().setInitialCapital(new Double(this.dialog.initialCapitalField.getText()));
         this.dialog.stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().setInterestRate(new Double(this.dialog.interestRateField.getText()));
         // Records are recomputed only after every setting is stored, then the chart is redrawn
         // from them.
         this.dialog.stockGraph.GDMgr.recalculateStrategyRecords(this.dialog.stockGraph);
         this.dialog.stockGraph.reDrawAll();
         this.dialog.setDialogResult(StandardDialog.RESULT_AFFIRMED);
         this.dialog.setVisible(false);
         this.dialog.dispose();
      } catch (NumberFormatException e) {
         // The parent chart frame is passed as the plugin whose screen the error dialog is centred
         // on.
         ErrorDialog.showEasyDialog(this.dialog.stockGraph.getInternalFrame().getParentChartFrame(), Language.getString("ES_CHECK_VALUES_AGAIN"));
      }

   }
}
