/*
 * Carries a portfolio details reply: a list of PortfolioRecord entries plus the portfolio number
 * and risk status, with group and request type held in the inherited CommonObject fields.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

import java.util.ArrayList;

public class PortfolioDetailsResponse extends CommonObject {

    /**
     * Created empty for each instance and never replaced; with no setter, records are added
     * through the live list that getPortfolioRec returns.
     */
    private ArrayList<PortfolioRecord> portfolioRec=new ArrayList();
    private String portfolioNo;
    private String riskStatus;

    public PortfolioDetailsResponse() {
    }

    public PortfolioDetailsResponse(int group, int reqType) {
        this.group = group;
        this.requestType = reqType;
    }
    
    public ArrayList<PortfolioRecord> getPortfolioRec() {
        return portfolioRec;
    }


    public String getPortfolioNo() {
        return portfolioNo;
    }

    public void setPortfolioNo(String portfolioNo) {
        this.portfolioNo = portfolioNo;
    }

    public String getRiskStatus() {
        return riskStatus;
    }

    public void setRiskStatus(String riskStatus) {
        this.riskStatus = riskStatus;
    }
}
