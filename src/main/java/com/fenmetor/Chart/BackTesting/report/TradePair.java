package com.fenmetor.Chart.BackTesting.report;

import java.util.Date;

/**
 * One trade from its entry to its exit. It holds the prices, times and signals of both sides, the
 * results, and the commission and slippage of each side. TradeTableModel reads it to fill one
 * table row.
 */
public class TradePair {

    /**
     * Shown as-is in the first column of the trade table.
     */
    private int tradeNumber;
    private String entryType;

    private String exitType;

    /**
     * These stay null until set, and the report formats them for column 2.
     */
    private Date entryTime;
    private Date exitTime;

    private String entrySignal;
    private String exitSignal;

    /**
     * Raw prices. The report applies currency formatting only when they are displayed.
     */
    private double entryPrice;
    private double exitPrice;

    /**
     * Shown alone in its column, with no exit counterpart.
     */
    private double rollOverAmount;

    /**
     * Size is an int and is shown through String.valueOf, without currency formatting.
     */
    private int tradeSize;

    /**
     * Profit is paired with trade size in column 6, and net profit with cumulative net profit in
     * column 7.
     */
    private double profit;
    private double netProfit;
    /**
     * Running total across trades, so its value depends on the order in which trades were
     * processed.
     */
    private double cumNetProfit;
    /**
     * Displayed through the report's number-or-percent formatter with the percent flag set.
     */
    private double profitPercentage;

    /**
     * Shown together in one cell, run-up first and drawdown second.
     */
    private double runUp;
    private double drawDown;

    /**
     * Entry and exit efficiency share one cell, while total efficiency gets its own column.
     */
    private double entryEfficiency;
    private double exitEfficiency;
    private double totalEfficiency;

    /**
     * Per-side costs. Each pair is shown as entry over exit in one cell.
     */
    private double entryCommission;
    private double exitCommission;

    private double entrySlippage;
    private double exitSlippage;

    /**
     * A new pair starts as a long entry, not a peak and not open. These defaults apply until the
     * setters change them.
     */
    private boolean longEntry = true;
    private boolean peak = false;
    private boolean openPosition = false;

    /**
     * Returns tradeNumber of this TradePair.
     *
     * @return int
     */
    public int getTradeNumber() {
        return tradeNumber;
    }

    /**
     * Sets tradeNumber for this TradePair.
     *
     * @param tradeNumber int
     */
    public void setTradeNumber(int tradeNumber) {
        this.tradeNumber = tradeNumber;
    }

    /**
     * Returns entryType of this TradePair.
     *
     * @return String
     */
    public String getEntryType() {
        return entryType;
    }

    /**
     * Sets entryType for this TradePair.
     *
     * @param entryType String
     */
    public void setEntryType(String entryType) {
        this.entryType = entryType;
    }

    /**
     * Returns exitType of this TradePair.
     *
     * @return String
     */
    public String getExitType() {
        return exitType;
    }

    /**
     * Sets exitType for this TradePair.
     *
     * @param exitType String
     */
    public void setExitType(String exitType) {
        this.exitType = exitType;
    }

    /**
     * Returns entryTime of this TradePair.
     *
     * @return Date
     */
    public Date getEntryTime() {
        return entryTime;
    }

    /**
     * Sets entryTime for this TradePair.
     *
     * @param entryTime Date
     */
    public void setEntryTime(Date entryTime) {
        this.entryTime = entryTime;
    }

    /**
     * Returns exitTime of this TradePair.
     *
     * @return Date
     */
    public Date getExitTime() {
        return exitTime;
    }

    /**
     * Sets exitTime for this TradePair.
     *
     * @param exitTime Date
     */
    public void setExitTime(Date exitTime) {
        this.exitTime = exitTime;
    }

    /**
     * Returns entrySignal of this TradePair.
     *
     * @return String
     */
    public String getEntrySignal() {
        return entrySignal;
    }

    /**
     * Sets entrySignal for this TradePair.
     *
     * @param entrySignal String
     */
    public void setEntrySignal(String entrySignal) {
        this.entrySignal = entrySignal;
    }

    /**
     * Returns exitSignal of this TradePair.
     *
     * @return String
     */
    public String getExitSignal() {
        return exitSignal;
    }

    /**
     * Sets exitSignal for this TradePair.
     *
     * @param exitSignal String
     */
    public void setExitSignal(String exitSignal) {
        this.exitSignal = exitSignal;
    }

    /**
     * Returns entryPrice of this TradePair.
     *
     * @return double
     */
    public double getEntryPrice() {
        return entryPrice;
    }

    /**
     * Sets entryPrice for this TradePair.
     *
     * @param entryPrice double
     */
    public void setEntryPrice(double entryPrice) {
        this.entryPrice = entryPrice;
    }

    /**
     * Returns exitPrice of this TradePair.
     *
     * @return double
     */
    public double getExitPrice() {
        return exitPrice;
    }

    /**
     * Sets exitPrice for this TradePair.
     *
     * @param exitPrice double
     */
    public void setExitPrice(double exitPrice) {
        this.exitPrice = exitPrice;
    }

    /**
     * Returns rollOverAmount of this TradePair.
     *
     * @return double
     */
    public double getRollOverAmount() {
        return rollOverAmount;
    }

    /**
     * Sets rollOverAmount for this TradePair.
     *
     * @param rollOverAmount double
     */
    public void setRollOverAmount(double rollOverAmount) {
        this.rollOverAmount = rollOverAmount;
    }

    /**
     * Returns tradeSize of this TradePair.
     *
     * @return int
     */
    public int getTradeSize() {
        return tradeSize;
    }

