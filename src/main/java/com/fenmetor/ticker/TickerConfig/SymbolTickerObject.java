/*
 * Settings for a symbol ticker, tagged "SYMBOL" by the constructor. It holds two replaceable
 * watchlist-definition lists, a growing list of TickerStockObject entries, four integer mode
 * fields and a play flag. TickerConfigObject keeps several of these, one per ticker slot plus a
 * classic one.
 */
package com.fenmetor.ticker.TickerConfig;

import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.ticker.TickerStockObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SymbolTickerObject extends TickerObject {

	/**
	 * Unlike SymbolList, these two lists are plain ArrayLists, and their setters swap in the
	 * caller's list object wholesale.
	 */
	private List<WatchlistDefinition> ExchangeWatchlists = new ArrayList<WatchlistDefinition>();
	private List<WatchlistDefinition> WatchListNames = new ArrayList<WatchlistDefinition>();
	/**
	 * Synchronized because entries can be added through both addStockObject and the list returned
	 * by getSymbolList; there is no setter, so the list object itself is never replaced.
	 */
	private List<TickerStockObject> SymbolList = Collections
			.synchronizedList(new ArrayList<TickerStockObject>());
	/**
	 * All four mode fields start at 0 and their setters accept any int without range checks.
	 */
	private int SymbolTickerMode = 0;
	private int SymbolDisplayMode = 0;
	private int ChangeDisplayMode = 0;
	private int MarketMode = 0;
	private int PlayMode = 0;
	private boolean playDefault = true;

	public SymbolTickerObject() {
		super();
		this.TickerType = "SYMBOL";
	}

	public List<WatchlistDefinition> getWatchListNames() {
		return WatchListNames;
	}

	public void setWatchListNames(List<WatchlistDefinition> watchListNames) {
		WatchListNames = watchListNames;
	}

	public List<TickerStockObject> getSymbolList() {
		return SymbolList;
	}

	/**
	 * Appends without checking for duplicates, so adding the same symbol twice leaves two entries.
	 */
	public void addStockObject(TickerStockObject obj) {
		SymbolList.add(obj);
	}

	public int getSymbolTickerMode() {
		return SymbolTickerMode;
	}

	public void setSymbolTickerMode(int symbolTickerMode) {
		SymbolTickerMode = symbolTickerMode;
	}

	public List<WatchlistDefinition> getExchangeWatchlists() {
		return ExchangeWatchlists;
	}

	public void setExchangeWatchlists(
			List<WatchlistDefinition> exchangeWatchlists) {
		ExchangeWatchlists = exchangeWatchlists;
	}

	public int getSymbolDisplayMode() {
		return SymbolDisplayMode;
	}

	public void setSymbolDisplayMode(int symbolDisplayMode) {
		SymbolDisplayMode = symbolDisplayMode;
	}

	public int getChangeDisplayMode() {
		return ChangeDisplayMode;
	}

	public void setChangeDisplayMode(int changeDisplayMode) {
		ChangeDisplayMode = changeDisplayMode;
	}

	public int getMarketMode() {
		return MarketMode;
	}

	public void setMarketMode(int marketMode) {
		MarketMode = marketMode;
	}

	public int getPlayMode() {
		return PlayMode;
	}

	public void setPlayMode(int playMode) {
		PlayMode = playMode;
	}

	public boolean isPlayDefault() {
		return playDefault;
	}

	public void setPlayDefault(boolean playDefault) {
		this.playDefault = playDefault;
	}

}
