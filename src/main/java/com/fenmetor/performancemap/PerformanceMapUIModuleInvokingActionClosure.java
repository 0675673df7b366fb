/*
 * Opens a new plugin window for the action's plugin ID, passing the action's sso value, and adds
 * the opened plugin's name as a tag through GoogleAnalyticsUpdater.
 */
package com.fenmetor.performancemap;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;

class PerformanceMapUIModuleInvokingActionClosure implements Runnable {
	private final PerformanceMapUI.ModuleInvokingAction action;

	PerformanceMapUIModuleInvokingActionClosure(PerformanceMapUI.ModuleInvokingAction moduleInvokingAction) {
		action = moduleInvokingAction;
	}

	@Override
	public void run() {
		AbstractPlugin plugin = null;
		try {
			// Nothing happens when sso is null. Any exception, including one from a null plugin
			// returned by openNewPluginWindow, is logged instead of thrown.
			if (action.sso != null) {
				plugin = action.ui.plugin.openNewPluginWindow(action.plug.getPluginBean().getPluginID(), action.sso);
				GoogleAnalyticsUpdater.getSharedInstance().addTag(plugin.getPluginName());
			}
		} catch (Exception e) {
			DFNLogger.error(PerformanceMapUI.ModuleInvokingAction.class, "", e);
		}
	}
}
