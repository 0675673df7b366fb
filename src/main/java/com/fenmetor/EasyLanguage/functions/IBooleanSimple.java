/*
 * Single boolean value with a getter and setter, no bar history.
 */
package com.fenmetor.EasyLanguage.functions;

public interface IBooleanSimple
{
	
	public boolean getValue();
	
	public void setValue(boolean val);
	
	
}
