/*
 * Enables or disables a panel's Specify label and text field as its number-of-days combo changes,
 * so a typed day count can be entered only while the item keyed OTHER is selected.
 */
package com.fenmetor.offlinescanner.propertypanels;

import com.fenmetor.pro.shared.KeyValue;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BreakOutsNoOfDaysListener implements ItemListener{
	
	final BreakOutsPanel panel;
	
	BreakOutsNoOfDaysListener(BreakOutsPanel panel){
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent ie) {
		// Only SELECTED events act; the DESELECTED event for the previous item is ignored.
		if (ie.getStateChange() == ItemEvent.SELECTED){
			String sSelection = (String)((KeyValue)panel.cmbNoOfDays.getSelectedItem()).getKey();
			if (sSelection.equals("OTHER")){
				panel.lblSpecify.setEnabled(true);
				panel.txtSpecify.setEnabled(true);
			}else{
				panel.lblSpecify.setEnabled(false);
				panel.txtSpecify.setEnabled(false);
			}
		}
	}
}
