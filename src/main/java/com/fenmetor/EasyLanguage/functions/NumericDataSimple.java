package com.fenmetor.EasyLanguage.functions;

/**
 * Holds one numeric value that is not kept per bar; starts at 0.
 */
public class NumericDataSimple implements INumericSimple
{
	private double value;

	/**
	 * Leaves value at the Java default, 0.
	 */
	public NumericDataSimple() {
	}

	public NumericDataSimple(double initialValue) {
		this.value = initialValue;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double val) {
		this.value = val;
	}
}
