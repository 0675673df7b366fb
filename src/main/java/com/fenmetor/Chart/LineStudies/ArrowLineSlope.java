/*
 * Draws and edits a two-point trend line study that ends in a filled triangular arrow head, with
 * optional extension toward the panel edges and optional bar-count, net-change and percentage
 * labels. Points are stored as times in the x array and values in the y array; each paint, drag or
 * hit test converts them to fractional bar indexes and then to pixels through StockGraph.
 * drawOnGraphics and drawDragImage both store the line direction in the angle field, and the three
 * label-placement helpers read that field, so drawOnGraphics sets it before placing labels.
 * drawOnGraphics also rebuilds the tooltip rows returned by getToolTipRows. Option flags
 * round-trip through seven "key:value" strings in the layout data.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.LineStudyData;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.TooltipRow;
import com.fenmetor.pro.chart.ChartConstants.ChartDrawMode;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;
import com.fenmetor.pro.chart.ChartConstants.PenStyle;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Trend line with an arrow head at its end point. The line can be extended to the left or right,
 * and can show labels for the bar count, the net change and the percentage change.
 */
public class ArrowLineSlope extends LineStudy implements LineStudyOptions, AlarmCapable {
    /**
     * Applies a drag delta to the stored points. Both points shift when the whole object is
     * moving; otherwise only the point picked by movingPtIndex moves (0 is the start, any other
     * value the end). Each moved pixel becomes old pixel minus (x - prevX), so with x 110 and
     * prevX 100 the point shifts 10 pixels left. The pixels are then turned back into index and
     * value space by getActualPoint2D.
     */
    @Override
    public void setNewBounds(StockGraph graph, float x, float y, float prevX, float prevY) {
        double[] indexArray = graph.convertXArrayTimeToIndex(this.getXArray());
        double[] yValues = this.getYArray();
        int deltaX = (int)(x - prevX);
        int deltaY = (int)(y - prevY);
        // Every y conversion below uses the panel index of this study's rect, so values map
        // through that panel's scale.
        int panelIndex = graph.getIndexOfTheRect(graph.panels, this.getRect());
        // Refreshes the cached moving-point index before it decides which end moves.
        this.movingPtIndex = this.getMovingPtIndex();
        Point2D.Double startPoint;
        Point2D.Double endPoint;
        // Pixels come from the stored points, so the new bounds depend only on the stored state
        // and this one delta.
        int startX = graph.getPixelForTheIndexEx(indexArray[0]);
        int endX = graph.getPixelForTheIndexEx(indexArray[1]);
        int startY = graph.getPixelFortheYValue(yValues[0], panelIndex);
        int endY = graph.getPixelFortheYValue(yValues[1], panelIndex);
        if (this.isObjectMoving()) {
            startPoint = graph.getActualPoint2D(new Point(startX - deltaX, startY - deltaY), panelIndex);
            endPoint = graph.getActualPoint2D(new Point(endX - deltaX, endY - deltaY), panelIndex);
        } else if (this.movingPtIndex == 0) {
            startPoint = graph.getActualPoint2D(new Point(startX - deltaX, startY - deltaY), panelIndex);
            endPoint = graph.getActualPoint2D(new Point(endX, endY), panelIndex);
        } else {
            startPoint = graph.getActualPoint2D(new Point(startX, startY), panelIndex);
            endPoint = graph.getActualPoint2D(new Point(endX - deltaX, endY - deltaY), panelIndex);
        }

        // The x values here are bar indexes; converting them back to times keeps the stored x
        // array in the time units that the rest of the class reads.
        double[] newXs = new double[]{startPoint.x, endPoint.x};
        double[] newYs = new double[]{startPoint.y, endPoint.y};
        this.setXArray(graph.convertXArrayIndexToTime(newXs));
        this.setYArray(newYs);
    }

    /**
     * When set, the drawn line and its hit area run past the start point to a panel edge on the
     * start side.
     */
    private boolean extendedLeft;
    /**
     * When set, the drawn line and its hit area run past the end point to a panel edge on the end
     * side.
     */
    private boolean extendedRight;
    /**
     * The alarm message is written to the layout only while the alarm is enabled.
     */
    private boolean alarmEnabled;
    /**
     * Label switches that drawOnGraphics reads when it paints the bar-count, net-change and
     * percentage-change texts.
     */
    private boolean barCount;
    private boolean netChange;
    private boolean percentageChange;
    private boolean timeSpan;
    private String alarmMessage;
    /**
     * Line direction in degrees, set by drawOnGraphics and drawDragImage; it stays -1 until the
     * first paint, and -1 falls into the last branch of each label-placement helper.
     */
    private double angle = -1.0D;
    /**
     * Formats net change, percentage and angle text with two fixed fractional digits, per its
     * pattern.
     */
    DfnDecimalFormat decimalFormat = new DfnDecimalFormat("#############.00");
    /**
     * Rebuilt on every drawOnGraphics call and returned by reference from getToolTipRows.
     */
    private ArrayList<TooltipRow> toolTipRows = new ArrayList();
    /**
     * Replaced on every paint, according to whether the graph is in current mode.
     */
    SimpleDateFormat dateFormat = null;
    /**
     * Arrow head size in pixels: the base sits 15 pixels back along the line and spreads 5 pixels
     * to each side; the drawing code repeats these values as literals.
     */
    private final int arrowLength = 15;
    final int arrowWidth = 5;

