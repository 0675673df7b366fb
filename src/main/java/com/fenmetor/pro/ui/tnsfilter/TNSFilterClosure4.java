/*
 * Listener for the volume check box. Checking it makes the four volume fields (from, to, above,
 * below) editable; unchecking it clears and locks them.
 */
package com.fenmetor.pro.ui.tnsfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TNSFilterClosure4 implements ActionListener{

    final TNSFilter tnsFilter;

    TNSFilterClosure4(TNSFilter tnsFilter){
        this.tnsFilter = tnsFilter;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.tnsFilter.volumeCheckBox.isSelected()) {
            this.tnsFilter.volumeFromTextField.setEditable(true);
            this.tnsFilter.volumeToTextField.setEditable(true);
            this.tnsFilter.volumeAboveTextField.setEditable(true);
            this.tnsFilter.volumeBelowTextField.setEditable(true);
        } else {
            // Text is cleared before editing is disabled, so an unchecked volume filter keeps no
            // leftover values in any of the four fields.
            this.tnsFilter.volumeFromTextField.setText(null);
            this.tnsFilter.volumeToTextField.setText(null);
            this.tnsFilter.volumeAboveTextField.setText(null);
            this.tnsFilter.volumeBelowTextField.setText(null);
            this.tnsFilter.volumeFromTextField.setEditable(false);
            this.tnsFilter.volumeToTextField.setEditable(false);
            this.tnsFilter.volumeAboveTextField.setEditable(false);
            this.tnsFilter.volumeBelowTextField.setEditable(false);
        }
    }
}
