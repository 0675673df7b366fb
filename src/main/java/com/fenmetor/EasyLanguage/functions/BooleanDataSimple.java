package com.fenmetor.EasyLanguage.functions;

/**
 * Holds one boolean value that is not kept per bar; starts false.
 */
public class BooleanDataSimple implements IBooleanSimple
{
	private boolean value;

	/**
	 * Leaves value at the Java default, false.
	 */
	public BooleanDataSimple() {
	}

	public BooleanDataSimple(boolean initialValue) {
		this.value = initialValue;
	}

	public boolean getValue() {
		return value;
	}

	public void setValue(boolean val) {
		this.value = val;
	}
}
