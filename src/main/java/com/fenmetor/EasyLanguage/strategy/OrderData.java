package com.fenmetor.EasyLanguage.strategy;

/**
 * One queued strategy order: the strategy (sourceID) and its buy/sell statement (plotID) that
 * raised it, the quantity asked for (0 or less lets the position manager size it), the stop or
 * limit price, and the fill price once executed.
 */
public class OrderData {
    public int sourceID;
    public int plotID;
    public double buySellQty;
    public double stopLimitPrice;
    /**
     * The constructor never sets buySellPrice, so it stays 0 until it is assigned.
     */
    public double buySellPrice;

    public OrderData(int sourceID, int plotID, double buySellQty, double stopLimitPrice) {
        this.sourceID = sourceID;
        this.plotID = plotID;
        this.buySellQty = buySellQty;
        this.stopLimitPrice = stopLimitPrice;
    }
}