    /**
     * Leaves the alarm message null, unlike the four-argument constructor.
     */
    public ArrowLineSlope() {
        this.setObjectType(LineStudyID.ARROW_LINE_SLOPE);
    }

    /**
     * Builds the study from stored times and values, with the localized popup text as the default
     * alarm message.
     */
    public ArrowLineSlope(long[] xArray, double[] yArray, ChartSeries series, ChartPanel panel) {
        super(xArray, yArray, series, panel);
        this.setObjectType(LineStudyID.ARROW_LINE_SLOPE);
        this.alarmMessage = Language.getString("TREND_LINE_POPUP_MSG");
    }

    /**
     * Always copies the base-class state; the option flags and alarm settings are copied only when
     * the source is also an ArrowLineSlope.
     */
    @Override
    public void assignValuesFrom(LineStudy other) {
        super.assignValuesFrom(other);
        if (other instanceof ArrowLineSlope) {
            this.extendedLeft = ((ArrowLineSlope)other).extendedLeft;
            this.extendedRight = ((ArrowLineSlope)other).extendedRight;
            this.percentageChange = ((ArrowLineSlope)other).percentageChange;
            this.barCount = ((ArrowLineSlope)other).barCount;
            this.timeSpan = ((ArrowLineSlope)other).timeSpan;
            this.netChange = ((ArrowLineSlope)other).netChange;
            this.alarmEnabled = ((ArrowLineSlope)other).alarmEnabled;
            this.alarmMessage = ((ArrowLineSlope)other).alarmMessage;
        }

    }

