package com.fenmetor.snapquote;

import com.fenmetor.pro.shared.SharedMethods;

// Saved status of the snap quote plugin
class SnapQuotePlugin$SnapQuoteStatusObject {
	/**
	 * Serialized with Gson. Symbol, exchange and contributor are read from symbolKey and are not
	 * stored separately.
	 */
	private String symbolKey;
	private int instrumentType;
	private int decimalCount;
	private String marketDepthPriceString;
	private String depthpluginID;
	/**
	 * Package-private, but still serialized by Gson.
	 */
	String linkGroup;

	private int width;
	private int height;
	
	// not serialized with the status
	final transient SnapQuotePlugin owner;

	SnapQuotePlugin$SnapQuoteStatusObject(final SnapQuotePlugin owner) {
		this.owner = owner;
	}

	public String getContributor() {
		// These getters give "" instead of null when no key has been saved.
		return !SharedMethods.isNullOrEmptyString(symbolKey) ? SharedMethods.getContributorFromKey(symbolKey) : "";
	}

	public int getDecimalCount() {
		return decimalCount;
	}

	public String getExchange() {
		return !SharedMethods.isNullOrEmptyString(symbolKey) ? SharedMethods.getExchangeFromKey(symbolKey) : "";
	}

	public int getInstrumentType() {
		return instrumentType;
	}

	public String getSymbol() {
		return !SharedMethods.isNullOrEmptyString(symbolKey) ? SharedMethods.getSymbolFromKey(symbolKey) : "";

	}

	public String getLinkGroup() {
		return linkGroup;
	}

	public void setDecimalCount(int decimalCount) {
		this.decimalCount = decimalCount;
	}

	public void setInstrumentType(int instrumentType) {
		this.instrumentType = instrumentType;
	}

	public void setLinkGroup(String linkGroup) {
		this.linkGroup = linkGroup;
	}

	// get market depth price type String
	public String getMarketDepthPriceString() {
		return marketDepthPriceString;
	}

	public void setMarketDepthPriceString(String marketDepthPriceString) {
		this.marketDepthPriceString = marketDepthPriceString;
	}

	// get depth and Order book plugin id
	public String getDepthpluginID() {
		return depthpluginID;
	}

	public void setDepthpluginID(String depthPluginID) {
		this.depthpluginID = depthPluginID;
	}

	public String getSymbolKey() {
		return symbolKey;
	}

	public void setSymbolKey(String symbolKey) {
		this.symbolKey = symbolKey;
	}

	// getting the height & width of snap quote plugin
	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	// check whether the status has been saved or not
	public boolean isStatusSaved() {
		boolean isSaved = false;
		// Saved means both symbol and exchange can be read from the key; a key with only one part
		// does not count as saved.
		if (!(SharedMethods.isNullOrEmptyString(this.getSymbol()) || SharedMethods.isNullOrEmptyString(this.getExchange()))) {
			isSaved = true;
		}
		return isSaved;
	}
}
