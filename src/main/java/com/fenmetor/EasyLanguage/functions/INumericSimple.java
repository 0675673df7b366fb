/*
 * Single double value with a getter and setter, no bar history.
 */
package com.fenmetor.EasyLanguage.functions;

public interface INumericSimple
{

	public double getValue();

	public void setValue(double val);

}