    /**
     * Paints a preview of the line and arrow head during a drag, offset by dx and dy pixels, and
     * records the resulting angle. When the whole object moves, both ends shift. Otherwise firstX
     * and firstY hold the dragged point, secondX and secondY hold the fixed one, and the start/end
     * order is restored from movingPtIndex. Unlike drawOnGraphics, it draws no labels or handles
     * and leaves the tooltip rows empty.
     */
    @Override
    public void drawDragImage(Graphics graphics, StockGraph graph, int dx, int dy) {
        Graphics2D g2 = (Graphics2D)graphics;
        // The clip leaves out the title strip, so the preview cannot paint over the panel title.
        g2.setClip(this.rect.x, this.rect.y + graph.getTitleHeight(), this.rect.width, this.rect.height - graph.getTitleHeight());
        // Inner plot area inside the title and clearances; its right edge is the far end when the
        // line is extended.
        int innerHeight = this.rect.height - graph.getTitleHeight() - 2 * this.rect.getClearance();
        int innerTop = this.rect.y + graph.getTitleHeight() + this.rect.getClearance();
        int innerLeft = this.rect.x + graph.getXClearance();
        int innerWidth = this.rect.width - 2 * graph.getXClearance();
        int firstX;
        int secondX;
        int firstY;
        int secondY;
        double[] indexArray;
        if (this.objectMoving) {
            indexArray = graph.convertXArrayTimeToIndex(this.getXArray());
            firstX = graph.getPixelForTheIndexEx(indexArray[0]);
            secondX = graph.getPixelForTheIndexEx(indexArray[1]);
            firstY = graph.getPixelFortheYValue(super.yArray[0], this.getRect());
            secondY = graph.getPixelFortheYValue(super.yArray[1], this.getRect());
            firstX -= dx;
            secondX -= dx;
            firstY -= dy;
            secondY -= dy;
        } else {
            // the first point is the one being dragged, the second one stays fixed
            indexArray = graph.convertXArrayTimeToIndex(this.getXArray());
            firstX = graph.getPixelForTheIndexEx(indexArray[this.movingPtIndex]) - dx;
            secondX = graph.getPixelForTheIndexEx(indexArray[1 - this.movingPtIndex]);
            firstY = graph.getPixelFortheYValue(super.yArray[this.movingPtIndex], this.getRect()) - dy;
            secondY = graph.getPixelFortheYValue(super.yArray[1 - this.movingPtIndex], this.getRect());
        }

        // Maps the dragged/fixed pair back to start/end order: with movingPtIndex 1 the dragged
        // point is the end, so startX takes the fixed secondX.
        int startX = this.movingPtIndex == 0 ? firstX : secondX;
        int endX = this.movingPtIndex == 0 ? secondX : firstX;
        int startY = this.movingPtIndex == 0 ? firstY : secondY;
        int endY = this.movingPtIndex == 0 ? secondY : firstY;
        // Left extension. With a non-zero slope and the start left of the end, the start moves to
        // x 0 at the y-intercept; e.g. start (100,200) and end (200,100) give slope -1, intercept
        // 300 and a new start (0,300). With the start right of the end, it moves to the right
        // inner edge instead. A horizontal line keeps its y and moves to 0 or the panel's right
        // edge, and for a vertical line only endY changes.
        if (this.extendedLeft) {
            float slope = (float)(endY - startY) / (float)(endX - startX);
            float intercept = (float)startY - slope * (float)startX;
            if (firstX == secondX) {
                endY = innerTop - innerHeight;
            } else if (slope != 0.0F) {
                if (startX < endX) {
                    startY = (int)intercept;
                    int crossX = (int)(((float)endY - intercept) / slope);
                    startX = 0;
                } else {
                    startX = innerLeft + innerWidth;
                    startY = (int)(slope * (float)startX + intercept);
                }
            } else {
                startY = endY;
                startX = startX < endX ? 0 : this.rect.x + this.rect.width;
            }
        }

        // Right extension mirrors the left case but starts from the already-extended start values.
        // E.g. start (0,300), end (200,100) and inner right edge 500 give slope -1, intercept 300
        // and a new end (500,-200).
        if (this.extendedRight) {
            float slope = (float)(endY - startY) / (float)(endX - startX);
            float intercept = (float)startY - slope * (float)startX;
            if (firstX == secondX) {
                endY = innerTop - innerHeight;
            } else if (slope != 0.0F) {
                if (startX > endX) {
                    endY = (int)intercept;
                    endX = 0;
                } else {
                    endX = innerLeft + innerWidth;
                    endY = (int)(slope * (float)endX + intercept);
                }
            } else {
                endY = startY;
                endX = startX < endX ? this.rect.x + this.rect.width : 0;
            }
        }

        // The line may be extended, but the arrow head below is placed at an unextended stored
        // point.
        g2.drawLine(startX, startY, endX, endY);
        // Screen y grows downward, so the pixel slope is negated to get a conventional angle. atan
        // only returns -90 to 90 degrees, so the branch below decides on which side of the tip the
        // base goes.
        double lineAngle = Math.atan(-(double)(secondY - firstY) / (secondX - firstX));
        int[] xs = new int[]{firstX, secondX};
        int[] ys = new int[]{firstY, secondY};
        // Offsets perpendicular to the line, so the two base corners sit about 5 pixels either
        // side of the base point.
        int halfWidthX = (int)(5.0D * Math.sin(lineAngle));
        int halfWidthY = (int)(5.0D * Math.cos(lineAngle));
        int baseX;
        int baseY;
        // The tip is xs[1 - movingPtIndex], which is the line's end point when a single point is
        // dragged. When the tip is right of or level with the other point, the base steps back to
        // the left; otherwise it steps forward to the right. E.g. at 45 degrees the base is 10
        // pixels left of and 10 below the tip, because 15 times cos or sin of 45 degrees truncates
        // to 10.
        if (xs[1 - this.movingPtIndex] >= xs[this.movingPtIndex]) {
            baseX = xs[1 - this.movingPtIndex] - (int)(15.0D * Math.cos(lineAngle));
            baseY = ys[1 - this.movingPtIndex] + (int)(15.0D * Math.sin(lineAngle));
            g2.fillPolygon(new int[]{xs[1 - this.movingPtIndex], baseX + halfWidthX, baseX - halfWidthX}, new int[]{ys[1 - this.movingPtIndex], baseY + halfWidthY, baseY - halfWidthY}, 3);
            g2.setColor(Color.black);
        } else {
            baseX = xs[1 - this.movingPtIndex] + (int)(15.0D * Math.cos(lineAngle));
            baseY = ys[1 - this.movingPtIndex] - (int)(15.0D * Math.sin(lineAngle));
            g2.fillPolygon(new int[]{xs[1 - this.movingPtIndex], baseX + halfWidthX, baseX - halfWidthX}, new int[]{ys[1 - this.movingPtIndex], baseY + halfWidthY, baseY - halfWidthY}, 3);
            g2.setColor(Color.black);
        }

        // Drag previews carry no tooltip rows.
        this.toolTipRows.clear();

        if (0 != 0) {
            this.dateFormat = new SimpleDateFormat("dd/MM/yy \'-\' HH:mm");
        } else {
            this.dateFormat = new SimpleDateFormat("dd/MM/yy");
        }

        double offset = 0.0D;
        // Turns the atan result into a 0 to 360 degree direction from the first point to the
        // second. E.g. first (0,10) and second (10,20) give atan(-1) = -45 degrees, and the last
        // branch turns that into 315. Pixels with equal x or equal y match no branch and keep the
        // raw atan value.
        double angleDegrees = Math.atan(-(double)(secondY - firstY) / (secondX - firstX));
        if (firstY > secondY && firstX < secondX) {
            angleDegrees = Math.toDegrees(angleDegrees);
        } else if (firstY > secondY && firstX > secondX) {
            angleDegrees = 180.0D + Math.toDegrees(angleDegrees);
        } else if (firstY < secondY && firstX > secondX) {
            angleDegrees = 180.0D + Math.toDegrees(angleDegrees);
        } else if (firstY < secondY && firstX < secondX) {
            angleDegrees = 360.0D + Math.toDegrees(angleDegrees);
        }

        // Stored so that getAngle reports the preview direction while dragging.
        this.angle = angleDegrees;
    }

