package com.fenmetor.pro.chart;

public enum ChartConstants$LegendPosition {
    None(0), TopLeft(1), TopRight(2), BottomLeft(3), BottomRight(4);
    private int code;

    public int Value() {
        return code;
    }

    ChartConstants$LegendPosition(int value) {
        this.code = value;
    }

    /**
     * Decodes a stored code. 1 to 4 map to the corner constants, and 0 or any unknown code yields
     * None.
     */
    public static ChartConstants$LegendPosition get(int value) {
        switch (value) {

            case 1:
                return ChartConstants$LegendPosition.TopLeft;
            case 2:
                return ChartConstants$LegendPosition.TopRight;
            case 3:
                return ChartConstants$LegendPosition.BottomLeft;
            case 4:
                return ChartConstants$LegendPosition.BottomRight;
            default:
                return ChartConstants$LegendPosition.None;
        }
    }

}
