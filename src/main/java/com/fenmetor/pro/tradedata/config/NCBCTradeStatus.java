/*
 * Delegates status text, slice status text and the filter list to the nested OrderStatus and
 * SliceOrderstatus types of GBSTradeStatus, turning each looked-up value into text with toString.
 */
package com.fenmetor.pro.tradedata.config;

import com.fenmetor.pro.shared.KeyValue;

import java.util.Vector;

public class NCBCTradeStatus extends ITradeStatusFactory {


    @Override
    public String getStatusString(char status) {
        return GBSTradeStatus.OrderStatus.getStatusFromValue(status).toString();
    }

    @Override
    public Vector<KeyValue<Character>> getTradeStatusList() {
        return GBSTradeStatus.OrderStatus.getOrdStatusList();
    }

    @Override
    public String getSliceOrderStatus(char id) {
        return GBSTradeStatus.SliceOrderstatus.getStatusFromValue(id).toString();
    }
}
