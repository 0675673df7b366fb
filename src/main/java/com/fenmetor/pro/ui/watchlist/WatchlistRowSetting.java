/*
 * Holds four independent boolean flags, named for reaching the 52-week low and high and today's
 * low and high, which a WatchlistRow carries through get and setWatchlistRowSetting. Every flag
 * starts false and changes only through its setter.
 */
package com.fenmetor.pro.ui.watchlist;

public class WatchlistRowSetting {
    private boolean low_reached_52WK;
    private boolean high_reached_52WK;
    private boolean today_low_reached;
    private boolean today_high_reached;

    public boolean isHigh_reached_52WK() {
        return high_reached_52WK;
    }

    public void setHigh_reached_52WK(boolean high_reached_52WK) {
        this.high_reached_52WK = high_reached_52WK;
    }

    public boolean isLow_reached_52WK() {
        return low_reached_52WK;
    }

    public void setLow_reached_52WK(boolean low_reached_52WK) {
        this.low_reached_52WK = low_reached_52WK;
    }

    public boolean isToday_high_reached() {
        return today_high_reached;
    }

    public void setToday_high_reached(boolean today_high_reached) {
        this.today_high_reached = today_high_reached;
    }

    public boolean isToday_low_reached() {
        return today_low_reached;
    }

    public void setToday_low_reached(boolean today_low_reached) {
        this.today_low_reached = today_low_reached;
    }

}
