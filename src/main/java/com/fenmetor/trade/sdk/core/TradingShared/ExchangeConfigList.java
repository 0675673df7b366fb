/*
 * Wraps a list of ExchangeConfigData entries in a CommonObject so the list travels with the shared
 * routing fields.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

import java.util.ArrayList;

public class ExchangeConfigList extends CommonObject {

    private ArrayList<ExchangeConfigData> exchnageLevelConfDataList;

    public ExchangeConfigList() {
        // Starts empty, not null, until setExchnageLevelConfDataList replaces it with the caller's
        // list reference.
        exchnageLevelConfDataList = new ArrayList<ExchangeConfigData>();
    }

    public ArrayList<ExchangeConfigData> getExchnageLevelConfDataList() {
        return exchnageLevelConfDataList;
    }

    public void setExchnageLevelConfDataList(ArrayList<ExchangeConfigData> exchnageLevelConfDataList) {
        this.exchnageLevelConfDataList = exchnageLevelConfDataList;
    }
}
