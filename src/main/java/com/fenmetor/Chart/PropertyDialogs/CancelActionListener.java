/*
 * Cancels the properties dialog, undoing the style edits that the selection listeners already
 * applied to the indicator and the graph.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.jidesoft.dialog.StandardDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
    final IndicatorPropertiesDialog owner;

    CancelActionListener(IndicatorPropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.setDialogResult(StandardDialog.RESULT_CANCELLED);
        // Reapplies the cosmetics snapshot taken in the dialog constructor and then redraws. Mode
        // 2 also removes the indicator from the graph before the dialog closes.
        owner.indicator.setPlotCosmetics(owner.plotProperties);
        owner.graph.dynamicChangeCustomIndicator(owner.indicator);
        if (owner.dialogMode == 2) {
            owner.graph.deleteGivenCP(owner.indicator);
        }
        owner.setVisible(false);
        owner.dispose();
    }
}
