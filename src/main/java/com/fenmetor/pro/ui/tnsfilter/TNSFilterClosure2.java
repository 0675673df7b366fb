/*
 * Color listener that copies each color chosen in the combo box into the filter's belowFilterColor
 * field.
 */
package com.fenmetor.pro.ui.tnsfilter;

import com.fenmetor.pro.ui.shared.DfnColorComboBox;
import com.fenmetor.pro.ui.shared.DfnColorComboBox.ColorChangeListener;

import java.awt.Color;

class TNSFilterClosure2 implements ColorChangeListener{

    final TNSFilter tnsFilter;

    TNSFilterClosure2(TNSFilter tnsFilter){
        this.tnsFilter = tnsFilter;
    }

    @Override    
    public void colorChanged(DfnColorComboBox source, Color newColor) {
        // Any exception from the assignment is swallowed, and the previous color stays.
        try {
            this.tnsFilter.belowFilterColor = newColor;
        } catch (Exception ex) {
        }
    }
}
