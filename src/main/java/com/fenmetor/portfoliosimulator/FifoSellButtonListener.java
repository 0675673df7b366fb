package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the FIFO selling panel, where the sold quantity is split over the bought lots.
 */
class FifoSellButtonListener implements ActionListener {

    final TransactionDialog dialog;

    FifoSellButtonListener(TransactionDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The event is not read; every trigger makes the same call on the owning dialog.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.showFifoSellPanel();
    }
}
