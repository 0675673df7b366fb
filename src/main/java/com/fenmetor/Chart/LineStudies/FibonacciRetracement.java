/*
 * Draws, drags, hit-tests and saves a Fibonacci retracement study on a stock chart: a trend
 * segment between two anchors (times in xArray, prices in yArray) plus horizontal lines placed at
 * fractions of the segment's vertical pixel span. Level styles live in fibonacciLines under
 * integer slots: 0 styles the trend line, 1 and 2 the edge lines, and 3 upward the ratio levels.
 * Most loops read that table by index from a start slot up to size(), so its keys must run
 * 0..size-1 without gaps. Both painting paths rebuild toolTipRows as a side effect, so
 * getToolTipRows reflects the most recent paint. saveObjectSpecificParams and
 * loadObjectSpecificParams turn the table into semicolon-separated strings and back.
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

/**
 * Extends LineStudy and relies on its inherited rect, xArray, yArray, stroke, pen and hit-test
 * helpers for the panel geometry.
 */
public class FibonacciRetracement extends LineStudy{

	/**
	 * Ratio fractions copied from defaultLevels by the constructor; drawDragImage and
	 * isCursorOnObject use them, but drawOnGraphics draws only from fibonacciLines.
	 */
	protected ArrayList<Double> horizontalLines = new ArrayList<Double>(16);
	/**
	 * Raw Hashtable of Integer keys to FibonacciLevelStyle; since loops call get(i) for
	 * consecutive i, a missing key yields null and the following isEnabled call throws
	 * NullPointerException.
	 */
	protected Hashtable fibonacciLines;
	protected Font font ;
	/**
	 * Only copied in assignValuesFrom and exposed through its getter and setter; no drawing code
	 * here reads it.
	 */
	private boolean usingSameProperties=false;
	/**
	 * Two decimals with grouping, used for level prices and interpolated tooltip values.
	 */
	DfnDecimalFormat priceFormat=new DfnDecimalFormat("###,##0.00");
	/**
	 * Replaced on every paint, with or without the time part depending on
	 * stockGraph.isCurrentMode().
	 */
	SimpleDateFormat dateFormat=null;
	
	
	/**
	 * Public, static and mutable, so a change affects every instance built afterwards.
	 */
	public static float[] defaultLevels = { 0.236f, 0.382f, 0.5f,  0.618f, 0.764f,  1.618f, 2.618f,4.236f };
	public static final int CAPACITY=16;
	
	/**
	 * Slot keys into fibonacciLines; ID_TREND (0) doubles as the movingPtIndex value meaning the
	 * first anchor is being dragged, any other value means the second.
	 */
	public static final int ID_TREND=0;
	public static final int ID_BEGIN=1;
	public static final int ID_END=2;
	public static final int ID_ONE  = 3;
	public static final int ID_TWO = 4;
	public static final int ID_THREE = 5;
	public static final int ID_FOUR = 6;
	public static final int ID_FIVE  = 7;
	public static final int ID_SIX  = 8;
	public static final int ID_SEVEN= 9;
	public static final int ID_EIGHT = 10;
	public static final int ID_NINE = 11;
	public static final int ID_TEN = 12;
	public static final int ID_ELEVEN= 13;
	public static final int ID_TWELVE = 14;
	public static final int ID_THIRTEEN = 15;
	
	/**
	 * Filled with begin date, begin price, end date and end price, then one row per enabled level
	 * from slot 3 upward.
	 */
	private ArrayList<TooltipRow> toolTipRows = new ArrayList<TooltipRow>(CAPACITY);
	
	/**
	 * Leaves font and fibonacciLines unset and horizontalLines empty, so state must come from
	 * assignValuesFrom or loadObjectSpecificParams before any drawing.
	 */
	public FibonacciRetracement(){
		
	}
	
	public FibonacciRetracement(long[] xArray, double[] yArray, ChartSeries activeSeries, ChartPanel panel){
		super(xArray, yArray, activeSeries, panel);
		setObjectType(ChartConstants.LineStudyID.FIBONACCI_RETRACEMENTS);
		font = Theme.getSharedInstance().getDefaultFont().deriveFont(9f);
		drawingOnBackground = false;
		
		// Copies the default styles key by key from 0 to size-1, which gives the contiguous keys
		// the index loops depend on.
		if(fibonacciLines ==null) {
			
			fibonacciLines = new Hashtable<Integer, FibonacciLevelStyle>(16);
			
			
			Hashtable h=getDefaultFibonacciLines();
			
			for(int i=0;i<h.size();i++){
				FibonacciLevelStyle levelStyle=(FibonacciLevelStyle)h.get(i);
				fibonacciLines.put(i,levelStyle);
			}
			
		}
		
		// Adds the eight default ratios, 0.236 up to 4.236, as Doubles.
		for (int i = 0; i < defaultLevels.length; i++) {
			horizontalLines.add(Double.valueOf(defaultLevels[i]));
		}

		
		
	}
	
	
	
