/*
 * An action listener for the special trades checkbox. It keeps that box and the normal trades box
 * mutually exclusive and records in spTrFilterType which trade type is chosen, if any.
 */
package com.fenmetor.pro.ui.tnsfilter;

import com.fenmetor.pro.datastore.TimeAndSalesConstants.TRADE_FILTER_TYPE;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RealtimeFilterPanelClosure8 implements ActionListener {
	final RealtimeFilterPanel panel;
	
	RealtimeFilterPanelClosure8(final RealtimeFilterPanel realtimefilterpnl) {
		panel = realtimefilterpnl;
		}
	
	   @Override
	   public void actionPerformed(ActionEvent e) {
           if (panel.specialTradesCheckBox.isSelected()) {
        	   // setSelected does not fire action events, so the normal trades listener does not
        	   // run here; the filter type is set directly instead.
        	   panel.normalTradesCheckBox.setSelected(false);
        	   panel.spTrFilterType = TRADE_FILTER_TYPE.SPECIAL;
           } else {
               // The type goes back to NONE only when neither box is ticked.
               if (!panel.normalTradesCheckBox.isSelected()) {
            	   panel.spTrFilterType = TRADE_FILTER_TYPE.NONE;
               }
           }
           panel.setMatchAnyRadioButton();
       }	
}
