/*
 * Stand-in for the JIDE class com.jidesoft.chart.render.AbstractPieSegmentRenderer: the base of
 * the pie segment renderers. It draws the outline round a segment (always, or only round the
 * segment under the mouse) and holds the renderer of the labels; subclasses fill the segment.
 */
package com.jidesoft.chart.render;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;

public abstract class AbstractPieSegmentRenderer implements PieSegmentRenderer {

    private boolean alwaysShowOutlines = true;
    private Color outlineColor = Color.WHITE;
    private float outlineWidth = 1;
    private PieLabelRenderer pieLabelRenderer;

    protected abstract void fillSegment(Graphics2D g, Arc2D segment, Color color, boolean rollover);

    public void renderSegment(Graphics2D g, Arc2D segment, Color color, boolean rollover) {
        fillSegment(g, segment, color, rollover);
        if ((alwaysShowOutlines || rollover) && outlineColor != null && outlineWidth > 0) {
            g.setColor(outlineColor);
            g.setStroke(new BasicStroke(outlineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g.draw(segment);
        }
    }

    public boolean isAlwaysShowOutlines() {
        return alwaysShowOutlines;
    }

    public void setAlwaysShowOutlines(boolean alwaysShowOutlines) {
        this.alwaysShowOutlines = alwaysShowOutlines;
    }

    public void setOutlineColor(Color outlineColor) {
        this.outlineColor = outlineColor;
    }

    public void setOutlineWidth(float outlineWidth) {
        this.outlineWidth = outlineWidth;
    }

    public PieLabelRenderer getPieLabelRenderer() {
        return pieLabelRenderer;
    }

    public void setPieLabelRenderer(PieLabelRenderer pieLabelRenderer) {
        this.pieLabelRenderer = pieLabelRenderer;
    }
}