	/**
	 * Sorts the Integer keys and reinserts each entry into a new Hashtable. The result holds the
	 * same FibonacciLevelStyle objects, so editing a style changes it in both tables. A key that
	 * is not an Integer or a value that is not a FibonacciLevelStyle throws ClassCastException.
	 */
	public Hashtable sortHashTable(Hashtable actualTable){
		Integer[] keys= (Integer[]) actualTable.keySet().toArray(new Integer[0]);
		Arrays.sort(keys);
		Hashtable sortTable = new Hashtable();
		for (int i : keys) {
			FibonacciLevelStyle fibonacciLevelStyle =(FibonacciLevelStyle)actualTable.get(i);
			sortTable.put(i, fibonacciLevelStyle);
		
		}
		return sortTable;
		
	}
	
	
	/**
	 * Builds a fresh table of 16 styles on each call. Slot 0 gets POSITIVE_INFINITY as its
	 * percentage because it styles the trend line, not a level. Slots 1 and 2 hold the 0 and 1
	 * edges in solid pen, and slots 3 to 10 hold the dashed ratio levels.
	 */
	public Hashtable<Integer,FibonacciLevelStyle>getDefaultFibonacciLines() {
		
		Hashtable<Integer,FibonacciLevelStyle> fibonacciLines = new Hashtable<Integer, FibonacciLevelStyle>();
		
		
		Color color0 = new Color(250, 0, 0);
		FibonacciLevelStyle fibonacciLevelStyle0 = new FibonacciLevelStyle(Double.POSITIVE_INFINITY, color0, ChartConstants.PenStyle.PEN_SOLID, 1, true);
		fibonacciLines.put(ID_TREND, fibonacciLevelStyle0);
		
		Color color1 = new Color(250, 0, 250);
		FibonacciLevelStyle fibonacciLevelStyle1 = new FibonacciLevelStyle(0, color1, ChartConstants.PenStyle.PEN_SOLID, 1, true);
		fibonacciLines.put(ID_BEGIN, fibonacciLevelStyle1);
		
		Color color2 = new Color(0, 160, 0);
		FibonacciLevelStyle fibonacciLevelStyle2 = new FibonacciLevelStyle(1, color2, ChartConstants.PenStyle.PEN_SOLID, 1, true);
		fibonacciLines.put(ID_END, fibonacciLevelStyle2);
		
		Color color3 = new Color(25, 100, 255);
		FibonacciLevelStyle fibonacciLevelStyle3 = new FibonacciLevelStyle(0.236, color3, ChartConstants.PenStyle.PEN_DASH, 1, true);
		fibonacciLines.put(ID_ONE, fibonacciLevelStyle3);
		
		Color color4 = new Color(255, 51, 51);
		FibonacciLevelStyle fibonacciLevelStyle4 = new FibonacciLevelStyle(0.382, color4, ChartConstants.PenStyle.PEN_DASH, 1, true);
		fibonacciLines.put(ID_TWO, fibonacciLevelStyle4);
		
		Color color5 = new Color(0, 0, 180);
		FibonacciLevelStyle fibonacciLevelStyle5 = new FibonacciLevelStyle(0.5, color5, ChartConstants.PenStyle.PEN_DASH, 1, true);
		fibonacciLines.put(ID_THREE, fibonacciLevelStyle5);
		
		Color color6 = new Color(204, 0, 0);
		FibonacciLevelStyle fibonacciLevelStyle6 = new FibonacciLevelStyle(0.618, color6, ChartConstants.PenStyle.PEN_DASH, 1, true);
		fibonacciLines.put(ID_FOUR, fibonacciLevelStyle6);
		
		Color color7 = new Color(0, 153, 153);
		FibonacciLevelStyle fibonacciLevelStyle7 = new FibonacciLevelStyle(0.764, color7, ChartConstants.PenStyle.PEN_DASH, 1, true);
		fibonacciLines.put(ID_FIVE, fibonacciLevelStyle7);
		
		Color color8 = new Color(255, 128, 0);
		FibonacciLevelStyle fibonacciLevelStyle8 = new FibonacciLevelStyle(1.618, color8, ChartConstants.PenStyle.PEN_DASH, 1, true);
		fibonacciLines.put(ID_SIX, fibonacciLevelStyle8);
		
		Color color9 = new Color(0, 200, 200);
		FibonacciLevelStyle fibonacciLevelStyle9= new FibonacciLevelStyle(2.618, color9, ChartConstants.PenStyle.PEN_DASH, 1, true);
		fibonacciLines.put(ID_SEVEN, fibonacciLevelStyle9);
		
		Color color10 = new Color(153, 152, 255);
		FibonacciLevelStyle fibonacciLevelStyle10 = new FibonacciLevelStyle(4.236, color10, ChartConstants.PenStyle.PEN_DASH, 1, true);
		fibonacciLines.put(ID_EIGHT, fibonacciLevelStyle10);
		
		
		// Keys 11 to 15 hold no-argument styles so that the table keeps 16 contiguous keys for the
		// index-based loops and for saving.
		fibonacciLines.put(ID_NINE, new FibonacciLevelStyle());
		fibonacciLines.put(ID_TEN, new FibonacciLevelStyle());
		fibonacciLines.put(ID_ELEVEN, new FibonacciLevelStyle());
		fibonacciLines.put(ID_TWELVE, new FibonacciLevelStyle());
		fibonacciLines.put(ID_THIRTEEN, new FibonacciLevelStyle());
		
		return fibonacciLines;
	}
	

