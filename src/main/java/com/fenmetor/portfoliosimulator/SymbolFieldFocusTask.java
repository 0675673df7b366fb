package com.fenmetor.portfoliosimulator;

/**
 * Puts the keyboard focus in the symbol field once the new transaction dialog is shown.
 */
class SymbolFieldFocusTask implements Runnable {

    final TransactionDialog dialog;

    SymbolFieldFocusTask(TransactionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Focus requests are refused while the field is not yet visible and displayable.
        dialog.symbolSearch.getSearchField().requestFocusInWindow();
    }
}
