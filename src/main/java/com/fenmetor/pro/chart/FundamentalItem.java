/*
 * Enumerates fundamental data items, each carrying a display name from getFundamentalName.
 */
package com.fenmetor.pro.chart;

public enum FundamentalItem
{
	MARKET_CAPITALIZATION("Market Capitalization");
	private String fundamentalName = null;
	private FundamentalItem(String name)
	{
		this.fundamentalName = name;
	}
	public String getFundamentalName()
	{
		return fundamentalName;
	}
}