	/**
	 * Copies base state, then clears and refills horizontalLines instead of sharing the source
	 * list. It also takes the source's font, a key-sorted table of the source's style objects, and
	 * its usingSameProperties flag.
	 */
	@Override
	public void assignValuesFrom(LineStudy lineStudy){
		
		super.assignValuesFrom(lineStudy);
		if(lineStudy instanceof FibonacciRetracement){
			horizontalLines.clear();
			horizontalLines.addAll(((FibonacciRetracement)lineStudy).horizontalLines);
			this.font =((FibonacciRetracement)lineStudy).font;	
		}
		
		super.assignValuesFrom(lineStudy);
		if(lineStudy instanceof FibonacciRetracement){
			this.fibonacciLines=sortHashTable(((FibonacciRetracement)lineStudy).getFibonacciLines());
			this.font =((FibonacciRetracement)lineStudy).font;	
			this.usingSameProperties=((FibonacciRetracement)lineStudy).usingSameProperties;
		}
		
		
	}
	
	/**
	 * Paints the outline shown while a drag is in progress, shifting anchor pixels by the offset
	 * x,y, and rebuilds the tooltip rows from the shifted positions.
	 */
	@Override
	public void drawDragImage(Graphics graphics, StockGraph stockGraph, int x, int y) {
		// The clip leaves out the panel's title strip so that lines cannot be painted over it.
		graphics.setClip(rect.x, rect.y + stockGraph.getTitleHeight(), rect.width, rect.height - stockGraph.getTitleHeight());
		
		// Pixel x is (index - beginIndex) * xFactor + innerLeft; for index 105, beginIndex 100,
		// xFactor 8 and innerLeft 40 this gives 80.
		double[] points = stockGraph.convertXArrayTimeToIndex(getXArray());
		double beginIndex = stockGraph.getBeginIndex();
		double xFactor = stockGraph.getDataModel().xFactor;

		int startX = (int) Math.round((points[0] - beginIndex) * xFactor) + getInnerLeft(stockGraph);
		int endX = (int) Math.round((points[1] - beginIndex) * xFactor)+ getInnerLeft(stockGraph);

		int startY = stockGraph.getPixelFortheYValue(yArray[0], rect);
		int endY = stockGraph.getPixelFortheYValue(yArray[1], rect);

		// A whole-object move shifts both anchors; otherwise only the handle being dragged moves,
		// chosen by movingPtIndex.
		if (objectMoving) { 
			startX = startX - x;
			endX = endX - x;
			startY = startY - y;
			endY = endY - y; 
		} else {
			if (movingPtIndex == ID_TREND) {
				startX = startX - x;
				startY = startY - y;
			} else {
				endX = endX - x;
				endY = endY - y;
			}
		}
		graphics.drawLine(startX, startY, endX, endY);

		// A zero-width segment gets no level or edge lines, only the trend line.
		if (startX != endX) {
			// Swaps so that start is the leftmost anchor, carrying each y with its x.
			if (startX > endX) {
				int temp = startX;
				startX = endX;
				endX = temp;
				temp = startY;
				startY = endY;
				endY = temp;
			}

			int range = endY - startY;

			Object[] arr = horizontalLines.toArray();
			for (int i = 0; i < arr.length; i++) {
				// Level pixel is endY - ratio * range; with startY 100 and endY 300 (range 200),
				// ratio 0.382 gives 300 - 76 = 224, so ratio 0 sits on endY and ratio 1 on startY.
				int level = endY - (int) Math.round((Double) arr[i] * range);
				graphics.drawLine(startX, level, startX + getInnerWidth(stockGraph), level);
			}

			// Starts at ID_ONE so that the trend and edge slots are not drawn as levels.
			for (int i = ID_ONE; i<fibonacciLines.size(); i++) {
				FibonacciLevelStyle levelStyle=(FibonacciLevelStyle)fibonacciLines.get(i);
				if(levelStyle.isEnabled()){
					int level = endY - (int) Math.round((Double.valueOf(levelStyle.getPercentageValue())) * range);
					graphics.drawLine(startX, level, startX + getInnerWidth(stockGraph), level);
				}
				
			}
			// Edge lines at both anchors, each running innerWidth pixels to the right of startX.
			graphics.drawLine(startX, startY, startX + getInnerWidth(stockGraph), startY);
			graphics.drawLine(startX, endY, startX + getInnerWidth(stockGraph), endY);
		}

		toolTipRows.clear();
		if (stockGraph.isCurrentMode()) {
			dateFormat = new SimpleDateFormat("dd/MM/yy '-' HH:mm");
		} else {
			dateFormat = new SimpleDateFormat("dd/MM/yy");
		}
		
		// Inverse of the pixel mapping: index = beginIndex + (px - innerLeft) / xFactor, so pixel
		// 80 maps back to 100 + 40 / 8 = 105.
		double beginIndexX=beginIndex+((startX-getInnerLeft(stockGraph))/xFactor);
		double endIndexX=beginIndex+((endX-getInnerLeft(stockGraph))/xFactor);
		
		
		long[] convertedTime=stockGraph.convertXArrayIndexToTime(new double[]{beginIndexX,endIndexX});
		
		
		Date beginDate = null, endDate = null;
		beginDate = new Date(convertedTime[0]);
		// endDate is set only when the conversion returns two times.
		if(convertedTime.length>1){
			endDate = new Date(convertedTime[1]);
		}

		String begin = dateFormat.format(beginDate);
		String end = dateFormat.format(endDate);
		
		// Prices are read back from the shifted pixels, so tooltips show where the dragged anchors
		// would land.
		Double startValue=stockGraph.getYValueForthePixel(startY, rect);
		Double endValue=stockGraph.getYValueForthePixel(endY, rect);
		
		String startValueString=""+ChartUtils3.formatPriceField(startValue, rect.isInThousands());
		String endValueString=""+ChartUtils3.formatPriceField(endValue, rect.isInThousands());
		
		toolTipRows.add(new TooltipRow(Language.getString("TREND_BEGIN_DATE"), begin));
		toolTipRows.add(new TooltipRow(Language.getString("TREND_BEGIN_PRICE"), startValueString));
		toolTipRows.add(new TooltipRow(Language.getString("TREND_END_DATE"), end));
		toolTipRows.add(new TooltipRow(Language.getString("TREND_END_PRICE"), endValueString));

		// Recomputed here because the earlier range is scoped to the drawing block; it is also
		// needed when startX equals endX.
		int range = endY - startY;
		for (int i = ID_ONE; i<fibonacciLines.size(); i++) {
			FibonacciLevelStyle levelStyle=(FibonacciLevelStyle)fibonacciLines.get(i);
			if(levelStyle.isEnabled()){
				int level = endY - (int) Math.round((levelStyle.getPercentageValue()) * range);
				String val=null;
				// Interpolates from the earlier anchor's price: price = earlier + (1 - ratio) *
				// (later - earlier); start 10, end 20 and ratio 0.382 give 10 + 0.618 * 10 =
				// 16.18.
				if (convertedTime[0] < convertedTime[1]) {
					val = priceFormat.format(startValue + ((1 - levelStyle.getPercentageValue()) * (endValue - startValue)));
				} else {
					val = priceFormat.format(endValue + ((1 - levelStyle.getPercentageValue()) * (startValue - endValue)));
				}
				// ratio * 1000 / 10 is the percentage as a double, so 0.618 becomes "61.8%".
				toolTipRows.add(new TooltipRow(String.valueOf((levelStyle.getPercentageValue() * 1000)/10)+"%", String.valueOf(val)));
			}
		}
	}
	
	
	/**
	 * Turns a drag into new anchor times and prices. The integer mouse delta from the drag start
	 * is applied to the anchor pixels with the same subtraction drawDragImage uses.
	 * getActualPoint2D then converts the pixels back to an index and a value, and the indices are
	 * converted back to times.
	 */
	@Override
	public void setNewBounds(StockGraph stockGraph, float x, float y, float moveInitX, float moveInitY) {

		double[] points = stockGraph.convertXArrayTimeToIndex(getXArray());
		// Casting to int truncates the float deltas toward zero, so sub-pixel motion is dropped.
		int dy = (int) (y - moveInitY);
		int dx = (int) (x - moveInitX);
		int panelId = stockGraph.getIDforPanel(getRect());
		double[] yVal = getYArray();
		movingPtIndex = getMovingPtIndex();
		int startX = stockGraph.getPixelForTheIndexEx(points[0]);
		int endX = stockGraph.getPixelForTheIndexEx(points[1]);
		int startY = stockGraph.getPixelFortheYValue(yVal[0], getRect());
		int endY = stockGraph.getPixelFortheYValue(yVal[1], getRect());
		
		
		double dStartIndex = 0, dEndIndex = 0, dStartYValue = 0, dEndYValue = 0;

		Point2D.Double point1, point2;
		if (isObjectMoving()) { 
			point1 = stockGraph.getActualPoint2D(new Point(startX - dx, startY - dy), panelId);
			point2 = stockGraph.getActualPoint2D(new Point(endX - dx, endY - dy), panelId);
		} else {
			// Only the grabbed anchor takes the delta; the other is converted from its current
			// pixel, which can move it slightly through pixel rounding.
			if (movingPtIndex == ID_TREND) { 				
				point1 = stockGraph.getActualPoint2D(new Point(startX - dx, startY - dy), panelId);
				point2 = stockGraph.getActualPoint2D(new Point(endX, endY), panelId);
			} else {
				point1 = stockGraph.getActualPoint2D(new Point(startX, startY), panelId);
				point2 = stockGraph.getActualPoint2D(new Point(endX - dx, endY - dy), panelId);
			}
		}

		dStartIndex = point1.x;
		dEndIndex = point2.x;
		dStartYValue = point1.y;
		dEndYValue = point2.y;

		double[] xVal = new double[] { dStartIndex, dEndIndex };
		yVal = new double[] { dStartYValue, dEndYValue };
		
		// Stores times, not bar indices, so the anchors keep their place when the visible range or
		// zoom changes.
		setXArray(stockGraph.convertXArrayIndexToTime(xVal));
		setYArray(yVal);
		
		
	}
	
