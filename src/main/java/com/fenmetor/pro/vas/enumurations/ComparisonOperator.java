/*
 * Comparison operators, each carrying an integer code from -1 for NONE up to 4, which getValue()
 * returns.
 */
package com.fenmetor.pro.vas.enumurations;

public enum ComparisonOperator {
	NONE(-1), EQUAL(0), LESS_THAN(1), LESS_THAN_OR_EQUAL(2), GRATER_THAN(3), GREATER_THAN_OR_EQUAL(4);

	private int value;

	private ComparisonOperator(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
