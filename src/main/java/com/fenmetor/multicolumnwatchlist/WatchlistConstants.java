package com.fenmetor.multicolumnwatchlist;

/**
 * A constants class for watchlist
 * 
 */
public class WatchlistConstants {

	/** The no of group repetitions allowed. */
	public static final int NO_OF_GROUP_REPETITIONS_ALLOWED = 3;

	/** The definition for group table. */
	public static final String WATCHLIST_GROUP_TABLE_DEF = "WATHCLIST_GROUP_TABLE";

}
