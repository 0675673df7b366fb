/*
 * Pairs a portfolio number with a list of StockTransfer details. The list starts as an empty
 * ArrayList, and getDetailList returns that same list, so adding to the returned list changes this
 * object.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionDetailsResponse extends CommonObject {
    private String portfolioNo;
    private List<StockTransfer> detailList = new ArrayList();

    public String getPortfolioNo() {
        return portfolioNo;
    }

    public void setPortfolioNo(String portfolioNo) {
        this.portfolioNo = portfolioNo;
    }

    public List<StockTransfer> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<StockTransfer> detailList) {
        this.detailList = detailList;
    }
}
