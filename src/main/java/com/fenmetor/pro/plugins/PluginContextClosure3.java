/*
 * Walks the list of plugin names in order and hands the context's loadPlugins the bean stored
 * under each name in pluginBeans.
 */
package com.fenmetor.pro.plugins;

import com.fenmetor.pro.plugins.beans.PluginBean;
import com.fenmetor.pro.shared.DFNLogger;

import java.util.Iterator;
import java.util.List;

class PluginContextClosure3 implements Runnable {
	final PluginContext context;
	final List pluginfNamesACSA;
	
	PluginContextClosure3(PluginContext context, List list) {
		this.context = context;
		this.pluginfNamesACSA = list;
	}
	
	@Override
	public void run() {
		Iterator iterator = this.pluginfNamesACSA.iterator();
		do {
			if (!iterator.hasNext()) {
				return;
			}
			String string = (String)iterator.next();
			// Per-name try: an exception is logged with the plugin name and does not stop the
			// remaining loads.
			try {
				this.context.loadPlugins(this.context.pluginBeans.get(string));
			} catch (Exception e) {
				DFNLogger.error(PluginContext.class, "Error in load plugin -" + string, e);
			}
		} while (true);
	}
}
