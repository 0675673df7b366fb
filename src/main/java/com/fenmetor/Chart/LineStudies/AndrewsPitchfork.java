/*
 * Draws and edits a three-point pitchfork study on a chart panel: a median line runs from point 0
 * through the midpoint of points 1 and 2, and two parallel lines run through points 1 and 2, all
 * extended to the panel edge. Each method converts the stored anchors from time and value to
 * pixels itself, so the study follows the current scale. The same edge geometry is built in
 * drawDragImage, drawOnGraphics, isCursorOnObject and isInsideTheRectangle, and a change to it
 * must be made in all four. isCursorOnObject records the handle under the cursor in movingPtIndex,
 * which drawDragImage and setNewBounds then use to move that point, or all three when objectMoving
 * is set.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartDrawMode;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;
import com.fenmetor.pro.shared.DFNFont;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * Has no fields of its own; every method reads the inherited rect and yArray, and the drag methods
 * also read movingPtIndex and objectMoving.
 */
public class AndrewsPitchfork extends LineStudy {

    /**
     * Every method here reads entries 0 to 2 of the x and y point data, so the study needs three
     * anchor points.
     */
    public AndrewsPitchfork(long[] longArray, double[] doubleArray, ChartSeries series, ChartPanel panel) {
        super(longArray, doubleArray, series, panel);
        setObjectType(ChartConstants.LineStudyID.ANDREWS_PITCHFORK);
        setDrawingOnBackground(false);
    }

    /**
     * Draws the bare outline during a drag, with the dragged point or points offset by deltaX and
     * deltaY, and no labels or selection marks.
     */
    @Override
    public void drawDragImage(Graphics graphics, StockGraph chart, int deltaX, int deltaY) {

        // Clipping to the panel minus its title strip keeps lines that run to the panel edge out
        // of the title area.
        graphics.setClip(rect.x, rect.y + chart.getTitleHeight(), rect.width, rect.height - chart.getTitleHeight());

        int xPoints[];
        int yPoints[];
        xPoints = new int[3];
        yPoints = new int[3];
        // Stored x values are times; they are mapped to bar indices and then to pixels, while y
        // values map straight to pixels within rect.
        double[] doubleArrayX = chart.convertXArrayTimeToIndex(getXArray());
        xPoints[0] = chart.getPixelForTheIndexEx(doubleArrayX[0]);
        xPoints[1] = chart.getPixelForTheIndexEx(doubleArrayX[1]);
        xPoints[2] = chart.getPixelForTheIndexEx(doubleArrayX[2]);

        yPoints[0] = chart.getPixelFortheYValue(yArray[0], rect);
        yPoints[1] = chart.getPixelFortheYValue(yArray[1], rect);
        yPoints[2] = chart.getPixelFortheYValue(yArray[2], rect);

        // A whole-object drag shifts all three points by the same offset; otherwise only the
        // handle in movingPtIndex moves, and a value outside 0..2, such as the -1 set by
        // isCursorOnObject, moves nothing. The offset is subtracted in the same way as in
        // setNewBounds.
        if (objectMoving) {
            xPoints[0] -= deltaX;
            xPoints[1] -= deltaX;
            xPoints[2] -= deltaX;
            yPoints[0] -= deltaY;
            yPoints[1] -= deltaY;
            yPoints[2] -= deltaY;
        } else {
            if (movingPtIndex == 0) {
                xPoints[movingPtIndex] -= deltaX;
                yPoints[movingPtIndex] -= deltaY;
            } else if (movingPtIndex == 1) {
                xPoints[movingPtIndex] -= deltaX;
                yPoints[movingPtIndex] -= deltaY;
            } else if (movingPtIndex == 2) {
                xPoints[movingPtIndex] -= deltaX;
                yPoints[movingPtIndex] -= deltaY;
            }
        }

        // Integer midpoint of points 1 and 2, with the division truncating toward zero; for
        // example (100,140) and (100,161) give (100,150).
        int halfLoc[] = new int[2];

        halfLoc[0] = (xPoints[1] + xPoints[2]) / 2;
        halfLoc[1] = (yPoints[1] + yPoints[2]) / 2;

        graphics.drawLine(xPoints[1], yPoints[1], xPoints[2], yPoints[2]);

        // extend the median line and its two parallels to the panel edge
        float m1 = 1;
        int x11, x22, y11, y22, y33, x33;
        x11 = x22 = y11 = y22 = x33 = y33 = 0;
        // When point 0 lies right of the midpoint, the lines run left to rect.x, each with the
        // median slope m1 through its own start point. Example: point 0 (200,100), midpoint
        // (100,150), rect.x 0 give m1 = -50/100 = -0.5 and y11 = 100 + 0.5*200 = 200, so the line
        // reaches (0,200) by way of (100,150).
        if (xPoints[0] > halfLoc[0]) {
            m1 = (float) (yPoints[0] - halfLoc[1]) / (float) (xPoints[0] - halfLoc[0]);
            y11 = (int) (yPoints[0] - m1 * (xPoints[0] - rect.x));
            x11 = rect.x;
            y22 = (int) (yPoints[1] - m1 * (xPoints[1] - rect.x));
            x22 = rect.x;
            y33 = (int) (yPoints[2] - m1 * (xPoints[2] - rect.x));
            x33 = rect.x;

        } else if (xPoints[0] < halfLoc[0]) {

            // When point 0 lies left of the midpoint, the slope is the same but the lines are
            // extended to the right edge, rect.x + rect.width.
            m1 = (float) (yPoints[0] - halfLoc[1]) / (float) (xPoints[0] - halfLoc[0]);
            y11 = (int) (yPoints[0] - m1 * (xPoints[0] - rect.x - rect.width));
            x11 = rect.x + rect.width;
            y22 = (int) (yPoints[1] - m1 * (xPoints[1] - rect.x - rect.width));
            x22 = rect.x + rect.width;
            y33 = (int) (yPoints[2] - m1 * (xPoints[2] - rect.x - rect.width));
            x33 = rect.x + rect.width;

        } else {
            // Equal x would make the slope a division by zero, so all three lines drop straight to
            // the panel bottom instead. They go to the top when point 0 lies below the midpoint,
            // since a larger y is lower on screen.
            y11 = rect.y + rect.height;
            x11 = xPoints[0];
            x22 = xPoints[1];
            y22 = rect.y + rect.height;
            x33 = xPoints[2];
            y33 = rect.y + rect.height;

            if (yPoints[0] > halfLoc[1]) {
                y11 = rect.y;
                y33 = rect.y;
                y22 = rect.y;
            }
        }
        // Draws the three parallel lines, then the handle from point 0 to point 1, all in whatever
        // colour and stroke the caller set.
        graphics.drawLine(xPoints[0], yPoints[0], x11, y11);
        graphics.drawLine(xPoints[1], yPoints[1], x22, y22);
        graphics.drawLine(xPoints[2], yPoints[2], x33, y33);
        graphics.drawLine(xPoints[0], yPoints[0], xPoints[1], yPoints[1]);

    }

