/*
 * Listener for the turnover check box. Checking it makes the four turnover fields (from, to,
 * above, below) editable; unchecking it clears and locks them.
 */
package com.fenmetor.pro.ui.tnsfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TNSFilterClosure5 implements ActionListener {

    final TNSFilter tnsFilter;

    TNSFilterClosure5(TNSFilter tnsFilter){
        this.tnsFilter = tnsFilter;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.tnsFilter.turnoverCheckBox.isSelected()) {
            this.tnsFilter.turnoverFromTextField.setEditable(true);
            this.tnsFilter.turnoverToTextField.setEditable(true);
            this.tnsFilter.turnoverAboveTextField.setEditable(true);
            this.tnsFilter.turnoverBelowTextField.setEditable(true);
        } else {
            // Text is cleared before editing is disabled, so an unchecked turnover filter keeps no
            // leftover values in any of the four fields.
            this.tnsFilter.turnoverFromTextField.setText(null);
            this.tnsFilter.turnoverToTextField.setText(null);
            this.tnsFilter.turnoverAboveTextField.setText(null);
            this.tnsFilter.turnoverBelowTextField.setText(null);
            this.tnsFilter.turnoverFromTextField.setEditable(false);
            this.tnsFilter.turnoverToTextField.setEditable(false);
            this.tnsFilter.turnoverAboveTextField.setEditable(false);
            this.tnsFilter.turnoverBelowTextField.setEditable(false);
        }
    }

}