    /**
     * Paints the line (extended if set), the arrow head at the second stored point, the enabled
     * labels, and selection handles when the study is selected and not printing. It then computes
     * change, percentage, dates and prices and refills the tooltip rows.
     */
    @Override
    public void drawOnGraphics(Graphics graphics, ChartDrawMode mode, StockGraph graph) {
        // Handles are left out in print mode even for a selected study.
        boolean selected = this.isSelected() && mode != ChartDrawMode.PRINT;

        // Stored times become fractional bar indexes for pixel mapping; element 0 of each array is
        // the start point and element 1 the end point.
        double[] indexArray = graph.convertXArrayTimeToIndex(super.xArray);

        int innerHeight = this.getInnerHeight(graph);
        int innerTop = this.getInnerTop(graph);
        int innerWidth = this.getInnerWidth(graph);
        Graphics2D g2 = (Graphics2D)graphics;
        g2.setColor(this.getColor());
        g2.setStroke(this.stroke);
        g2.setClip(this.rect.x, this.rect.y + graph.getTitleHeight(), this.rect.width, this.rect.height - graph.getTitleHeight());
        g2.setFont(Theme.getSharedInstance().getDefaultFont());
        int x1 = graph.getPixelForTheIndexEx(indexArray[0]);
        int x2 = graph.getPixelForTheIndexEx(indexArray[1]);
        int y1 = graph.getPixelFortheYValue(super.yArray[0], this.getRect());
        int y2 = graph.getPixelFortheYValue(super.yArray[1], this.getRect());

        int innerLeft = this.rect.x + graph.getXClearance();
        int startX = x1;
        int endX = x2;
        int startY = y1;
        int endY = y2;
        // Same extension rules as drawDragImage, except that both extensions derive their slope
        // from the raw pixels x1..y2, so the left extension does not feed into the right one.
        if (this.extendedLeft) {
            float slope = (float)(y2 - y1) / (float)(x2 - x1);
            float intercept = (float)y1 - slope * (float)x1;
            if (x1 == x2) {
                endY = innerTop - innerHeight;
            } else if (slope != 0.0F) {
                if (x1 < x2) {
                    startY = (int)intercept;
                    int crossX = (int)(((float)endY - intercept) / slope);
                    startX = 0;
                } else {
                    startX = innerLeft + innerWidth;
                    startY = (int)(slope * (float)startX + intercept);
                }
            } else {
                startY = endY;
                startX = x1 < x2 ? 0 : this.rect.x + this.rect.width;
            }
        }

        if (this.extendedRight) {
            float slope = (float)(y2 - y1) / (float)(x2 - x1);
            float intercept = (float)y1 - slope * (float)x1;
            if (x1 == x2) {
                endY = innerTop - innerHeight;
            } else if (slope != 0.0F) {
                if (x1 > x2) {
                    endY = (int)intercept;
                    endX = 0;
                } else {
                    endX = innerLeft + innerWidth;
                    endY = (int)(slope * (float)endX + intercept);
                }
            } else {
                endY = startY;
                endX = x1 < x2 ? this.rect.x + this.rect.width : 0;
            }
        }

        g2.drawLine(startX, startY, endX, endY);
        // The arrow head tip is always (x2, y2), the second stored point, even when the drawn line
        // runs past it.
        double lineAngle = Math.atan(-(double)(y2 - y1) / (x2 - x1));
        int halfWidthX = (int)(5.0D * Math.sin(lineAngle));
        int halfWidthY = (int)(5.0D * Math.cos(lineAngle));
        // When the tip is right of or level with the start, the base goes 15 pixels back toward
        // the left. Otherwise the cos and sin terms flip sign, because atan gives the same angle
        // for opposite directions.
        if (x2 >= x1) {
            int baseX = x2 - (int)(15.0D * Math.cos(lineAngle));
            int baseY = y2 + (int)(15.0D * Math.sin(lineAngle));
            int leftX = baseX + halfWidthX;
            int leftY = baseY + halfWidthY;
            int rightX = baseX - halfWidthX;
            int rightY = baseY - halfWidthY;
            int[] polygonX = new int[]{x2, leftX, rightX};
            int[] polygonY = new int[]{y2, leftY, rightY};
            g2.fillPolygon(polygonX, polygonY, 3);
            // The outline is drawn after the fill so the triangle edges also use the current
            // stroke.
            g2.drawPolygon(polygonX, polygonY, 3);
        } else {
            int baseX = x2 + (int)(15.0D * Math.cos(lineAngle));
            int baseY = y2 - (int)(15.0D * Math.sin(lineAngle));
            int leftX = baseX + halfWidthX;
            int leftY = baseY + halfWidthY;
            int rightX = baseX - halfWidthX;
            int rightY = baseY - halfWidthY;
            int[] polygonX = new int[]{x2, leftX, rightX};
            int[] polygonY = new int[]{y2, leftY, rightY};
            g2.fillPolygon(polygonX, polygonY, 3);
            g2.drawPolygon(polygonX, polygonY, 3);
        }

        double offset = 0.0D;
        // Measured on the drawn endpoints, which may be extended, with the same 0 to 360 quadrant
        // mapping as drawDragImage. E.g. start (100,200) and end (200,100) give atan(1), which is
        // 45 degrees.
        double angleDegrees = Math.atan(-(double)(endY - startY) / (endX - startX));
        if (startY > endY && startX < endX) {
            angleDegrees = Math.toDegrees(angleDegrees);
        } else if (startY > endY && startX > endX) {
            angleDegrees = 180.0D + Math.toDegrees(angleDegrees);
        } else if (startY < endY && startX > endX) {
            angleDegrees = 180.0D + Math.toDegrees(angleDegrees);
        } else if (startY < endY && startX < endX) {
            angleDegrees = 360.0D + Math.toDegrees(angleDegrees);
        }

        // Must be set before the three label helpers below, because they choose their offsets from
        // it.
        this.angle = angleDegrees;
        // Label anchors sit near the midpoint of the drawn line, stacked 10 pixels apart in this
        // order: bar count, net change, percentage.
        Point barCountPoint = this.barCountLabelPoint(new Point(startX, startY), new Point(endX, endY));
        Point netChangePoint = this.netChangeLabelPoint(new Point(startX, startY), new Point(endX, endY));
        Point percentagePoint = this.percentageLabelPoint(new Point(startX, startY), new Point(endX, endY));
        if (this.barCount) {
            // The bar count is the rounded index distance, shown without its sign; e.g. indexes
            // 4.6 and 10.0 give round(5.4) = 5.
            int bars = (int)Math.round(indexArray[1] - indexArray[0]);
            int labelX = (startX + endX) / 2 + 10;
            int labelY = (startY + endY) / 2;
            g2.drawString(Math.abs(bars) + Language.getString("GRAPH_TRENDS_BAR_COUNT"), barCountPoint.x, barCountPoint.y);
        }

        if (this.netChange) {
            // Net change uses the stored values, not pixels, and gets an explicit plus sign only
            // when it is positive.
            double change = super.yArray[1] - super.yArray[0];
            String text = this.decimalFormat.format(change);
            if (change > 0.0D) {
                text = "+" + text;
            }

            int labelX = (startX + endX) / 2 + 10;
            int labelY = (startY + endY) / 2 + 10;
            g2.drawString(text, netChangePoint.x, netChangePoint.y);

        }

        if (this.percentageChange) {
            // The percentage is relative to the start value and stays 0 when the start value is 0;
            // e.g. 50 to 55 gives +10.00%.
            double change = super.yArray[1] - super.yArray[0];
            double percentage = 0.0D;
            if (super.yArray[0] != 0.0D) {
                percentage = change * 100.0D / super.yArray[0];
            }

            String text = this.decimalFormat.format(percentage);
            if (percentage > 0.0D) {
                text = "+" + text;
            }

            int labelX = (startX + endX) / 2 + 10;
            int labelY = (startY + endY) / 2 + 20;
            g2.drawString(text + "%", percentagePoint.x, percentagePoint.y);
        }

        // Handles are 6x6 squares centred on the stored points, filled in the line colour and
        // outlined in black.
        if (selected) {
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            g2.setStroke(ChartUtils3.getBasicStroke(PenStyle.PEN_SOLID, 0.5F));
            g2.fillRect(x1 - 3, y1 - 3, 6, 6);
            g2.fillRect(x2 - 3, y2 - 3, 6, 6);
            g2.setColor(Color.BLACK);
            g2.drawRect(x1 - 3, y1 - 3, 6, 6);
            g2.drawRect(x2 - 3, y2 - 3, 6, 6);
        }

        // Tooltip values are computed whether or not the matching labels are enabled.
        this.toolTipRows.clear();
        double change = super.yArray[1] - super.yArray[0];
        double percentage = 0.0D;
        if (super.yArray[0] != 0.0D) {
            percentage = change * 100.0D / super.yArray[0];
        }

        String percentageText = this.decimalFormat.format(percentage) + "%";
        // Current mode shows the time of day as well as the date; other modes show dates only.
        if (graph.isCurrentMode()) {
            this.dateFormat = new SimpleDateFormat("dd/MM/yy \'-\' HH:mm");
        } else {
            this.dateFormat = new SimpleDateFormat("dd/MM/yy");
        }

        Date endDate = null;
        // Times pass through getModeAdjustedTime before they are formatted.
        Date startDate = new Date(graph.getModeAdjustedTime(super.xArray[0]));
        if (super.xArray.length > 1) {
            endDate = new Date(graph.getModeAdjustedTime(super.xArray[1]));
        }

        String startDateText = this.dateFormat.format(startDate);
        String endDateText = this.dateFormat.format(endDate);
        String startPriceText = ChartUtils3.formatPriceField(super.yArray[0], false);
        String endPriceText = ChartUtils3.formatPriceField(super.yArray[1], false);
        this.toolTipRows.add(new TooltipRow(Language.getString("TREND_BEGIN_DATE"), startDateText));
        this.toolTipRows.add(new TooltipRow(Language.getString("TREND_BEGIN_PRICE"), startPriceText));
        this.toolTipRows.add(new TooltipRow(Language.getString("TREND_END_DATE"), endDateText));
        this.toolTipRows.add(new TooltipRow(Language.getString("TREND_END_PRICE"), endPriceText));
        // The angle row shows the 0 to 360 value computed above. The bars row keeps the sign of
        // the index difference, unlike the bar-count label.
        this.toolTipRows.add(new TooltipRow(Language.getString("TREND_ANGLE"), String.valueOf(this.decimalFormat.format(angleDegrees))));
        this.toolTipRows.add(new TooltipRow(Language.getString("TREND_NET_CHANGE"), this.decimalFormat.format(super.yArray[1] - super.yArray[0])));
        this.toolTipRows.add(new TooltipRow(Language.getString("TREND_PCT_CHANGE"), percentageText));
        this.toolTipRows.add(new TooltipRow(Language.getString("TREND_BARS"), String.valueOf(Math.round(indexArray[1] - indexArray[0]))));
    }


