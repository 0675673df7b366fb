/*
 * Draws, hit-tests and drags a Raff regression channel on a chart panel: a least-squares line
 * fitted to one OHLC field over the bars between two anchor times, plus two parallel lines offset
 * by the largest vertical distance from that line to fields 1 or 2 of any bar.
 * calculateRaffRegression does the fit and the gap in bar-index space and returns the line's end
 * pixels through arrays. drawOnGraphics, drawDragImage, setNewBounds and isCursorOnObject all call
 * it with anchors taken from xArray. During a drag, drawDragImage previews the moved channel and
 * setNewBounds writes the result back into xArray and yArray, both keeping every anchor at or left
 * of the last non-null bar.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants.ChartDrawMode;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;
import com.fenmetor.pro.chart.ChartConstants.OHLCPriority;
import com.fenmetor.pro.chart.ChartPoint2;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.text.SimpleDateFormat;

public class RaffRegressionStudy extends UnitLineStudy{
    
    /**
     * Turns a horizontal drag from prevX to newX into new anchors: it shifts pixels, clamps them,
     * rounds them to whole bars and refits, so the stored y values always lie on the fitted line
     * rather than where the pointer is.
     */
    public void setNewBounds(StockGraph sg, float newX, float newY, float prevX, float prevY) {
        int x1_pixel;
        int x2_pixel;
        int x1_startPixel;
        int x2_startPixel;
        double[] inArray;
        long[] timeData = this.getXArray();
        // Fractional bar indexes of the two stored anchor times, in xArray order.
        inArray = sg.convertXArrayTimeToIndex(timeData);

            float diffX = newX - prevX;
            float diffY = newY - prevY;
            int availiableWidth = 0;
            // When the whole object moves, both ends shift by diffX. Otherwise only the point at
            // movingPtIndex shifts and the other stays put. In that case x1 holds the moving
            // point, so x1/x2 may be swapped relative to xArray; the later min/max restores the
            // order.
            if(this.isObjectMoving()){
                x1_pixel = sg.getPixelForTheIndexEx(inArray[0]);
                x2_pixel = sg.getPixelForTheIndexEx(inArray[1]);
                x1_startPixel = x1_pixel;
                x2_startPixel = x2_pixel;
                // The width is kept so a clamped whole-object move keeps its size.
                availiableWidth = Math.abs(x1_pixel - x2_pixel);
                x1_pixel -= diffX;
                x2_pixel -= diffX;
            } else{
                x1_pixel = sg.getPixelForTheIndexEx(inArray[this.movingPtIndex]);
                x2_pixel = sg.getPixelForTheIndexEx(inArray[1 - movingPtIndex]);
                x1_startPixel = x1_pixel;
                x2_startPixel = x2_pixel;
                availiableWidth = Math.abs(x1_pixel - x2_pixel);
                x1_pixel -= diffX;
            }
            // No anchor may lie to the right of the last bar that has data.
            int lastIndexePixel = sg.getPixelForTheIndexEx(sg.GDMgr.getLastNotNullIndexOfGraphStore());
            // Example: the moving object has anchors at 100 and 160 (width 60) and the last bar is
            // at 300; if x1 lands at 320, it becomes 300 and x2 becomes 240. A single dragged
            // point is pinned at 300 instead, with the other end back at its start.
            if(x1_pixel > lastIndexePixel){
                x1_pixel = lastIndexePixel;
                if(this.isObjectMoving()) {
                    x2_pixel = lastIndexePixel - availiableWidth;
                } else{
                    x2_pixel = x2_startPixel;
                }
            }

            if(x2_pixel > lastIndexePixel){
                if(this.isObjectMoving()){
                    x1_pixel = lastIndexePixel - availiableWidth;
                } else{
                    // a single dragged point goes back to where it started
                    x1_pixel = x1_startPixel;
                }
                x2_pixel = lastIndexePixel;
            }

            // Pixels are rounded back to whole bar indexes, so anchors snap to bars.
            double timeMillis = sg.getIndexForthePixel(x1_pixel);
            double index1 = (int)Math.round(timeMillis);

            timeMillis = sg.getIndexForthePixel(x2_pixel);
            double index2 = (int)Math.round(timeMillis);

            int[] xInterceptPixel = new int[2];
            int[] yInterceptPixel = new int[2];
            double[] gapByYVal = new double[1];
            // The gap starts at 1, which acts as a lower bound; only the end pixels are used
            // below.
            gapByYVal[0] = 1;
            // The fit fails when the panel is not the base panel, when fewer than two indexes
            // remain after clamping, or when no bar has data; xArray and yArray are then left
            // unchanged.
            if (!calculateRaffRegression(sg, (int)Math.min(index1, index2), (int)Math.max(index1, index2), xInterceptPixel, yInterceptPixel, gapByYVal, rect, getOHLCPriority())) {
                return;
            }

            int panelID = sg.getIndexOfTheRect(sg.panels, this.getRect());
            // update line object bound
            xArray = sg.convertXArrayIndexToTime(new double[] {Math.min(index1, index2), Math.max(index1, index2)});
            yArray = new double[]{sg.getYValueForthePixel(yInterceptPixel[0], panelID), sg.getYValueForthePixel(yInterceptPixel[1], panelID)};



    }
    public RaffRegressionStudy(){
        super();
        this.setObjectType(LineStudyID.RAFF_REGRESSION);
        this.setColor(Theme.getColor("GRAPH_SYMBOL_COLOR")); // set default color
    }
    
    /**
     * The area argument is cast to ChartPanel, so it must be one. Unlike the no-argument
     * constructor, this one sets no default color.
     */
    public RaffRegressionStudy(long[] x, double[] y, ChartSeries cs, Rectangle r) {
        super(x, y, cs, (ChartPanel) r);
        this.setObjectType(LineStudyID.RAFF_REGRESSION);
    }
    
    /**
     * The extension flags are copied only when the source is also a Raff regression study.
     */
    public void assignValuesFrom(LineStudy refObj) {
        super.assignValuesFrom(refObj);
        if(refObj instanceof RaffRegressionStudy) {
            this.extendedLeft = ((RaffRegressionStudy)refObj).extendedLeft;
            this.extendedRight = ((RaffRegressionStudy)refObj).extendedRight;
        }
    }
    
    /**
     * Paints the channel moved by moveX while a drag is in progress, using the same shift and
     * clamp rules as setNewBounds. It draws the three channel lines without extensions, plus
     * vertical markers at both ends.
     */
    public void drawDragImage(java.awt.Graphics g, StockGraph sg, int moveX, int moveY) {
        Graphics2D g2d = (Graphics2D) g;
        // The clip excludes the title strip at the top of the panel.
        g2d.setClip(this.rect.x, this.rect.y + sg.getTitleHeight(), this.rect.width, this.rect.height - sg.getTitleHeight());

        int[] xInterceptPixel = new int[2];
        int[] yInterceptPixel = new int[2];
        double[] yGap = new double[1];
        double[] indexPoint;
        double xIndex1 = 0;
        double xIndex2 = 0;

        indexPoint = sg.convertXArrayTimeToIndex(this.xArray);

        int x1_pixel;
        int x2_pixel;
        int x1_startPixel;
        int x2_startPixel;
        int availiableWidth = 0;
            if(this.objectMoving){
                x1_pixel = sg.getPixelForTheIndexEx(indexPoint[0]);
                x2_pixel = sg.getPixelForTheIndexEx(indexPoint[1]);
                x1_startPixel = x1_pixel;
                x2_startPixel = x2_pixel;
                availiableWidth = Math.abs(x1_pixel - x2_pixel);
                x1_pixel -= moveX;
                x2_pixel -= moveX;
            } else{
                x1_pixel = sg.getPixelForTheIndexEx(indexPoint[this.movingPtIndex]);
                x2_pixel = sg.getPixelForTheIndexEx(indexPoint[1 - movingPtIndex]);
                x1_startPixel = x1_pixel;
                x2_startPixel = x2_pixel;
                availiableWidth = Math.abs(x1_pixel - x2_pixel);
                x1_pixel -= moveX;
            }
            int lastIndexePixel = sg.getPixelForTheIndexEx(sg.GDMgr.getLastNotNullIndexOfGraphStore());
            if(x1_pixel > lastIndexePixel){
                x1_pixel = lastIndexePixel;
                if(this.objectMoving){
                    x2_pixel = lastIndexePixel - availiableWidth;
                } else {
                    x2_pixel = x2_startPixel;
                }

            }
            if(x2_pixel > lastIndexePixel){
                if(this.objectMoving){
                    x1_pixel = lastIndexePixel - availiableWidth;
                } else{
                    // a single dragged point goes back to where it started
                    x1_pixel = x1_startPixel;
                }
                x2_pixel = lastIndexePixel;
            }

            double timeMillis = sg.getIndexForthePixel(x1_pixel);
            xIndex1 = (int)Math.round(timeMillis);
            
            timeMillis = sg.getIndexForthePixel(x2_pixel);
            xIndex2 = (int)Math.round(timeMillis);
            int panelID = sg.getIndexOfTheRect(sg.panels, this.rect);
            // The gap starts at 0 here, so it is the plain maximum distance.
            yGap[0] = 0;
            if (calculateRaffRegression(sg, Math.min((int)xIndex1, (int)xIndex2), Math.max((int)xIndex1, (int)xIndex2), xInterceptPixel, yInterceptPixel, yGap, this.rect, this.ohlcPriority)){
                // Converts the value-space gap into a pixel offset for the two parallel lines.
                int pixelGap = sg.getPixelGapFortheYValueGap(yGap[0], panelID);
                g.drawLine(xInterceptPixel[0], yInterceptPixel[0], xInterceptPixel[1], yInterceptPixel[1]);
                g.drawLine(xInterceptPixel[0], yInterceptPixel[0] + pixelGap, xInterceptPixel[1], yInterceptPixel[1] + pixelGap);
                g.drawLine(xInterceptPixel[0], yInterceptPixel[0] - pixelGap, xInterceptPixel[1], yInterceptPixel[1] - pixelGap);
                // Vertical markers run from just below the title down to the panel's bottom edge.
                g.drawLine(xInterceptPixel[0], this.rect.y + sg.getTitleHeight(), xInterceptPixel[0], this.rect.y + this.rect.height);
                g.drawLine(xInterceptPixel[1], this.rect.y + sg.getTitleHeight(), xInterceptPixel[1], this.rect.y + this.rect.height);
            }
            
        
    }
    
    /**
     * Paints the settled channel from the stored anchors, extends it left and/or right when the
     * flags are set, and adds square handles at the fitted ends when selected and not printing.
     */
    public void drawOnGraphics(java.awt.Graphics g, ChartDrawMode mode, StockGraph sg) {
        boolean highlight = this.isSelected() && (this.printing == false);
        Graphics2D g2d = (Graphics2D) g;
        
        g2d.setColor(this.getColor());
        g2d.setStroke(this.stroke);

        int xPixel1 = 0;
        int yPixel1 = 0;
        int xPixel2 = 0;
        int yPixel2 = 0;
        double[] indexPoint;
        double xIndex1 = 0;
        double xIndex2 = 0;

        g2d.setClip(this.rect);
        indexPoint = sg.convertXArrayTimeToIndex(this.xArray);
        xPixel1 = sg.getPixelForTheIndexEx(indexPoint[0]);
        xPixel2 = sg.getPixelForTheIndexEx(indexPoint[1]);
        int panelID = sg.getIndexOfTheRect(sg.panels, this.rect);
        yPixel1 = sg.getPixelFortheYValue(this.yArray[0], panelID);
        yPixel2 = sg.getPixelFortheYValue(this.yArray[1], panelID);

        // Anchors are rounded to whole bars before fitting, as in setNewBounds.
        xIndex1 = (int) Math.round(sg.getIndexForthePixel(xPixel1));
        xIndex2 = (int) Math.round(sg.getIndexForthePixel(xPixel2));

        int[] xInterceptPixel = new int[2];
        int[] yInterceptPixel = new int[2];
        double[] yValGap = new double[] {0};
        int pixelGap = 0;

        // If the fit fails, the intercept arrays keep their zero values and pixelGap stays 0.
        if (this.calculateRaffRegression(sg, Math.min((int)xIndex1, (int)xIndex2), Math.max((int)xIndex1, (int)xIndex2), xInterceptPixel, yInterceptPixel, yValGap, this.rect, this.ohlcPriority)){
            pixelGap = Math.round(sg.getPixelGapFortheYValueGap(yValGap[0], panelID));
            
        } 

        int lineEndLeft_x = xInterceptPixel[0];
        int lineEndRight_x = xInterceptPixel[1];
        int lineEndLeft_y = yInterceptPixel[0];
        int lineEndRight_y = yInterceptPixel[1];
        float slope;
        int temp_distance;

        // If the fitted ends share an x, the left end is moved up to just below the title.
        // Otherwise it is pushed one panel width further along the slope. Example: ends (100,200)
        // and (200,150) give slope -0.5; with width 800 the left end becomes x=-700,
        // y=200+400=600.
        if(this.extendedLeft){
            if (xInterceptPixel[0] == xInterceptPixel[1]) {

                lineEndLeft_y = this.rect.y + sg.getTitleHeight();

            } else {
                slope = (float) (yInterceptPixel[1] - yInterceptPixel[0]) / (float) (xInterceptPixel[1] - xInterceptPixel[0]);
                if(xInterceptPixel[1] > xInterceptPixel[0]){
                    temp_distance = this.rect.width;
                }else{
                    temp_distance = -this.rect.width;
                }
                lineEndLeft_x = xInterceptPixel[0] - temp_distance;
                lineEndLeft_y = yInterceptPixel[0] - Math.round((slope * temp_distance)/1);
            }
        }

        // Same as the left extension, but the right end is pushed one panel width beyond
        // xInterceptPixel[1], or down to the panel bottom when the ends share an x.
        if(this.extendedRight){
            if (xInterceptPixel[0] == xInterceptPixel[1]) {

                lineEndRight_y = this.rect.y + this.rect.height;
            } else {
                slope = (float) (yInterceptPixel[1] - yInterceptPixel[0]) / (float) (xInterceptPixel[1] - xInterceptPixel[0]);
                if(xInterceptPixel[1] > xInterceptPixel[0]){
                    temp_distance = this.rect.width;
                }else{
                    temp_distance = -this.rect.width;
                }
                lineEndRight_x = xInterceptPixel[1] + temp_distance;
                lineEndRight_y = yInterceptPixel[1] + Math.round((slope * temp_distance)/1);
            }
        }

        // The centre line comes first, then the upper and lower lines offset by pixelGap, all
        // sharing the same possibly extended ends.
        g2d.drawLine(lineEndLeft_x, lineEndLeft_y, lineEndRight_x, lineEndRight_y);

        g2d.drawLine(lineEndLeft_x, lineEndLeft_y + pixelGap, lineEndRight_x, lineEndRight_y + pixelGap);
        g2d.drawLine(lineEndLeft_x, lineEndLeft_y - pixelGap, lineEndRight_x, lineEndRight_y - pixelGap);

        // The handles are 6x6 squares centred on the fitted ends, filled in the line color and
        // then outlined in black.
        if (highlight){
            g2d.fillRect(xInterceptPixel[0] - 3, yInterceptPixel[0] - 3, 6, 6);
            g2d.fillRect(xInterceptPixel[1] - 3, yInterceptPixel[1] - 3, 6, 6);
            g2d.setColor(Color.black);
            g2d.drawRect(xInterceptPixel[0] - 3, yInterceptPixel[0] - 3, 6, 6);
            g2d.drawRect(xInterceptPixel[1] - 3, yInterceptPixel[1] - 3, 6, 6);
        }
    }  
    
    /**
     * Hit test. A point near the segment between the stored anchors counts first. Otherwise the
     * fit is redone, the lines are extended as the flags say, and the point must lie inside the
     * panel and near any of the three channel lines.
     */
    public boolean isCursorOnObject(int x, int y, boolean printing, StockGraph sg) {
        int xPixel1;
        int xPixel2;
        int yPixel1;
        int yPixel2;
        double[] indexPoint;
        double xIndex1 = 0;
        double xIndex2 = 0;

        indexPoint = sg.convertXArrayTimeToIndex(this.xArray);
        xPixel1 = sg.getPixelForTheIndexEx(indexPoint[0]);
        xPixel2 = sg.getPixelForTheIndexEx(indexPoint[1]);
        int panelID = sg.getIndexOfTheRect(sg.panels, this.rect);
        yPixel1 = sg.getPixelFortheYValue(this.yArray[0], panelID);
        yPixel2 = sg.getPixelFortheYValue(this.yArray[1], panelID);

        // Hitting the raw anchor segment returns early, without refitting.
        if (hitTestSegment(xPixel1, yPixel1, xPixel2, yPixel2, x, y, printing)) {
            return true;
        }

        xIndex1 = (int) Math.round(sg.getIndexForthePixel(xPixel1));
        xIndex2 = (int) Math.round(sg.getIndexForthePixel(xPixel2));

        int[] xInterceptPixel = new int[2];
        int[] yInterceptPixel = new int[2];
        double[] yValGap = new double[] {0};
        int pixelGap = 0;


        if (this.calculateRaffRegression(sg, Math.min((int)xIndex1, (int)xIndex2), Math.max((int)xIndex1, (int)xIndex2), xInterceptPixel, yInterceptPixel, yValGap, this.rect, this.ohlcPriority)){
            pixelGap = Math.round(sg.getPixelGapFortheYValueGap(yValGap[0], panelID));
        }

        int lineEndLeft_x = xInterceptPixel[0];
        int lineEndRight_x = xInterceptPixel[1];
        int lineEndLeft_y = yInterceptPixel[0];
        int lineEndRight_y = yInterceptPixel[1];
        float slope;
        int temp_distance;

        if (this.extendedLeft) {
            if (xInterceptPixel[0] == xInterceptPixel[1]) {
                lineEndLeft_y = this.rect.y + sg.getTitleHeight();
            } else {
                slope = (float) (yInterceptPixel[1] - yInterceptPixel[0]) / (float) (xInterceptPixel[1] - xInterceptPixel[0]);
                if(xInterceptPixel[1] > xInterceptPixel[0]){
                    temp_distance = this.rect.width;
                }else{
                    temp_distance = -this.rect.width;
                }
                lineEndLeft_x = xInterceptPixel[0] - temp_distance;
                lineEndLeft_y = yInterceptPixel[0] - Math.round((slope * temp_distance)/1);
            }
        }

        if (this.extendedRight) {
            if (xInterceptPixel[0] == xInterceptPixel[1]) {

                lineEndRight_y = this.rect.y + this.rect.height;
            } else {
                slope = (float) (yInterceptPixel[1] - yInterceptPixel[0]) / (float) (xInterceptPixel[1] - xInterceptPixel[0]);
                if(xInterceptPixel[1] > xInterceptPixel[0]){
                    temp_distance = this.rect.width;
                }else{
                    temp_distance = -this.rect.width;
                }
                lineEndRight_x = xInterceptPixel[0] + temp_distance;
                lineEndRight_y = yInterceptPixel[0] + Math.round((slope * temp_distance)/1);
            }
        }

        // The panel containment check keeps extended lines from registering hits outside the
        // panel.
        return (this.rect.contains(x, y) && (hitTestLineBody(lineEndLeft_x, lineEndLeft_y, lineEndRight_x, lineEndRight_y, x, y, printing) || hitTestLineBody(lineEndLeft_x, lineEndLeft_y + pixelGap, lineEndRight_x, lineEndRight_y + pixelGap, x, y, printing) || hitTestLineBody(lineEndLeft_x, lineEndLeft_y - pixelGap, lineEndRight_x, lineEndRight_y - pixelGap, x, y, printing)));
    }
    
    protected String getDescription(StockGraph sg) {
        return null;
    }
    
    public String getShortName() {
        return Language.getString("OBJECT_RAFF_REGRESSION");
    }
    
    /**
     * Formats the two anchor times as "HH:mm, HH:mm" when isActiveUnit is true, else as "dd/MM/yy,
     * dd/MM/yy", for example "09:30, 14:00". The default time zone is used.
     */
    public String getValueString(boolean isActiveUnit) {
        String dateStr;
        if (isActiveUnit) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            dateStr = sdf.format(new java.util.Date(xArray[0])) + ", " + sdf.format(new java.util.Date(xArray[1]));
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
            dateStr = sdf.format(new java.util.Date(xArray[0])) + ", " + sdf.format(new java.util.Date(xArray[1]));
        }
        return dateStr;
    }
    
    /**
     * Fits y = intercept + slope*index by least squares over the non-null bars from index1 to
     * index2 and writes the line's end pixels into xInterceptPixel/yInterceptPixel. It raises
     * yGapPtr[0] to the largest distance found, and returns false without writing outputs on any
     * early exit. r must be a ChartPanel.
     */
    public static boolean calculateRaffRegression(StockGraph sm, int index1, int index2, int[] xInterceptPixel, int[] yInterceptPixel, double[] yGapPtr, Rectangle r, OHLCPriority ohlcPriority) {

        double x_sum = 0, y_sum = 0, xsqr_sum = 0, xy_sum = 0, num = 0;
        double slope = 0, yIntercept = 0;
        double[] yVal;

        int panel = sm.getIndexOfTheRect(sm.panels, (ChartPanel) r);
        // Only the base chart panel is fitted; studies on other panels get false.
        if(panel != sm.getIDforPanel(sm.GDMgr.getBaseCP().getRect())){
            return false;
        }
        ChartPoint2 cp;
        int valueIndex = 0;

        // Indexes are clamped to the graph store. Example: -5..500 with 200 bars becomes 0..199.
        index1 = java.lang.Math.max(index1, 0);
        index2 = java.lang.Math.min(index2, sm.GDMgr.getGraphStoreSize() - 1);

        // The range must span at least two bars.
        if (index1 >= index2) {
            return false;
        }

        // Sums over bars that have a chart point. x is the bar index k and y is the field chosen
        // by ohlcPriority; missing bars are skipped, so num counts only real points.
        for (int k = index1; k <= index2; k++) {
                cp = sm.GDMgr.readChartPoint(sm.GDMgr.getTimeMillisec(k), valueIndex);
                if (cp != null) {
                    yVal = new double[2];
                    yVal[0]= cp.getValue(ohlcPriority.Value());
                    x_sum = x_sum + k;
                    y_sum = y_sum + yVal[0];
                    xsqr_sum = xsqr_sum + k * k;
                    xy_sum = xy_sum + (k * yVal[0]);
                    
                    num++;
                }
        }

        if (num > 0) {
            // Standard least-squares slope. Example: points (0,10), (1,12), (2,14) give x_sum=3,
            // y_sum=36, xsqr_sum=5, xy_sum=40 and num=3, so slope=(40-36)/(5-3)=2 and
            // intercept=12-2*1=10.
            slope = (xy_sum - (x_sum * y_sum / num)) / (xsqr_sum - (x_sum * x_sum / num));
            yIntercept = (y_sum / num) - (slope * x_sum / num); // now we have intercept as well as slope
        } else {
            return false;
        }

        // The fitted line's values at the two clamped ends, which become the channel's end points.
        double yVal1 = yIntercept + (slope * index1);
        double yVal2 = yIntercept + (slope * index2);

        yInterceptPixel[0] = sm.getPixelFortheYValue(yVal1, panel);
        yInterceptPixel[1] = sm.getPixelFortheYValue(yVal2, panel);

        xInterceptPixel[0] = sm.getPixelForTheIndexEx(index1);
        xInterceptPixel[1] = sm.getPixelForTheIndexEx(index2);

        // the caller's initial value of yGapPtr[0] acts as the lower bound of the gap
        double temp_gap = 0;
        // The channel half-width is the largest vertical distance from the fitted line to field 2
        // or field 1 of any non-null bar in the range.
        for (int i = index1; i <= index2; i++) {
            cp = sm.GDMgr.readChartPoint(sm.GDMgr.getTimeMillisec(i), valueIndex);
            if (cp != null) {
                temp_gap = interpolateLineValue(index1, yIntercept + (slope * index1), index2, yIntercept + (slope * index2), i, cp.getValue(2));
                yGapPtr[0] = Math.max(yGapPtr[0], temp_gap);
                temp_gap = interpolateLineValue(index1, yIntercept + (slope * index1), index2, yIntercept + (slope * index2), i, cp.getValue(1));
                yGapPtr[0] = Math.max(yGapPtr[0], temp_gap);
            }
        }

        return true;
        
    }  
    
    public boolean isUnitsEnable() {
        return false;
    }
    
    /**
     * Returns the absolute vertical distance between yPoint and the line through (x1,y1) and
     * (x2,y2) at xPoint, or 0 when x1 equals x2. Example: line (0,10)-(2,14), xPoint 1, yPoint 15
     * gives |30-14-10|/2 = 3, since the line is at 12 there.
     */
    private static double interpolateLineValue(double x1, double y1, double x2, double y2, double xPoint, double yPoint) {
        if (x1 == x2){
            return 0;
        }
        return java.lang.Math.abs(((yPoint * (x2 - x1)) + (y2 * (x1 - xPoint)) + (y1 * (xPoint - x2))) / (x2 - x1));
    }  

    /**
     * Tests, in pixels, whether the straight segment between the stored anchors touches r. Either
     * end inside r returns true. Otherwise the segment is sampled along x, and false is returned
     * if no sample falls inside. Only then are the edge crossings checked.
     */
    public boolean isInsideTheRectangle(Rectangle r, StockGraph sm){
        int panelNo = sm.getIndexOfTheRect(sm.panels, this.getRect());
        double startPoint_y = sm.getPixelFortheYValue(this.yArray[0], panelNo);
        double startPoint_x, endPoint_x, endPoint_y;
        double[] pixelX = sm.convertXArrayTimeToIndex(new long[]{this.xArray[0]});
        startPoint_x = sm.getPixelForTheIndexEx(pixelX[0]);

        endPoint_y = sm.getPixelFortheYValue(this.yArray[1], panelNo);
        pixelX = sm.convertXArrayTimeToIndex(new long[]{this.xArray[1]});
        endPoint_x = sm.getPixelForTheIndexEx(pixelX[0]);

        if(r.contains(startPoint_x, startPoint_y)){
            return true;
        }

        if(r.contains(endPoint_x, endPoint_y)){
            return true;
        }

        double slope = (endPoint_y - startPoint_y) / (endPoint_x - startPoint_x); //y=mx+c
        double yIntercept = startPoint_y - ((startPoint_x * slope));

        boolean rPointsPassing = false;
        double minX = Math.min(startPoint_x, endPoint_x);
        double maxX = Math.max(startPoint_x, endPoint_x);
        double gap_x = 1;
        double x_now, y_now = 0;

        // Samples every whole pixel step from minX up to but not including maxX.
        for (x_now = minX;x_now<maxX;x_now += gap_x){
            y_now = (slope * x_now) + yIntercept;
            if(r.contains(x_now, y_now)){
                rPointsPassing = true;
                break;
            }
        }

        if(rPointsPassing == false){
            return false;
        }

        // now there are 4 cases
        double startPointX, startPointY;

        // Checks where the line meets the left and right edges of r, then where it meets the top
        // and bottom edges; a crossing strictly inside the edge's span returns true.
        startPointX = r.x;
        startPointY = r.y;
        y_now = (slope * startPointX) + yIntercept;
        if ((y_now > r.y) && (y_now < (r.y + r.height))){
            return true;
        }

        startPointX = r.x + r.width;
        startPointY = r.y;
        y_now = (slope * startPointX) + yIntercept;
        if ((y_now > r.y) && (y_now < (r.y + r.height))){
            return true;
        }

        startPointX = r.x;
        startPointY = r.y;
        x_now = (startPointY-yIntercept)/slope;
        if ((x_now > r.x) && (x_now < (r.x + r.width))){
            return true;
        }

        startPointX = r.x;
        startPointY = r.y + r.height;
        x_now = (startPointY-yIntercept)/slope;
        if ((x_now > r.x) && (x_now < (r.x + r.width))){
            return true;
        }

        return false;
    }     

    public String getDefaultName() {
        return "RaffRegressionDefault";
    }
}
