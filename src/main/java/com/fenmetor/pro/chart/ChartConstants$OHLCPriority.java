package com.fenmetor.pro.chart;

/**
 * Codes follow declaration order, so OPEN is 0 and VWAP is 5. Value() returns the code.
 */
public enum ChartConstants$OHLCPriority {
    OPEN(0),
    HIGH(1),
    LOW(2),
    CLOSE(3),
    VOLUME(4),
    VWAP(5);
    private int code;

    public int Value() {
        return code;
    }

    ChartConstants$OHLCPriority(int value) {
        code = value;
    }

    public static ChartConstants$OHLCPriority get(int value) {
        switch (value) {
            case 0:
                return ChartConstants$OHLCPriority.OPEN;
            case 1:
                return ChartConstants$OHLCPriority.HIGH;
            case 2:
                return ChartConstants$OHLCPriority.LOW;
            case 3:
                return ChartConstants$OHLCPriority.CLOSE;
            case 4:
                return ChartConstants$OHLCPriority.VOLUME;
            default:
                return ChartConstants$OHLCPriority.OPEN;

        }
    }
}
