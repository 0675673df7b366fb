/*
 * Records one exit fill against a position: the source and strategy info that triggered it, the
 * bar it occurred on, the quantity closed and its price.
 */
package com.fenmetor.Chart.BackTesting;

import com.fenmetor.EasyLanguage.strategy.StrategyInfo;

public class Exit {
    public int sourceID;
    public StrategyInfo info;
    public int barNumber;
    public double quantity;
    public double exitPrice;

    public Exit(int sourceID, StrategyInfo info, int barNumber, double quantity, double exitPrice) {
        this.sourceID = sourceID;
        this.info = info;
        this.barNumber = barNumber;
        this.quantity = quantity;
        this.exitPrice = exitPrice;
    }
}
