/*
 * An action listener that enables the symbols button only while the symbols checkbox is ticked,
 * and then has the panel update its match-any radio button.
 */
package com.fenmetor.pro.ui.tnsfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RealtimeFilterPanelClosure7 implements ActionListener {
	final RealtimeFilterPanel panel;
	
	RealtimeFilterPanelClosure7(final RealtimeFilterPanel realtimefilterpnl) {
		panel = realtimefilterpnl;
		}
	
	 @Override
	 public void actionPerformed(ActionEvent e) {
         if (panel.chkSymbols.isSelected()) {
        	 panel.symbolsButton.setEnabled(true);
         } else {
        	 panel.symbolsButton.setEnabled(false);
         }
         panel.setMatchAnyRadioButton();
     }	
}
