/*
 * An action listener for the normal trades checkbox. It unticks the special trades box whenever
 * normal is ticked, and records the chosen trade type in spTrFilterType.
 */
package com.fenmetor.pro.ui.tnsfilter;

import com.fenmetor.pro.datastore.TimeAndSalesConstants.TRADE_FILTER_TYPE;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RealtimeFilterPanelClosure9 implements ActionListener {
	final RealtimeFilterPanel panel;
	
	RealtimeFilterPanelClosure9(final RealtimeFilterPanel realtimefilterpnl) {
		panel = realtimefilterpnl;
		}
	
	 @Override
	 public void actionPerformed(ActionEvent e) {
         if (panel.normalTradesCheckBox.isSelected()) {
        	 // Unticking the other box in code fires no action event, so the special trades
        	 // listener stays silent and the type is set right here.
        	 panel.specialTradesCheckBox.setSelected(false);
        	 panel.spTrFilterType = TRADE_FILTER_TYPE.NORMAL;
         } else {
             // NONE is stored only when both boxes end up unticked.
             if (!panel.specialTradesCheckBox.isSelected()) {
            	 panel.spTrFilterType = TRADE_FILTER_TYPE.NONE;
             }
         }
         panel.setMatchAnyRadioButton();
     }	
}
