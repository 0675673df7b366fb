/*
 * Draws and hit-tests a seven-point three-drives drawing whose anchors are named a, 1, b, 2, c, 3
 * and d, extending HarmonicStudy. drawOverlay labels only the numbered drive points 1, 2 and 3. As
 * points are added, it prints the ratio of each swing to the one before at the midpoint of a
 * dotted line joining points two apart: a-b, 1-2, b-c and 2-3. isCursorOnObject turns xArray and
 * yArray into the xPixels and yPixels fields, checks point handles before the six legs and four
 * dotted lines, and leaves both fields null afterwards. Once the seventh point exists and the
 * chart is on screen, drawOverlay refills dataRows with start and end data and the three drive
 * lengths.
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

public class HarmonicThreeDrivesStudy extends HarmonicStudy {
    /**
     * Tags the study with the HARMONIC_THREE_DRIVES type id and turns off the inherited
     * shownOnAllPanels and drawingOnBackground flags.
     */
    public HarmonicThreeDrivesStudy(long[] x, double[] y, ChartSeries series, ChartPanel panel) {
        super(x, y, series, panel);
        this.setObjectType(ChartConstants.LineStudyID.HARMONIC_THREE_DRIVES);
        this.shownOnAllPanels = false;
        this.drawingOnBackground = false;
    }

    /**
     * Reads xPixels and yPixels and needs at least two points. Only the points at indexes 1, 3 and
     * 5 get text labels here, placed by the same peak-or-trough rule as the other harmonic
     * drawings.
     */
    @Override
    protected void drawOverlay(Graphics g, StockGraph graph, boolean printing) {
        Graphics2D g2d = (Graphics2D)g;
        // length2 (a to 1) and length3 (b to 2) sit outside the ifs because the tooltip at the
        // seventh-point level reads them.
        double length2 = 0.0D;
        double length3 = 0.0D;
        this.labelFont = Theme.getSharedInstance().getDefaultFont().deriveFont(12.0F);
        g2d.setFont(this.labelFont);
        g2d.setColor(this.color);
        // point labels sit above a peak and below a trough
        byte off = 5;
        // Labels go 5 pixels above a peak, or their baseline goes 14 pixels below a trough, which
        // clears the 12-point text from the point.
        byte below = 14;
        // Point 1 is labelled above when its y is smaller than a's, meaning it is higher on
        // screen, and 14 pixels below otherwise.
        g2d.drawString(this.getPointName((byte)1), this.xPixels[1] - 3, this.yPixels[0] > this.yPixels[1] ? this.yPixels[1] - off : this.yPixels[1] + below);
        if (this.xArray.length > 2) {
            // length1 is the retracement from 1 to b, and length2 is the drive from a to 1. Their
            // ratio goes midway along dotted a-b; with a at 100, 1 at 120 and b at 110 it prints
            // 10/20 = 0.5. A zero drive gives Infinity or NaN from double division.
            double length1 = Math.abs(graph.getYValueForthePixel(this.yPixels[2], this.getRect()) - graph.getYValueForthePixel(this.yPixels[1], this.getRect()));
            length2 = Math.abs(graph.getYValueForthePixel(this.yPixels[0], this.getRect()) - graph.getYValueForthePixel(this.yPixels[1], this.getRect()));
            g2d.drawString(this.priceFormat.format(length1 / length2), Math.abs((this.xPixels[0] + this.xPixels[2]) / 2), Math.abs((this.yPixels[0] + this.yPixels[2]) / 2) - off);
            // The dotted stroke affects only drawLine; drawString fills glyphs and ignores
            // strokes.
            BasicStroke dashed = ChartUtils4.getBasicStroke(ChartConstants.PenStyle.PEN_DOTTED, 1.0F);
            g2d.setStroke(dashed);
            g2d.drawLine(this.xPixels[0], this.yPixels[0], this.xPixels[2], this.yPixels[2]);
            if (this.xArray.length > 3) {
                g2d.setStroke(this.stroke);
                g2d.drawString(this.getPointName((byte)3), this.xPixels[3] - 3, this.yPixels[2] > this.yPixels[3] ? this.yPixels[3] - off : this.yPixels[3] + below);
                // length3 is the drive from b to 2, shown as a ratio to the 1-b retracement midway
                // along dotted 1-2.
                length3 = Math.abs(graph.getYValueForthePixel(this.yPixels[2], this.getRect()) - graph.getYValueForthePixel(this.yPixels[3], this.getRect()));
                g2d.drawString(this.priceFormat.format(length3 / length1), Math.abs((this.xPixels[1] + this.xPixels[3]) / 2), Math.abs((this.yPixels[1] + this.yPixels[3]) / 2) - off);
                g2d.setStroke(dashed);
                g2d.drawLine(this.xPixels[1], this.yPixels[1], this.xPixels[3], this.yPixels[3]);
                if (this.xArray.length > 4) {
                    g2d.setStroke(this.stroke);
                    // length4 is the retracement from 2 to c, shown as a ratio to the b-2 drive
                    // midway along dotted b-c. c itself gets no text label here.
                    double length4 = Math.abs(graph.getYValueForthePixel(this.yPixels[4], this.getRect()) - graph.getYValueForthePixel(this.yPixels[3], this.getRect()));
                    g2d.drawString(this.priceFormat.format(length4 / length3), Math.abs((this.xPixels[2] + this.xPixels[4]) / 2), Math.abs((this.yPixels[2] + this.yPixels[4]) / 2) - off);
                    g2d.setStroke(dashed);
                    g2d.drawLine(this.xPixels[2], this.yPixels[2], this.xPixels[4], this.yPixels[4]);
                    if (this.xArray.length > 5) {
                        g2d.setStroke(this.stroke);
                        g2d.drawString(this.getPointName((byte)5), this.xPixels[5] - 3, this.yPixels[4] > this.yPixels[5] ? this.yPixels[5] - off : this.yPixels[5] + below);
                        // length5 is the drive from c to 3, compared with the 2-c retracement
                        // midway along dotted 2-3.
                        double length5 = Math.abs(graph.getYValueForthePixel(this.yPixels[4], this.getRect()) - graph.getYValueForthePixel(this.yPixels[5], this.getRect()));
                        g2d.drawString(this.priceFormat.format(length5 / length4), Math.abs((this.xPixels[3] + this.xPixels[5]) / 2), Math.abs((this.yPixels[3] + this.yPixels[5]) / 2) - off);
                        g2d.setStroke(dashed);
                        g2d.drawLine(this.xPixels[3], this.yPixels[3], this.xPixels[5], this.yPixels[5]);
                        // d is neither labelled nor measured here; its presence only decides
                        // whether the tooltip block runs.
                        if (this.xArray.length > 6) {
                            g2d.setStroke(this.stroke);
                            // While printing, dataRows is left as it was; on screen it is rebuilt
                            // on each draw.
                            if (!printing) {
                                Date dStartDate = new Date(this.xArray[0]);
                                // End date and end price are taken from index 5, the point
                                // labelled 3.
                                Date dEndDate = new Date(this.xArray[5]);
                                // Current mode shows hours and minutes after the date; other modes
                                // show only day, month and two-digit year.
                                this.dateFormat = new SimpleDateFormat(graph.isCurrentMode() ? "dd/MM/yy '-' HH:mm" : "dd/MM/yy");
                                // Cleared first so repeated draws replace the rows instead of
                                // adding to them.
                                this.dataRows.clear();
                                this.dataRows.add(new TooltipRow(Language.getString("HARMONIC_START_DATE"), this.dateFormat.format(dStartDate)));
                                this.dataRows.add(new TooltipRow(Language.getString("HARMONIC_START_PRICE"), this.priceFormat.format(this.yArray[0])));
                                // a1, b2 and c3 are the three drive lengths. The retracements
                                // length1 and length4 appear only as on-chart ratios.
                                this.dataRows.add(new TooltipRow("a1", this.priceFormat.format(length2)));
                                this.dataRows.add(new TooltipRow("b2", this.priceFormat.format(length3)));
                                this.dataRows.add(new TooltipRow("c3", this.priceFormat.format(length5)));
                                this.dataRows.add(new TooltipRow(Language.getString("HARMONIC_END_DATE"), this.dateFormat.format(dEndDate)));
                                this.dataRows.add(new TooltipRow(Language.getString("HARMONIC_END_PRICE"), this.priceFormat.format(this.yArray[5])));
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Even indexes give the letters a to d and odd indexes give the drive numbers 1 to 3; any
     * other index maps to an empty label.
     */
    @Override
    public String getPointName(byte point) {
        switch(point) {
            case 0:
                return "a";
            case 1:
                return "1";
            case 2:
                return "b";
            case 3:
                return "2";
            case 4:
                return "c";
            case 5:
                return "3";
            case 6:
                return "d";
            default:
                return "";
        }
    }

    /**
     * Returns true when (X, Y) hits a handle or any leg or dotted line. A handle hit records its
     * index in movingPtIndex, and every other outcome leaves it at -1.
     */
    @Override
    public boolean isCursorOnObject(int X, int Y, boolean canSelect, StockGraph graph) {
        this.objectMoving = false;
        // Pixel arrays are rebuilt from xArray and yArray for this test, and both return paths set
        // them back to null.
        this.xPixels = new int[this.xArray.length];
        this.yPixels = new int[this.yArray.length];
        // Times become bar indexes held as doubles, which getPixelForTheIndexEx maps to x pixels.
        double[] indexes = graph.convertXArrayTimeToIndex(this.xArray);

        for(int i = 0; i < this.xArray.length; ++i) {
            this.xPixels[i] = graph.getPixelForTheIndexEx(indexes[i]);
            this.yPixels[i] = graph.getPixelFortheYValue(this.yArray[i], this.getRect());
            // The 6 by 6 box includes its left and top edges only, so a point at (100, 50) catches
            // x 97 to 102 and y 47 to 52. The lowest index wins on overlap.
            Rectangle pointRec = new Rectangle(this.xPixels[i] - 3, this.yPixels[i] - 3, 6, 6);
            if (pointRec.contains(X, Y)) {
                this.movingPtIndex = i;
                // Only an unselected study has its selection changed, to canSelect, and a handle
                // hit returns true regardless.
                if (!this.isSelected()) {
                    this.setSelected(canSelect);
                }

                this.xPixels = null;
                this.yPixels = null;
                return true;
            }

            // Reset after every miss, so a loop with no hit leaves movingPtIndex at -1.
            this.movingPtIndex = -1;
        }

        // no point hit: test the pattern legs, then the dotted ratio lines
        boolean result = this.xPixels.length > 1 && this.hitTestSegmentNoHandles(this.xPixels[0], this.yPixels[0], this.xPixels[1], this.yPixels[1], X, Y, canSelect);
        // Every test, including a-1 above, is guarded by the point count, so one point yields
        // false and nothing past the end is read. || skips the remaining hitTestSegmentNoHandles
        // calls after the first hit.
        result = result || (this.xPixels.length > 2 && this.hitTestSegmentNoHandles(this.xPixels[1], this.yPixels[1], this.xPixels[2], this.yPixels[2], X, Y, canSelect));
        result = result || (this.xPixels.length > 3 && this.hitTestSegmentNoHandles(this.xPixels[2], this.yPixels[2], this.xPixels[3], this.yPixels[3], X, Y, canSelect));
        result = result || (this.xPixels.length > 4 && this.hitTestSegmentNoHandles(this.xPixels[3], this.yPixels[3], this.xPixels[4], this.yPixels[4], X, Y, canSelect));
        result = result || (this.xPixels.length > 5 && this.hitTestSegmentNoHandles(this.xPixels[4], this.yPixels[4], this.xPixels[5], this.yPixels[5], X, Y, canSelect));
        result = result || (this.xPixels.length > 6 && this.hitTestSegmentNoHandles(this.xPixels[5], this.yPixels[5], this.xPixels[6], this.yPixels[6], X, Y, canSelect));
        // The dotted connectors a-b, b-c, 1-2 and 2-3 (indexes 0-2, 2-4, 1-3 and 3-5) are tested
        // after the six legs.
        result = result || (this.xPixels.length > 2 && this.hitTestSegmentNoHandles(this.xPixels[0], this.yPixels[0], this.xPixels[2], this.yPixels[2], X, Y, canSelect));
        result = result || (this.xPixels.length > 4 && this.hitTestSegmentNoHandles(this.xPixels[2], this.yPixels[2], this.xPixels[4], this.yPixels[4], X, Y, canSelect));
        result = result || (this.xPixels.length > 3 && this.hitTestSegmentNoHandles(this.xPixels[1], this.yPixels[1], this.xPixels[3], this.yPixels[3], X, Y, canSelect));
        result = result || (this.xPixels.length > 5 && this.hitTestSegmentNoHandles(this.xPixels[3], this.yPixels[3], this.xPixels[5], this.yPixels[5], X, Y, canSelect));
        // Both fields end null, so anything reading them afterwards needs them recomputed first.
        this.xPixels = null;
        this.yPixels = null;
        return result;
    }

    /**
     * Returns null, so this pattern offers no description text.
     */
    @Override
    protected String getDescription(StockGraph graph) {
        return null;
    }

    /**
     * Returns the fixed key HARMONIC_THREE_DRIVES, spelled like the type id from the constructor.
     */
    @Override
    public String getDefaultName() {
        return "HARMONIC_THREE_DRIVES";
    }
}
