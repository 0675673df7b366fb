/*
 * An action listener for the turnover checkbox. Ticking it makes the four turnover bound fields
 * editable, and unticking it clears them and makes them read-only. After either branch, the panel
 * updates its match-any radio button.
 */
package com.fenmetor.pro.ui.tnsfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RealtimeFilterPanelClosure5 implements ActionListener {
	final RealtimeFilterPanel panel;
	
	RealtimeFilterPanelClosure5(final RealtimeFilterPanel realtimefilterpnl) {
		panel = realtimefilterpnl;
		}
	
	
    @Override
    public void actionPerformed(final ActionEvent e) {
        if (panel.turnoverCheckBox.isSelected()) {
        	panel.turnoverFromTextField.setEditable(true);
        	panel.turnoverToTextField.setEditable(true);
        	panel.turnoverAboveTextField.setEditable(true);
        	panel.turnoverBelowTextField.setEditable(true);
        } else {
        	// The text is removed while the fields are still editable, so no earlier turnover
        	// bound is kept once they are locked.
        	panel.turnoverFromTextField.setText(null);
        	panel.turnoverToTextField.setText(null);
        	panel.turnoverAboveTextField.setText(null);
        	panel.turnoverBelowTextField.setText(null);
        	panel.turnoverFromTextField.setEditable(false);
        	panel.turnoverToTextField.setEditable(false);
        	panel.turnoverAboveTextField.setEditable(false);
        	panel.turnoverBelowTextField.setEditable(false);
        }
        panel.setMatchAnyRadioButton();
    }	
}
