/*
 * Switches the active chart's prices to the ADJUST_WITHOUT_CD adjustment by handing that method to
 * GraphToolBar.applyPriceAdjustment together with the owning toolbar. In a read-only shared
 * workspace it only shows a localized "feature not supported" message.
 */
package com.fenmetor.prochart;

import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.PriceAdjustmentMethod;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class AdjustExceptCashDividendsListener implements ActionListener {
    final GraphToolBar owner;

    AdjustExceptCashDividendsListener(GraphToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The read-only check comes first, so a read-only shared workspace never reaches the
        // adjustment; the message dialog is parented to the current frame.
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            GraphToolBar.applyPriceAdjustment(this.owner, ChartConstants.PriceAdjustmentMethod.ADJUST_WITHOUT_CD);
            return;
        }
        JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
    }
}
