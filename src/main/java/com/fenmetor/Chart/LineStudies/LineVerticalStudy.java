/*
 * Draws a vertical line at the time held in xArray[0] across every chart panel. The date label
 * goes on the first panel only, and a small handle appears on each panel while the line is
 * selected. Drawing, hit testing and the rectangle test all turn that time into a fractional bar
 * index and then into a pixel x through the StockGraph, so the line is placed from the graph's
 * current mapping each time. Identity rests on xArray[0] alone, because equals and hashCode
 * compare only that time.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.Language;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LineVerticalStudy extends LineStudy {

    /**
     * drawOnGraphics replaces this formatter on every panel pass with a pattern chosen by the
     * graph mode.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy - HH:mm");


    public LineVerticalStudy() {
        setObjectType(ChartConstants.LineStudyID.LINE_VERTI);
        // Marks the line as shown on all panels, which matches the per-panel loops in the draw and
        // hit-test methods.
        shownOnAllPanels = true;
    }

    public LineVerticalStudy(long[] xArray, double[] yArray, ChartSeries series, ChartPanel chartPanel) {
        super(xArray, yArray, series, chartPanel);
        setObjectType(ChartConstants.LineStudyID.LINE_VERTI);
        shownOnAllPanels = true;
    }


    @Override
    public void drawDragImage(Graphics graphicsIn, StockGraph stockGraph, int deltaX, int deltaY) {
        // The preview shifts only by deltaX, because the line's position depends only on its time.
        // deltaY is not used.
        double selectedIndex = stockGraph.convertXArrayTimeToIndex(xArray)[0];
        int pixelX = stockGraph.getPixelForTheIndexEx(selectedIndex);

        for (int i = 0; i < stockGraph.panels.size(); i++) {
            Rectangle panelRect = (Rectangle) stockGraph.panels.get(i);
            // The clip leaves out each panel's title strip, so the line drawn from panelRect.y
            // shows only below the title.
            graphicsIn.setClip(panelRect.x, panelRect.y + stockGraph.getTitleHeight(), panelRect.width, panelRect.height - stockGraph.getTitleHeight());
            graphicsIn.drawLine(pixelX - deltaX, panelRect.y, pixelX - deltaX, panelRect.y + panelRect.height);
        }

    }

    @Override
    public void drawOnGraphics(Graphics g, ChartConstants.ChartDrawMode drawMode, StockGraph stockGraph) {
        Graphics2D g2d = (Graphics2D) g;
        double selectedIndex = stockGraph.convertXArrayTimeToIndex(xArray)[0];
        int pixelX = stockGraph.getPixelForTheIndexEx(selectedIndex);

        g2d.setColor(getColor());
        g2d.setStroke(stroke);
        g2d.setFont(new DFNFont("Arial", Font.BOLD, 10));

        boolean selected = isSelected();

        for (int i = 0; i < stockGraph.panels.size(); i++) {

            Rectangle panelRect = (Rectangle) stockGraph.panels.get(i);
            g2d.setClip(panelRect.x, panelRect.y + stockGraph.getTitleHeight(), panelRect.width, panelRect.height - stockGraph.getTitleHeight());
            g2d.drawLine(pixelX, panelRect.y, pixelX, panelRect.y + panelRect.height);
            String date = "";
            // In current mode the label includes hours and minutes; otherwise it shows the date
            // only.
            if (stockGraph.isCurrentMode()) {
                dateFormat = new SimpleDateFormat("dd/MM/yy - HH:mm");
            } else {
                dateFormat = new SimpleDateFormat("dd/MM/yy");
            }
            date = dateFormat.format(new Date(xArray[0]));

            // the date label is drawn rotated, on the first panel only
            if (i == 0) {
                int y = panelRect.y;
                // Translating to the line's top and rotating 90 degrees makes the label run down
                // along the line. The 270-degree rotate and the inverse translate then bring the
                // transform back to the starting orientation (90 + 270 = 360), so later panels
                // draw unrotated.
                g2d.translate(pixelX, y);
                g2d.rotate(Math.toRadians(90));

                g2d.drawString(date, 20, y - 5);

                g2d.rotate(Math.toRadians(270));
                g2d.translate(-pixelX, -y);
            }

            // The handle is a 6x6 square centred on the line at the panel's mid-height. For
            // example, pixelX 100 with panel y 0 and height 200 gives a square from (97, 97) to
            // (103, 103).
            if (selected) {
                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                g2d.fillRect(pixelX - 3, (panelRect.y + panelRect.height / 2) - 3, 6, 6);
                g2d.drawRect(pixelX - 3, (panelRect.y + panelRect.height / 2) - 3, 6, 6);
            }
        }
    }


    @Override
    public boolean isCursorOnObject(int xIn, int yIn, boolean selectOnClick, StockGraph stockGraph) {

        ChartPanel boundingRect;
        for (int i = 0; i < stockGraph.panels.size(); i++) {

            boundingRect = stockGraph.panels.get(i);
            double selectedIndex = stockGraph.convertXArrayTimeToIndex(xArray)[0];
            int pixelX = stockGraph.getPixelForTheIndexEx(selectedIndex);

            // A squared distance below 4 means the click is at most 1 pixel from the line; a click
            // 2 pixels away gives 4 and misses. The point must also lie inside that panel, which
            // becomes rect for the move.
            if ((xIn - pixelX) * (xIn - pixelX) < 4 && boundingRect.contains(xIn, yIn)) {

                if (!isSelected()) {
                    setSelected(selectOnClick);
                }
                objectMoving = true;
                movingPtIndex = 0;
                rect = boundingRect;
                return true;
            }

        }
        return false;
    }

    @Override
    protected String getDescription(StockGraph stockGraph) {
        return null;
    }

    @Override
    public String getShortName() {
        return Language.getString("VERTICAL_LINE");
    }

    /**
     * Formats date of the vertical line.
     *
     * @param timeOnly If this parameter is true date information is not going
     *                 to be included in the output. Only the time will be formatted.
     * @return The formatted date.
     */
    protected String formatDate(boolean timeOnly) {
        String dateStr;
        SimpleDateFormat formatter;
        if (timeOnly) {
            formatter = new SimpleDateFormat("HH:mm");
        } else {
            // Right-to-left languages get the year first.
            if (Language.isLTR()) {
                formatter = new SimpleDateFormat("dd/MM/yy");
            } else {
                formatter = new SimpleDateFormat("yy/MM/dd");
            }
        }
        dateStr = formatter.format(new Date(xArray[0]));
        return dateStr;
    }

    @Override
    public boolean isInsideTheRectangle(Rectangle rect, StockGraph stockGraph) {
        boolean isInside = false;
        // Only horizontal position counts here. The result is true when any point's pixel x lies
        // strictly between the rectangle's left and right edges, whatever its y.
        for (int i = 0; i < xArray.length; i++) {
            double selectedIndex = stockGraph.convertXArrayTimeToIndex(new long[]{xArray[i]})[0];
            double indexValue = stockGraph.getPixelForTheIndexEx(selectedIndex);
            int minX = rect.x;
            int maxX = rect.x + rect.width;
            if (indexValue > minX && indexValue < maxX) {
                isInside = true;
                break;
            }
        }
        return isInside;
    }

    @Override
    public String getDefaultName() {
        return "LineVerticalDefault";
    }

    @Override
    public int hashCode() {
        int hash = 3;
        try {
            // If xArray is empty or null, the exception is swallowed and the hash stays 3. The int
            // cast keeps only the low 32 bits of the time.
            hash = 7 * hash + (int) this.xArray[0];
        } catch (Exception ex) {
        }
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        try {
            // Any exception, such as an empty xArray on either side, makes the result false.
            if (obj instanceof LineVerticalStudy) {
                if (((LineVerticalStudy) obj).xArray[0] == this.xArray[0]) {
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }
}
