/*
 * Draws and hit-tests a five-point O, X, A, B, C harmonic drawing, building on the HarmonicStudy
 * base. drawOverlay reads the xPixels and yPixels fields and labels each point above or below,
 * depending on whether it is a peak or a trough. As more points exist, it adds the dotted lines
 * X-B, O-C and A-C and writes the leg ratios at their midpoints. isCursorOnObject fills those same
 * pixel fields from xArray and yArray, tests the point handles before the legs and dotted lines,
 * and sets both fields back to null before it returns. Once all five points exist and the chart is
 * not being printed, drawOverlay also refills dataRows with the tooltip's start, end and leg
 * values.
 */
package com.fenmetor.Chart.LineStudies.harmonics;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.ChartUtils4;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.TooltipRow;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;
import com.fenmetor.pro.chart.ChartConstants.PenStyle;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HarmonicOxabcStudy extends HarmonicStudy {
    /**
     * Tags the study with the HARMONIC_OXABC type id and turns off the inherited shownOnAllPanels
     * and drawingOnBackground flags.
     */
    public HarmonicOxabcStudy(long[] x, double[] y, ChartSeries series, ChartPanel panel) {
        super(x, y, series, panel);
        this.setObjectType(ChartConstants.LineStudyID.HARMONIC_OXABC);
        this.shownOnAllPanels = false;
        this.drawingOnBackground = false;
    }

    /**
     * Assumes at least two anchor points and that xPixels and yPixels already hold screen
     * coordinates for every point. Each deeper if adds one point's label, ratio and dotted lines,
     * so a pattern that is only partly placed draws only as far as it goes.
     */
    @Override
    protected void drawOverlay(Graphics g, StockGraph graph, boolean printing) {
        Graphics2D g2d = (Graphics2D)g;
        // length1, the O to X distance, is declared outside the ifs because the tooltip block at
        // the deepest level reads it.
        double length1 = 0.0D;
        this.labelFont = Theme.getSharedInstance().getDefaultFont().deriveFont(12.0F);
        g2d.setFont(this.labelFont);
        g2d.setColor(this.color);
        // point labels sit above a peak and below a trough
        byte k = 5;
        // k lifts a label 5 pixels above its point, and below moves the text baseline 14 pixels
        // down so the 12-point text sits under the point.
        byte below = 14;
        // Screen y grows downward, so yPixels[0] > yPixels[1] means O is lower than X. O is then
        // the trough and is labelled underneath, while X is labelled on top. Each later point is
        // judged against the point before it in the same way.
        g2d.drawString(this.getPointName((byte)0), this.xPixels[0] - 3, this.yPixels[0] > this.yPixels[1] ? this.yPixels[0] + below : this.yPixels[0] - k);
        g2d.drawString(this.getPointName((byte)1), this.xPixels[1] - 3, this.yPixels[0] > this.yPixels[1] ? this.yPixels[1] - k : this.yPixels[1] + below);
        if (this.xArray.length > 2) {
            g2d.drawString(this.getPointName((byte)2), this.xPixels[2] - 3, this.yPixels[1] > this.yPixels[2] ? this.yPixels[2] - k : this.yPixels[2] + below);
            // Leg lengths are prices recovered from pixel rows through getYValueForthePixel rather
            // than read from yArray, so they carry pixel rounding. Math.abs makes each one a
            // distance whatever the direction of the leg.
            length1 = Math.abs(graph.getYValueForthePixel(this.yPixels[0], this.getRect()) - graph.getYValueForthePixel(this.yPixels[1], this.getRect()));
            if (this.xArray.length > 3) {
                g2d.drawString(this.getPointName((byte)3), this.xPixels[3] - 3, this.yPixels[2] > this.yPixels[3] ? this.yPixels[3] - k : this.yPixels[3] + below);
                // length2 is XA, length3 is AB, and length4 is the distance between B and O, which
                // is later compared with BC.
                double length2 = Math.abs(graph.getYValueForthePixel(this.yPixels[1], this.getRect()) - graph.getYValueForthePixel(this.yPixels[2], this.getRect()));
                double length3 = Math.abs(graph.getYValueForthePixel(this.yPixels[2], this.getRect()) - graph.getYValueForthePixel(this.yPixels[3], this.getRect()));
                double length4 = Math.abs(graph.getYValueForthePixel(this.yPixels[3], this.getRect()) - graph.getYValueForthePixel(this.yPixels[0], this.getRect()));
                // AB/XA is printed at the integer midpoint of X and B, 5 pixels up. For example, X
                // at 110, A at 100 and B at 106 gives 6/10 = 0.6. A zero XA gives Infinity or NaN
                // from double division rather than an exception.
                g2d.drawString(this.priceFormat.format(length3 / length2), Math.abs((this.xPixels[1] + this.xPixels[3]) / 2), Math.abs((this.yPixels[1] + this.yPixels[3]) / 2) - k);
                // The dotted stroke affects only the drawLine calls, because drawString fills
                // glyphs and ignores the stroke.
                BasicStroke dashed = ChartUtils4.getBasicStroke(ChartConstants.PenStyle.PEN_DOTTED, 1.0F);
                g2d.setStroke(dashed);
                g2d.drawLine(this.xPixels[1], this.yPixels[1], this.xPixels[3], this.yPixels[3]);
                if (this.xArray.length > 4) {
                    g2d.setStroke(this.stroke);
                    g2d.drawString(this.getPointName((byte)4), this.xPixels[4] - 3, this.yPixels[3] > this.yPixels[4] ? this.yPixels[4] - k : this.yPixels[4] + below);
                    // length5 is BC. It is shown as BC/OB halfway along O-C and as BC/AB halfway
                    // along A-C.
                    double length5 = Math.abs(graph.getYValueForthePixel(this.yPixels[3], this.getRect()) - graph.getYValueForthePixel(this.yPixels[4], this.getRect()));
                    g2d.drawString(this.priceFormat.format(length5 / length4), Math.abs((this.xPixels[0] + this.xPixels[4]) / 2), Math.abs((this.yPixels[0] + this.yPixels[4]) / 2) - k);
                    g2d.drawString(this.priceFormat.format(length5 / length3), Math.abs((this.xPixels[2] + this.xPixels[4]) / 2), Math.abs((this.yPixels[2] + this.yPixels[4]) / 2) - k);
                    g2d.setStroke(dashed);
                    g2d.drawLine(this.xPixels[0], this.yPixels[0], this.xPixels[4], this.yPixels[4]);
                    g2d.drawLine(this.xPixels[2], this.yPixels[2], this.xPixels[4], this.yPixels[4]);
                    // Tooltip rows are rebuilt only when all five points exist and drawing is to
                    // the screen; while printing, dataRows keeps whatever it held before.
                    if (!printing) {
                        Date dStartDate = new Date(this.xArray[0]);
                        Date dEndDate = new Date(this.xArray[4]);
                        // Current mode adds hours and minutes after the date; other modes show
                        // only day, month and two-digit year.
                        this.dateFormat = new SimpleDateFormat(graph.isCurrentMode() ? "dd/MM/yy '-' HH:mm" : "dd/MM/yy");
                        // Cleared first because drawOverlay can run many times, and rows would
                        // otherwise pile up.
                        this.dataRows.clear();
                        this.dataRows.add(new TooltipRow(Language.getString("HARMONIC_START_DATE"), this.dateFormat.format(dStartDate)));
                        // Start and end prices come straight from yArray, while the leg rows use
                        // the pixel-derived lengths. length4 (OB) has no row.
                        this.dataRows.add(new TooltipRow(Language.getString("HARMONIC_START_PRICE"), this.priceFormat.format(this.yArray[0])));
                        this.dataRows.add(new TooltipRow("OX", this.priceFormat.format(length1)));
                        this.dataRows.add(new TooltipRow("XA", this.priceFormat.format(length2)));
                        this.dataRows.add(new TooltipRow("AB", this.priceFormat.format(length3)));
                        this.dataRows.add(new TooltipRow("BC", this.priceFormat.format(length5)));
                        this.dataRows.add(new TooltipRow(Language.getString("HARMONIC_END_DATE"), this.dateFormat.format(dEndDate)));
                        this.dataRows.add(new TooltipRow(Language.getString("HARMONIC_END_PRICE"), this.priceFormat.format(this.yArray[4])));
                    }
                }
            }
        }

    }

    /**
     * Maps anchor indexes 0 to 4 to O, X, A, B and C. Any other index gives an empty string, so a
     * label drawn for it shows nothing.
     */
    @Override
    public String getPointName(byte point) {
        switch(point) {
            case 0:
                return "O";
            case 1:
                return "X";
            case 2:
                return "A";
            case 3:
                return "B";
            case 4:
                return "C";
            default:
                return "";
        }
    }

    /**
     * Returns true when (X, Y) is on a point handle or on any drawn line. A handle hit stores that
     * point's index in movingPtIndex; otherwise movingPtIndex ends at -1.
     */
    @Override
    public boolean isCursorOnObject(int X, int Y, boolean canSelect, StockGraph graph) {
        this.objectMoving = false;
        // Pixel arrays are rebuilt here from xArray and yArray, and both return paths set them
        // back to null.
        this.xPixels = new int[this.xArray.length];
        this.yPixels = new int[this.yArray.length];
        // Times become bar indexes held as doubles, which getPixelForTheIndexEx then maps to x
        // pixels.
        double[] indexes = graph.convertXArrayTimeToIndex(this.xArray);

        for(int i = 0; i < this.xArray.length; ++i) {
            this.xPixels[i] = graph.getPixelForTheIndexEx(indexes[i]);
            this.yPixels[i] = graph.getPixelFortheYValue(this.yArray[i], this.getRect());
            // The handle box is 6 by 6 around the point. Rectangle.contains includes the left and
            // top edges but not the right and bottom, so a point at (100, 50) catches x 97 to 102
            // and y 47 to 52. Points are checked in index order, so the lowest index wins where
            // handles overlap.
            Rectangle pointRec = new Rectangle(this.xPixels[i] - 3, this.yPixels[i] - 3, 6, 6);
            if (pointRec.contains(X, Y)) {
                this.movingPtIndex = i;
                // Selection changes only for an unselected study, and then to canSelect. A hit
                // still returns true when canSelect is false.
                if (!this.isSelected()) {
                    this.setSelected(canSelect);
                }

                this.xPixels = null;
                this.yPixels = null;
                return true;
            }

            // Reset after each miss, so a loop that ends without a hit leaves movingPtIndex at -1.
            this.movingPtIndex = -1;
        }

        // no point hit: test the pattern legs, then the dotted ratio lines
        boolean result = this.hitTestSegmentNoHandles(this.xPixels[0], this.yPixels[0], this.xPixels[1], this.yPixels[1], X, Y, canSelect);
        // The O-X test above has no guard, so at least two points are assumed. Each later test
        // checks the point count before reading its indexes, and || stops calling
        // hitTestSegmentNoHandles once one returns true.
        result = result || (this.xPixels.length > 2 && this.hitTestSegmentNoHandles(this.xPixels[1], this.yPixels[1], this.xPixels[2], this.yPixels[2], X, Y, canSelect));
        result = result || (this.xPixels.length > 3 && this.hitTestSegmentNoHandles(this.xPixels[2], this.yPixels[2], this.xPixels[3], this.yPixels[3], X, Y, canSelect));
        result = result || (this.xPixels.length > 4 && this.hitTestSegmentNoHandles(this.xPixels[3], this.yPixels[3], this.xPixels[4], this.yPixels[4], X, Y, canSelect));
        // X-B, A-C and O-C are the dotted lines drawOverlay draws, so clicking one of them also
        // counts as a hit.
        result = result || (this.xPixels.length > 3 && this.hitTestSegmentNoHandles(this.xPixels[1], this.yPixels[1], this.xPixels[3], this.yPixels[3], X, Y, canSelect));
        result = result || (this.xPixels.length > 4 && this.hitTestSegmentNoHandles(this.xPixels[2], this.yPixels[2], this.xPixels[4], this.yPixels[4], X, Y, canSelect));
        result = result || (this.xPixels.length > 4 && this.hitTestSegmentNoHandles(this.xPixels[0], this.yPixels[0], this.xPixels[4], this.yPixels[4], X, Y, canSelect));
        // Both fields are left null, so anything that later reads xPixels or yPixels needs them
        // filled again first.
        this.xPixels = null;
        this.yPixels = null;
        return result;
    }

    /**
     * Returns null, so this pattern supplies no description text.
     */
    @Override
    protected String getDescription(StockGraph graph) {
        return null;
    }

    /**
     * Returns the fixed key HARMONIC_OXABC, spelled like the type id set in the constructor.
     */
    @Override
    public String getDefaultName() {
        return "HARMONIC_OXABC";
    }
}
