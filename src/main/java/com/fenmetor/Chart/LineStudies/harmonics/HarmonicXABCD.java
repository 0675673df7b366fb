/*
 * Draws and hit-tests a five-point X, A, B, C, D harmonic pattern whose points are held as times
 * in xArray and prices in yArray. drawOverlay works from the screen positions in xPixels and
 * yPixels. It labels each point that exists and adds dotted lines and price-ratio labels as the
 * third, fourth and fifth points appear. With all five points, and when not printing, it also
 * rebuilds the tooltip rows. isCursorOnObject fills the same pixel arrays from the current graph,
 * tests the point handles and then the segments, and sets the arrays to null before returning, so
 * drawOverlay needs them filled before it runs.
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
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Point indices 0 to 4 stand for X, A, B, C and D, and every label, ratio and hit test reads those
 * fixed positions.
 */
public class HarmonicXABCD extends HarmonicStudy {

    public HarmonicXABCD(long[] xArray, double[] yArray, ChartSeries owner, ChartPanel parent) {
        super(xArray, yArray, owner, parent);
        setObjectType(ChartConstants.LineStudyID.HARMONIC_XABCD);
        // Keeps the study on its own panel and paints it in the foreground rather than on the
        // background.
        shownOnAllPanels = false;
        drawingOnBackground = false;
    }

