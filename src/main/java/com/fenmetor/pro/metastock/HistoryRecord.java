package com.fenmetor.pro.metastock;

/**
 * One daily bar written to MetaStock: the date as a yyyyMMdd number and the prices and volume.
 */
public class HistoryRecord {

    /**
     * The fields are package-private and have no getters, so only code in this package reads them.
     */
    int date;
    float open;
    float high;
    float low;
    float close;
    /**
     * A float like the prices; it holds whole volumes exactly only up to 2^24 = 16,777,216.
     */
    float volume;

    public HistoryRecord(int date, float open, float high, float low, float close, float volume) {
        this.date = date;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume;
    }
}