	/**
	 * Paints the level lines with their price and percent labels, the two edge lines, and the
	 * trend line with its handles when selected, and rebuilds the tooltip rows.
	 */
	@Override
	public void drawOnGraphics(Graphics graphics, ChartConstants.ChartDrawMode drawMode, StockGraph stockGraph) {

		toolTipRows.clear();
		String val1=ChartUtils3.formatPriceField(yArray[0],rect.isInThousands());
		
		String val2=ChartUtils3.formatPriceField(yArray[1],rect.isInThousands());
		Date beginDate = null, endDate = null;
		String begin = null, end = null;
		// Tooltips use the stored anchor order, while the drawing below reorders the anchors by
		// index.
		beginDate = new Date(xArray[0]);
		if(xArray.length>1){
			endDate = new Date(xArray[1]);
		}
		if (stockGraph.isCurrentMode()) {
			dateFormat = new SimpleDateFormat("dd/MM/yy '-' HH:mm");
		} else {
			dateFormat = new SimpleDateFormat("dd/MM/yy");
		}
		begin = dateFormat.format(beginDate);
		end = dateFormat.format(endDate);
		
		toolTipRows.add(new TooltipRow(Language.getString("TREND_BEGIN_DATE"), begin));
		toolTipRows.add(new TooltipRow(Language.getString("TREND_BEGIN_PRICE"), val1));
		toolTipRows.add(new TooltipRow(Language.getString("TREND_END_DATE"), end));
		toolTipRows.add(new TooltipRow(Language.getString("TREND_END_PRICE"), val2));
		
		Graphics2D graphics2D = (Graphics2D)graphics;		
		boolean selected = isSelected();

		graphics2D.setColor(getColor());
		graphics2D.setStroke(stroke);

		graphics2D.setClip(rect.x, rect.y + stockGraph.getTitleHeight(), rect.width, rect.height - stockGraph.getTitleHeight());
		double[] points = stockGraph.convertXArrayTimeToIndex(getXArray());
		double beginIndex = stockGraph.getBeginIndex();
		double xFactor = stockGraph.getDataModel().xFactor;
		double[] yFactor = stockGraph.getDataModel().yFactor;
		int startX = 0, endX = 0, startY = 0, endY = 0;
		// Normalises so that startX is the leftmost anchor and startY belongs to it, which keeps
		// level placement independent of which anchor was set first.
		if (points[0] < points[1]) {

			startX = (int) Math.round((points[0] - beginIndex) * xFactor) + getInnerLeft(stockGraph);
			endX = (int) Math.round((points[1] - beginIndex) * xFactor) + getInnerLeft(stockGraph);
			startY = stockGraph.getPixelFortheYValue(yArray[0], rect);
			endY = stockGraph.getPixelFortheYValue(yArray[1], rect);
		} else {
			startX = (int) Math.round((points[1] - beginIndex) * xFactor) + getInnerLeft(stockGraph);
			endX = (int) Math.round((points[0] - beginIndex) * xFactor) + getInnerLeft(stockGraph);
			startY = stockGraph.getPixelFortheYValue(yArray[1], rect);
			endY = stockGraph.getPixelFortheYValue(yArray[0], rect);
		}

			int range = endY - startY;
			// A flat segment (range 0) skips all level and edge lines; only the selected trend
			// line and handles can still appear.
			if (range != 0) {		
				
				graphics2D.setStroke(dottedPen);
				graphics2D.setFont(font);
				
				FontMetrics fm = graphics2D.getFontMetrics(font);
				// A third of the font height, added to the baseline so the percent label sits
				// roughly centred on its line.
				int sHeight = fm.getHeight()/3;
				
				for (int i = ID_ONE; i<fibonacciLines.size(); i++) {
					FibonacciLevelStyle levelStyle=(FibonacciLevelStyle)fibonacciLines.get(i);
					if(levelStyle.isEnabled()){
						graphics2D.setColor(levelStyle.getLineColor());
					    graphics2D.setStroke(ChartUtils4.getBasicStroke(levelStyle.getPenStyle(), levelStyle.getPenWidth()));
						// The price label converts the level pixel back to a value, so it is
						// rounded to pixel precision instead of computed from the anchor prices.
						int level = endY - (int) Math.round((levelStyle.getPercentageValue()) * range);
						double levelDouble=stockGraph.getYValueForthePixel(level, stockGraph.getIDforPanel(rect));
						
						String levelString=priceFormat.format(levelDouble);
						String percentageString=String.valueOf((levelStyle.getPercentageValue() * 1000)/10);
						
						toolTipRows.add(new TooltipRow(percentageString+"%", String.valueOf(levelString)));
						int strWidth = graphics2D.getFontMetrics().stringWidth(levelString);
						// The line stops where the right-aligned price label begins, so the two do
						// not overlap.
						graphics2D.drawLine(startX, level, rect.x + rect.width - strWidth, level);
							
						String percentText=percentFormat.format((levelStyle.getPercentageValue()));
						
						// The percent label ends 3 pixels left of startX; percentFormat is
						// inherited.
						graphics2D.drawString(percentText, startX - fm.stringWidth(percentText) - 3, level + sHeight);
						graphics2D.drawString(levelString, rect.x + rect.width - strWidth, level);							
					}					
				}
				
				graphics2D.setStroke(stroke);

				String startPriceText,endPriceText;
				// Edge prices follow the same index ordering as the pixels, so startPriceText
				// belongs to the leftmost anchor.
				if (points[0] < points[1]) {
					 startPriceText=priceFormat.format(yArray[0]);
					 endPriceText=priceFormat.format(yArray[1]);
				} else {
					startPriceText=priceFormat.format(yArray[1]);
					endPriceText=priceFormat.format(yArray[0]);
				}
				
				int startPriceWidth = graphics2D.getFontMetrics().stringWidth(startPriceText);
				int endPriceWidth = graphics2D.getFontMetrics().stringWidth(endPriceText);
				
				// Slot 1 styles the line at endY, labelled 0.0 %, and slot 2 the line at startY,
				// labelled 100.0 %, which matches the level formula where ratio 0 lands on endY.
				if (fibonacciLines.size() > 0) {
					FibonacciLevelStyle levelStyle0 = (FibonacciLevelStyle)fibonacciLines.get(ID_BEGIN);
					graphics2D.setColor(levelStyle0.getLineColor());	
					graphics2D.setStroke(ChartUtils4.getBasicStroke(levelStyle0.getPenStyle(), levelStyle0.getPenWidth()));
					
					graphics2D.drawLine(startX, endY, rect.x + rect.width - endPriceWidth, endY);
					
					String edgePercentText = "0.0 %";
						
					graphics2D.drawString(edgePercentText, startX - fm.stringWidth(edgePercentText) - 3, endY + sHeight);
					graphics2D.drawString(endPriceText, rect.x + rect.width - endPriceWidth, endY);
					
					FibonacciLevelStyle levelStyle1 = (FibonacciLevelStyle)fibonacciLines.get(ID_END);
					
					graphics2D.setColor(levelStyle1.getLineColor());	
					graphics2D.setStroke(ChartUtils4.getBasicStroke(levelStyle1.getPenStyle(), levelStyle1.getPenWidth()));
					
					
					graphics2D.drawLine(startX, startY, rect.x + rect.width - startPriceWidth, startY);
					edgePercentText = "100.0 %";
					graphics2D.drawString(edgePercentText, startX - fm.stringWidth(edgePercentText) - 3, startY + sHeight);
					graphics2D.drawString(startPriceText, rect.x + rect.width - startPriceWidth, startY);
					

				}				
			}
		
		// The trend segment appears only when selected, styled by slot 0, with 6 by 6 handles
		// centred on each anchor.
		if (selected && fibonacciLines.size() > 0) {
			FibonacciLevelStyle levelStyle0 = (FibonacciLevelStyle)fibonacciLines.get(ID_TREND);
			graphics2D.setStroke(ChartUtils4.getBasicStroke(levelStyle0.getPenStyle(), levelStyle0.getPenWidth()));	
			
			graphics2D.setColor(levelStyle0.getLineColor());
			graphics2D.drawLine(startX, startY, endX, endY);
			
			graphics2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			graphics2D.setStroke(selectPen);
			graphics2D.fillRect(startX - 3, startY - 3, 6, 6);
			graphics2D.fillRect(endX - 3, endY - 3, 6, 6);			
			
			graphics2D.setColor(Color.BLACK);
			graphics2D.drawRect(startX - 3, startY - 3, 6, 6);
			graphics2D.drawRect(endX - 3, endY - 3, 6, 6);
		}
	}