    /**
     * Offsets the label from the line midpoint by angle. Angles in 0-45 or 180-225 put it below,
     * 300-360 or 120-180 above, and any other angle, including the -1 default, to the right. The
     * bands share 180, which takes the first branch. E.g. angle 30 with start (0,100) and end
     * (200,40) gives (104,85).
     */
    private final Point barCountLabelPoint(Point start, Point end) {
        Point labelPoint = new Point(0, 0);
        if (this.angle >= 0.0D && this.angle <= 45.0D || this.angle >= 180.0D && this.angle <= 225.0D) {
            labelPoint.x = (start.x + end.x) / 2 + 4;
            labelPoint.y = (start.y + end.y) / 2 + 15;
        } else if (this.angle >= 300.0D && this.angle <= 360.0D || this.angle >= 120.0D && this.angle <= 180.0D) {
            labelPoint.x = (start.x + end.x) / 2 + 4;
            labelPoint.y = (start.y + end.y) / 2 - 12;
        } else {
            labelPoint.x = (start.x + end.x) / 2 + 12;
            labelPoint.y = (start.y + end.y) / 2 + 4;
        }

        return labelPoint;
    }

    /**
     * Uses the same angle bands as barCountLabelPoint, placed 10 pixels further in each band's
     * stacking direction, so the net-change text sits just past the bar count.
     */
    private final Point netChangeLabelPoint(Point start, Point end) {
        Point labelPoint = new Point(0, 0);
        if (this.angle >= 0.0D && this.angle <= 45.0D || this.angle >= 180.0D && this.angle <= 225.0D) {
            labelPoint.x = (start.x + end.x) / 2 + 4;
            labelPoint.y = (start.y + end.y) / 2 + 25;
        } else if (this.angle >= 300.0D && this.angle <= 360.0D || this.angle >= 120.0D && this.angle <= 180.0D) {
            labelPoint.x = (start.x + end.x) / 2 + 4;
            labelPoint.y = (start.y + end.y) / 2 - 22;
        } else {
            labelPoint.x = (start.x + end.x) / 2 + 12;
            labelPoint.y = (start.y + end.y) / 2 + 14;
        }

        return labelPoint;
    }

