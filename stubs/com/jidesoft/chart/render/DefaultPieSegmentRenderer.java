/*
 * Stand-in for the JIDE class com.jidesoft.chart.render.DefaultPieSegmentRenderer: fills a pie
 * segment flat in its colour, lighter while the mouse is over it.
 */
package com.jidesoft.chart.render;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;

public class DefaultPieSegmentRenderer extends AbstractPieSegmentRenderer {

    protected void fillSegment(Graphics2D g, Arc2D segment, Color color, boolean rollover) {
        g.setColor(rollover ? color.brighter() : color);
        g.fill(segment);
    }
}
