package com.fenmetor.portfoliosimulator;

/**
 * One transaction's holding before and after a split. The new quantity is an int while the old
 * quantity is a long, so a new quantity past int range cannot be stored.
 */
public class SplitAdjustmentRecord {

    /**
     * @param portfolioName the portfolioName to set
     */
    public void setPortfolioName(String portfolioName) {
        this.portfolioName = portfolioName;
    }
    private long transactID;
    private long splitID;
    private double oldPrice;
    private long oldQty;
    private double newPrice;
    private int newQty;
    private String portfolioName;

    /**
     * Only the transaction ID is set here. Prices, quantities and split ID start at zero and the
     * portfolio name at null until set.
     */
    public SplitAdjustmentRecord(long transactID) {
        this.transactID = transactID;
    }

    /**
     * @return the transactID
     */
    public long getTransactID() {
        return transactID;
    }

    /**
     * @param transactID the transactID to set
     */
    public void setTransactID(long transactID) {
        this.transactID = transactID;
    }

    /**
     * @return the splitID
     */
    public long getSplitID() {
        return splitID;
    }

    /**
     * @param splitID the splitID to set
     */
    public void setSplitID(long splitID) {
        this.splitID = splitID;
    }

    /**
     * @return the oldPrice
     */
    public double getOldPrice() {
        return oldPrice;
    }

    /**
     * @param oldPrice the oldPrice to set
     */
    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    /**
     * @return the oldQty
     */
    public long getOldQty() {
        return oldQty;
    }

    /**
     * @param oldQty the oldQty to set
     */
    public void setOldQty(long oldQty) {
        this.oldQty = oldQty;
    }

    /**
     * @return the newPrice
     */
    public double getNewPrice() {
        return newPrice;
    }

    /**
     * @param newPrice the newPrice to set
     */
    public void setNewPrice(double newPrice) {
        this.newPrice = newPrice;
    }

    /**
     * @return the newQty
     */
    public int getNewQty() {
        return newQty;
    }

    /**
     * @param newQty the newQty to set
     */
    public void setNewQty(int newQty) {
        this.newQty = newQty;
    }

    /**
     * @return the portfolioName
     */
    public String getPortfolioName() {
        return portfolioName;
    }
}