    /**
     * Third row of the label stack, another 10 pixels past the net-change position in each band.
     */
    private final Point percentageLabelPoint(Point start, Point end) {
        Point labelPoint = new Point(0, 0);
        if (this.angle >= 0.0D && this.angle <= 45.0D || this.angle >= 180.0D && this.angle <= 225.0D) {
            labelPoint.x = (start.x + end.x) / 2 + 4;
            labelPoint.y = (start.y + end.y) / 2 + 35;
        } else if (this.angle >= 300.0D && this.angle <= 360.0D || this.angle >= 120.0D && this.angle <= 180.0D) {
            labelPoint.x = (start.x + end.x) / 2 + 4;
            labelPoint.y = (start.y + end.y) / 2 - 32;
        } else {
            labelPoint.x = (start.x + end.x) / 2 + 12;
            labelPoint.y = (start.y + end.y) / 2 + 24;
        }

        return labelPoint;
    }


    /**
     * Counts a hit only inside the panel rect. It tests the stored segment first and, on a miss,
     * the extended segment built with the same extension rules as drawOnGraphics. hitTestSegment
     * decides each test, using the precise flag.
     */
    @Override
    public boolean isCursorOnObject(int x, int y, boolean precise, StockGraph graph) {
        if (this.rect.contains(x, y) && 1 != 0) {
            int innerLeft = this.rect.x + graph.getXClearance();
            int innerHeight = this.getInnerHeight(graph);
            int innerTop = this.getInnerTop(graph);
            int innerWidth = this.getInnerWidth(graph);
            double[] indexArray = graph.convertXArrayTimeToIndex(super.xArray);
            int x1 = graph.getPixelForTheIndexEx(indexArray[0]);
            int x2 = graph.getPixelForTheIndexEx(indexArray[1]);
            int y1 = graph.getPixelFortheYValue(super.yArray[0], this.getRect());
            int y2 = graph.getPixelFortheYValue(super.yArray[1], this.getRect());
            if (this.hitTestSegment(x1, y1, x2, y2, x, y, precise)) {
                if (!this.objectMoving) {
                    this.objectMoving = false;
                }

                return true;
            } else {
                int startX = x1;
                int endX = x2;
                int startY = y1;
                int endY = y2;
                if (this.extendedLeft) {
                    float slope = (float)(y2 - y1) / (float)(x2 - x1);
                    float intercept = (float)y1 - slope * (float)x1;
                    if (x1 == x2) {
                        endY = innerTop - innerHeight;
                    } else if (slope != 0.0F) {
                        if (x1 < x2) {
                            startY = (int)intercept;
                            int crossX = (int)(((float)endY - intercept) / slope);
                            startX = 0;
                        } else {
                            startX = innerLeft + innerWidth;
                            startY = (int)(slope * (float)startX + intercept);
                        }
                    } else {
                        startY = endY;
                        startX = x1 < x2 ? 0 : this.rect.x + this.rect.width;
                    }
                }

                if (this.extendedRight) {
                    float slope = (float)(y2 - y1) / (float)(x2 - x1);
                    float intercept = (float)y1 - slope * (float)x1;
                    if (x1 == x2) {
                        endY = innerTop - innerHeight;
                    } else if (slope != 0.0F) {
                        if (x1 > x2) {
                            endY = (int)intercept;
                            endX = 0;
                        } else {
                            endX = innerLeft + innerWidth;
                            endY = (int)(slope * (float)endX + intercept);
                        }
                    } else {
                        endY = startY;
                        endX = x1 < x2 ? this.rect.x + this.rect.width : 0;
                    }
                }

                // This second test uses the extended ends, so clicking on the extension also
                // counts as a hit.
                return this.hitTestSegment(startX, startY, endX, endY, x, y, precise);
            }
        } else {
            return false;
        }
    }

