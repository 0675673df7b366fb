/*
 * Stand-in for the JIDE pie label renderer interface of com.jidesoft.chart.render: writes the
 * label of one pie segment, at the given proportion of the pie's radius from its centre.
 */
package com.jidesoft.chart.render;

import com.jidesoft.chart.model.Chartable;

import java.awt.Graphics2D;
import java.awt.geom.Arc2D;

public interface PieLabelRenderer {

    void renderLabel(Graphics2D g, Chartable point, Arc2D segment);

    double getRadiusProportion();
}
