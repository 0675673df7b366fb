/*
 * Draws a five-wave Elliott study as six chart points joined by a polyline, labelling points 1 to
 * 5 and filling tooltip rows with each wave's price size. The inherited scratch arrays xPixels and
 * yPixels are filled by the base class drawing methods before drawOverlay runs, and by
 * isCursorOnObject for its own hit test. They are cleared to null afterwards, so labels and wave
 * sizes must be worked out inside that window. Tooltip rows are rebuilt only on a full, non-drag
 * draw with all six points placed.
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

public class ElliottWave12345 extends HarmonicStudy {
	/**
	 * Six points are needed: the start point (index 0) plus the ends of waves 1 to 5.
	 */
	private byte pointCount = 6;

	public ElliottWave12345(long[] xArray, double[] yArray, ChartSeries dataSeries, ChartPanel panel) {
        super(xArray, yArray, dataSeries, panel);
        this.setObjectType(ChartConstants.LineStudyID.ELLIOT_WAVE_12345);
        this.shownOnAllPanels = false;
        this.drawingOnBackground = false;
    }

    @Override
    protected void drawOverlay(Graphics g, StockGraph graph, boolean isDragging) {
    	Graphics2D g2 = (Graphics2D)g;
    	
		// The font is derived again on each draw, so a theme font change shows on the next
		// repaint.
		this.labelFont = Theme.getSharedInstance().getDefaultFont().deriveFont(12f);
		g2.setFont(labelFont);
		g2.setColor(this.color);
		int shiftAmount4String = 14;
		int shiftAmount4StringTop = 5;
		// With a single point there is no previous point to compare, so nothing is labelled.
		if (xArray.length > 1) {
			// Labelling starts at index 1; the start point gets no label even though getPointName
			// maps it to "a".
			for(byte i = 1; i < xArray.length; i++) {
				// Pixel y grows downward, so a previous y greater than this one means the point
				// rose; for example previous 200 and current 150 puts the label baseline at 145,
				// above the point, while a fall to 250 puts it at 264, below.
				g2.drawString(getPointName(i), xPixels[i] - 3, (yPixels[i - 1] > yPixels[i]) ? (yPixels[i] - shiftAmount4StringTop) : (yPixels[i] + shiftAmount4String) );
			}
			
			// While points are still being placed, or during a drag, the last tooltip rows stay as
			// they were.
			if (xArray.length == pointCount) {
				if (!isDragging) {
					Date startDate = new Date(xArray[0]);
					Date endDate = new Date(xArray[5]);
					
					dateFormat = new SimpleDateFormat(graph.isCurrentMode() ? "dd/MM/yy '-' HH:mm" : "dd/MM/yy");
					// Clearing first keeps the rows from piling up across repaints.
					this.dataRows.clear();
					
					// start date
					this.dataRows.add(new TooltipRow(Language.getString("HARMONIC_START_DATE"), dateFormat.format(startDate)));
					this.dataRows.add(new TooltipRow(Language.getString("HARMONIC_START_PRICE"), this.priceFormat.format(this.yArray[0])));
					// Each wave row holds the absolute price gap between consecutive points (1-0,
					// 1-2, 3-2, 3-4, 5-4), which calculateLine reads from the current yPixels; the
					// label order flips for right-to-left languages.
					this.dataRows.add(new TooltipRow((Language.isLTR() ? Language.getString("WAVE") + " 1" : "1 " + Language.getString("WAVE")), calculateLine(graph, 1, 0)));
					this.dataRows.add(new TooltipRow((Language.isLTR() ? Language.getString("WAVE") + " 2" : "2 " + Language.getString("WAVE")), calculateLine(graph, 1, 2)));
					this.dataRows.add(new TooltipRow((Language.isLTR() ? Language.getString("WAVE") + " 3" : "3 " + Language.getString("WAVE")), calculateLine(graph, 3, 2)));
					this.dataRows.add(new TooltipRow((Language.isLTR() ? Language.getString("WAVE") + " 4" : "4 " + Language.getString("WAVE")), calculateLine(graph, 3, 4)));
					this.dataRows.add(new TooltipRow((Language.isLTR() ? Language.getString("WAVE") + " 5" : "5 " + Language.getString("WAVE")), calculateLine(graph, 5, 4)));
					this.dataRows.add(new TooltipRow(Language.getString("HARMONIC_END_DATE"), dateFormat.format(endDate)));
					this.dataRows.add(new TooltipRow(Language.getString("HARMONIC_END_PRICE"), this.priceFormat.format(this.yArray[5])));
				}
			}
		}
    	
    }
    
    @Override
    public String getPointName(byte index) {
    	// Any index outside 0 to 5 falls through to an empty label.
    	switch(index) {
    	case 0: return "a";
    	case 1: return "1";
    	case 2: return "2";
    	case 3: return "3";
    	case 4: return "4";
    	case 5: return "5";
    	}
    	return "";
    }
    
    /*
     * Checks whether the given pixel point lies on one of the point handles
     * or on one of the wave segments.
     */
    @Override
    public boolean isCursorOnObject(int x, int y, boolean selectIfSubmit,	StockGraph graph) {
    	// Pixel positions are recomputed from the stored times and prices, so the test follows the
    	// current scroll and zoom.
    	objectMoving = false;
    	xPixels = new int[xArray.length];
		yPixels = new int[yArray.length];
    	double[] xIndexes = graph.convertXArrayTimeToIndex(xArray);
    	for(int i=0; i < xArray.length; i++) {
    		xPixels[i] = graph.getPixelForTheIndexEx(xIndexes[i]);
    		yPixels[i] = graph.getPixelFortheYValue(yArray[i], this.getRect());
    		Rectangle r1;
    		// The handle hit box is 6x6 pixels centred on the point, for example x from 97 to 102
    		// for a point at x=100.
    		r1 = new Rectangle(xPixels[i]-3, yPixels[i]-3, 6, 6);
    		if (r1.contains(x, y)) {
    			// The first handle hit wins and records which point a following drag will move.
    			movingPtIndex = i;
    			if (!isSelected())
    				this.setSelected(selectIfSubmit);
    			// The scratch arrays are cleared on this early return as well as at the end.
    			xPixels = null;
    			yPixels = null;
    			return true;
    		} else
    			movingPtIndex = -1;
    	}
    	// The five legs are tested in order, and the test stops at the first hit. They are tested
    	// only once all six points are present.
    	boolean result = xArray.length >= pointCount && (hitTestSegmentNoHandles(xPixels[0], yPixels[0], xPixels[1], yPixels[1], x, y, selectIfSubmit) || hitTestSegmentNoHandles(xPixels[1], yPixels[1], xPixels[2], yPixels[2], x, y, selectIfSubmit) || hitTestSegmentNoHandles(xPixels[2], yPixels[2], xPixels[3], yPixels[3], x, y, selectIfSubmit) || hitTestSegmentNoHandles(xPixels[3], yPixels[3], xPixels[4], yPixels[4], x, y, selectIfSubmit) || hitTestSegmentNoHandles(xPixels[4], yPixels[4], xPixels[5], yPixels[5], x, y, selectIfSubmit));
    	xPixels = null;
    	yPixels = null;
    	return result;
    }
    
    @Override
    protected String getDescription(StockGraph graph) {
    	// Returns a fixed key, not a localised string.
    	return "ELLIOT_WAVE_12345";
    }
}
