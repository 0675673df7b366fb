/*
 * Base for indicator calculations. It keeps the plot array and the indicator settings, sends alert
 * and print text to an AlertManager, and writes plot values and colors at the current bar index.
 * The plot-writing methods search _PLOTS for the first plot whose ID matches and act only on that
 * one. _PLOTS must therefore be filled before createColorSeriesSteps or any plot call runs, or
 * those loops throw NullPointerException.
 */
package com.fenmetor.EasyLanguage.indicators;

import com.fenmetor.EasyLanguage.AnalysisTechniqueDataManager;
import com.fenmetor.EasyLanguage.CalculationStateManager;
import com.fenmetor.EasyLanguage.MessageType;
import com.fenmetor.EasyLanguage.alert.AlertManager;
import com.fenmetor.EasyLanguage.alert.AlertMessage;
import com.fenmetor.EasyLanguage.functions.FunctionBase;
import com.fenmetor.EasyLanguage.functions.NumericDataSeries;

public class IndicatorFunction extends FunctionBase 
{
	protected PlotInfo [] _PLOTS;
	public PlotInfo[] getPlots()
	{
		return _PLOTS;
	}

	/**
	 * Only functions already in innerFunctions at the time of this call receive the manager; null
	 * entries are skipped.
	 */
	public void setAlertManager(AlertManager alertMgr)
	{
		this.alertMgr = alertMgr;
		if(this.innerFunctions != null)
		{
			for(FunctionBase function : this.innerFunctions)
				if(function != null)
					function.setAlertMgr(alertMgr);
		}
	}
	
	@Override
	public void createColorSeriesSteps() 
	{
		// Each plot gets two series, one for foreground and one for background color. Both start
		// at NaN and are also added to seriesFields.
		for(PlotInfo plotInfo : _PLOTS)
		{
			NumericDataSeries colors = new NumericDataSeries(dataManager, stateManager, Double.NaN);
			seriesFields.add(colors);
			plotInfo.plotColors = colors;
			
			NumericDataSeries bgColors = new NumericDataSeries(dataManager, stateManager, Double.NaN);
			seriesFields.add(bgColors);
			plotInfo.plotBgColors = bgColors;
		}
	}
	
	protected ELIndicatorInfo indicatorInfo = null;
	public ELIndicatorInfo getIndicatorInfo()
	{
		return indicatorInfo;
	}
	public IndicatorFunction()
	{
		super();
		indicatorInfo = new ELIndicatorInfo(BaseCurrencySelectionType.SYMBOL, false, false, false, false, false);
	}
	
	public IndicatorFunction(AnalysisTechniqueDataManager analysisDataMgr, CalculationStateManager stateMgr) 
	{
		super(analysisDataMgr, stateMgr);
		indicatorInfo = new ELIndicatorInfo(BaseCurrencySelectionType.SYMBOL, false, false, false, false, false);
	}
	
	@Override
	protected void alert(String text)
	{
		// Alerts go out only outside analysis, on the last bar of the chart, and when a manager
		// exists with alerts enabled; otherwise the text is dropped.
		if (stateManager.isAnalysing() || !stateManager.isLastBarOnChart() || alertMgr == null || !alertMgr.getAlertsEnabled())
			return;

		if (text == null)
			text = "";

		try
		{
			// Exceptions from building or sending the message are swallowed, so a failed alert
			// does not end the calculation.
			final AlertMessage message = new AlertMessage(MessageType.Alert, text, dataManager.getTimeForIndex(stateManager.getBarIndex()), dataManager.getSourceSymbolKey(), dataManager.getField(stateManager.getBarIndex(), 3, 1));
			alertMgr.triggerAlert(message);
		}
		catch(Exception e) {}
	}
	
	@Override
	protected void print(String [] text)
	{
		// Unlike alert, print sends on every bar. The parts are joined without separators, so
		// {"A=", "5"} gives "A=5", and null or empty input gives an empty message.
		if (stateManager.isAnalysing() || alertMgr == null)
			return;

		final StringBuilder message = new StringBuilder();
		if (text != null && text.length > 0)
		{
			for (String part : text)
				message.append(part);
		}

		try
		{
			final AlertMessage alertMessage = new AlertMessage(MessageType.Print, message.toString(), System.currentTimeMillis(), getName(), 0.0);
			alertMgr.triggerAlert(alertMessage);
		}
		catch (Exception e) {}
	}
	
	@Override
	protected void setNoPlot(double plotID)
	{
		// The double ID is compared numerically, so 2.0 matches plot 2 and a fractional ID matches
		// none. The matching plot gets null at the current bar index.
		for (PlotInfo plot : _PLOTS)
		{
			if (plot.getPlotID() == plotID)
			{
				plot.set(stateManager.getBarIndex(), null);
				break;
			}
		}
	}

	@Override
	protected void setPlotBgColor(int plotID, double color)
	{
		// An unknown plot ID changes nothing; the same holds for setPlotColor below.
		for (PlotInfo plot : _PLOTS)
		{
			if (plot.getPlotID() == plotID)
			{
				plot.setBgColor(stateManager.getBarIndex(), color);
				break;
			}
		}
	}

	@Override
	protected void setPlotColor(int plotID, double color)
	{
		for (PlotInfo plot : _PLOTS)
		{
			if (plot.getPlotID() == plotID)
			{
				plot.setColor(stateManager.getBarIndex(), color);
				break;
			}
		}
	}
	
	/**
	 * Stored and returned only; nothing shown here reads it.
	 */
	private boolean scanStudy;
	public boolean isScanStudy() {
		return scanStudy;
	}
	public void setScanStudy(boolean scanStudy) {
		this.scanStudy = scanStudy;
	}
}
