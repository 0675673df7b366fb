/*
 * Draws an ellipse that fits inside the box spanned by two anchor points, each stored as a time in
 * xArray and a price in yArray. The times are turned into bar indices and then pixels, and the
 * prices into pixels, through the parent StockGraph. The ellipse is filled unless transparent is
 * set, and the drawingOnBackground flag picks a translucent or a darker opaque fill. Every paint
 * also rebuilds the four tooltip rows from the current anchors.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartDataManager2;
import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.TooltipRow;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartDrawMode;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;
import com.fenmetor.pro.shared.Language;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EllipseLineStudy extends TextShapeStudy {

    public EllipseLineStudy() {
        setObjectType(ChartConstants.LineStudyID.ELLIPSE);

        // Starting with drawingOnBackground true and transparent false gives a new ellipse the
        // translucent fill chosen in drawOnGraphics.
        this.drawingOnBackground = true;
        this.transparent = false;

    }

    public EllipseLineStudy(long[] xArray, double[] yArray, ChartSeries refSeries, Rectangle rect) {
        super(xArray, yArray, refSeries, (ChartPanel) rect);
        setObjectType(ChartConstants.LineStudyID.ELLIPSE);

        this.drawingOnBackground = true;
        showingDragToolTip = true;

    }

    @Override
    public void drawOnGraphics(Graphics g, ChartConstants.ChartDrawMode chartDrawMode, StockGraph parent) {

        Graphics2D g2d = (Graphics2D) g;

        double[] indexArray = parent.convertXArrayTimeToIndex(getXArray());

        int x1 = parent.getPixelForTheIndexEx(indexArray[0]);
        int x2 = parent.getPixelForTheIndexEx(indexArray[1]);

        int y1 = parent.getPixelFortheYValue(yArray[0], rect);
        int y2 = parent.getPixelFortheYValue(yArray[1], rect);

        // The clip leaves out the panel's title strip at the top, so neither the shape nor its
        // handles paint over the title.
        g2d.setClip(rect.x, rect.y + parent.getTitleHeight(), rect.width, rect.height - parent.getTitleHeight());
        if (!transparent) {
            if (drawingOnBackground) {
                // An alpha of 65 out of 255 keeps the bars behind the ellipse visible through the
                // fill.
                g2d.setColor(new Color(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue(), 65));
            } else {
                g2d.setColor(fillColor.darker());
            }
            // Taking min and abs makes the box correct whichever corner each anchor is on. For
            // example, x1=120 and x2=80 give a left edge of 80 and a width of 40.
            g2d.fillOval(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        }
        g2d.setColor(getColor());

        g2d.setStroke(ChartUtils3.getBasicStroke(getPenStyle(), getPenWidth()));
        g2d.drawOval(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));

        if (isSelected()) {

            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            g2d.setStroke(selectPen);

            // Each corner of the box gets a 6x6 handle centred on it. The handle is filled in the
            // line colour and then outlined in black below.
            g2d.fillRect(x1 - 3, y1 - 3, 6, 6);
            g2d.fillRect(x2 - 3, y2 - 3, 6, 6);
            g2d.fillRect(x1 - 3, y2 - 3, 6, 6);
            g2d.fillRect(x2 - 3, y1 - 3, 6, 6);


            g2d.setColor(Color.BLACK);
            g2d.drawRect(x1 - 3, y1 - 3, 6, 6);
            g2d.drawRect(x2 - 3, y2 - 3, 6, 6);
            g2d.drawRect(x1 - 3, y2 - 3, 6, 6);
            g2d.drawRect(x2 - 3, y1 - 3, 6, 6);

        }
        // The rows are cleared and re-added on each paint, so the tooltip always matches the
        // anchors as they are now drawn.
        entries.clear();
        if (parent.isCurrentMode()) {
            // In current mode the tooltip shows the time of day as well as the date. Otherwise it
            // shows the date only.
            dateFormat = new SimpleDateFormat("dd/MM/yy '-' HH:mm");
        } else {
            dateFormat = new SimpleDateFormat("dd/MM/yy");
        }
        Date date1 = null;
        Date date2 = new Date(xArray[0]);
        if (xArray.length > 1) {
            date1 = new Date(xArray[1]);
        }

        // date1Str holds the time of xArray[0] and goes into the begin row. date2Str holds the
        // time of xArray[1] and goes into the end row.
        String date1Str = dateFormat.format(date2);
        String date2Str = dateFormat.format(date1);

        ChartDataManager2 chartDataManager = parent.GDMgr;
        TooltipRow entry1 = new TooltipRow(Language.getString("LINE_BEGIN_DATE"), date1Str);
        TooltipRow entry2 = new TooltipRow(Language.getString("LINE_BEGIN_PRICE"), ChartUtils3.formatPriceField(yArray[0], rect.isInThousands()));
        TooltipRow entry3 = new TooltipRow(Language.getString("LINE_END_DATE"), date2Str);
        TooltipRow entry4 = new TooltipRow(Language.getString("LINE_END_PRICE"), ChartUtils3.formatPriceField(yArray[1], rect.isInThousands()));
        entries.add(entry1);
        entries.add(entry2);
        entries.add(entry3);
        entries.add(entry4);

    }

    @Override
    public String getDefaultName() {
        return "EllipseDefault";
    }
}
