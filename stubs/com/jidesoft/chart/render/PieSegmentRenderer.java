/*
 * Stand-in for the JIDE pie segment renderer interface of com.jidesoft.chart.render: draws one
 * segment of a pie chart and names the renderer of the segments' labels.
 */
package com.jidesoft.chart.render;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;

public interface PieSegmentRenderer {

    void renderSegment(Graphics2D g, Arc2D segment, Color color, boolean rollover);

    /** The renderer of the segment labels, or null for none. */
    PieLabelRenderer getPieLabelRenderer();
}
