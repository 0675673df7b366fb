/*
 * Draws and hit-tests a Gann fan chart study. Two stored points (times in xArray, prices in
 * yArray) give an anchor and a key line, and eight more rays leave the anchor with the key line's
 * pixel slope multiplied by each GANN_ANGLES factor. Each drawing and hit-test method converts
 * both points to pixels the same way, then extends the lines rect.width past the anchor towards
 * the second point and lets clipping trim them. drawOnGraphics paints the finished fan with edge
 * labels and selection handles. drawDragImage paints an unlabeled preview shifted by the drag
 * offset and refills the rows that getToolTipRows returns.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.TooltipRow;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GannFanStudy extends com.fenmetor.Chart.LineStudies.LineStudy {
    /**
     * Each factor multiplies the key line's pixel slope to give one ray, and ANGLE_STRINGS holds
     * that ray's label at the same index, so both arrays must keep the same length and order;
     * factor 8.0F, steeper than the key line, pairs with "1x8".
     */
    public static float[] GANN_ANGLES = {
            8.0F, 4.0F, 3.0F, 2.0F, 1.0F / 2, 1.0F / 3, 0.25f, 0.125f};
    public static String[] ANGLE_STRINGS = {
            "1x8", "1x4", "1x3", "1x2", "2x1", "3x1", "4x1", "8x1"};
    /**
     * Label for the key line, which passes through both stored points.
     */
    public static String keyLineString = "1x1";
    /**
     * Read only by formatSummary, and nothing shown assigns it, so the summary's range is 0 while
     * it is null.
     */
    private float[] priceRange;

    DfnDecimalFormat priceFormat = new DfnDecimalFormat("#############.00");

    /**
     * Only drawDragImage fills this list, and getToolTipRows returns the same instance, so it
     * stays empty until a drag preview has been drawn.
     */
    private ArrayList<TooltipRow> toolTipRows = new ArrayList<TooltipRow>();
    private SimpleDateFormat dateFormat = null;

    /**
     * Sets only the study type. The four-argument constructor also sets drawingOnBackground to
     * false, and this one leaves that flag as inherited.
     */
    public GannFanStudy() {
        setObjectType(LineStudyID.GANN_FAN);
    }

    /**
     * Paints the fan outline without labels or handles, with the points offset by the drag
     * distance, then records the anchor's date and value for the tooltip.
     */
    public void drawDragImage(Graphics bufferedImageGraphics, StockGraph graph, int dX, int dY) {
        double[] xIndices = graph.convertXArrayTimeToIndex(getXArray());
        double beginIndex = graph.getBeginIndex();
        int innerLeft = getInnerLeft(graph);
        // Time becomes a fractional bar index, then a pixel: bars past the first visible bar,
        // times pixels per bar, plus the inner left edge. For example, index 12, beginIndex 10,
        // xFactor 5 and innerLeft 40 give x = 50.
        int x1 = (int) Math.round((xIndices[0] - beginIndex) * graph.getDataModel().xFactor) + innerLeft;
        int x2 = (int) Math.round((xIndices[1] - beginIndex) * graph.getDataModel().xFactor) + innerLeft;
        int y1 = graph.getPixelFortheYValue(yArray[0], rect);
        int y2 = graph.getPixelFortheYValue(yArray[1], rect);
        // the dragged point follows the drag, as in setNewBounds; both when the whole fan is moved
        if (this.objectMoving || movingPtIndex != 0) {
            x2 -= dX;
            y2 -= dY;
        }

        // The anchor moves when the whole fan moves or when point 0 is the one being dragged,
        // which is the complement of the previous test except that both hold while objectMoving is
        // set.
        if (this.objectMoving || movingPtIndex == 0) {
            x1 -= dX;
            y1 -= dY;
        }

        Graphics2D g2d = (Graphics2D) bufferedImageGraphics;
        // The clip starts below the panel's title strip, so lines extended far past the panel are
        // cut at its visible area.
        g2d.setClip(rect.x, rect.y + graph.getTitleHeight(), rect.width, rect.height - graph.getTitleHeight());
        // A vertical key line has no finite slope, so no rays are drawn and the line runs from the
        // anchor to the top or bottom edge, whichever side the second point is on.
        if (x1 == x2)
            g2d.drawLine(x1, y1, x2, (y1 > y2) ? rect.y : rect.y + rect.height);
        else {
            // For example, anchor (100,300), second point (150,275) and width 500 give slope -0.5
            // and extendedX2 500, so the key line ends at (600,50). A second point left of the
            // anchor makes extendedX2 -500, and the line extends leftwards.
            float slope = (float) (y2 - y1) / (x2 - x1);
            int extendedX2 = (x2 > x1 ? rect.width : -rect.width);
            x2 = x1 + extendedX2;
            g2d.drawLine(x1, y1, x2, y1 + Math.round(slope * extendedX2));

            // With a zero slope every ray would lie on the horizontal key line, so the rays are
            // skipped.
            if (slope != 0) {
                for (int i = 0; i < GANN_ANGLES.length; i++) {
                    // Continuing the example, factor 8 gives y3 = 300 + round(-0.5*8*500) = -1700,
                    // a steep ray that the clip trims.
                    int y3 = y1 + Math.round(slope * GANN_ANGLES[i] * (extendedX2));
                    g2d.drawLine(x1, y1, x2, y3);
                }
            }
        }

        // The tooltip shows the anchor as currently dragged, not as stored: its pixel position is
        // converted back to a time and a price.
        toolTipRows.clear();
        if (graph.isCurrentMode()) {
            // In current mode the date also carries hours and minutes.
            dateFormat = new SimpleDateFormat("dd/MM/yy '-' HH:mm");
        } else
            dateFormat = new SimpleDateFormat("dd/MM/yy");

        // This is the reverse of the x conversion above: pixels from the inner left edge, divided
        // by pixels per bar, plus the first visible bar index.
        double index = beginIndex + ((x1 - innerLeft) / graph.getDataModel().xFactor);
        long[] xData = graph.convertXArrayIndexToTime(new double[]{index});
        Date date = new Date(xData[0]);
        String d = dateFormat.format(date);

        double yValue = graph.getYValueForthePixel(y1, rect);
        String y = ChartUtils3.formatPriceField(yValue, rect.isInThousands()) + "";

        toolTipRows.add(new TooltipRow(Language.getString("DATE"), d));
        toolTipRows.add(new TooltipRow(Language.getString("GRAPH_TOOL_TIP_VALUE"), y));
    }

    /**
     * Paints the finished fan: the key line, each ray with its label at the point where it leaves
     * the inner plot area, the "1x1" label, and square handles on both stored points when the
     * study is selected.
     */
    public void drawOnGraphics(Graphics image, ChartConstants.ChartDrawMode drawMode, StockGraph graph) {
        double[] xIndices = graph.convertXArrayTimeToIndex(getXArray());
        double beginIndex = graph.getBeginIndex();
        int innerLeft = getInnerLeft(graph);
        int x1 = (int) Math.round((xIndices[0] - beginIndex) * graph.getDataModel().xFactor) + innerLeft;
        int x2 = (int) Math.round((xIndices[1] - beginIndex) * graph.getDataModel().xFactor) + innerLeft;
        int y1 = graph.getPixelFortheYValue(yArray[0], rect);
        int y2 = graph.getPixelFortheYValue(yArray[1], rect);

        Graphics2D g2d = (Graphics2D) image;
        g2d.setColor(getColor());
        g2d.setStroke(stroke);
        g2d.setClip(rect.x, rect.y + graph.getTitleHeight(), rect.width, rect.height - graph.getTitleHeight());
        boolean isObjSel = isSelected();
        if (x1 == x2)
            g2d.drawLine(x1, y1, x2, (y1 > y2) ? rect.y : rect.y + rect.height);
        else {
            float slope = (float) (y2 - y1) / (x2 - x1);
            int extendedX2 = (x2 > x1 ? rect.width : -rect.width);
            // endX is kept separate so that x2 still holds the second point for the selection
            // handle at the end.
            int endX = x1 + extendedX2;
            g2d.drawLine(x1, y1, endX, y1 + Math.round(slope * extendedX2));

            // Right, bottom and top pixel edges of the inner plot area, where the labels are
            // placed.
            int xInner = innerLeft + getInnerWidth(graph);
            int yInnerUnder = getInnerTop(graph) + getInnerHeight(graph);
            int yInnerOver = getInnerTop(graph);

            // These four values are the pixel slopes from the anchor to each corner of the inner
            // area. A ray leaves the area through a side edge if it is shallower than the corner
            // on its side, and through the top or bottom edge otherwise.
            float acuteTanUpAngle1 = (float) (yInnerOver - y1) / (xInner - x1);//rechtangle top , right
            float acuteTanDownAngle1 = (float) (yInnerUnder - y1) / (xInner - x1);//rechtangle under , right
            float acuteTanUpAngle2 = (float) (yInnerOver - y1) / (innerLeft - x1);//rechtangle top , left
            float acuteTanDownAngle2 = (float) (yInnerUnder - y1) / (innerLeft - x1);//rechtangle under , left

            if (slope != 0) {
                for (int i = 0; i < GANN_ANGLES.length; i++) {
                    int y3 = y1 + Math.round(slope * GANN_ANGLES[i] * (extendedX2));
                    String num = ANGLE_STRINGS[i];
                    g2d.setColor(getColor());
                    g2d.setFont(new DFNFont("Arial", Font.ITALIC, 11));

                    // The ray's slope with upward taken as positive, which is the sign the corner
                    // tests use.
                    float acuteTanSelectedAngle = (-slope * GANN_ANGLES[i]);
                    // The two branches differ only in the right-edge inset for rising fans: 18
                    // pixels for the shallow rays at indices 4 to 7 and 20 pixels for the steep
                    // rays at indices 0 to 3.
                    if (i > 3) {
                        // A positive -slope means the fan opens up and to the right when y1 > y2,
                        // and down and to the left otherwise. toDegrees and atan are both
                        // increasing, so each corner test below is a plain comparison of the two
                        // slopes.
                        if ((Math.toDegrees(Math.atan(-slope))) < 90 && (Math.toDegrees(Math.atan(-slope))) > 0) { //when actute angle of the study's line is in b/w 0 to 90 degree
                            if (y1 > y2) {
                                // Worked case: anchor (100,300), xInner 500, top 50, so the corner
                                // slope is 250/400 = 0.625. A ray slope of 0.5 labels the right
                                // edge at y = 300 - 400*0.5 = 100, and slope 1.0 labels the top
                                // edge at x = 100 + 250/1 = 350, 5 pixels below the top.
                                if (Math.toDegrees(acuteTanSelectedAngle) < Math.toDegrees(-acuteTanUpAngle1)) {
                                    g2d.drawString(num, xInner - 18, y1 - (int) ((xInner - x1) * acuteTanSelectedAngle));
                                } else {
                                    g2d.drawString(num, (int) ((-(yInnerOver - y1) / acuteTanSelectedAngle)) + x1, yInnerOver + 5);
                                }
                            } else {
                                if (Math.toDegrees(acuteTanSelectedAngle) < Math.toDegrees(-acuteTanDownAngle2)) {
                                    g2d.drawString(num, innerLeft, (y1 + (int) ((-(innerLeft - x1)) * acuteTanSelectedAngle)));
                                } else {
                                    g2d.drawString(num, (int) ((-(yInnerUnder - y1) / acuteTanSelectedAngle)) + x1, yInnerUnder - 3);
                                }
                            }
                        } else if ((Math.toDegrees(Math.atan(-slope))) < 0 && (Math.toDegrees(Math.atan(-slope))) > -90) { //when actute angle of the study's line is in b/w 0 to -90 degree
                            // When -slope is negative, the fan opens up and to the left if x2 <
                            // x1, checked against the top-left corner, and otherwise down and to
                            // the right, checked against the bottom-right corner.
                            if (x2 < x1) {
                                if (Math.toDegrees(Math.atan(acuteTanSelectedAngle)) < Math.toDegrees(Math.atan(-acuteTanUpAngle2))) {
                                    g2d.drawString(num, (x1 + (int) ((-(yInnerOver - y1) / acuteTanSelectedAngle))), yInnerOver + 5);
                                } else {
                                    g2d.drawString(num, innerLeft, (y1 - (int) ((innerLeft - x1) * acuteTanSelectedAngle)));
                                }
                            } else {
                                if (Math.toDegrees(Math.atan(acuteTanSelectedAngle)) < Math.toDegrees(Math.atan(-acuteTanDownAngle1))) {
                                    g2d.drawString(num, (x1 + (int) ((-(yInnerUnder - y1) / acuteTanSelectedAngle))), yInnerUnder - 3);
                                } else {
                                    g2d.drawString(num, xInner - 20, y1 + (int) ((-(xInner - x1)) * acuteTanSelectedAngle));
                                }
                            }

                        }
                    } else {
                        if ((Math.toDegrees(Math.atan(-slope))) < 90 && (Math.toDegrees(Math.atan(-slope))) > 0) { //when actute angle of the study's line is in b/w 0 to 90 degree
                            if (y1 > y2) {
                                if (Math.toDegrees(acuteTanSelectedAngle) < Math.toDegrees(-acuteTanUpAngle1)) {
                                    g2d.drawString(num, xInner - 20, y1 - (int) (((xInner - x1)) * acuteTanSelectedAngle));
                                } else {
                                    g2d.drawString(num, (int) ((-(yInnerOver - y1) / acuteTanSelectedAngle)) + x1, yInnerOver + 5);
                                }
                            } else {
                                if (Math.toDegrees(acuteTanSelectedAngle) < Math.toDegrees(-acuteTanDownAngle2)) {
                                    g2d.drawString(num, innerLeft, (y1 + (int) ((-(innerLeft - x1)) * acuteTanSelectedAngle)));
                                } else {
                                    g2d.drawString(num, (int) ((-(yInnerUnder - y1) / acuteTanSelectedAngle)) + x1, yInnerUnder - 3);
                                }
                            }
                        } else if ((Math.toDegrees(Math.atan(-slope))) < 0 && (Math.toDegrees(Math.atan(-slope))) > -90) { //when actute angle of the study's line is in b/w 0 to -90 degree
                            if (x2 < x1) {
                                if (Math.toDegrees(Math.atan(acuteTanSelectedAngle)) < Math.toDegrees(Math.atan(-acuteTanUpAngle2))) {
                                    g2d.drawString(num, (x1 + (int) ((-(yInnerOver - y1) / acuteTanSelectedAngle))), yInnerOver + 5);
                                } else {
                                    g2d.drawString(num, innerLeft, (y1 - (int) ((innerLeft - x1) * acuteTanSelectedAngle)));
                                }
                            } else {
                                if (Math.toDegrees(Math.atan(acuteTanSelectedAngle)) < Math.toDegrees(Math.atan(-acuteTanDownAngle1))) {
                                    g2d.drawString(num, (x1 + (int) ((-(yInnerUnder - y1) / acuteTanSelectedAngle))), yInnerUnder - 3);
                                } else {
                                    g2d.drawString(num, xInner - 20, y1 + (int) ((-(xInner - x1)) * acuteTanSelectedAngle));
                                }
                            }
                        }
                    }
                    // The colour is set again before each ray, so the label and the ray share the
                    // study colour.
                    g2d.setColor(getColor());
                    g2d.drawLine(x1, y1, endX, y3);
                }

                // The key line's label is placed by the same edge rules, using -slope as the ray
                // slope.
                if ((Math.toDegrees(Math.atan(-slope))) < 90 && (Math.toDegrees(Math.atan(-slope))) > 0) { //when actute angle of the study's line is in b/w 0 to 90 degree
                    if (y1 > y2) {
                        if (Math.toDegrees(-slope) < Math.toDegrees(-acuteTanUpAngle1)) {
                            g2d.drawString(keyLineString, xInner - 18, (y1 - (int) ((xInner - x1) * (-slope))));
                        } else {
                            g2d.drawString(keyLineString, (int) ((-(yInnerOver - y1) / (-slope))) + x1, yInnerOver + 5);
                        }
                    } else {
                        if (Math.toDegrees(-slope) < Math.toDegrees(-acuteTanDownAngle2)) {
                            g2d.drawString(keyLineString, innerLeft, (y1 + (int) ((-(innerLeft - x1)) * (-slope))));
                        } else {
                            g2d.drawString(keyLineString, (int) ((-(yInnerUnder - y1) / (-slope))) + x1, yInnerUnder - 3);
                        }
                    }
                } else if ((Math.toDegrees(Math.atan(-slope))) < 0 && (Math.toDegrees(Math.atan(-slope))) > -90) {//when actute angle of the study's line is in b/w 0 to -90 degree
                    if (x2 < x1) {
                        if (Math.toDegrees(Math.atan(-slope)) < Math.toDegrees(Math.atan(-acuteTanUpAngle2))) {
                            g2d.drawString(keyLineString, (x1 + (int) ((-(yInnerOver - y1) / (-slope)))), yInnerOver + 5);
                        } else {
                            g2d.drawString(keyLineString, innerLeft, (y1 - (int) ((innerLeft - x1) * (-slope))));

                        }
                    } else {
                        if (Math.toDegrees(Math.atan(-slope)) < Math.toDegrees(Math.atan(-acuteTanDownAngle1))) {
                            g2d.drawString(keyLineString, (x1 + (int) ((-(yInnerUnder - y1) / (-slope)))), yInnerUnder - 3);
                        } else {
                            g2d.drawString(keyLineString, xInner - 20, y1 + (int) ((-(xInner - x1)) * (-slope)));
                        }
                    }
                }
            }

        }

        // The handles are filled in the current colour, which is the study colour, and outlined in
        // black. They mark the stored points, not the extended line ends.
        if (isObjSel) {
            g2d.fillRect(x1 - 3, y1 - 3, 6, 6);
            g2d.fillRect(x2 - 3, y2 - 3, 6, 6);

            g2d.setColor(Color.BLACK);
            g2d.drawRect(x1 - 3, y1 - 3, 6, 6);
            g2d.drawRect(x2 - 3, y2 - 3, 6, 6);
        }
    }

    /**
     * Returns true when (x,y) is inside rect and near the segment between the points, the extended
     * key line, or any ray. Pixel positions are derived exactly as in drawOnGraphics, so the hit
     * area matches what is drawn.
     */
    public boolean isCursorOnObject(int x, int y, boolean second, StockGraph graph) {
        if (!rect.contains(x, y)) return false;
        double[] xIndices = graph.convertXArrayTimeToIndex(getXArray());
        double beginIndex = graph.getBeginIndex();
        int innerLeft = getInnerLeft(graph);
        int x1 = (int) Math.round((xIndices[0] - beginIndex) * graph.getDataModel().xFactor) + innerLeft;
        int x2 = (int) Math.round((xIndices[1] - beginIndex) * graph.getDataModel().xFactor) + innerLeft;
        int y1 = graph.getPixelFortheYValue(yArray[0], rect);
        int y2 = graph.getPixelFortheYValue(yArray[1], rect);

        // A hit on the segment between the two points marks the whole fan as moving, but only when
        // no point index is already set. Hits on the extended lines below return true without
        // changing any state here.
        if (hitTestSegment(x1, y1, x2, y2, x, y, second)) {
            if (objectMoving == false && movingPtIndex == 0) objectMoving = true;
            return true;
        }

        if (rect.contains(x, y)) {
            if (x1 == x2) {
                if (hitTestLineBody(x1, y1, x2, (y1 > y2) ? rect.y : rect.y + rect.height, x, y, second))
                    return true;
            } else {
                float slope = (float) (y2 - y1) / (x2 - x1);
                int extendedX2 = (x2 > x1 ? rect.width : -rect.width);
                x2 = x1 + extendedX2;
                if (hitTestLineBody(x1, y1, x2, y1 + Math.round(slope * extendedX2), x, y, second))
                    return true;
                // A horizontal key line has no rays, as in drawing, so no further test is needed.
                if (slope == 0) return false;
                for (int i = 0; i < GANN_ANGLES.length; i++) {
                    int y3 = y1 + Math.round(slope * GANN_ANGLES[i] * (extendedX2));
                    if (hitTestLineBody(x1, y1, x2, y3, x, y, second))
                        return true;
                }
            }
        }
        return false;
    }

    @Override
    protected String getDescription(StockGraph graph) {
        // This study provides no description text.
        return null;
    }

    /**
     * rect must be a ChartPanel at run time, or the cast throws ClassCastException.
     */
    public GannFanStudy(long[] xArray, double[] yArray, ChartSeries series, Rectangle rect) {
        super(xArray, yArray, series, (ChartPanel) rect);
        setObjectType(LineStudyID.GANN_FAN);
        this.drawingOnBackground = false;

    }

    public String getShortName() {
        return Language.getString("OBJECT_GANN_FAN");
    }

    /**
     * Builds "time or date, anchor price, price change x range". For example, yArray {10.5, 12.0}
     * with priceRange null gives "..., 10.50000, 1.50000 x 0".
     */
    protected String formatSummary(boolean isIntraday) {
        SimpleDateFormat dateFormat;
        if (isIntraday)
            dateFormat = new SimpleDateFormat("HH:mm");
        else
            dateFormat = new SimpleDateFormat("dd/MM/yy");
        DecimalFormat df = new DecimalFormat("###,###0");
        DecimalFormat df2 = new DecimalFormat("###,##0.00000");
        Date date = new Date(xArray[0]);
        String price = df2.format(yArray[0]);
        String pbRange = df.format(priceRange == null ? 0 : priceRange[1] - priceRange[0]);
        // The value labelled as the slope is the raw price difference between the two points, not
        // divided by time.
        String slope = df2.format(yArray[1] - yArray[0]);

        return dateFormat.format(date) + ", " + price + ", " + slope + " x " + pbRange;
    }

    /**
     * Criteria for inclusion
     * 1- The rectangle contains the 1st point
     * 2- The rectangle contains the second point
     * 3- The line joining the pair points has an intersection on the line defined by
     * the rectangle
     * <p/>
     * The line given by the two points which is described as follows
     * y = mx + constant, ie y = mx + C
     * <p/>
     * m is the slope (y2-y1)/(x2-x1)
     * C can be derived from any point on this line
     * C = y - mx
     */
    public boolean isInsideTheRectangle(Rectangle rect, StockGraph chart) {
        // Pixels here come from the chart's row and index conversions, not from this study's rect,
        // so they are in the coordinates of the given selection rectangle.
        int graphRow = chart.getIndexOfTheRect(chart.panels, getRect());

        int y1 = chart.getPixelFortheYValue(yArray[0], graphRow);
        int x1 = chart.getPixelForTheIndexEx(chart.convertXArrayTimeToIndex(new long[]{xArray[0]})[0]);

        int y2 = chart.getPixelFortheYValue(yArray[1], graphRow);
        int x2 = chart.getPixelForTheIndexEx(chart.convertXArrayTimeToIndex(new long[]{xArray[1]})[0]);

        // need not check for point equality

        // first check whether any point lies within the rectangle
        if (rect.contains(x1, y1))
            return true;

        if (rect.contains(x2, y2))
            return true;

        // This uses the infinite line through both points. With points (0,0) and (10,10), m = 1
        // and c = 0, so a rectangle at x 20 to 30 and y 15 to 25 matches at (20,20), even though
        // it lies past the second point.
        double m = ((double) (y2 - y1)) / ((double) (x2 - x1));
        double c = y1 - m * x1;

        // now calculate the y values of the intersection of this line with the rect boundary lines
        double yValue = m * rect.x + c;
        // The comparisons are strict, so a crossing exactly on a corner or an edge end does not
        // count.
        if ((yValue > rect.y) && (yValue < rect.y + rect.height))
            return true;

        yValue = m * (rect.x + rect.width) + c;
        if ((yValue > rect.y) && (yValue < rect.y + rect.height))
            return true;

        // The top and bottom edges are tested by solving the line for x at each edge's y.
        double xValue = (rect.y - c) / m;
        if ((xValue > rect.x) && (xValue < rect.x + rect.width))
            return true;

        xValue = (rect.y + rect.height - c) / m;
        if ((xValue > rect.x) && (xValue < rect.x + rect.width))
            return true;

        return false;
    }

    /**
     * Returns the live list that drawDragImage rewrites, not a copy.
     */
    public ArrayList<TooltipRow> getToolTipRows() {
        return toolTipRows;
    }

    /**
     * A fixed key string, unlike getShortName, which is looked up through Language.
     */
    public String getDefaultName() {
        return "GannFanDefault";
    }

}
