/*
 * Copies the entry unprofitable colour chooser's colour into the unprofitable-trade colour of the
 * Entry_Buy or Entry_Short style, as picked by entryTypeCombo, then redraws the graph.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ELIndicators.CustomStrategy;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class StrategyEntryUnprofitColorListener implements ItemListener {
    final StrategyEditorDialog dialog;

    StrategyEntryUnprofitColorListener(StrategyEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        Color selectedColor = this.dialog.entryUnprofitColorChooser.getSelectedColor();
        // Index 0 selects Entry_Buy; any other index selects Entry_Short.
        if (this.dialog.entryTypeCombo.getSelectedIndex() == 0) {
            this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Buy).setUnprofitableTradeColor(selectedColor);
        } else {
            this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Short).setUnprofitableTradeColor(selectedColor);
        }

        this.dialog.graph.dynamicChangeCustomIndicator(this.dialog.strategy);
    }
}
