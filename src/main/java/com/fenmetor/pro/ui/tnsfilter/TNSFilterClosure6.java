/*
 * Listener for the symbol check box. Checking it makes txtSymbol editable and enables the symbol
 * search box; unchecking it clears txtSymbol and disables both.
 */
package com.fenmetor.pro.ui.tnsfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TNSFilterClosure6 implements ActionListener {


    final TNSFilter tnsFilter;

    TNSFilterClosure6(TNSFilter tnsFilter){
        this.tnsFilter = tnsFilter;

    }


    @Override
    public void actionPerformed(ActionEvent e) {

        if (this.tnsFilter.chkSymbol.isSelected()) {
            this.tnsFilter.txtSymbol.setEditable(true);
            this.tnsFilter.symbolSearchUI.setEnableDisable(true);
        } else {
            // The text is cleared first, so no typed symbol remains once the filter is off.
            this.tnsFilter.txtSymbol.setText(null);
            this.tnsFilter.txtSymbol.setEditable(false);
            this.tnsFilter.symbolSearchUI.setEnableDisable(false);
        }

    }
}
