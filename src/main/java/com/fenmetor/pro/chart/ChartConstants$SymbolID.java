package com.fenmetor.pro.chart;

/**
 * Codes start at 1, not 0. Read them through getValue; there is no decoder from a code.
 */
public enum ChartConstants$SymbolID {

    BUY_ARROW(1),
    SELL_ARROW(2),
    THUMBS_UP(3),
    THUMBS_DOWN(4),
    HAPPY_FACE(5),
    SAD_FACE(6),
    FLAG(7),
    BOMB(8),
    CIRCLE(9),
    DIAMOND(10);

    int code;

    private ChartConstants$SymbolID(int code) {
        this.code = code;
    }

    public int getValue() {
        return code;
    }
}
