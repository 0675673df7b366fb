/*
 * Draws an equidistant channel: a base segment between two anchors and a parallel copy offset
 * vertically by distance. The offset is held as a price gap, so it grows and shrinks in pixels as
 * the price scale changes. setNewBounds commits a drag in one of three modes: the whole object
 * moves when objectMoving is set, one endpoint moves when movingPtIndex is 0 or 1, and otherwise
 * only the gap changes. drawDragImage previews the same three modes in pixels. isCursorOnObject
 * sets movingPtIndex to -1 when the middle handle is hit, which later routes a drag to gap-only
 * mode. Every conversion between price and pixel uses the index of rect among the parent's panels.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartDrawMode;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EquiDistChannelLineStudy extends LineStudy {
    /**
     * This is a pixel gap. The constructor turns it into a price gap, so later rescaling keeps the
     * channel fixed in price rather than in pixels.
     */
    public static final int INITIAL_DISTANCE = -50;

    /**
     * This is the vertical offset of the parallel line in price units. Every draw and hit test
     * converts it back to pixels.
     */
    private double distance;
    /**
     * Only drawing and hit testing read the extension flags. assignValuesFrom copies them along
     * with distance.
     */
    private boolean extendRight;
    private boolean extendLeft;

    public EquiDistChannelLineStudy() {
        setObjectType(ChartConstants.LineStudyID.EQUI_DIST_CHANNEL);
        this.setColor(Theme.getColor("GRAPH_SYMBOL_COLOR"));
    }

    public EquiDistChannelLineStudy(long[] xArray, double[] yArray, ChartSeries refSeries, Rectangle rect, StockGraph parent) {
        super(xArray, yArray, refSeries, (ChartPanel) rect);

        setObjectType(ChartConstants.LineStudyID.EQUI_DIST_CHANNEL);

        // The gap is worked out against the price scale of the panel that holds rect.
        distance = parent.getYValueGapForthePixelGap(INITIAL_DISTANCE, parent.getIndexOfTheRect(parent.panels, (ChartPanel) rect));
        this.drawingOnBackground = false;
    }

    @Override
    public void assignValuesFrom(LineStudy sourceDrawing) {
        super.assignValuesFrom(sourceDrawing);

        // The channel-only fields are copied only when the source is also a channel. The
        // superclass call copies everything else.
        if (sourceDrawing instanceof EquiDistChannelLineStudy) {
            this.extendLeft = ((EquiDistChannelLineStudy) sourceDrawing).extendLeft;
            this.extendRight = ((EquiDistChannelLineStudy) sourceDrawing).extendRight;
            this.distance = ((EquiDistChannelLineStudy) sourceDrawing).distance;
        }
    }

    @Override
    public void setNewBounds(StockGraph parent, float x, float y, float prevCursorLoc_x, float prevCursorLoc_y) {
        // All work happens in pixels: the dragged geometry is built first, then turned back into
        // sorted times, prices and a price gap. Each branch subtracts the cursor change, taken as
        // x minus prevCursorLoc_x, from the pixels it moves.
        int pixel_x_2, pixel_y_2, pixel_y_ind_gap, pixel_x_1, pixel_y_1;

        double[] indexArray = parent.convertXArrayTimeToIndex(this.getXArray());
        double yGap = this.getDistance();

        float x_movement = x - prevCursorLoc_x;
        float y_movement = y - prevCursorLoc_y;

        int rectIndex = parent.getIndexOfTheRect(parent.panels, this.getRect());

        if (isObjectMoving()) {
            // Whole-object move: both anchors shift by the same amount, and the pixel gap is
            // carried over unchanged.
            pixel_x_1 = parent.getPixelForTheIndexEx(indexArray[0]);
            pixel_x_2 = parent.getPixelForTheIndexEx(indexArray[1]);

            pixel_y_1 = parent.getPixelFortheYValue(yArray[0], rectIndex);
            pixel_y_2 = parent.getPixelFortheYValue(yArray[1], rectIndex);


            pixel_x_1 -= x_movement;
            pixel_x_2 = (int) (pixel_x_2 - x_movement);
            pixel_y_1 = (int) (pixel_y_1 - y_movement);
            pixel_y_2 = (int) (pixel_y_2 - y_movement);

            pixel_y_ind_gap = parent.getPixelGapFortheYValueGap(yGap, rectIndex);

        } else if (movingPtIndex >= 0) {

            // Endpoint drag: the _1 variables hold the dragged point and the _2 variables hold the
            // fixed one. Only the _1 pair is shifted.
            pixel_x_1 = parent.getPixelForTheIndexEx(indexArray[movingPtIndex]);
            pixel_x_2 = parent.getPixelForTheIndexEx(indexArray[1 - movingPtIndex]);

            pixel_y_1 = parent.getPixelFortheYValue(yArray[movingPtIndex], rectIndex);
            pixel_y_2 = parent.getPixelFortheYValue(yArray[1 - movingPtIndex], rectIndex);


            pixel_x_1 = (int) (pixel_x_1 - x_movement);
            pixel_y_1 = (int) (pixel_y_1 - y_movement);

            pixel_y_ind_gap = parent.getPixelGapFortheYValueGap(yGap, rectIndex);

        } else {

            // Neither mode is set, which is the middle-handle case: both anchors stay in place and
            // only the pixel gap changes by the vertical movement.
            pixel_x_1 = parent.getPixelForTheIndexEx(indexArray[0]);
            pixel_x_2 = parent.getPixelForTheIndexEx(indexArray[1]);

            pixel_y_1 = parent.getPixelFortheYValue(yArray[0], rectIndex);
            pixel_y_2 = parent.getPixelFortheYValue(yArray[1], rectIndex);

            pixel_y_ind_gap = (int) (parent.getPixelGapFortheYValueGap(yGap, rectIndex) - y_movement);
        }

        // Rounding to the nearest bar index makes the anchors snap to bars.
        int index1 = (int) Math.round(parent.getIndexForthePixel(pixel_x_1));
        int index2 = (int) Math.round(parent.getIndexForthePixel(pixel_x_2));

        double indices_[] = new double[2];
        // Times are stored in ascending order, so after an end point is dragged past the other,
        // the two points swap slots.
        indices_[0] = Math.min(index1, index2);
        indices_[1] = Math.max(index1, index2);

        xArray = parent.convertXArrayIndexToTime(indices_);

        if (movingPtIndex >= 0) {

            // The moving point now sits in the slot that matches its sorted time.
            movingPtIndex = (index1 <= index2) ? 0 : 1;
            // Worked example: anchor 0 at bar 10 is dragged past anchor 1 at bar 15 to bar 20.
            // Then index1=20 and index2=15, the slots become [15, 20], and movingPtIndex flips to
            // 1. The dragged price therefore lands in yArray[1], and the fixed price lands in
            // yArray[0].
            yArray[movingPtIndex] = parent.getYValueForthePixel(pixel_y_1, rectIndex);
            yArray[1 - movingPtIndex] = parent.getYValueForthePixel(pixel_y_2, rectIndex);

        } else {
            // A whole-object move or a gap change builds a fresh two-element price array in anchor
            // order 0 then 1.
            yArray = new double[]{
                    parent.getYValueForthePixel(pixel_y_1, rectIndex),
                    parent.getYValueForthePixel(pixel_y_2, rectIndex),
            };
        }
        // In the first two modes the pixel gap was derived from distance and is unchanged, so this
        // round trip keeps the gap apart from rounding.
        setDistance(parent.getYValueGapForthePixelGap(pixel_y_ind_gap, rectIndex));
    }

    @Override
    public void drawDragImage(Graphics g, StockGraph parent, int diffX, int diffY) {

        Graphics2D g2 = (Graphics2D) g;
        g2.setClip(rect.x, rect.y + parent.getTitleHeight(), rect.width, rect.height - parent.getTitleHeight());

        int pixel_x1, pixel_y1, pixel_y_idGap, pixel_y2, pixel_x2;

        double indexArray[] = parent.convertXArrayTimeToIndex(xArray);

        int rectIndex = parent.getIndexOfTheRect(parent.panels, rect);

        if (objectMoving) {

            pixel_x1 = parent.getPixelForTheIndexEx(indexArray[0]);
            pixel_x2 = parent.getPixelForTheIndexEx(indexArray[1]);

            pixel_y1 = parent.getPixelFortheYValue(yArray[0], rectIndex);
            pixel_y2 = parent.getPixelFortheYValue(yArray[1], rectIndex);

            pixel_x1 -= diffX;
            pixel_x2 -= diffX;

            pixel_y1 -= diffY;
            pixel_y2 -= diffY;

            pixel_y_idGap = parent.getPixelGapFortheYValueGap(distance, rectIndex);

        } else if (movingPtIndex >= 0) {

            pixel_x1 = parent.getPixelForTheIndexEx(indexArray[movingPtIndex]);
            pixel_x2 = parent.getPixelForTheIndexEx(indexArray[1 - movingPtIndex]);

            pixel_y1 = parent.getPixelFortheYValue(yArray[movingPtIndex], rectIndex);
            pixel_y2 = parent.getPixelFortheYValue(yArray[1 - movingPtIndex], rectIndex);

            pixel_x1 -= diffX;
            pixel_y1 -= diffY;

            pixel_y_idGap = parent.getPixelGapFortheYValueGap(distance, rectIndex);

        } else {

            pixel_x1 = parent.getPixelForTheIndexEx(indexArray[0]);
            pixel_x2 = parent.getPixelForTheIndexEx(indexArray[1]);

            pixel_y1 = parent.getPixelFortheYValue(yArray[0], rectIndex);
            pixel_y2 = parent.getPixelFortheYValue(yArray[1], rectIndex);

            // Middle-handle preview: the base line stays put and only the parallel line moves
            // vertically.
            pixel_y_idGap = parent.getPixelGapFortheYValueGap(distance, rectIndex) - diffY;
        }

        g2.drawLine(pixel_x1, pixel_y1, pixel_x2, pixel_y2);
        // The second line is the first one shifted down the screen by the pixel gap.
        g2.drawLine(pixel_x1, pixel_y1 + pixel_y_idGap, pixel_x2, pixel_y2 + pixel_y_idGap);
    }


    @Override
    public void drawOnGraphics(Graphics g, ChartConstants.ChartDrawMode chartDrawMode, StockGraph parent) {

        // Handles are left out of printed output.
        boolean showHandles = (this.isSelected() && !printing);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(getColor());

        g2d.setStroke(stroke);
        g2d.setClip(rect);

        double indexArray[] = parent.convertXArrayTimeToIndex(this.xArray);

        int rectIndex = parent.getIndexOfTheRect(parent.panels, rect);

        int pix_x = parent.getPixelForTheIndexEx(indexArray[0]);
        int pix_x2 = parent.getPixelForTheIndexEx(indexArray[1]);

        int pix_y = parent.getPixelFortheYValue(yArray[0], rectIndex);
        int pix_y2 = parent.getPixelFortheYValue(yArray[1], rectIndex);

        int pix_ExtLeftX = pix_x;
        int pix_ExtLeftY = pix_y;
        int pix_ExtRightX = pix_x2;
        int pix_ExtRightY = pix_y2;

        // Left extension: the first anchor is pushed out by rect.width pixels along the slope, in
        // the direction away from the second anchor. Example: (100,200) and (150,175) with a width
        // of 400 give a slope of -0.5 and a left end of (-300, 400). If the base is vertical, the
        // left end instead moves up to the top of the plotting area, just below the title.
        if (extendLeft) {
            float slope = 1.0f;
            if (pix_x == pix_x2) {
                pix_ExtLeftY = rect.y + parent.getTitleHeight();
            } else {
                slope = (float) (pix_y2 - pix_y) / (pix_x2 - pix_x);
                int dx = rect.width;
                if (pix_x2 < pix_x) {
                    dx = -dx;
                }
                pix_ExtLeftX = pix_x - dx;
                pix_ExtLeftY = pix_y - Math.round(slope * dx);
            }
        }
        if (extendRight) {
            float slope = 1.0f;
            if (pix_x == pix_x2) {
                // For a vertical base, the right end drops to the bottom of the panel. Otherwise
                // the end is pushed out by rect.width pixels, mirroring the left side.
                pix_ExtRightY = rect.y + rect.height;
            } else {
                slope = (float) (pix_y2 - pix_y) / (pix_x2 - pix_x);
                int dx = rect.width;
                if (pix_x2 < pix_x) {
                    dx = -dx;
                }
                pix_ExtRightX = pix_x + dx;
                pix_ExtRightY = pix_y + Math.round(slope * dx);
            }
        }

        // The gap is recomputed from price to pixels on each paint, so the channel follows the
        // current scale.
        int pixel_y_idGap = parent.getPixelGapFortheYValueGap(distance, rectIndex);

        g2d.drawLine(pix_ExtLeftX, pix_ExtLeftY, pix_ExtRightX, pix_ExtRightY);
        g2d.drawLine(pix_ExtLeftX, pix_ExtLeftY + pixel_y_idGap, pix_ExtRightX, pix_ExtRightY + pixel_y_idGap);

        if (showHandles) {

            // middle handle sits on the parallel line
            pix_x = (pix_x + pix_x2) / 2;
            pix_y = (pix_y + pix_y2) / 2 + pixel_y_idGap;

            pix_x2 = parent.getPixelForTheIndexEx(indexArray[0]);
            pix_y2 = parent.getPixelFortheYValue(yArray[0], rectIndex);
            g2d.fillRect(pix_x2 - 3, pix_y2 - 3, 6, 6);

            pix_x2 = parent.getPixelForTheIndexEx(indexArray[1]);
            pix_y2 = parent.getPixelFortheYValue(yArray[1], rectIndex);
            g2d.fillRect(pix_x2 - 3, pix_y2 - 3, 6, 6);

            g2d.fillRect(pix_x - 3, pix_y - 3, 6, 6);

            // Handles are filled in the line colour first and then outlined in black, matching the
            // ellipse handles.
            g2d.setColor(Color.black);

            pix_x2 = parent.getPixelForTheIndexEx(indexArray[0]);
            pix_y2 = parent.getPixelFortheYValue(yArray[0], rectIndex);
            g2d.drawRect(pix_x2 - 3, pix_y2 - 3, 6, 6);

            pix_x2 = parent.getPixelForTheIndexEx(indexArray[1]);
            pix_y2 = parent.getPixelFortheYValue(yArray[1], rectIndex);
            g2d.drawRect(pix_x2 - 3, pix_y2 - 3, 6, 6);

            g2d.drawRect(pix_x - 3, pix_y - 3, 6, 6);
        }
    }

    @Override
    public boolean isCursorOnObject(int cur_x, int cur_y, boolean showHandles, StockGraph parent) {


        double indexArray[] = parent.convertXArrayTimeToIndex(this.xArray);

        int rectIndex = parent.getIndexOfTheRect(parent.panels, rect);

        int pix_x = parent.getPixelForTheIndexEx(indexArray[0]);
        int pix_x2 = parent.getPixelForTheIndexEx(indexArray[1]);

        int pix_y = parent.getPixelFortheYValue(yArray[0], rectIndex);
        int pix_y2 = parent.getPixelFortheYValue(yArray[1], rectIndex);

        if (hitTestSegment(pix_x, pix_y, pix_x2, pix_y2, cur_x, cur_y, showHandles)) {
            return true;
        }

        int pixel_y_idGap = parent.getPixelGapFortheYValueGap(distance, rectIndex);

        int cx, cy;

        cx = (pix_x + pix_x2) / 2;
        cy = (pix_y + pix_y2) / 2 + pixel_y_idGap;

        // Squared distances of 9 or less mean each offset is within 3 pixels, a 7x7 target around
        // the handle.
        if (((cur_x - cx) * (cur_x - cx)) <= 9 && ((cur_y - cy) * (cur_y - cy)) <= 9) {
            // Clearing both move flags puts any following drag into gap-only mode.
            movingPtIndex = -1;
            objectMoving = false;

            if (!isSelected()) {
                // The selection flag is set only if the object is not yet selected, and then it
                // takes the value of showHandles.
                setSelected(showHandles);
            }

            return true;
        }
        // check both channel lines, extended if needed
        int pix_ExtLeftX = pix_x;
        int pix_ExtLeftY = pix_y;
        int pix_ExtRightX = pix_x2;
        int pix_ExtRightY = pix_y2;

        if (extendLeft) {
            float slope = 1.0f;
            if (pix_x == pix_x2) {
                pix_ExtLeftY = rect.y + parent.getTitleHeight();
            } else {
                slope = (float) (pix_y2 - pix_y) / (pix_x2 - pix_x);
                int dx = rect.width;
                if (pix_x2 < pix_x) {
                    dx = -dx;
                }
                pix_ExtLeftX = pix_x - dx;
                pix_ExtLeftY = pix_y - Math.round(slope * dx);
            }
        }
        if (extendRight) {
            float slope = 1.0f;
            if (pix_x == pix_x2) {
                pix_ExtRightY = rect.y + rect.height;
            } else {
                slope = (float) (pix_y2 - pix_y) / (pix_x2 - pix_x);
                int dx = rect.width;
                if (pix_x2 < pix_x) {
                    dx = -dx;
                }
                pix_ExtRightX = pix_x + dx;
                pix_ExtRightY = pix_y + Math.round(slope * dx);
            }
        }

        // Requiring the cursor to be inside rect stops extended line parts outside the panel from
        // catching clicks.
        if (rect.contains(cur_x, cur_y) && (hitTestLineBody(pix_ExtLeftX, pix_ExtLeftY, pix_ExtRightX, pix_ExtRightY, cur_x, cur_y, showHandles) || hitTestLineBody(
                pix_ExtLeftX, pix_ExtLeftY + pixel_y_idGap, pix_ExtRightX, pix_ExtRightY + pixel_y_idGap, cur_x, cur_y, showHandles))) {

            return true;
        }

        return false;
    }

    @Override
    protected String getDescription(StockGraph parent) {

        // This channel returns null and gives no description text.
        return null;
    }

    /**
     * Both anchor times are joined by a comma: hours and minutes in current mode, and the date
     * otherwise.
     */
    public String getValueString(boolean isCurrentMode) {

        SimpleDateFormat dateFormat;

        if (isCurrentMode) {
            dateFormat = new SimpleDateFormat("HH:mm");
        } else {
            dateFormat = new SimpleDateFormat("dd/MM/yy");
        }

        Date date1 = new Date(xArray[0]);
        Date date2 = new Date(xArray[1]);
        return dateFormat.format(date1) + ", " + dateFormat.format(date2);
    }

    @Override
    public String getShortName() {
        return Language.getString("OBJECT_EQU_DIST_CHANNEL");
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    @Override
    public boolean isInsideTheRectangle(Rectangle selRect, StockGraph parent){

        int rectIndex = parent.getIndexOfTheRect(parent.panels, getRect());
        double pixIndX, pixIndY, pixInd2X, pixInd2Y;

        pixIndY = parent.getPixelFortheYValue(yArray[0], rectIndex);
        double xIndx = parent.convertXArrayTimeToIndex(new long[]{xArray[0]})[0];
        pixIndX = parent.getPixelForTheIndexEx(xIndx);
        pixInd2Y = parent.getPixelFortheYValue(yArray[1], rectIndex);
        xIndx = parent.convertXArrayTimeToIndex(new long[]{xArray[1]})[0];
        pixInd2X = parent.getPixelForTheIndexEx(xIndx);
        if(selRect.contains(pixIndX, pixIndY)){
            return true;
        } else if(selRect.contains(pixInd2X, pixInd2Y)){
            return true;
        }

        double m,b; 
        // These are the slope and intercept of the base line in pixel space. They are used both to
        // sample the line and to solve for where it crosses the rectangle's edges.
        m = (pixInd2Y - pixIndY) / (pixInd2X - pixIndX);
        b = pixIndY - m * pixIndX;
        // y = mx + b

        boolean foundLineX = false;

        double lineXStart = Math.min(pixIndX, pixInd2X);
        double lineXEnd = Math.max(pixIndX, pixInd2X);

        // The base line is sampled one pixel column at a time from its left anchor to its right
        // anchor. If no sample falls inside selRect, the result is false.
        for(double x = lineXStart; x < lineXEnd; x++) {
            double y = (m * x) + b;
            if(selRect.contains(x,y)){
                foundLineX = true;
                break;
            }
        }

        if(!foundLineX){
            return false;
        }

        // Once a sample lies inside, the line y = mx + b is tested in turn against the left,
        // right, top and bottom edges. The first edge it crosses strictly between that edge's
        // corners returns true.
        double x = selRect.x;
        double y = (m * x) + b;

        if(y > selRect.y && y < (selRect.y + selRect.height) ){
            return true;
        }

        x = selRect.x + selRect.width;
        y = (m * x) + b;

        if(y > selRect.y && y < (selRect.y + selRect.height) ){
            return true;
        }

        y = selRect.y;
        x = (y - b) / m;

        if(x > selRect.x && x < (selRect.x + selRect.width) ){
            return true;
        }

        y = selRect.y + selRect.height;
        x = (y - b) / m;

        if(x > selRect.x && x < (selRect.x + selRect.width) ){
            return true;
        }

        return false;
    }

    @Override
    public String getDefaultName() {
        return "EquidistanceChannelDefault";
    }
}
