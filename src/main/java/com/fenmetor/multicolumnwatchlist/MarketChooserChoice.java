package com.fenmetor.multicolumnwatchlist;

/**
 * Holds the group, row and fill direction chosen in the market chooser.
 */
public class MarketChooserChoice {
	public int invokingGroupId;
	public int invokingRowIndex;
	public boolean isHorizontal;

}
