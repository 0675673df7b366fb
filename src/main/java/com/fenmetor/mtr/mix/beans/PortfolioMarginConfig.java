/*
 * Holds four double amounts, one long, two int flags and a String identifier, each behind a plain
 * getter and setter with no validation or cross-field checks.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class PortfolioMarginConfig extends TransferObject {

    private double dayInitialMargin;
    /**
     * A long with no unit fixed here; the bean neither converts nor checks it, so whoever sets it
     * and whoever reads it must agree on what it counts.
     */
    private long dayLiquidationTime;
    /**
     * Int rather than boolean, defaulting to 0; the same holds for marginEnable.
     */
    private int dayMarginEnable;
    private double initialMargin;
    private int marginEnable;
    /**
     * Nothing enforces that dayInitialMargin or initialMargin stay within these limits; any pair
     * of values is stored.
     */
    private double maxDayMarginLimit;
    private double maxMarginLimit;
    private String portfolioId;

    public double getDayInitialMargin() {
        return dayInitialMargin;
    }

    public void setDayInitialMargin(double dayInitialMargin) {
        this.dayInitialMargin = dayInitialMargin;
    }

    public long getDayLiquidationTime() {
        return dayLiquidationTime;
    }

    public void setDayLiquidationTime(long dayLiquidationTime) {
        this.dayLiquidationTime = dayLiquidationTime;
    }

    public int getDayMarginEnable() {
        return dayMarginEnable;
    }

    public void setDayMarginEnable(int dayMarginEnable) {
        this.dayMarginEnable = dayMarginEnable;
    }

    public double getInitialMargin() {
        return initialMargin;
    }

    public void setInitialMargin(double initialMargin) {
        this.initialMargin = initialMargin;
    }

    public int getMarginEnable() {
        return marginEnable;
    }

    public void setMarginEnable(int marginEnable) {
        this.marginEnable = marginEnable;
    }

    public double getMaxDayMarginLimit() {
        return maxDayMarginLimit;
    }

    public void setMaxDayMarginLimit(double maxDayMarginLimit) {
        this.maxDayMarginLimit = maxDayMarginLimit;
    }

    public double getMaxMarginLimit() {
        return maxMarginLimit;
    }

    public void setMaxMarginLimit(double maxMarginLimit) {
        this.maxMarginLimit = maxMarginLimit;
    }

    public String getPortfolioId() {
        return portfolioId;
    }

    public void setPortfolioId(String portfolioId) {
        this.portfolioId = portfolioId;
    }
}
