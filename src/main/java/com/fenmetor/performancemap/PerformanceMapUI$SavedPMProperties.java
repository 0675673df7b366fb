package com.fenmetor.performancemap;

import com.fenmetor.pro.shared.Constants$ThreadTypes;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.jidesoft.treemap.AlgorithmFactory;

import java.util.ArrayList;
import java.util.List;

class PerformanceMapUI$SavedPMProperties
{
	private List<WatchlistDefinition> watchlistDefinitions;
	private boolean predefined;
	private String heightBy;
	private String sizeBy;
	private String colorBy;
	private String groupBy;
	private String labelBy;
	private String symbolNameBy;
	private String algorithm;
	private String refreshInterval;
	private long refreshPeriod;
	private KeyValue<String> selectedExchange;
	private int width;
	private int height;
	private int containerState = 0;
	private String[] symbols;
	private Constants$ThreadTypes threadType;

	/**
	 * Defaults to FIVE_MINUTES from the constructor until setRefreshInterval is called.
	 */
	public Constants$ThreadTypes getThreadType()
	{
		return threadType;
	}

	/**
	 * The interval argument is ignored; any call sets THREE_HUNDRED_MILLISECONDS, whatever text is
	 * passed.
	 */
	public void setThreadType(String interval)
	{
		this.threadType = Constants$ThreadTypes.THREE_HUNDRED_MILLISECONDS;
	}

	public String getRefreshInterval()
	{
		return refreshInterval;
	}

	/**
	 * Calls setThreadType first, so setting any interval also changes the thread type and
	 * therefore getRefreshPeriod.
	 */
	public void setRefreshInterval(String refreshInterval)
	{
		this.setThreadType(refreshInterval);
		this.refreshInterval = refreshInterval;
	}

	/**
	 * Derived from threadType, not from the refreshPeriod field, so the field's value is never
	 * returned here.
	 */
	public long getRefreshPeriod()
	{
		return threadType.getSleepTime();
	}

	/**
	 * Defaults are localized display strings, so stored values depend on the language active when
	 * the object was created.
	 */
	public PerformanceMapUI$SavedPMProperties()
	{
		watchlistDefinitions = new ArrayList<WatchlistDefinition>();
		this.predefined = true;
		this.heightBy = Language.getString("PM_CASH_FLOW_%");
		this.sizeBy = Language.getString("PM_VOLUME");
		this.colorBy = Language.getString("PM_%CHANGE");
		// predefined was set true just above, so groupBy always starts as the sector string.
		if (predefined)
			this.groupBy = Language.getString("PM_SECTOR");
		else
			this.groupBy = Language.getString("PM_%CHANGE");
		this.labelBy = Language.getString("PM_BOTH");
		this.symbolNameBy = Language.getString("PM_SYMBOL");
		this.threadType = Constants$ThreadTypes.FIVE_MINUTES;
		this.refreshInterval = Language.getString("PM_REFRESH_5_MIN");
		this.algorithm = AlgorithmFactory.SQUARIFIED.toString();
		this.containerState = 0;
	}

	public String getSizeBy()
	{
		return sizeBy;
	}

	public void setSizeBy(String sizeBy)
	{
		this.sizeBy = sizeBy;
	}

	public String getColorBy()
	{
		return colorBy;
	}

	public void setColorBy(String colorBy)
	{
		this.colorBy = colorBy;
	}

	public String getGroupBy()
	{
		return groupBy;
	}

	public void setGroupBy(String groupBy)
	{
		this.groupBy = groupBy;
	}

	public String getLabelBy()
	{
		return labelBy;
	}

	public void setLabelBy(String labelBy)
	{
		this.labelBy = labelBy;
	}

	public List<WatchlistDefinition> getWatchlistDefinitions()
	{
		return watchlistDefinitions;
	}

	public void setWatchlistDefinitions(List<WatchlistDefinition> watchlistDefinitions)
	{
		this.watchlistDefinitions = watchlistDefinitions;
	}

	public boolean isPredefined()
	{
		return predefined;
	}

	public void setPredefined(boolean predefined)
	{
		this.predefined = predefined;
	}

	public String getAlgorithm()
	{
		return algorithm;
	}

	public void setAlgorithm(String algorithm)
	{
		this.algorithm = algorithm;
	}

	public String getHeightBy()
	{
		return heightBy;
	}

	public void setHeightBy(String heightBy)
	{
		this.heightBy = heightBy;
	}

	public String getSymbolNameBy()
	{
		return symbolNameBy;
	}

	public void setSymbolNameBy(String symbolNameBy)
	{
		this.symbolNameBy = symbolNameBy;
	}

	public KeyValue<String> getSelectedExchange() {
		return selectedExchange;
	}

	public void setSelectedExchange(KeyValue<String> selectedExchange) {
		this.selectedExchange = selectedExchange;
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

	public int getContainerState() {
		return containerState;
	}

	public void setContainerState(int containerState) {
		this.containerState = containerState;
	}

	public String[] getSymbols()
	{
		return symbols;
	}

	public void setSymbols(String[] symbols)
	{
		this.symbols = symbols;
	}

}
