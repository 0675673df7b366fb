/*
 * Response counterpart of EditPortfolioAliasRequest. It returns the portfolio number and alias and
 * adds a status string for the edit.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

public class EditPortfolioAliasResponse extends CommonObject {

    private String portfolioNumber;
    private String portfolioAlias;
    private String editPortfolioAliasStatus;

    public EditPortfolioAliasResponse() {

    }

    /**
     * Takes only group and request type; path stays zero, unlike the request class, whose
     * three-argument constructor also sets it.
     */
    public EditPortfolioAliasResponse(int group, int reqType) {

        this.group = group;
        this.requestType = reqType;
    }

    public void setPortfolioNumber(String portfolioNumber) {
        this.portfolioNumber = portfolioNumber;
    }

    public void setPortfolioAlias(String portfolioAlias) {
        this.portfolioAlias = portfolioAlias;
    }

    /**
     * Stored as a raw string; nothing here checks or interprets its value.
     */
    public void setEditPortfolioAliasStatus(String editPortfolioAliasStatus) {
        this.editPortfolioAliasStatus = editPortfolioAliasStatus;
    }

    public String getPortfolioNumber() {
        return portfolioNumber;
    }

    public String getPortfolioAlias() {
        return portfolioAlias;
    }

    public String getEditPortfolioAliasStatus() {
        return editPortfolioAliasStatus;
    }
}
