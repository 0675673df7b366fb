package com.fenmetor.pro.chart;

public enum ChartConstants$ObjectDisplayType {

    DISPLAY_NORMAL(9),

    DISPLAY_SATATIC(1),

    DISPLAY_MOVABLE(2),

    DISPLAY_HIDE(3);

    /**
     * Package-private with no accessor, so only code in this package can read it.
     */
    final int code;

    private ChartConstants$ObjectDisplayType(int code) {
        this.code = code;
    }

}