	/**
	 * Checks in order the panel rectangle, the trend segment, the horizontalLines ratios, the
	 * enabled table levels and then the two edge lines, returning on the first hit.
	 */
	@Override
	public boolean isCursorOnObject(int x, int y, boolean afterSelection, StockGraph stockGraph) {
		if (!rect.contains(x, y))
			return false;
		boolean isOn = false;
		int startX, endX, startY, endY;
		double beginIndex = stockGraph.getBeginIndex();
		double xFactor = stockGraph.getDataModel().xFactor;
		double[] points = stockGraph.convertXArrayTimeToIndex(getXArray());

		int range = 0;
		if (points[0] < points[1]) {
			startX = (int) Math.round((points[0] - beginIndex) * xFactor) + getInnerLeft(stockGraph);
			endX = (int) Math.round((points[1] - beginIndex) * xFactor) + getInnerLeft(stockGraph);
			startY = stockGraph.getPixelFortheYValue(yArray[0], rect);
			endY = stockGraph.getPixelFortheYValue(yArray[1], rect);
			if (hitTestSegment(startX, startY, endX, endY, x, y, afterSelection)) {
				return true;
			}
		} else {
			startX = (int) Math.round((points[1] - beginIndex) * xFactor) + getInnerLeft(stockGraph);
			endX = (int) Math.round((points[0] - beginIndex) * xFactor) + getInnerLeft(stockGraph);
			startY = stockGraph.getPixelFortheYValue(yArray[1], rect);
			endY = stockGraph.getPixelFortheYValue(yArray[0], rect);
			// Arguments are swapped back so that in both branches the anchor stored first in
			// xArray is passed first.
			if (hitTestSegment(endX, endY, startX, startY, x, y, afterSelection)) {
				return true;
			}
		}

		// Horizontal lines are tested only for a segment of nonzero width, matching drawDragImage.
		if (startX != endX) {
			range = endY - startY;
			Object[] arr = horizontalLines.toArray();
			for (int i = 0; i < arr.length; i++) {
				int level = endY - (int) Math.round((Double) arr[i] * range);
				if (hitTestLineBody(startX, level, startX + getInnerWidth(stockGraph), level, x, y, afterSelection)) {
					return true;
				}
			}
			
			for (int i = ID_ONE; i<fibonacciLines.size(); i++) {
				FibonacciLevelStyle levelStyle=(FibonacciLevelStyle)fibonacciLines.get(i);
				if(levelStyle.isEnabled()){
					int level = endY - (int) Math.round((Double.valueOf(levelStyle.getPercentageValue())) * range);
					if (hitTestLineBody(startX, level, startX + getInnerWidth(stockGraph), level, x, y, afterSelection)) {
						return true;
					}
				}
			}
			
			if (hitTestLineBody(startX, startY, startX + getInnerWidth(stockGraph), startY, x, y, afterSelection))
				return true;

			if (hitTestLineBody(startX, endY, startX + getInnerWidth(stockGraph), endY, x, y, afterSelection))
				return true;
		}
		// isOn is never changed, so reaching this line returns false.
		return isOn;
	}

