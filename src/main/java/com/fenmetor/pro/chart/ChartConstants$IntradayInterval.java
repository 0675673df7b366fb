package com.fenmetor.pro.chart;

/**
 * 1, 5, 10, 15, 30 and 60 minutes
 */
public enum ChartConstants$IntradayInterval implements ChartConstants$IInterval {
    /**
     * Interval is equivalent to 60 minutes
     */
    EVERY60MINUTES(3600),
    /**
     * interval is equivalent to 30 minutes
     */
    EVERY30MINUTES(1800),
    /**
     * interval is equivalent to 15 minutes
     */
    EVERY15MINUTES(900),
    /**
     * interval is equivalent to 10 minutes
     */
    EVERY10MINUTES(600),
    /**
     * interval is equivalent to 5 minutes
     */
    EVERY5MINUTES(300),
    /**
     * interval is equivalent to 1 minute
     */
    EVERYMINUTE(60);
    /**
     * Stored as int, unlike HistoryInterval's long. 3600 is 60 × 60 seconds.
     */
    private int seconds;

    public int Value() {
        return seconds;
    }

    private ChartConstants$IntradayInterval(int seconds) {
        this.seconds = seconds;
    }

    /**
     * Takes seconds as a long and narrows it to int before matching. 60 and any unmatched value
     * yield EVERYMINUTE, e.g. 120 gives EVERYMINUTE.
     */
    public static ChartConstants$IntradayInterval get(long seconds) {
        switch ((int) seconds) {
            case 600:
                return ChartConstants$IntradayInterval.EVERY10MINUTES;
            case 300:
                return ChartConstants$IntradayInterval.EVERY5MINUTES;
            case 900:
                return ChartConstants$IntradayInterval.EVERY15MINUTES;
            case 1800:
                return ChartConstants$IntradayInterval.EVERY30MINUTES;
            case 3600:
                return ChartConstants$IntradayInterval.EVERY60MINUTES;
            default:
                return ChartConstants$IntradayInterval.EVERYMINUTE;
        }
    }
}