    /**
     * Full rendering: solid lines in the study colour and stroke, a dashed handle, percentage
     * labels and, when selected, point markers.
     */
    @Override
    public void drawOnGraphics(Graphics graphics, ChartConstants.ChartDrawMode rxDraw, StockGraph chart) {
        graphics.setClip(rect.x, rect.y + chart.getTitleHeight(), rect.width, rect.height - chart.getTitleHeight());

        // The cast is needed to set strokes, so the caller must pass a Graphics2D.
        Graphics2D g2d = (Graphics2D) graphics;

        g2d.setColor(color);
        g2d.setStroke(stroke);

        // Only label placement uses the inner bounds; the lines themselves use rect.
        int xPointLeft = getInnerLeft(chart);

        int xPoints[] = new int[3];
        int yPoints[] = new int[3];

        double[] doubleArrayX = chart.convertXArrayTimeToIndex(getXArray());
        xPoints[0] = chart.getPixelForTheIndexEx(doubleArrayX[0]);
        xPoints[1] = chart.getPixelForTheIndexEx(doubleArrayX[1]);
        xPoints[2] = chart.getPixelForTheIndexEx(doubleArrayX[2]);

        yPoints[0] = chart.getPixelFortheYValue(yArray[0], rect);
        yPoints[1] = chart.getPixelFortheYValue(yArray[1], rect);
        yPoints[2] = chart.getPixelFortheYValue(yArray[2], rect);

        int halfLoc[] = new int[2];

        halfLoc[0] = (xPoints[1] + xPoints[2]) / 2;
        halfLoc[1] = (yPoints[1] + yPoints[2]) / 2;

        g2d.drawLine(xPoints[1], yPoints[1], xPoints[2], yPoints[2]);

        float m1 = 1;
        int x11, x22, y11, y22, y33, x33;
        x11 = x22 = y11 = y22 = x33 = y33 = 0;
        // Same edge geometry as drawDragImage, without the drag offset; m1 is kept because
        // drawLabel needs it.
        if (xPoints[0] > halfLoc[0]) {
            m1 = (float) (yPoints[0] - halfLoc[1]) / (float) (xPoints[0] - halfLoc[0]);
            y11 = (int) (yPoints[0] - m1 * (xPoints[0] - rect.x));
            x11 = rect.x;
            y22 = (int) (yPoints[1] - m1 * (xPoints[1] - rect.x));
            x22 = rect.x;
            y33 = (int) (yPoints[2] - m1 * (xPoints[2] - rect.x));
            x33 = rect.x;

        } else if (xPoints[0] < halfLoc[0]) {

            m1 = (float) (yPoints[0] - halfLoc[1]) / (float) (xPoints[0] - halfLoc[0]);
            y11 = (int) (yPoints[0] - m1 * (xPoints[0] - rect.x - rect.width));
            x11 = rect.x + rect.width;
            y22 = (int) (yPoints[1] - m1 * (xPoints[1] - rect.x - rect.width));
            x22 = rect.x + rect.width;
            y33 = (int) (yPoints[2] - m1 * (xPoints[2] - rect.x - rect.width));
            x33 = rect.x + rect.width;

        } else {
            y11 = rect.y + rect.height;
            x11 = xPoints[0];
            x22 = xPoints[1];
            y22 = rect.y + rect.height;
            x33 = xPoints[2];
            y33 = rect.y + rect.height;

            if (yPoints[0] > halfLoc[1]) {
                y11 = rect.y;
                y33 = rect.y;
                y22 = rect.y;
            }
        }
        g2d.drawLine(xPoints[0], yPoints[0], x11, y11);
        g2d.drawLine(xPoints[1], yPoints[1], x22, y22);
        g2d.drawLine(xPoints[2], yPoints[2], x33, y33);
        // The handle is drawn last with a 1 px dashed stroke, 3 on and 3 off, which sets it apart
        // from the solid lines.
        float[] dash = new float[2];
        dash[0] = 3;
        dash[1] = 3;

        g2d.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 1, dash, 1));
        g2d.drawLine(xPoints[0], yPoints[0], xPoints[1], yPoints[1]);
        // The median from point 0 is labelled 50%, the line through point 1 100% and the line
        // through point 2 0%. Each label goes where its line leaves the inner plot area.
        String line1 = "50%";
        String line2 = "100%";
        String line3 = "0%";

        int width = getInnerWidth(chart);
        int height = getInnerHeight(chart);
        int yInitial = getInnerTop(chart);

        // drawLabel ends with the study colour set, so the selection marks below are drawn in that
        // colour.
        drawLabel(g2d, xPointLeft, width, yInitial, height, xPoints[0], yPoints[0], x11, y11, m1, line1, chart);
        drawLabel(g2d, xPointLeft, width, yInitial, height, xPoints[1], yPoints[1], x22, y22, m1, line2, chart);
        drawLabel(g2d, xPointLeft, width, yInitial, height, xPoints[2], yPoints[2], x33, y33, m1, line3, chart);
        // selection rectangles around the end points

        boolean shouldDrawRectangle = isSelected() && !printing;

        // Each selection square is 6 px wide and centred on a point, matching the 3 px tolerance
        // in isCursorOnObject; no squares are drawn when printing.
        int rhh = 3;

        if (shouldDrawRectangle) {
            g2d.setStroke(selectPen);
            // Each square is filled and then outlined with selectPen.
            graphics.fillRect(xPoints[0] - rhh, yPoints[0] - rhh, 2 * rhh, 2 * rhh);
            graphics.fillRect(xPoints[2] - rhh, yPoints[2] - rhh, 2 * rhh, 2 * rhh);
            graphics.fillRect(xPoints[1] - rhh, yPoints[1] - rhh, 2 * rhh, 2 * rhh);
            graphics.drawRect(xPoints[0] - rhh, yPoints[0] - rhh, 2 * rhh, 2 * rhh);
            graphics.drawRect(xPoints[2] - rhh, yPoints[2] - rhh, 2 * rhh, 2 * rhh);
            graphics.drawRect(xPoints[1] - rhh, yPoints[1] - rhh, 2 * rhh, 2 * rhh);
        }

    }

    /**
     * Commits a drag: the offset between the start and last mouse positions is applied to one
     * point or to all three, which are then converted back to index, time and value and stored.
     */
    @Override
    public void setNewBounds(StockGraph chart, float xPointLast, float yPointLast, float xPointStart,
            float yPointStart) {
        double[] newIndexArray = null;

        // Free-style studies use the stored index array directly; others map their stored times to
        // indices.
        if (isFreeStyle()) {
            newIndexArray = getIndexArray();
        } else {
            double[] tempIndexArray = chart.convertXArrayTimeToIndex(getXArray());
            newIndexArray = tempIndexArray;
        }

        // Both the forward and the reverse conversions use this panel number rather than rect, so
        // start and end go through the same panel scale.
        int index = chart.getIndexOfTheRect(chart.panels, getRect());

        int xPoints[] = new int[3];
        int yPoints[] = new int[3];

        xPoints[0] = chart.getPixelForTheIndexEx(newIndexArray[0]);
        yPoints[0] = chart.getPixelFortheYValue(yArray[0], index);

        xPoints[1] = chart.getPixelForTheIndexEx(newIndexArray[1]);
        yPoints[1] = chart.getPixelFortheYValue(yArray[1], index);

        xPoints[2] = chart.getPixelForTheIndexEx(newIndexArray[2]);
        yPoints[2] = chart.getPixelFortheYValue(yArray[2], index);

        Point2D.Double pt1 = new Point2D.Double(0, 0);
        Point2D.Double pt2 = new Point2D.Double(0, 0);
        Point2D.Double pt3 = new Point2D.Double(0, 0);

        // Mouse offsets truncate to whole pixels and are subtracted. Example: start (50,80) and
        // last (60,70) give deltaX 10 and deltaY -10, which move a point at (200,100) to
        // (190,110).
        int deltaX = (int) (xPointLast - xPointStart);
        int deltaY = (int) (yPointLast - yPointStart);

        movingPtIndex = getMovingPtIndex();

        // All three shifted points are converted back for a whole move. Otherwise only the handle
        // shifts, but the other two also pass through the pixel round trip, so their stored values
        // are rewritten from whole-pixel positions.
        if (isObjectMoving()) {
            pt1 = chart.getActualPoint2D(new Point(xPoints[0] - deltaX, yPoints[0] - deltaY), index);
            pt2 = chart.getActualPoint2D(new Point(xPoints[1] - deltaX, yPoints[1] - deltaY), index);
            pt3 = chart.getActualPoint2D(new Point(xPoints[2] - deltaX, yPoints[2] - deltaY), index);

        } else {
            if (movingPtIndex == 0) {
                xPoints[movingPtIndex] -= deltaX;
                yPoints[movingPtIndex] -= deltaY;

                pt1 = chart.getActualPoint2D(new Point(xPoints[0], yPoints[0]), index);
                pt2 = chart.getActualPoint2D(new Point(xPoints[1], yPoints[1]), index);
                pt3 = chart.getActualPoint2D(new Point(xPoints[2], yPoints[2]), index);
            } else if (movingPtIndex == 1) {
                xPoints[movingPtIndex] -= deltaX;
                yPoints[movingPtIndex] -= deltaY;

                pt1 = chart.getActualPoint2D(new Point(xPoints[0], yPoints[0]), index);
                pt2 = chart.getActualPoint2D(new Point(xPoints[1], yPoints[1]), index);
                pt3 = chart.getActualPoint2D(new Point(xPoints[2], yPoints[2]), index);
            } else if (movingPtIndex == 2) {
                xPoints[movingPtIndex] -= deltaX;
                yPoints[movingPtIndex] -= deltaY;

                pt1 = chart.getActualPoint2D(new Point(xPoints[0], yPoints[0]), index);
                pt2 = chart.getActualPoint2D(new Point(xPoints[1], yPoints[1]), index);
                pt3 = chart.getActualPoint2D(new Point(xPoints[2], yPoints[2]), index);
            }

        }

        // The x indices are also converted back to times, and both forms are stored along with the
        // new y values.
        newIndexArray = new double[3];

        newIndexArray[0] = pt1.x;
        newIndexArray[1] = pt2.x;
        newIndexArray[2] = pt3.x;

        double[] newYArray = new double[3];

        newYArray[0] = pt1.y;
        newYArray[1] = pt2.y;
        newYArray[2] = pt3.y;

        setXArray(chart.convertXArrayIndexToTime(newIndexArray));
        setIndexArray(newIndexArray);
        setYArray(newYArray);
    }

    /**
     * Places a label where the line from (x,y) toward (x2,y2) leaves the inner area; m1 is the
     * line's screen slope. It compares the line with the diagonal to the corner it heads for to
     * tell whether it exits through the top or bottom or through a side. It then clears a 25 by 10
     * px box in the background colour and draws the text over it.
     */
    protected void drawLabel(Graphics graphics, int xLeft, int width, int yTop, int height, int x, int y, int x2,
            int y2, float m1, String label, StockGraph chart) {
        graphics.setClip(rect.x, rect.y + chart.getTitleHeight(), rect.width, rect.height - chart.getTitleHeight());

        Graphics2D g2d = (Graphics2D) graphics;
        g2d.setColor(color);
        g2d.setStroke(stroke);

        // The 10 pt font sets the size of the text; the background box and the 10 px top offset
        // below are sized to match it.
        Font font = new DFNFont("Tahoma", Font.PLAIN, 10);

        g2d.setFont(font);

        int xRight = xLeft + width;

        // For a vertical line the label goes on the bottom edge if the line heads down, otherwise
        // with its baseline 10 px under the top so the text stays inside.
        if (x2 == x) {

            if (y2 > y) {

                g2d.drawString(label, x, yTop + height);

            } else {

                g2d.drawString(label, x, yTop + 10);

            }

        } else if (x2 > x) {
            // The line heads right. m2 is the upward slope from the start to the top-right corner
            // when the line rises (y2 <= y), or to the bottom-right corner when it falls. Negating
            // screen slopes makes upward positive, as n1 = -m1 does for the line.
            float m2 = 0;
            if (-(y2 - y) >= 0) {
                m2 = -(yTop - y) / (float) (xRight - x);
            } else {
                m2 = -(yTop + height - y) / (float) (xRight - x);
            }

            float n1 = -m1;
            // A rising line steeper than the corner diagonal meets the top edge first. Example:
            // start (100,150), yTop 0, xRight 300, n1 2 give m2 = 0.75, shift = 150/2 = 75, and
            // the label sits at (175,10), where the line reaches y 0.
            if (m2 > 0) {
                if (n1 > m2) {
                    m2 = -(yTop - y);
                    int shift = (int) (m2 / n1);

                    g2d.setColor(chart.getBackground());
                    g2d.fillRect(shift + x - 1, yTop + 1, 25, 10);

                    g2d.setColor(color);
                    g2d.setStroke(stroke);

                    g2d.drawString(label, shift + x, yTop + 10);

                } else {
                    // Otherwise the line meets the right edge n1 * (xRight - x) pixels above y,
                    // and the label is drawn 20 px in from that edge.
                    int shift = (int) (n1 * (xRight - x));

                    g2d.setColor(chart.getBackground());
                    g2d.fillRect(xRight - 21, y - shift - 9, 25, 10);

                    g2d.setColor(color);
                    g2d.setStroke(stroke);

                    g2d.drawString(label, xRight - 20, y - shift);

                }
            } else {
                // A falling line with n1 below m2 is steeper than the diagonal to the bottom-right
                // corner, so it exits at the bottom. m2 is reused as the negative distance down to
                // that edge, which makes shift = m2 / n1 positive.
                if (n1 < m2) {
                    m2 = -(yTop + height - y);
                    int shift = (int) (m2 / n1);

                    g2d.setColor(chart.getBackground());
                    g2d.fillRect(shift + x - 1, yTop + height - 9, 25, 10);

                    g2d.setColor(color);
                    g2d.setStroke(stroke);

                    g2d.drawString(label, shift + x, yTop + height);

                } else {
                    // Otherwise the line exits through the right edge; shift is negative here, so
                    // y - shift lies below the start.
                    int shift = (int) (n1 * (xRight - x));

                    g2d.setColor(chart.getBackground());
                    g2d.fillRect(xRight - 21, y - shift - 9, 25, 10);

                    g2d.setColor(color);
                    g2d.setStroke(stroke);

                    g2d.drawString(label, xRight - 20, y - shift);

                }
            }
        } else {
            // The line heads left. m2 is now a rise per pixel moving left, so n2 = -m2, like n1,
            // is an upward slope per pixel moving right.
            float m2 = 0;
            if (-(y2 - y) >= 0) {
                m2 = -(yTop - y) / (float) (x - xLeft);
            } else {
                m2 = -(yTop + height - y) / (float) (x - xLeft);
            }

            float n1 = -m1;
            float n2 = -m2;
            // n2 > 0 is the falling case, heading for the bottom-left corner. A line steeper than
            // that diagonal (n1 > n2) exits at the bottom, with shift as a negative horizontal
            // offset from x.
            if (n2 > 0) {
                if (n1 > n2) {
                    n2 = -(yTop + height - y);
                    int shift = (int) (n2 / n1);

                    g2d.setColor(chart.getBackground());
                    g2d.fillRect(shift + x - 1, yTop + height - 9, 25, 10);

                    g2d.setColor(color);
                    g2d.setStroke(stroke);

                    g2d.drawString(label, shift + x, yTop + height);

                } else {
                    // Otherwise the line exits through the left edge; xLeft - x is negative, so
                    // shift is negative and the label sits below y.
                    int shift = (int) (n1 * (xLeft - x));

                    g2d.setColor(chart.getBackground());
                    g2d.fillRect(xLeft - 1, y - shift - 9, 25, 10);

                    g2d.setColor(color);
                    g2d.setStroke(stroke);

                    g2d.drawString(label, xLeft, y - shift);

                }
            } else {
                // A line rising to the left with n1 below n2 is steeper than the diagonal to the
                // top-left corner, so its label goes on the top edge. Example: start (200,100),
                // xLeft 0, yTop 0, n1 -2 give n2 = -0.5, shift = -100 / -2 = 50, and the label is
                // at (150,10).
                if (n1 < n2) {
                    n2 = -(y - yTop);
                    int shift = (int) (n2 / n1);

                    g2d.setColor(chart.getBackground());
                    g2d.fillRect(x - shift, yTop + 1, 25, 10);

                    g2d.setColor(color);
                    g2d.setStroke(stroke);

                    g2d.drawString(label, x - shift, yTop + 10);

                } else {
                    // Otherwise the line exits through the left edge: shift = n1 * (x - xLeft) is
                    // negative, so y + shift lies above the start.
                    int shift = (int) (n1 * (x - xLeft));

                    g2d.setColor(chart.getBackground());
                    g2d.fillRect(xLeft - 1, y + shift - 9, 25, 10);

                    g2d.setColor(color);
                    g2d.setStroke(stroke);

                    g2d.drawString(label, xLeft, y + shift);

                }
            }
        }
        // Resets to paint mode for whatever draws next on this Graphics.
        g2d.setPaintMode();
    }

    /**
     * Returns true when the point is on a handle or, as judged by hitTestSegment, on one of the
     * five lines. As a side effect it sets movingPtIndex and may select the study.
     */
    @Override
    public boolean isCursorOnObject(int xPoint, int yPoint, boolean editingAllowed, StockGraph chart) {
        boolean isCursorFound = false;
        // This local equals editingAllowed and is what hitTestSegment receives; it is separate
        // from the isSelected() method called below.
        boolean isSelected = editingAllowed;

        // Points in the title strip or outside the panel are rejected before any conversion.
        Rectangle containerRect = new Rectangle(rect.x, rect.y + chart.getTitleHeight(), rect.width,
                rect.height - chart.getTitleHeight());

        if (!containerRect.contains(xPoint, yPoint)) {
            return false;
        }

        int xPoints[];
        int yPoints[];
        xPoints = new int[3];
        yPoints = new int[3];
        double[] doubleArrayX = chart.convertXArrayTimeToIndex(getXArray());
        xPoints[0] = chart.getPixelForTheIndexEx(doubleArrayX[0]);
        xPoints[1] = chart.getPixelForTheIndexEx(doubleArrayX[1]);
        xPoints[2] = chart.getPixelForTheIndexEx(doubleArrayX[2]);

        yPoints[0] = chart.getPixelFortheYValue(yArray[0], rect);
        yPoints[1] = chart.getPixelFortheYValue(yArray[1], rect);
        yPoints[2] = chart.getPixelFortheYValue(yArray[2], rect);

        // Handles are tested first, each with a 6 by 6 box, in the order 0, 1, 2, so the lower
        // index wins where boxes overlap.
        int tolerance = 3;
        Rectangle rect1 = new Rectangle(xPoints[0] - tolerance, yPoints[0] - tolerance, tolerance * 2, tolerance * 2);
        Rectangle rect2 = new Rectangle(xPoints[1] - tolerance, yPoints[1] - tolerance, tolerance * 2, tolerance * 2);
        Rectangle rect3 = new Rectangle(xPoints[2] - tolerance, yPoints[2] - tolerance, tolerance * 2, tolerance * 2);

        // Cleared on every test, so no whole-object move stays flagged from an earlier call.
        objectMoving = false;

        if (rect1.contains(xPoint, yPoint)) {
            isCursorFound = true;
            movingPtIndex = 0;

            // A handle hit selects the study only when editing is allowed, and never deselects it.
            if (!isSelected()) {
                setSelected(editingAllowed);
            }
            return isCursorFound;
        }
        if (rect2.contains(xPoint, yPoint)) {
            isCursorFound = true;
            movingPtIndex = 1;

            if (!isSelected()) {
                setSelected(editingAllowed);
            }
            return isCursorFound;
        }
        if (rect3.contains(xPoint, yPoint)) {
            isCursorFound = true;
            movingPtIndex = 2;

            if (!isSelected()) {
                setSelected(editingAllowed);
            }
            return isCursorFound;
        } else {
            // No handle was hit, so -1 makes drawDragImage and setNewBounds move no single point.
            movingPtIndex = -1;
        }
        isCursorFound = false;

        int halfLoc[] = new int[2];

        halfLoc[0] = (xPoints[1] + xPoints[2]) / 2;
        halfLoc[1] = (yPoints[1] + yPoints[2]) / 2;

        // Same edge geometry as drawOnGraphics, so the hit areas match the drawn lines.
        float m1 = 1;
        int x11, x22, y11, y22, y33, x33;
        x11 = x22 = y11 = y22 = x33 = y33 = 0;
        if (xPoints[0] > halfLoc[0]) {
            m1 = (float) (yPoints[0] - halfLoc[1]) / (float) (xPoints[0] - halfLoc[0]);
            y11 = (int) (yPoints[0] - m1 * (xPoints[0] - rect.x));
            x11 = rect.x;
            y22 = (int) (yPoints[1] - m1 * (xPoints[1] - rect.x));
            x22 = rect.x;
            y33 = (int) (yPoints[2] - m1 * (xPoints[2] - rect.x));
            x33 = rect.x;

        } else if (xPoints[0] < halfLoc[0]) {

            m1 = (float) (yPoints[0] - halfLoc[1]) / (float) (xPoints[0] - halfLoc[0]);
            y11 = (int) (yPoints[0] - m1 * (xPoints[0] - rect.x - rect.width));
            x11 = rect.x + rect.width;
            y22 = (int) (yPoints[1] - m1 * (xPoints[1] - rect.x - rect.width));
            x22 = rect.x + rect.width;
            y33 = (int) (yPoints[2] - m1 * (xPoints[2] - rect.x - rect.width));
            x33 = rect.x + rect.width;

        } else {
            y11 = rect.y + rect.height;
            x11 = xPoints[0];
            x22 = xPoints[1];
            y22 = rect.y + rect.height;
            x33 = xPoints[2];
            y33 = rect.y + rect.height;

            if (yPoints[0] > halfLoc[1]) {
                y11 = rect.y;
                y33 = rect.y;
                y22 = rect.y;
            }
        }
        // The five drawn segments are tested in turn, and the first hit ends the test.
        if (hitTestSegment(xPoints[0], yPoints[0], x11, y11, xPoint, yPoint, isSelected)) {

            return true;
        }
        if (hitTestSegment(xPoints[1], yPoints[1], x22, y22, xPoint, yPoint, isSelected)) {

            return true;
        }
        if (hitTestSegment(xPoints[2], yPoints[2], x33, y33, xPoint, yPoint, isSelected)) {

            return true;
        }
        if (hitTestSegment(xPoints[1], yPoints[1], xPoints[2], yPoints[2], xPoint, yPoint, isSelected)) {
            return true;
        }
        if (hitTestSegment(xPoints[0], yPoints[0], xPoints[1], yPoints[1], xPoint, yPoint, isSelected)) {
            return true;
        }

        return isCursorFound;

    }

    @Override
    protected String getDescription(StockGraph chart) {

        return "";
    }

    @Override
    public String getDefaultName() {
        return "AndrewsPitchforkDefault";
    }

    /**
     * A selection rectangle catches the study if it crosses any of the five drawn segments; the
     * stored positions are used, with no drag offset.
     */
    @Override
    public boolean isInsideTheRectangle(Rectangle diagramRect, StockGraph chart) {

        double[] indexArray = chart.convertXArrayTimeToIndex(getXArray());

        int xPoints[] = new int[3];
        int yPoints[] = new int[3];

        xPoints[0] = chart.getPixelForTheIndexEx(indexArray[0]);
        xPoints[1] = chart.getPixelForTheIndexEx(indexArray[1]);
        xPoints[2] = chart.getPixelForTheIndexEx(indexArray[2]);

        yPoints[0] = chart.getPixelFortheYValue(yArray[0], rect);
        yPoints[1] = chart.getPixelFortheYValue(yArray[1], rect);
        yPoints[2] = chart.getPixelFortheYValue(yArray[2], rect);

        int halfLoc[] = new int[2];

        halfLoc[0] = (xPoints[1] + xPoints[2]) / 2;
        halfLoc[1] = (yPoints[1] + yPoints[2]) / 2;

        float m1 = 1;
        int x11, x22, y11, y22, y33, x33;
        x11 = x22 = y11 = y22 = x33 = y33 = 0;
        if (xPoints[0] > halfLoc[0]) {
            m1 = (float) (yPoints[0] - halfLoc[1]) / (float) (xPoints[0] - halfLoc[0]);
            y11 = (int) (yPoints[0] - m1 * (xPoints[0] - rect.x));
            x11 = rect.x;
            y22 = (int) (yPoints[1] - m1 * (xPoints[1] - rect.x));
            x22 = rect.x;
            y33 = (int) (yPoints[2] - m1 * (xPoints[2] - rect.x));
            x33 = rect.x;

        } else if (xPoints[0] < halfLoc[0]) {

            m1 = (float) (yPoints[0] - halfLoc[1]) / (float) (xPoints[0] - halfLoc[0]);
            y11 = (int) (yPoints[0] - m1 * (xPoints[0] - rect.x - rect.width));
            x11 = rect.x + rect.width;
            y22 = (int) (yPoints[1] - m1 * (xPoints[1] - rect.x - rect.width));
            x22 = rect.x + rect.width;
            y33 = (int) (yPoints[2] - m1 * (xPoints[2] - rect.x - rect.width));
            x33 = rect.x + rect.width;

        } else {
            y11 = rect.y + rect.height;
            x11 = xPoints[0];
            x22 = xPoints[1];
            y22 = rect.y + rect.height;
            x33 = xPoints[2];
            y33 = rect.y + rect.height;

            if (yPoints[0] > halfLoc[1]) {
                y11 = rect.y;
                y33 = rect.y;
                y22 = rect.y;
            }
        }

        if (diagramRect.intersectsLine(xPoints[1], yPoints[1], xPoints[2], yPoints[2])) {
            return true;
        }

        if (diagramRect.intersectsLine(xPoints[0], yPoints[0], x11, y11)) {
            return true;
        }

        if (diagramRect.intersectsLine(xPoints[1], yPoints[1], x22, y22)) {
            return true;
        }

        if (diagramRect.intersectsLine(xPoints[2], yPoints[2], x33, y33)) {
            return true;
        }
        if (diagramRect.intersectsLine(xPoints[0], yPoints[0], xPoints[1], yPoints[1])) {
            return true;
        }

        return false;
    }

}