	@Override
	protected String getDescription(StockGraph stockGraph) {
		return null;
	}

	@Override
	public String getShortName() {
		return Language.getString("GRAPH_OBJ_FIB_RETRC");
	}

	protected String formatDateLabel(boolean intraday) {
		String pattern = null;
		SimpleDateFormat dateFormat = null;

		if (intraday) {
			pattern = "HH:mm";
			dateFormat = new SimpleDateFormat(pattern);

		} else {
			pattern = "dd/MM/yy";
			dateFormat = new SimpleDateFormat(pattern);
		}

		Date date = new Date(xArray[0]);
		return "";
	}
	
	/**
	 * Returns the live list; changes made by callers alter what is drawn and hit-tested.
	 */
	public ArrayList<Double> getHorizontalLines() {
		return horizontalLines;
	}
	
	public Hashtable getFibonacciLines() {
		return fibonacciLines;
	}
	

	/**
	 * Stores the reference as given; the table must keep contiguous Integer keys from 0 for
	 * drawing and saving to work.
	 */
	public void setFibonacciLines(Hashtable fibonacciLines) {
		this.fibonacciLines = fibonacciLines;
	}
	public void setHorizontalLines(ArrayList<Double> horizontalLines) {
		this.horizontalLines = horizontalLines;
	}
	
