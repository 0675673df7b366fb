/*
 * A colour combo box listener that hands the chosen colour to the panel as the colour for values
 * below the threshold.
 */
package com.fenmetor.pro.ui.tnsfilter;

import com.fenmetor.pro.ui.shared.DfnColorComboBox;
import com.fenmetor.pro.ui.shared.DfnColorComboBox.ColorChangeListener;

import java.awt.Color;

class RealtimeFilterPanelClosure11 implements ColorChangeListener {
	final RealtimeFilterPanel panel;
	
	RealtimeFilterPanelClosure11(final RealtimeFilterPanel realtimefilterpnl) {
		panel = realtimefilterpnl;
		}
	
	@Override
	public void colorChanged(final DfnColorComboBox comboBox, final Color selectedColor) {
    	
    	// Any Exception raised while the colour is applied stops here and does not reach the combo
    	// box.
    	try {
    		panel.setBelowFilterColor(selectedColor);
		} catch (Exception e) {
			
		}	
	}

}
