/*
 * Forwards each button action to dialog.submit(), so the saving and closing stay with
 * TransactionDialog; one listener serves the one dialog passed to its constructor.
 */
package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the transaction and closes the dialog.
 */
class TransactionOkListener implements ActionListener {

    final TransactionDialog dialog;

    TransactionOkListener(TransactionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.submit();
    }
}
