/*
 * Callback that receives a MIXObject message paired with its CommonObject context.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

import com.fenmetor.mtr.mix.beans.MIXObject;

public interface ITradeMessageListener {

    public void processMessage(MIXObject obj, CommonObject comObj);
}
