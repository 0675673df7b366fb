package com.fenmetor.fullquote;

/**
 * Class to store Full Quote properties
 */
class FullQuotePlugin$SavedFullQuoteProperties {
	private int width;
	private int height;
	private String timeNSalesString;
	private String marketDepthString;
	private String marketDepthPriceString;
	private String symbolKey;
	private String depthpluginID;
	/**
	 * Public as well as exposed through a getter, so it can be changed without going through the
	 * setter.
	 */
	public int divideLocation;
	private boolean fullQuoteHorizontal;
	private int divideLocationHori;
	private int divideLocationVer;
	private int widthHori;
	private int heightHori;
	final FullQuotePlugin plugin;
	
	FullQuotePlugin$SavedFullQuoteProperties(final FullQuotePlugin plugin) {
		this.plugin = plugin;
		marketDepthPriceString = null;
		// Starting layout values used until saved settings overwrite them: 407 for both divider
		// positions, 142 for the vertical divider and an 833 by 300 horizontal size.
		divideLocation = 407;
		// New properties start in the vertical layout.
		fullQuoteHorizontal = false;
		divideLocationHori = 407;
		divideLocationVer = 142;
		widthHori = 833;
		heightHori = 300;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getTimeNSalesString() {
		return timeNSalesString;
	}

	public void setTimeNSalesString(String timeNSalesString) {
		this.timeNSalesString = timeNSalesString;
	}

	public String getMarketDepthString() {
		return marketDepthString;
	}

	public void setMarketDepthString(String marketDepthString) {
		this.marketDepthString = marketDepthString;
	}

	public String getMarketDepthPriceString() {
		return marketDepthPriceString;
	}

	public void setMarketDepthPriceString(String marketDepthPriceString) {
		this.marketDepthPriceString = marketDepthPriceString;
	}

	public String getSymbolKey() {
		return this.symbolKey;
	}

	public void setSymbolKey(String symbolKey) {
		this.symbolKey = symbolKey;
	}

	public String getDepthpluginID() {
		return this.depthpluginID;
	}

	public void setDepthpluginID(String depthpluginID) {
		this.depthpluginID = depthpluginID;
	}

	public int getDivideLocation() {
		return this.divideLocation;
	}

	public void setDivideLocation(int divideLocation) {
		this.divideLocation = divideLocation;
	}

	public boolean isFullQuoteHorizontal() {
		return this.fullQuoteHorizontal;
	}

	public void setFullQuoteHorizontal(boolean fullQuoteHorizontal) {
		this.fullQuoteHorizontal = fullQuoteHorizontal;
	}

	public int getDivideLocationHori() {
		return this.divideLocationHori;
	}

	public void setDivideLocationHori(int divideLocationHori) {
		this.divideLocationHori = divideLocationHori;
	}

	public int getDivideLocationVer() {
		return this.divideLocationVer;
	}

	public void setDivideLocationVer(int divideLocationVer) {
		this.divideLocationVer = divideLocationVer;
	}

	public int getWidthHori() {
		return this.widthHori;
	}

	public void setWidthHori(int widthHori) {
		this.widthHori = widthHori;
	}

	public int getHeightHori() {
		return this.heightHori;
	}

	public void setHeightHori(int heightHori) {
		this.heightHori = heightHori;
	}
}
