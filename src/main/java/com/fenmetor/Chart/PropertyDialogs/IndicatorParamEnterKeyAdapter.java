package com.fenmetor.Chart.PropertyDialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTable;

/**
 * Enter in the parameter table ends the edit in progress and saves like the OK button.
 */
class IndicatorParamEnterKeyAdapter extends KeyAdapter {
    final IndicatorFormatDialog dialog;

    IndicatorParamEnterKeyAdapter(IndicatorFormatDialog dialog) {
        this.dialog = dialog;
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.VK_ENTER) {
            return;
        }
        JTable table = (JTable) e.getSource();
        // The cell edit is stopped first so the typed value reaches the model before OK reads it.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        // Consumed so the table does not also act on Enter by moving the selection down a row.
        e.consume();
        dialog.okButton.doClick();
    }
}
