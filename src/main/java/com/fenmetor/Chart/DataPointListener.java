/*
 * Callback receiving a mouse event, a point and the chart it concerns.
 */
package com.fenmetor.Chart;

import java.awt.Point;
import java.awt.event.MouseEvent;

public interface DataPointListener {

    public void dataPointChanged( MouseEvent e, Point point,StockGraph g);
}
