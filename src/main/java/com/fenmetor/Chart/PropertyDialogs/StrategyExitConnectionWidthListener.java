/*
 * Parses the line width selected in the list that fired the event. It stores that width as the
 * connection line width of the Exit_Sell or Exit_Cover style, picked by exitTypeCombo, and redraws
 * the graph.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ELIndicators.CustomStrategy;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class StrategyExitConnectionWidthListener implements ListSelectionListener {
    final StrategyEditorDialog dialog;

    StrategyExitConnectionWidthListener(StrategyEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        Object selectedValue = ((JList) event.getSource()).getSelectedValue();
        if (this.dialog.exitTypeCombo.getSelectedIndex() == 0) {
            // The list item must be a numeric String; for example, "3" becomes 3.0f. With no
            // selection the value is null, and parseFloat throws.
            this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Sell).setConnectionLineWidth(Float.parseFloat((String) selectedValue));
        } else {
            this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Cover).setConnectionLineWidth(Float.parseFloat((String) selectedValue));
        }

        this.dialog.graph.dynamicChangeCustomIndicator(this.dialog.strategy);
    }
}
