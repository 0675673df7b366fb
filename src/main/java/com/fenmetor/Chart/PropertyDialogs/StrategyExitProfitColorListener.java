/*
 * Copies the exit profit colour chooser's colour into the profitable-trade colour of the Exit_Sell
 * or Exit_Cover style, as picked by exitTypeCombo, then redraws the graph.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ELIndicators.CustomStrategy;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class StrategyExitProfitColorListener implements ItemListener {
    final StrategyEditorDialog dialog;

    StrategyExitProfitColorListener(StrategyEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        Color selectedColor = this.dialog.exitProfitColorChooser.getSelectedColor();
        // Index 0 selects Exit_Sell; any other index selects Exit_Cover.
        if (this.dialog.exitTypeCombo.getSelectedIndex() == 0) {
            this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Sell).setProfitableTradeColor(selectedColor);
        } else {
            this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Cover).setProfitableTradeColor(selectedColor);
        }

        this.dialog.graph.dynamicChangeCustomIndicator(this.dialog.strategy);
    }
}