    @Override
    protected void drawOverlay(Graphics g, StockGraph graph, boolean printing) {

        // The five index constants are simply positions 0 to 4, meaning X, A, B, C and D, whatever
        // their names suggest.
        int topLeftX = 0;
        int topLeftY = 1;
        int topLeftX1 = 2;
        int topLeftY1 = 3;
        int topLeftXD = 4;
        Graphics2D g2d = (Graphics2D) g;
        labelFont = Theme.getSharedInstance().getDefaultFont().deriveFont(12.f);
        g2d.setFont(labelFont);
        g2d.setColor(color);
        // Screen y grows downward, so when X sits lower than A its label goes 14 pixels below the
        // point and A's goes 5 pixels above, and the other way round; both are shifted 3 pixels
        // left.
        g2d.drawString(getPointName((byte)topLeftX), xPixels[topLeftX] - 3, (yPixels[topLeftX] > yPixels[topLeftY]) ? yPixels[topLeftX] + 14 : yPixels[topLeftX] - 5);
        g2d.drawString(getPointName((byte)topLeftY), xPixels[topLeftY] - 3, (yPixels[topLeftX] > yPixels[topLeftY]) ? yPixels[topLeftY] - 5 : yPixels[topLeftY] + 14);
        // Each deeper level runs only when enough points exist, so a pattern still being placed
        // shows just the lines and ratios its points allow.
        if (xArray.length > 2) {
            g2d.drawString(getPointName((byte)topLeftX1), xPixels[topLeftX1] - 3,
                          (yPixels[topLeftY] > yPixels[topLeftX1]) ? yPixels[topLeftX1] - 5 : yPixels[topLeftX1] + 14);
            // Prices are read back from the pixel positions rather than from yArray, so the ratios
            // follow what is on screen; yAC is the A to B leg, indices 1 and 2.
            double yAC = Math.abs(graph.getYValueForthePixel(yPixels[topLeftY], getRect()) -
                                  graph.getYValueForthePixel(yPixels[topLeftX1], getRect()));
            double yXA = Math.abs(graph.getYValueForthePixel(yPixels[topLeftY], getRect()) -
                                  graph.getYValueForthePixel(yPixels[topLeftX], getRect()));
            // The AB/XA ratio sits 5 pixels above the middle of the dotted X to B line: for X at
            // 100, A at 120 and B at 110, yXA is 20, yAC is 10 and the label reads 0.5. The
            // division is on doubles, so a zero XA leg gives infinity or NaN, not an exception.
            g2d.drawString(priceFormat.format(yAC / yXA), Math.abs((xPixels[topLeftX] + xPixels[topLeftX1]) / 2),
                          Math.abs((yPixels[topLeftX] + yPixels[topLeftX1]) / 2) - 5);
            g2d.setStroke(ChartUtils4.getBasicStroke(ChartConstants.PenStyle.PEN_DOTTED, 1));
            g2d.drawLine(xPixels[topLeftX], yPixels[topLeftX], xPixels[topLeftX1], yPixels[topLeftX1]);
            if (xArray.length > 3) {
                // Switches back to the pattern's own stroke after the dotted X to B line.
                g2d.setStroke(stroke);
                g2d.drawString(getPointName((byte)topLeftY1), xPixels[topLeftY1] - 3,
                              (yPixels[topLeftX1] > yPixels[topLeftY1]) ? yPixels[topLeftY1] - 5 : yPixels[topLeftY1] + 14);
                // B to C leg; its ratio to the A to B leg is labelled at the middle of the dotted
                // A to C line.
                double yBC = Math.abs(graph.getYValueForthePixel(yPixels[topLeftX1], getRect()) -
                                      graph.getYValueForthePixel(yPixels[topLeftY1], getRect()));
                g2d.drawString(priceFormat.format(yBC / yAC), Math.abs((xPixels[topLeftY] + xPixels[topLeftY1]) / 2),
                              Math.abs((yPixels[topLeftY] + yPixels[topLeftY1]) / 2) - 5);
                BasicStroke dotted = ChartUtils4.getBasicStroke(ChartConstants.PenStyle.PEN_DOTTED, 1);
                g2d.setStroke(dotted);
                g2d.drawLine(xPixels[topLeftY], yPixels[topLeftY], xPixels[topLeftY1], yPixels[topLeftY1]);
                // With D present, B to D and X to D get dotted lines, and the CD/BC and AD/XA
                // ratios are labelled at their midpoints.
                if (xArray.length > 4) {
                    g2d.drawString(getPointName((byte)topLeftXD), xPixels[topLeftXD] - 3,
                                  (yPixels[topLeftY1] > yPixels[topLeftXD]) ? yPixels[topLeftXD] - 5 : yPixels[topLeftXD] + 14);
                    g2d.setStroke(dotted);
                    g2d.drawLine(xPixels[topLeftX1], yPixels[topLeftX1], xPixels[topLeftXD], yPixels[topLeftXD]);
                    g2d.drawLine(xPixels[topLeftX], yPixels[topLeftX], xPixels[topLeftXD], yPixels[topLeftXD]);
                    // Restores the pattern's stroke so that later drawing does not inherit the
                    // dotted pen.
                    g2d.setStroke(stroke);
                    double yCD = Math.abs(graph.getYValueForthePixel(yPixels[topLeftY1], getRect()) -
                                          graph.getYValueForthePixel(yPixels[topLeftXD], getRect()));
                    double yAD = Math.abs(graph.getYValueForthePixel(yPixels[topLeftY], getRect()) -
                                          graph.getYValueForthePixel(yPixels[topLeftXD], getRect()));
                    g2d.drawString(priceFormat.format(yCD / yBC), Math.abs((xPixels[topLeftX1] + xPixels[topLeftXD]) / 2),
                                  Math.abs((yPixels[topLeftX1] + yPixels[topLeftXD]) / 2) - 5);
                    g2d.drawString(priceFormat.format(yAD / yXA), Math.abs((xPixels[topLeftX] + xPixels[topLeftXD]) / 2),
                                  Math.abs((yPixels[topLeftX] + yPixels[topLeftXD]) / 2) - 5);
                    // Rows are rebuilt on every non-printing draw of a complete pattern, and
                    // clearing them first keeps repeated draws from stacking duplicate rows.
                    if (!printing) {
                        Date startDate = new Date(xArray[topLeftX]);
                        Date endDate = new Date(xArray[topLeftXD]);
                        // Time of day is added to the dates only when graph.isCurrentMode() is
                        // true.
                        dateFormat = new SimpleDateFormat(graph.isCurrentMode() ? "dd/MM/yy '-' HH:mm" : "dd/MM/yy");
                        dataRows.clear();
                        dataRows.add(new TooltipRow(Language.getString("HARMONIC_START_DATE"), dateFormat.format(startDate)));
                        // Start and end prices come straight from yArray, while the leg rows reuse
                        // the pixel-derived lengths computed above.
                        dataRows.add(new TooltipRow(Language.getString("HARMONIC_START_PRICE"), priceFormat.format(yArray[topLeftX])));
                        dataRows.add(new TooltipRow("XA", priceFormat.format(yXA)));
                        dataRows.add(new TooltipRow("AB", priceFormat.format(yAC)));
                        dataRows.add(new TooltipRow("BC", priceFormat.format(yBC)));
                        dataRows.add(new TooltipRow("CD", priceFormat.format(yCD)));
                        dataRows.add(new TooltipRow(Language.getString("HARMONIC_END_DATE"), dateFormat.format(endDate)));
                        dataRows.add(new TooltipRow(Language.getString("HARMONIC_END_PRICE"), priceFormat.format(yArray[topLeftXD])));
                    }
                }
            }

        }

    }

