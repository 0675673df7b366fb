package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.ninjatrader.NinjaSocketServer;

class NinjaServerStartRunnable implements Runnable{
	
	final JClosure16 owner;

	NinjaServerStartRunnable(JClosure16 owner) {
		this.owner = owner;
	}

	/**
	 * Starting is skipped when the server is already open, so repeated clicks do not start it
	 * twice.
	 */
	@Override
	public void run() {
		if(NinjaSocketServer.getNinjaSocketServer().isSocketServerClosed())
			NinjaSocketServer.getNinjaSocketServer().startServer();
	}
}
