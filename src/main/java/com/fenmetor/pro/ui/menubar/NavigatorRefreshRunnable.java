/*
 * Deferred task that asks a navigator plugin to refresh its UI. The sidebar toggle queues it after
 * it flips the navigator's pane.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.plugins.AbstractPlugin;

class NavigatorRefreshRunnable implements Runnable{
	
	final SideBarToggleListener owner;
	final AbstractPlugin plugin;
	
	NavigatorRefreshRunnable(SideBarToggleListener owner, AbstractPlugin navigator){
		this.owner = owner;
		this.plugin = navigator;
	}

	@Override
	public void run() {
		plugin.updateUI();
	}
}
