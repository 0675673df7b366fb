/*
 * Adds one entry to the inherited trade-status list, keyed by the character '0' and labelled with
 * the localized queued text.
 */
package com.fenmetor.pro.tradedata.config;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;

import java.util.Vector;

public class AAATradeStatus extends DfnTradeStatus {
    @Override
    public Vector<KeyValue<Character>> getTradeStatusList() {
        Vector<KeyValue<Character>> trdeStatVec = super.getTradeStatusList();
        trdeStatVec.add(new KeyValue<>('0', Language.getString("ORDER_STATUS_QUEUED")));

        return trdeStatVec;

    }
}
