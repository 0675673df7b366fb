/*
 * Subject side of an observer pattern: it adds and removes DfnTradingObserver instances, notifies
 * them with an argument and counts them.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

public interface DfnTradingObservable
{
    public void addObserver(DfnTradingObserver observer);

    public void removeObserver(DfnTradingObserver observer);

    public void notifyObservers(Object arg);

    public int countObservers();
}
