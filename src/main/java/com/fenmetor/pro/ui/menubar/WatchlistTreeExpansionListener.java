/*
 * Repacks the watchlist menu's popup whenever a tree inside it expands or collapses, so the popup
 * resizes to fit the tree. Any error is logged instead of thrown.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.DFNLogger;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

class WatchlistTreeExpansionListener implements TreeExpansionListener {

	final TopMenuBar menuBar;

	WatchlistTreeExpansionListener(TopMenuBar menuBar) {
		this.menuBar = menuBar;
	}

	@Override
	public void treeExpanded(TreeExpansionEvent event) {
		try {
			menuBar.watchlistMenu.getPopupMenu().pack();
		}catch (Exception d) {
			DFNLogger.error(this.getClass(), "", d);
		}
	}

	@Override
	public void treeCollapsed(TreeExpansionEvent event) {
		try {
			menuBar.watchlistMenu.getPopupMenu().pack();
		}catch (Exception d) {
			DFNLogger.error(this.getClass(), "", d);
		}
	}

}
