/*
 * Holds one bar's plot values in an Object array indexed by plot ID. Each slot gets a type code,
 * and the getters cast the slot to the requested type. The numeric setters autobox to Double, so
 * getValue can read those values back. The pattern and symbol methods do nothing, and getTechVal
 * returns null.
 */
package com.fenmetor.EasyLanguage.indicators;

import com.fenmetor.EasyLanguage.functions.PaintBarRecord;
import com.fenmetor.pro.chart.ChartPoint2;

public class IndicatorPoint implements ChartPoint2
{
	protected Object [] plots;

	public IndicatorPoint(int sizePlots)
	{
		this.plots = new Object[sizePlots];
	}

	public int getPlotType(int plotID)
	{
		// The codes are 1 for Double, Integer or Float, 5 for PaintBarRecord, 2 for Boolean, and 3
		// for anything else, including null and String.
		if (this.plots[plotID] instanceof Double || this.plots[plotID] instanceof Integer || this.plots[plotID] instanceof Float)
			return 1;
		if (this.plots[plotID] instanceof PaintBarRecord)
			return 5;
		if (this.plots[plotID] instanceof Boolean)
			return 2;

		return 3;
	}

	public int size()
	{
		return this.plots == null ? 0 : this.plots.length;
	}

	@Override
	public Object getObject(int plotID)
	{
		return this.plots[plotID];
	}

	@Override
	public double getValue(int plotID)
	{
		// The slot must hold a Double: an Integer throws ClassCastException, and null throws
		// NullPointerException on unboxing.
		return (Double)plots[plotID];
	}

	@Override
	public String getStringValue(int plotID)
	{
		return (String)plots[plotID];
	}

	@Override
	public boolean getBooleanValue(int plotID)
	{
		return (Boolean)plots[plotID];
	}

	@Override
	public void setValue(int plotID, double value)
	{
		plots[plotID] = value;
	}

	@Override
	public void setValue(int plotID, Object value)
	{
		plots[plotID] = value;
	}

	@Override
	public void setIndicatorValue(double value)
	{
		this.plots[0] = value;
	}

	@Override
	public void setIndicatorValue(int plotID, double value)
	{
		this.plots[plotID] = value;
	}

	@Override
	public void setIndicatorValue(double highValue, double lowValue, double closeValue)
	{
		// Needs at least three slots; high, low and close go to slots 0, 1 and 2.
		this.setValue(0, highValue);
		this.setValue(1, lowValue);
		this.setValue(2, closeValue);
	}

	@Override
	public void setSymbolKey(String symbolKey) {}

	@Override
	public void put(String pattern, String type) {}

	@Override
	public void putTechVal(String pattern, String type) {}

	@Override
	public String getTechVal(String pattern) { return null; }

	/**
	 * Returns the backing array itself, so writes to it change this point.
	 */
	public Object[] getPlots()
	{
		return plots;
	}
}
