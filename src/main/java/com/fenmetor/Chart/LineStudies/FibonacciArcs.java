package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartDrawMode;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;
import com.fenmetor.pro.chart.ChartConstants.PenStyle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;

/**
 * This class implements the Fibonacci Arcs lineStudy
 */

public class FibonacciArcs extends LineStudy {


    /**
     * this constructor assigns the object type to the super class(lineStudy)
     */

    public FibonacciArcs() {

        setObjectType(ChartConstants.LineStudyID.FIBONACCI_ARCS); // assigning the type
    }

    @Override
    /**
     * This method draw the drag image of object
     */
    public void drawDragImage(Graphics g, StockGraph dGraph, int xC, int yC) {

        //setting the clipping
        g.setClip(rect.x,  rect.y + dGraph.getTitleHeight(), rect.width, rect.height - dGraph.getTitleHeight());

        // Stored x values are times. They must be turned into bar indexes before they can be
        // turned into pixels.
        double[] temparray = dGraph.convertXArrayTimeToIndex(getXArray()); //getting index array of X axis

        //getting pixels of the given arrays
        int xPixel1 = dGraph.getPixelForTheIndexEx(temparray[0]);
        int xPixel2 = dGraph.getPixelForTheIndexEx(temparray[1]);
        int yPixel1 = dGraph.getPixelFortheYValue(yArray[0], rect);
        int yPixel2 = dGraph.getPixelFortheYValue(yArray[1], rect);

        // The drag offsets are subtracted here, in the same direction as setNewBounds. That keeps
        // the preview where the stored object lands when the drag ends.
        if (objectMoving) { //if the whole object is moving

            xPixel1 -= xC; //moving the first x point through the x change
            xPixel2 -= xC; //moving the second x points as well
            yPixel1 -= yC; //moving the first y point through the y change
            yPixel2 -= yC; //moving the second y point as well
        } else { //if only the end point is moving

            if (movingPtIndex == 0) { //if the starting x point is moving

                xPixel1 -= xC; //move the start x point
                yPixel1 -= yC; //move the start y point
            } else { //if the moving point is the other end point(ending point)


                xPixel2 -= xC; //move the ending x point
                yPixel2 -= yC; //move the ending y point
            }
        }

        g.drawLine(xPixel1, yPixel1, xPixel2, yPixel2); //drawing the line between 2 points

        // The distance is taken in pixels, so the arcs keep their shape while the price and time
        // scales change. With points (0,0) and (30,40) the radius is 50, and the three arcs get
        // radii 31, 25 and 19.
        float circleRadius = (float) Math.sqrt((xPixel1 - xPixel2) * (xPixel1 - xPixel2) + (yPixel1 - yPixel2) * (yPixel1 - yPixel2)); //getting the distance between the 2 points

        //getting 3 different radius
        int rad61 = Math.round(circleRadius * (float) 0.618);
        int rad5 = Math.round(circleRadius * (float) 0.5);
        int rad38 = Math.round(circleRadius * (float) 0.382);

        // The arcs are centred on the second point, and their radii come from the full length of
        // the line between the two points.
        int startX = xPixel2;
        int startY = yPixel2;
        // Screen y grows downwards. If the second point is below the first, the arcs are drawn
        // from 0 to 180 degrees, the half above the centre, so they open towards the first point.
        // Otherwise they start at 180 and the half below the centre is drawn.
        int startAngle = (yPixel2 > yPixel1) ? 0 : 180;
        g.drawArc(startX - rad61, startY - rad61, (2 * rad61), (2 * rad61), startAngle, 180);
        g.drawArc(startX - rad5, startY - rad5, (2 * rad5), (2 * rad5), startAngle, 180);
        g.drawArc(startX - rad38, startY - rad38, (2 * rad38), (2 * rad38), startAngle, 180);

    }

    public FibonacciArcs(long[] xArrayInput, double[] yArrayInput,
                         ChartSeries chartSeries, ChartPanel chartPanel) {

        super(xArrayInput, yArrayInput, chartSeries, chartPanel);

        setObjectType(ChartConstants.LineStudyID.FIBONACCI_ARCS); //setting the object type
        setDrawingOnBackground(false); //object is not drawn on the background

        //setting values if the arrays
        setXArray(xArrayInput);
        setYArray(yArrayInput);
    }


