/*
 * Draws and edits a two-point sloped line study on a chart panel, with optional extension past
 * either end and labels for bar count, net change and percentage change. Both ends are kept as
 * times in xArray and prices in yArray, and each method turns them into bar indexes and then
 * pixels through StockGraph. drawOnGraphics recomputes the angle, the date format and the tooltip
 * rows on every paint. drawDragImage formats dates with the format that drawOnGraphics last set,
 * so a paint must come before the first drag preview. The options and alarm text are written to
 * and read from a layout as seven "key:value" strings.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.LineStudyData;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.TooltipRow;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartDrawMode;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;
import com.fenmetor.pro.chart.ChartConstants.PenStyle;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LineSlope extends LineStudy implements LineStudyOptions, AlarmCapable {
    /**
     * Only setAngle and isAngle touch this flag; no drawing code in this class reads it.
     */
    private boolean angleEnabled;
    /**
     * Line direction in degrees from the last paint or drag preview, -1 before either has run; the
     * three label-placement methods choose their offsets from it.
     */
    private double angle = -1.0D;
    private boolean barCount;
    private boolean netChange;
    private boolean percentageChange;
    private boolean timeSpanEnabled;
    private boolean alarmEnabled;
    private String alarmMessage;
    /**
     * With extendedLeft, painting, hit tests and the rectangle test continue the line past its
     * first point.
     */
    private boolean extendedLeft;
    private boolean extendedRight;
    /**
     * Tooltip rows, cleared and refilled in the same eight-row order by drawOnGraphics and
     * drawDragImage; callers get the live list, not a copy.
     */
    private ArrayList<TooltipRow> dataRows = new ArrayList();

    /**
     * True only when both sides are extended; one-sided extension reports false.
     */
    public boolean isExtendedFully() {
        return this.extendedLeft && this.extendedRight;
    }

    public void setExtendedFully(boolean ext) {
        this.extendedLeft = ext;
        this.extendedRight = ext;
    }

    /**
     * The cast throws ClassCastException unless ls is a LineSlope; the point data is copied by the
     * superclass, and dataRows and the formats stay as they are.
     */
    @Override
    public void assignValuesFrom(LineStudy ls) {
        super.assignValuesFrom(ls);
        this.extendedLeft = ((LineSlope)ls).extendedLeft;
        this.extendedRight = ((LineSlope)ls).extendedRight;
        this.percentageChange = ((LineSlope)ls).percentageChange;
        this.barCount = ((LineSlope)ls).barCount;
        this.timeSpanEnabled = ((LineSlope)ls).timeSpanEnabled;
        this.netChange = ((LineSlope)ls).netChange;
        this.angleEnabled = ((LineSlope)ls).angleEnabled;
        this.angle = ((LineSlope)ls).angle;
        this.alarmEnabled = ((LineSlope)ls).alarmEnabled;
        this.alarmMessage = ((LineSlope)ls).alarmMessage;
    }

    @Override
    public boolean isExtendedLeft() {
        return this.extendedLeft;
    }

    @Override
    public void setExtendedLeft(boolean ext) {
        this.extendedLeft = ext;
    }

    @Override
    public boolean isExtendedRight() {
        return this.extendedRight;
    }

    @Override
    public boolean isAlarmEnabled() {
        return this.alarmEnabled;
    }

    @Override
    public void setExtendedRight(boolean ext) {
        this.extendedRight = ext;
    }

    @Override
    public void setAlarmEnabled(boolean enabled) {
        this.alarmEnabled = enabled;
    }

    @Override
    public String getAlarmMessage() {
        return this.alarmMessage;
    }

    @Override
    public void setAlarmMessage(String msg) {
        this.alarmMessage = msg;
    }

    /**
     * Tests only the unextended segment, with prices turned into pixels against the base series'
     * panel and not this study's own rect.
     */
    @Override
    public boolean isIntersectingLine(java.awt.geom.Line2D line, StockGraph graph) {
        ChartSeries baseSeries = graph.getBaseCP();
        int[] y = graph.convertYValueArrayToPixelArr(this.getYArray(), graph.getIndexOfTheRect(graph.panels, baseSeries.getRect()));
        double[] index = this.getIndexArray();
        int[] x = new int[]{graph.getPixelFortheIndex(index[0]), graph.getPixelFortheIndex(index[1])};
        Line2D.Double drawAsLine = new Line2D.Double(new Point(x[0], y[0]), new Point(x[1], y[1]));
        return drawAsLine.intersectsLine(line);
    }

    @Override
    public void setAngle(boolean enabled) {
        this.angleEnabled = enabled;
    }

    @Override
    public boolean isBarCount() {
        return this.barCount;
    }

    @Override
    public boolean isNetChange() {
        return this.netChange;
    }

    @Override
    public boolean isPercentageChange() {
        return this.percentageChange;
    }

    @Override
    public boolean isTimeSpan() {
        return this.timeSpanEnabled;
    }

    @Override
    public boolean isAngle() {
        return this.angleEnabled;
    }

    @Override
    public void setBarCount(boolean barCount) {
        this.barCount = barCount;
    }

    @Override
    public void setNetChange(boolean netchange) {
        this.netChange = netchange;
    }

    @Override
    public void setPercentageChange(boolean perchange) {
        this.percentageChange = perchange;
    }

    @Override
    public void setTimeSpan(boolean tspan) {
        this.timeSpanEnabled = tspan;
    }

    @Override
    public double getAngle() {
        return this.angle;
    }

    public ArrayList<TooltipRow> getDataRows() {
        return this.dataRows;
    }

    /**
     * Stays null until drawOnGraphics picks a pattern from the graph's mode.
     */
    private SimpleDateFormat dateFormat = null;
    /**
     * Formats angles, net changes and percentages with exactly two decimals.
     */
    private DfnDecimalFormat numberFormat = new DfnDecimalFormat("#############.00");

    public LineSlope() {
        this.setObjectType(ChartConstants.LineStudyID.LINE_SLOPE);
    }

    /**
     * xA holds the two end times and yA the two prices, in the same order.
     */
    public LineSlope(long[] xA, double[] yA, ChartSeries cp, ChartPanel panel) {
        super(xA, yA, cp, panel);
        this.setObjectType(ChartConstants.LineStudyID.LINE_SLOPE);
    }

    /**
     * Paints the rubber-band preview during a drag, with (x, y) as the pixel offset taken off the
     * moved points, and recomputes the angle and tooltip rows from the preview position.
     */
    @Override
    public void drawDragImage(Graphics g, StockGraph graph, int x, int y) {
        // Clips to the panel below its title strip so the preview cannot spill over other panels.
        g.setClip(this.rect.x, this.rect.y + graph.getTitleHeight(), this.rect.width, this.rect.height - graph.getTitleHeight());
        int x1;
        int y1;
        int x2;
        int y2;
        double angle;
        double yVal1;
        double[] index;
        // Moving the whole object shifts both ends; otherwise only the end at movingPtIndex
        // shifts, and that end becomes x1/y1, so "begin" rows describe the dragged end.
        if(this.objectMoving) {
            index = graph.convertXArrayTimeToIndex(this.xArray);
            x1 = graph.getPixelForTheIndexEx(index[0]);
            x2 = graph.getPixelForTheIndexEx(index[1]);
            y1 = graph.getPixelFortheYValue(this.yArray[0], this.rect);
            y2 = graph.getPixelFortheYValue(this.yArray[1], this.rect);
            x1 -= x;
            x2 -= x;
            y1 -= y;
            y2 -= y;
        } else {
            index = graph.convertXArrayTimeToIndex(this.xArray);
            x1 = graph.getPixelForTheIndexEx(index[this.movingPtIndex]);
            x1 -= x;
            x2 = graph.getPixelForTheIndexEx(index[1 - this.movingPtIndex]);
            y1 = graph.getPixelFortheYValue(this.yArray[this.movingPtIndex], this.rect);
            y1 -= y;
            y2 = graph.getPixelFortheYValue(this.yArray[1 - this.movingPtIndex], this.rect);
        }

        g.drawLine(x1, y1, x2, y2);
        // The preview pixels are turned back into bar indexes and then times, so the dates shown
        // follow the drag and not the stored points.
        int panelID = graph.getIndexOfTheRect(graph.panels, this.rect);
        double idx1 = graph.getActualPoint2D(new Point(x1, y1), panelID).x;
        double idx2 = graph.getActualPoint2D(new Point(x2, y2), panelID).x;
        long[] time = graph.convertXArrayIndexToTime(new double[]{idx1, idx2});
        Date sDate = new Date(time[0]);
        Date eDate = new Date(time[1]);
        angle = 0.0D;
        // atan gives (-90, 90) degrees, so the quadrant branches turn it into 0–360 measured
        // upward, since screen y grows down. Example: (0,100) to (100,0) gives atan(1)=45 and
        // stays 45; (0,0) to (100,100) gives -45, plus 360 gives 315.
        angle = Math.atan(-((double)(y2 - y1)) / (double)(x2 - x1));
        if(y1 > y2 && x1 < x2) {
            angle = Math.toDegrees(angle);
        } else if(y1 > y2 && x1 > x2) {
            angle = Math.toDegrees(angle) + 180.0D;
        } else if(y1 < y2 && x1 > x2) {
            angle = Math.toDegrees(angle) + 180.0D;
        } else if(y1 < y2 && x1 < x2) {
            angle = Math.toDegrees(angle) + 360.0D;
        }

        this.angle = angle;
        yVal1 = graph.getYValueForthePixel(y1, this.rect);
        double yVal2 = graph.getYValueForthePixel(y2, this.rect);
        double per = 0.0D;
        // A zero start price leaves the percentage at 0 instead of dividing by zero; for 50 to 55
        // the result is 10.
        if(yVal1 != 0.0D) {
            per = (yVal2 - yVal1) * 100.0D / yVal1;
        }

        // The bar count here is an index span rounded to a whole number, always non-negative.
        int t = Math.abs(Math.round((float)(idx2 - idx1)));
        this.dataRows.clear();
        this.dataRows.add(new TooltipRow(Language.getString("TREND_BEGIN_DATE"), this.dateFormat.format(sDate)));
        this.dataRows.add(new TooltipRow(Language.getString("TREND_BEGIN_PRICE"), ChartUtils3.formatPriceField(yVal1, this.rect.isInThousands())));
        this.dataRows.add(new TooltipRow(Language.getString("TREND_END_DATE"), this.dateFormat.format(eDate)));
        this.dataRows.add(new TooltipRow(Language.getString("TREND_END_PRICE"), ChartUtils3.formatPriceField(yVal2, this.rect.isInThousands())));
        this.dataRows.add(new TooltipRow(Language.getString("TREND_ANGLE"), String.valueOf(this.numberFormat.format(angle))));
        this.dataRows.add(new TooltipRow(Language.getString("TREND_NET_CHANGE"), this.numberFormat.format(yVal2 - yVal1)));
        this.dataRows.add(new TooltipRow(Language.getString("TREND_PCT_CHANGE"), this.numberFormat.format(per) + "%"));
        this.dataRows.add(new TooltipRow(Language.getString("TREND_BARS"), String.valueOf(t)));
    }

    /**
     * Moves the whole line or one end by the pixel offset (x - sx, y - sy), converts the new
     * pixels back into index and price, optionally snaps to price, and stores the result as times
     * and prices.
     */
    @Override
    public void setNewBounds(StockGraph graph, float x, float y, float sx, float sy) {
        double[] index = graph.convertXArrayTimeToIndex(this.getXArray());
        double[] pivot = this.getYArray();
        int xUp = (int)(x - sx);
        int yUp = (int)(y - sy);
        int panelID = graph.getIndexOfTheRect(graph.panels, this.getRect());
        // Refreshes the field from the getter so the branches below use the current end.
        this.movingPtIndex = this.getMovingPtIndex();
        int x1 = graph.getPixelForTheIndexEx(index[0]);
        int x2 = graph.getPixelForTheIndexEx(index[1]);
        int y1 = graph.getPixelFortheYValue(pivot[0], this.getRect());
        int y2 = graph.getPixelFortheYValue(pivot[1], this.getRect());
        Point2D.Double fW1;
        Point2D.Double fW2;
        // Whole-object moves shift both ends; otherwise only the end at movingPtIndex moves and
        // the other keeps its pixel position.
        if(this.isObjectMoving()) {
            fW1 = graph.getActualPoint2D(new Point(x1 - xUp, y1 - yUp), panelID);
            fW2 = graph.getActualPoint2D(new Point(x2 - xUp, y2 - yUp), panelID);
            // On a semi-log scale the same pixel shift means different price shifts at each end,
            // so both ends are moved by one price difference measured between the pixels y and sy.
            if(this.getRect().isSemiLog()) {
                double ty = graph.getYValueForthePixel((int)y, this.getRect()) - graph.getYValueForthePixel((int)sy, this.getRect());
                double ty1 = pivot[0] - ty;
                double ty2 = pivot[1] - ty;
                fW1.y = ty1;
                fW2.y = ty2;
            }
        } else if(this.movingPtIndex == 0) {
            fW1 = graph.getActualPoint2D(new Point(x1 - xUp, y1 - yUp), panelID);
            fW2 = graph.getActualPoint2D(new Point(x2, y2), panelID);
        } else {
            fW1 = graph.getActualPoint2D(new Point(x1, y1), panelID);
            fW2 = graph.getActualPoint2D(new Point(x2 - xUp, y2 - yUp), panelID);
        }

        double[] tempX = new double[]{fW1.x, fW2.x};
        double[] tempY = new double[]{fW1.y, fW2.y};
        // Snapping applies only on the main panel; priority 0 picks the nearest OHLC value using
        // both index and price, and any other priority picks the selected OHLC field by index
        // alone.
        if(graph.isSnapToPrice() && this.getRect() == graph.mainRect) {
            if(graph.getSnapToPricePriority() == 0) {
                tempY = graph.convertXArrayIndexToNearestOHLC(tempX, tempY);
            } else {
                tempY = graph.convertXArrayIndexToSnapSelectedOHLC(tempX);
            }
        }

        // Indexes go back to times so the line stays attached to the same bars if the index layout
        // changes.
        this.setXArray(graph.convertXArrayIndexToTime(tempX));
        this.setYArray(tempY);
    }

    /**
     * Paints the line, its optional labels and, when selected on screen, its end handles, then
     * refreshes angle, dateFormat and dataRows for later tooltips and drag previews.
     */
    @Override
    public void drawOnGraphics(Graphics g, ChartConstants.ChartDrawMode paintMode, StockGraph graph) {
        Graphics2D g2d = (Graphics2D)g;
        int x1 = 0;
        int x2 = 0;
        int y1 = 0;
        int y2 = 0;
        boolean isPrinting = paintMode == ChartConstants.ChartDrawMode.PRINT;
        // Handles are drawn only for a selected line and never in print output.
        boolean paintForGraphics = this.isSelected() && !isPrinting;
        g2d.setClip(this.rect.x, this.rect.y + graph.getTitleHeight(), this.rect.width, this.rect.height - graph.getTitleHeight());
        g2d.setColor(this.getColor());
        g2d.setStroke(ChartUtils3.getBasicStroke(this.getPenStyle(), this.getPenWidth()));
        double[] index;
        // With fewer than two stored times both ends fall on index 0, and yArray must still hold
        // two prices.
        if(super.xArray.length > 1) {
            index = graph.convertXArrayTimeToIndex(this.xArray);
        } else {
            index = new double[2];
        }

        x1 = graph.getPixelForTheIndexEx(index[0]);
        x2 = graph.getPixelForTheIndexEx(index[1]);
        y1 = graph.getPixelFortheYValue(this.yArray[0], this.rect);
        y2 = graph.getPixelFortheYValue(this.yArray[1], this.rect);
        int newX1 = x1;
        int newX2 = x2;
        int newY1 = y1;
        int newY2 = y2;
        float grad;
        // extended ends are pushed far beyond the visible area and clipped
        if(this.extendedLeft) {
            // A vertical line has no gradient, so it is extended straight to the top of the plot
            // area (below the title) or to its bottom.
            if(x1 == x2) {
                newY1 = this.rect.y + graph.getTitleHeight();
            } else {
                // Example: with gradient 0.5 the left end goes to (x1 - 1000000, y1 - 500000), a
                // point on the same line far outside the clip.
                grad = (float)(y2 - y1) / (float)(x2 - x1);
                newX1 = x1 - 1000000;
                newY1 = y1 - Math.round(grad * 1000000.0F);
            }
        }

        if(this.extendedRight) {
            if(x1 == x2) {
                newY2 = this.rect.y + this.rect.height;
            } else {
                grad = (float)(y2 - y1) / (float)(x2 - x1);
                // The right extension is also measured from x1, which stays on the same line
                // because the gradient is shared.
                newX2 = x1 + 1000000;
                newY2 = y1 + Math.round(grad * 1000000.0F);
            }
        }

        g2d.drawLine(newX1, newY1, newX2, newY2);
        double angle = 0.0D;
        // Same quadrant mapping as in drawDragImage, but on the extended points; a shared row
        // gives 0.
        angle = Math.atan(-((double)(newY2 - newY1)) / (double)(newX2 - newX1));
        if(newY1 > newY2 && newX1 < newX2) {
            angle = Math.toDegrees(angle);
        } else if(newY1 > newY2 && newX1 > newX2) {
            angle = Math.toDegrees(angle) + 180.0D;
        } else if(newY1 < newY2 && newX1 > newX2) {
            angle = Math.toDegrees(angle) + 180.0D;
        } else if(newY1 < newY2 && newX1 < newX2) {
            angle = Math.toDegrees(angle) + 360.0D;
        }

        // Stored before the label points are computed, since their placement reads this field.
        this.angle = angle;
        Point pt1 = new Point(newX1, newY1);
        Point pt2 = new Point(newX2, newY2);
        Point bcPoint = this.getBarCountLabelPoint(pt1, pt2);
        Point ncPoint = this.getNetChangeLabelPoint(pt1, pt2);
        Point pcPoint = this.getPercentageLabelPoint(pt1, pt2);
        long t;
        String per;
        if(this.barCount) {
            // The signed index span is rounded before Math.abs, so reversed points still show a
            // positive count.
            t = Math.round(index[1] - index[0]);
            per = Math.abs(t) + " " + Language.getString("GRAPH_TRENDS_BAR_COUNT");
            g2d.drawString(per, bcPoint.x, bcPoint.y);
        }

        double change;
        if(this.netChange) {
            change = this.yArray[1] - this.yArray[0];
            per = this.numberFormat.format(change);
            // Only positive changes get a "+", as negative numbers already carry a sign.
            if(change > 0.0D) {
                per = "+" + per;
            }

            g2d.drawString(per, ncPoint.x, ncPoint.y);
        }

        // Example: prices 50 then 55 give change 5 and the label "+10.00%"; a zero first price
        // labels 0.
        if(this.percentageChange) {
            change = this.yArray[1] - this.yArray[0];
            double yVal1 = 0.0D;
            if(this.yArray[0] != 0.0D) {
                yVal1 = change * 100.0D / this.yArray[0];
            }

            per = this.numberFormat.format(yVal1);
            if(yVal1 > 0.0D) {
                per = "+" + per;
            }

            g2d.drawString(per + "%", pcPoint.x, pcPoint.y);
        }

        // Handles sit on the stored points, not the extended ends: filled 6×6 squares in the line
        // colour, outlined in the selection colour.
        if(paintForGraphics) {
            g2d.fillRect(x1 - 3, y1 - 3, 6, 6);
            g2d.fillRect(x2 - 3, y2 - 3, 6, 6);
            g2d.setColor(this.getSelectedColor());
            g2d.setStroke(ChartUtils3.getBasicStroke(ChartConstants.PenStyle.PEN_SOLID, 0.5F));
            g2d.drawRect(x1 - 3, y1 - 3, 6, 6);
            g2d.drawRect(x2 - 3, y2 - 3, 6, 6);
        }

        // The tooltip percentage is recomputed here without the "+" that the on-chart label
        // carries.
        double per1 = 0.0D;
        if(this.yArray[0] != 0.0D) {
            per1 = (this.yArray[1] - this.yArray[0]) * 100.0D / this.yArray[0];
        }

        long t1 = Math.abs(Math.round(index[1] - index[0]));
        Date sDate = new Date(this.xArray[0]);
        Date eDate = null;
        // A single stored time leaves the end-date row out, so the tooltip then has seven rows.
        if(this.xArray.length > 1) {
            eDate = new Date(this.xArray[1]);
        }

        // Current mode adds hours and minutes to the tooltip date; other modes show the day only.
        if(graph.isCurrentMode()) {
            this.dateFormat = new SimpleDateFormat("dd/MM/yy \'-\' HH:mm");
        } else {
            this.dateFormat = new SimpleDateFormat("dd/MM/yy");
        }

        this.dataRows.clear();
        this.dataRows.add(new TooltipRow(Language.getString("TREND_BEGIN_DATE"), this.dateFormat.format(sDate)));
        this.dataRows.add(new TooltipRow(Language.getString("TREND_BEGIN_PRICE"), ChartUtils3.formatPriceField(this.yArray[0], this.rect.isInThousands())));
        if(eDate != null) {
            this.dataRows.add(new TooltipRow(Language.getString("TREND_END_DATE"), this.dateFormat.format(eDate)));
        }

        this.dataRows.add(new TooltipRow(Language.getString("TREND_END_PRICE"), ChartUtils3.formatPriceField(this.yArray[1], this.rect.isInThousands())));
        this.dataRows.add(new TooltipRow(Language.getString("TREND_ANGLE"), String.valueOf(this.numberFormat.format(angle))));
        this.dataRows.add(new TooltipRow(Language.getString("TREND_NET_CHANGE"), this.numberFormat.format(this.yArray[1] - this.yArray[0])));
        this.dataRows.add(new TooltipRow(Language.getString("TREND_PCT_CHANGE"), this.numberFormat.format(per1) + "%"));
        this.dataRows.add(new TooltipRow(Language.getString("TREND_BARS"), String.valueOf(t1)));
    }

    /**
     * Hit-tests the stored segment first and, if that misses, the extended segment, with allow
     * passed through to hitTestSegment.
     */
    @Override
    public boolean isCursorOnObject(int xPos, int yPos, boolean allow, StockGraph graph) {
        int x1 = 0;
        int x2 = 0;
        int y1 = 0;
        int y2 = 0;
        double[] index;
        if(super.xArray.length > 1) {
            index = graph.convertXArrayTimeToIndex(this.xArray);
        } else {
            index = new double[2];
        }

        x1 = graph.getPixelForTheIndexEx(index[0]);
        x2 = graph.getPixelForTheIndexEx(index[1]);
        y1 = graph.getPixelFortheYValue(this.yArray[0], this.rect);
        y2 = graph.getPixelFortheYValue(this.yArray[1], this.rect);
        if(this.hitTestSegment(x1, y1, x2, y2, xPos, yPos, allow)) {
            return true;
        } else {
            int newX1 = x1;
            int newX2 = x2;
            int newY1 = y1;
            int newY2 = y2;
            float grad;
            // Unlike painting, the extension here reaches only one panel width from x1 in each
            // direction, so clicks on the extended part count only within that span.
            if(this.extendedLeft) {
                if(x1 == x2) {
                    newY1 = this.rect.y + graph.getTitleHeight();
                } else {
                    grad = (float)(y2 - y1) / (float)(x2 - x1);
                    newX1 = x1 - this.rect.width;
                    newY1 = y1 - Math.round(grad * (float)this.rect.width);
                }
            }

            if(this.extendedRight) {
                if(x1 == x2) {
                    newY2 = this.rect.y + this.rect.height;
                } else {
                    grad = (float)(y2 - y1) / (float)(x2 - x1);
                    newX2 = x1 + this.rect.width;
                    newY2 = y1 + Math.round(grad * (float)this.rect.width);
                }
            }

            if(this.hitTestSegment(newX1, newY1, newX2, newY2, xPos, yPos, allow)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Builds "date1, price1, date2, price2" for the study's label; current mode shows only HH:mm,
     * and left-to-right languages put the day first.
     */
    @Override
    protected String getDescription(StockGraph graph) {
        boolean currentMode = graph.isCurrentMode();
        String format = Language.isLTR()?"dd/MM/yyyy":"yyyy/MM/dd";
        String pattern = currentMode?"HH:mm":format;
        Date date = new Date(graph.getModeAdjustedTime(super.xArray[0]));
        String dStr1 = ChartUtils3.getFormattedTime(date, pattern);
        date.setTime(graph.getModeAdjustedTime(super.xArray[1]));
        String dStr2 = ChartUtils3.getFormattedTime(date, pattern);
        // Prices use thousands grouping and two decimals, so 12345.6 becomes "12,345.60".
        DecimalFormat priceFormat = new DecimalFormat("###,###,##0.00");
        String pStr1 = priceFormat.format(super.yArray[0]);
        String pStr2 = priceFormat.format(super.yArray[1]);
        return dStr1 + ", " + pStr1 + ", " + dStr2 + ", " + pStr2;
    }

    /**
     * Reports whether the line, extended by one panel width on each enabled side, crosses or lies
     * within rect.
     */
    @Override
    public boolean isInsideTheRectangle(Rectangle rect, StockGraph graph) {
        double[] index = graph.convertXArrayTimeToIndex(super.xArray);
        int x1 = graph.getPixelForTheIndexEx(index[0]);
        int x2 = graph.getPixelForTheIndexEx(index[1]);
        int y1 = graph.getPixelFortheYValue(this.yArray[0], this.rect);
        int y2 = graph.getPixelFortheYValue(this.yArray[1], this.rect);
        int newX1 = x1;
        int newX2 = x2;
        int newY1 = y1;
        int newY2 = y2;
        if(this.extendedLeft) {
            if(x1 == x2) {
                newY1 = this.rect.y + graph.getTitleHeight();
            } else {
                // Gradient in pixels per pixel; the left end moves one panel width back from x1
                // along it.
                float topLeftRect = (float)(y2 - y1) / (float)(x2 - x1);
                newX1 = x1 - this.rect.width;
                newY1 = y1 - Math.round(topLeftRect * (float)this.rect.width);
            }
        }

        if(this.extendedRight) {
            if(x1 == x2) {
                newY2 = this.rect.y + this.rect.height;
            } else {
                float topLeftRect1 = (float)(y2 - y1) / (float)(x2 - x1);
                newX2 = x1 + this.rect.width;
                newY2 = y1 + Math.round(topLeftRect1 * (float)this.rect.width);
            }
        }

        Line2D.Float extendedLine = new Line2D.Float((float)newX1, (float)newY1, (float)newX2, (float)newY2);
        return extendedLine.intersects(rect);
    }

    @Override
    public String getDefaultName() {
        return "LineSlopeDefault";
    }

    /**
     * Places the bar-count label near the line midpoint: below it for angles 0–45, above it for
     * 300–360, and to its right for every other angle.
     */
    private final Point getBarCountLabelPoint(Point pt1, Point pt2) {
        Point labelPoint = new Point(0, 0);
        if(this.angle >= 0.0D && this.angle <= 45.0D) {
            labelPoint.x = (pt1.x + pt2.x) / 2 + 4;
            labelPoint.y = (pt1.y + pt2.y) / 2 + 15;
        } else if(this.angle >= 300.0D && this.angle <= 360.0D) {
            labelPoint.x = (pt1.x + pt2.x) / 2 + 4;
            labelPoint.y = (pt1.y + pt2.y) / 2 - 12;
        } else {
            labelPoint.x = (pt1.x + pt2.x) / 2 + 12;
            labelPoint.y = (pt1.y + pt2.y) / 2 + 4;
        }

        return labelPoint;
    }

    /**
     * Same placement rule as the bar-count label, 10 pixels further from the line, so the two
     * labels stack.
     */
    private final Point getNetChangeLabelPoint(Point pt1, Point pt2) {
        Point labelPoint = new Point(0, 0);
        if(this.angle >= 0.0D && this.angle <= 45.0D) {
            labelPoint.x = (pt1.x + pt2.x) / 2 + 4;
            labelPoint.y = (pt1.y + pt2.y) / 2 + 25;
        } else if(this.angle >= 300.0D && this.angle <= 360.0D) {
            labelPoint.x = (pt1.x + pt2.x) / 2 + 4;
            labelPoint.y = (pt1.y + pt2.y) / 2 - 22;
        } else {
            labelPoint.x = (pt1.x + pt2.x) / 2 + 12;
            labelPoint.y = (pt1.y + pt2.y) / 2 + 14;
        }

        return labelPoint;
    }

    /**
     * Another 10 pixels further out, making this the outermost of the three stacked labels.
     */
    private final Point getPercentageLabelPoint(Point pt1, Point pt2) {
        Point labelPoint = new Point(0, 0);
        if(this.angle >= 0.0D && this.angle <= 45.0D) {
            labelPoint.x = (pt1.x + pt2.x) / 2 + 4;
            labelPoint.y = (pt1.y + pt2.y) / 2 + 35;
        } else if(this.angle >= 300.0D && this.angle <= 360.0D) {
            labelPoint.x = (pt1.x + pt2.x) / 2 + 4;
            labelPoint.y = (pt1.y + pt2.y) / 2 - 32;
        } else {
            labelPoint.x = (pt1.x + pt2.x) / 2 + 12;
            labelPoint.y = (pt1.y + pt2.y) / 2 + 24;
        }

        return labelPoint;
    }

    /**
     * The superclass fills the common layout fields first; the extra options are then added on
     * top.
     */
    @Override
    public LineStudyData toLayout(StockGraph graph) {
        LineStudyData lineData = super.toLayout(graph);
        this.saveObjectSpecificParams(lineData);
        return lineData;
    }

    /**
     * Writes seven entries in a fixed order that loadObjectSpecificParams reads by position;
     * angleEnabled and timeSpanEnabled are not among them.
     */
    @Override
    public void saveObjectSpecificParams(LineStudyData lineData) {
        try {
            // The alarm text is saved only when the alarm is on and the text is non-null,
            // otherwise as empty; its "alarmMesage:" prefix must match the one the loader strips.
            String[] params = new String[]{"extendedLeft:" + this.extendedLeft, "extendedRight:" + this.extendedRight, "alarmEnabled:" + this.alarmEnabled, "barCount:" + this.barCount, "netChange:" + this.netChange, "percentageChange:" + this.percentageChange, "alarmMesage:" + (this.alarmMessage != null && this.alarmEnabled?this.alarmMessage:"")};
            lineData.setAdditionalParams(params);
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }

    }

    /**
     * The common fields load first, then the seven options.
     */
    @Override
    public void loadFromLayout(LineStudyData lineData) {
        super.loadFromLayout(lineData);
        this.loadObjectSpecificParams(lineData);
    }

    /**
     * Restores the options by position; any array other than exactly seven entries leaves the
     * current values untouched.
     */
    @Override
    public void loadObjectSpecificParams(LineStudyData lineData) {
        try {
            String[] params = lineData.getAdditionalParams();
            if(params != null && params.length == 7) {
                // A value counts as true only if what remains after the key equals "true",
                // ignoring case; anything else gives false.
                this.setExtendedLeft(params[0].replaceFirst("extendedLeft:", "").equalsIgnoreCase("true"));
                this.setExtendedRight(params[1].replaceFirst("extendedRight:", "").equalsIgnoreCase("true"));
                this.setAlarmEnabled(params[2].replaceFirst("alarmEnabled:", "").equalsIgnoreCase("true"));
                this.setBarCount(params[3].replaceFirst("barCount:", "").equalsIgnoreCase("true"));
                this.setNetChange(params[4].replaceFirst("netChange:", "").equalsIgnoreCase("true"));
                this.setPercentageChange(params[5].replaceFirst("percentageChange:", "").equalsIgnoreCase("true"));
                // With the alarm off, the saved text is ignored and the localized default message
                // is used instead.
                if(this.alarmEnabled) {
                    this.setAlarmMessage(params[6].trim().replaceFirst("alarmMesage:", ""));
                } else {
                    this.setAlarmMessage(Language.getString("TREND_LINE_POPUP_MSG"));
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }

    }
}
