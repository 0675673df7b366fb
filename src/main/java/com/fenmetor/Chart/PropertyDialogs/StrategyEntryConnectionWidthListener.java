/*
 * Parses the line width selected in the list that fired the event. It stores that width as the
 * connection line width of the Entry_Buy or Entry_Short style, picked by entryTypeCombo, and
 * redraws the graph.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ELIndicators.CustomStrategy;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class StrategyEntryConnectionWidthListener implements ListSelectionListener {
    final StrategyEditorDialog dialog;

    StrategyEntryConnectionWidthListener(StrategyEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        Object selectedValue = ((JList) event.getSource()).getSelectedValue();
        if (this.dialog.entryTypeCombo.getSelectedIndex() == 0) {
            // The list item must be a numeric String; for example, "2" becomes 2.0f. With no
            // selection the value is null, and parseFloat throws.
            this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Buy).setConnectionLineWidth(Float.parseFloat((String) selectedValue));
        } else {
            this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Short).setConnectionLineWidth(Float.parseFloat((String) selectedValue));
        }

        this.dialog.graph.dynamicChangeCustomIndicator(this.dialog.strategy);
    }
}
