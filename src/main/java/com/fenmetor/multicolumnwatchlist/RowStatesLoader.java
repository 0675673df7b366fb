/*
 * Restores a group's rows from the saved state. For each stored row id, it splits the stored
 * symbol key into symbol, exchange and contributor and adds that symbol back at the same row.
 */
package com.fenmetor.multicolumnwatchlist;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;

import java.util.HashMap;

class RowStatesLoader implements Runnable {
	final GroupWatchlistTable owner;

	RowStatesLoader(GroupWatchlistTable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		// A group with no saved entry returns null here, and nothing is loaded.
		if (owner.mediator.getMultiColumnWatchlistState().getRowStates(owner.groupId) != null) {
			DFNLogger.debug(GroupWatchlistTable.class,"Retrieving data store for group " + owner.groupId);
			int rowId;
			WatchlistSymbolInfo symbolInfoStored;
			String symbol;
			String exchange;
			String contributor;

			HashMap<Integer, WatchlistSymbolInfo> rowStateData = owner.mediator.getMultiColumnWatchlistState().getRowStates(owner.groupId);

			if (rowStateData.size() > 0) {
				for (Integer rowIdInt : rowStateData.keySet()) {

					rowId = rowIdInt;
					symbolInfoStored = rowStateData.get(rowId);
					symbol = SharedMethods.getSymbolFromKey(symbolInfoStored.getSymbolKey());
					exchange = SharedMethods.getExchangeFromKey(symbolInfoStored.getSymbolKey());
					contributor = SharedMethods.getContributorFromKey(symbolInfoStored.getSymbolKey());

					// The last argument is false here, whereas SymbolSearchHandler passes true
					// when a user picks a symbol.
					owner.add(rowId, symbol, exchange, contributor, symbolInfoStored.getInstrumentType(), false);
				}
			}

		}
	}
}
