/*
 * Groups StockTransfer entries under one portfolio number. The detail list starts empty and the
 * getter returns the live list; setDetailList replaces it with the caller's object, null included.
 */
package com.fenmetor.mtr.mix.beans;

import java.util.ArrayList;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class SubscriptionDetailsResponse extends TransferObject {

    private ArrayList<StockTransfer> detailList = new ArrayList<>();
    private String portfolioNo;

    public ArrayList<StockTransfer> getDetailList() {
        return detailList;
    }

    public void setDetailList(ArrayList<StockTransfer> detailList) {
        this.detailList = detailList;
    }

    public String getPortfolioNo() {
        return portfolioNo;
    }

    public void setPortfolioNo(String portfolioNo) {
        this.portfolioNo = portfolioNo;
    }
}