    /**
     * No description text for this study; callers get null.
     */
    @Override
    protected String getDescription(StockGraph graph) {
        return null;
    }

    protected String formatDateLabel(boolean timeOnly) {
        if (timeOnly) {
            new SimpleDateFormat("HH:mm");
        } else {
            new SimpleDateFormat("dd/MM/yy");
        }

        Object label = null;
        new Date(super.xArray[0]);
        if (super.xArray.length > 1) {
            new Date(super.xArray[1]);
        }

        return "";
    }

    @Override
    public String getShortName() {
        // Localized short name of the study.
        return Language.getString("ARROW_HEAD_TRND_LINE");
    }

    @Override
    public boolean isExtendedLeft() {
        return this.extendedLeft;
    }

    @Override
    public void setExtendedLeft(boolean extendedLeft) {
        this.extendedLeft = extendedLeft;
    }

    @Override
    public boolean isExtendedRight() {
        return this.extendedRight;
    }

    @Override
    public void setExtendedRight(boolean extendedRight) {
        this.extendedRight = extendedRight;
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
        return this.timeSpan;
    }

    @Override
    public void setBarCount(boolean barCount) {
        this.barCount = barCount;
    }

    @Override
    public void setNetChange(boolean netChange) {
        this.netChange = netChange;
    }

    @Override
    public void setPercentageChange(boolean percentageChange) {
        this.percentageChange = percentageChange;
    }

    @Override
    public void setTimeSpan(boolean timeSpan) {
        this.timeSpan = timeSpan;
    }

    /**
     * Returns the live list, which each paint clears and refills, so anyone holding the reference
     * sees it change.
     */
    public ArrayList<TooltipRow> getToolTipRows() {
        return this.toolTipRows;
    }

    /**
     * Angle display is not an option for this study: the setter ignores its argument and isAngle
     * always reports false.
     */
    @Override
    public void setAngle(boolean angle) {
    }

    @Override
    public boolean isAngle() {
        return false;
    }

    /**
     * Last angle computed by a paint or drag preview, or -1 before either has run.
     */
    @Override
    public double getAngle() {
        return this.angle;
    }

    @Override
    public boolean isAlarmEnabled() {
        return this.alarmEnabled;
    }

    @Override
    public void setAlarmMessage(String alarmMessage) {
        this.alarmMessage = alarmMessage;
    }

    /**
     * Tests the stored, unextended segment against the given line in pixels, with y pixels
     * computed for the panel of the base series.
     */
    @Override
    public boolean isIntersectingLine(Line2D line, StockGraph graph) {
        ChartSeries baseCP = graph.getBaseCP();
        int[] yPixels = graph.convertYValueArrayToPixelArr(this.getYArray(), graph.getIndexOfTheRect(graph.panels, baseCP.getRect()));
        double[] indexArray = this.getIndexArray();
        int[] xPixels = new int[]{graph.getPixelForTheIndexEx(indexArray[0]), graph.getPixelForTheIndexEx(indexArray[1])};
        Line2D.Double segment = new Line2D.Double(new Point(xPixels[0], yPixels[0]), new Point(xPixels[1], yPixels[1]));
        return segment.intersectsLine(line);
    }

    @Override
    public String getAlarmMessage() {
        return this.alarmMessage;
    }

    @Override
    public void setAlarmEnabled(boolean alarmEnabled) {
        this.alarmEnabled = alarmEnabled;
    }

