/*
 * Stores the showExitSignalName check box state in the Exit_Sell or Exit_Cover style, as picked by
 * exitTypeCombo, and redraws the strategy on the graph.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ELIndicators.CustomStrategy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StrategyExitSignalNameListener implements ActionListener {
    final StrategyEditorDialog dialog;

    StrategyExitSignalNameListener(StrategyEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        boolean selected = this.dialog.showExitSignalName.isSelected();
        // Index 0 selects Exit_Sell; any other index selects Exit_Cover.
        if (this.dialog.exitTypeCombo.getSelectedIndex() == 0) {
            this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Sell).setShowSignalName(selected);
        } else {
            this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Cover).setShowSignalName(selected);
        }

        this.dialog.graph.dynamicChangeCustomIndicator(this.dialog.strategy);
    }
}
