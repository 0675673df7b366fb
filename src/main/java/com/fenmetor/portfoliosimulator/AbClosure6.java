package com.fenmetor.portfoliosimulator;

import com.jidesoft.combobox.MultilineStringComboBox;

/**
 * The memo box of the transaction dialog, whose drop-down edits a text of several lines.
 */
class AbClosure6 extends MultilineStringComboBox {

    final TransactionDialog dialog;

    /**
     * Holds the owning dialog; the multi-line editing comes from the base combo.
     */
    AbClosure6(TransactionDialog dialog) {
        this.dialog = dialog;
    }
}
