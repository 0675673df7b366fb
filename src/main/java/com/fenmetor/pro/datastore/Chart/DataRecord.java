/*
 * Holds one chart record: a Time value, open/high/low/close and vwap prices, volume, turnover,
 * trade count, cash-in and cash-out splits, up-tick and down-tick volumes, bid/ask totals and best
 * prices, change figures, market cap, dividend data and a tech score. Every value is a protected
 * field with a plain getter and setter, so code in the package or a subclass may also read and
 * write the fields directly. No setter validates or derives anything. getVolume is the only getter
 * that transforms its field, and it returns the magnitude of the signed volume.
 */
package com.fenmetor.pro.datastore.Chart;

public class DataRecord {

    /**
     * Open, high, low, close, vwap and best bid/ask prices are float, with roughly seven
     * significant digits, while turnover and cash amounts use double.
     */
    protected float close;
    protected float open;
    protected float high;
    protected float low;
    /**
     * Kept exactly as set, sign included: after setVolume(-500), getVolume returns 500 and
     * getActualVolumeValue returns -500.
     */
    protected long volume;
    protected double turnOver;
    /**
     * Backs setTime and getTime; this class applies no unit, epoch or ordering to it.
     */
    protected long Time;
    protected float vwap;
    protected double cashInTurnover;
    protected double cashOutTurnover;
    protected long cashInVolume;
    protected long cashOutVolume;
    protected long upTickVolume;
    protected long downTickVolume;

    /**
     * Change and pctChange are stored as supplied; nothing here derives them from close or open.
     */
    protected double change;
    protected double pctChange;

    protected int trades;

    protected int cashInCount;
    protected int cashOutCount;

    /**
     * Held as int, so totals above 2,147,483,647 cannot be represented, unlike the long volume
     * fields.
     */
    protected int totalBidQuantity;
    protected int totalAskQuantity;

    protected float bestBidPrice;
    protected float bestAskPrice;

    protected double marketCap;
    protected double totalTechScore;

    protected double dividend;

    protected double dividendYield;


    public void setTime(long i) {
        Time = i;
    }

    public long getTime() {
        return Time;
    }


    public void setClose(float c) {
        close = c;
    }

    public float getClose() {
        return this.close;
    }


    public void setOpen(float o) {
        open = o;
    }


    public float getOpen() {
        return this.open;
    }


    public void setHigh(float h) {
        high = h;
    }


    public float getHigh() {
        return this.high;
    }


    public void setLow(float l) {
        low = l;
    }


    public float getLow() {
        return this.low;
    }


    public void setVolume(long v) {
        volume = v;
    }


    /**
     * Math.abs leaves Long.MIN_VALUE negative, so that single stored volume still comes back
     * negative.
     */
    public long getVolume() {
        // Absolute value; getActualVolumeValue returns the signed volume
        return Math.abs(this.volume);
    }

    public double getTurnOver() {
        return this.turnOver;
    }


    public void setTurnOver(double v) {
        turnOver = v;
    }

    public float getVwap() {
        return this.vwap;
    }


    public void setVwap(float v) {
        vwap = v;
    }


    public int getTrades() {
        return trades;
    }

    public void setTrades(int trades) {
        this.trades = trades;
    }

    public double getCashInTurnover() {
        return cashInTurnover;
    }

    /**
     * Cash-in and cash-out turnover, volume and count are six separate fields; none is derived
     * from turnOver or volume.
     */
    public void setCashInTurnover(double cashInTurnOver) {
        this.cashInTurnover = cashInTurnOver;
    }

    public double getCashOutTurnover() {
        return cashOutTurnover;
    }

    public void setCashOutTurnover(double cashOutTurnOver) {
        this.cashOutTurnover = cashOutTurnOver;
    }

    public long getCashInVolume() {
        return cashInVolume;
    }

    public void setCashInVolume(long cashInVolume) {
        this.cashInVolume = cashInVolume;
    }

    public long getCashOutVolume() {
        return cashOutVolume;
    }

    public void setCashOutVolume(long cashOutVolume) {
        this.cashOutVolume = cashOutVolume;
    }

    public long getActualVolumeValue() {
        return volume;
    }

    public long getUpTickVolume() {
        return upTickVolume;
    }

    /**
     * Up-tick and down-tick volumes are independent of volume; their sum is not checked against
     * it.
     */
    public void setUpTickVolume(long upTickVolume) {
        this.upTickVolume = upTickVolume;
    }

    public long getDownTickVolume() {
        return downTickVolume;
    }

    public void setDownTickVolume(long downTickVolume) {
        this.downTickVolume = downTickVolume;
    }

    public double getPctChange() {
        return pctChange;
    }

    public void setPctChange(double pctChange) {
        this.pctChange = pctChange;
    }

    public double getChange() {
        return change;
    }

    public void setChange(double change) {
        this.change = change;
    }

    public int getCashInCount() {
        return cashInCount;
    }

    public void setCashInCount(int cashInCount) {
        this.cashInCount = cashInCount;
    }

    public int getCashOutCount() {
        return cashOutCount;
    }

    public void setCashOutCount(int cashOutCount) {
        this.cashOutCount = cashOutCount;
    }

    public int getTotalBidQuantity() {
        return totalBidQuantity;
    }

    public void setTotalBidQuantity(int totalBidQuantity) {
        this.totalBidQuantity = totalBidQuantity;
    }

    public int getTotalAskQuantity() {
        return totalAskQuantity;
    }

    public void setTotalAskQuantity(int totalAskQuantity) {
        this.totalAskQuantity = totalAskQuantity;
    }

    public float getBestBidPrice() {
        return bestBidPrice;
    }

    public void setBestBidPrice(float bestBidPrice) {
        this.bestBidPrice = bestBidPrice;
    }

    public float getBestAskPrice() {
        return bestAskPrice;
    }

    public void setBestAskPrice(float bestAskPrice) {
        this.bestAskPrice = bestAskPrice;
    }

    public double getMarketCap() {
        return marketCap;
    }

    /**
     * Stored as given; it is not computed from close or any share count.
     */
    public void setMarketCap(double marketCap) {
        this.marketCap = marketCap;
    }

    public double getDividend() {
        return dividend;
    }

    public void setDividend(double dividend) {
        this.dividend = dividend;
    }

    public double getDividendYield() {
        return dividendYield;
    }

    /**
     * Stored independently of dividend; setting one never updates the other.
     */
    public void setDividendYield(double dividendYield) {
        this.dividendYield = dividendYield;
    }

    public double getTotalTechScore() {
        return totalTechScore;
    }

    /**
     * Plain assignment with no range check, like every other setter in this class.
     */
    public void setTotalTechScore(double totalTechScore) {
        this.totalTechScore = totalTechScore;
    }
}
