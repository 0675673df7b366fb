/*
 * Holds one plot's output series along with optional per-bar foreground and background color lists
 * and its display settings: name, default color and thickness. Reads go through get, getColor and
 * getBgColor, which return null instead of throwing when the index is past the stored data or the
 * list throws an ELException. getColor falls back to the default plot color. getType maps the
 * series' runtime type to one of the integer codes declared below.
 */
package com.fenmetor.EasyLanguage.indicators;

import com.fenmetor.EasyLanguage.ELException;
import com.fenmetor.EasyLanguage.functions.IBooleanSeries;
import com.fenmetor.EasyLanguage.functions.IDoubleSeries;
import com.fenmetor.EasyLanguage.functions.IReadableList;
import com.fenmetor.EasyLanguage.functions.IStrategyDataSeries;
import com.fenmetor.EasyLanguage.functions.IStringSeries;
import com.fenmetor.EasyLanguage.functions.PaintBarDataSeries;

public class PlotInfo
{
	private int plotID;
	private IReadableList dataSeries;
	
	public IReadableList plotColors;
	public IReadableList plotBgColors;
	
	/**
	 * getType returns these codes. They share names with the series interfaces, but inside getType
	 * the instanceof tests still refer to the types, while the return statements refer to these
	 * constants.
	 */
	public static final int IDoubleSeries = 1;
	public static final int IBooleanSeries = 0;
	public static final int IStringSeries = -1;
	public static final int IStrategyDataSeries = 2;
	public static final int PaintBarDataSeries = 3;
	
	private String plotName;
	private int plotColor;
	private float plotThickness;
	
	public PlotInfo(int id, IReadableList data)
	{
		plotID = id;
		dataSeries = data;
	}
	
	public int getType(){
		
		// The checks run in this order, so a series that implements more than one of these
		// interfaces gets the first matching code. A null series, or one matching none of them,
		// gives -999.
		if(dataSeries != null)
		{
			if(dataSeries instanceof IDoubleSeries)
			{
				return IDoubleSeries;
			}
			else if(dataSeries instanceof IBooleanSeries)
			{
				return IBooleanSeries;
			}
			else if(dataSeries instanceof IStringSeries)
			{
				return IStringSeries;
			}
			else if(dataSeries instanceof IStrategyDataSeries)
			{
				return IStrategyDataSeries;
			}
			else if(dataSeries instanceof PaintBarDataSeries)
			{
				return PaintBarDataSeries;
			}
		}
		return -999;
	}
	
	public int getPlotID(){
		return plotID;
	}
	
	public IReadableList getDataSeries(){
		return dataSeries;
	}
	
	public int size(){
		return dataSeries.size();
	}
	
	public int sizeInStore(){
		return dataSeries.sizeInStore();
	}
	
	public Object get(int index) 
	{
		try{
			// An index at or past the stored count yields null, and so does any exception while
			// reading.
			if(dataSeries.sizeInStore() <= index)
				return null;
			else
				return dataSeries.get(index);
		}
		catch(Exception e){
			return null;
		}
	}
	
	public void set(int index, Object value) 
	{
		dataSeries.set(index, value);
	}
	
	public Object getColor(int index) 
	{
		try {
			// Past the stored colors the default plotColor is returned, boxed as an Integer.
			// Callers can therefore get either whatever object the list holds or an Integer.
			if(plotColors.sizeInStore() > index)
			{
				return plotColors.get(index);
			}
			return plotColor;
		} catch (ELException e) {
			return null;
		}
	}

	public void setColor(int index, Object value) 
	{
		plotColors.set(index, value);
	}
	
	public Object getBgColor(int index) 
	{
		try 
		{
			// Unlike getColor there is no fallback here: a bar without a stored background color
			// gives null.
			if(plotBgColors.sizeInStore() > index)
			{
				return plotBgColors.get(index);
			}
			return null;
			
		} catch (ELException e) {
			return null;
		}
	}
	
	public void setBgColor(int index, Object value) 
	{
		plotBgColors.set(index, value);
	}
	
	public String getPlotName() {
		// The default name puts a literal 0 before the ID, so ID 3 gives "Plot : 03" and ID 12
		// gives "Plot : 012".
		if(plotName == null)
			return "Plot : 0" + plotID;
		return plotName;
	}

	public void setPlotName(String plotName) {
		this.plotName = plotName;
	}
	
	public int getPlotColor() {
		return plotColor;
	}

 
	public void setPlotColor(int plotColor) {
		this.plotColor = plotColor;
	}
	
	public void setPlotColor(double plotColor) {
		// Math.round rounds halves upward, so 2.5 becomes 3 and -2.5 becomes -2.
		setPlotColor((int) Math.round(plotColor));
	}
	
	public float getPlotThickness() {
		return plotThickness;
	}

	public void setPlotThickness(double plotThickness) {
		this.plotThickness = (float) plotThickness;
	}
	
	public int[] getPreviousNotNullIndexAndColor(int ind){
		try
		{
			if(plotColors != null && plotColors.size() > 0)
			{
				// The scan starts at the bar just before ind, clamped to the last stored color,
				// and walks back to 0. For example, ind 5 with null at 4 and 7.0 at 3 returns {3,
				// 7}. Non-null entries must be Double, because a failed cast here is not caught.
				for(int i = Math.min(ind - 1, plotColors.size() - 1); i >= 0; i--)
				{
					Object o = plotColors.get(i);
					if(o != null)
					{
						int color = ((Double)o).intValue();
						return new int[] {i, color};
					}
				}
				// The result is null when no earlier color exists, when the list is null or empty,
				// or when reading fails.
				return null;
			}
			return null;
		}catch(ELException e){
			return null;
		}
	}
}
