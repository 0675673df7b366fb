/*
 * Listens to the price and quantity documents. On any insert, removal or attribute change it calls
 * update, which refreshes the dialog's total value.
 */
package com.fenmetor.portfoliosimulator;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Recomputes the total value and the commission whenever the price or the quantity changes.
 */
class PriceQuantityDocumentListener implements DocumentListener {

    final TransactionDialog dialog;

    PriceQuantityDocumentListener(TransactionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        update();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        update();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        update();
    }

    /**
     * Both refreshes run on every event, and the commission is recomputed after the total.
     */
    private void update() {
        dialog.updateTotalValue();
        dialog.recalculateCommission();
    }
}
