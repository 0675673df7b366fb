/*
 * Writes the connectEntryToExit check box into the strategy's Entry_Buy or Entry_Short style,
 * picked by entryTypeCombo, then redraws the strategy on the graph at once.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ELIndicators.CustomStrategy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StrategyConnectEntryToExitListener implements ActionListener {
    final StrategyEditorDialog dialog;

    StrategyConnectEntryToExitListener(StrategyEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        boolean selected = this.dialog.connectEntryToExit.isSelected();
        // Index 0 of entryTypeCombo maps to Entry_Buy; any other index maps to Entry_Short.
        if (this.dialog.entryTypeCombo.getSelectedIndex() == 0) {
            this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Buy).setConnectEntryToExit(selected);
        } else {
            this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Short).setConnectEntryToExit(selected);
        }

        this.dialog.graph.dynamicChangeCustomIndicator(this.dialog.strategy);
    }
}
