/*
 * Menu action that shows the trade password dialog, which is looked up in the shared UI context
 * under the key "ChangeTradePassword".
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.trade.ITradeDependancyRemoval;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class ChangePasswordListener implements ActionListener{
	
	final TopMenuBar menuBar;

	ChangePasswordListener(TopMenuBar menuBar) {
		this.menuBar = menuBar;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		ITradeDependancyRemoval comp = UIContext.getSharedInstance().getTradeComponents("ChangeTradePassword");
		// The click does nothing when no component is registered under that key. The cast needs
		// the registered component to be a JDialog.
		if(comp != null){
			((JDialog)comp).setVisible(true);
		}
	}
}
