/*
 * Request object carrying a portfolio number and the alias to set for it, along with the routing
 * fields from CommonObject.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

public class EditPortfolioAliasRequest extends CommonObject {

    private String portfolioNumber;
    private String portfolioAlias;

    /**
     * Leaves the routing fields at zero and both strings null until the setters run.
     */
    public EditPortfolioAliasRequest() {

    }

    /**
     * Assigns the routing fields directly instead of calling the matching CommonObject
     * constructor; the result is the same.
     */
    public EditPortfolioAliasRequest(int group, int requestType, byte path) {

        this.group = group;
        this.requestType = requestType;
        this.path = path;
    }

    public void setPortfolioNumber(String portfolioNumber) {
        this.portfolioNumber = portfolioNumber;
    }

    public void setPortfolioAlias(String portfolioAlias) {
        this.portfolioAlias = portfolioAlias;
    }

    public String getPortfolioNumber() {
        return portfolioNumber;
    }

    public String getPortfolioAlias() {
        return portfolioAlias;
    }
}
