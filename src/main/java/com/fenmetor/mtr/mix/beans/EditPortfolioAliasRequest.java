/*
 * Asks to set the alias of one portfolio. Both strings go out under their field names as JSON
 * keys, and a field left null is left out of the JSON.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class EditPortfolioAliasRequest extends TransferObject {

    private String portfolioAlias;
    private String portfolioNumber;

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
