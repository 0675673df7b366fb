/*
 * A PlotInfo variant that carries its own name, which getPlotName returns in place of the
 * inherited result.
 */
package com.fenmetor.EasyLanguage.indicators;

import com.fenmetor.EasyLanguage.functions.IReadableList;

public class PaintBarInfo extends PlotInfo
{
	private String plotName;

	@Override
	public String getPlotName()
	{
		return plotName;
	}

	public PaintBarInfo(int plotID, IReadableList list, String paintName)
	{
		super(plotID, list);
		this.plotName = paintName;
	}
}
