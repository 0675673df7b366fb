package com.fenmetor.pro.chart;

public enum ChartConstants$PenStyle {
    PEN_SOLID(0),
    PEN_DOTTED(1),
    PEN_DASH(2),
    PEN_DASH_DOT(3),
    PEN_DASH_DOT_DOT(4);
    private int code;

    public int Value() {
        return code;
    }

    private ChartConstants$PenStyle(int value) {
        this.code = value;
    }

    /**
     * Decodes a stored code. 1 to 4 map to their styles, and 0 or any unknown code yields
     * PEN_SOLID.
     */
    public static ChartConstants$PenStyle get(int value) {
        switch (value) {
            case 1:
                return PEN_DOTTED;
            case 2:
                return PEN_DASH;
            case 3:
                return PEN_DASH_DOT;
            case 4:
                return PEN_DASH_DOT_DOT;
            default:
                return PEN_SOLID;
        }
    }
}
