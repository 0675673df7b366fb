package com.fenmetor.portfoliosimulator;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Releases the symbol the dialog subscribed to when its frame closes without having released it.
 */
class TransactionDialogCloseListener extends InternalFrameAdapter {

    final TransactionDialog dialog;

    TransactionDialogCloseListener(TransactionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void internalFrameClosed(InternalFrameEvent e) {
        // The stock is checked for null first, because there is no symbol key to release without
        // one; the unsubscribed flag stops a second release.
        if (!TransactionDialog.isUnsubscribed(dialog) && TransactionDialog.getStock(dialog) != null) {
            SymbolSubscriber.unSubscribeSymbol(TransactionDialog.getStock(dialog).getSymbolKey());
        }
    }
}
