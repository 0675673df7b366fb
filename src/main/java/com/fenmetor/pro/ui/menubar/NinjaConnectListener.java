/*
 * Menu action that starts the Ninja socket server on a new background thread and then updates the
 * menu bar's server status.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NinjaConnectListener implements ActionListener{
	
	final TopMenuBar menuBar;

	NinjaConnectListener(TopMenuBar menuBar) {
		this.menuBar = menuBar;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			new Thread(new NinjaServerStartRunnable(this)).start();
			// The status is updated right after the thread starts; it does not wait for the server
			// to actually come up.
			menuBar.updateNinjaSocketServerStatus(false);
		} catch (Exception ex) {
			DFNLogger.error(TopMenuBar.class, "NT_CONNECT... ", ex);
		}
		
		
	}
	

}
