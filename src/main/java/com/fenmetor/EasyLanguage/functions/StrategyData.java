/*
 * Mutable per-bar record of plot price, buy/sell quantity and stop/limit price, whose public
 * fields StrategyDataSeries edits in place.
 */
package com.fenmetor.EasyLanguage.functions;

public class StrategyData {
	public double plotPrice;
	public double buySellQty;
	public double stopLimitPrice;
	
	public StrategyData(double plotPrice, double buySellQty, double stopLimitPrice){
		this.plotPrice = plotPrice;
		this.buySellQty = buySellQty;
		this.stopLimitPrice = stopLimitPrice;
	}
}
