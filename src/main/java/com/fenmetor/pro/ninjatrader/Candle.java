/*
 * Holds one price bar for a symbol: a time, open, high, low and close prices, volume, and a
 * separate accumulated-volume figure, all changeable through setters. The single-price constructor
 * builds a bar from one trade, while the full constructor sets every OHLCV field.
 */
package com.fenmetor.pro.ninjatrader;

public class Candle {

    private long time;
    private float open;
    private float high;
    private float low;
    private float close;
    private long volume;
    /**
     * Neither constructor sets this, so it stays 0 until setAccumulatedVolume is called.
     */
    private long accumulatedVolume;// Accumulated stock volume for the day
    private String symbol;

    // Creates a Candle instance with all the OHLCV fields
    public Candle(String symbol, long time, float open, float high, float low, float close, long volume) {
        this.time = time;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume;
        this.symbol = symbol;
    }

    // Creates a Candle with the given trade-price and volume
    public Candle(String symbol, long time, float price, long volume) {
        // Only close receives the price. Open, high and low stay at their default 0, so toString
        // for such a candle shows 0.0 in those three positions.
        this.time = time;
        this.close = price;
        this.volume = volume;
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getOpen() {
        return open;
    }

    public void setOpen(float open) {
        this.open = open;
    }

    public float getHigh() {
        return high;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public float getLow() {
        return low;
    }

    public void setLow(float low) {
        this.low = low;
    }

    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public long getAccumulatedVolume() {
        return accumulatedVolume;
    }

    public void setAccumulatedVolume(long accumulatedVolume) {
        this.accumulatedVolume = accumulatedVolume;
    }

    @Override
    public String toString() {
        // Leaves out symbol and accumulated volume. For example, time 5, open 1, high 2, low 0.5,
        // close 1.5 and volume 100 render as "5|1.0|2.0|0.5|1.5|100" followed by a newline.
        return "" + time +
                "|" + open +
                "|" + high +
                "|" + low +
                "|" + close +
                "|" + volume +
                "\n";
    }
}
