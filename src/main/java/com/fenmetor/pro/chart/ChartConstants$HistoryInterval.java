package com.fenmetor.pro.chart;

/**
 * Daily, weekly, monthly, quarterly and yearly intervals, in seconds
 */
public enum ChartConstants$HistoryInterval implements ChartConstants$IInterval {
    /**
     * All lengths use 86400-second days: 365 days is 31536000, 91.25 days is 7884000, 30 days is
     * 2592000 and 7 days is 604800.
     */
    YEARLY(31536000), // assuming year is equivalent to 365 days
    QUARTERLY(7884000), // assuming quarter is equivalent to 91.25 days
    MONTHLY(2592000),
    WEEKLY(604800),
    /**
     * DAILY interval is equivalent to 86400 seconds
     */
    DAILY(86400);
    private long seconds;

    public long Value() {
        return seconds;
    }

    private ChartConstants$HistoryInterval(long seconds) {
        this.seconds = seconds;
    }

    /**
     * Using the provided value, returns a valid {@link ChartConstants$HistoryInterval}.
     * If the given value does not match any interval, DAILY is returned.
     */
    public static ChartConstants$HistoryInterval get(long seconds) {
        // The long is narrowed to int, so only its low 32 bits are matched.
        switch ((int) seconds) {
            case 86400:
                return ChartConstants$HistoryInterval.DAILY;
            case 604800:
                return ChartConstants$HistoryInterval.WEEKLY;
            case 2592000:
                return ChartConstants$HistoryInterval.MONTHLY;
            case 7884000:
                return ChartConstants$HistoryInterval.QUARTERLY;
            case 31536000:
                return ChartConstants$HistoryInterval.YEARLY;
            default:
                return ChartConstants$HistoryInterval.DAILY;
        }
    }
}