    /**
     * Returns true when either end point lies inside the rectangle. Otherwise it samples the line
     * one pixel step at a time between the two end x values. Only after a sample lands inside does
     * it confirm with the rectangle's four edge crossings.
     */
    @Override
    public boolean isInsideTheRectangle(Rectangle rectangle, StockGraph graph) {
        int panelIndex = graph.getIndexOfTheRect(graph.panels, this.getRect());
        double startY = (double)graph.getPixelFortheYValue(super.yArray[0], panelIndex);
        double[] startIndex = graph.convertXArrayTimeToIndex(new long[]{super.xArray[0]});
        double startX = (double)graph.getPixelForTheIndexEx(startIndex[0]);
        double endY = (double)graph.getPixelFortheYValue(super.yArray[1], panelIndex);
        double[] endIndex = graph.convertXArrayTimeToIndex(new long[]{super.xArray[1]});
        double endX = (double)graph.getPixelForTheIndexEx(endIndex[0]);
        if (rectangle.contains(startX, startY)) {
            return true;
        } else if (rectangle.contains(endX, endY)) {
            return true;
        } else {
            // Line equation y = slope * x + intercept in pixels; e.g. ends (0,0) and (100,50) give
            // slope 0.5 and intercept 0.
            double slope = (endY - startY) / (endX - startX);
            double intercept = startY - slope * startX;
            boolean found = false;
            double minX = Math.min(startX, endX);
            double maxX = Math.max(startX, endX);

            // Sampling starts at minX and stops before maxX; when both ends share an x pixel the
            // loop does not run.
            for(double px = minX; px < maxX; ++px) {
                if (rectangle.contains(px, slope * px + intercept)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                return false;
            } else {
                // Checks the crossings with the left, right, top and bottom edges in turn. The
                // bounds are strict, so a crossing exactly on an edge's end coordinate does not
                // count for that edge.
                int left = rectangle.x;
                int top = rectangle.y;
                double crossing = slope * (double)left + intercept;
                if (crossing > (double)rectangle.y && crossing < (double)rectangle.y + rectangle.getHeight()) {
                    return true;
                } else {
                    crossing = slope * (double)(left + rectangle.width) + intercept;
                    if (crossing > (double)rectangle.y && crossing < (double)rectangle.y + rectangle.getHeight()) {
                        return true;
                    } else {
                        // For the top and bottom edges, x is solved from the edge's y.
                        crossing = ((double)rectangle.y - intercept) / slope;
                        if (crossing > (double)rectangle.x && crossing < (double)rectangle.x + rectangle.getWidth()) {
                            return true;
                        } else {
                            crossing = ((double)rectangle.y + rectangle.getHeight() - intercept) / slope;
                            return crossing > (double)rectangle.x && crossing < (double)rectangle.x + rectangle.getWidth();
                        }
                    }
                }
            }
        }
    }

    @Override
    public String getDefaultName() {
        return "ArrowLineSlopeDefault";
    }

    @Override
    public LineStudyData toLayout(StockGraph graph) {
        // Base layout data first, then this study's option strings appended to it.
        LineStudyData data = super.toLayout(graph);
        this.saveObjectSpecificParams(data);
        return data;
    }

    /**
     * Writes seven "key:value" strings in a fixed order, which loadObjectSpecificParams reads back
     * by position; each key text must match the prefix the loader strips. The alarm message is
     * written empty unless the alarm is enabled and the message is non-null. Failures are logged,
     * not thrown.
     */
    @Override
    public void saveObjectSpecificParams(LineStudyData data) {
        try {
            String[] params = new String[]{"extendedLeft:" + this.extendedLeft, "extendedRight:" + this.extendedRight, "alarmEnabled:" + this.alarmEnabled, "barCount:" + this.barCount, "netChange:" + this.netChange, "percentageChange:" + this.percentageChange, "alarmMesage:" + (this.alarmMessage != null && this.alarmEnabled ? this.alarmMessage : "")};
            data.setAdditionalParams(params);
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }

    }

    @Override
    public void loadFromLayout(LineStudyData data) {
        // Restores the base state first, then the option flags.
        super.loadFromLayout(data);
        this.loadObjectSpecificParams(data);
    }

    /**
     * Reads params by position, and only when exactly seven are present; otherwise the current
     * flags are kept. A flag is true only for a case-insensitive "true" once its prefix is
     * removed, so "barCount:TRUE" turns bar count on and "barCount:yes" turns it off.
     */
    @Override
    public void loadObjectSpecificParams(LineStudyData data) {
        try {
            String[] params = data.getAdditionalParams();
            if (params != null && params.length == 7) {
                this.setExtendedLeft(params[0].replaceFirst("extendedLeft:", "").equalsIgnoreCase("true"));
                this.setExtendedRight(params[1].replaceFirst("extendedRight:", "").equalsIgnoreCase("true"));
                this.setAlarmEnabled(params[2].replaceFirst("alarmEnabled:", "").equalsIgnoreCase("true"));
                this.setBarCount(params[3].replaceFirst("barCount:", "").equalsIgnoreCase("true"));
                this.setNetChange(params[4].replaceFirst("netChange:", "").equalsIgnoreCase("true"));
                this.setPercentageChange(params[5].replaceFirst("percentageChange:", "").equalsIgnoreCase("true"));
                // The message is read back only when the alarm is enabled; otherwise it is reset
                // to the localized default, since a disabled alarm saves an empty message.
                // Trimming comes before the prefix is removed.
                if (this.alarmEnabled) {
                    this.setAlarmMessage(params[6].trim().replaceFirst("alarmMesage:", ""));
                } else {
                    this.setAlarmMessage(Language.getString("TREND_LINE_POPUP_MSG"));
                }
            }
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }

    }
}
