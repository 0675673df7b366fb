/*
 * Color listener that copies each color chosen in the combo box into the filter's aboveFilterColor
 * field.
 */
package com.fenmetor.pro.ui.tnsfilter;

import com.fenmetor.pro.ui.shared.DfnColorComboBox;
import com.fenmetor.pro.ui.shared.DfnColorComboBox.ColorChangeListener;

import java.awt.Color;

class TNSFilterClosure implements ColorChangeListener {

    final TNSFilter tnsFilter;

    TNSFilterClosure(TNSFilter tnsFilter){
        this.tnsFilter = tnsFilter;

    }

    @Override
    public void colorChanged(DfnColorComboBox source, Color newColor) {
        // Any exception from the assignment is swallowed, and the previous color stays.
        try {
            this.tnsFilter.aboveFilterColor = newColor;
        } catch (Exception ex) {
        }
    }

}
