/*
 * Turns a button press into a call to dialog.cancel(), so how the dialog closes stays with
 * TransactionDialog; the listener holds only the dialog it was built with.
 */
package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the dialog without saving.
 */
class TransactionCancelListener implements ActionListener {

    final TransactionDialog dialog;

    TransactionCancelListener(TransactionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.cancel();
    }
}
