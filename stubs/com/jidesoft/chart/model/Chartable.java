/*
 * Stand-in for the JIDE interface com.jidesoft.chart.model.Chartable: one point of a chart
 * model, given by its x and y positions.
 */
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

public interface Chartable {

    Positionable getX();

    Positionable getY();
}
