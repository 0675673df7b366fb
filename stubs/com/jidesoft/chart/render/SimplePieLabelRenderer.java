/*
 * Stand-in for the JIDE class com.jidesoft.chart.render.SimplePieLabelRenderer: writes a pie
 * segment's label (the PointLabeler's text, else the value) centred on the segment's middle
 * angle at a proportion of the radius, on an optional background box with an optional outline.
 */
package com.jidesoft.chart.render;

import com.jidesoft.chart.model.Chartable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;

public class SimplePieLabelRenderer implements PieLabelRenderer {

    private Color background = Color.WHITE;
    private Color foreground = Color.BLACK;
    private Color outlineColor = Color.GRAY;
    private Font labelFont;
    private PointLabeler pointLabeler;
    private double radiusProportion = 0.7;

    public void setBackground(Color background) {
        this.background = background;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    public void setOutlineColor(Color outlineColor) {
        this.outlineColor = outlineColor;
    }

    public void setLabelFont(Font labelFont) {
        this.labelFont = labelFont;
    }

    public void setPointLabeler(PointLabeler pointLabeler) {
        this.pointLabeler = pointLabeler;
    }

    public void setRadiusProportion(double radiusProportion) {
        this.radiusProportion = radiusProportion;
    }

    public double getRadiusProportion() {
        return radiusProportion;
    }

    public void renderLabel(Graphics2D g, Chartable point, Arc2D segment) {
        String text = pointLabeler != null ? pointLabeler.getDisplayText(point)
                : NumberFormat.getInstance().format(point.getY().position());
        if (text == null || text.isEmpty()) {
            return;
        }
        if (labelFont != null) {
            g.setFont(labelFont);
        }
        double angle = Math.toRadians(segment.getAngleStart() + segment.getAngleExtent() / 2);
        double r = segment.getWidth() / 2 * radiusProportion;
        double x = segment.getCenterX() + r * Math.cos(angle), y = segment.getCenterY() - r * Math.sin(angle);
        FontMetrics fm = g.getFontMetrics();
        Rectangle2D box = new Rectangle2D.Double(x - fm.stringWidth(text) / 2.0 - 3, y - fm.getHeight() / 2.0 - 1,
                fm.stringWidth(text) + 6, fm.getHeight() + 2);
        if (background != null) {
            g.setColor(background);
            g.fill(box);
        }
        if (outlineColor != null) {
            g.setColor(outlineColor);
            g.setStroke(new BasicStroke(1));
            g.draw(box);
        }
        g.setColor(foreground != null ? foreground : Color.BLACK);
        g.drawString(text, (float) (box.getX() + 3), (float) (box.getY() + 1 + fm.getAscent()));
    }
}
