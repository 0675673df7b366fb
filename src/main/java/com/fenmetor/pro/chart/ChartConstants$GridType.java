package com.fenmetor.pro.chart;

public enum ChartConstants$GridType {
    NONE(0),
    HORIZONTAL(1),
    BOTH(2),
    VERTICAL(3);

    private int code;

    public int Value() {
        return code;
    }

    ChartConstants$GridType(int value) {
        this.code = value;
    }

    /**
     * Decodes a stored code. 0 to 2 map to their constants, and 3 or any unknown code yields
     * VERTICAL.
     */
    public static ChartConstants$GridType get(int value) {
        switch (value) {
            case 0:
                return ChartConstants$GridType.NONE;
            case 1:
                return ChartConstants$GridType.HORIZONTAL;
            case 2:
                return ChartConstants$GridType.BOTH;
            default:
                return ChartConstants$GridType.VERTICAL;
        }
    }
}
