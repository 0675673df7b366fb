/*
 * Enables a volume panel's Specify label and text field only while its number-of-days combo has
 * the item keyed OTHER selected, so a custom day count can be typed.
 */
package com.fenmetor.offlinescanner.propertypanels;

import com.fenmetor.pro.shared.KeyValue;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class VolumeNoOfDaysListener implements ItemListener{
	
	final VolumePanel panel;
	
	VolumeNoOfDaysListener(VolumePanel panel){
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent ie) {
		// Only SELECTED events act; the DESELECTED event for the old item is ignored.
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
