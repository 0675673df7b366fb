/*
 * An action listener for the volume checkbox. When the box is ticked it unlocks the four volume
 * bound fields; when unticked it empties and locks them. In both cases it then has the panel
 * update its match-any radio button.
 */
package com.fenmetor.pro.ui.tnsfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RealtimeFilterPanelClosure4 implements ActionListener {
	final RealtimeFilterPanel panel;
	
	RealtimeFilterPanelClosure4(final RealtimeFilterPanel realtimefilterpnl) {
		panel = realtimefilterpnl;
		}
	
	 @Override
	 public void actionPerformed(ActionEvent e) {
         if (panel.volumeCheckBox.isSelected()) {
             panel.volumeFromTextField.setEditable(true);
             panel.volumeToTextField.setEditable(true);
             panel.volumeAboveTextField.setEditable(true);
             panel.volumeBelowTextField.setEditable(true);
         } else {
             // Clearing comes before locking, so a bound entered earlier cannot stay hidden in a
             // read-only field.
             panel.volumeFromTextField.setText(null);
             panel.volumeToTextField.setText(null);
             panel.volumeAboveTextField.setText(null);
             panel.volumeBelowTextField.setText(null);
             panel.volumeFromTextField.setEditable(false);
             panel.volumeToTextField.setEditable(false);
             panel.volumeAboveTextField.setEditable(false);
             panel.volumeBelowTextField.setEditable(false);
         }
         panel.setMatchAnyRadioButton();
	 }
}
