/*
 * Draws a regression line study: between two anchor times it fits a least-squares straight line to
 * one price field of the base series and paints it, optionally extended past either end. Anchors
 * are kept as times in xArray and prices in yArray. Each drawing, dragging and hit-test method
 * converts the times to bar indices, then to pixels, and asks calculateRegressionLine for the
 * fitted end points. Dragging shifts one or both anchors horizontally, clamps them at the last bar
 * with data, and refits; setNewBounds stores that result while drawDragImage only previews it.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartDrawMode;
import com.fenmetor.pro.chart.ChartPoint2;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RegressionLine extends UnitLineStudy
{
    public RegressionLine()
    {
        super();
        setObjectType(ChartConstants.LineStudyID.REGRESSION);
        setColor(Theme.getColor("GRAPH_SYMBOL_COLOR"));
    }

    public RegressionLine(long[] xArr, double[] yArr, ChartSeries ser, Rectangle rect)
    {
        super(xArr, yArr, ser, (ChartPanel) rect);
        setObjectType(ChartConstants.LineStudyID.REGRESSION);
        // The drag tooltip is switched off for studies built from explicit anchor arrays.
        showingDragToolTip = false;
    }

    @Override
    public void setNewBounds(StockGraph graph, float x, float y, float dx, float dy)
    {
        double newIndexes[];
        int oldX1;
        int newX1;
        int newX2;
        int width;
        // Anchor times become fractional bar indices; element 0 and element 1 are the two anchors
        // in stored order.
        newIndexes = graph.convertXArrayTimeToIndex(getXArray());
        // x is reduced by dx and truncated to whole pixels; the result is subtracted from the
        // anchor pixels below.
        x = (int) (x - dx);
        y = (int) (y - dy);
        // A whole-object move shifts both anchors by the same amount and keeps their pixel width;
        // otherwise only the grabbed anchor (movingPtIndex) moves and the other stays put.
        if (isObjectMoving()) {
            newX1 = graph.getPixelForTheIndexEx(newIndexes[0]);
            oldX1 = newX1;
            newX2 = graph.getPixelForTheIndexEx(newIndexes[1]);
            width = Math.abs(newX1 - newX2);
            newX1 -= x;
            newX2 -= x;
        } else {
            newX1 = graph.getPixelForTheIndexEx(newIndexes[movingPtIndex]);
            oldX1 = newX1;
            newX2 = graph.getPixelForTheIndexEx(newIndexes[1 - movingPtIndex]);
            width = Math.abs(newX1 - newX2);
            newX1 -= x;
        }
        // Despite its name, lastIdx holds the pixel of the last bar that has data, and no anchor
        // may pass it.
        int lastIdx = graph.getPixelForTheIndexEx(graph.GDMgr.getLastNotNullIndexOfGraphStore());
        // Example: width 40, lastIdx 500, a moved newX1 of 520 is pinned to 500 and, for a whole
        // move, newX2 becomes 460.
        if (newX1 > lastIdx) {
            newX1 = lastIdx;
            if (isObjectMoving())
                newX2 = lastIdx - width;
        }
        // If the other end overshoots, a whole move is pinned with newX2 at lastIdx and newX1
        // width pixels left; a single-anchor drag puts the moving anchor back at its old pixel.
        if (newX2 > lastIdx) {
            if (isObjectMoving())
                newX1 = lastIdx - width;
            else
                newX1 = oldX1;
            newX2 = lastIdx;
        }
        // Pixels are mapped back to bar indices and rounded, so anchors always land on whole bars.
        newIndexes[0] = (int) Math.round(graph.getIndexForthePixel(newX1));
        newIndexes[1] = (int) Math.round(graph.getIndexForthePixel(newX2));
        int tmpX[] = new int[2];
        int tmpY[] = new int[2];
        // Calculate new values for y-axis
        int panelID = graph.getIDforPanel(getRect());
        // When the fit fails (not the base panel or fewer than two bars in range) the study keeps
        // its previous anchors.
        if (!calculateRegressionLine(graph,
                (int)Math.min(newIndexes[0], newIndexes[1]),
                (int)Math.max(newIndexes[0], newIndexes[1]),
                tmpX, tmpY, getOHLCPriority(), panelID, true))
            return;
        // Anchors are stored in ascending order, so after a drag xArray[0] is the earlier time.
        xArray = graph.convertXArrayIndexToTime(new double[] {
                Math.min(newIndexes[0], newIndexes[1]),
                Math.max(newIndexes[0], newIndexes[1])
        });
        // Stored prices are the fitted line's values at both ends, read back from rounded pixels.
        yArray = new double[] { graph.getYValueForthePixel(tmpY[0], panelID),
                graph.getYValueForthePixel(tmpY[1], panelID)};
    }

    @Override
    public void assignValuesFrom(LineStudy other)
    {
        super.assignValuesFrom(other);
        // Extension flags are copied only when the source is also a regression line.
        if (other instanceof RegressionLine) {
            extendedLeft = ((RegressionLine) other).extendedLeft;
            extendedRight = ((RegressionLine) other).extendedRight;
        }
    }

    @Override
    public void drawDragImage(Graphics g, StockGraph graph, int x, int y)
    {
        double newIndexes[];
        int oldX1;
        int newX1;
        int newX2;
        int width;

        Graphics2D g2d = (Graphics2D)g;
        // Clipping excludes the panel's title band.
        g2d.setClip(rect.x, rect.y + graph.getTitleHeight(), rect.width, rect.height - graph.getTitleHeight());

        int tmpX[] = new int[2];
        int tmpY[] = new int[2];
        int panelID = graph.getIndexOfTheRect(graph.panels, getRect());
        newIndexes = graph.convertXArrayTimeToIndex(xArray);
        // Same shift and clamp rules as setNewBounds, but the result is only drawn, not stored.
        if (objectMoving) {
            newX1 = graph.getPixelForTheIndexEx(newIndexes[0]);
            oldX1 = newX1;
            newX2 = graph.getPixelForTheIndexEx(newIndexes[1]);
            width = Math.abs(newX1 - newX2);
            newX1 -= x;
            newX2 -= x;
        } else {
            newX1 = graph.getPixelForTheIndexEx(newIndexes[movingPtIndex]);
            oldX1 = newX1;
            newX2 = graph.getPixelForTheIndexEx(newIndexes[1 - movingPtIndex]);
            width = Math.abs(newX1 - newX2);
            newX1 -= x;
        }
        int lastIdx = graph.getPixelForTheIndexEx(graph.GDMgr.getLastNotNullIndexOfGraphStore());
        if (newX1 > lastIdx) {
            newX1 = lastIdx;
            if (objectMoving)
                newX2 = lastIdx - width;
        }
        if (newX2 > lastIdx) {
            if (objectMoving)
                newX1 = lastIdx - width;
            else
                newX1 = oldX1;
            newX2 = lastIdx;
        }
        newIndexes[0] = (int) Math.round(graph.getIndexForthePixel(newX1));
        newIndexes[1] = (int) Math.round(graph.getIndexForthePixel(newX2));
        if(calculateRegressionLine(graph,
                (int)Math.min(newIndexes[0], newIndexes[1]),
                (int)Math.max(newIndexes[0], newIndexes[1]),
                tmpX, tmpY, ohlcPriority, panelID, true)) {
            // The preview shows the fitted segment plus a vertical guide at each end column, from
            // below the title to the panel bottom.
            g.drawLine(tmpX[0], tmpY[0], tmpX[1], tmpY[1]);
           g.drawLine(tmpX[0], rect.y + graph.getTitleHeight(), tmpX[0], rect.y + rect.height);
           g.drawLine(tmpX[1], rect.y + graph.getTitleHeight(), tmpX[1], rect.y + rect.height);
        }
    }

    @Override
    public void drawOnGraphics(Graphics g, ChartDrawMode mode, StockGraph graph)
    {
            // Selection handles are suppressed while printing.
            boolean selected = isSelected() && !printing;

            Graphics2D g2d = (Graphics2D) g;
            g2d.setColor(getColor());
            g2d.setStroke(stroke);
            g2d.setClip(rect);
            int x, x1, x2, y1, y2;
            double xVal[] = graph.convertXArrayTimeToIndex(getXArray());
            int x1Pix = graph.getPixelForTheIndexEx(xVal[0]);
            int x2Pix = graph.getPixelForTheIndexEx(xVal[1]);
            int panelID = graph.getIndexOfTheRect(graph.panels, rect);
            // The pixel round trip snaps the stored fractional indices to whole bars before
            // fitting.
            x1 = (int) Math.round(graph.getIndexForthePixel(x1Pix));
            x2 = (int) Math.round(graph.getIndexForthePixel(x2Pix));
            int tmpX[] = new int[2];
            int tmpY[] = new int[2];

            // Draw regression line between x1 to x2
            calculateRegressionLine(graph, Math.min(x1, x2), Math.max(x1, x2), tmpX, tmpY, ohlcPriority, panelID, true);
            x1 = tmpX[0];
            y1 = tmpY[0];
            x2 = tmpX[1];
            y2 = tmpY[1];

            // For a vertical fit the left end goes to the top of the plot area; otherwise it steps
            // one panel width beyond the first end along the slope. Example: tmpX 100 to 200, tmpY
            // 300 to 250, width 400 gives slope -0.5, so x1 = -300 and y1 = 500.
            if (extendedLeft) {
                float slope;
                if (tmpX[0] == tmpX[1])
                    y1 = rect.y + graph.getTitleHeight();
                else {
                    slope = (tmpY[1] - tmpY[0]) / (float) (tmpX[1] - tmpX[0]);
                    x = (tmpX[1] > tmpX[0]) ? rect.width : -rect.width;
                    x1 = tmpX[0] - x;
                    y1 = tmpY[0] - Math.round(slope * x);
                }
            }

            // Same rule to the right; with the numbers above x2 = 600 and y2 = 50, and a vertical
            // fit ends at the panel bottom.
            if (extendedRight) {
                float slope;
                if (tmpX[0] == tmpX[1])
                    y2 = rect.y + rect.height;
                else {
                    slope = (tmpY[1] - tmpY[0]) / (float) (tmpX[1] - tmpX[0]);
                    x= (tmpX[1] > tmpX[0]) ? rect.width : -rect.width;
                    x2 = tmpX[1] + x;
                    y2 = tmpY[1] + Math.round(slope * x);
                }
            }

            g2d.drawLine(x1, y1, x2, y2);

            // Handles are 6x6 squares filled in the line colour with a black outline, placed on
            // the fitted end points rather than on the extended ends.
            if (selected)
            {
                g2d.fillRect(tmpX[0] - 3, tmpY[0] - 3, 6, 6);
                g2d.fillRect(tmpX[1] - 3, tmpY[1] - 3, 6, 6);
                g2d.setColor(Color.black);
                g2d.drawRect(tmpX[0] - 3, tmpY[0] - 3, 6, 6);
                g2d.drawRect(tmpX[1] - 3, tmpY[1] - 3, 6, 6);
            }
    }

    @Override
    public boolean isCursorOnObject(int x, int y, boolean isDrag, StockGraph graph)
    {
        // Check for the original line
        int panelID = graph.getIndexOfTheRect(graph.panels, rect);
        // The first test uses the stored anchor prices, not the fitted values.
        double xVal[] = graph.convertXArrayTimeToIndex(xArray);
        int x1 = graph.getPixelForTheIndexEx(xVal[0]);
        int x2 = graph.getPixelForTheIndexEx(xVal[1]);
        int y1 = graph.getPixelFortheYValue(yArray[0], panelID);
        int y2 = graph.getPixelFortheYValue(yArray[1], panelID);
        // Check for original line first
        if (hitTestSegment(x1, y1, x2, y2, x, y, isDrag))
            return true;
        // From here the fitted line, with any extensions, is tested the same way drawOnGraphics
        // builds it.
        x1 = (int) Math.round(graph.getIndexForthePixel(x1));
        x2 = (int) Math.round(graph.getIndexForthePixel(x2));
        int tmpX[] = new int[2];
        int tmpY[] = new int[2];
        int x0;
        boolean hit = false;
        // Calculate new values for y-axis
        calculateRegressionLine(
                graph,
                Math.min(x1, x2),
                Math.max(x1, x2),
                tmpX, tmpY, ohlcPriority, panelID, true);
        x1 = tmpX[0];
        x2 = tmpX[1];
        y1 = tmpY[0];
        y2 = tmpY[1];

        if (extendedLeft) {
            float slope;
            if (tmpX[0] == tmpX[1])
                y1 = rect.y + graph.getTitleHeight();
            else {
                slope = (tmpY[1] - tmpY[0]) / (float) (tmpX[1] - tmpX[0]);
                x0 = (tmpX[1] > tmpX[0]) ? rect.width : -rect.width;
                x1 = tmpX[0] - x0;
                y1 = tmpY[0] - Math.round(slope * x0);
            }
        }

        if (extendedRight) {
            float slope;
            if (tmpX[0] == tmpX[1])
                y2 = rect.y + rect.height;
            else {
                slope = (tmpY[1] - tmpY[0]) / (float) (tmpX[1] - tmpX[0]);
                x0 = (tmpX[1] > tmpX[0]) ? rect.width : -rect.width;
                x2 = tmpX[0] + x0;
                y2 = tmpY[0] + Math.round(slope * x0);
            }
        }

        hit |= hitTestLineBody(x1, y1, x2, y2, x, y, isDrag);
        // Hits on extended parts outside the panel are rejected; a hit on the stored-anchor
        // segment above returns before this check.
        return rect.contains(x, y) && hit;
    }

    @Override
    protected String getDescription(StockGraph graph)
    {
        return null;
    }

    /**
     * Formats the two anchor times as "start, end", either as hours:minutes or as day/month/year.
     */
    protected String getDateRangeText(boolean onlyTime)
    {
        SimpleDateFormat retFormat;
        if(onlyTime)
            retFormat = new SimpleDateFormat("HH:mm");
        else
            retFormat = new SimpleDateFormat("dd/MM/yy");
        Date date = new Date(xArray[0]);
        Date endDate = new Date(xArray[1]);
        return retFormat.format(date) + ", " + retFormat.format(endDate);
    }

    @Override
    public String getShortName() {
        // The short name is a localized string.
        return Language.getString("REGRESSION_LINE");
    }

    @Override
    public boolean isUnitsEnable() {
        return false;
    }

    /**
     * Ordinary least squares of the chosen price field against bar index j over the range clamped
     * to the graph store, skipping bars with no point. Results go into x and y (each needs at
     * least two slots): pixels when pixel is true, else raw indices and truncated values. Returns
     * false off the base panel, when the clamped range has fewer than two bars, or when no bar has
     * data.
     */
    public static boolean calculateRegressionLine(StockGraph graph, int minIndex, int maxIndex, int[] x, int[] y, ChartConstants.OHLCPriority ohlcPriority, int panelID, boolean pixel) {
        if (panelID != graph.getIDforPanel(graph.GDMgr.getBaseCP().getRect())) { // only on the base chart panel
            return false;
        }
        // Stream 0 is read, so the fit always uses the base series.
        int 			dataStream  = 0;
        ChartPoint2 		point		  = null;
        double      		tmpVal 	= 0;
        int     			j = 0;

        minIndex = Math.max(minIndex, 0);
        maxIndex = Math.min(maxIndex, graph.GDMgr.getGraphStore().size() - 1);
        // Equal indices are rejected, so at least two bars are spanned.
        if (minIndex >= maxIndex)
            return false;
        double sumX = 0, sumY = 0, sumXY2 = 0, sumX2 = 0;
        double n   = 0, b   = 0, a   = 0;

        for (j = minIndex; j <= maxIndex; j++)
        {
            // Load values from graph
            point = graph.GDMgr.readChartPoint(graph.GDMgr.getTimeMillisec(j), dataStream);
            if (point == null)
                continue;

            tmpVal = point.getValue(ohlcPriority.Value());

            sumX = sumX + j;
            sumY = sumY + tmpVal;
            sumX2 = sumX2 + j*j;
            sumXY2 = sumXY2 + j*tmpVal;
            n++;
        }
        if (n > 0)
        {
            // Slope b = (Σxy − ΣxΣy/n) / (Σx² − (Σx)²/n) and intercept a = mean y − b·mean x.
            // Example: indices 0,1,2 with values 10,12,14 give sums 3, 36, 40, 5 and n = 3, so b =
            // (40−36)/(5−3) = 2 and a = 12 − 2 = 10.
            b = (sumXY2 - (sumX * sumY / n)) / (sumX2 - ((sumX * sumX) / n));
            a = (sumY / n) - ((b * sumX) / n);

            if (pixel) {
                // End points are evaluated at the range ends, even if the bars there had no data.
                y[0] = graph.getPixelFortheYValue((float) (a + (b * minIndex)), panelID);
                y[1] = graph.getPixelFortheYValue((float) (a + (b * maxIndex)), panelID);
                x[0] = graph.getPixelForTheIndexEx(minIndex);
                x[1] = graph.getPixelForTheIndexEx(maxIndex);
            } else {
                // In index mode values are truncated toward zero, so fractional prices lose
                // precision.
                y[0] = (int) (a + (b * minIndex));
                y[1] = (int) (a + (b * maxIndex));
                x[0] = minIndex;
                x[1] = maxIndex;
            }
            return true;
        } else return false;
    }

    @Override
    public boolean isInsideTheRectangle(Rectangle interval, StockGraph graph) {
        int panelID = graph.getIndexOfTheRect(graph.panels, getRect());
        // Convert chart values to screen values
        double y1 = graph.getPixelFortheYValue(yArray[0], panelID);
        double y2 = graph.getPixelFortheYValue(yArray[1], panelID);
        double indices[] =  graph.convertXArrayTimeToIndex(new long[]{ xArray[0] });
        double x1 = graph.getPixelForTheIndexEx(indices[0]);
        indices =  graph.convertXArrayTimeToIndex(new long[]{ xArray[1] });
        double x2 = graph.getPixelForTheIndexEx(indices[0]);
        // Search for rectangle containment
        if (interval.contains(x1, y1)) { // Contains left end point
            return true;
        } else if (interval.contains(x2, y2)) { // Contains right end point
            return true;
        } else {
            // Get slope and constant of line equation: y = mx +c;
            double m = (y2 - y1) / (x2 - x1);
            double c = y1 - (m*x1);
            double xt;
            boolean inside   = false;
            double xStart = Math.min(x2, x1);
            double xEnd   = Math.max(x2, x1);
            // Iterate between xStart to xEnd and test containment of each point
            for (xt = xStart; xt < xEnd; xt = xt + 1) {
                double yt = (m * xt) + c;
                if (interval.contains(xt, yt)) {
                    inside = true;
                    break;
                }
            }
            if (!inside)
                return false;
            // Check line containment
            int x = interval.x;
            int y = interval.y;
            // Left
            double yt = (m * x) + c;
            if (yt > interval.y && yt < (interval.y + interval.height)) {
                return true;
            } else { // Right
                yt = (m * (x + interval.width)) + c;
                if (yt > interval.y && yt < (interval.y + interval.height)) {
                    return true;
                } else { // Top
                    // Top and bottom crossings come from solving y = mx + c for x.
                    double xt1 = (interval.y - c) / m;
                    if (xt1 > interval.x && xt1 < (interval.x + interval.width)) {
                        return true;
                    } else { // Bottom
                        xt1 = ((interval.y + interval.height) - c) / m;
                        if (xt1 > interval.x && xt1 < (interval.x + interval.width)) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        }
    }

    @Override
    public String getDefaultName() {
        // The default name is a fixed key, not a localized string.
        return "RegressionDefault";
    }
}
