/*
 * Writes the connectExitToEntry check box into the Exit_Sell or Exit_Cover style, picked by
 * exitTypeCombo, then redraws the strategy on the graph.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ELIndicators.CustomStrategy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StrategyConnectExitToEntryListener implements ActionListener {
    final StrategyEditorDialog dialog;

    StrategyConnectExitToEntryListener(StrategyEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        boolean selected = this.dialog.connectExitToEntry.isSelected();
        // Index 0 maps to Exit_Sell; any other index maps to Exit_Cover.
        if (this.dialog.exitTypeCombo.getSelectedIndex() == 0) {
            // Exit styles keep this choice in the same connect-entry-to-exit flag that entry
            // styles use.
            this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Sell).setConnectEntryToExit(selected);
        } else {
            this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Cover).setConnectEntryToExit(selected);
        }

        this.dialog.graph.dynamicChangeCustomIndicator(this.dialog.strategy);
    }
}
