/*
 * Carries the inputs of one rights subscription request: seller account number, seller nin,
 * symbol, share count and exchange. Each is read and written through a plain accessor pair with no
 * checks.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

public class RightsSubscriptionRequest extends CommonObject {

    private String sellerAcctNumber = null;
    private String sellerNin = null;
    private String symbol = null;
    /**
     * numOfShares starts at -1, so reading it before setNumOfShares has been called yields -1
     * rather than 0. The string fields start as null.
     */
    private int numOfShares = -1;
    private String exchange = null;

    public String getSellerAcctNumber() {
        return sellerAcctNumber;
    }

    public void setSellerAcctNumber(String sellerAcctNumber) {
        this.sellerAcctNumber = sellerAcctNumber;
    }

    public String getSellerNin() {
        return sellerNin;
    }

    public void setSellerNin(String sellerNin) {
        this.sellerNin = sellerNin;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getNumOfShares() {
        return numOfShares;
    }

    public void setNumOfShares(int numOfShares) {
        this.numOfShares = numOfShares;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }
}
