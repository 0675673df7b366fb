package com.fenmetor.pro.ui.menubar;

/**
 * A WatchlistRootNode subtype whose only constructor is private, so only this class can create
 * instances.
 */
class MenuBarDerivedItem extends WatchlistRootNode {

	final TopMenuBar owner;

	private MenuBarDerivedItem(TopMenuBar owner) {
		super(owner);
		this.owner = owner;
	}

}
