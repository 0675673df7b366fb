package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;

/**
 * Holds a market id, a sub-market name, an exchange watchlist definition and a display name, all
 * set once in the constructor. No setters exist, and toString gives the text shown for the entry.
 */
class MarketSectorNode {

	private String subMarketName;
	private String marketId;
	private WatchlistDefinition exchangeWLDefinition;
	private boolean subMarketSector;
	private String wlName;

	final TopMenuBar owner;

	MarketSectorNode(TopMenuBar owner, String subMarketName, String marketId,
			WatchlistDefinition exchangeWLDefinition, boolean isSubMarketSector,
			String wlName) {
		this.owner = owner;
		this.subMarketName = subMarketName;
		this.marketId = marketId;
		this.exchangeWLDefinition = exchangeWLDefinition;
		this.subMarketSector = isSubMarketSector;
		this.wlName = wlName;
	}

	public String getSubMarketName() {
		return subMarketName;
	}

	public String getMarketId() {
		return marketId;
	}

	public WatchlistDefinition getExchangeWLDefinition() {
		return exchangeWLDefinition;
	}

	/**
	 * A sub-market sector shows its own watchlist name. Any other entry shows the localized
	 * FULL_MARKET string, so wlName is ignored for it.
	 */
	public String toString() {
		if (subMarketSector) {
			return wlName;
		} else
			return Language.getString("FULL_MARKET");

	}

	public boolean isSubMarketSector() {
		return subMarketSector;
	}

	public String getWlName() {
		return wlName;
	}

}
