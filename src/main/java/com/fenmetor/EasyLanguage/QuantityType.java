/*
 * Lists the two units of quantity: shares or contracts.
 */
package com.fenmetor.EasyLanguage;

public enum QuantityType
{
	Shares,
	Contracts
	
}
