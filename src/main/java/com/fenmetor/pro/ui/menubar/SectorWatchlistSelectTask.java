/*
 * Deferred task that passes the chosen watchlists, together with a title, key and options map, to
 * a plugin acting as a multi-watchlist selection listener. A failed cast or any error in the
 * callback is logged and swallowed.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.shared.watchlistselectiondialog.MultiWatchlistSelectionListener;

import java.util.Hashtable;
import java.util.Map;

class SectorWatchlistSelectTask implements Runnable{

	final TopMenuBar menuBar;
	final AbstractPlugin plugin;
	final Hashtable watchlists;
	final String title;
	final String key;
	final Map options;

	/**
	 * Only the references are kept, so changes made to the maps before the task runs are seen by
	 * it.
	 */
	SectorWatchlistSelectTask(TopMenuBar menuBar, AbstractPlugin plugin, Hashtable watchlists, String title, String key, Map options){
		this.menuBar = menuBar;
		this.plugin = plugin;
		this.watchlists = watchlists;
		this.title = title;
		this.key = key;
		this.options = options;
	}
	
	@Override
	public void run() {
		try {
			((MultiWatchlistSelectionListener)this.plugin).watchlistSelected(this.watchlists, this.title, this.key, this.options);
		}catch (Exception d) {
			DFNLogger.error(this.getClass(), "", d);
		}
	}

}
