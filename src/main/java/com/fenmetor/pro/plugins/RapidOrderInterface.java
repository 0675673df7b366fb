/*
 * Callback that receives a watchlist row's symbol selection, with select and fire-event flags.
 */
package com.fenmetor.pro.plugins;

import com.fenmetor.symbolsearch.SymbolSearchObject;

public interface RapidOrderInterface {
	public void fireWachlistRowSelection(SymbolSearchObject symbolSearchObject, boolean select, boolean fireEvent);
}
