/*
 * Mutable holder of an indicator's settings: a base currency choice, five boolean flags and a plot
 * count. IndicatorFunction builds it with SYMBOL and every flag false.
 */
package com.fenmetor.EasyLanguage.indicators;

public class ELIndicatorInfo {
	public BaseCurrencySelectionType basecurrency;
	public boolean infiniteloopdetect;
	public boolean intrabarordergeneration;
	public boolean legacycolorvalue;
	public boolean sametickopt;
	public boolean stateless;
	/**
	 * The constructor does not set plotCount, so it stays 1 unless it is assigned afterwards.
	 */
	public int plotCount = 1;

	public ELIndicatorInfo(BaseCurrencySelectionType basecurrency, boolean infiniteloopdetect, boolean intrabarordergeneration, boolean legacycolorvalue, boolean sametickopt, boolean stateless)
	{
		this.basecurrency = basecurrency;
		this.infiniteloopdetect = infiniteloopdetect;
		this.intrabarordergeneration = intrabarordergeneration;
		this.legacycolorvalue = legacycolorvalue;
		this.sametickopt = sametickopt;
		this.stateless = stateless;
	}
};
