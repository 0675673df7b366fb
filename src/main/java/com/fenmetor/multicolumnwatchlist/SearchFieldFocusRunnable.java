/*
 * Focuses the shared symbol search field; the mediator queues this with invokeLater once it
 * creates the cell.
 */
package com.fenmetor.multicolumnwatchlist;

class SearchFieldFocusRunnable implements Runnable {
	final WatchlistMediator controller;

	SearchFieldFocusRunnable(WatchlistMediator owner) {
		this.controller = owner;
	}

	@Override
	public void run() {
		controller.sharedSymbolSearchCell.getSearchField().requestFocus();
	}
}
