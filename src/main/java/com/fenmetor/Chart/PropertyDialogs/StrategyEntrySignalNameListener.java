/*
 * Stores the showEntrySignalName check box state in the Entry_Buy or Entry_Short style, as picked
 * by entryTypeCombo, and redraws the strategy on the graph.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ELIndicators.CustomStrategy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StrategyEntrySignalNameListener implements ActionListener {
    final StrategyEditorDialog dialog;

    StrategyEntrySignalNameListener(StrategyEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        boolean selected = this.dialog.showEntrySignalName.isSelected();
        // Index 0 selects Entry_Buy; any other index selects Entry_Short.
        if (this.dialog.entryTypeCombo.getSelectedIndex() == 0) {
            this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Buy).setShowSignalName(selected);
        } else {
            this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Short).setShowSignalName(selected);
        }

        this.dialog.graph.dynamicChangeCustomIndicator(this.dialog.strategy);
    }
}
