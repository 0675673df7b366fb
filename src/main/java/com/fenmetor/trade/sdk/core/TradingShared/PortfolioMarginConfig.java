/*
 * Holds a portfolio's margin settings, that is regular and day initial margins, enable flags,
 * maximum limits and a day liquidation time, as a plain CommonObject bean with matching setters
 * and getters and no logic between them.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

/**
 * Only the implicit no-arg constructor exists, so the inherited CommonObject fields keep their
 * defaults here, unlike the sibling classes whose constructors take group and request type.
 */
public class PortfolioMarginConfig extends CommonObject {

    private String portfolioId;
    private double initialMargin;
    private double dayInitialMargin;
    /**
     * The enable flags are ints, not booleans, and read 0 until set; no helper here turns them
     * into true or false.
     */
    private int marginEnable;
    private int dayMarginEnable;
    private double maxMarginLimit;
    private double maxDayMarginLimit;
    /**
     * A long whose unit this code does not fix; it reads 0 until setDayLiquidationTime is called.
     */
    private long dayLiquidationTime;

    public void setPortfolioId(String portfolioId) {
        this.portfolioId = portfolioId;
    }

    public void setInitialMargin(double initialMargin) {
        this.initialMargin = initialMargin;
    }

    public void setDayInitialMargin(double dayInitialMargin) {
        this.dayInitialMargin = dayInitialMargin;
    }

    public void setMarginEnable(int marginEnable) {
        this.marginEnable = marginEnable;
    }

    public void setDayMarginEnable(int dayMarginEnable) {
        this.dayMarginEnable = dayMarginEnable;
    }

    public void setMaxMarginLimit(double maxMarginLimit) {
        this.maxMarginLimit = maxMarginLimit;
    }

    public void setMaxDayMarginLimit(double maxDayMarginLimit) {
        this.maxDayMarginLimit = maxDayMarginLimit;
    }

    public void setDayLiquidationTime(long dayLiquidationTime) {
        this.dayLiquidationTime = dayLiquidationTime;
    }

    public String getPortfolioId() {
        return portfolioId;
    }

    public double getInitialMargin() {
        return initialMargin;
    }

    public double getDayInitialMargin() {
        return dayInitialMargin;
    }

    public int getMarginEnable() {
        return marginEnable;
    }

    public int getDayMarginEnable() {
        return dayMarginEnable;
    }

    public double getMaxMarginLimit() {
        return maxMarginLimit;
    }

    public double getMaxDayMarginLimit() {
        return maxDayMarginLimit;
    }

    public long getDayLiquidationTime() {
        return dayLiquidationTime;
    }

}
