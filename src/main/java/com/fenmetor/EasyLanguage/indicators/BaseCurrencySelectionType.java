/*
 * A choice of SYMBOL or ACCOUNT, held in ELIndicatorInfo.basecurrency.
 */
package com.fenmetor.EasyLanguage.indicators;

public enum BaseCurrencySelectionType {
	SYMBOL,
	ACCOUNT;
};
