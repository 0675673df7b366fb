/*
 * Copies the entry profit colour chooser's colour into the profitable-trade colour of the
 * Entry_Buy or Entry_Short style, as picked by entryTypeCombo, then redraws the graph.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ELIndicators.CustomStrategy;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class StrategyEntryProfitColorListener implements ItemListener {
    final StrategyEditorDialog dialog;

    StrategyEntryProfitColorListener(StrategyEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        Color selectedColor = this.dialog.entryProfitColorChooser.getSelectedColor();
        // Index 0 selects Entry_Buy; any other index selects Entry_Short.
        if (this.dialog.entryTypeCombo.getSelectedIndex() == 0) {
            this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Buy).setProfitableTradeColor(selectedColor);
        } else {
            this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Short).setProfitableTradeColor(selectedColor);
        }

        this.dialog.graph.dynamicChangeCustomIndicator(this.dialog.strategy);
    }
}