	/**
	 * Reports true when the selection rectangle contains either anchor, when the edge tests below
	 * succeed, or when it touches the band spanned by the enabled levels.
	 */
	@Override 	
	public boolean isInsideTheRectangle(Rectangle r1, StockGraph stockGraph) {

		// y2 is resolved through the panel index, while y1 uses the rect overload.
		int panelIndex = stockGraph.getIndexOfTheRect(stockGraph.panels,getRect());
		int y1 = stockGraph.getPixelFortheYValue(yArray[0], getRect());
		int x1 = stockGraph.getPixelForTheIndexEx(stockGraph.convertXArrayTimeToIndex(new long[]{ xArray[0]})[0]);

		int y2 = stockGraph.getPixelFortheYValue(yArray[1], panelIndex);
		int x2 = stockGraph.getPixelForTheIndexEx(stockGraph.convertXArrayTimeToIndex(new long[]{ xArray[1] })[0]);
		// in the rectangle?
		if (r1.contains(x1, y1) == true) {
			return true; // first point
		} else if (r1.contains(x2, y2) == true) {
			return true; // second point
		}

		double x = y1, y = x1, minX = 0;
		// slope
		double m = (double) (y2 - y1) / (x2 - x1); // slope of the segment
		double b = x - (m * y); // solve for the y intercept
		double getXAtY = 0;
		minX = Math.min(x1, x2);// get the smallest x
		// y of the segment at the left side of the rect
		getXAtY = m * r1.x + b;
		if (getXAtY > r1.y && getXAtY < r1.y + r1.height) {
			return true;
		}

		// y of the segment at the right side of the rect
		getXAtY = m * (r1.x + r1.width) + b; 
		if (getXAtY > r1.y && getXAtY < r1.y + r1.height) {
			return true;
		}

		// x of the segment at the top side of the rect
		getXAtY = (r1.y - b) / m; 
		if (getXAtY > r1.x && getXAtY < r1.x + r1.width) {
			return true;
		}

		// x of the segment at the bottom side of the rect
		getXAtY = (r1.y + r1.height - b) / m; 
		if (getXAtY > r1.x && getXAtY < r1.x + r1.width) {
			return true;
		}

		minX = Math.min(x1, x2);

		// Scans slots from ID_BEGIN so that enabled edge lines widen the band together with the
		// ratio levels.
		int minY = Integer.MAX_VALUE ;
		int maxY = Integer.MIN_VALUE ;
		for (int i = ID_BEGIN; i<fibonacciLines.size(); i++) {
			FibonacciLevelStyle levelStyle=(FibonacciLevelStyle)fibonacciLines.get(i);
			if(levelStyle.isEnabled()){
				// Same level formula as drawing, but on the unsorted anchor pixels.
				int level = y2 - (int) Math.round(levelStyle.getPercentageValue() * (y2-y1));
				minY = Math.min(level, minY);
				maxY = Math.max(level, maxY);
			}
		}
		// The large width lets the band reach the right of the panel, where the level lines end.
		Rectangle trendLineArea=new Rectangle((int)minX, minY, (int)minX+99999, maxY-minY);
		if (r1.intersects(trendLineArea) || r1.contains(trendLineArea)) {
			return true;
		}

		return false;
	}
	
