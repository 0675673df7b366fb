/*
 * An action listener for the price checkbox. When the box is checked it makes the four price bound
 * fields editable; when unchecked it empties them and locks them. Either way it then asks the
 * panel to update its match-any radio button.
 */
package com.fenmetor.pro.ui.tnsfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RealtimeFilterPanelClosure3 implements ActionListener {
	final RealtimeFilterPanel panel;
	
	RealtimeFilterPanelClosure3(final RealtimeFilterPanel realtimefilterpnl) {
		panel = realtimefilterpnl;
		}
	
	 @Override
	 public void actionPerformed(ActionEvent e) {
         if (panel.priceCheckBox.isSelected()) {
             panel.priceFromTextField.setEditable(true);
             panel.priceToTextField.setEditable(true);
             panel.priceAboveTextField.setEditable(true);
             panel.priceBelowTextField.setEditable(true);
         } else {
             // The fields are emptied before they are locked, so no old bound stays in a field the
             // user can no longer change.
             panel.priceFromTextField.setText(null);
             panel.priceToTextField.setText(null);
             panel.priceAboveTextField.setText(null);
             panel.priceBelowTextField.setText(null);
             panel.priceFromTextField.setEditable(false);
             panel.priceToTextField.setEditable(false);
             panel.priceAboveTextField.setEditable(false);
             panel.priceBelowTextField.setEditable(false);
         }
         panel.setMatchAnyRadioButton();
     }	
	
}
