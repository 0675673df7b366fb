/*
 * Wraps a list of PortfolioRecord beans together with two String values; the list is created
 * empty, so getPortfolioRec on a new instance returns an empty list rather than null unless
 * setPortfolioRec has been given null.
 */
package com.fenmetor.mtr.mix.beans;

import java.util.ArrayList;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class PortfolioDetailsResponse extends TransferObject {

    private String portfolioNumber;
    private ArrayList<PortfolioRecord> portfolioRec = new ArrayList<>();
    private String riskStatus;

    public String getPortfolioNumber() {
        return portfolioNumber;
    }

    public void setPortfolioNumber(String portfolioNumber) {
        this.portfolioNumber = portfolioNumber;
    }

    /**
     * Hands out the bean's own list, so adding or removing through the result changes this
     * response.
     */
    public ArrayList<PortfolioRecord> getPortfolioRec() {
        return portfolioRec;
    }

    public void setPortfolioRec(ArrayList<PortfolioRecord> portfolioRec) {
        this.portfolioRec = portfolioRec;
    }

    public String getRiskStatus() {
        return riskStatus;
    }

    public void setRiskStatus(String riskStatus) {
        this.riskStatus = riskStatus;
    }
}
