/*
 * Draws a repeating series of equal-width semicircles, or vertical lines, across a chart panel,
 * spaced by the pixel distance between two time anchors, and lets the user select, drag and resize
 * it. The draw, drag-preview and rectangle-test methods each convert the two stored times to bar
 * indices and then to pixels, and write that gap into the shared spacing field. The hit test reads
 * that field as last written and does not recompute it, so it depends on an earlier draw. Every
 * method walks forward from the first anchor to the right edge, then backward to one gap past the
 * left edge. A hit on a handle records its signed position in movingPtIndex, a hit on a shape body
 * sets objectMoving, and both the drag preview and setNewBounds branch on those two values.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartDrawMode;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;
import com.fenmetor.pro.shared.Language;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class CycleLineStudy extends LineStudy {


    public static final int DEFAULT_GAP = 100;
    /**
     * Smallest gap in pixels that setNewBounds will store, and below which isCursorOnObject
     * reports no hit at all.
     */
    public static final int MINIMUM_GAP = 30;
    /**
     * Values of defaultType that choose semicircles (0) or full-height vertical lines (1); any
     * other value makes every draw loop paint nothing.
     */
    public static final byte CYCLE_LINE_TYPE = 0;
    public static final byte VERTICAL_LINE_TYPE = 1;
    /**
     * Pixel gap between neighbouring shapes. It starts at DEFAULT_GAP, is rewritten by
     * drawOnGraphics, drawDragImage and isInsideTheRectangle, and is read unchanged by
     * isCursorOnObject.
     */
    private int spacing = DEFAULT_GAP;
    protected byte defaultType = CYCLE_LINE_TYPE;

    /**
     * Registers the cycle-lines object type and keeps the study on its own panel only.
     */
    public CycleLineStudy(long[] _xArr, double[] _yArr, ChartSeries series, Rectangle _parent) {
        super(_xArr, _yArr, series, (ChartPanel) _parent);
        setObjectType(ChartConstants.LineStudyID.CYCLE_LINES);
        shownOnAllPanels = false;
        this.drawingOnBackground = false;
    }

    /**
     * Paints the preview during a mouse drag: a whole-series move when objectMoving is set,
     * otherwise a resize driven by the handle index in movingPtIndex. Pixel positions subtract
     * xDifference, so a negative xDifference shifts the preview to the right.
     */
    public void drawDragImage(Graphics g, StockGraph stockGraph, int xDifference, int yDifference) {
        Graphics2D g2 = (Graphics2D) g;
        // The clip leaves out the title strip at the top of the panel, so shapes never paint over
        // it.
        g2.setClip(rect.x, rect.y + stockGraph.getTitleHeight(), rect.width, rect.height - stockGraph.getTitleHeight());
        double[] indexArray = stockGraph.convertXArrayTimeToIndex(getXArray());
        int xVals = stockGraph.getPixelForTheIndexEx(indexArray[0]);

        // The gap is the absolute pixel distance between the two anchors, so their order does not
        // matter.
        spacing = Math.abs(stockGraph.getPixelForTheIndexEx(indexArray[1]) - stockGraph.getPixelForTheIndexEx(indexArray[0]));
        if (objectMoving) {
            int _tempSpacing = spacing / 2;
            // The whole series shifts by the drag offset while the gap stays fixed.
            int startValue = xVals - xDifference;
            // The bounding box top sits half a gap above the panel bottom, so each 0 to 180 degree
            // arc is the upper half of a circle centred on the bottom edge, running from i to i +
            // spacing.
            int yArcPos = rect.y + rect.height - _tempSpacing;

            for (int i = startValue; i <= rect.x + rect.width; i = i + spacing) {
                if (this.defaultType == CYCLE_LINE_TYPE) {
                    g2.drawArc(i, yArcPos, spacing, spacing, 0, 180);
                } else if (this.defaultType == VERTICAL_LINE_TYPE) {
                    g2.drawLine(i, rect.y, i, rect.y + rect.height);
                }
            }
            // The backward pass runs one gap past the left edge, so a shape that starts off the
            // panel but reaches into it still paints.
            for (int i = startValue - spacing; i >= rect.x - spacing; i = i - spacing) {
                if (this.defaultType == CYCLE_LINE_TYPE) {
                    g2.drawArc(i, yArcPos, spacing, spacing, 0, 180);
                } else if (this.defaultType == VERTICAL_LINE_TYPE) {
                    g2.drawLine(i, rect.y, i, rect.y + rect.height);
                }
            }
        } else {
            int startPtIndx = this.getMovingPtIndex();
            int startValue = 0;
            int correspondingXValue = 0;
            int wholePixels = 0;
            if (startPtIndx != 0) {
                correspondingXValue = xVals;
                // Dragging handle n changes every gap by the offset divided by n, so handle n
                // follows the cursor while the first anchor stays put. For handle 3 and
                // xDifference -60, each gap widens by 20 and the handle moves 60 pixels right.
                // Negative indices, for handles left of the anchor, flip the sign, and integer
                // division drops any remainder.
                wholePixels = -xDifference / startPtIndx;
            } else {
                // For the anchor handle (index 0) the full offset goes into the gap, and drawing
                // starts one old gap left of the anchor. With xVals 200, spacing 50 and
                // xDifference -30, shapes start at 150, 230, 310, so the handle follows the cursor
                // to 230.
                wholePixels = -xDifference;
                correspondingXValue = xVals - spacing;
                startValue = correspondingXValue;
            }

            spacing = spacing + wholePixels;
            // The preview gap is floored at 40 pixels, which also keeps both loops advancing.
            if (spacing < 40) spacing = 40;


            int _tempSpacing = spacing / 2;
            int yArcPos = rect.y + rect.height - _tempSpacing;
            for (int i = correspondingXValue; i <= rect.x + rect.width; i = i + spacing) {
                if (this.defaultType == CYCLE_LINE_TYPE) {
                    g2.drawArc(i, yArcPos, spacing, spacing, 0, 180);
                } else if (this.defaultType == VERTICAL_LINE_TYPE) {
                    g2.drawLine(i, rect.y, i, rect.y + rect.height);
                }
            }
            // Before the backward pass, the gap is rebuilt from the anchors with the same
            // adjustment and floor.
            spacing = Math.abs(stockGraph.getPixelForTheIndexEx(indexArray[1]) - stockGraph.getPixelForTheIndexEx(indexArray[0]));
            spacing = spacing + wholePixels;
            if (spacing < 40) spacing = 40;
            int newSecondStartPoint = 0;
            // For any handle other than the anchor, the backward pass starts one adjusted gap left
            // of the anchor. For the anchor handle it starts where the forward pass did.
            if (movingPtIndex != 0) {
                newSecondStartPoint= xVals - spacing;
            } else {
                newSecondStartPoint = startValue;
            }
            for (int i = newSecondStartPoint; i >= rect.x - spacing; i = i - spacing) {
                if (this.defaultType == CYCLE_LINE_TYPE) {
                    g2.drawArc(i, yArcPos, spacing, spacing, 0, 180);
                } else if (this.defaultType == VERTICAL_LINE_TYPE) {
                    g2.drawLine(i, rect.y, i, rect.y + rect.height);
                }
            }
        }
    }

    /**
     * Paints the finished study in its own colour and stroke. When the study is selected and not
     * printing, it adds a 6-pixel handle square at the left end of every shape.
     */
    public void drawOnGraphics(Graphics g, ChartConstants.ChartDrawMode chartDrawMode, StockGraph stockGraph) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(this.color);
        g2.setStroke(this.stroke);
        g2.setClip(rect.x, rect.y + stockGraph.getTitleHeight(), rect.width, rect.height - stockGraph.getTitleHeight());

        double[] indexArray = stockGraph.convertXArrayTimeToIndex(getXArray());
        int xVals = stockGraph.getPixelForTheIndexEx(indexArray[0]);
        spacing = Math.abs(stockGraph.getPixelForTheIndexEx(indexArray[1]) - stockGraph.getPixelForTheIndexEx(indexArray[0]));
        // A zero gap occurs when both anchors map to the same pixel; returning here avoids loops
        // that would never advance.
        if (spacing == 0) return;
        int _tempSpacing = spacing / 2;
        // Handles appear only on a selected study, never in printed output.
        boolean completeClear = (this.isSelected() && !printing);
       for (int i = xVals; i <= rect.x + rect.width; i = i + spacing) {
           // Colour and stroke are reset on each pass because drawing a handle leaves the black
           // colour and selectPen in place.
           g2.setColor(this.color);
           g2.setStroke(this.stroke);

            if (this.defaultType == CYCLE_LINE_TYPE) {
                g2.drawArc(i, rect.y + rect.height - _tempSpacing, spacing, spacing, 0, 180);
                if (completeClear) {
                    // The square is centred on x = i at the panel bottom, where the arc's left end
                    // meets the bottom edge; isCursorOnObject tests this same rectangle.
                    g2.fillRect(i - 3, rect.y + rect.height - 6, 6, 6);
                    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                    g2.setStroke(selectPen);
                    g2.setColor(Color.black);
                    g2.drawRect(i - 3, rect.y + rect.height - 6, 6, 6);
                }
            } else if (this.defaultType == VERTICAL_LINE_TYPE) {
                g2.drawLine(i, rect.y, i, rect.y + rect.height);
                if (completeClear) {
                    // The handle sits at the panel's vertical midpoint, offset by half its
                    // size.
                    g2.fillRect(i - 3, rect.y + (rect.height - 6) / 2, 6, 6);
                    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                    g2.setStroke(selectPen);
                    g2.setColor(Color.black);
                    g2.drawRect(i - 3, rect.y + (rect.height - 6) / 2, 6, 6);
                }
            }
        }
        // This backward pass also covers the partly visible shape one gap beyond the left edge.
        for (int i = xVals - spacing; i >= rect.x - spacing; i = i - spacing) {
            g2.setColor(this.color);
            g2.setStroke(this.stroke);
            if (this.defaultType == CYCLE_LINE_TYPE) {
                g2.drawArc(i, rect.y + rect.height - _tempSpacing, spacing, spacing, 0, 180);
                if (completeClear) {
                    g2.drawArc(i, rect.y + rect.height - _tempSpacing, spacing, spacing, 0, 180);

                    g2.fillRect(i - 3, rect.y + rect.height - 6, 6, 6);
                    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                    g2.setStroke(selectPen);
                    g2.setColor(Color.black);
                    g2.drawRect(i - 3, rect.y + rect.height - 6, 6, 6);
                }
            } else if (this.defaultType == VERTICAL_LINE_TYPE) {
                g2.drawLine(i, rect.y, i, rect.y + rect.height);
                if (completeClear) {
                    g2.drawLine(i, rect.y, i, rect.y + rect.height);
                    g2.fillRect(i - 3, rect.y + (rect.height - 6) / 2, 6, 6);
                    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                    g2.setStroke(selectPen);
                    g2.setColor(Color.black);
                    g2.drawRect(i - 3, rect.y + (rect.height - 6) / 2, 6, 6);
                }
            }
        }
    }

    /**
     * Tests the handles first, then the shape bodies, using the spacing left by the last draw. A
     * handle hit stores its signed position in movingPtIndex (0 at the anchor, 1, 2 to the right,
     * -1, -2 to the left) and leaves objectMoving false, so a drag resizes. A body hit sets
     * objectMoving, so a drag moves the whole series. Either hit selects the study with the given
     * flag if it is not already selected.
     */
    public boolean isCursorOnObject(int xValue, int yValue, boolean selected, StockGraph stockGraph) {
        if (!rect.contains(xValue, yValue)) return false;

        // Below 30 pixels the shapes count as too close to pick. This also guarantees that the
        // inner arc below has a positive size (at least 30 - 16).
        if (spacing < MINIMUM_GAP) return false;
        // Cleared first, so a handle hit or a miss leaves the study in resize mode.
        objectMoving = false;
        int _tempSpacing = spacing / 2;
        int xVal = stockGraph.getPixelForTheIndexEx(stockGraph.convertXArrayTimeToIndex(getXArray())[0]);
        Rectangle currRect;
        int yArcPos = rect.y + rect.height - _tempSpacing;
        // The counter rises after each miss, so the k-th forward handle, counting from 0, yields
        // index k.
        int firstMovingPoint = -1;
        for (int i = xVal; i <= this.rect.x + this.rect.width; i = i + spacing) {
            currRect = new Rectangle(i - 3, this.rect.y + this.rect.height - 6, 6, 6);
            if (defaultType == CYCLE_LINE_TYPE) {
                currRect = new Rectangle(i - 3, this.rect.y + this.rect.height - 6, 6, 6);
            } else if (defaultType == VERTICAL_LINE_TYPE) {
                currRect = new Rectangle(i - 3, this.rect.y + (this.rect.height - 6) / 2, 6, 6);
            }
            if (currRect.contains(xValue, yValue)) {
                this.movingPtIndex = firstMovingPoint + 1;
                if (!isSelected()) {
                    setSelected(selected);
                }
                return true;
            }
            firstMovingPoint++;
        }
        // Backward handles count down from -1.
        firstMovingPoint = -1;
        for (int i = xVal - spacing; i >= this.rect.x - spacing; i = i - spacing) {
            currRect = new Rectangle(i - 3, this.rect.y + this.rect.height - 6, 6, 6);
            if (defaultType == CYCLE_LINE_TYPE) {
                currRect = new Rectangle(i - 3, this.rect.y + this.rect.height - 6, 6, 6);
            } else if (defaultType == VERTICAL_LINE_TYPE) {
                currRect = new Rectangle(i - 3, this.rect.y + (this.rect.height - 6) / 2, 6, 6);
            }
            if (currRect.contains(xValue, yValue)) {
                this.movingPtIndex = firstMovingPoint;
                if (!isSelected()) {
                    setSelected(selected);
                }
                return true;
            }
            firstMovingPoint--;
        }

        // tolerance in pixels around an arc for hit testing
        int c = 8;
        Arc2D.Double outerArc, innerArc, centerArc;
        for (int i = xVal; i <= this.rect.x + this.rect.width; i = i + spacing) {
            if (this.defaultType == CYCLE_LINE_TYPE) {
                centerArc = new Arc2D.Double(i, yArcPos, spacing, spacing, 0, 180, Arc2D.OPEN);
                outerArc = new Arc2D.Double(i - c, yArcPos - c, spacing + (2 * c), spacing + (2 * c), 0, 180, Arc2D.OPEN);
                innerArc = new Arc2D.Double(i + c, yArcPos + c, spacing - (2 * c), spacing - (2 * c), 0, 180, Arc2D.OPEN);
                // A body hit means a point inside the outer half disc but outside the inner one.
                // Both arcs are centred on the bottom edge, with radii spacing/2 + c and spacing/2
                // - c, so for spacing 100 the band runs from 42 to 58 pixels out from the centre.
                if (outerArc.contains(xValue, yValue) && !innerArc.contains(xValue, yValue)) {
                    if (!isSelected()) {
                        setSelected(selected);
                    }
                    objectMoving = true;
                    return true;
                }
            } else if (this.defaultType == VERTICAL_LINE_TYPE) {
                // Vertical lines use the inherited segment test; this forward pass trims the title
                // height from both ends of the line.
                if (hitTestSegment(i, rect.y + stockGraph.getTitleHeight(), i, rect.y + rect.height - stockGraph.getTitleHeight(), xValue, yValue, selected)) {
                    if (!isSelected()) {
                        setSelected(selected);
                    }
                    objectMoving = true;
                    return true;
                }
            }
            firstMovingPoint++;
        }
        for (int i = xVal - spacing; i >= this.rect.x - spacing; i = i - spacing) {
            if (this.defaultType == CYCLE_LINE_TYPE) {
                centerArc = new Arc2D.Double(i, yArcPos, spacing, spacing, 0, 180, Arc2D.OPEN);
                outerArc = new Arc2D.Double(i - c, yArcPos - c, spacing + (2 * c), spacing + (2 * c), 0, 180, Arc2D.OPEN);
                innerArc = new Arc2D.Double(i + c, yArcPos + c, spacing - (2 * c), spacing - (2 * c), 0, 180, Arc2D.OPEN);
                if (outerArc.contains(xValue, yValue) && !innerArc.contains(xValue, yValue)) {
                    if (!isSelected()) {
                        setSelected(selected);
                    }
                    objectMoving = true;
                    return true;
                }
            } else if (this.defaultType == VERTICAL_LINE_TYPE) {
                if (hitTestSegment(i, rect.y, i, rect.y + rect.height, xValue, yValue, selected)) {
                    if (!isSelected()) {
                        setSelected(selected);
                    }
                    objectMoving = true;
                    return true;
                }
            }
        }
        return false;

    }

    protected String getDescription(StockGraph stockGraph) {
        return "";
    }


    /**
     * Commits a drag as new anchors. A body move shifts both anchors by x1 - x2 pixels. A handle
     * resize keeps or shifts the first anchor and places the second one gap after it. The pixels
     * are converted to index and value, and the indices to times, before the x times, the indices
     * and a single y value are stored.
     */
    public void setNewBounds(StockGraph stockGraph, float x1, float y1, float x2, float y2) {
        long[] timeArray;
        double[] indexArray = null;
        // Free-style studies keep their own index array; all others derive indices from the stored
        // times.
        if (isFreeStyle())
            indexArray = getIndexArray();
        else
            indexArray = stockGraph.convertXArrayTimeToIndex(getXArray());

        int currentPanel = stockGraph.getIndexOfTheRect(stockGraph.panels, getRect());
        int xVal1 = stockGraph.getPixelFortheIndex(indexArray[0]);
        int xVal2 = stockGraph.getPixelFortheIndex(indexArray[1]);
        int yVal = stockGraph.getPixelFortheYValue(yArray[0], currentPanel);
        int startPtIndex = getMovingPtIndex();

        int difX = (int) (x1 - x2);
        int difY = (int) (y1 - y2);

        // This is the gap used for the anchor handle: the distance from x2 to the point one old
        // gap left of the first anchor. With anchors at 200 and 250 and x2 at 280, it is 280 - 150
        // = 130.
        int newXVal2 = (int) Math.abs(x2 - (xVal1 - Math.abs(xVal2 - xVal1)));
        if (newXVal2 < MINIMUM_GAP) newXVal2 = MINIMUM_GAP;

        int newX;
        Point2D.Double actualPt1, actualPt2;
        int tempSpacing = 0;

        if (startPtIndex != 0) {
            // For handle n, the gap is the cursor's distance from the first anchor divided by n,
            // again floored at MINIMUM_GAP. For example, anchor 200, handle 3 and x2 380 give 60,
            // which lands handle 3 on the cursor.
            newXVal2 = Math.abs((int) (xVal1 - x2) / startPtIndex);
            if (newXVal2 < MINIMUM_GAP) newXVal2 = MINIMUM_GAP;
        }

        if (isObjectMoving()) {
            // A body move shifts both anchors by the same amount, keeping the gap.
            actualPt1 = stockGraph.getActualPoint2D(new Point(xVal1 - difX, yVal), currentPanel);
            actualPt2 = stockGraph.getActualPoint2D(new Point(xVal2 - difX, yVal), currentPanel);

        } else {

            if (startPtIndex != 0) {
                tempSpacing = newXVal2;
                newX = xVal1 + Math.abs(tempSpacing);

            } else {
                // The anchor handle shifts the first anchor by the drag and places the second
                // anchor the computed gap after it.
                xVal1 = xVal1 - difX;
                tempSpacing = newXVal2;
                newX = xVal1 + tempSpacing;
            }
            actualPt1 = stockGraph.getActualPoint2D(new Point(xVal1, yVal), currentPanel);
            actualPt2 = stockGraph.getActualPoint2D(new Point(newX, yVal), currentPanel);
        }

        indexArray = new double[]{actualPt1.x, actualPt2.x};
        // Only one y value is stored. It comes from the second point, which shares the pixel y of
        // the first.
        double[] yArr = new double[]{actualPt2.y};
        timeArray = stockGraph.convertXArrayIndexToTime(indexArray);
        setXArray(timeArray);
        setIndexArray(indexArray);

        setYArray(yArr);

    }


    public String getDefaultName() {
        return "CycleLineDefault";
    }


    public String getShortName() {
        return Language.getString("LS_CYCLE_LINES");
    }

    public byte getDefaultType() {
        return defaultType;
    }

    public void setDefaultType(byte defaultType) {
        this.defaultType = defaultType;
    }

    /**
     * Copies the shape type along with the inherited settings, but only when the source is also a
     * cycle-line study.
     */
    public void assignValuesFrom(LineStudy source) {
        super.assignValuesFrom(source);
        if (source instanceof CycleLineStudy) {
            defaultType = ((CycleLineStudy) source).defaultType;
        }
    }

    /**
     * Reports whether any shape intersects the given rectangle. It first rebuilds the shared
     * spacing from the anchors, then walks the same forward and backward passes as drawOnGraphics.
     */
    public boolean isInsideTheRectangle(Rectangle _r, StockGraph stockGraph) {

        double[] indexArray = stockGraph.convertXArrayTimeToIndex(getXArray());
        int xVal = stockGraph.getPixelForTheIndexEx(indexArray[0]);
        spacing = Math.abs(stockGraph.getPixelForTheIndexEx(indexArray[1]) - stockGraph.getPixelForTheIndexEx(indexArray[0]));

        int _tempSpacing = spacing / 2;

        int yArcPos = rect.y + rect.height - _tempSpacing;
        // Every shape in both passes is tested until one intersects the rectangle.
        for (int i = xVal; i <= rect.x + rect.width; i = i + spacing) {
            if (defaultType == CYCLE_LINE_TYPE) {
                Arc2D arc = new Arc2D.Double(i, yArcPos, spacing, spacing, 0, 180, Arc2D.OPEN);
                if (arc.intersects(_r)) return true;
            } else if (defaultType == VERTICAL_LINE_TYPE) {
                Line2D line2D = new Line2D.Double(i, rect.y, i, rect.y + rect.height);
                if (line2D.intersects(_r)) return true;
            }
        }
        for (int i = xVal - spacing; i >= rect.x - spacing; i = i - spacing) {
            if (defaultType == CYCLE_LINE_TYPE) {
                Arc2D arc = new Arc2D.Double(i, yArcPos, spacing, spacing, 0, 180, Arc2D.OPEN);
                if (arc.intersects(_r)) return true;
            } else if (defaultType == VERTICAL_LINE_TYPE) {
                Line2D line2D = new Line2D.Double(i, rect.y, i, rect.y + rect.height);
                if (line2D.intersects(_r)) return true;
            }
        }
        return false;
    }
}