    @Override
    public void drawOnGraphics(Graphics g, ChartConstants.ChartDrawMode mode, StockGraph sGraph) {

        double[] temparray = sGraph.convertXArrayTimeToIndex(getXArray()); //getting index array of X axis

        g.setClip(rect.x,  rect.y + sGraph.getTitleHeight(), rect.width, rect.height - sGraph.getTitleHeight());

        //assigning color
        g.setColor(getColor());

        //assigning pen style
        ((Graphics2D) g).setStroke(ChartUtils3.getBasicStroke(getPenStyle(), getPenWidth()));

        //getting pixels of the given arrays
        int xPixel1 = sGraph.getPixelForTheIndexEx(temparray[0]);
        int xPixel2 = sGraph.getPixelForTheIndexEx(temparray[1]);
        int yPixel1 = sGraph.getPixelFortheYValue(yArray[0], getRect());
        int yPixel2 = sGraph.getPixelFortheYValue(yArray[1], getRect());

        float circleRadius = (float) Math.sqrt((xPixel1 - xPixel2) * (xPixel1 - xPixel2) + (yPixel1 - yPixel2) * (yPixel1 - yPixel2)); //getting the distance between the 2 points

        //getting 3 different radius
        int rad61 = Math.round(circleRadius * (float) 0.618);
        int rad5 = Math.round(circleRadius * (float) 0.5);
        int rad38 = Math.round(circleRadius * (float) 0.382);

        int startAngle = (yPixel2 > yPixel1) ? 0 : 180;

        g.drawArc(xPixel2 - rad61, yPixel2 - rad61, (2 * rad61), (2 * rad61), startAngle, 180);
        g.drawArc(xPixel2 - rad5, yPixel2 - rad5, (2 * rad5), (2 * rad5), startAngle, 180);
        g.drawArc(xPixel2 - rad38, yPixel2 - rad38, (2 * rad38), (2 * rad38), startAngle, 180);


        // The guide line and the handles are drawn only while the object is selected, and never
        // when printing.
        if (isSelected() && mode != ChartConstants.ChartDrawMode.PRINT) { //if the object is selected

            //draw the line between the 2 points
            g.drawLine(xPixel1, yPixel1, xPixel2, yPixel2);

            //turning off text antialiasing
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

            //assigning pen style
            ((Graphics2D) g).setStroke(ChartUtils3.getBasicStroke(ChartConstants.PenStyle.PEN_SOLID, (float) 0.5));


            //draw the handles
            g.fillRect(xPixel1 - 3, yPixel1 - 3, 6, 6);
            g.fillRect(xPixel2 - 3, yPixel2 - 3, 6, 6);

            // Each handle is filled in the study colour first and then outlined in black, so it
            // shows on any background.
            g.setColor(Color.BLACK);
            g.drawRect(xPixel1 - 3, yPixel1 - 3, 6, 6);
            g.drawRect(xPixel2 - 3, yPixel2 - 3, 6, 6);
        }

    }

    @Override
    public void setNewBounds(StockGraph sGraph, float newX, float newY, float startX, float startY) {

        double xPixelVal1, xPixelVal2; //storing converted index vals
        double yPixelVal1, yPixelVal2; //storing converted index vals
        Point2D.Double coverted1; //stores the converted 1st point
        Point2D.Double coverted2; //stores the converted 2nd point

        double[] tempArr = sGraph.convertXArrayTimeToIndex(getXArray()); //getting index array

        // The drag offsets are cut to whole pixels, because the points are moved in screen space
        // and then mapped back to chart values.
        int yDiff = (int) (newY - startY);
        int xDiff = (int) (newX - startX);

        int panelID = sGraph.getIDforPanel(getRect());

        double[] yArray = getYArray();

        movingPtIndex = getMovingPtIndex(); //getting moving point index

        //getting pixels of the given arrays
        int xPixel1 = sGraph.getPixelForTheIndexEx(tempArr[0]);
        int xPixel2 = sGraph.getPixelForTheIndexEx(tempArr[1]);
        int yPixel1 = sGraph.getPixelFortheYValue(yArray[0], getRect());
        int yPixel2 = sGraph.getPixelFortheYValue(yArray[1], getRect());

        if (isObjectMoving()) { //if the whole object is moving

            // When the whole object moves, both ends shift by the same offset, so the length of
            // the line and the arc radii stay the same.
            coverted1 = sGraph.getActualPoint2D(new Point(xPixel1 - xDiff, yPixel1 - yDiff), panelID); //getting actual point
            coverted2 = sGraph.getActualPoint2D(new Point(xPixel2 - xDiff, yPixel2 - yDiff), panelID); //getting actual point
        } else { //if only the end point is moving

            if (movingPtIndex == 0) { //if the starting x point is moving

                coverted1 = sGraph.getActualPoint2D(new Point(xPixel1 - xDiff, yPixel1 - yDiff), panelID); //getting actual point
                coverted2 = sGraph.getActualPoint2D(new Point(xPixel2, yPixel2), panelID); //getting actual point
            } else { //if the moving point is the other end point(ending point)


                coverted1 = sGraph.getActualPoint2D(new Point(xPixel1, yPixel1), panelID); //getting actual point
                coverted2 = sGraph.getActualPoint2D(new Point(xPixel2 - xDiff, yPixel2 - yDiff), panelID); //getting actual point
            }
        }

        //assigning the values
        xPixelVal1 = coverted1.x;
        xPixelVal2 = coverted2.x;

        yPixelVal1 = coverted1.y;
        yPixelVal2 = coverted2.y;

        //building the new arrays
        double[] newXArray = {xPixelVal1, xPixelVal2};
        double[] newYArray = {yPixelVal1, yPixelVal2};

        //setting arrays
        setXArray(sGraph.convertXArrayIndexToTime(newXArray));
        setYArray(newYArray);
    }


