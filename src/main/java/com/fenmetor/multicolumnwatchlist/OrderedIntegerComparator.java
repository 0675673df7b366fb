/*
 * Orders Integers ascending, or descending when built with false, by swapping the operands;
 * compare(1, 2) is negative ascending and positive descending.
 */
package com.fenmetor.multicolumnwatchlist;

import java.util.Comparator;

public class OrderedIntegerComparator implements Comparator<Integer> {
	boolean ascending;

	OrderedIntegerComparator(boolean isAscending) {
		this.ascending = isAscending;
	}

	@Override
	public int compare(Integer i1, Integer i2) {
		if (ascending) {
			return i1.compareTo(i2);
		} else {
			return i2.compareTo(i1);
		}
	}
}
