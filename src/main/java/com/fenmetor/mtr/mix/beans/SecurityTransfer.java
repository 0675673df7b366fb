/*
 * Holds a share transfer of one symbol on one exchange from a seller's account, plus a response
 * status and reason, as plain fields with getters and setters and no checks between them.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class SecurityTransfer extends TransferObject {

    private String exchange;
    /**
     * An int, so share counts beyond 2,147,483,647 do not fit; StockTransfer keeps its quantity as
     * a long instead.
     */
    private int numOfShares;
    private String responseReason;
    /**
     * The status is text, not a number or enum, so callers compare it as a string; an unset status
     * is null.
     */
    private String responseStatus;
    /**
     * sellerAcctNumber and sellerNin are separate fields; nothing here checks that they belong
     * together.
     */
    private String sellerAcctNumber;
    private String sellerNin;
    private String symbol;

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public int getNumOfShares() {
        return numOfShares;
    }

    public void setNumOfShares(int numOfShares) {
        this.numOfShares = numOfShares;
    }

    public String getResponseReason() {
        return responseReason;
    }

    public void setResponseReason(String responseReason) {
        this.responseReason = responseReason;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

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
}
