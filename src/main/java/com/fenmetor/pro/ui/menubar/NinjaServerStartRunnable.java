/*
 * Background task that starts the shared Ninja socket server only when it reports itself closed,
 * so a connect while it is already open does nothing.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.ninjatrader.NinjaSocketServer;

class NinjaServerStartRunnable implements Runnable{
	
	final NinjaConnectListener owner;

	NinjaServerStartRunnable(NinjaConnectListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if(NinjaSocketServer.getNinjaSocketServer().isSocketServerClosed())
			NinjaSocketServer.getNinjaSocketServer().startServer();
	}
}
