/*
 * Draws the overlay of an ABCD harmonic pattern with up to four points: the letter labels, the
 * ratio of leg BC to leg AB and of CD to BC, and dotted guide lines A–C and B–D, each part
 * appearing once enough points exist. Once all four points are set and drawing is finished, it
 * rebuilds the tooltip rows with start and end dates and prices and the three leg sizes. The pixel
 * arrays xPixels and yPixels held by the base class must already hold the current point positions
 * when drawOverlay runs. The hit test tries each point's handle first and then the five segments,
 * and records in movingPtIndex which point, if any, a drag will move.
 */
package com.fenmetor.Chart.LineStudies.harmonics;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.ChartUtils4;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.TooltipRow;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HarmonicABCD extends HarmonicStudy {

	public HarmonicABCD(long[] xArray, double[] yArray, ChartSeries series, Rectangle rec) {
		// rec is cast to ChartPanel, so passing any other Rectangle throws ClassCastException.
		super(xArray, yArray, series, (ChartPanel) rec);
		this.setObjectType(ChartConstants.LineStudyID.HARMONIC_ABCD);
		this.shownOnAllPanels = false;
		this.drawingOnBackground = false;
	}

	@Override
	protected void drawOverlay(Graphics g, StockGraph stockGraph, boolean isWhileDrawing) {
		int bufferWidth = 3;
		int bufferHeight = 5;
		int bufferHeightAbv = 14;
		Graphics2D g2 = (Graphics2D) g;

		// A 12-point font derived from the theme's default is rebuilt on every draw.
		labelFont = Theme.getSharedInstance().getDefaultFont().deriveFont(12.0f);
		g2.setFont(labelFont);
		g2.setColor(color);
		
		String labelA = "A";
		String labelB = "B";
		String labelC = "C";
		String labelD = "D";
		double xAB = 0;
		double xBC = 0;
		double xCD = 0;
		
		// A larger pixel row is lower on screen, so each label goes on the outer side of the
		// swing; with A at row 300 and B at row 100, A's baseline is at 314 (below) and B's at 95
		// (above).
		if(yPixels[0] > yPixels[1]){
			g2.drawString(labelA, xPixels[0] - bufferWidth, yPixels[0] + bufferHeightAbv);
			g2.drawString(labelB, xPixels[1] - bufferWidth, yPixels[1] - bufferHeight);
		} else{
			g2.drawString(labelA, xPixels[0] - bufferWidth, yPixels[0] - bufferHeight);
			g2.drawString(labelB, xPixels[1] - bufferWidth, yPixels[1] + bufferHeightAbv);
		}
		
		// While the pattern is still being placed it may have only A and B, so C, the ratios and
		// the guide lines wait for a third point.
		if(xArray.length > 2){
			if(yPixels[1] > yPixels[2]){
				g2.drawString(labelC, xPixels[2] - bufferWidth, yPixels[2] - bufferHeight);
			} else{
				g2.drawString(labelC, xPixels[2] - bufferWidth, yPixels[2] + bufferHeightAbv);
			}
			
			// Leg sizes are price distances got by turning pixel rows back into prices; with AB =
			// 10 and BC = 6.18 the ratio shown is 0.618, printed 5 pixels above the midpoint of
			// A–C.
			xAB = Math.abs(stockGraph.getYValueForthePixel(yPixels[0], getRect()) - stockGraph.getYValueForthePixel(yPixels[1], getRect()));
			xBC = Math.abs(stockGraph.getYValueForthePixel(yPixels[1], getRect()) - stockGraph.getYValueForthePixel(yPixels[2], getRect()));
			String xbc =  priceFormat.format(xBC/xAB);
			g2.drawString(xbc, Math.abs(xPixels[0] + xPixels[2])/2, Math.abs(yPixels[0] + yPixels[2])/2 - 5);

			// This local dotted stroke hides the stroke field; the field is reached only as
			// this.stroke.
			BasicStroke stroke = ChartUtils4.getBasicStroke( ChartConstants.PenStyle.PEN_DOTTED, 1f);
			g2.setStroke(stroke);			
			g2.drawLine(xPixels[0], yPixels[0], xPixels[2], yPixels[2]);
			if(xArray.length > 3){
				// The stroke field is set while the D label and CD ratio are drawn, and the local
				// dotted stroke is then set again for the B–D guide.
				g2.setStroke(this.stroke);
				xCD = Math.abs(stockGraph.getYValueForthePixel(yPixels[2], getRect()) - stockGraph.getYValueForthePixel(yPixels[3], getRect()));
				if(yPixels[2] > yPixels[3]){
					g2.drawString(labelD, xPixels[3] - bufferWidth, yPixels[3] - bufferHeight);
				}else{
					g2.drawString(labelD, xPixels[3] - bufferWidth, yPixels[3] + bufferHeightAbv);
				}
				String cd =  priceFormat.format(xCD / xBC);
				g2.drawString(cd, Math.abs(xPixels[1] + xPixels[3])/2, Math.abs(yPixels[1] + yPixels[3])/2 - 5);

				g2.setStroke(stroke);
				// Because stroke here is the local dotted one, B–D is drawn dotted like A–C.
				g2.drawLine(xPixels[1], yPixels[1], xPixels[3], yPixels[3]);


				// Tooltip rows are rebuilt only after placement ends, and cleared first so that
				// repeated redraws do not pile up duplicate rows.
				if (! isWhileDrawing) {
					Date startDate = null;
					Date endDate = null;

					// The x values are read as epoch milliseconds, taken from the first and fourth
					// points.
					startDate = new Date(this.xArray[0]);
					endDate = new Date(this.xArray[3]);

					// In current mode the format adds the time after a quoted literal hyphen;
					// otherwise only day, month and two-digit year are shown.
					dateFormat = stockGraph.isCurrentMode() ? new SimpleDateFormat("dd/MM/yy '" + "-" + "' HH:mm") : new SimpleDateFormat("dd/MM/yy");

					dataRows.clear();
					dataRows.add(new TooltipRow(Language.getString("HARMONIC_START_DATE"), dateFormat.format(startDate)));
					dataRows.add(new TooltipRow(Language.getString("HARMONIC_START_PRICE"), priceFormat.format(yArray[0])));
					dataRows.add(new TooltipRow("AB", priceFormat.format(xAB)));
					dataRows.add(new TooltipRow("BC", priceFormat.format(xBC)));
					dataRows.add(new TooltipRow("CD", priceFormat.format(xCD)));
					dataRows.add(new TooltipRow(Language.getString("HARMONIC_END_DATE"), dateFormat.format(endDate)));
					dataRows.add(new TooltipRow(Language.getString("HARMONIC_END_PRICE"), priceFormat.format(yArray[3])));
				}				
			}
		}
	}

	@Override
	protected String getDescription(StockGraph element) {
		return null;
	}

	@Override
	public boolean isCursorOnObject(int x, int y, boolean selectState, StockGraph graph) {

		// A click outside this pattern's panel is rejected before any coordinate work.
		if (!rect.contains(x, y) ) {
			return false;
		}

		// Corner indexes 0 to 3 are read below, so this needs all four points; an array of two or
		// three points returns false here.
		if(xArray.length < 4){
			return false;
		}

		// Point times are turned into fractional bar indexes first, then into pixel columns.
		double[] xArrayIndex = graph.convertXArrayTimeToIndex(this.xArray);
	    int xA = graph.getPixelForTheIndexEx(xArrayIndex[0]);
	    int xB = graph.getPixelForTheIndexEx(xArrayIndex[1]);
	    int xC = graph.getPixelForTheIndexEx(xArrayIndex[2]);
	    int xD = graph.getPixelForTheIndexEx(xArrayIndex[3]);

	    int yA = graph.getPixelFortheYValue(yArray[0], getRect());
	    int yB = graph.getPixelFortheYValue(yArray[1], getRect());
	    int yC = graph.getPixelFortheYValue(yArray[2], getRect());
	    int yD = graph.getPixelFortheYValue(yArray[3], getRect());

	    // Each point gets a 6 × 6 handle centred on it; handles are tried in the order A, B, C, D,
	    // so where two overlap the earlier point wins.
	    final int SIDE = 6;

	    Rectangle aRect   = new Rectangle(xA-SIDE/2, yA-SIDE/2, SIDE, SIDE);
	    Rectangle endRect = new Rectangle(xB-SIDE/2, yB-SIDE/2, SIDE, SIDE);
	    Rectangle endRectTwo = new Rectangle(xC-SIDE/2, yC-SIDE/2, SIDE, SIDE);
	    Rectangle midRectOne  = new Rectangle(xD-SIDE/2, yD-SIDE/2, SIDE, SIDE);

		// A handle hit stores that point's index in movingPtIndex, and selection only changes when
		// the pattern is not already selected.
		objectMoving = false;
		if (aRect.contains(x, y)) {
			movingPtIndex = 0;
			if(!isSelected()){
				this.setSelected(selectState);
			}
			return true;
		}
		if (endRect.contains(x, y)) {
			movingPtIndex = 1;
			if(!isSelected()){
				this.setSelected(selectState);
			}
			return true;
		}
		if (endRectTwo.contains(x, y)) {
			movingPtIndex = 2;
			if(!isSelected()){
				this.setSelected(selectState);
			}
		   return true;
		}
		if (midRectOne.contains(x, y)) {
			movingPtIndex = 3;
			if(!isSelected()){
				this.setSelected(selectState);
			}
			return true;
		}

		// -1 means no single point is grabbed; the five segments are the legs AB, BC and CD and
		// the guides A–C and B–D, tested in that order until one hits.
		movingPtIndex = -1;
		if (this.hitTestSegmentNoHandles(xA, yA, xB, yB, x, y, selectState)
				|| this.hitTestSegmentNoHandles(xB, yB, xC, yC, x, y, selectState)
				|| this.hitTestSegmentNoHandles(xC, yC, xD, yD, x, y, selectState)
				|| this.hitTestSegmentNoHandles(xA, yA, xC, yC, x, y, selectState)
				|| this.hitTestSegmentNoHandles(xB, yB, xD, yD, x, y, selectState)) {
			return true;
		}
	   return false;
	}

	@Override
	public String getPointName(byte i) {
		// Indexes 0 to 3 name points A to D; any other index gives an empty string.
		switch (i) {
			case 0:
				return "A";
			case 1:
				return "B";
			case 2:
				return "C";
			case 3:
				return "D";
			default:
				return "";
		}
	}

	@Override
	public String getDefaultName() {
		return "HARMONIC_ABCD";
	}


}
