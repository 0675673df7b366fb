/*
 * Plot description for one strategy order statement: PlotInfo holds the id and signal series, and
 * these fields add what the order needs. Every field is set once in the constructor, with no
 * setters. The shorter constructors all delegate to the eight-argument one, leaving quantity type
 * or from-entry null when not given. OrderList reads the order type to build its condition mix,
 * and StrategyFunction reads the verb and next-bar flag to choose the queue an order goes to.
 */
package com.fenmetor.EasyLanguage.strategy;

import com.fenmetor.EasyLanguage.BuySellOrderType;
import com.fenmetor.EasyLanguage.QuantityType;
import com.fenmetor.EasyLanguage.functions.IStrategyDataSeries;
import com.fenmetor.EasyLanguage.indicators.PlotInfo;

/**
 * The plot of one buy/sell statement of a strategy: its series of signals plus what the statement
 * says about the order (verb, signal name, this bar or next bar, order type, unit and the entry it
 * exits from).
 */
public class StrategyInfo extends PlotInfo {

    private BuySellOrderVerb orderVerb;
    private String signalName;
    /**
     * True sends the order to the strategy manager's next-bar queue, false to its on-close queue.
     */
    private boolean nextBar;
    /**
     * May be null, in which case an order from this statement adds no bit to OrderList's condition
     * mix.
     */
    private BuySellOrderType buySellOrderType;
    private QuantityType buySellQuantityType;
    /**
     * Null when the statement names no entry.
     */
    private String fromEntry;

    public StrategyInfo(int id, IStrategyDataSeries data, BuySellOrderVerb orderVerb, String signalName, boolean nextBar, BuySellOrderType buySellOrderType) {
        this(id, data, orderVerb, signalName, nextBar, buySellOrderType, null, null);
    }

    public StrategyInfo(int id, IStrategyDataSeries data, BuySellOrderVerb orderVerb, String signalName, boolean nextBar, BuySellOrderType buySellOrderType, QuantityType buySellQuantityType) {
        this(id, data, orderVerb, signalName, nextBar, buySellOrderType, buySellQuantityType, null);
    }

    /**
     * Overload with a from-entry and no quantity type; it differs from the seven-argument one only
     * by the String last parameter.
     */
    public StrategyInfo(int id, IStrategyDataSeries data, BuySellOrderVerb orderVerb, String signalName, boolean nextBar, BuySellOrderType buySellOrderType, String fromEntry) {
        this(id, data, orderVerb, signalName, nextBar, buySellOrderType, null, fromEntry);
    }

    public StrategyInfo(int id, IStrategyDataSeries data, BuySellOrderVerb orderVerb, String signalName, boolean nextBar, BuySellOrderType buySellOrderType, QuantityType buySellQuantityType, String fromEntry) {
        super(id, data);
        this.orderVerb = orderVerb;
        this.signalName = signalName;
        this.nextBar = nextBar;
        this.buySellOrderType = buySellOrderType;
        this.buySellQuantityType = buySellQuantityType;
        this.fromEntry = fromEntry;
    }

    public BuySellOrderVerb getOrderVerb() {
        return orderVerb;
    }

    public String getSignalName() {
        return signalName;
    }

    public boolean isNextBar() {
        return nextBar;
    }

    public BuySellOrderType getBuySellOrderType() {
        return buySellOrderType;
    }

    public QuantityType getBuySellQuantityType() {
        return buySellQuantityType;
    }

    public String getFromEntry() {
        return fromEntry;
    }
}
