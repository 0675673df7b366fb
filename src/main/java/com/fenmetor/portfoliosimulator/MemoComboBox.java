package com.fenmetor.portfoliosimulator;

import com.jidesoft.combobox.MultilineStringComboBox;

/**
 * The memo box of the transaction dialog, whose drop-down edits a text of several lines.
 */
class MemoComboBox extends MultilineStringComboBox {

    /**
     * Set once in the constructor and never changed, since it is final.
     */
    final TransactionDialog dialog;

    MemoComboBox(TransactionDialog dialog) {
        this.dialog = dialog;
    }
}
