/*
 * Holds one fill row of the execution report in fourteen fields, each with a plain getter and
 * setter. Quantities (units, current position) are longs, money and price values are doubles, and
 * the ids, symbol, time and date are text. Nothing is computed or validated, so every running
 * value reads back exactly as it was set.
 */
package com.fenmetor.pro.tradedata.datastore.reportsmoduledatastores;

/**
 * One execution (fill) line of the execution report.
 */
public class ExecutionDetail {

    private double commission;
    /**
     * Position as a long, like units. When never set it reads 0, which cannot be told apart from a
     * flat position.
     */
    private long currentPosition;
    private String execId;
    /**
     * Execution time and trade date stay as strings, unparsed.
     */
    private String executionTime;
    private String orderId;
    private double price;
    private double runningGross;
    /**
     * The running fields are per-row values: this class never accumulates them across executions,
     * so each row needs its own values set.
     */
    private double runningPrice;
    private double runningRealized;
    private double runningUnrealized;
    /**
     * Side is a raw int code kept as given; OrderWindowSharedMethods.getSideString is one way to
     * turn such a code into text.
     */
    private int side;
    private String symbol;
    private String tradeDate;
    private long units;

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getExecId() {
        return execId;
    }

    public void setExecId(String execId) {
        this.execId = execId;
    }

    public String getExecutionTime() {
        return executionTime;
    }

    public void setExecutionTime(String executionTime) {
        this.executionTime = executionTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getRunningGross() {
        return runningGross;
    }

    public void setRunningGross(double runningGross) {
        this.runningGross = runningGross;
    }

    public double getRunningPrice() {
        return runningPrice;
    }

    public void setRunningPrice(double runningPrice) {
        this.runningPrice = runningPrice;
    }

    public double getRunningRealized() {
        return runningRealized;
    }

    public void setRunningRealized(double runningRealized) {
        this.runningRealized = runningRealized;
    }

    public double getRunningUnrealized() {
        return runningUnrealized;
    }

    public void setRunningUnrealized(double runningUnrealized) {
        this.runningUnrealized = runningUnrealized;
    }

    public int getSide() {
        return side;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public long getUnits() {
        return units;
    }

    public void setUnits(long units) {
        this.units = units;
    }
}
