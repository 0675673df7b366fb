package com.fenmetor.pro.chart;

public enum ChartConstants$EnableState {


    ENABLE(0),
    DISABLE(1);
    private int code ;

    public int Value() {
        return code;
    }

    private ChartConstants$EnableState(int code ){
        this.code=code;
    }


    /**
     * 0 gives ENABLE and 1 gives DISABLE. Any other value also yields ENABLE.
     */
    public static ChartConstants$EnableState get(int i) {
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
