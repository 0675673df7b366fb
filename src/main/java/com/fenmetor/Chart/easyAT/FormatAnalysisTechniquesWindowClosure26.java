/*
 * Enables the paint bars tab's Format and Remove buttons together while that table has at least
 * one selected row, and disables both when it has none.
 */
package com.fenmetor.Chart.easyAT;

import javax.swing.JButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Selection in the paint bars table: Format and Remove are usable while rows are selected.
 */
class FormatAnalysisTechniquesWindowClosure26 implements ListSelectionListener {
    final FormatAnalysisTechniquesWindow window;
    final JButton formatButton;
    final JButton removeButton;

    FormatAnalysisTechniquesWindowClosure26(FormatAnalysisTechniquesWindow window, JButton formatButton, JButton removeButton) {
        this.window = window;
        this.formatButton = formatButton;
        this.removeButton = removeButton;
    }

    /**
     * Reads the whole current selection, not the event's range, so clearing the table after a
     * removal also disables both buttons.
     */
    public void valueChanged(ListSelectionEvent e) {
        boolean selected = window.paintBarTable.getSelectedRows().length > 0;
        formatButton.setEnabled(selected);
        removeButton.setEnabled(selected);
    }
}
