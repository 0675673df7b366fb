/*
 * Draws Fibonacci time zones: vertical lines across every chart panel, one at the first anchor's
 * bar and more at bar offsets to its right that grow by Fibonacci steps. drawOnGraphics paints the
 * lines and adds handles when the study is selected; drawDragImage repeats the same walk shifted
 * by a pixel delta; isCursorOnObject hit-tests the same lines and records which panel was hit.
 * Only the first anchor's time is used, and these three methods turn it into a bar index and then
 * a pixel x from the parent's begin index and xFactor.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FibonacciZones extends LineStudy {

    public FibonacciZones() {
        setObjectType(ChartConstants.LineStudyID.FIBONACCI_ZONES);
        shownOnAllPanels = true;
        setColor(Theme.getColor("GRAPH_SYMBOL_COLOR"));
    }


    /**
     * rect must be a ChartPanel or the cast throws ClassCastException; unlike the no-argument
     * constructor, this one does not set the theme color.
     */
    public FibonacciZones(long[] xArray, double[] yArray, ChartSeries parentSeries, Rectangle rect) {
        super(xArray, yArray, parentSeries, (ChartPanel) rect);
        setObjectType(ChartConstants.LineStudyID.FIBONACCI_ZONES);
        shownOnAllPanels = true;
        drawingOnBackground = false;
    }

    /**
     * Previews the zones shifted deltaX pixels left, since the delta is subtracted. deltaY is
     * unused because the lines span each panel's full height. The clip comes from rect, which
     * isCursorOnObject sets to the panel it hit.
     */
    @Override
    public void drawDragImage(Graphics dragImage, StockGraph aParent, int deltaX, int deltaY) {
        dragImage.setClip(rect.x, rect.y + aParent.getTitleHeight(), rect.width, rect.height - aParent.getTitleHeight());
        double[] xi = aParent.convertXArrayTimeToIndex(getXArray());
        int dx;
        double beginPt = aParent.getBeginIndex();

        for (int i = 0; i < aParent.panels.size(); i++) {
            ChartPanel bgPanel = aParent.panels.get(i);
            int minimumInnerLeft = bgPanel.x + aParent.getXClearance();
            int innerTop = bgPanel.y;
            int innerHeight = bgPanel.height;
            int innerWidth = bgPanel.width;
            int innerBottom = innerTop + innerHeight;

            // The anchor's x is its bar distance from the first visible bar times xFactor, plus
            // minimumInnerLeft; for example, index 50, begin 40, xFactor 8 and left 10 give 90
            // before the delta.
            dx = (int) Math.round((xi[0] - beginPt) * aParent.getDataModel().xFactor) + minimumInnerLeft - deltaX;

            int firstPosition = dx;
            int prevStep = 0;
            // step and prevStep hold consecutive Fibonacci steps; offset sums them, giving bar
            // offsets 1, 2, 4, 7, 12 from the anchor.
            int step = 1;
            int offset = 0;
            int tmp;

            dragImage.drawLine(dx, innerTop, dx, innerBottom );  // initial line

            do {
                offset = offset + step;
                // With a non-positive xFactor, dx would never pass the right edge, so this guard
                // keeps the loop from running forever.
                if (aParent.getDataModel().xFactor <= 0) {
                    break;
                }
                dx = firstPosition + (int) Math.round(offset * aParent.getDataModel().xFactor);
                if (dx > (minimumInnerLeft + innerWidth)) {
                    break;
                }
                dragImage.drawLine(dx, innerTop, dx, innerBottom);
                // the offset grows by successive Fibonacci steps
                tmp = step;
                step = step + prevStep;
                prevStep = tmp;
            } while (true);

        }
    }

    /**
     * Paints the zones in the study's color and stroke, clipping each panel to its area below the
     * title. When the study is selected and not printing, each zone line, but not the anchor line,
     * gets a 6-pixel handle at the panel's vertical middle.
     */
    @Override
    public void drawOnGraphics(Graphics g, ChartConstants.ChartDrawMode printMode, StockGraph aParent) {
        Graphics2D gg = (Graphics2D) g;

        // define color and line width
        gg.setColor(getColor());
        gg.setStroke(stroke);

        // drawing frame for selecting
        boolean drawFwPoint = false;
        if (isSelected() && !printing) drawFwPoint = true;

        double[] fibonacciSeq = aParent.convertXArrayTimeToIndex(getXArray());
        double beginPtEndPt = aParent.getBeginIndex();

        int dx;

        for (int i = 0; i < aParent.panels.size(); i++) {
            ChartPanel bgPanel = aParent.panels.get(i);
            int minimumInnerLeft = bgPanel.x + aParent.getXClearance();
            int innerTop = bgPanel.y;
            int innerHeight = bgPanel.height;
            int innerWidth = bgPanel.width;
            int innerBottom = innerTop + innerHeight;

            dx = (int) Math.round((fibonacciSeq[0] - beginPtEndPt) * aParent.getDataModel().xFactor) + minimumInnerLeft;
            int prevStep = 0;
            int step = 1;
            int offset = 0;
            int tmp;
            gg.setClip(bgPanel.x, bgPanel.y + aParent.getTitleHeight(), bgPanel.width, bgPanel.height - aParent.getTitleHeight());
            gg.drawLine(dx, innerTop, dx, innerBottom);  // initial line
            do {
                offset = offset + step;
                if (aParent.getDataModel().xFactor <= 0) {
                    break;
                }
                // Each zone's x comes from its absolute index; for example, anchor 50, offset 1,
                // begin 40, xFactor 8 and left 10 give 98.
                dx = (int) Math.round((fibonacciSeq[0] + offset - beginPtEndPt) * aParent.getDataModel().xFactor) + minimumInnerLeft;

                // The walk ends once the offset exceeds getEndIndex(), and any zone drawn right of
                // the panel is cut off by the clip set above.
                if (offset > aParent.getEndIndex()) {
                    break;
                }
                gg.drawLine(dx, innerTop, dx, innerBottom);
                if (drawFwPoint) {
                    gg.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                        RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                    gg.fillRect(dx - 3, (innerTop + innerBottom) / 2 - 3, 6, 6);
                    gg.drawRect(dx - 3, (innerTop + innerBottom) / 2 - 3, 6, 6);
                }
                // the offset grows by successive Fibonacci steps
                tmp = step;
                step = step + prevStep;
                prevStep = tmp;
            } while (true);

        }
    }


    /**
     * Tests the anchor line and then each zone line in every panel, stopping at each panel's right
     * edge. On a hit it stores that panel in rect, which drawDragImage later uses for its clip,
     * and returns true; with no hit in any panel it returns false.
     */
    @Override
    public boolean isCursorOnObject(int x, int y, boolean useTolerances, StockGraph parent) {
        double beginPtEndPt = parent.getBeginIndex();
        int dx;
        double[] fibonacciSeq = parent.convertXArrayTimeToIndex(getXArray());
        for (int i = 0; i < parent.panels.size(); i++) {
            ChartPanel bgPanel = parent.panels.get(i);
            int minimumInnerLeft = bgPanel.x + parent.getXClearance();
            int innerTop = bgPanel.y;
            int innerHeight = bgPanel.height;
            int innerWidth = bgPanel.width;
            int innerBottom = innerTop + innerHeight;

            dx = (int) Math.round((fibonacciSeq[0] - beginPtEndPt) * parent.getDataModel().xFactor) + minimumInnerLeft;
            int prevStep = 0;
            int step = 1;
            int offset = 0;
            int tmp;
            if (hitTestLineBody(dx, innerTop, dx, innerBottom, x, y, useTolerances)) {
                rect = bgPanel;
                return true;
            }

            do {
                offset = offset + step;
                if (parent.getDataModel().xFactor <= 0) {
                    break;
                }
                dx = (int) Math.round((fibonacciSeq[0] + offset - beginPtEndPt) * parent.getDataModel().xFactor) + minimumInnerLeft;
                if (dx > (minimumInnerLeft + innerWidth)) {
                    break;
                }
                if (hitTestLineBody(dx, innerTop, dx, innerBottom, x, y, useTolerances))
                {
                    rect = bgPanel;
                    return true;
                }

                // the offset grows by successive Fibonacci steps
                tmp = step;
                step = step + prevStep;
                prevStep = tmp;
            } while (true);

        }

        return false;
    }

    @Override
    protected String getDescription(StockGraph aParent) {
        return null;
    }

    @Override
    public String getShortName() {
        return Language.getString("GRAPH_OBJ_FIB_ZONES");
    }

    /**
     * Formats the first anchor time, read as milliseconds since the epoch, in the default time
     * zone: HH:mm when onlyTimePart is true and dd/MM/yy otherwise. A new formatter is built on
     * each call.
     */
    protected String formatDateLabel(boolean onlyTimePart) {
        SimpleDateFormat dateLabelFormat;
        if (onlyTimePart)
            dateLabelFormat = new SimpleDateFormat("HH:mm");
        else
            dateLabelFormat = new SimpleDateFormat("dd/MM/yy");

        return dateLabelFormat.format(new Date(xArray[0]));
    }

    @Override
    public boolean isInsideTheRectangle(Rectangle aRect, StockGraph parent) {
        // Only the first anchor's pixel x is compared, because every zone line spans full panel
        // heights; aRect's vertical extent is never consulted.
        int x = parent.getPixelForTheIndexEx(parent.convertXArrayTimeToIndex(new long[]{xArray[0]})[0]);
        // Returns false when x is left of aRect.x or at or past its right edge; every other
        // position, including the left edge itself, counts as inside.
        if ((x < aRect.x) || (x >= (aRect.x + aRect.width))) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public String getDefaultName() {
        return "FibonacciZonesDefault";
    }


}
