/*
 * Draws a Gann line: a ray from the first of two time-and-price anchors through the second,
 * extended by the panel width so it reaches the panel edge. Drawing, drag preview and hit testing
 * turn the anchors into pixels with the same index-offset-times-xFactor formula. They then project
 * the end point along the anchors' slope, while the handles stay on the anchors. setNewBounds
 * turns a mouse drag into new anchor times and prices, moving both anchors or only the grabbed
 * one. drawDragImage also refills the tooltip rows that getToolTipRows hands out.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.TooltipRow;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartDrawMode;
import com.fenmetor.pro.shared.Language;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GannLine extends LineStudy{
	/**
	 * Read only by getValueString; when it is null, the scale shown there is 0.
	 */
	private float[] gridSteps;
	/**
	 * Cleared and refilled on every drag preview with a date row and a value row.
	 */
	private ArrayList<TooltipRow> toolTipRows = new ArrayList<TooltipRow>();
	/**
	 * Replaced with a new formatter on every drawDragImage call.
	 */
	private SimpleDateFormat dateFormat = null;



	public GannLine() {
		super();
		setObjectType(ChartConstants.LineStudyID.GANN_LINE);
	}

	public GannLine(long[] inXArray, double[] inYArray, ChartSeries inCS,
			Rectangle inRect) {
		// The rectangle passed in must be a ChartPanel, or this cast throws ClassCastException.
		super(inXArray, inYArray, inCS, (ChartPanel) inRect);
		setObjectType(ChartConstants.LineStudyID.GANN_LINE);
		drawingOnBackground = false;
	}

	@Override
	public void assignValuesFrom(LineStudy inStudy) {
		super.assignValuesFrom(inStudy);
	}
	

	@Override
	public void setNewBounds(StockGraph sg, float mouseX, float mouseY, float x, float y) {
		double[] fromIndexArray = sg.convertXArrayTimeToIndex(getXArray());

		Point2D.Double p1 = null;
		Point2D.Double p2 = null;

		// These pixel offsets are subtracted from the anchor pixels, the same sign convention
		// drawDragImage uses for newX and newY, so the preview and the stored result match.
		int currDiff = (int) (mouseY - y);
		int diffX = (int) (mouseX - x);
		// Y pixels are converted against this panel index, so prices are read on the panel the
		// study belongs to.
		int rectToUse = sg.getIndexOfTheRect(sg.panels,getRect());

		double[] yArrayPoints = getYArray();
		movingPtIndex = this.getMovingPtIndex();

		int pixelX1 = sg.getPixelForTheIndexEx(fromIndexArray[0]);
		int pixelX2 = sg.getPixelForTheIndexEx(fromIndexArray[1]);

		int pixelY1 = sg.getPixelFortheYValue(yArrayPoints[0], rectToUse);
		int pixelY2 = sg.getPixelFortheYValue(yArrayPoints[1], rectToUse);

		// Both anchors shift for a whole-object move. Only the first shifts when movingPtIndex is
		// 0; otherwise only the second does.
		if (isObjectMoving()) {
			p1 = sg.getActualPoint2D(new Point(pixelX1 - diffX, pixelY1 - currDiff), rectToUse);
			p2 = sg.getActualPoint2D(new Point(pixelX2 - diffX, pixelY2 - currDiff), rectToUse);
		} else if (movingPtIndex == 0) {
			p1 = sg.getActualPoint2D(new Point(pixelX1 - diffX, pixelY1 - currDiff), rectToUse);
			p2 = sg.getActualPoint2D(new Point(pixelX2, pixelY2), rectToUse);
		} else {
			p1 = sg.getActualPoint2D(new Point(pixelX1, pixelY1), rectToUse);
			p2 = sg.getActualPoint2D(new Point(pixelX2 - diffX, pixelY2 - currDiff), rectToUse);
		}


		double[] newDate = new double[2];
		double[] newYArray = new double[2];

		newDate[0] = p1.getX();
		newYArray[0] = p1.getY();
		newDate[1] = p2.getX();
		newYArray[1] = p2.getY();

		// getActualPoint2D yields a bar index in x, which is converted back to time so that xArray
		// stays in time units like every other reader expects.
		setXArray( sg.convertXArrayIndexToTime(newDate) );
		setYArray(newYArray);
	}

	@Override
	public void drawDragImage(Graphics g, StockGraph sg, int newX, int newY) {
		
		g.setClip(rect.x, rect.y + sg.getTitleHeight(), rect.width, rect.height - sg.getTitleHeight());

		int x1, y1, x2, y2;
		double[] fromIndexArray = sg.convertXArrayTimeToIndex(getXArray());
		double beginIndex = sg.getBeginIndex();
		int innerLeft = getInnerLeft(sg);
		int innerHeight = getInnerHeight(sg);
		int innerTop = getInnerTop(sg);

		x1 = (int) Math.round((fromIndexArray[0] - beginIndex) * sg.getDataModel().xFactor);
		x1 += innerLeft;
		x2 = (int) Math.round((fromIndexArray[1] - beginIndex) * sg.getDataModel().xFactor);
		x2 += innerLeft;
		y1 = sg.getPixelFortheYValue(yArray[0], rect);
		y2 = sg.getPixelFortheYValue(yArray[1], rect);

		if (objectMoving || movingPtIndex != 0) {
			x2 -= newX;
			y2 -= newY;
		}

		if (objectMoving || movingPtIndex == 0) {
			x1 -= newX;
			y1 -= newY;
		}

		Graphics2D g2 = (Graphics2D) g;
		// A vertical line is extended straight to the panel top when the second anchor is above
		// the first, and to the bottom otherwise.
		if (x1 == x2) {

			y2 = y1 - y2 > 0 ? rect.y : rect.y + rect.height;
		} else {
			// Otherwise the end is projected rect.width pixels from the first anchor toward the
			// second along slope k1. Example: anchors (100,200) and (150,180) in a 600-wide panel
			// give k1 -0.4 and an end point of (700,-40).
			float k1 = (float) (y2 - y1) / (float) (x2 - x1);
			int arbitPtForIni = x2 > x1 ? rect.width : -rect.width;
			x2 = x1 + arbitPtForIni;
			y2 = y1 + Math.round(k1 * arbitPtForIni);
		}

		g2.drawLine(x1, y1, x2, y2);

		Date d;
		String dateStr;
		String valueStr;
		// The date row uses the stored first anchor time. The value row converts the dragged
		// first-anchor pixel y1 back to a price, formatted according to the panel's thousands
		// setting.
		toolTipRows.clear();

		boolean showTime = false;

		if (showTime) {
			dateFormat = new SimpleDateFormat("dd/MM/yy '-' HH:mm");
		} else {
			dateFormat = new SimpleDateFormat("dd/MM/yy");
		}

		d = new Date(getXArray()[0]);
		dateStr = dateFormat.format(d);
		double yValueForthePixel = sg.getYValueForthePixel(y1, rect);
		valueStr = String.valueOf(ChartUtils3.formatPriceField(yValueForthePixel, rect.isInThousands()));
		toolTipRows.add(new TooltipRow(Language.getString("DATE"), dateStr));
		toolTipRows.add(new TooltipRow(Language.getString("GRAPH_TOOL_TIP_VALUE"), valueStr));
	}

	@Override
	public void drawOnGraphics(Graphics g, ChartDrawMode mode, StockGraph sg) {
		boolean selected;
		selected = isSelected();
		Graphics2D g2 = (Graphics2D) g;
g2.setColor(getColor());
		g2.setStroke(stroke);
		g2.setClip(rect.x, rect.y + sg.getTitleHeight(), rect.width, rect.height - sg.getTitleHeight());

		int x1, y1, x2, y2;
		double beginIndex = sg.getBeginIndex();

		double[] fromIndexArray = sg.convertXArrayTimeToIndex(getXArray());
		int innerLeft = getInnerLeft(sg);
		int innerHeight = getInnerHeight(sg);
		int innerTop = getInnerTop(sg);


		x1 = (int) Math.round((fromIndexArray[0] - beginIndex) * sg.getDataModel().xFactor);
		x1 += innerLeft;
		x2 = (int) Math.round((fromIndexArray[1] - beginIndex) * sg.getDataModel().xFactor);
		x2 += innerLeft;
		y1 = sg.getPixelFortheYValue(yArray[0], rect);
		y2 = sg.getPixelFortheYValue(yArray[1], rect);

		// the line is extended to the panel border; the handles stay on the two points
		int endX, endY;
		if (x1 == x2) {

			endX = x2;
			endY = y1 - y2 > 0 ? rect.y : rect.y + rect.height;
		} else {
			float k1 = (float) (y2 - y1) / (float) (x2 - x1);
			int arbitPtForIni = x2 > x1 ? rect.width : -rect.width;
			endX = x1 + arbitPtForIni;
			endY = y1 + Math.round(k1 * arbitPtForIni);
		}

		g2.drawLine(x1, y1, endX, endY);


		// Handles are 6-pixel squares on the two anchors, not on the extended end point, filled in
		// the study colour and outlined in black.
		if (selected) {
			g2.fillRect(x1 - 3, y1 - 3, 6, 6);
			g2.fillRect(x2 - 3, y2 - 3, 6, 6);

			g2.setColor(Color.BLACK);
			g2.drawRect(x1 - 3, y1 - 3, 6, 6);
			g2.drawRect(x2 - 3, y2 - 3, 6, 6);
		}
	}

	@Override
	public boolean isCursorOnObject(int mouseX, int mouseY, boolean invert, StockGraph sg) {
		int x1, y1, x2, y2;

		if (!rect.contains(mouseX, mouseY)) return false;

		int innerLeft = getInnerLeft(sg);
		int innerHeight = getInnerHeight(sg);
		int innerTop = getInnerTop(sg);

		double[] fromIndexArray = sg.convertXArrayTimeToIndex(getXArray());
		double beginIndex = sg.getBeginIndex();


		x1 = (int) Math.round((fromIndexArray[0] - beginIndex) * sg.getDataModel().xFactor);
		x1 += innerLeft;
		x2 = (int) Math.round((fromIndexArray[1] - beginIndex) * sg.getDataModel().xFactor);
		x2 += innerLeft;
		y1 = sg.getPixelFortheYValue(yArray[0], rect);
		y2 = sg.getPixelFortheYValue(yArray[1], rect);

		// A hit on the segment between the anchors while no anchor is grabbed starts a
		// whole-object move. A hit only on the extended ray returns true without setting
		// objectMoving.
		if (hitTestSegment(x1, y1, x2, y2, mouseX, mouseY, invert)) {
			if (!objectMoving && movingPtIndex == 0) objectMoving = true;
			return true;
		} else {

			if (x1 == x2) {
				y2 = y1 - y2 > 0 ? rect.y : rect.y + rect.height;
			} else {
				float k1 = (float) (y2 - y1) / (float) (x2 - x1);
				int arbitPtForIni = x2 > x1 ? rect.width : -rect.width;
				x2 = x1 + arbitPtForIni;
				y2 = y1 + Math.round(k1 * arbitPtForIni);
			}

			if ((rect.contains(mouseX, mouseY) && hitTestLineBody(x1, y1, x2, y2, mouseX, mouseY, invert))) {
				return true;
			} else {
				return false;
			}
		}


	}

	@Override
	protected String getDescription(StockGraph g2) {

		return null;
	}

	@Override
	public String getShortName() {
		return Language.getString("OBJECT_GAN_LINE");
	}

	/**
	 * Joins the first anchor's date (or time of day when includeTime is set), the first price, the
	 * price gap and the grid scale. Prices 100 and 102.5 with a null gridSteps give the date, then
	 * "100.00000, 2.50000 x 0".
	 */
	public String getValueString(boolean includeTime) {
		SimpleDateFormat dateFormat;
		if (includeTime) {
			dateFormat = new SimpleDateFormat("HH:mm");
		} else {
			dateFormat = new SimpleDateFormat("dd/MM/yy");
		}
		DecimalFormat dfVolume = new DecimalFormat("###,###0");
		DecimalFormat dfValue = new DecimalFormat("###,##0.00000");
		Date d = new Date(xArray[0]);
		float scale = 0;
		if (gridSteps != null) {
			scale = gridSteps[1] - gridSteps[0];
		}

		return dateFormat.format(d) + ", " + dfValue.format(this.yArray[0]) + ", " + dfValue.format(yArray[1] - yArray[0]) + " x " + dfVolume.format(scale);
	}


	/**
	 * Checks whether the line passes through the given rectangle.
	 */
	@Override
	public boolean isInsideTheRectangle(Rectangle inRect, StockGraph sg) {
		// Pixels here come from getPixelForTheIndexEx and the study's own rect, not from the
		// beginIndex formula the drawing code uses.
		int y1 = sg.getPixelFortheYValue(yArray[0], getRect());
		double x1_index = sg.convertXArrayTimeToIndex(new long[]{xArray[0]})[0];
		int x1 = sg.getPixelForTheIndexEx(x1_index);
		int y2 = sg.getPixelFortheYValue(yArray[1], getRect());

		double x2_index = sg.convertXArrayTimeToIndex(new long[]{xArray[1]})[0];
		int x2 = sg.getPixelForTheIndexEx(x2_index);

		// An anchor inside the rectangle is enough.
		if (inRect.contains(x1, y1)) {
			return true;
		}
		if (inRect.contains(x2, y2)) {
			return true;
		}
		//y = slope * x + b
		double slope = (double) (y2 - y1) / (x2 - x1);
		double b = y1 - slope * x1;
		//check for x =left of the rect
		double isLeftX = slope * (inRect.x) + b;
		if (isLeftX > inRect.y && isLeftX < (inRect.y + inRect.height)) {
			return true;
		}
		//check for x =right of the rect
		double isRightX = slope * (inRect.x + inRect.width) + b;
		if (isRightX > inRect.y && isRightX < (inRect.y + inRect.height)) {
			return true;
		}
		//check for y =top of the rect
		double isYDownX = (inRect.y - b) / slope;
		if (isYDownX > inRect.x && isYDownX < (inRect.x + inRect.width)) {
			return true;
		}
		//check for y =bottom of the rect
		double isYUpX = (inRect.y + inRect.height - b) / slope;
		if (isYUpX > inRect.x && isYUpX < (inRect.x + inRect.width)) {
			return true;
		}

		return false;
	}
	/**
	 * Returns the same list drawDragImage fills, not a copy. It is empty until the first drag
	 * preview.
	 */
	public ArrayList<TooltipRow> getToolTipRows() {
		return toolTipRows;
	}

	@Override
	public String getDefaultName() {
		return "GannLineDefault";
	}
}
