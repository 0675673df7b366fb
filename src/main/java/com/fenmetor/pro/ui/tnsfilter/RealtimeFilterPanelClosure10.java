/*
 * A colour combo box listener that hands the chosen colour to the panel as the colour for values
 * above the threshold.
 */
package com.fenmetor.pro.ui.tnsfilter;

import com.fenmetor.pro.ui.shared.DfnColorComboBox;
import com.fenmetor.pro.ui.shared.DfnColorComboBox.ColorChangeListener;

import java.awt.Color;

class RealtimeFilterPanelClosure10 implements ColorChangeListener {
	final RealtimeFilterPanel panel;
	
	RealtimeFilterPanelClosure10(final RealtimeFilterPanel realtimefilterpnl) {
		panel = realtimefilterpnl;
		}
	
	@Override
	public void colorChanged(final DfnColorComboBox comboBox, final Color selectedColor) {
    	
    	// Any Exception from the panel is caught and not rethrown, so this callback returns
    	// normally to the combo box.
    	try {
    		
    		panel.setAboveFilterColor(selectedColor);
		} catch (Exception e) {
			
		}	
	}

}
