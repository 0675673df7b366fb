/*
 * Draws and hit-tests a three-point Fibonacci extension study on a stock chart. The first two
 * points give a trend leg and the third anchors the projected levels. Each enabled level sits at
 * the third point plus a fraction of the first leg's height, both in pixels and in price. The
 * study has its own coordinate conversion, drag preview, tooltip rows, selection tests and layout
 * save and load. The drawing, hit-test and layout methods all read one shared table of styles. In
 * that table keys 0 to 2 style the two legs and the vertical base line, and keys from 3 up are the
 * levels.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.ChartUtils4;
import com.fenmetor.Chart.LineStudyData;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.TooltipRow;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;

public class FibonacciExtensions extends LineStudy {

	/**
	 * These fractions match the four dashed levels in the default style table.
	 */
	public static float[] defaultLevels = new float[] { .382F, .618F, 1.382F, 1.618F };
	/**
	 * Initial capacity given to each new style table.
	 */
	public static int CAPACITY = 18;
	/**
	 * Keys into fibonacciLines: TREND styles the first leg, RETR the second leg, BASE the vertical
	 * line joining the levels, and BEGIN onward the projected level lines.
	 */
	public static final int ID_TREND = 0;
	public static final int ID_RETR = 1;
	public static final int ID_BASE = 2;
	public static final int ID_BEGIN = 3;
	public static final int ID_END = 4;
	public static final int ID_ONE = 5;
	public static final int ID_TWO = 6;
	public static final int ID_THREE = 7;
	public static final int ID_FOUR = 8;
	public static final int ID_FIVE = 9;
	public static final int ID_SIX = 10;
	public static final int ID_SEVEN = 11;
	public static final int ID_EIGHT = 12;
	public static final int ID_NINE = 13;
	public static final int ID_TEN = 14;
	public static final int ID_ELEVEN = 15;
	public static final int ID_TWELVE = 16;
	public static final int ID_THIRTEEN = 17;

	/**
	 * Percentage stored in the BASE style; the level loops start at key 3, so this value is never
	 * projected as a level.
	 */
	public static double EXCLUDE_VALUE = 99999999;
	
	/**
	 * Maps Integer keys to LineStudyStyle; loops fetch entries with get(i) for i from 0 to
	 * size()-1, so keys must run from 0 with no gaps.
	 */
	protected Hashtable fibonacciLines;
	protected Font labelFont;
	/**
	 * Rebuilt on each paint and drag preview: six rows for the three anchors, then one row per
	 * enabled level; getToolTipRows hands out this same list.
	 */
	private ArrayList<TooltipRow> toolTipRows = new ArrayList<TooltipRow>();
	/**
	 * Groups thousands and keeps two decimals, so 1234.5 prints as 1,234.50.
	 */
	DfnDecimalFormat priceFormat = new DfnDecimalFormat("###,##0.00");
	/**
	 * Replaced on every draw; it includes the time of day only when the graph is in current mode.
	 */
	SimpleDateFormat dateFormat = null;
	private boolean usingSameProperties = false;

	public FibonacciExtensions() {
		super();
	}

	public FibonacciExtensions(long[] xArray, double[] yArray, ChartSeries graphSeries, Rectangle rect) {
		super(xArray, yArray, graphSeries, (ChartPanel) rect);
		this.setObjectType(ChartConstants.LineStudyID.FIBONACCI_EXTENSIONS);
		labelFont = Theme.getSharedInstance().getDefaultFont().deriveFont(9F);

		// Fills the table with the default styles whenever the field is still unset after the
		// super constructor.
		if (this.fibonacciLines == null) {
			this.fibonacciLines = new Hashtable(CAPACITY);
			drawingOnBackground = false;
			Hashtable ht = getDefaultFibonacciExtensionLines();
			// Copying by index works because the default table uses the keys 0 to 13 with no gaps.
			for (int i = 0; i < ht.size(); i++) {
				LineStudyStyle style = (LineStudyStyle) ht.get(i);
				fibonacciLines.put(i, style);
			}
		}
	}

	public Hashtable getFibonacciLines() {
		return fibonacciLines;
	}

	public void setFibonacciLines(Hashtable fibonacciLines) {
		this.fibonacciLines = fibonacciLines;
	}

	public Hashtable sortHashTable(Hashtable unorderedHashtable) {
		// Keys are copied into an Integer array, so a non-Integer key throws ArrayStoreException;
		// the new table holds the same style objects as the source.
		Object[] unorderedKeys = unorderedHashtable.keySet().toArray(new Integer[0]);
		Arrays.sort(unorderedKeys);
		Hashtable orderedHashtable = new Hashtable();
		for (Object orderedKey : unorderedKeys) {
			int key = (Integer)orderedKey;
			LineStudyStyle value = (LineStudyStyle) unorderedHashtable.get(key);
			orderedHashtable.put(key, value);
		}
		
		return orderedHashtable;
	}

	@Override
	public void assignValuesFrom(LineStudy prop) {
		super.assignValuesFrom(prop);
		if (prop instanceof FibonacciExtensions) {
			// Only the table is new; the LineStudyStyle entries stay shared with the source study.
			this.fibonacciLines = sortHashTable(((FibonacciExtensions) prop).getFibonacciLines());
			this.labelFont = ((FibonacciExtensions) prop).labelFont;
			this.usingSameProperties = ((FibonacciExtensions) prop).usingSameProperties;
		}
	}

	// when moving the line object
	@Override
	public void drawDragImage(Graphics g, StockGraph stockGraph, int deltaX, int deltaY) {

		// The clip leaves out the panel's title strip, so lines never paint over the title.
		g.setClip(rect.x, rect.y + stockGraph.getTitleHeight(), rect.width, rect.height - stockGraph.getTitleHeight());

		double beginIndex = stockGraph.getBeginIndex();
		double widthFactor = stockGraph.getDataModel().xFactor;
		int startingX = getInnerLeft(stockGraph);

		double indices[] = stockGraph.convertXArrayTimeToIndex(getXArray());
		// Index-to-pixel mapping: with beginIndex 100, xFactor 8 and startingX 40, index 105 gives
		// (105-100)*8+40 = 80.
		int x1 = (int) Math.round((indices[0] - beginIndex) * widthFactor) + startingX;
		int x2 = (int) Math.round((indices[1] - beginIndex) * widthFactor) + startingX;
		int x3 = (int) Math.round((indices[2] - beginIndex) * widthFactor) + startingX;

		int y1 = stockGraph.getPixelFortheYValue(yArray[0], rect);
		int y2 = stockGraph.getPixelFortheYValue(yArray[1], rect);
		int y3 = stockGraph.getPixelFortheYValue(yArray[2], rect);

		// A body drag shifts all three points; otherwise only the point picked by isNearSegment
		// (movingPtIndex 0, 1 or 2) follows the mouse.
		if (objectMoving) {
			x1 -= deltaX;
			x2 -= deltaX;
			x3 -= deltaX;
			y1 -= deltaY;
			y2 -= deltaY;
			y3 -= deltaY;
		} else if (movingPtIndex == 0) {
			x1 -= deltaX;
			y1 -= deltaY;

		} else if (movingPtIndex == 1) {
			x2 -= deltaX;
			y2 -= deltaY;
		} else if (movingPtIndex == 2) {
			x3 -= deltaX;
			y3 -= deltaY;
		}

		g.drawLine(x1, y1, x2, y2);
		g.drawLine(x2, y2, x3, y3);

		// draw retracement lines
		if (x1 != x2) {
			// The first leg's height in pixels; each level is offset from the third point by a
			// fraction of it.
			int diff = y2 - y1;
			int maxY = Integer.MIN_VALUE;
			int minY = Integer.MAX_VALUE;

			for (int i = 3; i < fibonacciLines.size(); i++) {
				LineStudyStyle style = (LineStudyStyle) fibonacciLines.get(i);
				if (style.isEnabled()) {
					// Example: y1=200, y2=100 gives diff=-100, so with y3=150 and 0.618 the level
					// lands at 150+round(-61.8)=88.
					int y = y3 + (int) Math.round(style.getPercentageValue() * diff);
					g.drawLine(x3, y, x3 + getInnerWidth(stockGraph), y);
					if (maxY < y) {
						maxY = y;
					}

					if (minY > y) {
						minY = y;
					}
				}
			}

			// The vertical line joins the highest and lowest enabled levels at the third point's
			// x.
			g.drawLine(x3, minY, x3, maxY);
		}

		toolTipRows.clear();

		if (stockGraph.isCurrentMode()) {
			dateFormat = new SimpleDateFormat("dd/MM/yy '-' HH:mm");
		} else {
			dateFormat = new SimpleDateFormat("dd/MM/yy");
		}

		// to get date info
		long[] xTimevals = stockGraph.convertXArrayIndexToTime(new double[] { beginIndex + (x1 - startingX) / widthFactor, beginIndex + (x2 - startingX) / widthFactor, beginIndex + (x3 - startingX) / widthFactor });
		// The times above come from inverting the index-to-pixel formula, so the tooltip dates
		// follow the dragged positions, not the stored ones.
		Date date1, date2 = null, date3 = null;

		date1 = new Date(xTimevals[0]);

		if (xTimevals.length > 1) {
			date2 = new Date(xTimevals[1]);
			date3 = new Date(xTimevals[2]);
		}

		String sDate1 = dateFormat.format(date1);
		String sDate2 = dateFormat.format(date2);

		// Dragged pixels are turned back into prices, so the tooltip shows where the points would
		// land on release.
		double p1 = stockGraph.getYValueForthePixel(y1, rect);
		double p2 = stockGraph.getYValueForthePixel(y2, rect);
		double p3 = stockGraph.getYValueForthePixel(y3, rect);

		String priceField1 = String.valueOf(ChartUtils3.formatPriceField(p1, rect.isInThousands()));
		String priceField2 = String.valueOf(ChartUtils3.formatPriceField(p2, rect.isInThousands()));

		String sDate3 = dateFormat.format(date3);
		String priceField3 = String.valueOf(ChartUtils3.formatPriceField(p3, rect.isInThousands()));

		toolTipRows.add(new TooltipRow(Language.getString("TREND_BEGIN_DATE"), sDate1));
		toolTipRows.add(new TooltipRow(Language.getString("TREND_BEGIN_PRICE"), priceField1));
		toolTipRows.add(new TooltipRow(Language.getString("TREND_END_DATE"), sDate2));
		toolTipRows.add(new TooltipRow(Language.getString("TREND_END_PRICE"), priceField2));
		toolTipRows.add(new TooltipRow(Language.getString("RETR_END_DATE"), sDate3));
		toolTipRows.add(new TooltipRow(Language.getString("RETR_END_PRICE"), priceField3));

		int diff = y2 - y1;
		// The tooltip loop starts at key 5, while the lines above start at key 3, so the default 0
		// and 1 levels are drawn but get no tooltip row here.
		for (int i = 5; i < fibonacciLines.size(); i++) {
			LineStudyStyle style = (LineStudyStyle) fibonacciLines.get(i);
			if (style.isEnabled()) {
				// These tooltip prices project the level forward from the third point by a
				// fraction of the first leg, as the drawn level labels do.
				int y = y3 + (int) Math.round(style.getPercentageValue() * diff);
				String percentValue;
				percentValue = priceFormat.format(p3 + style.getPercentageValue() * (p2 - p1));

				// Converts the fraction to a percent label, for example 1 gives 1*1000/10 = 100.0
				// followed by %.
				String row1 = String.valueOf(style.getPercentageValue() * 1000 / 10) + "%";
				String row2 = String.valueOf(percentValue);
				toolTipRows.add(new TooltipRow(row1, row2));
			}
		}
	}

	@Override
	public void drawOnGraphics(Graphics gr, ChartConstants.ChartDrawMode drawMode, StockGraph stockGraph) {
		// Paints the stored study: it rebuilds the tooltip, draws the levels, the legs, the labels
		// and the base line, and draws handles when the study is selected. Any exception is
		// logged, not thrown.
		final Graphics2D g2d = (Graphics2D) gr;
		boolean isThisSelected = isSelected();

		g2d.setColor(getColor());
		g2d.setStroke(stroke);

		g2d.setClip(rect.x, rect.y + stockGraph.getTitleHeight(), rect.width, rect.height - stockGraph.getTitleHeight());

		double[] indexArray = stockGraph.convertXArrayTimeToIndex(getXArray());
		double widthFactor = stockGraph.getDataModel().xFactor;
		double beginIndex = stockGraph.getBeginIndex();
		int startingX = getInnerLeft(stockGraph);
		double minPrice[] = stockGraph.getDataModel().minY;
		double pf[] = stockGraph.getDataModel().yFactor;
		int startingY = getInnerTop(stockGraph);
		int innerHeight = getInnerHeight(stockGraph);

		int x1, x2, x3, y1, y2, y3 = 0;

		try {

			// Points are converted in their stored order in both branches, using the same
			// index-to-pixel mapping as the drag preview.
			if (indexArray[0] < indexArray[1]) {

				x1 = (int) Math.round((indexArray[0] - beginIndex) * widthFactor) + startingX;
				x2 = (int) Math.round((indexArray[1] - beginIndex) * widthFactor) + startingX;

				y1 = stockGraph.getPixelFortheYValue(yArray[0], rect);
				y2 = stockGraph.getPixelFortheYValue(yArray[1], rect);
			} else {

				x1 = (int) Math.round((indexArray[0] - beginIndex) * widthFactor) + startingX;
				x2 = (int) Math.round((indexArray[1] - beginIndex) * widthFactor) + startingX;

				y1 = stockGraph.getPixelFortheYValue(yArray[0], rect);
				y2 = stockGraph.getPixelFortheYValue(yArray[1], rect);
			}

			if (indexArray[1] < indexArray[2]) {
				x3 = (int) Math.round((indexArray[2] - beginIndex) * widthFactor) + startingX;
				y3 = stockGraph.getPixelFortheYValue(yArray[2], rect);

			} else {
				x3 = (int) Math.round((indexArray[2] - beginIndex) * widthFactor) + startingX;
				y3 = stockGraph.getPixelFortheYValue(yArray[2], rect);

			}

			// When both trend points share a pixel row, diff is 0 and only the handles are
			// painted.
			int diff = y2 - y1;
			int minY = Integer.MAX_VALUE;
			int maxY = Integer.MIN_VALUE;
			Date beginDate, endDate = null, retrEndDate = null;

			// These dates come straight from the stored times, not from pixels as in the drag
			// preview.
			beginDate = new Date(xArray[0]);
			if (xArray.length > 2) {
				endDate = new Date(xArray[1]);
				retrEndDate = new Date(xArray[2]);
			}

			if (stockGraph.isCurrentMode()) {
				dateFormat = new SimpleDateFormat("dd/MM/yy '-' HH:mm");
			} else {
				dateFormat = new SimpleDateFormat("dd/MM/yy");
			}

			String sBeginDate = dateFormat.format(beginDate);
			String sEndDate = dateFormat.format(endDate);
			String sRetrEndDate = dateFormat.format(retrEndDate);

			String trendBeginPrice = ChartUtils3.formatPriceField(yArray[0], rect.isInThousands());
			String trendEndPrice = ChartUtils3.formatPriceField(yArray[1], rect.isInThousands());
			String retrEndPrice = ChartUtils3.formatPriceField(yArray[2], rect.isInThousands());

			toolTipRows.clear();
			toolTipRows.add(new TooltipRow(Language.getString("TREND_BEGIN_DATE"), sBeginDate));
			toolTipRows.add(new TooltipRow(Language.getString("TREND_BEGIN_PRICE"), trendBeginPrice));
			toolTipRows.add(new TooltipRow(Language.getString("TREND_END_DATE"), sEndDate));
			toolTipRows.add(new TooltipRow(Language.getString("TREND_END_PRICE"), trendEndPrice));
			toolTipRows.add(new TooltipRow(Language.getString("RETR_END_DATE"), sRetrEndDate));
			toolTipRows.add(new TooltipRow(Language.getString("RETR_END_PRICE"), retrEndPrice));

			// Legs, labels and level lines are all drawn inside this block.
			if (diff != 0) {
				g2d.setStroke(dottedPen);
				g2d.setFont(labelFont);
				FontMetrics fontMetrics = gr.getFontMetrics(labelFont);
				// Shifting the percent text down by a third of the font height roughly centres it
				// on its line.
				int y = fontMetrics.getHeight() / 3;

				for (int i = 3; i < fibonacciLines.size(); i++) {

					LineStudyStyle style = (LineStudyStyle) fibonacciLines.get(i);

					if (style.isEnabled()) {

						g2d.setColor(style.getLineColor());
						g2d.setStroke(ChartUtils4.getBasicStroke(style.getPenStyle(), style.getPenWidth()));

						// Uses the same pixel projection as the drag preview.
						int pY = y3 + (int) Math.round(style.getPercentageValue() * diff);

						if (maxY < pY) {
							maxY = pY;
						}

						if (minY > pY) {
							minY = pY;
						}

						// calculate price and tooltip for saved lines
						String rtcLevel = priceFormat.format(yArray[2] + style.getPercentageValue() * (yArray[1] - yArray[0]));

						// Each enabled level appends a row of its percent and the projected price.
						String row1 = String.valueOf(style.getPercentageValue() * 1000 / 10) + "%";
						String row2 = String.valueOf(rtcLevel);
						toolTipRows.add(new TooltipRow(row1, row2));

						int width = gr.getFontMetrics().stringWidth(rtcLevel);

						// Each level line stops where its right-aligned price label begins, so the
						// text is not struck through.
						g2d.drawLine(x3, pY, rect.x + rect.width - width, pY);

						String percent = percentFormat.format(style.getPercentageValue());

						// The percent label sits 3 pixels to the left of the third point.
						g2d.drawString(percent, x3 - fontMetrics.stringWidth(percent) - 3, pY + y);

						g2d.drawString(rtcLevel, rect.x + rect.width - width, pY);
					}
				}

				// If key 0 is missing, for example after a layout load that failed before its
				// first entry, the default styles are restored before any legs are styled.
				if (fibonacciLines.get(0) == null) {
					this.fibonacciLines = new Hashtable(CAPACITY);
					drawingOnBackground = false;
					Hashtable ht = getDefaultFibonacciExtensionLines();
					for (int i = 0; i < ht.size(); i++) {
						LineStudyStyle style = (LineStudyStyle) ht.get(i);
						fibonacciLines.put(i, style);
					}
				}

				// The first leg takes its pen and colour from the TREND style.
				LineStudyStyle style = (LineStudyStyle) fibonacciLines.get(0);
				g2d.setStroke(ChartUtils4.getBasicStroke(style.getPenStyle(), style.getPenWidth()));
				g2d.setColor(style.getLineColor());

				g2d.drawLine(x1, y1, x2, y2);

				String price = priceFormat.format(yArray[0]);
				int width = gr.getFontMetrics().stringWidth(price);
				// The price label ends 4 pixels to the left of its point, at the point's pixel
				// row.
				g2d.drawString(price, x1 - width - 4, y1);

				// The second point's price label uses the RETR style's colour.
				style = (LineStudyStyle) fibonacciLines.get(1);
				price = priceFormat.format(yArray[1]);
				width = gr.getFontMetrics().stringWidth(price);
				g2d.setColor(style.getLineColor());
				g2d.drawString(price, x2 - width - 4, y2);

				style = (LineStudyStyle) fibonacciLines.get(1);
				g2d.setStroke(ChartUtils4.getBasicStroke(style.getPenStyle(), style.getPenWidth()));
				g2d.setColor(style.getLineColor());
				g2d.drawLine(x2, y2, x3, y3);

				// The BASE style draws the vertical line across the span of the enabled levels.
				style = (LineStudyStyle) fibonacciLines.get(2);
				g2d.setStroke(ChartUtils4.getBasicStroke(style.getPenStyle(), style.getPenWidth()));
				g2d.setColor(style.getLineColor());

				g2d.drawLine(x3, minY, x3, maxY);
			}

			// Draw the handles
			if (isThisSelected) {
				// Each handle is a 6x6 square centred on its point, filled with a style colour and
				// outlined in black.
				g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
				g2d.setStroke(selectPen);

				g2d.setColor(((LineStudyStyle) fibonacciLines.get(0)).getLineColor());
				g2d.fillRect(x1 - 3, y1 - 3, 6, 6);

				g2d.setColor(((LineStudyStyle) fibonacciLines.get(1)).getLineColor());
				g2d.fillRect(x2 - 3, y2 - 3, 6, 6);

				g2d.setColor(((LineStudyStyle) fibonacciLines.get(3)).getLineColor());
				g2d.fillRect(x3 - 3, y3 - 3, 6, 6);

				g2d.setColor(((LineStudyStyle) fibonacciLines.get(0)).getLineColor());
				g2d.setColor(Color.BLACK);
				g2d.drawRect(x1 - 3, y1 - 3, 6, 6);

				g2d.drawRect(x2 - 3, y2 - 3, 6, 6);

				g2d.setColor(((LineStudyStyle) fibonacciLines.get(1)).getLineColor());

				g2d.setColor(Color.BLACK);
				g2d.drawRect(x3 - 3, y3 - 3, 6, 6);
			}

		} catch (Exception e) {
			DFNLogger.error(this.getClass(), "exception occured in drawOnGraphics() ", e);
		}

	}

	/**
	 * Moves the stored points by the mouse delta: points become pixels, the delta is subtracted,
	 * and the result maps back to index and price, then to time.
	 */
	@Override
	public void setNewBounds(StockGraph stockGraph, float x, float y, float x0, float y0) {
		double[] indexArray = stockGraph.convertXArrayTimeToIndex(getXArray());
		double yval[] = getYArray();

		int index1, index2, index3, price1, price2, price3;

		// Current pixel positions of the three stored points.
		index1 = stockGraph.getPixelForTheIndexEx(indexArray[0]);
		index2 = stockGraph.getPixelForTheIndexEx(indexArray[1]);
		index3 = stockGraph.getPixelForTheIndexEx(indexArray[2]);
		price1 = stockGraph.getPixelFortheYValue(yval[0], getRect());
		price2 = stockGraph.getPixelFortheYValue(yval[1], getRect());
		price3 = stockGraph.getPixelFortheYValue(yval[2], getRect());

		double startIndex = 0, startY = 0, endIndex = 0, endY = 0, breakPtIndex = 0, breakPtY = 0;
		Point2D.Double point = new Point2D.Double(0, 0);

		// The delta is subtracted, matching the sign used by drawDragImage.
		int deltaX = (int) (x - x0);
		int deltaY = (int) (y - y0);

		if (isObjectMoving()) {
			// A whole-object move shifts all three points by the same delta.
			point = stockGraph.getActualPoint2D(new Point(index1 - deltaX, price1 - deltaY), stockGraph.getIDforPanel(getRect()));
			startIndex = point.x;
			startY = point.y;
			point = stockGraph.getActualPoint2D(new Point(index2 - deltaX, price2 - deltaY), stockGraph.getIDforPanel(getRect()));
			endIndex = point.x;
			endY = point.y;
			point = stockGraph.getActualPoint2D(new Point(index3 - deltaX, price3 - deltaY), stockGraph.getIDforPanel(getRect()));
			breakPtIndex = point.x;
			breakPtY = point.y;
		} else {
			// This local holds the panel ID, while the field this.movingPtIndex picks which point
			// moves.
			int movingPtIndex = stockGraph.getIDforPanel(getRect());
			if (this.movingPtIndex == 0) {
				point = stockGraph.getActualPoint2D(new Point(index1 - deltaX, price1 - deltaY), movingPtIndex);
				startIndex = point.x;
				startY = point.y;
				point = stockGraph.getActualPoint2D(new Point(index2, price2), movingPtIndex);
				endIndex = point.x;
				endY = point.y;
				point = stockGraph.getActualPoint2D(new Point(index3, price3), movingPtIndex);
				breakPtIndex = point.x;
				breakPtY = point.y;
			} else if (this.movingPtIndex == 1) {
				point = stockGraph.getActualPoint2D(new Point(index1, price1), movingPtIndex);
				startIndex = point.x;
				startY = point.y;
				point = stockGraph.getActualPoint2D(new Point(index2 - deltaX, price2 - deltaY), movingPtIndex);
				endIndex = point.x;
				endY = point.y;
				point = stockGraph.getActualPoint2D(new Point(index3, price3), movingPtIndex);
				breakPtIndex = point.x;
				breakPtY = point.y;
			} else if (this.movingPtIndex == 2) {
				point = stockGraph.getActualPoint2D(new Point(index1, price1), movingPtIndex);
				startIndex = point.x;
				startY = point.y;
				point = stockGraph.getActualPoint2D(new Point(index2, price2), movingPtIndex);
				endIndex = point.x;
				endY = point.y;
				point = stockGraph.getActualPoint2D(new Point(index3 - deltaX, price3 - deltaY), movingPtIndex);
				breakPtIndex = point.x;
				breakPtY = point.y;
			}
		}

		double xarr[] = new double[] { (float) startIndex, (float) endIndex, (float) breakPtIndex };
		double yarr[] = new double[] { startY, endY, breakPtY };

		// Indices are turned back into times, so the points stay tied to bars when the view
		// scrolls or zooms.
		setXArray(stockGraph.convertXArrayIndexToTime(xarr));
		setYArray(yarr);
	}

	/**
	 * Tests the first leg, then the second, then each level line. A hit may select the study and
	 * sets movingPtIndex and objectMoving for the drag that follows.
	 */
	@Override
	public boolean isCursorOnObject(int x, int y, boolean setIsSelected, StockGraph stockGraph) {

		// Rule out if is outside the rectangle.
		if (!rect.contains(x, y)) {
			return false;
		}
		try {

			int x1, x2, x3;
			int y1, y2, y3;

			double beginIndex = stockGraph.getBeginIndex();
			double widthFactor = stockGraph.getDataModel().xFactor;
			int startingX = getInnerLeft(stockGraph);
			double price[] = stockGraph.getDataModel().minY;
			double pf[] = stockGraph.getDataModel().yFactor;
			int startingY = getInnerTop(stockGraph);
			int innerHeight = getInnerHeight(stockGraph);

			double indices[] = stockGraph.convertXArrayTimeToIndex(getXArray());

			// Whatever the x order, point 0 is passed first, so an endpoint hit sets movingPtIndex
			// to 0 and the other end to 1.
			if (indices[0] < indices[1]) {

				x1 = (int) Math.round((indices[0] - beginIndex) * widthFactor) + startingX;
				x2 = (int) Math.round((indices[1] - beginIndex) * widthFactor) + startingX;

				y1 = stockGraph.getPixelFortheYValue(yArray[0], rect);
				y2 = stockGraph.getPixelFortheYValue(yArray[1], rect);

				if (isNearSegment(x1, y1, x2, y2, x, y, setIsSelected, 0)) {
					return true;
				}
			} else {

				x1 = (int) Math.round((indices[1] - beginIndex) * widthFactor) + startingX;
				x2 = (int) Math.round((indices[0] - beginIndex) * widthFactor) + startingX;

				y1 = stockGraph.getPixelFortheYValue(yArray[1], rect);
				y2 = stockGraph.getPixelFortheYValue(yArray[0], rect);

				if (isNearSegment(x2, y2, x1, y1, x, y, setIsSelected, 0)) {
					return true;
				}

			}

			// Point 1 is again passed first, with id 1, so its ends map to movingPtIndex 1 and 2.
			if (indices[1] < indices[2]) {
				x2 = (int) Math.round((indices[1] - beginIndex) * widthFactor) + startingX;
				x3 = (int) Math.round((indices[2] - beginIndex) * widthFactor) + startingX;

				y2 = stockGraph.getPixelFortheYValue(yArray[1], rect);
				y3 = stockGraph.getPixelFortheYValue(yArray[2], rect);

				if (isNearSegment(x2, y2, x3, y3, x, y, setIsSelected, 1)) {
					return true;
				}
			} else {
				x2 = (int) Math.round((indices[2] - beginIndex) * widthFactor) + startingX;
				x3 = (int) Math.round((indices[1] - beginIndex) * widthFactor) + startingX;

				y2 = stockGraph.getPixelFortheYValue(yArray[2], rect);
				y3 = stockGraph.getPixelFortheYValue(yArray[1], rect);

				if (isNearSegment(x3, y3, x2, y2, x, y, setIsSelected, 1)) {
					return true;
				}
			}

			// Recomputes all three points in stored order for the level test, since the branches
			// above reused x2 and y2.
			x1 = (int) Math.round((indices[0] - beginIndex) * widthFactor) + startingX;
			x2 = (int) Math.round((indices[1] - beginIndex) * widthFactor) + startingX;
			x3 = (int) Math.round((indices[2] - beginIndex) * widthFactor) + startingX;
			y1 = stockGraph.getPixelFortheYValue(yArray[0], rect);
			y2 = stockGraph.getPixelFortheYValue(yArray[1], rect);
			y3 = stockGraph.getPixelFortheYValue(yArray[2], rect);

			// Check the retracement lines
			if (x1 != x2) {

				int diff = y2 - y1;
				// The loop bound comes from the default table's 14 keys, while the styles are read
				// from fibonacciLines.
				Hashtable ht = getDefaultFibonacciExtensionLines();
				for (int i = 3; i < ht.size(); i++) {
					LineStudyStyle style = (LineStudyStyle) fibonacciLines.get(i);
					if (style.isEnabled()) {
						int pY = y3 + (int) Math.round(style.getPercentageValue() * diff);
						// Each level is tested as a horizontal line from the third point across
						// the inner width.
						if (hitTestLineBody(x3, pY, x3 + getInnerWidth(stockGraph), pY, x, y, setIsSelected)) {
							return true;
						}
					}
				}
			}
			return false;
		} catch (Exception ex) {
			DFNLogger.error(this.getClass(), "============ exception - isCursorOnObject() =========", ex);
		}
		return false;

	}

	@Override
	protected String getDescription(StockGraph stockGraph) {
		return null;
	}

	@Override
	public String getShortName() {
		return Language.getString("GRAPH_OBJ_FIB_EXTENSIONS");
	}

	/**
	 * Returns the live list that the drawing methods refill.
	 */
	public ArrayList<TooltipRow> getToolTipRows() {
		return toolTipRows;
	}

	public boolean isUsingSameProperties() {
		return usingSameProperties;
	}

	public void setUsingSameProperties(boolean usingSameProperties) {
		this.usingSameProperties = usingSameProperties;
	}

	public String getValueString(boolean shortValue) {
		SimpleDateFormat dateFormat = null;
		if (shortValue) {
			dateFormat = new SimpleDateFormat("HH:mm");
		} else {
			dateFormat = new SimpleDateFormat("dd/mm/yyyy");
		}

		Date timeValueStart = new Date(xArray[0]);
		return "";
	}

	/**
	 * Builds a fresh table on every call: legs and base line, the 0 and 1 levels (solid), four
	 * dashed levels, and five default-constructed styles at keys 9 to 13.
	 */
	public Hashtable<Integer, LineStudyStyle> getDefaultFibonacciExtensionLines() {

		Hashtable<Integer, LineStudyStyle> fibonacciLines = new Hashtable<Integer, LineStudyStyle>();

		Color c = new Color(0, 153, 0);
		// The infinite percentages of keys 0 and 1 are never projected, because the level loops
		// start at key 3.
		LineStudyStyle style = new LineStudyStyle(Double.POSITIVE_INFINITY, c, ChartConstants.PenStyle.PEN_SOLID, 1F, true);
		fibonacciLines.put(ID_TREND, style);

		c = new Color(204, 0, 50);
		style = new LineStudyStyle(Double.NEGATIVE_INFINITY, c, ChartConstants.PenStyle.PEN_SOLID, 1F, true);
		fibonacciLines.put(ID_RETR, style);

		c = new Color(0, 0, 255);
		style = new LineStudyStyle(EXCLUDE_VALUE, c, ChartConstants.PenStyle.PEN_SOLID, 1F, true);
		fibonacciLines.put(ID_BASE, style);

		c = new Color(250, 102, 0);
		style = new LineStudyStyle(0, c, ChartConstants.PenStyle.PEN_SOLID, 1F, true);
		fibonacciLines.put(ID_BEGIN, style);

		c = new Color(30, 160, 130);
		style = new LineStudyStyle(1, c, ChartConstants.PenStyle.PEN_SOLID, 1F, true);
		fibonacciLines.put(ID_END, style);

		c = new Color(25, 100, 255);
		style = new LineStudyStyle(.382, c, ChartConstants.PenStyle.PEN_DASH, 1F, true);
		fibonacciLines.put(ID_ONE, style);

		c = new Color(102, 0, 204);
		style = new LineStudyStyle(.618, c, ChartConstants.PenStyle.PEN_DASH, 1F, true);
		fibonacciLines.put(ID_TWO, style);

		c = new Color(255, 102, 0);
		style = new LineStudyStyle(1.382, c, ChartConstants.PenStyle.PEN_DASH, 1F, true);
		fibonacciLines.put(ID_THREE, style);

		c = new Color(0, 204, 204);
		style = new LineStudyStyle(1.618, c, ChartConstants.PenStyle.PEN_DASH, 1F, true);
		fibonacciLines.put(ID_FOUR, style);

		// These five styles fill the keys up to ID_NINE, so the table holds 14 keys with no gaps.
		fibonacciLines.put(ID_FIVE, new LineStudyStyle());
		fibonacciLines.put(ID_SIX, new LineStudyStyle());
		fibonacciLines.put(ID_SEVEN, new LineStudyStyle());
		fibonacciLines.put(ID_EIGHT, new LineStudyStyle());
		fibonacciLines.put(ID_NINE, new LineStudyStyle());

		return fibonacciLines;
	}

	@Override
	public boolean isInsideTheRectangle(Rectangle sel_rect, StockGraph stockGraph) {

		try {
			int y1, x1, y2, x2, y3, x3;

			y1 = stockGraph.getPixelFortheYValue(yArray[0], getRect());
			double indexArray[] = stockGraph.convertXArrayTimeToIndex(getXArray());
			x1 = stockGraph.getPixelForTheIndexEx(indexArray[0]);
			y2 = stockGraph.getPixelFortheYValue(yArray[1], getRect());
			x2 = stockGraph.getPixelForTheIndexEx(indexArray[1]);
			y3 = stockGraph.getPixelFortheYValue(yArray[2], getRect());
			x3 = stockGraph.getPixelForTheIndexEx(indexArray[2]);

			// The study counts as inside the selection when any one of its three anchor pixels
			// lies within it.
			if (sel_rect.contains(x1, y1) || sel_rect.contains(x2, y2) || sel_rect.contains(x3, y3)) {

				return true;
			} else {
				return false;
			}

		} catch (Exception exe) {
			exe.printStackTrace();
		}

		return false;
	}

	/**
	 * Returns a new default table on each call, not the current styles.
	 */
	public Hashtable<Integer, LineStudyStyle> getSavedLines() {

		return getDefaultFibonacciExtensionLines();
	}

	/**
	 * An endpoint within 3 pixels sets movingPtIndex to id or id+1. A body hit sets movingPtIndex
	 * to id and starts a whole-object move.
	 */
	protected boolean isNearSegment(int x1, int y1, int x2, int y2, int x, int y, boolean setIsSelected, int id) {

		java.awt.geom.Line2D.Float line = new java.awt.geom.Line2D.Float(x1, y1, x2, y2);

		// The squared offsets are at most 9, so each axis is within 3 pixels of the point.
		if ((((x1 - x) * (x1 - x)) <= 9) && (((y1 - y) * (y1 - y)) <= 9)) {
			onFirstPoint = true;
			if (!isSelected()) {
				this.setSelected(setIsSelected);
			}
			this.movingPtIndex = id;
			// This stays false for this study type, so grabbing an endpoint drags that point
			// alone.
			this.objectMoving = getObjectType() == ChartConstants.LineStudyID.SYMBOL || getObjectType() == ChartConstants.LineStudyID.ELLIOT_SYMBOL;
			return true;
		} else if ((((x2 - x) * (x2 - x)) <= 9) && (((y2 - y) * (y2 - y)) <= 9)) {
			onFirstPoint = false;
			if (!isSelected()) {
				this.setSelected(setIsSelected);
			}
			this.movingPtIndex = id + 1;

			this.objectMoving = getObjectType() == ChartConstants.LineStudyID.SYMBOL || getObjectType() == ChartConstants.LineStudyID.ELLIOT_SYMBOL;
			return true;
		}

		// A segment of zero length can only be hit at its endpoint, which was checked above.
		if (x1 == x2 && y1 == y2) {
			return false; // both points at the same position
		} else if (line.ptLineDist(x, y) <= 2) {
			this.movingPtIndex = id;
			if (x1 != x2) {
				// A negative product means x lies strictly between x1 and x2; for a vertical
				// segment y is tested instead.
				if ((x1 - x) * (x2 - x) < 0) {
					if (!isSelected()) {
						this.setSelected(setIsSelected);
					}
					objectMoving = true;

					return true;
				}
			} else {
				if ((y1 - y) * (y2 - y) < 0) {
					if (!isSelected()) {
						this.setSelected(setIsSelected);
					}

					objectMoving = true;
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public String getDefaultName() {
		return "FibonacciExtensionsDefault";
	}

	@Override
	public LineStudyData toLayout(StockGraph stockGraph) {
		LineStudyData layout = super.toLayout(stockGraph);
		saveObjectSpecificParams(layout);
		return layout;
	}

	@Override
	public void saveObjectSpecificParams(LineStudyData layout) {
		try {
			// Each style becomes "percentage;rgb;penValue;width;enabled;", stored in key order;
			// key 0's Infinity is written as "Infinity", which Double.parseDouble reads back.
			String[] params = new String[fibonacciLines.size()];
			for (int i = 0; i < fibonacciLines.size(); i++) {
				LineStudyStyle st = (LineStudyStyle) fibonacciLines.get(i);
				String str = st.getPercentageValue() + ";";
				str = str + st.getLineColor().getRGB() + ";";
				str = str + st.getPenStyle().Value() + ";";
				str = str + st.getPenWidth() + ";";
				str = str + st.isEnabled() + ";";
				params[i] = str;
			}
			layout.setAdditionalParams(params);
		} catch (Exception e) {
			DFNLogger.error(this.getClass(), "", e);
		}
	}

	@Override
	public void loadFromLayout(LineStudyData layout) {
		super.loadFromLayout(layout);
		loadObjectSpecificParams(layout);

	}

	@Override
	public void loadObjectSpecificParams(LineStudyData layout) {
		try {
			// The table is replaced first, so a parse error keeps only the entries read before it,
			// and a null array leaves it empty.
			fibonacciLines = new Hashtable(CAPACITY);
			String[] params = layout.getAdditionalParams();
			for (int i = 0; i < params.length; i++) {
				String str = params[i];
				// split drops the trailing empty field, leaving exactly the five values written by
				// saveObjectSpecificParams.
				String[] strs = str.split(";");
				// new Color(int) ignores the alpha byte of the stored RGB, so the colours load as
				// opaque.
				LineStudyStyle st = new LineStudyStyle(Double.parseDouble(strs[0]), new Color(new Integer(strs[1])), ChartConstants.PenStyle.get(Integer.parseInt(strs[2])),
						Float.parseFloat(strs[3]), Boolean.parseBoolean(strs[4]));

				fibonacciLines.put(i, st);
			}

		} catch (Exception e) {
			DFNLogger.error(this.getClass(), "", e);
		}

	}
}
