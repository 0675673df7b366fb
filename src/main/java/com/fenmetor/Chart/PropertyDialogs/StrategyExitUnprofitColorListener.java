/*
 * Copies the exit unprofitable colour chooser's colour into the unprofitable-trade colour of the
 * Exit_Sell or Exit_Cover style, as picked by exitTypeCombo, then redraws the graph.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ELIndicators.CustomStrategy;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class StrategyExitUnprofitColorListener implements ItemListener {
    final StrategyEditorDialog dialog;

    StrategyExitUnprofitColorListener(StrategyEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        Color selectedColor = this.dialog.exitUnprofitColorChooser.getSelectedColor();
        // Index 0 selects Exit_Sell; any other index selects Exit_Cover.
        if (this.dialog.exitTypeCombo.getSelectedIndex() == 0) {
            this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Sell).setUnprofitableTradeColor(selectedColor);
        } else {
            this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Cover).setUnprofitableTradeColor(selectedColor);
        }

        this.dialog.graph.dynamicChangeCustomIndicator(this.dialog.strategy);
    }
}
