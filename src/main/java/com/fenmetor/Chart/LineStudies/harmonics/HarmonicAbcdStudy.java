/*
 * Draws and hit-tests a six-point pattern where an upper-case ABCD and a lower-case abcd share
 * points: index 2 is both C and a, and index 5 is both D and d. drawOverlay grows with the number
 * of placed points, adding labels, ratio figures and dotted connectors as each point arrives, and
 * once all six exist it rebuilds the tooltip rows with the leg lengths. Leg lengths come from
 * pixel rows converted back to prices, so they match the drawn positions. isCursorOnObject fills
 * xPixels and yPixels, tests handles and then only the segments whose points exist, and sets both
 * arrays to null before returning.
 */
package com.fenmetor.Chart.LineStudies.harmonics;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.ChartUtils4;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.TooltipRow;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HarmonicAbcdStudy extends HarmonicStudy {
    public HarmonicAbcdStudy(long[] xArray, double[] yArray, ChartSeries series, Rectangle pRect) {
        // pRect must be a ChartPanel at run time; otherwise the cast throws ClassCastException
        // before the superclass sees it.
        super(xArray, yArray, series, (ChartPanel) pRect);
        setObjectType(ChartConstants.LineStudyID.HARMONIC_ABCDabcd);

        shownOnAllPanels = false;
        drawingOnBackground = false;
    }

    @Override
    protected void drawOverlay(Graphics g, StockGraph parent, boolean hasIdenticalObject) {
        Graphics2D g2D = (Graphics2D) g;

        labelFont = Theme.getSharedInstance().getDefaultFont().deriveFont(12f);
        g2D.setFont(labelFont);
        g2D.setColor(color);
        final int pricePosAdd = 14;
        final int priceNegAdd = 5;

        // A and B are always labelled, so at least two points must exist. Screen y grows downward:
        // if A has the larger y it is the lower point, so its label goes 14 px below and B's 5 px
        // above; otherwise the two swap.
        if (yPixels[0] > yPixels[1]) {
            g2D.drawString("A", xPixels[0] - 3, yPixels[0] + pricePosAdd);
            g2D.drawString("B", xPixels[1] - 3, yPixels[1] - priceNegAdd);
        } else {
            g2D.drawString("A", xPixels[0] - 3, yPixels[0] - priceNegAdd);
            g2D.drawString("B", xPixels[1] - 3, yPixels[1] + pricePosAdd);
        }

        if (xArray.length > 2) { // C point settled
            g2D.drawString("C/a", xPixels[2] - 3, yPixels[1] > yPixels[2] ? yPixels[2] - priceNegAdd : yPixels[2] + pricePosAdd);
            // a is the AB length and _a the BC length in price. E.g. A 100, B 110, C 104 gives a
            // 10, _a 6 and a printed ratio of 0.6 at the midpoint of A and C, 5 px up. If A and B
            // share a pixel row a is 0, and the double division gives Infinity, or NaN when _a is
            // 0 too.
            double a = Math.abs(parent.getYValueForthePixel(yPixels[0], getRect()) - parent.getYValueForthePixel(yPixels[1], getRect()));
            double _a = Math.abs(parent.getYValueForthePixel(yPixels[1], getRect()) - parent.getYValueForthePixel(yPixels[2], getRect()));
            g2D.drawString(priceFormat.format(_a / a), Math.abs((xPixels[0] + xPixels[2]) / 2), Math.abs((yPixels[0] + yPixels[2]) / 2) - 5);
            // The A-C connector is dotted so it stands apart from the legs drawn with the study's
            // own stroke.
            BasicStroke socDotted = ChartUtils4.getBasicStroke(ChartConstants.PenStyle.PEN_DOTTED, 1f);
            g2D.setStroke(socDotted);
            g2D.drawLine(xPixels[0], yPixels[0], xPixels[2], yPixels[2]);

            if (xArray.length > 3) { // b point settled
                // Restores the study's stroke after the dotted A-C line so the b label and later
                // lines start from the normal pen.
                g2D.setStroke(stroke);
                g2D.drawString("b", xPixels[3] - 3, yPixels[2] > yPixels[3] ? yPixels[3] - priceNegAdd : yPixels[3] + pricePosAdd);
                if (xArray.length > 4) {
                    g2D.drawString("c", xPixels[4] - 3, yPixels[3] > yPixels[4] ? yPixels[4] - priceNegAdd : yPixels[4] + pricePosAdd);
                    g2D.setStroke(socDotted);
                    g2D.drawLine(xPixels[2], yPixels[2], xPixels[4], yPixels[4]);
                    g2D.setStroke(stroke);
                    // b is the ab leg from index 2 to 3 and _b the bc leg from 3 to 4; their ratio
                    // bc/ab is printed midway between indices 2 and 4, on the dotted C-c line.
                    double b = Math.abs(parent.getYValueForthePixel(yPixels[2], getRect()) - parent.getYValueForthePixel(yPixels[3], getRect()));
                    double _b = Math.abs(parent.getYValueForthePixel(yPixels[3], getRect()) - parent.getYValueForthePixel(yPixels[4], getRect()));
                    g2D.drawString(priceFormat.format(_b / b), Math.abs((xPixels[2] + xPixels[4]) / 2), Math.abs((yPixels[2] + yPixels[4]) / 2) - 5);
                    if (xArray.length > 5) {
                        g2D.drawString("D/d", xPixels[5] - 3, yPixels[4] > yPixels[5] ? yPixels[5] - priceNegAdd : yPixels[5] + pricePosAdd);
                        // Like a and _a, c is measured from prices recovered from pixel rows
                        // rather than read from yArray.
                        double c = Math.abs(parent.getYValueForthePixel(yPixels[2], getRect()) - parent.getYValueForthePixel(yPixels[5], getRect()));
                        // This is CD over BC. Here c is measured from C to D, and the ratio is
                        // placed on the dotted line drawn from B to D.
                        g2D.drawString(priceFormat.format(c / _a), Math.abs((xPixels[1] + xPixels[5]) / 2), Math.abs((yPixels[1] + yPixels[5]) / 2) - 5);
                        // _c is the cd leg from index 4 to 5; cd/bc is printed midway between b
                        // and D, on the dotted b-D line drawn below.
                        double _c = Math.abs(parent.getYValueForthePixel(yPixels[4], getRect()) - parent.getYValueForthePixel(yPixels[5], getRect()));
                        g2D.drawString(priceFormat.format(_c / _b), Math.abs((xPixels[3] + xPixels[5]) / 2), Math.abs((yPixels[3] + yPixels[5]) / 2) - 5);
                        g2D.setStroke(socDotted);
                        g2D.drawLine(xPixels[1], yPixels[1], xPixels[5], yPixels[5]);
                        g2D.drawLine(xPixels[3], yPixels[3], xPixels[5], yPixels[5]);

                        // Rows are rebuilt only with all six points placed and no identical object
                        // present; they list start and end from indices 0 and 5 and the six leg
                        // lengths, clearing first so repaints do not add duplicates.
                        if (!hasIdenticalObject) {
                            Date start = new Date(xArray[0]);
                            Date end = new Date(xArray[5]);
                            dateFormat = new SimpleDateFormat(parent.isCurrentMode() ? "dd/MM/yy '-' HH:mm" : "dd/MM/yy");
                            dataRows.clear();
                            dataRows.add(new TooltipRow(Language.getString("HARMONIC_START_DATE"), dateFormat.format(start)));
                            dataRows.add(new TooltipRow(Language.getString("HARMONIC_START_PRICE"), priceFormat.format(yArray[0])));
                            dataRows.add(new TooltipRow("AB", priceFormat.format(a)));
                            dataRows.add(new TooltipRow("BC", priceFormat.format(_a)));
                            dataRows.add(new TooltipRow("CD", priceFormat.format(c)));
                            dataRows.add(new TooltipRow("ab", priceFormat.format(b)));
                            dataRows.add(new TooltipRow("bc", priceFormat.format(_b)));
                            dataRows.add(new TooltipRow("cd", priceFormat.format(_c)));
                            dataRows.add(new TooltipRow(Language.getString("HARMONIC_END_DATE"), dateFormat.format(end)));
                            dataRows.add(new TooltipRow(Language.getString("HARMONIC_END_PRICE"), priceFormat.format(yArray[5])));
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean isCursorOnObject(int x, int y, boolean select, StockGraph parent) {
        objectMoving = false;
        xPixels = new int[xArray.length];
        yPixels = new int[yArray.length];

        double[] indices = parent.convertXArrayTimeToIndex(xArray);

        // Each point gets a 6x6 handle centred on it; the first one containing the cursor sets
        // movingPtIndex and returns true, skipping the segment tests.
        for (int i = 0; i < xArray.length; i++) {
            xPixels[i] = parent.getPixelForTheIndexEx(indices[i]);
            yPixels[i] = parent.getPixelFortheYValue(yArray[i], getRect());
            Shape mark = new Rectangle(xPixels[i] - 3, yPixels[i] - 3, 6, 6);
            if (mark.contains(x, y)) {
                movingPtIndex = i;
                // An unselected study takes the select flag as its new state; a selected study
                // stays selected.
                if (!isSelected()) setSelected(select);
                xPixels = null;
                yPixels = null;
                return true;
            } else movingPtIndex = -1;
        }

        // Each segment is tested only once the points it joins are placed.
        // Besides the five legs, it also tests the dotted A-C, B-D and b-D connectors.
        boolean result = hitTestSegmentNoHandles(xPixels[0], yPixels[0], xPixels[1], yPixels[1], x, y, select)
                || (xArray.length > 2 && hitTestSegmentNoHandles(xPixels[1], yPixels[1], xPixels[2], yPixels[2], x, y, select))
                || (xArray.length > 3 && hitTestSegmentNoHandles(xPixels[2], yPixels[2], xPixels[3], yPixels[3], x, y, select))
                || (xArray.length > 4 && hitTestSegmentNoHandles(xPixels[3], yPixels[3], xPixels[4], yPixels[4], x, y, select))
                || (xArray.length > 5 && hitTestSegmentNoHandles(xPixels[4], yPixels[4], xPixels[5], yPixels[5], x, y, select))
                || (xArray.length > 2 && hitTestSegmentNoHandles(xPixels[0], yPixels[0], xPixels[2], yPixels[2], x, y, select))
                || (xArray.length > 5 && hitTestSegmentNoHandles(xPixels[1], yPixels[1], xPixels[5], yPixels[5], x, y, select))
                || (xArray.length > 5 && hitTestSegmentNoHandles(xPixels[3], yPixels[3], xPixels[5], yPixels[5], x, y, select));
        xPixels = null;
        yPixels = null;
        return result;
    }

    @Override
    protected String getDescription(StockGraph parent) {
        // No description text is built for this study; callers receive null.
        return null;
    }

    @Override
    public String getPointName(byte data) {
        // Labels follow the shared roles: C and a are one point, and so are D and d; indices past
        // 5 give an empty string.
        switch (data) {
            case 0:
                return "A";
            case 1:
                return "B";
            case 2:
                return "C/a";
            case 3:
                return "b";
            case 4:
                return "c";
            case 5:
                return "D/d";
            default:
                return "";
        }
    }

    @Override
    public String getDefaultName() {
        // Returns a fixed key, not text that has already been translated.
        return "HARMONIC_ABCDabcd";
    }
}
