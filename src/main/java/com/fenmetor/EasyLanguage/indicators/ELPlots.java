/*
 * Contract for finding the PlotInfo that belongs to a numeric plot ID.
 */
package com.fenmetor.EasyLanguage.indicators;

public interface ELPlots 
{
	public PlotInfo getPlotForID(int plotID);
}
