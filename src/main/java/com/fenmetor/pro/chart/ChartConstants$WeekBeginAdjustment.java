package com.fenmetor.pro.chart;

//this is used to adjust week begin, as an offset in seconds.
public enum ChartConstants$WeekBeginAdjustment {
    /**
     * Specifies WeekBeginAdjustment as Monday
     */
    ADJ_MONDAY(345600),
    /**
     * Specifies WeekBeginAdjustment as Tuesday
     */
    ADJ_TUESDAY(432000),
    /**
     * Specifies WeekBeginAdjustment as Wednesday
     */
    ADJ_WEDNESDAY(518400),
    /**
     * Specifies WeekBeginAdjustment as Thursday
     */
    ADJ_THURSDAY(0),
    /**
     * Specifies WeekBeginAdjustment as FRIDAY
     */
    ADJ_FRIDAY(86400),
    /**
     * Specifies WeekBeginAdjustment as Saturday
     */
    ADJ_SATURDAY(172800),
    /**
     * Specifies WeekBeginAdjustment as Sunday
     */
    ADJ_SUNDAY(259200);
    private int offset;

    public int Value() {
        return offset;
    }

    private ChartConstants$WeekBeginAdjustment(int offset) {
        this.offset = offset;
    }
}
