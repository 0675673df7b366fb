package com.fenmetor.Chart.PropertyDialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTable;

/**
 * Enter in the input table ends the edit in progress and saves like the OK button.
 */
class StrategyParamEnterKeyAdapter extends KeyAdapter {
    final StrategyEditorDialog dialog;

    StrategyParamEnterKeyAdapter(StrategyEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyPressed(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.VK_ENTER) {
            return;
        }
        JTable table = (JTable) event.getSource();
        // Stopping the editor commits the typed value to the model before the OK handler reads the
        // table's data.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        // The key is consumed so the table's own Enter binding does not also act on it.
        event.consume();
        this.dialog.okButton.doClick();
    }
}
