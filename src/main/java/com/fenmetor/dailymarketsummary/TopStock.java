/*
 * Read-only view over one top-stocks DataObject row. Each getter reads a fixed field key through
 * the typed accessor of the wrapped object, and the wrapper holds no other state.
 */
package com.fenmetor.dailymarketsummary;

import com.fenmetor.pro.datastore.DataObject;

public class TopStock {
    private DataObject originalObj;

    public TopStock(DataObject originalObj) {
        this.originalObj = originalObj;
    }

    public String getSymbol() {
        return originalObj.getStringValue("SYMBOL");
    }

    public String getShortDescription() {
        return originalObj.getStringValue("SHRT_DSC");
    }

    public String getExchange() {
        return originalObj.getStringValue("EXCHANGE");
    }

    public long getVolume() {
        return originalObj.getLongValue("VOLUME");
    }

    public double getLast() {
        return originalObj.getDoubleValue("TRADE_PRICE");
    }

    public double getChange() {
        return originalObj.getDoubleValue("CHANGE");
    }

    public double getPctChange() {
        return originalObj.getDoubleValue("PCT_CHANGE");
    }

    public int getTrades() {
        return originalObj.getIntValue("NO_OF_TRADES");
    }

    /**
     * Returns the same SHRT_DSC value as getShortDescription.
     */
    public String getCompany() {
        return getShortDescription();
    }
}
