/*
 * Reply to an alias edit, carrying the alias and the portfolio number beside a status string. All
 * three are Strings, so any left null are left out when written.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class EditPortfolioAliasResponse extends TransferObject {

    /**
     * A free string as far as this bean goes; no values are checked or mapped here.
     */
    private String editPortfolioAliasStatus;
    private String portfolioAlias;
    private String portfolioNumber;

    public String getEditPortfolioAliasStatus() {
        return editPortfolioAliasStatus;
    }

    public void setEditPortfolioAliasStatus(String editPortfolioAliasStatus) {
        this.editPortfolioAliasStatus = editPortfolioAliasStatus;
    }

    public String getPortfolioAlias() {
        return portfolioAlias;
    }

    public void setPortfolioAlias(String portfolioAlias) {
        this.portfolioAlias = portfolioAlias;
    }

    public String getPortfolioNumber() {
        return portfolioNumber;
    }

    public void setPortfolioNumber(String portfolioNumber) {
        this.portfolioNumber = portfolioNumber;
    }
}