	public ArrayList<TooltipRow> getToolTipRows() {
		return toolTipRows;
	}

	public boolean isUsingSameProperties() {
		return usingSameProperties;
	}
	public void setUsingSameProperties(boolean usingSameProperties) {
		this.usingSameProperties = usingSameProperties;
	}

	/**
	 * @return hashTable with Default Fibonacci Lines
	 */
	public Hashtable getSavedLines(){
		return getDefaultFibonacciLines();
	}
	
	/**
	 * @return default name of FibonacciRetracement
	 */
	@Override
	public String getDefaultName(){
		return "FibonacciRetracementsDefault";
	}
	
	/**
	 * @param stockGraph
	 * @return LineStudyData
	 */
	@Override
	public LineStudyData toLayout(StockGraph stockGraph) {
		// Lets the base class fill the common fields, then appends one string per style slot.
		LineStudyData lineStudyData =  super.toLayout(stockGraph);
		saveObjectSpecificParams(lineStudyData);
		
		return lineStudyData;
	}	
	
	/**
	 * Saving FibonacciLevelStyle values from HashTable as a String Array
	 */
	@Override
	public void saveObjectSpecificParams(LineStudyData lineStudyData) {
		// Each slot becomes "ratio;rgb;penValue;width;enabled;". Slot 0's POSITIVE_INFINITY is
		// written as "Infinity", which Double.parseDouble reads back. getRGB includes the alpha
		// byte, so opaque colors give negative integers.
		try{
			String values[] = new String[fibonacciLines.size()];
			
			// Reads keys 0..size-1; a gap throws, the catch logs it, and no additional params are
			// set.
			for (int i = 0; i < fibonacciLines.size(); i++) {
				FibonacciLevelStyle fibonacciLevelStyle=(FibonacciLevelStyle)fibonacciLines.get(i);
				
				values[i] = "" + fibonacciLevelStyle.getPercentageValue() + ";" 
							   + fibonacciLevelStyle.getLineColor().getRGB() + ";" 
							   + fibonacciLevelStyle.getPenStyle().Value() + ";" 
							   + fibonacciLevelStyle.getPenWidth() + ";"
							   + fibonacciLevelStyle.isEnabled() + ";";
							
			} 
			lineStudyData.setAdditionalParams(values);
		} catch (Exception exc) {
			DFNLogger.error(this.getClass(), "", exc);
		}		
	}
	
	
	/**
	 * @param lineStudyData
	 */
	@Override
	public void loadFromLayout(LineStudyData lineStudyData) {
		// Base state loads first, then the level styles replace the current table.
		super.loadFromLayout(lineStudyData);
		loadObjectSpecificParams(lineStudyData);
	}
	
	/**
	 * Loading FibonacciLevelStyle values from the LineStudyData into the Hashtable
	 */
	@Override
	public void loadObjectSpecificParams(LineStudyData lineStudyData) {
		try{
			
			// The table is replaced before parsing, so a bad entry leaves only the entries parsed
			// before it. A null params array gives an empty table.
			fibonacciLines = new Hashtable<Integer, FibonacciLevelStyle>(16);
			
			
			String values[] = lineStudyData.getAdditionalParams();
			
			for (int i = 0; i < values.length; i++) {
				
				// split drops the trailing empty field from the saved trailing semicolon, leaving
				// five values at indexes 0 to 4.
				String sValues[]= values[i].split(";");
				
				FibonacciLevelStyle fibonacciLevelStyle = new FibonacciLevelStyle(
									Double.parseDouble(sValues[0]), 
									new Color(new Integer(sValues[1]).intValue()), 
				                    ChartConstants.PenStyle.get(Integer.parseInt(sValues[2])), 
									Float.parseFloat(sValues[3]),
									Boolean.parseBoolean(sValues[4])
									);
				
				// Keys follow array order, restoring the contiguous 0-based numbering the index
				// loops need.
				fibonacciLines.put(i, fibonacciLevelStyle);
			}
			
		} catch (Exception exc) {  
			DFNLogger.error(this.getClass(), "", exc);
		}
	}
}
