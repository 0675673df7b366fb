package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the transaction and clears the form for another one.
 */
class TransactionAddAnotherListener implements ActionListener {

    final TransactionDialog dialog;

    TransactionAddAnotherListener(TransactionDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The event is not read; saving and clearing are left to the dialog's submitAndClear.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.submitAndClear();
    }
}
