/*
 * Shared base for multi-point Elliott wave studies: it converts stored time and price points to
 * pixels, draws them as one polyline, and lets subclasses add labels and tooltip rows through
 * drawOverlay. The xPixels and yPixels arrays are scratch state shared with subclasses; each
 * drawing, hit-test, move or copy method fills them at its start and sets them to null at its end,
 * so drawOverlay and calculateLine only work while a caller has them filled. Moving and copying
 * turn pixel positions back into chart coordinates and then into times.
 */
package com.fenmetor.Chart.LineStudies.harmonics;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.LineStudies.LineStudy;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.TooltipRow;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.DfnDecimalFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public abstract class HarmonicStudy extends LineStudy {
	/**
	 * Scratch pixel arrays, one entry per point, valid only inside a single draw, hit-test, move
	 * or copy call.
	 */
	protected int[] xPixels;
	protected int[] yPixels;
	protected Font labelFont;
	
    /**
     * Prices and wave sizes are shown with three decimals and grouping separators.
     */
    protected DfnDecimalFormat priceFormat = new DfnDecimalFormat("###,###,##0.000");
    protected SimpleDateFormat dateFormat = null;
    /**
     * Filled by subclasses in drawOverlay and handed out by getDataRows for tooltip display.
     */
    protected ArrayList<TooltipRow> dataRows = new ArrayList<TooltipRow>();
    
    public ArrayList<TooltipRow> getDataRows() {
    	return dataRows;
    }
    
    /**
     * Grows by 20 on each copy, so successive copies from one study sit 20, 40, 60 pixels above
     * it.
     */
    private int copyOffset = 20;

	public HarmonicStudy(long[] xArray, double[] yArray, ChartSeries dataSeries, ChartPanel panel) {
		super(xArray, yArray, dataSeries, panel);
	}
	
    @Override
    public void drawDragImage(Graphics g, StockGraph graph, int shiftX, int shiftY) {
    	long[] viewXArray = getXArray();
		double[] xPixel1 = graph.convertXArrayTimeToIndex(viewXArray);
    	xPixels = new int[getXArray().length];
		yPixels = new int[yArray.length];
    	for(int i = 0; i < viewXArray.length; i++) {
    		// When the whole study is dragged every point is offset; otherwise only the grabbed
    		// point follows the mouse.
    		if (objectMoving) {
				// The shift is subtracted, so a shiftX of -30 draws the point 30 pixels to the
				// right.
				xPixels[i] = graph.getPixelForTheIndexEx(xPixel1[i]) - shiftX;
				yPixels[i] = graph.getPixelFortheYValue(yArray[i], this.getRect()) - shiftY;
			}
			else {
				if (i == movingPtIndex) {
					xPixels[i] = graph.getPixelForTheIndexEx(xPixel1[i]) - shiftX;
					yPixels[i] = graph.getPixelFortheYValue(yArray[i], this.getRect()) - shiftY;    
				} else {
					xPixels[i] = graph.getPixelForTheIndexEx(xPixel1[i]);
					yPixels[i] = graph.getPixelFortheYValue(yArray[i], this.getRect());
				}
			}
		}
    	g.drawPolyline(xPixels, yPixels, xPixels.length);
		// The true flag keeps the overlay from rebuilding tooltip rows during the drag preview.
		drawOverlay(g, graph, true);
		xPixels = null;
		yPixels = null;
    }
    
    @Override
    public void drawOnGraphics(Graphics g, ChartConstants.ChartDrawMode drawMode, StockGraph graph) {
    	Graphics2D g2 = (Graphics2D)g;

    	// Handles are drawn only for a selected study and never while printing.
    	boolean drawHandles = (isSelected() && (!printing));
    	g2.setColor(this.color);		
    	g2.setStroke(this.stroke);
		// Clipping to the panel rectangle keeps lines and labels from spilling onto other panels.
		g2.setClip(rect.x, rect.y, rect.width, rect.height);

		long[] viewXArray = getXArray();
		int shiftAmount = 3;
		double[] xPixel1 = graph.convertXArrayTimeToIndex(viewXArray);
    	xPixels = new int[getXArray().length];
		yPixels = new int[this.yArray.length];
    	for(int i = 0; i < viewXArray.length; i++) {
			xPixels[i] = graph.getPixelForTheIndexEx(xPixel1[i]);
			yPixels[i] = graph.getPixelFortheYValue(yArray[i], this.getRect());
		}
    	g.drawPolyline(xPixels, yPixels, xPixels.length);
    	Graphics2D g22 = (Graphics2D) g;
    	
    	if (drawHandles) {
    		for(int i = 0; i < viewXArray.length; i++) {
				xPixels[i] = graph.getPixelForTheIndexEx(xPixel1[i]);
				yPixels[i] = graph.getPixelFortheYValue(yArray[i], this.getRect());
		    	g2.setColor(this.color);
    			g22.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    	    	g22.setStroke(selectPen);
    			// Each handle is a 6x6 square (shiftAmount 3 on each side) filled in the study
    			// colour and outlined in black.
    			g22.fillRect(xPixels[i] - shiftAmount, yPixels[i] - shiftAmount, shiftAmount*2, shiftAmount*2);
    			g22.fillRect(xPixels[i] - shiftAmount, yPixels[i] - shiftAmount, shiftAmount*2, shiftAmount*2);
    			g22.setColor(Color.BLACK);
    			g22.drawRect(xPixels[i] - shiftAmount, yPixels[i] - shiftAmount, shiftAmount*2, shiftAmount*2);
    			g22.drawRect(xPixels[i] - shiftAmount, yPixels[i] - shiftAmount, shiftAmount*2, shiftAmount*2);
			}
    	}

		// The overlay runs before the scratch arrays are cleared, because its labels and wave
		// sizes read them.
		drawOverlay(g, graph, false);
    	xPixels = null;
    	yPixels = null;
    }
    abstract protected void drawOverlay(Graphics g, StockGraph graph, boolean isDragging);
    abstract public String getPointName(byte index);

    public LineStudy createDuplicateCopy(StockGraph graph) {
    	xPixels = new int[xArray.length];
		yPixels = new int[yArray.length];
    	double[] xrr = graph.convertXArrayTimeToIndex(getXArray());
    	double[] yrr = new double[yArray.length];
    	int panelIndex = graph.getIndexOfTheRect(graph.panels, getRect());
    	
    	for(int i = 0; i < xArray.length; i++) {
    		xPixels[i] = graph.getPixelForTheIndexEx(xrr[i]);
    		yPixels[i] = graph.getPixelFortheYValue(yArray[i], this.getRect());
    		
    		// Each point is moved up by copyOffset pixels before conversion back to chart
    		// coordinates.
    		Point2D.Double pt = graph.getActualPoint2D(new Point(xPixels[i], yPixels[i]-copyOffset), panelIndex);
    		xrr[i] = pt.getX();
    		yrr[i] = pt.getY();
    	}
    	
    	copyOffset+=20;
    	
    	xPixels = null;
    	yPixels = null;

    	// The copy is built from index positions turned back into times, with no data series.
    	LineStudy duplicate = LineStudy.CreateObject(this.getObjectType(), graph.convertXArrayIndexToTime(xrr), yrr, null, this.getRect(), graph);
    	
		duplicate.setSelected(false);
    	duplicate.setColor(this.getColor());
		duplicate.setFreeStyle(isFreeStyle());
		duplicate.setPenStyle(this.getPenStyle());
		duplicate.setPenWidth(this.getPenWidth());
		this.shownOnAllPanels = this.isShownOnAllPanels();
		this.transparent = this.isTransparent();
		this.drawingOnBackground = this.isDrawingOnBackground();
    	return duplicate;
    }
    
    @Override
    public void setNewBounds(StockGraph graph, float oldX, float oldY, float newX, float newY) {
    	// The pixel arrays are filled here only as a step towards new chart coordinates.
    	xPixels = new int[xArray.length];
		yPixels = new int[yArray.length];
    	// The shift is old minus new, so subtracting it adds the mouse movement: old 100 and new
    	// 130 give -30, and each pixel x gains 30.
    	int shiftX = (int)(oldX - newX);
    	int shiftY = (int)(oldY - newY);
    	int panelIndex = graph.getIndexOfTheRect(graph.panels, getRect());
    	
    	double[] xrr = graph.convertXArrayTimeToIndex(getXArray());
    	double[] yrr = getYArray();
    	for(int i = 0; i < xArray.length; i++) {
    		xPixels[i] = graph.getPixelForTheIndexEx(xrr[i]);
    		yPixels[i] = graph.getPixelFortheYValue(yrr[i], this.getRect());

    		if (this.isObjectMoving()) {
    			xPixels[i]-=shiftX;
    			yPixels[i]-=shiftY;
    			
    			Point2D.Double pt = graph.getActualPoint2D(new Point(xPixels[i], yPixels[i]), panelIndex);
        		xrr[i] = pt.getX();
        		yrr[i] = pt.getY();
    		}
    		else if (movingPtIndex >= 0) {
    			Point2D.Double pt = graph.getActualPoint2D(new Point((int)newX, (int)newY), panelIndex);
        		xrr[movingPtIndex] = pt.getX();
        		yrr[movingPtIndex] = pt.getY();
    		}
    	}
    	// Times and prices are stored back only after all points are done.
    	setXArray(graph.convertXArrayIndexToTime(xrr));
    	setYArray(yrr);
    	xPixels = null;
    	yPixels = null;
    }

    @Override
    public boolean isInsideTheRectangle(Rectangle r3, StockGraph graph) {
		int x1,y1;
		
		double[] xrr = graph.convertXArrayTimeToIndex(getXArray());
		for(int i = 0; i < xrr.length; i++) {
			x1 = graph.getPixelForTheIndexEx(xrr[i]);
    		y1 = graph.getPixelFortheYValue(yArray[i], this.getRect());
    		// Only the points are tested, so a rectangle crossing a leg but holding no point gives
    		// false.
    		if (r3.contains(new Point2D.Double(x1, y1)))
    			return true;
    	}
    	return false;
    }
    /**
     * Needs yPixels filled by the caller; prices are read back from pixels, so the size matches
     * where the points are drawn.
     */
    public String calculateLine(StockGraph graph, int firstPtIndex, int secondPtIndex) {
    	double p1 = graph.getYValueForthePixel(yPixels[firstPtIndex], this.getRect());
    	double p2 = graph.getYValueForthePixel(yPixels[secondPtIndex], this.getRect());
    	// The absolute value makes rising and falling waves both positive; for example 105.5 and
    	// 100.25 give "5.250".
    	double result = Math.abs(p1-p2);
    	return priceFormat.format(result);
    }
}
