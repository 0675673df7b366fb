/*
 * Stand-in for the JIDE class com.jidesoft.chart.DifferenceMarker: a Drawable that fills the area
 * between the lines of two models of a chart, in one paint where the first model is above the
 * second and in another where it is below. The second model's line is read at the first model's
 * x values by straight-line interpolation.
 */
package com.jidesoft.chart;

import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DifferenceMarker implements Drawable {

    private final Chart chart;
    private ChartModel model1;
    private ChartModel model2;
    private Paint model1DominantFill;
    private Paint model2DominantFill;

    public DifferenceMarker(Chart chart) {
        this.chart = chart;
    }

    public void setModel1(ChartModel model) {
        model1 = model;
    }

    public void setModel2(ChartModel model) {
        model2 = model;
    }

    /** The fill where the first model is above the second. */
    public void setModel1DominantFill(Paint fill) {
        model1DominantFill = fill;
    }

    /** The fill where the second model is above the first. */
    public void setModel2DominantFill(Paint fill) {
        model2DominantFill = fill;
    }

    public void draw(Graphics graphics) {
        if (model1 == null || model2 == null) {
            return;
        }
        double[][] a = values(model1), b = values(model2);
        if (a.length < 2 || b.length == 0) {
            return;
        }
        Graphics2D g = (Graphics2D) graphics;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        for (int i = 0; i + 1 < a.length; i++) {
            double x0 = a[i][0], x1 = a[i + 1][0];
            double d0 = a[i][1] - at(b, x0), d1 = a[i + 1][1] - at(b, x1);
            if (d0 * d1 < 0) {
                // the lines cross: split the step where the difference is zero
                double xc = x0 + (x1 - x0) * d0 / (d0 - d1);
                fill(g, b, x0, a[i][1], xc, at(b, xc), d0);
                fill(g, b, xc, at(b, xc), x1, a[i + 1][1], d1);
            } else {
                fill(g, b, x0, a[i][1], x1, a[i + 1][1], d0 + d1);
            }
        }
    }

    private void fill(Graphics2D g, double[][] b, double x0, double y0, double x1, double y1, double sign) {
        Paint paint = sign > 0 ? model1DominantFill : sign < 0 ? model2DominantFill : null;
        if (paint == null) {
            return;
        }
        Path2D area = new Path2D.Double();
        Point p = pixel(x0, y0);
        area.moveTo(p.x, p.y);
        p = pixel(x1, y1);
        area.lineTo(p.x, p.y);
        p = pixel(x1, at(b, x1));
        area.lineTo(p.x, p.y);
        p = pixel(x0, at(b, x0));
        area.lineTo(p.x, p.y);
        area.closePath();
        g.setPaint(paint);
        g.fill(area);
    }

    private Point pixel(double x, double y) {
        return chart.calculatePixelPoint(new Point2D.Double(x, y));
    }

    /** The model's (x, y) values in x order. */
    private static double[][] values(ChartModel model) {
        List<double[]> list = new ArrayList<double[]>();
        for (Chartable p : model) {
            if (p.getX() != null && p.getY() != null) {
                list.add(new double[] { p.getX().position(), p.getY().position() });
            }
        }
        list.sort(new Comparator<double[]>() {
            public int compare(double[] u, double[] v) {
                return Double.compare(u[0], v[0]);
            }
        });
        return list.toArray(new double[0][]);
    }

    /** The line through the values, read at x (held level beyond its ends). */
    private static double at(double[][] v, double x) {
        if (x <= v[0][0]) {
            return v[0][1];
        }
        for (int i = 0; i + 1 < v.length; i++) {
            if (x <= v[i + 1][0]) {
                double t = (x - v[i][0]) / (v[i + 1][0] - v[i][0]);
                return v[i][1] + t * (v[i + 1][1] - v[i][1]);
            }
        }
        return v[v.length - 1][1];
    }
}
