/*
 * Draws a linear-regression channel over the chart bars between two time anchors, with a centre
 * line and two parallel lines offset by a multiple of the standard deviation. The static
 * calculateStandardDeviation does the shared work: it fits y = a + b·index over the bar range and
 * returns endpoint pixels and the deviation through caller-supplied arrays. Painting, drag
 * preview, hit testing and bound updates each turn the stored times in xArray into bar indices,
 * then pixels, then ask it for the channel. setNewBounds writes the fitted endpoints back into
 * xArray and yArray, so the anchors snap onto the regression line after each move.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartDrawMode;
import com.fenmetor.pro.chart.ChartPoint2;
import com.fenmetor.pro.shared.Language;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StandardDeviationChannel extends UnitLineStudy {

	/**
	 * Holds a deviation value that is only copied and exposed through the accessors; the drawing
	 * code here recomputes the deviation on each call instead of reading it.
	 */
	private double standardDeviation = 0;
	public StandardDeviationChannel() {
		super();
		setObjectType(ChartConstants.LineStudyID.STD_DEV_CHANNEL);
	}
	
	public StandardDeviationChannel(long[] xArray, double[] yArray, ChartSeries stock, Rectangle rect) {
		// The cast means the passed rectangle must actually be a ChartPanel, or a
		// ClassCastException is thrown.
		super(xArray, yArray, stock, (ChartPanel) rect);
		setObjectType(ChartConstants.LineStudyID.STD_DEV_CHANNEL);
	}
	
	@Override
	public void assignValuesFrom(LineStudy lineStudy) {
		super.assignValuesFrom(lineStudy);
		// Extension flags, units and the stored deviation are copied only when the source is also
		// a channel; other line studies contribute just what the superclass copies.
		if (lineStudy instanceof StandardDeviationChannel) {
			super.extendedLeft = ((StandardDeviationChannel) lineStudy).extendedLeft;
			this.extendedRight = ((StandardDeviationChannel) lineStudy).extendedRight;
			this.units = ((StandardDeviationChannel) lineStudy).units;
			this.standardDeviation = ((StandardDeviationChannel) lineStudy).standardDeviation;			
		}
	}
	
	@Override
	public void drawDragImage(Graphics g, StockGraph stockGraph, int xTx, int yTx) {
		Graphics2D g2 = (Graphics2D) g;
		// The clip leaves out the panel's title strip, so the preview cannot paint over the title.
		g2.setClip(rect.x, rect.y + stockGraph.getTitleHeight(), rect.width, rect.height - stockGraph.getTitleHeight());
		
		double[] x = stockGraph.convertXArrayTimeToIndex(this.xArray);		

		int movingPtX1, movingPtStartX, x1, x2;
		int width;
		// When the whole object is dragged, both anchors shift by the offset and keep their pixel
		// width. When one handle is dragged, only the moving point shifts and x1 becomes the fixed
		// opposite anchor.
		if (objectMoving) {	
			movingPtX1 = stockGraph.getPixelForTheIndexEx(x[0]);
			movingPtStartX = movingPtX1;
			x1 = stockGraph.getPixelForTheIndexEx(x[1]);
			width = Math.abs(movingPtX1 - x1);
			movingPtX1 -= xTx;
			x1 -= xTx;
		} else {
			movingPtX1 = stockGraph.getPixelForTheIndexEx(x[movingPtIndex]);
			movingPtStartX = movingPtX1;
			x2 = stockGraph.getPixelForTheIndexEx(x[1 - movingPtIndex]);
			width = Math.abs(movingPtX1 - x2);
			movingPtX1 -= xTx;
			x1 = x2;
		}
		
		// Pixel of the last bar holding data; neither end of the preview may go past it.
		int lastPtXPixel = stockGraph.getPixelForTheIndexEx(stockGraph.GDMgr.getLastNotNullIndexOfGraphStore());
		
		// Example for a whole-object drag: anchors at 500 and 600 with xTx = -150 give 650 and
		// 750. With the last bar at 700, the moving point is clamped to 700 and x1 to 700 - 100 =
		// 600, so the width is kept.
		if (movingPtX1 > lastPtXPixel) {
			movingPtX1 = lastPtXPixel;
			if (objectMoving)
				x1 = lastPtXPixel - width;
		}
		
		// If the other end is still past the last bar, a whole-object drag rebuilds the moving
		// point from the width. A handle drag puts the moving point back at its starting pixel.
		if (x1 > lastPtXPixel) {
			if (objectMoving)
				movingPtX1 = lastPtXPixel - width;
			else
				movingPtX1 = movingPtStartX;
			x1 = lastPtXPixel;
		}
		
		int xIndex1 = (int) Math.round(stockGraph.getIndexForthePixel(movingPtX1));
		int xIndex2 = (int) Math.round(stockGraph.getIndexForthePixel(x1));

		int[] x1x2 = new int[2];
		int[] y1y2 = new int[2];
		double[] SD = new double[1];
		SD[0]=0;
		
		// Passing min and max lets the fit work whether the user dragged left or right. If the fit
		// fails, nothing is drawn.
		if (calculateStandardDeviation(stockGraph, Math.min(xIndex1, xIndex2), Math.max(xIndex1, xIndex2), x1x2, y1y2, SD, this.rect, this.ohlcPriority)) {
			int panelID = stockGraph.getIndexOfTheRect(stockGraph.panels, this.rect);
			// Band offset example: units = 2 and a deviation that spans 15 pixels give a gap of 30
			// pixels above and below the centre line.
			int pixelGap = Math.round(units * stockGraph.getPixelGapFortheYValueGap(SD[0], panelID));
				
			g2.drawLine(x1x2[0], y1y2[0], x1x2[1], y1y2[1]);
			g2.drawLine(x1x2[0], y1y2[0] + pixelGap, x1x2[1], y1y2[1] + pixelGap);
			g2.drawLine(x1x2[0], y1y2[0] - pixelGap, x1x2[1], y1y2[1] - pixelGap);
			
			// Vertical markers at both regression ends, from below the title to the bottom of the
			// panel, show the bar range being fitted.
			g2.drawLine(x1x2[0], rect.y + stockGraph.getTitleHeight(), x1x2[0], rect.y + rect.height);
			g2.drawLine(x1x2[1], rect.y + stockGraph.getTitleHeight(), x1x2[1], rect.y + rect.height);
		}
	}

	@Override
	public void drawOnGraphics(Graphics g, ChartDrawMode drawMode, StockGraph stockGraph) {
		boolean selected = isSelected() && !printing;
		
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(getColor());
		g2.setStroke(this.stroke);
		g2.setClip(this.rect);
		
		double[] x = stockGraph.convertXArrayTimeToIndex(this.xArray);

		// Anchor pixels go through index rounding so the fit covers whole bars.
		int x1 = stockGraph.getPixelForTheIndexEx(x[0]);
		int x2 = stockGraph.getPixelForTheIndexEx(x[1]);

		int panelID = stockGraph.getIndexOfTheRect(stockGraph.panels, this.rect);

		double y1 = stockGraph.getPixelFortheYValue(yArray[0], panelID);
		double y2 = stockGraph.getPixelFortheYValue(yArray[1], panelID);

		int xIndex1 = (int) Math.round(stockGraph.getIndexForthePixel(x1));
		int xIndex2 = (int) Math.round(stockGraph.getIndexForthePixel(x2));

		int[] x1x2 = new int[2];
		int[] y1y2 = new int[2];
		double[] SD = new double[1];
		SD[0]=0;
		int pixelGap = 0;
		// If the fit fails, pixelGap stays 0 and x1x2/y1y2 stay zero-filled, so the three lines
		// collapse onto each other.
		if (calculateStandardDeviation(stockGraph, Math.min(xIndex1, xIndex2), Math.max(xIndex1, xIndex2), x1x2, y1y2, SD, this.rect, this.ohlcPriority)) {
			pixelGap = Math.round(units * stockGraph.getPixelGapFortheYValueGap(SD[0], panelID));
		}

		int X1 = x1x2[0];
		int X2 = x1x2[1];
		int Y1 = y1y2[0];
		int Y2 = y1y2[1];
		
		// Extension pushes the line out by one panel width along the fitted slope. Example: ends
		// (100,50) and (200,30) with width 400 give slope -0.2, so X1 = -300 and Y1 = 130;
		// extending right gives X2 = 600 and Y2 = -50. When both ends share a pixel column, only Y
		// changes, to the panel top or bottom.
		if (extendedLeft) {
			float slope = 1;
			if (x1x2[0] == x1x2[1]) {
				Y1 = rect.y + stockGraph.getTitleHeight();
			} else {
				slope = (float) (y1y2[1] - y1y2[0]) / (float) (x1x2[1] - x1x2[0]);
				int dx = (x1x2[1]>x1x2[0]) ? rect.width : - rect.width;
				X1 = x1x2[0] - dx;
				Y1 = y1y2[0] - Math.round(slope * dx);
			}
		}
		
		if (extendedRight) {
			float slope = 1;
			if (x1x2[0] == x1x2[1]) {
				Y2 = rect.y + rect.height;
			} else {
				slope = (float) (y1y2[1] - y1y2[0]) / (float) (x1x2[1] - x1x2[0]);
				int dx = (x1x2[1]>x1x2[0]) ? rect.width : - rect.width;
				X2 = x1x2[1] + dx;
				Y2 = y1y2[1] + Math.round(slope * dx);
			}
		}
		
		// The band lines reuse the same X endpoints and shift only in Y, so they stay parallel to
		// the centre line.
		g2.drawLine(X1, Y1, X2, Y2);
		g2.drawLine(X1, Y1 + pixelGap, X2, Y2 + pixelGap);
		g2.drawLine(X1, Y1 - pixelGap, X2, Y2 - pixelGap);
		
		if (selected) {
			// Handles are 6x6 squares centred on the fitted endpoints, filled in the line colour
			// and then outlined in black.
			g2.fillRect(x1x2[0] - 3, y1y2[0] - 3, 6, 6);
			g2.fillRect(x1x2[1] - 3, y1y2[1] - 3, 6, 6);
			g2.setColor(Color.black);
			g2.drawRect(x1x2[0] - 3, y1y2[0] - 3, 6, 6);
			g2.drawRect(x1x2[1] - 3, y1y2[1] - 3, 6, 6);
		}
	}

	@Override
	public boolean isCursorOnObject(int xTx, int yTx, boolean firstPoint, StockGraph stkPnl) {
		double x[] = stkPnl.convertXArrayTimeToIndex(this.xArray);

		int x1 = stkPnl.getPixelForTheIndexEx(x[0]);
		int x2 = stkPnl.getPixelForTheIndexEx(x[1]);

		int panelID = stkPnl.getIndexOfTheRect(stkPnl.panels, this.rect);
		double y1 = stkPnl.getPixelFortheYValue(yArray[0], panelID);
		double y2 = stkPnl.getPixelFortheYValue(yArray[1], panelID);

		// The anchor segment is tested first, so a hit near a handle returns before the channel is
		// computed.
		if (hitTestSegment(x1, (int) y1, x2, (int) y2, xTx, yTx, firstPoint)) {
			return true;
		}
		
		int xIndex1 = (int) Math.round(stkPnl.getIndexForthePixel(x1));
		int xIndex2 = (int) Math.round(stkPnl.getIndexForthePixel(x2));

		int[] x1x2 = new int[2];
		int[] y1y2 = new int[2];
		double[] SD = new double[1];
		SD[0]=0;
		int pixelGap = 0;
		if (calculateStandardDeviation(stkPnl, Math.min(xIndex1, xIndex2), Math.max(xIndex1, xIndex2), x1x2, y1y2, SD, this.rect, this.ohlcPriority)) {
			pixelGap = Math.round(units * stkPnl.getPixelGapFortheYValueGap(SD[0], panelID));
		}

		int X1 = x1x2[0];
		int X2 = x1x2[1];
		int Y1 = y1y2[0];
		int Y2 = y1y2[1];
		
		if (extendedLeft) {
			float slope = 1;
			if (x1x2[0] == x1x2[1]) {
				Y1 = rect.y + stkPnl.getTitleHeight();
			} else {
				slope = (float) (y1y2[1] - y1y2[0]) / (float) (x1x2[1] - x1x2[0]);
				int dx = (x1x2[1]>x1x2[0]) ? rect.width : - rect.width;
				X1 = x1x2[0] - dx;
				Y1 = y1y2[0] - Math.round(slope * dx);
			}
		}
		
		if (extendedRight) {
			float slope = 1;
			if (x1x2[0] == x1x2[1]) {
				Y2 = rect.y + rect.height;
			} else {
				slope = (float) (y1y2[1] - y1y2[0]) / (float) (x1x2[1] - x1x2[0]);
				int dx = (x1x2[1]>x1x2[0]) ? rect.width : - rect.width;
				X2 = x1x2[0] + dx;
				Y2 = y1y2[0] + Math.round(slope * dx);
			}
		}
		
		// The three lines are tested only when the cursor lies inside the panel. This way the
		// extended parts outside the panel cannot be picked.
		boolean oneLine = rect.contains(xTx, yTx)?
				hitTestLineBody(X1, Y1, X2, Y2, xTx, yTx, firstPoint) || 
				hitTestLineBody(X1, Y1 + pixelGap, X2, Y2 + pixelGap, xTx, yTx, firstPoint) || 
				hitTestLineBody(X1, Y1 - pixelGap, X2, Y2 - pixelGap, xTx, yTx, firstPoint)
				: false;
		
		if (oneLine)
			return true;
		
		return false;
	}

	@Override
	protected String getDescription(StockGraph stockGraph) {
		return null;
	}

	protected String formatDateRange(boolean intraday) {
		SimpleDateFormat dtFormat = null;
		if (intraday)
			dtFormat = new SimpleDateFormat("HH:mm");
		else
			dtFormat = new SimpleDateFormat("dd/MM/yy");
		// xArray holds epoch milliseconds, which Date takes directly.
		Date dtStart = new Date(xArray[0]);
		Date dtEnd = new Date(xArray[1]);

		return dtFormat.format(dtStart) + ", " + dtFormat.format(dtEnd);
	}
	
	@Override
	public String getShortName() {
		return Language.getString("OBJECT_STD_DEV_CHANNEL");
	}
	
	@Override
	public void setNewBounds(StockGraph stockGraph, float xNew, float yNew, float xOld, float yOld) {
		
		// Mirrors the clamping in drawDragImage. Here the offset comes from the old and new mouse
		// positions instead of a translation argument.
		double[] x = stockGraph.convertXArrayTimeToIndex(getXArray());
		
		int movingPtX1, movingPtStartX, x1, x2;
		float xMovedPixelsMainPnl = xNew - xOld;
		float yMovedPixelsMainPnl = yNew - yOld;
		int width;
		if (isObjectMoving()) {	
			movingPtX1 = stockGraph.getPixelForTheIndexEx(x[0]);
			movingPtStartX = movingPtX1;
			x1 = stockGraph.getPixelForTheIndexEx(x[1]);
			width = Math.abs(movingPtX1 - x1);
			movingPtX1 -= xMovedPixelsMainPnl;
			x1 -= xMovedPixelsMainPnl;
		} else {
			movingPtX1 = stockGraph.getPixelForTheIndexEx(x[movingPtIndex]);
			movingPtStartX = movingPtX1;
			x2 = stockGraph.getPixelForTheIndexEx(x[1 - movingPtIndex]);
			width = Math.abs(movingPtX1 - x2);
			movingPtX1 -= xMovedPixelsMainPnl;
			x1 = x2;
		}
		
		int lastPtXPixel = stockGraph.getPixelForTheIndexEx(stockGraph.GDMgr.getLastNotNullIndexOfGraphStore());
		
		if (movingPtX1 > lastPtXPixel) {
			movingPtX1 = lastPtXPixel;
			if (isObjectMoving())
				x1 = lastPtXPixel - width;
		}
		
		if (x1 > lastPtXPixel) {
			if (isObjectMoving())
				movingPtX1 = lastPtXPixel - width;
			else
				movingPtX1 = movingPtStartX;
			x1 = lastPtXPixel;
		}
		
		int xIndex1 = (int) Math.round(stockGraph.getIndexForthePixel(movingPtX1));
		int xIndex2 = (int) Math.round(stockGraph.getIndexForthePixel(x1));
		
		int[] x1x2 = new int[2];
		int[] y1y2 = new int[2];
		double[] SD = new double[1];
		SD[0]=1;
		// When the fit fails, the method returns early and the stored anchors keep their previous
		// values.
		if (!calculateStandardDeviation(stockGraph, Math.min(xIndex1, xIndex2), Math.max(xIndex1, xIndex2), x1x2, y1y2, SD, this.rect, getOHLCPriority()))
			return;
		
		int panelID = stockGraph.getIndexOfTheRect(stockGraph.panels, getRect());
		// Stores the range in ascending order, whichever end was moved.
		this.xArray = stockGraph.convertXArrayIndexToTime(new double[]{Math.min(xIndex1, xIndex2), Math.max(xIndex1, xIndex2)});
		this.yArray = new double[]{stockGraph.getYValueForthePixel(y1y2[0], panelID), stockGraph.getYValueForthePixel(y1y2[1], panelID)};
	}
	
	// calculate regression of given dataset
	public static boolean calculateStandardDeviation(StockGraph stockGraph, int xIndex1, int xIndex2, int[] x1x2, int[] y1y2, double[] SDValue, Rectangle rect, ChartConstants.OHLCPriority ohlcPriority) {
		
		// Fits only on the base chart panel; a channel on any other panel gets no result.
		int panelID = stockGraph.getIndexOfTheRect(stockGraph.panels, (ChartPanel) rect);		
		if (panelID != stockGraph.getIDforPanel(stockGraph.GDMgr.getBaseCP().getRect())) {
			return false;
		}
		int chartId = 0;
		// The range is clamped to the bar store, and at least two indices are required.
		int start = Math.max(xIndex1, 0);		
		int end = Math.min(xIndex2, stockGraph.GDMgr.getGraphStoreSize() - 1);
		if (start >= end)
			return false;

		double SYCUM = 0.0;
		double SXCUM = 0.0;
		double SXXCUM = 0.0;
		double SXYCUM = 0.0;
		double SYYCUM = 0.0;
		double nCUM = 0.0;

		double y;
		ChartPoint2 chartP = null;
		// Bars with no chart point are skipped, so n can be smaller than the range length. Values
		// come from series id 0, using the field picked by ohlcPriority.
		for (int i = start; i <= end; i++) {
			chartP = stockGraph.GDMgr.readChartPoint(stockGraph.GDMgr.getTimeMillisec(i), chartId);
			if (chartP != null) {
				y = chartP.getValue(ohlcPriority.Value());
				SXCUM += i;
				SYCUM += y;
				SXXCUM += (i * i);
				SXYCUM += (i * y);
				SYYCUM += (y * y);

				nCUM++;
			}
		}

		// Worked fit: indices 0..2 with values 1,2,3 give ΣX = 3, ΣY = 6, ΣXX = 5, ΣXY = 8, n = 3.
		// Slope = (8 - 6)/(5 - 3) = 1, intercept = 2 - 1 = 1, and the endpoints are 1 and 3.
		if (nCUM > 0) {
			// a slope 
			double a = (SXYCUM - SXCUM * SYCUM / nCUM) / (SXXCUM - SXCUM * SXCUM / nCUM);
			// b constant
			double b = (SYCUM / nCUM) - (a * SXCUM / nCUM);
			
			double SD = 0;
			try {
				// This is the population deviation of the values about their mean: sqrt(ΣYY/n -
				// mean²). For 1,2,3 that is sqrt(14/3 - 4) ≈ 0.816. It is not measured from the
				// regression line.
				SD = Math.sqrt((SYYCUM / nCUM) - ((SYCUM * SYCUM / nCUM) / nCUM));
			} catch (Exception ignored) {
				SD = 0;
			}
			
			SDValue[0] = SD;
			// The endpoints are evaluated at the clamped start and end, so a range that runs past
			// the data is trimmed to the bars that exist.
			y1y2[0] = stockGraph.getPixelFortheYValue(b + a * start, panelID);
			y1y2[1] = stockGraph.getPixelFortheYValue(b + a * end, panelID);
			
			x1x2[0] = stockGraph.getPixelForTheIndexEx(start);
			x1x2[1] = stockGraph.getPixelForTheIndexEx(end);
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean isUnitsEnable() {
		// Turning on units makes the band width a user-set multiple of the deviation.
		return true;
	}
	
	public double getStandardDeviation() {
		return standardDeviation;
	}

	public void setStandardDeviation(double standardDeviation) {
		this.standardDeviation = standardDeviation;
	}
	
	@Override
	public boolean isInsideTheRectangle(Rectangle selectionRect, StockGraph stkPnl) {
			int panelID = stkPnl.getIndexOfTheRect(stkPnl.panels, this.getRect());
			double y1 = stkPnl.getPixelFortheYValue(yArray[0], panelID);
			double x1 = stkPnl.getPixelForTheIndexEx(stkPnl.convertXArrayTimeToIndex(new long[] { xArray[0] })[0]);
			double y2 = stkPnl.getPixelFortheYValue(yArray[1], panelID);
			double x2 = stkPnl.getPixelForTheIndexEx(stkPnl.convertXArrayTimeToIndex(new long[] { xArray[1] })[0]);
			
			// Only the anchor segment is tested, not the band lines. A hit on either end point
			// counts right away.
			if (selectionRect.contains(x1, y1) || selectionRect.contains(x2, y2))
				return true;

			double slope = (y2-y1)/(x2-x1);
			double b = y1 - slope * x1;
			
			boolean atleastAPoint = false;
			// Walks each pixel column between the anchors. If no point of the segment falls inside
			// the selection, it is rejected.
			for (double x = Math.min(x1, x2); x < Math.max(x1, x2); x++)
				if (selectionRect.contains(x, slope * x + b)) {
					atleastAPoint = true;
					break;
				}

			if (!atleastAPoint)
				return false;
			
			double xValue = 0;
			double yValue = 0;
			
			// Then the segment's infinite line is crossed with each of the four selection edges,
			// and a crossing strictly inside an edge means a match.
			xValue = selectionRect.x;
			yValue = slope * xValue + b;
			if (yValue > selectionRect.y && yValue < selectionRect.y + selectionRect.height)
				return true;
			
			xValue = selectionRect.x + selectionRect.width;
			yValue = slope * xValue + b;
			if (yValue > selectionRect.y && yValue < selectionRect.y + selectionRect.height)
				return true;
			
			yValue = selectionRect.y;
			xValue = (yValue - b) / slope;
			if (xValue > selectionRect.x && xValue < selectionRect.x + selectionRect.width)
				return true;
			
			yValue = selectionRect.y + selectionRect.height;
			xValue = (yValue - b) / slope;
			if (xValue > selectionRect.x && xValue < selectionRect.x + selectionRect.width)
				return true;
			
			return false;
	}

	@Override
	public String getDefaultName() {
		return "StandardDeviationChannelDefault";
	}
}
