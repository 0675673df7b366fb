package com.fenmetor.pro.chart;

public enum ChartConstants$PriceAdjustmentMethod {
    ADJUST_WITHOUT_CD(31), FULLY_ADJUSTED(146), NO_ADJUSTMENT(47);

    /**
     * Codes are not in declaration order, so look a method up by requestId, not by ordinal.
     */
    private int requestId;

    public int getRequestId() {
        return requestId;
    }

    private ChartConstants$PriceAdjustmentMethod(int requestId) {
        this.requestId = requestId;
    }
}
