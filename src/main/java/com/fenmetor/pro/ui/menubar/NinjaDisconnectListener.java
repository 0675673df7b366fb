/*
 * Menu action that disconnects the shared Ninja socket server and then updates the menu bar's
 * server status.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.ninjatrader.NinjaSocketServer;
import com.fenmetor.pro.shared.DFNLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NinjaDisconnectListener implements ActionListener{
	
	final TopMenuBar menuBar;

	NinjaDisconnectListener(TopMenuBar menuBar) {
		this.menuBar = menuBar;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			
			NinjaSocketServer.getNinjaSocketServer().disconnect();
			// If disconnect throws, this line is skipped because control jumps to the catch, so
			// the status stays as it was.
			menuBar.updateNinjaSocketServerStatus(true);
		} catch (Exception ex) {
			DFNLogger.error(TopMenuBar.class, "NT_DISCONNECT... ", ex);
		}
		
	}
	

}
