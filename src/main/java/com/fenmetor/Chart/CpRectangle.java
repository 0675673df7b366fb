/*
 * A rectangle copied from another one and tied to the chart series it was made for.
 */
package com.fenmetor.Chart;

import java.awt.Rectangle;

public class CpRectangle extends Rectangle {
    private ChartSeries cp;

    CpRectangle(Rectangle rect, ChartSeries source) {
        super(rect);
        cp = source;
    }

    public ChartSeries getCp() {
        return cp;
    }
}
