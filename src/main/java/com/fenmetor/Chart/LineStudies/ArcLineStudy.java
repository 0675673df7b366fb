/*
 * Draws an arc line study as a quadratic curve between its two time/price points, converting them
 * to pixels on every call. The same curve is used for drawing, dragging and hit testing, so all
 * three agree on its shape. Hit testing tries the end handles first and then the curve, and
 * records whether a drag moves one end or the whole study.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.Language;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.PathIterator;
import java.awt.geom.QuadCurve2D;

/**
 * An arc between two time/price points, bowing above the straight line that joins them by half
 * of that line's length.
 */
public class ArcLineStudy extends LineStudy {

    public ArcLineStudy(long[] xArray, double[] yArray, ChartSeries series, Rectangle rect) {
        // The rectangle must be a chart panel, since it is cast to one.
        super(xArray, yArray, series, (ChartPanel) rect);
        setObjectType(ChartConstants.LineStudyID.ARC);
    }

    /**
     * The control point lies one chord length from the midpoint, so the curve's middle lies half a
     * chord from the chord. For example, from (0,100) to (100,100) the normal is (0,-100) and the
     * control point is (50,0), so the arc peaks at (50,50).
     */
    private static QuadCurve2D arc(int x1, int y1, int x2, int y2) {
        double mx = (x1 + x2) / 2.0, my = (y1 + y2) / 2.0;
        double dx = x2 - x1, dy = y2 - y1;
        // the normal of the chord, turned so the arc bows upwards on the screen
        double nx = dy, ny = -dx;
        // A vertical chord gives ny equal to zero and is not flipped. It therefore bows right when
        // its end is below its start, and left when its end is above its start.
        if (ny > 0) {
            nx = -nx;
            ny = -ny;
        }
        return new QuadCurve2D.Double(x1, y1, mx + nx, my + ny, x2, y2);
    }

    private int[] pixels(StockGraph graph) {
        // Both times become fractional bar indices and then x pixels, and both prices become y
        // pixels on this panel; the result is {x1, y1, x2, y2}.
        double[] idx = graph.convertXArrayTimeToIndex(getXArray());
        return new int[]{graph.getPixelForTheIndexEx(idx[0]), graph.getPixelFortheYValue(yArray[0], rect),
                graph.getPixelForTheIndexEx(idx[1]), graph.getPixelFortheYValue(yArray[1], rect)};
    }

    @Override
    public void drawDragImage(Graphics g, StockGraph graph, int deltaX, int deltaY) {
        // The arc is shifted back by the drag delta and drawn with whatever colour and stroke g
        // already holds.
        int[] p = pixels(graph);
        ((Graphics2D) g).draw(arc(p[0] - deltaX, p[1] - deltaY, p[2] - deltaX, p[3] - deltaY));
    }

    @Override
    public void drawOnGraphics(Graphics g, ChartConstants.ChartDrawMode drawMode, StockGraph graph) {
        Graphics2D g2 = (Graphics2D) g;
        int[] p = pixels(graph);
        g2.setClip(rect.x, rect.y + graph.getTitleHeight(), rect.width, rect.height - graph.getTitleHeight());
        g2.setColor(getColor());
        g2.setStroke(ChartUtils3.getBasicStroke(getPenStyle(), getPenWidth()));
        g2.draw(arc(p[0], p[1], p[2], p[3]));
        if (isSelected()) {
            g2.setStroke(selectPen);
            // Each handle is a 6-pixel square centred on an end, filled in the line colour and
            // outlined in black.
            g2.fillRect(p[0] - 3, p[1] - 3, 6, 6);
            g2.fillRect(p[2] - 3, p[3] - 3, 6, 6);
            g2.setColor(Color.BLACK);
            g2.drawRect(p[0] - 3, p[1] - 3, 6, 6);
            g2.drawRect(p[2] - 3, p[3] - 3, 6, 6);
        }
    }

    /**
     * A point on an end handle picks that end; a point near the arc picks the whole arc.
     */
    @Override
    public boolean isCursorOnObject(int x, int y, boolean invokeSelect, StockGraph graph) {
        int[] p = pixels(graph);
        for (int i = 0; i < 2; i++) {
            int hx = p[2 * i], hy = p[2 * i + 1];
            // An end counts as hit within a radius of twice the square root of halfSquared, and
            // that end becomes the one a drag moves.
            if ((x - hx) * (x - hx) + (y - hy) * (y - hy) <= halfSquared * 4) {
                objectMoving = false;
                movingPtIndex = i;
                if (invokeSelect) setSelected(true);
                return true;
            }
        }
        // The curve is flattened to segments that stay within one pixel of it. A point less than 4
        // pixels from any segment (squared distance under 16) hits the arc, and a drag then moves
        // the whole arc.
        PathIterator it = arc(p[0], p[1], p[2], p[3]).getPathIterator(null, 1.0);
        double[] c = new double[6];
        double px = p[0], py = p[1];
        while (!it.isDone()) {
            int type = it.currentSegment(c);
            if (type != PathIterator.SEG_MOVETO && java.awt.geom.Line2D.ptSegDistSq(px, py, c[0], c[1], x, y) < 16) {
                objectMoving = true;
                if (invokeSelect) setSelected(true);
                return true;
            }
            px = c[0];
            py = c[1];
            it.next();
        }
        return false;
    }

    @Override
    protected String getDescription(StockGraph graph) {
        return ChartUtils3.formatPriceField(yArray[0], rect.isInThousands()) + " - "
                + ChartUtils3.formatPriceField(yArray[1], rect.isInThousands());
    }

    @Override
    public String getShortName() {
        return Language.getString("LS_ARC");
    }
}
