/*
 * Three chart modes, each carrying the text code that getCode returns.
 */
package com.fenmetor.Chart;

enum ChartMode {
    CHART_HIST("Chart_Hist"),CHART_INTRA("Chart_Intra"),CHART_TICK("Chart_Tick");

    private String code;

    ChartMode(String code){
        this.code=code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
