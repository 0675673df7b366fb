/*
 * Whole ticker configuration: three slots (top, middle, bottom), each holding a prebuilt symbol,
 * news and announcement settings object, plus a separate classic symbol ticker and an overall
 * ticker type. Each slot's type string chooses which of its three objects the
 * getTop/Middle/BottomTickerObject methods return. Because all three objects per slot are kept,
 * switching a slot's type and back preserves the settings each kind had.
 */
package com.fenmetor.ticker.TickerConfig;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.RealtimeTimeAndSalesDataStore;

public class TickerConfigObject {

	/**
	 * Defaults to 3, but the field initializer does not run setPosition, so the timestamp side
	 * effect only happens when setPosition(3) is called.
	 */
	private int Position = 3;
	private SymbolTickerObject topSymbolTickerObject = new SymbolTickerObject();
	private SymbolTickerObject middleSymbolTickerObject = new SymbolTickerObject();
	private SymbolTickerObject bottomSymbolTickerObject = new SymbolTickerObject();

	private NewsTickerObject topNewsTickerObject = new NewsTickerObject();
	private NewsTickerObject middleNewsTickerObject = new NewsTickerObject();
	private NewsTickerObject bottomNewsTickerObject = new NewsTickerObject();

	private AnnouncementTickerObject topAnnTickerObject = new AnnouncementTickerObject();
	private AnnouncementTickerObject middleAnnTickerObject = new AnnouncementTickerObject();
	private AnnouncementTickerObject bottomAnnTickerObject = new AnnouncementTickerObject();

	/**
	 * Defaults give each slot a different kind: symbol on top, news in the middle, announcements
	 * at the bottom.
	 */
	private String topTickerType = "SYMBOL";
	private String middleTickerType = "NEWS";
	private String bottomTickerType = "ANNOUNCEMENTS";

	private SymbolTickerObject classicTickerObject = new SymbolTickerObject();
	private String tickerType = "ADVANCE";

	public SymbolTickerObject getTopSymbolTickerObject() {
		return topSymbolTickerObject;
	}

	public SymbolTickerObject getMiddleSymbolTickerObject() {
		return middleSymbolTickerObject;
	}

	public SymbolTickerObject getBottomSymbolTickerObject() {
		return bottomSymbolTickerObject;
	}

	public NewsTickerObject getTopNewsTickerObject() {
		return topNewsTickerObject;
	}

	public NewsTickerObject getMiddleNewsTickerObject() {
		return middleNewsTickerObject;
	}

	public NewsTickerObject getBottomNewsTickerObject() {
		return bottomNewsTickerObject;
	}

	public AnnouncementTickerObject getTopAnnTickerObject() {
		return topAnnTickerObject;
	}

	public AnnouncementTickerObject getMiddleAnnTickerObject() {
		return middleAnnTickerObject;
	}

	public AnnouncementTickerObject getBottomAnnTickerObject() {
		return bottomAnnTickerObject;
	}

	public String getTopTickerType() {
		return topTickerType;
	}

	public void setTopTickerType(String topTickerType) {
		this.topTickerType = topTickerType;
	}

	public String getMiddleTickerType() {
		return middleTickerType;
	}

	public void setMiddleTickerType(String middleTickerType) {
		this.middleTickerType = middleTickerType;
	}

	public String getBottomTickerType() {
		return bottomTickerType;
	}

	public void setBottomTickerType(String bottomTickerType) {
		this.bottomTickerType = bottomTickerType;
	}

	public int getPosition() {
		return Position;
	}

	/**
	 * Stores any value; only 3 additionally pushes Long.MAX_VALUE into the shared time-and-sales
	 * store and the shared user's ticker-open timestamp.
	 */
	public void setPosition(int position) {
		Position = position;
		if (position == 3) {
			RealtimeTimeAndSalesDataStore.getSharedInstance().updateTimeStamp(
					Long.MAX_VALUE);
			ProUser.getSharedInstance()
					.setTickerOpenTimeStamp(Long.MAX_VALUE);
		}
	}

	/**
	 * Matching is exact and case-sensitive; any value other than "SYMBOL" or "NEWS", such as
	 * "symbol" or "", falls through to the announcement object, and a null type throws on equals.
	 */
	public TickerObject getTopTickerObject() {
		if (topTickerType.equals("SYMBOL"))
			return topSymbolTickerObject;
		else if (topTickerType.equals("NEWS"))
			return topNewsTickerObject;
		else
			return topAnnTickerObject;
	}

	public TickerObject getMiddleTickerObject() {
		if (middleTickerType.equals("SYMBOL"))
			return middleSymbolTickerObject;
		else if (middleTickerType.equals("NEWS"))
			return middleNewsTickerObject;
		else
			return middleAnnTickerObject;
	}

	public TickerObject getBottomTickerObject() {
		if (bottomTickerType.equals("SYMBOL"))
			return bottomSymbolTickerObject;
		else if (bottomTickerType.equals("NEWS"))
			return bottomNewsTickerObject;
		else
			return bottomAnnTickerObject;
	}

	public SymbolTickerObject getClassicTickerObject() {
		return classicTickerObject;
	}

	/**
	 * Replaces the classic object entirely, so references obtained earlier from
	 * getClassicTickerObject keep pointing at the old instance.
	 */
	public void setClassicTickerObject(
			SymbolTickerObject classicTickerObject) {
		this.classicTickerObject = classicTickerObject;
	}

	public String getTickerType() {
		return tickerType;
	}

	public void setTickerType(String tickerType) {
		this.tickerType = tickerType;
	}

}
