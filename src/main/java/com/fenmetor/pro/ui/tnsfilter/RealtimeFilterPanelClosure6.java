/*
 * An action listener for the time checkbox. Ticking it unlocks the four time bound fields;
 * unticking it empties and locks them. Every click then turns on the overlay of all four fields
 * and has the panel update its match-any radio button.
 */
package com.fenmetor.pro.ui.tnsfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RealtimeFilterPanelClosure6 implements ActionListener {
	final RealtimeFilterPanel panel;
	
	RealtimeFilterPanelClosure6(final RealtimeFilterPanel realtimefilterpnl) {
		panel = realtimefilterpnl;
		}
	
	 @Override
	 public void actionPerformed(ActionEvent e) {
		 
         if (panel.chkTime.isSelected()) {
        	 panel.timeFromTextField.setEditable(true);
        	 panel.timeToTextField.setEditable(true);
        	 panel.timeAboveTextField.setEditable(true);
        	 panel.timeBelowTextField.setEditable(true);
         } else {
        	 // The fields are emptied before being locked, so no stale time bound is left in them.
        	 panel.timeFromTextField.setText(null);
        	 panel.timeToTextField.setText(null);
        	 panel.timeAboveTextField.setText(null);
        	 panel.timeBelowTextField.setText(null);
        	 panel.timeFromTextField.setEditable(false);
        	 panel.timeToTextField.setEditable(false);
        	 panel.timeAboveTextField.setEditable(false);
        	 panel.timeBelowTextField.setEditable(false);
         }
         
           // The overlays are shown after either branch, whether the fields were just unlocked or
           // just cleared.
           panel.timeFromTextField.setOverlayVisible(true);
           panel.timeToTextField.setOverlayVisible(true);
           panel.timeAboveTextField.setOverlayVisible(true);
           panel.timeBelowTextField.setOverlayVisible(true);
         
         panel.setMatchAnyRadioButton();
     }	
}
