/*
 * Receives updates from a DfnTradingObservable together with an arbitrary argument.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

public interface DfnTradingObserver
{
    public void update(DfnTradingObservable o, Object arg);
}
