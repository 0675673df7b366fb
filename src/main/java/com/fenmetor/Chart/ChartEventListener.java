/*
 * Callback that receives a chart event's type and an untyped payload.
 */
package com.fenmetor.Chart;

public interface ChartEventListener {

    void onChartEvent(ChartEventType type, Object data);


}
