/*
 * Single String value with a getter and setter, no bar history.
 */
package com.fenmetor.EasyLanguage.functions;

public interface IStringSimple
{

	public String getValue();

	public void setValue(String val);

}