    /**
     * Sets tradeSize for this TradePair.
     *
     * @param tradeSize int
     */
    public void setTradeSize(int tradeSize) {
        this.tradeSize = tradeSize;
    }

    /**
     * Returns profit of this TradePair.
     *
     * @return double
     */
    public double getProfit() {
        return profit;
    }

    /**
     * Sets profit for this TradePair.
     *
     * @param profit double
     */
    public void setProfit(double profit) {
        this.profit = profit;
    }

    /**
     * Returns netProfit of this TradePair.
     *
     * @return double
     */
    public double getNetProfit() {
        return netProfit;
    }

    /**
     * Sets netProfit for this TradePair.
     *
     * @param netProfit double
     */
    public void setNetProfit(double netProfit) {
        this.netProfit = netProfit;
    }

    /**
     * Returns cumNetProfit of this TradePair.
     *
     * @return double
     */
    public double getCumNetProfit() {
        return cumNetProfit;
    }

    /**
     * Sets cumNetProfit for this TradePair.
     *
     * @param cumNetProfit double
     */
    public void setCumNetProfit(double cumNetProfit) {
        this.cumNetProfit = cumNetProfit;
    }

    /**
     * Returns profitPercentage of this TradePair.
     *
     * @return double
     */
    public double getProfitPercentage() {
        return profitPercentage;
    }

    /**
     * Sets profitPercentage for this TradePair.
     *
     * @param profitPercentage double
     */
    public void setProfitPercentage(double profitPercentage) {
        this.profitPercentage = profitPercentage;
    }

    /**
     * Returns runUp of this TradePair.
     *
     * @return double
     */
    public double getRunUp() {
        return runUp;
    }

    /**
     * Sets runUp for this TradePair.
     *
     * @param runUp double
     */
    public void setRunUp(double runUp) {
        this.runUp = runUp;
    }

    /**
     * Returns drawDown of this TradePair.
     *
     * @return double
     */
    public double getDrawDown() {
        return drawDown;
    }

    /**
     * Sets drawDown for this TradePair.
     *
     * @param drawDown double
     */
    public void setDrawDown(double drawDown) {
        this.drawDown = drawDown;
    }

    /**
     * Returns entryEfficiency of this TradePair.
     *
     * @return double
     */
    public double getEntryEfficiency() {
        return entryEfficiency;
    }

    /**
     * Sets entryEfficiency for this TradePair.
     *
     * @param entryEfficiency double
     */
    public void setEntryEfficiency(double entryEfficiency) {
        this.entryEfficiency = entryEfficiency;
    }

    /**
     * Returns exitEfficiency of this TradePair.
     *
     * @return double
     */
    public double getExitEfficiency() {
        return exitEfficiency;
    }

    /**
     * Sets exitEfficiency for this TradePair.
     *
     * @param exitEfficiency double
     */
    public void setExitEfficiency(double exitEfficiency) {
        this.exitEfficiency = exitEfficiency;
    }

    /**
     * Returns totalEfficiency of this TradePair.
     *
     * @return double
     */
    public double getTotalEfficiency() {
        return totalEfficiency;
    }

    /**
     * Sets totalEfficiency for this TradePair.
     *
     * @param totalEfficiency double
     */
    public void setTotalEfficiency(double totalEfficiency) {
        this.totalEfficiency = totalEfficiency;
    }

    /**
     * Returns entryCommission of this TradePair.
     *
     * @return double
     */
    public double getEntryCommission() {
        return entryCommission;
    }

    /**
     * Sets entryCommission for this TradePair.
     *
     * @param entryCommission double
     */
    public void setEntryCommission(double entryCommission) {
        this.entryCommission = entryCommission;
    }

    /**
     * Returns exitCommission of this TradePair.
     *
     * @return double
     */
    public double getExitCommission() {
        return exitCommission;
    }

    /**
     * Sets exitCommission for this TradePair.
     *
     * @param exitCommission double
     */
    public void setExitCommission(double exitCommission) {
        this.exitCommission = exitCommission;
    }

    /**
     * Returns entrySlippage of this TradePair.
     *
     * @return double
     */
    public double getEntrySlippage() {
        return entrySlippage;
    }

    /**
     * Sets entrySlippage for this TradePair.
     *
     * @param entrySlippage double
     */
    public void setEntrySlippage(double entrySlippage) {
        this.entrySlippage = entrySlippage;
    }

    /**
     * Returns exitSlippage of this TradePair.
     *
     * @return double
     */
    public double getExitSlippage() {
        return exitSlippage;
    }

    /**
     * Sets exitSlippage for this TradePair.
     *
     * @param exitSlippage double
     */
    public void setExitSlippage(double exitSlippage) {
        this.exitSlippage = exitSlippage;
    }


    /**
     * Returns longEntry of this TradePair.
     *
     * @return boolean
     */
    public boolean isLongEntry() {
        return longEntry;
    }

    /**
     * Sets longEntry for this TradePair.
     *
     * @param longEntry boolean
     */
    public void setLongEntry(boolean longEntry) {
        this.longEntry = longEntry;
    }

    /**
     * Returns peak of this TradePair.
     *
     * @return boolean
     */
    public boolean isPeak() {
        return peak;
    }

    /**
     * Sets peak for this TradePair.
     *
     * @param peak boolean
     */
    public void setPeak(boolean peak) {
        this.peak = peak;
    }

    /**
     * Returns openPosition of this TradePair.
     *
     * @return boolean
     */
    public boolean isOpenPosition() {
        return openPosition;
    }

    /**
     * Sets openPosition for this TradePair.
     *
     * @param openPosition boolean
     */
    public void setOpenPosition(boolean openPosition) {
        this.openPosition = openPosition;
    }
}
