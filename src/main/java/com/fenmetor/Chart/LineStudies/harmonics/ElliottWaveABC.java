/*
 * Draws a three-wave A-B-C Elliott correction as four chart points joined by a polyline, labelling
 * points A, B and C and filling tooltip rows with each wave's price size. It relies on the base
 * class drawing methods to fill the shared xPixels and yPixels scratch arrays before drawOverlay
 * runs, and isCursorOnObject fills and clears them for its own hit test. Tooltip rows are rebuilt
 * only on a non-drag draw once all four points exist.
 */
package com.fenmetor.Chart.LineStudies.harmonics;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.TooltipRow;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ElliottWaveABC extends HarmonicStudy {
	/**
	 * Four points: the start point (index 0) plus the ends of waves A, B and C.
	 */
	private byte pointCount = 4;
	
	public ElliottWaveABC(long[] xArray, double[] yArray, ChartSeries dataSeries, ChartPanel panel) {
        super(xArray, yArray, dataSeries, panel);
        this.setObjectType(ChartConstants.LineStudyID.ELLIOT_WAVE_ABC);
        this.shownOnAllPanels = false;
        this.drawingOnBackground = false;
    }
    @Override
    protected void drawOverlay(Graphics g, StockGraph graph, boolean isDragging) {
    	Graphics2D g2 = (Graphics2D)g;
    	
		// The label font is taken from the current theme on every draw.
		this.labelFont = Theme.getSharedInstance().getDefaultFont().deriveFont(12f);
		g2.setFont(labelFont);
		g2.setColor(this.color);
		int shiftAmount4String = 14;
		int shiftAmount4StringTop = 5;
		if (xArray.length > 1) {
			// Index 0 is skipped, so the start point carries no label.
			for(byte i = 1; i < xArray.length; i++) {
				// Labels go 5 pixels above a point that is higher on screen than the one before
				// it, and 14 pixels below otherwise; with previous y 300 and current y 320 the
				// baseline lands at 334.
				g2.drawString(getPointName(i), xPixels[i] - 3, (yPixels[i - 1] > yPixels[i]) ? (yPixels[i] - shiftAmount4StringTop) : (yPixels[i] + shiftAmount4String) );
			}
			
			// Partial drawings and drag previews leave the tooltip rows unchanged.
			if (xArray.length == pointCount) {
				if (!isDragging) {
					Date startDate = new Date(xArray[0]);
					Date endDate = new Date(xArray[3]);
					
					dateFormat = new SimpleDateFormat(graph.isCurrentMode() ? "dd/MM/yy '-' HH:mm" : "dd/MM/yy");
					// The rows are cleared before refilling so each repaint yields exactly one
					// set.
					this.dataRows.clear();
					
					// start date
					this.dataRows.add(new TooltipRow(Language.getString("HARMONIC_START_DATE"), dateFormat.format(startDate)));
					this.dataRows.add(new TooltipRow(Language.getString("HARMONIC_START_PRICE"), this.priceFormat.format(this.yArray[0])));
					// Wave A is |p1-p0|, B is |p1-p2| and C is |p3-p2|, each read back from pixel
					// positions by calculateLine; for right-to-left languages the letter comes
					// before the word.
					this.dataRows.add(new TooltipRow((Language.isLTR() ? Language.getString("WAVE") + " A" : "A " + Language.getString("WAVE")), calculateLine(graph, 1, 0)));
					this.dataRows.add(new TooltipRow((Language.isLTR() ? Language.getString("WAVE") + " B" : "B " + Language.getString("WAVE")), calculateLine(graph, 1, 2)));
					this.dataRows.add(new TooltipRow((Language.isLTR() ? Language.getString("WAVE") + " C" : "C " + Language.getString("WAVE")), calculateLine(graph, 3, 2)));
					this.dataRows.add(new TooltipRow(Language.getString("HARMONIC_END_DATE"), dateFormat.format(endDate)));
					this.dataRows.add(new TooltipRow(Language.getString("HARMONIC_END_PRICE"), this.priceFormat.format(this.yArray[3])));
				}
			}
		}
    }
    @Override
    public String getPointName(byte index) {
    	// Indexes past 3 get an empty label.
    	switch(index) {
    	case 0: return "a";
    	case 1: return "A";
    	case 2: return "B";
    	case 3: return "C";
    	}
    	return "";
    }
    /*
     * Checks whether the given pixel point lies on one of the point handles
     * or on one of the wave segments.
     */
    @Override
    public boolean isCursorOnObject(int x, int y, boolean selectIfSubmit,	StockGraph graph) {
    	objectMoving = false;
    	// Pixel positions are rebuilt from times and prices so the hit test matches what is on
    	// screen now.
    	xPixels = new int[xArray.length];
		yPixels = new int[yArray.length];
    	double[] xIndexes = graph.convertXArrayTimeToIndex(xArray);
    	for(int i=0; i < xArray.length; i++) {
    		xPixels[i] = graph.getPixelForTheIndexEx(xIndexes[i]);
    		yPixels[i] = graph.getPixelFortheYValue(yArray[i], this.getRect());
    		Rectangle r1;
    		// A 6x6 box centred on each point serves as its handle.
    		r1 = new Rectangle(xPixels[i]-3, yPixels[i]-3, 6, 6);
    		if (r1.contains(x, y)) {
    			// The handle that was hit becomes the point a later drag moves; a miss resets it
    			// to -1.
    			movingPtIndex = i;
    			if (!isSelected())
    				this.setSelected(selectIfSubmit);
    			// Scratch arrays are cleared on the early return too.
    			xPixels = null;
    			yPixels = null;
    			return true;
    		} else
    			movingPtIndex = -1;
    	}
    	
    	// The three legs are checked in sequence, and the check stops at the first hit. They are
    	// checked only once all four points are present.
    	boolean result = xArray.length >= pointCount && (hitTestSegmentNoHandles(xPixels[0], yPixels[0], xPixels[1], yPixels[1], x, y, selectIfSubmit) || hitTestSegmentNoHandles(xPixels[1], yPixels[1], xPixels[2], yPixels[2], x, y, selectIfSubmit) || hitTestSegmentNoHandles(xPixels[2], yPixels[2], xPixels[3], yPixels[3], x, y, selectIfSubmit));
    	xPixels = null;
    	yPixels = null;
    	
    	return result;
    }
    
    @Override
    protected String getDescription(StockGraph graph) {
    	// A fixed key rather than a translated text.
    	return "ELLIOT_WAVE_ABC";
    }

}
