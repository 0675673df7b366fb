/*
 * Listener for the price check box. Checking it makes the four price fields (from, to, above,
 * below) editable; unchecking it clears and locks them.
 */
package com.fenmetor.pro.ui.tnsfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TNSFilterClosure3 implements ActionListener{

    final TNSFilter tnsFilter;

    TNSFilterClosure3(TNSFilter tnsFilter){
        this.tnsFilter = tnsFilter;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.tnsFilter.priceCheckBox.isSelected()) {
            this.tnsFilter.priceFromTextField.setEditable(true);
            this.tnsFilter.priceToTextField.setEditable(true);
            this.tnsFilter.priceAboveTextField.setEditable(true);
            this.tnsFilter.priceBelowTextField.setEditable(true);
        } else {
            // Text is cleared before editing is disabled, so an unchecked price filter keeps no
            // leftover values in any of the four fields.
            this.tnsFilter.priceFromTextField.setText(null);
            this.tnsFilter.priceToTextField.setText(null);
            this.tnsFilter.priceAboveTextField.setText(null);
            this.tnsFilter.priceBelowTextField.setText(null);
            this.tnsFilter.priceFromTextField.setEditable(false);
            this.tnsFilter.priceToTextField.setEditable(false);
            this.tnsFilter.priceAboveTextField.setEditable(false);
            this.tnsFilter.priceBelowTextField.setEditable(false);
        }
    }
}
