package com.fenmetor.pro.chart;

public enum ChartConstants$ZoomMode {
    None(0), ZoomIn(1), ZoomOut(2), BoxZoom(3), DragZoom(4);
    private int code;

    public int Value() {
        return code;
    }

    ChartConstants$ZoomMode(int value) {
        this.code = value;
    }

    /**
     * Decodes a stored code. 1 to 4 map to their modes, and 0 or any unknown code yields None.
     */
    public static ChartConstants$ZoomMode get(int value) {
        switch (value) {
            case 1:
                return ChartConstants$ZoomMode.ZoomIn;
            case 2:
                return ChartConstants$ZoomMode.ZoomOut;
            case 3:
                return ChartConstants$ZoomMode.BoxZoom;
            case 4:
                return ChartConstants$ZoomMode.DragZoom;
            default:
                return ChartConstants$ZoomMode.None;

        }
    }
}
