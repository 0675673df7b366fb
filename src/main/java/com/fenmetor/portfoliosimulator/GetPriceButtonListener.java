package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fills in the share price of the chosen symbol on the transaction date.
 */
class GetPriceButtonListener implements ActionListener {

    final TransactionDialog dialog;

    GetPriceButtonListener(TransactionDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The event is not read; each press makes the same call on the dialog.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.fetchPriceForDate();
    }
}
