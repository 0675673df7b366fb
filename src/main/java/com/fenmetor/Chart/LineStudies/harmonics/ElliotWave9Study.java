/*
 * Draws and hit-tests a ten-point wave study: a start point "a" followed by points 1 to 9, joined
 * in order. drawOverlay labels placed points from their pixel positions and, once all ten exist,
 * rebuilds the tooltip rows with start and end date and price plus one value per wave.
 * isCursorOnObject fills xPixels and yPixels, tests the handles and then the nine legs, and sets
 * both arrays to null before returning, so drawOverlay depends on them being filled before it is
 * called.
 */
package com.fenmetor.Chart.LineStudies.harmonics;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.TooltipRow;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ElliotWave9Study extends HarmonicStudy {
    /**
     * Size of a complete pattern, 10 for "a" through 9; both tooltip building and leg hit-testing
     * wait until xArray.length reaches it.
     */
    private byte pointCount;

    public ElliotWave9Study(long[] xArray, double[] yArray, ChartSeries series, ChartPanel pRect) {
        super(xArray, yArray, series, pRect);
        setObjectType(ChartConstants.LineStudyID.ELLIOT_WAVE_123456789);
        shownOnAllPanels = false;
        drawingOnBackground = false;
        pointCount = 10;
    }

    @Override
    protected void drawOverlay(Graphics g, StockGraph parent, boolean hasIdenticalObject) {
        Graphics2D g2D = (Graphics2D) g;
        labelFont = Theme.getSharedInstance().getDefaultFont().deriveFont(12f);
        g2D.setFont(labelFont);
        g2D.setColor(color);

        final int pricePosAdd = 14;
        final int priceNegAdd = 5;

        // At least two points are needed, since each label reads the point before it.
        if (xArray.length > 1) {
            for (byte i = 1; i < xArray.length; i++) {
                // Label goes 5 px above a point that is higher on screen than its predecessor
                // (smaller y) and 14 px below otherwise. E.g. previous y 80, this y 120: the point
                // is lower, so the baseline is 134.
                g2D.drawString(getPointName(i), xPixels[i] - 3, yPixels[i - 1] > yPixels[i] ? yPixels[i] - priceNegAdd : yPixels[i] + pricePosAdd);
            }

            // Tooltips are rebuilt only when exactly ten points exist and no identical object is
            // present; clearing first keeps each repaint from adding a second set of rows.
            if (xArray.length == pointCount && !hasIdenticalObject) {
                // In current mode the dates carry hours and minutes as well as the day.
                dateFormat = new SimpleDateFormat(parent.isCurrentMode() ? "dd/MM/yy '-' HH:mm" : "dd/MM/yy");
                dataRows.clear();
                dataRows.add(new TooltipRow(Language.getString("HARMONIC_START_DATE"), dateFormat.format(new Date(xArray[0]))));
                dataRows.add(new TooltipRow(Language.getString("HARMONIC_START_PRICE"), priceFormat.format(yArray[0])));
                // Wave n is passed the pair of adjacent points that ends at n, odd index first,
                // from (1, 0) up to (9, 8). Right-to-left languages put the number ahead of the
                // word.
                dataRows.add(new TooltipRow(!Language.isLTR() ? "1 " + Language.getString("WAVE") : Language.getString("WAVE") + " 1", calculateLine(parent, 1, 0)));
                dataRows.add(new TooltipRow(!Language.isLTR() ? "2 " + Language.getString("WAVE") : Language.getString("WAVE") + " 2", calculateLine(parent, 1, 2)));
                dataRows.add(new TooltipRow(!Language.isLTR() ? "3 " + Language.getString("WAVE") : Language.getString("WAVE") + " 3", calculateLine(parent, 3, 2)));
                dataRows.add(new TooltipRow(!Language.isLTR() ? "4 " + Language.getString("WAVE") : Language.getString("WAVE") + " 4", calculateLine(parent, 3, 4)));
                dataRows.add(new TooltipRow(!Language.isLTR() ? "5 " + Language.getString("WAVE") : Language.getString("WAVE") + " 5", calculateLine(parent, 5, 4)));
                dataRows.add(new TooltipRow(!Language.isLTR() ? "6 " + Language.getString("WAVE") : Language.getString("WAVE") + " 6", calculateLine(parent, 5, 6)));
                dataRows.add(new TooltipRow(!Language.isLTR() ? "7 " + Language.getString("WAVE") : Language.getString("WAVE") + " 7", calculateLine(parent, 7, 6)));
                dataRows.add(new TooltipRow(!Language.isLTR() ? "8 " + Language.getString("WAVE") : Language.getString("WAVE") + " 8", calculateLine(parent, 7, 8)));
                dataRows.add(new TooltipRow(!Language.isLTR() ? "9 " + Language.getString("WAVE") : Language.getString("WAVE") + " 9", calculateLine(parent, 9, 8)));
                // Index 9 is the final point, present because the length equals pointCount in this
                // branch.
                dataRows.add(new TooltipRow(Language.getString("HARMONIC_END_DATE"), dateFormat.format(new Date(xArray[9]))));
                dataRows.add(new TooltipRow(Language.getString("HARMONIC_END_PRICE"), priceFormat.format(yArray[9])));
            }
        }
    }

    @Override
    public String getPointName(byte pointIndex) {
        // Index 0 is "a", 1 to 9 their own digits; anything else yields an empty string.
        switch (pointIndex) {
            case 0:
                return "a";
            case 1:
                return "1";
            case 2:
                return "2";
            case 3:
                return "3";
            case 4:
                return "4";
            case 5:
                return "5";
            case 6:
                return "6";
            case 7:
                return "7";
            case 8:
                return "8";
            case 9:
                return "9";
            default:
                return "";
        }
    }

    @Override
    public boolean isCursorOnObject(int xPoint, int yPoint, boolean isDragging, StockGraph parent) {
        objectMoving = false;
        xPixels = new int[xArray.length];
        yPixels = new int[yArray.length];

        double[] indices = parent.convertXArrayTimeToIndex(xArray);

        // Positions are converted inside the loop, so returning on an early handle leaves later
        // entries unconverted; the arrays are discarded anyway.
        for (int i = 0; i < xArray.length; i++) {
            xPixels[i] = parent.getPixelForTheIndexEx(indices[i]);
            yPixels[i] = parent.getPixelFortheYValue(yArray[i], getRect());
            // Square handle of 6 px centred on the point; a point at y 40 is hit for cursor y 37
            // to 42, as Rectangle.contains excludes the far edges.
            Shape mark = new Rectangle(xPixels[i] - 3, yPixels[i] - 3, 6, 6);
            if (mark.contains(xPoint, yPoint)) {
                // On a handle hit the index is recorded for dragging and the method returns at
                // once; otherwise movingPtIndex ends at -1.
                movingPtIndex = i;
                // Selection is only ever turned on here, taking the value of isDragging when the
                // study is not already selected.
                if (!isSelected()) setSelected(isDragging);
                xPixels = null;
                yPixels = null;
                return true;
            } else movingPtIndex = -1;
        }

        // This reads indices 0 to 9, so it is tested only once all ten points are present.
        boolean result = xArray.length >= pointCount && (hitTestSegmentNoHandles(xPixels[0], yPixels[0], xPixels[1], yPixels[1], xPoint, yPoint, isDragging)
                || hitTestSegmentNoHandles(xPixels[1], yPixels[1], xPixels[2], yPixels[2], xPoint, yPoint, isDragging)
                || hitTestSegmentNoHandles(xPixels[2], yPixels[2], xPixels[3], yPixels[3], xPoint, yPoint, isDragging)
                || hitTestSegmentNoHandles(xPixels[3], yPixels[3], xPixels[4], yPixels[4], xPoint, yPoint, isDragging)
                || hitTestSegmentNoHandles(xPixels[4], yPixels[4], xPixels[5], yPixels[5], xPoint, yPoint, isDragging)
                || hitTestSegmentNoHandles(xPixels[5], yPixels[5], xPixels[6], yPixels[6], xPoint, yPoint, isDragging)
                || hitTestSegmentNoHandles(xPixels[6], yPixels[6], xPixels[7], yPixels[7], xPoint, yPoint, isDragging)
                || hitTestSegmentNoHandles(xPixels[7], yPixels[7], xPixels[8], yPixels[8], xPoint, yPoint, isDragging)
                || hitTestSegmentNoHandles(xPixels[8], yPixels[8], xPixels[9], yPixels[9], xPoint, yPoint, isDragging));

        xPixels = null;
        yPixels = null;
        return result;
    }

    @Override
    protected String getDescription(StockGraph parent) {
        return "ELLIOT_WAVE_123456789";
    }
}
