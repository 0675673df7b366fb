package com.fenmetor.EasyLanguage.strategy;

import com.fenmetor.EasyLanguage.AnalysisTechniqueDataManager;
import com.fenmetor.EasyLanguage.CalculationStateManager;
import com.fenmetor.EasyLanguage.functions.IStrategyDataManager;
import com.fenmetor.EasyLanguage.functions.IStrategyDataSeries;
import com.fenmetor.EasyLanguage.indicators.IndicatorFunction;
import com.fenmetor.EasyLanguage.indicators.PlotInfo;

/**
 * Base class of compiled strategies: each buy/sell statement is a StrategyInfo plot, and running
 * one queues an order with the strategy data manager (the back-tester), on this bar's close or
 * for the next bar as the statement says.
 */
public class StrategyFunction extends IndicatorFunction
{
	protected IStrategyDataManager strategyManager;
	/**
	 * The id the manager knows this strategy by; orders carry it as their source.
	 */
	protected int strategyPosition;

	public StrategyFunction()
	{
		super();
	}

	public StrategyFunction(AnalysisTechniqueDataManager analysisDataMgr, CalculationStateManager stateMgr)
	{
		super(analysisDataMgr, stateMgr);
	}

	public void setStrategyManager(IStrategyDataManager strategyManager, int position)
	{
		this.strategyManager = strategyManager;
		this.strategyPosition = position;
	}

	/**
	 * Records the signal on the statement's series for this bar and queues the order; nothing is
	 * queued while the bars needed before calculation are being worked out, or without a manager.
	 */
	@Override
	protected void queueBuySellOrder(int id, double quantity, double stopLimitPrice)
	{
		StrategyInfo info = null;
		// The first plot with this id that is a StrategyInfo is used. An unknown id records
		// nothing and queues nothing.
		for (PlotInfo plot : _PLOTS)
		{
			if (plot.getPlotID() == id && plot instanceof StrategyInfo)
			{
				info = (StrategyInfo) plot;
				break;
			}
		}
		if (info == null)
			return;

		// The cast relies on StrategyInfo being built with an IStrategyDataSeries.
		IStrategyDataSeries series = (IStrategyDataSeries) info.getDataSeries();
		series.setBuySellQty(quantity);
		series.setStopLimitPrice(stopLimitPrice);
		try
		{
			// The plot price is field 3 of the current bar. If reading it throws, the stop or
			// limit price is used instead.
			series.setPlotPrice(dataManager.getField(stateManager.getBarIndex(), 3, 1));
		}
		catch (Exception e)
		{
			series.setPlotPrice(stopLimitPrice);
		}

		// The signal is already recorded on the series above, so it shows even when no order is
		// queued.
		if (strategyManager == null || stateManager.isAnalysing())
			return;

		OrderData order = new OrderData(strategyPosition, id, quantity, stopLimitPrice);
		// Next-bar orders and this-bar-close orders wait in separate lists.
		if (info.isNextBar())
			strategyManager.getNextBarOrders().add(info.getOrderVerb(), order);
		else
			strategyManager.getOnCloseOrders().add(info.getOrderVerb(), order);
		// Every queued order is also kept in the archive, whichever list it went to.
		strategyManager.getOrderArchive().add(order);
	}
}
