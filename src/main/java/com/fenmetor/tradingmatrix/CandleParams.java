/*
 * Holds five integers that setParams sets together and the getters read back one at a time; each
 * field stays zero until setParams is first called, and later calls overwrite all five.
 */
package com.fenmetor.tradingmatrix;

public class CandleParams {
    private int rows; //1
    private int high; //2
    private int low; //3
    private int open; //4
    private int close; //5


    public void setParams (int rows, int high, int low, int open, int close) {
        this.rows = rows;
        this.high = high;
        this.low = low;
        this.open = open;
        this.close = close;
    }

    public int getRows () {
        return this.rows;
    }

    public int getHigh () {
        return this.high;
    }

    public int getLow () {
        return this.low;
    }

    public int getOpen () {
        return this.open;
    }

    public int getClose () {
        return this.close;
    }


}
