/*
 * Point whose slot 0 holds a PaintBarRecord. The PB_ constants choose which of its prices getValue
 * returns. Only setValue with an Object stores anything.
 */
package com.fenmetor.EasyLanguage.indicators;

import com.fenmetor.EasyLanguage.functions.PaintBarRecord;

public class PaintBarPoint extends IndicatorPoint
{
	public static final int PB_HIGH		= 0;
	public static final int PB_LOW		= 1;
	public static final int PB_OPEN		= 2;
	public static final int PB_CLOSE	= 3;

	public PaintBarPoint(int sizePlots)
	{
		super(sizePlots);
	}

	@Override
	public int getPlotType(int plotID)
	{
		// Returns 5 for a record and 0 otherwise, not the parent's codes 1, 2 or 3.
		if (this.plots[plotID] instanceof PaintBarRecord)
			return 5;
		return 0;
	}

	@Override
	public double getValue(int plotID)
	{
		// plotID selects a field of the slot 0 record, not a slot. For example, getValue(PB_CLOSE)
		// returns the record's close, and any other ID falls back to high.
		switch (plotID)
		{
		case PB_HIGH:		return ((PaintBarRecord)plots[0]).high;
		case PB_LOW:		return ((PaintBarRecord)plots[0]).low;
		case PB_OPEN:		return ((PaintBarRecord)plots[0]).open;
		case PB_CLOSE:		return ((PaintBarRecord)plots[0]).close;
		}
		return ((PaintBarRecord)plots[0]).high;
	}

	@Override
	public String getStringValue(int plotID)
	{
		return "";
	}

	@Override
	public boolean getBooleanValue(int plotID)
	{
		// True when the slot holds any object.
		return!(plots[plotID] == null);
	}

	/**
	 * The numeric setters here do nothing, so a record must be stored through setValue(int,
	 * Object).
	 */
	@Override
	public void setValue(int plotID, double value)
	{}

	@Override
	public void setValue(int plotID, Object value)
	{
		plots[plotID] = value;
	}

	@Override
	public void setIndicatorValue(double value)
	{}

	@Override
	public void setIndicatorValue(int plotID, double value)
	{}

	@Override
	public void setIndicatorValue(double highValue, double lowValue, double closeValue)
	{}
}
