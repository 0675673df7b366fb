/*
 * Draws a Fibonacci fan: a trend line between two anchors and three rays from the earlier or
 * leftmost anchor that rise 38.2%, 50% and 61.8% as far as the trend line rises at a point one
 * panel width further right. drawOnGraphics paints the rays, their percent labels and, when
 * selected, the trend line with square handles; drawDragImage paints a shifted preview during a
 * drag, and setNewBounds applies that same shift to the stored anchors. isCursorOnObject and
 * isInsideTheRectangle hit-test the study. The drawing, drag and hit-test methods read the anchors
 * as times in xArray and values in yArray and convert them to pixels through the parent StockGraph
 * on each call.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;

public class FibonacciFans extends LineStudy {

    public FibonacciFans() {
        setObjectType(ChartConstants.LineStudyID.FIBONACCI_FANS);
    }

    /**
     * xArray and yArray are parallel: element 0 of each is the first anchor and element 1 the
     * second; this constructor also puts the study in the foreground.
     */
    public FibonacciFans(long[] xArray, double[] yArray, ChartSeries parentSeries, ChartPanel rect) {
        super(xArray, yArray, parentSeries, rect);
        setObjectType(ChartConstants.LineStudyID.FIBONACCI_FANS);
        setDrawingOnBackground(false);
    }

    /**
     * Previews a drag: with objectMoving both anchors shift, otherwise only the one at
     * movingPtIndex. The deltas are subtracted, so a deltaX of 5 moves a point 5 pixels left. The
     * rays start at the leftmost shifted anchor and end one inner panel width to its right.
     */
    @Override
    public void drawDragImage(Graphics g, StockGraph aParent, int deltaX, int deltaY) {
        int x1, y1, x2, y2;
        int x3, y3;
        float x, y;

        // The clip covers the panel below its title bar, so the preview cannot spill over the
        // title or other panels.
        g.setClip(rect.x, rect.y + aParent.getTitleHeight(), rect.width, rect.height - aParent.getTitleHeight());
        double[] xi = aParent.convertXArrayTimeToIndex(getXArray());
        x1 = aParent.getPixelForTheIndexEx(xi[0]);
        x2 = aParent.getPixelForTheIndexEx(xi[1]);
        y1 = aParent.getPixelFortheYValue(yArray[0], rect);
        y2 = aParent.getPixelFortheYValue(yArray[1], rect);

        if (objectMoving) {
            x1 = x1 - deltaX;
            x2 = x2 - deltaX;

            y1 = y1 - deltaY;
            y2 = y2 - deltaY;
        }
        else if (movingPtIndex == 0) {
            x1 = x1 - deltaX;
            y1 = y1 - deltaY;
        }
        else {
            x2 = x2 - deltaX;
            y2 = y2 - deltaY;
        }

        g.drawLine(x1, y1, x2, y2);

        // A vertical trend line has no slope, so the rays stay at x1 and run straight up to a
        // point one full inner height above the inner top.
        if (x1 == x2) {
            x = x1;
            y = getInnerTop(aParent) - getInnerHeight(aParent);
        }
        else {
            // The pixel slope is taken before the swap below, and it is the same whichever anchor
            // comes first.
            float scaledPanelWidth = (float) (y2 - y1) / (x2 - x1);
            // fan starts from the leftmost point
            if (x1 > x2) {
                x1 = x2;
                y1 = y2;
            }
            int panelWidth = getInnerWidth(aParent);
            // The far point lies on the extended trend line one inner width right of the origin;
            // for example, origin (100, 300), slope -0.5 and width 400 give (500, 100).
            x = x1 + panelWidth;
            y = y1 + Math.round(scaledPanelWidth * panelWidth);

        }
        x3 = x1;
        y3 = y1;

        // Each ray ends at the far x and at a y that weights the origin and the far point, so it
        // covers 38.2%, 50% or 61.8% of the trend's rise; for example, origin y 300 and far y 100
        // give 224, 200 and 176.
        int x14 = Math.round((float) 0.618 * y3 + (float) 0.382 * y);
        int x12 = Math.round((float) 0.5 * y3 + (float) 0.5 * y);
        int x34 = Math.round((float) 0.382 * y3 + (float) 0.618 * y);


        g.drawLine(x3, y3, (int) x, x14);
        g.drawLine(x3, y3, (int) x, x12);
        g.drawLine(x3, y3, (int) x, x34);

    }

    /**
     * Anchors are ordered by bar index first, so x1, y1 is the anchor with the smaller index, or
     * the second anchor on a tie. The rays are drawn in the study's color, pen style and width,
     * followed by the selection handles and the labels.
     */
    @Override
    public void drawOnGraphics(Graphics g, ChartConstants.ChartDrawMode aPrintMode, StockGraph aParent) {

        int x1, y1, x2, y2;
        int ytop, ybottom;
        int x3, y3;
        float x, y;
        float scaledPanelWidth;
        int panelWidth;
        int innerHeight = getInnerHeight(aParent);
        ChartConstants.ChartDrawMode printMode = aPrintMode;

        g.setClip(rect.x, rect.y + aParent.getTitleHeight(), rect.width, rect.height - aParent.getTitleHeight());
        g.setColor(getColor());
        ((Graphics2D)g).setStroke(ChartUtils3.getBasicStroke(getPenStyle(), getPenWidth()));
        // ytop and ybottom bound the inner plot area and are the edges used for label placement.
        ytop = getInnerTop(aParent);
        ybottom = ytop + innerHeight;
        double[] xi = aParent.convertXArrayTimeToIndex(getXArray());

        if (xi[0] < xi[1]) {
            x1 = aParent.getPixelForTheIndexEx(xi[0]);
            x2 = aParent.getPixelForTheIndexEx(xi[1]);
            y1 = aParent.getPixelFortheYValue(getYArray()[0], getRect());
            y2 = aParent.getPixelFortheYValue(getYArray()[1], getRect());
        }
        else {
            x1 = aParent.getPixelForTheIndexEx(xi[1]);
            x2 = aParent.getPixelForTheIndexEx(xi[0]);
            y1 = aParent.getPixelFortheYValue(getYArray()[1], getRect());
            y2 = aParent.getPixelFortheYValue(getYArray()[0], getRect());
        }
        if (x1 == x2) {
            x = x1;
            y = ytop - innerHeight;
        }
        else {
            scaledPanelWidth = (float) (y2 - y1) / (x2 - x1);
            // The far point goes one rect width toward the second anchor's side; this uses
            // rect.width rather than the inner width that drawDragImage uses.
            panelWidth = (x2 > x1 ? rect.width : -rect.width);
            x = x1 + panelWidth;
            y = y1 + Math.round(scaledPanelWidth * panelWidth);
        }

        x3 = x1;
        y3 = y1;

        int x14 = Math.round((float) 0.618 * y3 + (float) 0.382 * y);
        int x12 = Math.round((float) 0.5 * y3 + (float) 0.5 * y);
        int x34 = Math.round((float) 0.382 * y3 + (float) 0.618 * y);


        g.drawLine(x3, y3, (int) x, x14);
        g.drawLine(x3, y3, (int) x, x12);
        g.drawLine(x3, y3, (int) x, x34);


        // The trend line and handles appear only for a selected study and never in PRINT mode.
        // Each handle is a 6-pixel square centred on an anchor, filled in the study color and
        // outlined in black.
        if (isSelected() && printMode != ChartConstants.ChartDrawMode.PRINT) {
            g.drawLine(x1, y1, x2, y2);
            ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                             RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            ((Graphics2D)g).setStroke(ChartUtils3.getBasicStroke(ChartConstants.PenStyle.PEN_SOLID, 0.5f));
            g.fillRect(x1 - 3, y1 - 3, 6, 6);
            g.fillRect(x2 - 3, y2 - 3, 6, 6);
            // Black is used only for the outlines; the line color is set again before the labels
            // are drawn.
            g.setColor(Color.BLACK);

            g.drawRect(x1 - 3, y1 - 3, 6, 6);
            g.drawRect(x2 - 3, y2 - 3, 6, 6);
        }

        // drawText
        g.setColor(getColor());
        // Label levels are measured upward from the origin, hence the negated pixel difference.
        float levelA = -(float) (y2 - y1) * (float) 0.382;
        float levelB = -(float) (y2 - y1) * (float) 0.5;
        float levelD = -(float) (y2 - y1) * (float) 0.618;
        String textA = "38.2 %";
        String textB = "50 %";
        String textD = "61.8 %";

        // A zero pixel span between anchors makes these slopes infinite, so the labels go to the
        // top or bottom edge straight above or below the origin; coinciding anchors make them NaN,
        // so the comparisons below all fail and labels go to the right edge.
        float slope38 = levelA / ((float) x2 - x1);
        float slope50 = levelB / ((float) x2 - x1);
        float slope61 = levelD / ((float) x2 - x1);
        float slopeLimit;
        // rightEnd is the inner right edge, and each label sits either there or on the top or
        // bottom edge, wherever its ray leaves the plot.
        int rightEnd = getInnerLeft(aParent) + getInnerWidth(aParent);
        // slopeLimit is the upward slope from the origin to the top-right corner when the trend
        // rises on screen or is flat, and to the bottom-right corner otherwise. A ray steeper than
        // this meets the top or bottom edge before it reaches the right edge.
        if (-(y2 - y1) >= 0)
        {
            slopeLimit = -(ytop - y1) / ((float) rightEnd - x1);
        }
        else
        {
            slopeLimit = -(ybottom - y1) / ((float) rightEnd - x1);
        }

        // For example, origin (100, 300), second anchor (200, 200), ytop 50 and rightEnd 600 give
        // slopeLimit 0.5 and slopes 0.382, 0.5 and 0.618. The 38.2% and 50% labels go at (580,
        // 109) and (580, 50), while 61.8% exceeds the limit and goes on the top edge at (504, 60).
        if (slopeLimit > 0)
        {
            if (slope38 > slopeLimit)
            {
                g.drawString(textA, (int) (-(ytop - y1) / slope38) + x1, ytop + 10);
            }
            else
            {
                g.drawString(textA, rightEnd - 20, y1 - (int) ((rightEnd - x1) * slope38));
            }
            if (slope50 > slopeLimit)
            {
                g.drawString(textB, (int) (-(ytop - y1) / slope50) + x1, ytop + 10);
            }
            else
            {
                g.drawString(textB, rightEnd - 20, y1 - (int) ((rightEnd - x1) * slope50));
            }
            if (slope61 > slopeLimit)
            {
                g.drawString(textD, (int) (-(ytop - y1) / slope61) + x1, ytop + 10);
            }
            else
            {
                g.drawString(textD, rightEnd - 20, y1 - (int) ((rightEnd - x1) * slope61));
            }
        }
        else
        {
            // For a falling trend the rays leave through the bottom edge, so a ray whose slope is
            // below slopeLimit is labelled where it crosses ybottom.
            if (slope38 < slopeLimit)
            {
                g.drawString(textA, (int) (-(ybottom - y1) / slope38) + x1, ybottom);
            }
            else
            {
                g.drawString(textA, rightEnd - 20, y1 - (int) ((rightEnd - x1) * slope38));
            }
            if (slope50 < slopeLimit)
            {
                g.drawString(textB, (int) (-(ybottom - y1) / slope50) + x1, ybottom);
            }
            else
            {
                g.drawString(textB, rightEnd - 20, y1 - (int) ((rightEnd - x1) * slope50));
            }
            if (slope61 < slopeLimit)
            {
                g.drawString(textD, (int) (-(ybottom - y1) / slope61) + x1, ybottom);
            }
            else
            {
                g.drawString(textD, rightEnd - 20, y1 - (int) ((rightEnd - x1) * slope61));
            }
        }
    }

    /**
     * Commits a drag to the anchors. The differences between the current and last positions are
     * truncated to whole pixels (yVal 12.9 and lastYVal 10 give deltaY 2) and subtracted from the
     * anchors' pixel positions, moving both anchors or only the one at movingPtIndex, like
     * drawDragImage. The shifted pixels are converted back to an index and value in this study's
     * panel, and the index back to a time.
     */
    @Override
    public void setNewBounds(StockGraph aParent, float xTime, float yVal, float lastXTime, float lastYVal) {
        double[] xi = aParent.convertXArrayTimeToIndex(getXArray());
        int deltaY = (int) (yVal - lastYVal);
        int deltaX = (int) (xTime - lastXTime);

        int thisPanelId = aParent.getIDforPanel(getRect());
        double[] yArr = getYArray();
        // The field is refreshed here before it selects which anchor moves.
        movingPtIndex = getMovingPtIndex();

        int x1 = aParent.getPixelForTheIndexEx(xi[0]);
        int x2 = aParent.getPixelForTheIndexEx(xi[1]);
        int y1 = aParent.getPixelFortheYValue(yArr[0], getRect());
        int y2 = aParent.getPixelFortheYValue(yArr[1], getRect());
        Point2D.Double pt1;
        Point2D.Double pt2;


        if (isObjectMoving()) {
            pt1 = aParent.getActualPoint2D(new Point(x1 - deltaX, y1 - deltaY), thisPanelId);
            pt2 = aParent.getActualPoint2D(new Point(x2 - deltaX, y2 - deltaY), thisPanelId);
        }
        else if (movingPtIndex == 0) {
            pt1 = aParent.getActualPoint2D(new Point(x1 - deltaX, y1 - deltaY), thisPanelId);
            pt2 = aParent.getActualPoint2D(new Point(x2, y2), thisPanelId);
        }
        else {
            pt1 = aParent.getActualPoint2D(new Point(x1, y1), thisPanelId);
            pt2 = aParent.getActualPoint2D(new Point(x2 - deltaX, y2 - deltaY), thisPanelId);
        }

        double[] xPts = {pt1.x, pt2.x};
        double[] yPts = {pt1.y, pt2.y};

        setXArray(aParent.convertXArrayIndexToTime(xPts));
        setYArray(yPts);
    }


    /**
     * Hit-tests the trend segment between the ordered anchors first and then the three rays,
     * returning true on the first hit. The rays use the same ratios as drawDragImage and end one
     * inner width right of the earlier anchor.
     */
    @Override
    public boolean isCursorOnObject(int x, int y, boolean useTolerances, StockGraph parent) {
        int x1, y1, x2, y2;
        int x3, y3;
        float fanX, fanY;
        float scaledPanelWidth;
        int panelWidth;


        double[] xi = parent.convertXArrayTimeToIndex(getXArray());

        if (xi[0] < xi[1]) {
            x1 = parent.getPixelForTheIndexEx(xi[0]);
            x2 = parent.getPixelForTheIndexEx(xi[1]);
            y1 = parent.getPixelFortheYValue(yArray[0], rect);
            y2 = parent.getPixelFortheYValue(yArray[1], rect);


            if (hitTestSegment(x1, y1, x2, y2, x, y, useTolerances))
            {
                return true;
            }
        }
        else {
            x1 = parent.getPixelForTheIndexEx(xi[1]);
            x2 = parent.getPixelForTheIndexEx(xi[0]);
            y1 = parent.getPixelFortheYValue(yArray[1], rect);
            y2 = parent.getPixelFortheYValue(yArray[0], rect);

            if (hitTestSegment(x2, y2, x1, y1, x, y, useTolerances))
            {
                return true;
            }
        }




        // A vertical trend line gives vertical rays, as in drawDragImage.
        if (x1 == x2) {

            fanX = x1;
            fanY = getInnerTop(parent) - getInnerHeight(parent);
        }
        else {
            panelWidth = getInnerWidth(parent);
            scaledPanelWidth = (float) (y2 - y1) / (float) (x2 - x1);

            fanX = x1 + (float) panelWidth;
            fanY = y1 + Math.round(scaledPanelWidth * panelWidth);
        }

        x3 = x1;
        y3 = y1;

        int x14 = Math.round((float) 0.618 * y3 + (float) 0.382 * fanY);
        int x12 = Math.round((float) 0.5 * y3 + (float) 0.5 * fanY);
        int x34 = Math.round((float) 0.382 * y3 + (float) 0.618 * fanY);

        if ((hitTestLineBody(x3, y3, (int) fanX, x14, x, y, useTolerances)) ||
            (hitTestLineBody(x3, y3, (int) fanX, x12, x, y, useTolerances)) ||
            (hitTestLineBody(x3, y3, (int) fanX, x34, x, y, useTolerances)))
        {
            return true;
        }


        return false;
    }

    @Override
    protected String getDescription(StockGraph aParent) {
        return null;
    }

    @Override
    public String getDefaultName() {
        return "FibonacciFansDefault";
    }

    /**
     * Returns true when any anchor's pixel position lies inside aRect; the trend line and rays are
     * not tested, so a box that crosses only a ray returns false.
     */
    @Override
    public boolean isInsideTheRectangle(Rectangle aRect, StockGraph parent) {
        Point2D.Double pointXY = new Point2D.Double();
        double xPt, yPt;
        for (int i = 0; i < xArray.length; i++)
        {
            // The panel index comes from this study's rect, so the y values are mapped with that
            // panel's scale.
            int yPanelID = parent.getIndexOfTheRect(parent.panels, getRect());
            yPt = parent.getPixelFortheYValue(yArray[i], yPanelID);
            xPt = parent.getPixelFortheIndex(parent.convertXArrayTimeToIndex(new long[]{xArray[i]})[0]);
            pointXY.setLocation(xPt, yPt);

            if (aRect.contains(pointXY))
            {
                return true;
            }
        }
        return false;
    }

}