    @Override
    public boolean isCursorOnObject(int xPosition, int yPosition, boolean draw, StockGraph tGraph) {

        long[] timeArray = getXArray(); //getting time array

        double[] indexArr = tGraph.convertXArrayTimeToIndex(timeArray); //getting index array of X axis

        int xPixel1 = tGraph.getPixelForTheIndexEx(indexArr[0]);
        int xPixel2 = tGraph.getPixelForTheIndexEx(indexArr[1]);
        int yPixel1 = tGraph.getPixelFortheYValue(yArray[0], rect);
        int yPixel2 = tGraph.getPixelFortheYValue(yArray[1], rect);

        //if the cursor hit the line
        if (hitTestSegment(xPixel1, yPixel1, xPixel2, yPixel2, xPosition, yPosition, draw)) {

            return true;

        } else if (isPointOnArcs(xPixel2, yPixel2, (float) Math.sqrt((xPixel1 - xPixel2) * (xPixel1 - xPixel2) + (yPixel1 - yPixel2) * (yPixel1 - yPixel2)), (yPixel2 > yPixel1) ? 0 : 180, xPosition, yPosition)) {

            // Only an unselected object is selected here, and only when draw is true.
            if (!isSelected()) {
                setSelected(draw); //assigning its state as selected
                objectMoving = true; //object is moving now
            }
            return true;

        } else {
            return false;
        }


    }

    /**
     * @param startX - starting x point
     * @param startY - starting y point
     * @param rad    - radius
     * @param angle  - start angle of the arcs (0 or 180)
     * @param ellX   - the x position to be checked on the circles drawn
     * @param ellY   - the y position to be checked on the circles drawn
     * @return - true if the point is on even one of the arcs drawn, false if not
     */
    protected boolean isPointOnArcs(int startX, int startY, float rad, int angle, int ellX, int ellY) {

        boolean isOnEllipse = false; //boolean to state whether the point is on one of the eclipses

        int rad61 = Math.round(rad * (float) 0.618);
        int rad5 = Math.round(rad * (float) 0.5);
        int rad38 = Math.round(rad * (float) 0.382);

        //this is to check the point n the imaginary rectangle and the given angle
        if (angle == 0) { //if the arc drawn is facing down

            //here we are checking if the point lies within the rectangle and less than the starting point
            isOnEllipse = ((ellX < startX + rad61 && ellX > startX - rad61) && (ellY > startY - rad61 && ellY < startY) ? true : false);

        } else { //if the are drawn facing up

            //here we are checking if the point lies within the rectangle and more than the starting point
            isOnEllipse = ((ellX < startX + rad61 && ellX > startX - rad61) && (ellY < startY + rad61 && ellY > startY) ? true : false);
        }

        //true if the point is inside one of the ellipses and within the rectangle
        isOnEllipse = (isInsideEllipse(rad61, rad61, startX, startY, ellX, ellY) || isInsideEllipse(rad5, rad5, startX, startY, ellX, ellY) || isInsideEllipse(rad38, rad38, startX, startY, ellX, ellY)) && isOnEllipse;

        if (isOnEllipse) { //if the point is within rectangle and on the eclipse

            // Any hit here marks the object as moving, even when the caller has not selected it.
            objectMoving = true; //object is being moved
        }


        return isOnEllipse;
    }

    @Override
    protected String getDescription(StockGraph sGraph) {
        // This study gives no description text.
        return null;
    }

    @Override
    public String getDefaultName() {

        return "FibonacchiArcsDefault";
    }

    @Override
    public boolean isInsideTheRectangle(Rectangle rec, StockGraph ctgraph) {

        double[] temparray = ctgraph.convertXArrayTimeToIndex(getXArray()); //getting index array of X axis

        //getting pixels of the given arrays
        int xPixel1 = ctgraph.getPixelForTheIndexEx(temparray[0]);
        int xPixel2 = ctgraph.getPixelForTheIndexEx(temparray[1]);
        int yPixel1 = ctgraph.getPixelFortheYValue(yArray[0], getRect());
        int yPixel2 = ctgraph.getPixelFortheYValue(yArray[1], getRect());

        float circleRadius = (float) Math.sqrt((xPixel1 - xPixel2) * (xPixel1 - xPixel2) + (yPixel1 - yPixel2) * (yPixel1 - yPixel2)); //getting the distance between the 2 points

        int rad61 = Math.round(circleRadius * (float) 0.618);
        int startAngle = (yPixel2 > yPixel1) ? 0 : 180;

        // Only the largest arc, 0.618 of the line, is tested against the rectangle. The line and
        // the smaller arcs lie inside it, so they add nothing to the test.
        Arc2D arc = new Arc2D.Double(xPixel2 - rad61, yPixel2 - rad61, (2 * rad61), (2 * rad61), startAngle, 180, Arc2D.OPEN);

        if (arc.intersects(rec)) { //checking for intersection

            return true;

        } else {
            return false;
        }

    }
}
