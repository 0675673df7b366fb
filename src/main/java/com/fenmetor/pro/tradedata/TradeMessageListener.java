/*
 * Routes each trading reply to the data store registered in TradeContext for the reply's group and
 * request type. getSharedInstance creates the single listener lazily.
 */
package com.fenmetor.pro.tradedata;

import com.fenmetor.mtr.mix.beans.MIXObject;
import com.fenmetor.pro.tradedata.datastore.AbstractTradingDataStore;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.ITradeMessageListener;

import java.util.Hashtable;

public class TradeMessageListener implements ITradeMessageListener {

    public static TradeMessageListener listener;

    private TradeMessageListener() {
    }

    public static TradeMessageListener getSharedInstance() {
        if (listener == null) {
            listener = new TradeMessageListener();
        }
        return listener;
    }

    public void processMessage(MIXObject mixReply, CommonObject commonObj) {
        // The header's group selects the inner table and its request type selects the store, used
        // as the responseType key given at registration. Replies with no registered store are
        // dropped without notice.
        if (TradeContext.getSharedInstance().getTradeDataStore().get(mixReply.getMIXHeader().getGroup()) != null) {
            if (((Hashtable) TradeContext.getSharedInstance().getTradeDataStore().get(mixReply.getMIXHeader().getGroup()))
                    .get(mixReply.getMIXHeader().getRequestType()) != null) {
                ((AbstractTradingDataStore) ((Hashtable) TradeContext.getSharedInstance().getTradeDataStore().get(mixReply.getMIXHeader().getGroup()))
                        .get(mixReply.getMIXHeader().getRequestType())).processResponse(commonObj);
            }
        }


    }
}
