/*
 * Enables the indicators tab's Format and Remove buttons together while that table has at least
 * one selected row, and disables both when it has none.
 */
package com.fenmetor.Chart.easyAT;

import javax.swing.JButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Selection in the indicators table: Format and Remove are usable while rows are selected.
 */
class FormatAnalysisTechniquesWindowClosure7 implements ListSelectionListener {
    final FormatAnalysisTechniquesWindow window;
    final JButton formatButton;
    final JButton removeButton;

    FormatAnalysisTechniquesWindowClosure7(FormatAnalysisTechniquesWindow window, JButton formatButton, JButton removeButton) {
        this.window = window;
        this.formatButton = formatButton;
        this.removeButton = removeButton;
    }

    /**
     * Uses the table's full current selection rather than the event's range, so an empty selection
     * disables both buttons.
     */
    public void valueChanged(ListSelectionEvent e) {
        boolean selected = window.table.getSelectedRows().length > 0;
        formatButton.setEnabled(selected);
        removeButton.setEnabled(selected);
    }
}