    /**
     * True when (x, y) falls on a point handle or, for a complete pattern, on one of eight
     * segments joining the points.
     */
    @Override
    public boolean isCursorOnObject(int x, int y, boolean selectme, StockGraph graph) {
        boolean b = false;
        objectMoving = false;
        // Pixels are recomputed from times and prices on each call so that the test matches the
        // graph's present mapping.
        xPixels = new int[this.xArray.length];
        yPixels = new int[this.yArray.length];
        // Times first become fractional bar indices, which getPixelForTheIndexEx then turns into x
        // pixels.
        double[] indexArr = graph.convertXArrayTimeToIndex(xArray);
        for (int i = 0; i < xArray.length; i++) {
            xPixels[i] = graph.getPixelForTheIndexEx(indexArr[i]);
            yPixels[i] = graph.getPixelFortheYValue(yArray[i], getRect());
            // A handle is a 6 by 6 java.awt.Rectangle starting 3 pixels up and left of the point,
            // covering x-3 to x+2.
            if (new Rectangle(xPixels[i] - 3, yPixels[i] - 3, 6, 6).contains(x, y)) {
                // The first handle hit wins. Its index is kept for dragging, and the study is
                // selected per selectme unless it is already selected. The loop then stops, so
                // later pixel entries stay zero.
                movingPtIndex = i;
                b = true;
                if (!isSelected()) setSelected(selectme);
                break;

            } else {
                // Each miss resets the index, so it ends at -1 when no handle is hit.
                movingPtIndex = -1;
            }
        }

        boolean hit = false;
        if (!b && xArray.length > 4) {
            // Segments are tested only after no handle was hit, and every index up to 4 is read,
            // so they are tested only once all five points exist.
            hit = hitTestSegmentNoHandles(xPixels[0], yPixels[0], xPixels[1], yPixels[1], x, y, selectme) ||
                   hitTestSegmentNoHandles(xPixels[1], yPixels[1], xPixels[2], yPixels[2], x, y, selectme) ||
                   hitTestSegmentNoHandles(xPixels[2], yPixels[2], xPixels[3], yPixels[3], x, y, selectme) ||
                   hitTestSegmentNoHandles(xPixels[3], yPixels[3], xPixels[4], yPixels[4], x, y, selectme) ||
                   hitTestSegmentNoHandles(xPixels[0], yPixels[0], xPixels[2], yPixels[2], x, y, selectme) ||
                   hitTestSegmentNoHandles(xPixels[1], yPixels[1], xPixels[3], yPixels[3], x, y, selectme) ||
                   hitTestSegmentNoHandles(xPixels[2], yPixels[2], xPixels[4], yPixels[4], x, y, selectme) ||
                   hitTestSegmentNoHandles(xPixels[0], yPixels[0], xPixels[4], yPixels[4], x, y, selectme);

        }
        // A handle hit takes priority; otherwise the segment result decides.
        b = b ? b : hit;
        // Pixel arrays are dropped so that no stale positions remain after the test.
        xPixels = null;
        yPixels = null;
        return b;
    }

    @Override
    protected String getDescription(StockGraph graph) {
        // No description text is produced for this study.
        return null;
    }

    @Override
    public String getPointName(byte index){
        // Indices 0 to 4 map to X, A, B, C and D; any other index gives an empty label.
        switch(index){
            case 0: return "X";
            case 1: return "A";
            case 2: return "B";
            case 3: return "C";
            case 4: return "D";
        }
        return "";
    }
    
    @Override
    public String getDefaultName() {
        // Constant name, independent of the pattern's points.
        return "HARMONIC_XABCD";
    }

}
