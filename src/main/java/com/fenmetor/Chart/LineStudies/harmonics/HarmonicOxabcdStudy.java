/*
 * Draws and hit-tests a six-point O, X, A, B, C, D harmonic drawing on top of HarmonicStudy.
 * drawOverlay works from the xPixels and yPixels fields and labels each point as a peak or a
 * trough. From B onward, each added point's leg is divided by the previous leg and printed at the
 * midpoint of a dotted line that skips one point: X-B, A-C and B-D. isCursorOnObject builds those
 * pixel fields from xArray and yArray, tests handles and then segments, and nulls the fields
 * before returning. With all six points placed and no printing, drawOverlay also rewrites dataRows
 * with start and end values and the five leg lengths.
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

public class HarmonicOxabcdStudy extends HarmonicStudy {
    /**
     * Tags the study with the HARMONIC_OXABCD type id and switches off both inherited display
     * flags.
     */
    public HarmonicOxabcdStudy(long[] x, double[] y, ChartSeries series, ChartPanel panel) {
        super(x, y, series, panel);
        this.setObjectType(ChartConstants.LineStudyID.HARMONIC_OXABCD);
        this.shownOnAllPanels = false;
        this.drawingOnBackground = false;
    }

    /**
     * Needs at least two points and pixel arrays that are already filled. The nested ifs let a
     * pattern that is still being placed draw up to its last point.
     */
    @Override
    protected void drawOverlay(Graphics g, StockGraph graph, boolean printing) {
        Graphics2D g2d = (Graphics2D)g;
        // length1 (OX) lives outside the ifs because the tooltip at the deepest level uses it.
        double length1 = 0.0D;
        this.labelFont = Theme.getSharedInstance().getDefaultFont().deriveFont(12.0F);
        g2d.setFont(this.labelFont);
        g2d.setColor(this.color);
        // point labels sit above a peak and below a trough
        byte off = 5;
        // Labels go 5 pixels above a peak or 14 below a trough; with the 12-point font, 14 puts
        // the text baseline far enough down to clear the point.
        byte below = 14;
        // Larger y is lower on screen. If O sits below X, O is the trough and is labelled
        // underneath while X is labelled on top, and each later point is judged against its
        // predecessor.
        g2d.drawString(this.getPointName((byte)0), this.xPixels[0] - 3, this.yPixels[0] > this.yPixels[1] ? this.yPixels[0] + below : this.yPixels[0] - off);
        g2d.drawString(this.getPointName((byte)1), this.xPixels[1] - 3, this.yPixels[0] > this.yPixels[1] ? this.yPixels[1] - off : this.yPixels[1] + below);
        if (this.xArray.length > 2) {
            g2d.drawString(this.getPointName((byte)2), this.xPixels[2] - 3, this.yPixels[1] > this.yPixels[2] ? this.yPixels[2] - off : this.yPixels[2] + below);
            // Legs are price differences between pixel rows converted back by
            // getYValueForthePixel. They therefore follow the on-screen positions to pixel
            // precision rather than the exact yArray values.
            length1 = Math.abs(graph.getYValueForthePixel(this.yPixels[0], this.getRect()) - graph.getYValueForthePixel(this.yPixels[1], this.getRect()));
            // length2 (XA) is taken as soon as A exists because the B stage divides by it.
            double length2 = Math.abs(graph.getYValueForthePixel(this.yPixels[1], this.getRect()) - graph.getYValueForthePixel(this.yPixels[2], this.getRect()));
            if (this.xArray.length > 3) {
                g2d.drawString(this.getPointName((byte)3), this.xPixels[3] - 3, this.yPixels[2] > this.yPixels[3] ? this.yPixels[3] - off : this.yPixels[3] + below);
                double length3 = Math.abs(graph.getYValueForthePixel(this.yPixels[2], this.getRect()) - graph.getYValueForthePixel(this.yPixels[3], this.getRect()));
                // AB/XA is written at the integer midpoint of X and B, lifted 5 pixels. For X=110,
                // A=100 and B=106 that is 6/10 = 0.6. A zero XA yields Infinity or NaN from double
                // division, not an exception.
                g2d.drawString(this.priceFormat.format(length3 / length2), Math.abs((this.xPixels[1] + this.xPixels[3]) / 2), Math.abs((this.yPixels[1] + this.yPixels[3]) / 2) - off);
                // The dotted stroke affects only the drawLine calls; drawString fills glyphs and
                // ignores it.
                BasicStroke dashed = ChartUtils4.getBasicStroke(ChartConstants.PenStyle.PEN_DOTTED, 1.0F);
                g2d.setStroke(dashed);
                g2d.drawLine(this.xPixels[1], this.yPixels[1], this.xPixels[3], this.yPixels[3]);
                if (this.xArray.length > 4) {
                    // Each deeper level first puts back the study's own stroke, then switches to
                    // dotted again for its connector line.
                    g2d.setStroke(this.stroke);
                    g2d.drawString(this.getPointName((byte)4), this.xPixels[4] - 3, this.yPixels[3] > this.yPixels[4] ? this.yPixels[4] - off : this.yPixels[4] + below);
                    double length4 = Math.abs(graph.getYValueForthePixel(this.yPixels[3], this.getRect()) - graph.getYValueForthePixel(this.yPixels[4], this.getRect()));
                    // BC/AB is written midway along the dotted A-C line.
                    g2d.drawString(this.priceFormat.format(length4 / length3), Math.abs((this.xPixels[2] + this.xPixels[4]) / 2), Math.abs((this.yPixels[2] + this.yPixels[4]) / 2) - off);
                    g2d.setStroke(dashed);
                    g2d.drawLine(this.xPixels[2], this.yPixels[2], this.xPixels[4], this.yPixels[4]);
                    if (this.xArray.length > 5) {
                        g2d.setStroke(this.stroke);
                        g2d.drawString(this.getPointName((byte)5), this.xPixels[5] - 3, this.yPixels[4] > this.yPixels[5] ? this.yPixels[5] - off : this.yPixels[5] + below);
                        double length5 = Math.abs(graph.getYValueForthePixel(this.yPixels[4], this.getRect()) - graph.getYValueForthePixel(this.yPixels[5], this.getRect()));
                        // CD/BC is written midway along the dotted B-D line; for example, BC of 8
                        // and CD of 10 prints as 1.25.
                        g2d.drawString(this.priceFormat.format(length5 / length4), Math.abs((this.xPixels[3] + this.xPixels[5]) / 2), Math.abs((this.yPixels[3] + this.yPixels[5]) / 2) - off);
                        g2d.setStroke(dashed);
                        g2d.drawLine(this.xPixels[3], this.yPixels[3], this.xPixels[5], this.yPixels[5]);
                        // Tooltip rows are rebuilt only once D exists and only when drawing to the
                        // screen; printing leaves dataRows as it was.
                        if (!printing) {
                            Date dStartDate = new Date(this.xArray[0]);
                            Date dEndDate = new Date(this.xArray[5]);
                            // Current mode adds hours and minutes after the date; other modes show
                            // only day, month and two-digit year.
                            this.dateFormat = new SimpleDateFormat(graph.isCurrentMode() ? "dd/MM/yy '-' HH:mm" : "dd/MM/yy");
                            // Cleared first so that repeated draws do not append duplicate rows.
                            this.dataRows.clear();
                            this.dataRows.add(new TooltipRow(Language.getString("HARMONIC_START_DATE"), this.dateFormat.format(dStartDate)));
                            // Start and end prices are the stored yArray values, while the five
                            // leg rows use the pixel-derived lengths.
                            this.dataRows.add(new TooltipRow(Language.getString("HARMONIC_START_PRICE"), this.priceFormat.format(this.yArray[0])));
                            this.dataRows.add(new TooltipRow("OX", this.priceFormat.format(length1)));
                            this.dataRows.add(new TooltipRow("XA", this.priceFormat.format(length2)));
                            this.dataRows.add(new TooltipRow("AB", this.priceFormat.format(length3)));
                            this.dataRows.add(new TooltipRow("BC", this.priceFormat.format(length4)));
                            this.dataRows.add(new TooltipRow("CD", this.priceFormat.format(length5)));
                            this.dataRows.add(new TooltipRow(Language.getString("HARMONIC_END_DATE"), this.dateFormat.format(dEndDate)));
                            this.dataRows.add(new TooltipRow(Language.getString("HARMONIC_END_PRICE"), this.priceFormat.format(this.yArray[5])));
                        }
                    }
                }
            }
        }

    }

    /**
     * Indexes 0 to 5 name O, X, A, B, C and D; any other index maps to an empty label.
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
            case 5:
                return "D";
            default:
                return "";
        }
    }

    /**
     * Reports whether (X, Y) is on a handle or on any line of the pattern. A handle hit sets
     * movingPtIndex to that point, and any other outcome leaves it at -1.
     */
    @Override
    public boolean isCursorOnObject(int X, int Y, boolean canSelect, StockGraph graph) {
        this.objectMoving = false;
        // The pixel arrays are sized from xArray and yArray and filled in the loop, which indexes
        // both by xArray.length, so the two arrays are expected to have equal length.
        this.xPixels = new int[this.xArray.length];
        this.yPixels = new int[this.yArray.length];
        // Times become bar indexes held as doubles, and getPixelForTheIndexEx maps those to x
        // pixels.
        double[] indexes = graph.convertXArrayTimeToIndex(this.xArray);

        for(int i = 0; i < this.xArray.length; ++i) {
            this.xPixels[i] = graph.getPixelForTheIndexEx(indexes[i]);
            this.yPixels[i] = graph.getPixelFortheYValue(this.yArray[i], this.getRect());
            // The 6 by 6 box includes its left and top edges only, so a point at (40, 80) catches
            // x 37 to 42 and y 77 to 82. The lowest index wins where boxes overlap.
            Rectangle pointRec = new Rectangle(this.xPixels[i] - 3, this.yPixels[i] - 3, 6, 6);
            if (pointRec.contains(X, Y)) {
                this.movingPtIndex = i;
                // An already selected study stays selected; an unselected one takes canSelect.
                // Either way a handle hit returns true.
                if (!this.isSelected()) {
                    this.setSelected(canSelect);
                }

                this.xPixels = null;
                this.yPixels = null;
                return true;
            }

            // Reset on each miss, so no handle hit leaves movingPtIndex at -1.
            this.movingPtIndex = -1;
        }

        // no point hit: test the pattern legs, then the dotted ratio lines
        boolean result = this.hitTestSegmentNoHandles(this.xPixels[0], this.yPixels[0], this.xPixels[1], this.yPixels[1], X, Y, canSelect);
        // The count guards come before each hitTestSegmentNoHandles call, so shorter patterns
        // never index past the end, and || stops further calls after the first hit. The O-X test
        // above has no guard and assumes two points.
        result = result || (this.xArray.length > 2 && this.hitTestSegmentNoHandles(this.xPixels[1], this.yPixels[1], this.xPixels[2], this.yPixels[2], X, Y, canSelect));
        result = result || (this.xArray.length > 3 && this.hitTestSegmentNoHandles(this.xPixels[2], this.yPixels[2], this.xPixels[3], this.yPixels[3], X, Y, canSelect));
        result = result || (this.xArray.length > 4 && this.hitTestSegmentNoHandles(this.xPixels[3], this.yPixels[3], this.xPixels[4], this.yPixels[4], X, Y, canSelect));
        result = result || (this.xArray.length > 5 && this.hitTestSegmentNoHandles(this.xPixels[4], this.yPixels[4], this.xPixels[5], this.yPixels[5], X, Y, canSelect));
        // X-B, A-C and B-D match the dotted connectors from drawOverlay.
        result = result || (this.xArray.length > 3 && this.hitTestSegmentNoHandles(this.xPixels[1], this.yPixels[1], this.xPixels[3], this.yPixels[3], X, Y, canSelect));
        result = result || (this.xArray.length > 4 && this.hitTestSegmentNoHandles(this.xPixels[2], this.yPixels[2], this.xPixels[4], this.yPixels[4], X, Y, canSelect));
        result = result || (this.xArray.length > 5 && this.hitTestSegmentNoHandles(this.xPixels[3], this.yPixels[3], this.xPixels[5], this.yPixels[5], X, Y, canSelect));
        // Both fields end null, so readers of xPixels or yPixels need them recomputed first.
        this.xPixels = null;
        this.yPixels = null;
        return result;
    }

    /**
     * Returns null, so no description text is offered for this pattern.
     */
    @Override
    protected String getDescription(StockGraph graph) {
        return null;
    }

    /**
     * Returns the fixed key HARMONIC_OXABCD, matching the type id's spelling.
     */
    @Override
    public String getDefaultName() {
        return "HARMONIC_OXABCD";
    }
}
