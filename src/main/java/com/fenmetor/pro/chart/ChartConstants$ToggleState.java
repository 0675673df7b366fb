package com.fenmetor.pro.chart;

/**
 * Used for Enable/Disable functions
 */
public enum ChartConstants$ToggleState {

    ENABLE(
            0),
    DISABLE(
            1);
    private int code ;

    public int Value() {
        return code;
    }

    private ChartConstants$ToggleState(int code ){
        this.code=code;
    }


    /**
     * Same mapping as EnableState: 0 gives ENABLE and 1 gives DISABLE. Any other value falls back
     * to ENABLE.
     */
    public static ChartConstants$ToggleState get(int i) {
        switch (i) {

            case 0:
                return (ENABLE);
            case 1:
                return (DISABLE);

            default:
                return (ENABLE);
        }
    }

}
