/*
 * Holds one point of the running day totals: a raw bar timestamp with cumulative cash in and cash
 * out, from which net cash is derived.
 */
package com.fenmetor.descriptionpage.cashflowchart;

public class CashFlowEntry {

    public CashFlowEntry(long time, double cummulativeCashIn, double cummulativeCashOut) {
        this.time = time;
        this.cumulativeCashIn = cummulativeCashIn;
        this.cumulativeCashOut = cummulativeCashOut;
    }

    public long getTime() {
        return time;
    }

    public double getCummulativeCashIn() {
        return cumulativeCashIn;
    }

    public double getCummulativeCashOut() {
        return cumulativeCashOut;
    }

    /**
     * Computed on each call as cash in minus cash out; for example, 500 and 800 give -300.
     */
    public double getNetCash() {
        return cumulativeCashIn - cumulativeCashOut;
    }

    protected long time;
    protected double cumulativeCashIn = 0;
    protected double cumulativeCashOut = 0;
    protected double cumulativeNetCash = 0;

}
