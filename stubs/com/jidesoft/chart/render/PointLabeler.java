/*
 * Stand-in for the JIDE interface com.jidesoft.chart.render.PointLabeler: gives the text shown
 * for a chart point, such as a pie segment's label.
 */
package com.jidesoft.chart.render;

import com.jidesoft.chart.model.Chartable;

public interface PointLabeler {

    String getDisplayText(Chartable point);
}
