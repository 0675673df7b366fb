/*
 * Lists chart modes, each with an integer code and a flag for whether the scale is time-based.
 */
package com.fenmetor.pro.chart;

public enum GraphMode {

    INTRADAY(true, 0),
    HISTORY(true, 1),
    TICK(false, 2);

    final boolean timeBasedScale;
    final int Value;

    private GraphMode(boolean timeBasedScale, int value) {
        this.timeBasedScale = timeBasedScale;
        this.Value = value;
    }

    public int getValue() {
        return Value;
    }

    public boolean isTimeBasedScale() {
        return timeBasedScale;
    }


    /**
     * Inverse of getValue; any unknown code, such as 7 or -1, falls back to INTRADAY.
     */
    public static GraphMode get(int val) {
        switch (val) {
            case 0:
                return INTRADAY;
            case 1:
                return HISTORY;
            case 2:
                return TICK;
        }
        return INTRADAY;
    }
}
