package com.fenmetor.EasyLanguage.functions;

/**
 * Holds one string value that is not kept per bar; starts empty.
 */
public class StringDataSimple implements IStringSimple
{
	/**
	 * Starts as the empty string, so getValue returns non-null until setValue is given null.
	 */
	private String value = "";

	public StringDataSimple() {
	}

	public StringDataSimple(String initialValue) {
		this.value = initialValue;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String val) {
		this.value = val;
	}
}
