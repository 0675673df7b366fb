/*
 * Lists the three quantity limit choices: Default, All, Total.
 */
package com.fenmetor.EasyLanguage;

public enum QuantityLimit
{
	Default,
	All,
	Total
}
