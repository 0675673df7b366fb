/*
 * Draws a price marker: an optional horizontal line across the panel at yArray[0] plus a filled
 * tag, in the y-axis strip to the right of the panel, that shows the formatted price. The tag's
 * text colour is picked from the tag colour's brightness so it stays readable. Drag preview and
 * hit testing place the line the same way as the drawing, by turning yArray[0] into a pixel row
 * against rect, and a hit arms the whole marker for dragging as point 0.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.text.DecimalFormat;

public class PriceLevelStudy extends LineStudy {

	public static final int CURRENT_PRICE_LINE = 0;
	public static final int MIN_MAX_PRICE_LINE = 1;
	public static final int RESISTANCE_PRICE_LINE = 2;
	public static final int PREVIOUS_CLOSE_LINE = 3;

	private boolean fillPattern;
	private boolean drawLine = true;
	private String lineType = "";

	private int type;

	public PriceLevelStudy() {
		super();
		this.setObjectType(ChartConstants.LineStudyID.LINE_HORIZ);
	}

	/**
	 * Brightness is the square root of the squared channels weighted 0.241, 0.691 and 0.068, a
	 * value from 0 to about 255; pure blue gives about 66 and gets white text, while yellow (255,
	 * 255, 0) gives about 246 and gets black.
	 */
	public Color getForeGroundColorBasedOnBGBrightness(Color C) {
        double brightness = Math.sqrt(C.getRed() * C.getRed() * .241 + C.getGreen()
                * C.getGreen() * .691 + C.getBlue() * C.getBlue() * .068);
        int brightnessTemp = (int) brightness;
        if(brightnessTemp < 130) {
            return Color.white;
        }
        return Color.black;
    }

	@Override
	public void setColor(Color C){
		super.setColor(C);

	}

	public PriceLevelStudy(long[] xArray, double[] yArray, ChartSeries series, ChartPanel rec) {
		super(xArray, yArray, series, rec);

		this.setObjectType(ChartConstants.LineStudyID.LINE_HORIZ);
	}

	@Override
	public void drawDragImage(Graphics g, StockGraph stockGraph, int x, int y) {
		g.setClip(rect.x , rect.y + stockGraph.getTitleHeight() , rect.width, rect.height - stockGraph.getTitleHeight());
		int yPixel = stockGraph.getPixelFortheYValue(yArray[0], rect);
		g.drawLine(rect.x , yPixel - y , rect.x + rect.width , yPixel - y);
	}

	public void setDrawLine(boolean drawLine) {
	    this.drawLine = drawLine;
	}

	@Override
	public void drawOnGraphics(Graphics g, ChartConstants.ChartDrawMode drawMode, StockGraph stockGraph) {
		
		// With no values there is nothing to place, so nothing is drawn.
		if (yArray == null) {
			return;
		}
		// -9999 marks a missing value
		if (yArray[0] == -9999.0) {
			return ;
		}

		Graphics2D g2 = (Graphics2D) g;
		int yPixel = stockGraph.getPixelFortheYValue(yArray[0], rect);
		

		g2.setFont(stockGraph.getAxisFont());
		
		g2.setColor(this.getColor());
		String str = "";
		
		String value;
		// Negative infinity is shown as a zero price; every other value goes through the y-axis's
		// own formatter, so the tag reads the same as the axis labels.
		if (yArray[0] == Double.NEGATIVE_INFINITY) {
			value =  ChartUtils3.formatPriceField(0, false);
		} else {
			value = ChartUtils3.formatPriceField(stockGraph.getyAxisDefFormatter(),yArray[0], false, false);
		}

		g2.setStroke(ChartUtils3.getBasicStroke( this.getPenStyle(), this.getPenWidth()));
		int gap = 2;
		// The clip is widened to the whole graph's width and height from the panel top below its
		// title, because the tag is drawn right of rect.x + rect.width, in the axis strip.
		g2.setClip(rect.x , rect.y + stockGraph.getTitleHeight(), stockGraph.getWidth(), stockGraph.getHeight());

		if(drawLine){
			// The line runs 2 pixels past the panel's right edge, so it meets the tag.
			g2.drawLine(rect.x , yPixel ,  rect.x + rect.width + gap, yPixel);
		}

		// The tag uses a solid stroke whatever pen style the line uses.
		g2.setStroke(ChartUtils3.getBasicStroke( ChartConstants.PenStyle.PEN_SOLID, this.getPenWidth()));

		fillPattern = true;
		if (fillPattern) {
			// The tag box starts 2 pixels right of the panel, spans from 6 pixels above the line
			// to 8 below (14 high) and fills the axis width less the gap; the text starts 8 pixels
			// in with its baseline 4 below the line, so it sits about centred on the line.
			g2.fillRect(rect.x + rect.width + gap, yPixel - 6 , stockGraph.getWidthYaxis_2() - gap, 14);

			// The graphics colour here is still the study colour set above, so the contrast test
			// is made against the tag's fill.
			Color reverseColor = getForeGroundColorBasedOnBGBrightness(g2.getColor());
			g2.setColor(reverseColor);
			g2.drawString(value, rect.x + rect.width + 8, yPixel + 4);

		} else {
			g2.fillRect(rect.x + rect.width + gap, yPixel - 6 , stockGraph.getWidthYaxis_2() - gap, 14);
			g2.setColor(Color.green);
			g2.drawString(value, rect.x + rect.width + 8, yPixel + 4);
		}
	}

	@Override
	public boolean isCursorOnObject(int x, int y, boolean selectStatus, StockGraph graph) {
	    int yPixel = graph.getPixelFortheYValue(yArray[0], rect);

	    // A hit needs the cursor within 1 pixel of the line row (squared distance below 4) and
	    // inside the panel; selection only changes when the marker is not already selected.
	    if (((y - yPixel) * (y - yPixel) < 4) && rect.contains(x, y)) {
	        if (!this.isSelected()) {
	            this.setSelected(selectStatus);
	        }

	        objectMoving = true;
	        movingPtIndex = 0;
	        return true;
	    }
	    return false;
	}

	protected boolean isVisibleInPanel(ChartPanel graph, Rectangle area, StockGraph stockGraph) {
	    // The panel is compared by identity, so the marker counts as visible only in its own
	    // panel, only while that panel is not minimized, and only if its row lies strictly inside
	    // area.
	    if(graph != rect){
	    	return false;
	    }else if(rect. isMinimized()){
        	return false;
        }
	    int yPixel = stockGraph.getPixelFortheYValue(yArray[0], rect);
	    return (yPixel > area.y && yPixel < area.y + area.height);
	}

	@Override
	protected String getDescription(StockGraph element) {
		return new DecimalFormat("###,###,##0.00").format(this.yArray[0]);	
	}

	public void setLineType(String linetype) {
		lineType = linetype;
	}

	public String getLineType() {
		return lineType;
	}

	public boolean isFillPattern() {
		return fillPattern;
	}

	public void setFillPattern(boolean fillPattern) {
		this.fillPattern = fillPattern;
	}

	public void setType(int type){
		 this.type = type;
	}

}
