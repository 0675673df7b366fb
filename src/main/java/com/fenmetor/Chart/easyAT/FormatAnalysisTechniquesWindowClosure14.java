/*
 * Opens one StrategyEditorDialog for each applied strategy. It iterates over a copy of the list,
 * so a change to the list while a dialog is open does not break the loop. It then fires a data
 * change so the strategies table shows any edits.
 */
package com.fenmetor.Chart.easyAT;

import com.fenmetor.Chart.ELIndicators.CustomStrategy;
import com.fenmetor.Chart.PropertyDialogs.StrategyEditorDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Format All button of the strategies tab: opens the editor of every applied strategy in turn.
 */
class FormatAnalysisTechniquesWindowClosure14 implements ActionListener {
    final FormatAnalysisTechniquesWindow window;

    FormatAnalysisTechniquesWindowClosure14(FormatAnalysisTechniquesWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        for (CustomStrategy strategy : new ArrayList<CustomStrategy>(window.appliedStrategies)) {
            new StrategyEditorDialog(strategy, window.stockGraph, 1, window);
        }
        window.strategyTableModel.fireTableDataChanged();
    }
}
