/*
 * Series of StrategyData entries that also carries a plot price, a buy or sell quantity and a stop
 * or limit price.
 */
package com.fenmetor.EasyLanguage.functions;

public interface IStrategyDataSeries extends IReadableList
{

	void setCurrent(StrategyData value);

	void setPlotPrice(double price);

	double getPlotPrice();

	void setBuySellQty(double price);

	double getBuySellQty();

	void setStopLimitPrice(double price);

	double getStopLimitPrice();

}
