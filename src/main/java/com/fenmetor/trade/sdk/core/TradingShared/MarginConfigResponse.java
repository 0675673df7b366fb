/*
 * Response holding a list of PortfolioMarginConfig entries. Both constructors create the list
 * empty, and with no setter, callers add to it through getMarginConfigList. The two-argument form
 * also sets group and request type.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

import java.util.ArrayList;

public class MarginConfigResponse extends CommonObject {

    private ArrayList<PortfolioMarginConfig> marginConfigList;

    public MarginConfigResponse() {
        marginConfigList = new ArrayList<PortfolioMarginConfig>();
    }

    public MarginConfigResponse(int group, int reqType) {
        marginConfigList = new ArrayList<PortfolioMarginConfig>();
        this.group = group;
        this.requestType = reqType;
    }

    public ArrayList<PortfolioMarginConfig> getMarginConfigList() {

        return marginConfigList;
    }
}
