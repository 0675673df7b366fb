/*
 * Forwards every change to the commission field's document (an insert, a removal or an attribute
 * change) to the owning TransactionDialog's updateTotalValue.
 */
package com.fenmetor.portfoliosimulator;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Recomputes the total value whenever the commission changes.
 */
class CommissionDocumentListener implements DocumentListener {

    /**
     * The dialog whose total is refreshed; set once in the constructor.
     */
    final TransactionDialog dialog;

    CommissionDocumentListener(TransactionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        dialog.updateTotalValue();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        dialog.updateTotalValue();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        dialog.updateTotalValue();
    }
}
