package com.fenmetor.multicolumnwatchlist.renderers;

/**
 * Chooses which localized tooltip text a range cell shows.
 */
public enum RangeType {

	/** The today's range. */
	TODAYS_RANGE, 
	
	/** 52 WEEKS range. */
	WEEK52_RANGE;

}
