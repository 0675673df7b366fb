/*
 * Base class for chart drawing objects: each one stores its anchor points as times in xArray (or
 * bar indexes in indexArray when free style) with prices in yArray, plus color, pen and selection
 * flags. Static factories map a LineStudyID to a concrete subclass, and two static preview methods
 * draw the outline for one or two anchors while a new object is being placed. Mouse handling
 * starts in isMouseCursorOnObject and goes on to the subclass's isCursorOnObject; the hit-test
 * helpers here set objectMoving, movingPtIndex and selected, and setNewBounds reads those flags to
 * move the whole object or a single handle. State goes out through toLayout and comes back through
 * loadFromLayout, and the constructor applies a per-name default layout kept in
 * DefaultLinesStore.defaultHash.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.Chart.ChartUtils4;
import com.fenmetor.Chart.LineStudyData;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.LineStudies.harmonics.ElliotWave7Study;
import com.fenmetor.Chart.LineStudies.harmonics.ElliotWave9Study;
import com.fenmetor.Chart.LineStudies.harmonics.ElliottWave12345;
import com.fenmetor.Chart.LineStudies.harmonics.ElliottWaveABC;
import com.fenmetor.Chart.LineStudies.harmonics.HarmonicABCD;
import com.fenmetor.Chart.LineStudies.harmonics.HarmonicAbcdStudy;
import com.fenmetor.Chart.LineStudies.harmonics.HarmonicOxabcStudy;
import com.fenmetor.Chart.LineStudies.harmonics.HarmonicOxabcdStudy;
import com.fenmetor.Chart.LineStudies.harmonics.HarmonicThreeDrivesStudy;
import com.fenmetor.Chart.LineStudies.harmonics.HarmonicXABCD;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Hashtable;

/**
 * Subclasses supply drawing, the drag image, the cursor hit test and the description; everything
 * else is shared state and helpers.
 */
public abstract class LineStudy {

	/**
	 * When true, setNewBounds takes bar indexes from indexArray instead of converting xArray; the
	 * flag is saved to and restored from the layout.
	 */
	protected boolean freeStyle = false; // to indicate this line was drawn from free style tool

	/**
	 * Public and mutable, but toLayout does not save it and assignValuesFrom does not copy it.
	 */
	public ChartConstants.ObjectDisplayType DISPLAY_TYPE = ChartConstants.ObjectDisplayType.DISPLAY_NORMAL;

	// used for selection drawing. may be used to draw other misc line study objects
	public static BasicStroke selectPen = ChartUtils4.getBasicStroke(ChartConstants.PenStyle.PEN_SOLID,
			1);
	/**
	 * Static, so every study shares this one dashed half-width stroke, just as it shares
	 * selectPen.
	 */
	public static BasicStroke dottedPen = ChartUtils4.getBasicStroke(ChartConstants.PenStyle.PEN_DASH,
			0.5F);
	protected static DfnDecimalFormat percentFormat = new DfnDecimalFormat("##0.0%");

	// Default OHLC priority
	protected ChartConstants.OHLCPriority ohlcPriority = ChartConstants.OHLCPriority.CLOSE;

	/**
	 * Half the side of a handle's hit box in pixels. halfSquared (9) is compared with the squared
	 * distance on each axis separately, so a point hits a handle when it lies within 3 pixels
	 * horizontally and vertically: a 7 by 7 box, not a circle.
	 */
	public static final int HALF_BOX = 3;
	public static final int halfSquared = HALF_BOX * HALF_BOX;

	/**
	 * Static default color; each constructor copies it into color when it is non-null, so changing
	 * it affects only studies created afterwards.
	 */
	public static Color lineColor = Color.blue;

	protected boolean showingDragToolTip;
	/**
	 * Saved to and restored from the layout, and copied by assignValuesFrom.
	 */
	protected boolean transparent;

	/**
	 * Anchor x values as times, paired index by index with yArray. They are turned into bar
	 * indexes with graph.convertXArrayTimeToIndex before any pixel work.
	 */
	protected long[] xArray;
	/**
	 * Anchor prices, one for each entry of xArray; setNewBounds replaces the whole array with
	 * freshly converted values.
	 */
	protected double[] yArray;

	/**
	 * Shared by all studies, and each constructor call sets it back to magenta, so a value given
	 * through setSelectedColor lasts only until the next study is created.
	 */
	private static Color selectedColor;

	// assigned series
	private ChartSeries target;

	// parent rectangle for drawing
	protected ChartPanel rect;
	
	protected boolean printing;

	/**
	 * Use indexArray instead of xArray when freeStyle
	 */
	protected double[] indexArray;

	// line type 
	private ChartConstants.LineStudyID objectType;

	// properties
	protected Color color = Color.blue;
	/**
	 * penWidth and penStyle only change through their setters, which also rebuild stroke, so the
	 * three stay consistent.
	 */
	private float penWidth;
	private  ChartConstants.PenStyle penStyle;
	/**
	 * Rebuilt from penStyle and penWidth on every change to either; transient, so Java
	 * serialization leaves it out.
	 */
	protected transient BasicStroke stroke;

	// runtime flags
	private boolean selected;
	/**
	 * Set by hitTestSegment: true when the first endpoint's handle was hit, false when the second
	 * was.
	 */
	protected boolean onFirstPoint;
	/**
	 * True when the body rather than a handle was hit; setNewBounds then shifts every point
	 * instead of one.
	 */
	protected boolean objectMoving;
	/**
	 * Which handle is being dragged: 0 or 1 for the two endpoints, and 2 or 3 for the mixed
	 * corners that hitTestHandle reports for box-shaped studies.
	 */
	protected int movingPtIndex = 0;

	/**
	 * When true, isMouseCursorOnObject skips the check that the cursor lies inside this study's
	 * own panel.
	 */
	protected boolean shownOnAllPanels = false;
	protected boolean drawingOnBackground;

	// hide shown object on chart
	private boolean visible = true;

	/**
	 * Key used in DefaultLinesStore.defaultHash by the constructor, setUsingUserDefault and
	 * resetUserDefault; it is empty in the base class.
	 */
	protected String defaultName = "";

	public boolean isFreeStyle() {
		return freeStyle;
	}

	public void setFreeStyle(boolean freeStyle) {
		this.freeStyle = freeStyle;
	}

	public boolean isShowingDragToolTip() {
		return showingDragToolTip;
	}

	public void setShowingDragToolTip(boolean showingDragToolTip1) {
		this.showingDragToolTip = showingDragToolTip1;
	}

	public boolean isTransparent() {
		return transparent;
	}

	public void setTransparent(boolean transparent1) {
		this.transparent = transparent1;
	}

	/**
	 * Returns the stored array itself, so writing through it changes this study.
	 */
	public long[] getXArray() {
		return xArray;
	}

	public void setXArray(long[] arr) {
		xArray = arr;
	}

	public double[] getYArray() {
		return yArray;
	}

	public void setYArray(double[] arr) {
		yArray = arr;
	}

	public static Color getSelectedColor() {
		return selectedColor;
	}

	/**
	 * Static setter: the color changes for every study, until a constructor resets it.
	 */
	public static void setSelectedColor(Color selectedColor1) {
		LineStudy.selectedColor = selectedColor1;
	}

	public ChartSeries getTarget() {
		return target;
	}

	public void setTarget(ChartSeries series) {
		 target = series;
	}

	public ChartPanel getRect() {
		return rect;
	}

	public void setRect(ChartPanel aRect) {
		rect = aRect;
	}

	public boolean isPrinting() {
		return printing;
	}

	public void setPrinting(boolean printing1) {
		printing = printing1;
	}

	public double[] getIndexArray() {
		return indexArray;
	}

	public void setIndexArray(double[] arr) {
		indexArray = arr;
	}

	public ChartConstants.LineStudyID getObjectType() {
		return objectType;
	}

	public void setObjectType(ChartConstants.LineStudyID objectType1) {
		objectType = objectType1;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color foreground) {
		color = foreground;
	}

	public float getPenWidth() {
		return penWidth;
	}

	// set line width
	public void setPenWidth(float width) {
		penWidth = width;
		// The stroke is rebuilt from the current style and the new width, so setPenWidth and
		// setPenStyle may be called in either order.
		setStroke2(ChartUtils3.getBasicStroke(penStyle, penWidth));
	}

	public ChartConstants.PenStyle getPenStyle() {
		return penStyle;
	}

	public void setPenStyle(ChartConstants.PenStyle style) {
		penStyle = style;
		setStroke2(ChartUtils3.getBasicStroke(penStyle, penWidth));
	}

	private final void setStroke2(BasicStroke stroke) {
		this.stroke = stroke;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected1) {
		selected = selected1;
	}

	public boolean isOnFirstPoint() {
		return onFirstPoint;
	}

	/**
	 * Builds a snapshot of the shared properties. The color goes in as a one-element array, which
	 * loadFromLayout reads back from index 0.
	 */
	public LineStudyData toLayout(final StockGraph stockGraph) {
		LineStudyData st = new LineStudyData();
		st.setLineStudyID(getObjectType());
		st.setColors(new Color[]{getColor()});
		
		// The target id is chosen in priority order: the assigned series; otherwise the panel's
		// chart properties, which also supply the panel id; otherwise the graph's base chart
		// properties. rect must be non-null whenever target is null.
		if (getTarget() != null) {
			st.setTargetChartPropertiesUniqueId(getTarget().getUniqueID());
		} else {
			if (getRect().getCP() != null) {
				st.setTargetChartPropertiesUniqueId(getRect().getCP().getUniqueID());				
				st.setPnlId(getRect().getCP().getPnlID());
			} else {
				// setUsingUserDefault passes null here, so a default layout saved from a study
				// with neither target nor panel chart properties has no target id.
				if (stockGraph != null) {
					try {
						// A failure while reading the base chart properties is only logged; the
						// layout is still returned without a target id.
						st.setTargetChartPropertiesUniqueId(stockGraph.getBaseCP().getUniqueID());
					} catch (Exception e) {
						DFNLogger.error(LineStudy.class, "", e);
					}
				}
			}
		}

		// indexArray, the OHLC priority, visibility and selection are not written. Subclass values
		// go through saveObjectSpecificParams, which this method does not call.
		st.setDrawOnBackground(isDrawingOnBackground());
		st.setFreeStyle(freeStyle);
		st.setxArray(getXArray());
		st.setyArray(getYArray());

		st.setPenStyle(getPenStyle());
		st.setPenWidth(getPenWidth());

		st.setTransparent(transparent);

		return st;
	}

	public boolean isObjectMoving() {
		return objectMoving;
	}

	public int getMovingPtIndex() {
		return movingPtIndex;
	}

	public boolean isShownOnAllPanels() {
		return shownOnAllPanels;
	}

	public boolean isDrawingOnBackground() {
		return drawingOnBackground;
	}

	public void setDrawingOnBackground(boolean drawingOnBackground1) {
		drawingOnBackground = drawingOnBackground1;
	}

	public static boolean isMouseDownHasHighPriority(final ChartConstants.LineStudyID lineID) {

		// Returns true for exactly fourteen IDs, from LINE_SLOPE through EQUI_DIST_CHANNEL in the
		// first case group, and false for every other ID. A null lineID throws, because Java
		// cannot switch on a null enum.
		switch (lineID) {

			case LINE_SLOPE: case RECT: case RECT_SELECTION: case TEXT: case POLYGON: case ELLIPSE: case FIBONACCI_ARCS: case FIBONACCI_FANS:
			case FIBONACCI_RETRACEMENTS: case REGRESSION: case RAFF_REGRESSION: case STD_ERROR_CHANNEL: case STD_DEV_CHANNEL:
			case EQUI_DIST_CHANNEL:
				return true;

			// These explicit cases give the same result as the default branch.
			case LINE_HORIZ:
			case LINE_VERTI:

			case ZIG_ZAG:

			case ARROW_LINE_SLOPE:

			case FIBONACCI_ZONES:

			case GANN_LINE:
			case GANN_FAN:
			case GANN_GRID:
			case ARC:
			case DATA_LINE_VERTI:
			case ANDREWS_PITCHFORK:
			case CYCLE_LINES:
				return false;

			default:
				return false;
		}
	}

	/**
	 * Only EQUI_DIST_CHANNEL receives the StockGraph; every other ID is passed to the
	 * five-argument overload, which has no graph parameter.
	 */
	public static com.fenmetor.Chart.LineStudies.LineStudy CreateObject(final ChartConstants.LineStudyID lineID, final long[] x,
			final double[] y, final ChartSeries series, final ChartPanel rect, final StockGraph stockGraph) {

		// for which special objects needs to send graph instance
		switch (lineID) {

			case EQUI_DIST_CHANNEL:

				return new EquiDistChannelLineStudy(x, y, series, rect, stockGraph);

			default:
				return CreateObject(lineID, x, y, series, rect);
		}
	}

	/**
	 * Each listed ID maps to its subclass constructor with the same four arguments. Unlisted IDs,
	 * including EQUI_DIST_CHANNEL and BuySellBtn, fall through to a LineSlope, so an equidistant
	 * channel must be created through the six-argument overload.
	 */
	public static com.fenmetor.Chart.LineStudies.LineStudy CreateObject(final ChartConstants.LineStudyID lineID, final long[] x,
			final double[] y, final ChartSeries series, final ChartPanel rect) {

		switch (lineID) {

			case LINE_SLOPE:

				return new LineSlope(x, y, series, rect);

			case RECT:

				return new RectangleStudy(x, y, series, rect);

			case RECT_SELECTION:

				return new RectangularSelectionStudy(x, y, series, rect);

			case TEXT:

				return new TextNote(x, y, series, rect);

			case POLYGON:

				return new PolygonStudy(x, y, series, rect);

			case ELLIPSE:

				return new EllipseLineStudy(x, y, series, rect);

			case FIBONACCI_ARCS:

				return new FibonacciArcs(x, y, series, rect);

			case FIBONACCI_FANS:

				return new FibonacciFans(x, y, series, rect);

			case FIBONACCI_RETRACEMENTS:

				return new FibonacciRetracement(x, y, series, rect);

			case REGRESSION:

				return new RegressionLine(x, y, series, rect);

			case RAFF_REGRESSION:

				return new RaffRegressionStudy(x, y, series, rect);

			case STD_ERROR_CHANNEL:

				return new StandardErrorChannel(x, y, series, rect);

			case STD_DEV_CHANNEL:

				return new StandardDeviationChannel(x, y, series, rect);

			case LINE_HORIZ:

				return new HorizontalLineStudy(x, y, series, rect);

			case LINE_VERTI:

				return new LineVerticalStudy(x, y, series, rect);

			case ARROW_LINE_SLOPE:

				return new ArrowLineSlope(x, y, series, rect);

			case FIBONACCI_EXTENSIONS:

				return new FibonacciExtensions(x, y, series, rect);

			case FIBONACCI_ZONES:

				return new FibonacciZones(x, y, series, rect);

			case GANN_LINE:

				return new GannLine(x, y, series, rect);

			case GANN_FAN:

				return new GannFanStudy(x, y, series, rect);

			case GANN_GRID:

				return new GannGrid(x, y, series, rect);

			case ARC:

				return new ArcLineStudy(x, y, series, rect);

			case DATA_LINE_VERTI:

				return new VerticalDataLineStudy(x, y, series, rect);

			case ANDREWS_PITCHFORK:

				return new AndrewsPitchfork(x, y, series, rect);

			case ZIG_ZAG:

				return new ZigZagStudy(x, y, series, rect);

			case CYCLE_LINES:

				return new CycleLineStudy(x, y, series, rect);

			case SYMBOL:

				return new TextSymbolStudy(x, y, series, rect);

			case ELLIOT_SYMBOL:

				return new ElliotSymbolStudy(x, y, series, rect);

			case HARMONIC_ABCD:

				return new HarmonicABCD(x, y, series, rect);

			case HARMONIC_ABCDabcd:

				return new HarmonicAbcdStudy(x, y, series, rect);

			case HARMONIC_XABCD:

				return new HarmonicXABCD(x, y, series, rect);

			case HARMONIC_THREE_DRIVES:

				return new HarmonicThreeDrivesStudy(x, y, series, rect);

			case HARMONIC_OXABC:

				return new HarmonicOxabcStudy(x, y, series, rect);

			case HARMONIC_OXABCD:

				return new HarmonicOxabcdStudy(x, y, series, rect);

			case ELLIOT_WAVE_ABC:
				return new ElliottWaveABC(x, y, series, rect);

			case ELLIOT_WAVE_12345:
				return new ElliottWave12345(x, y, series, rect);

			case ELLIOT_WAVE_1234567:
				return new ElliotWave7Study(x, y, series, rect);

			case ELLIOT_WAVE_123456789:
				return new ElliotWave9Study(x, y, series, rect);

			default:

				// An unknown ID still yields a usable object rather than null.
				return new LineSlope(x, y, series, rect);
		}
	}

	// constructor
	public LineStudy() {
		// Built-in defaults are set first, so the stored default loaded below can override them.
		// selectedColor is static, so this assignment affects every existing study as well.
		LineStudy.selectedColor = Color.magenta;
		selected = false;
		objectType = ChartConstants.LineStudyID.LINE_SLOPE;
		if (lineColor != null) {
			color = lineColor;
		}
		penWidth = 1;
		penStyle = ChartConstants.PenStyle. PEN_SOLID;
		// stroke is built directly here rather than through the setters, but from the same style
		// and width, so it matches them.
		stroke = ChartUtils3.getBasicStroke(penStyle, penWidth);
		drawingOnBackground = false;

		// from default config
		try {

			// Looks up the default layout under getDefaultName() and, if one exists, applies it
			// through loadFromLayout; this also replaces xArray and yArray and rebuilds the
			// stroke. Any exception is logged and the built-in defaults are kept.
			if (DefaultLinesStore.defaultHash.get(getDefaultName()) != null) {
				loadFromLayout(DefaultLinesStore.defaultHash.get(getDefaultName()));
			}

		} catch (Exception e) {
			DFNLogger.error(LineStudy.class, "", e);
		}
	}

	public LineStudy(long[] x, double[] y, ChartSeries series, ChartPanel rect) {

		// Runs the default constructor first, so colors and pens come from the stored default when
		// there is one.
		this();

		// Assigned after this(), so the given anchors replace any x and y arrays that the stored
		// default loaded.
		xArray = x;
		yArray = y;
		this.target = series;
		this.rect = rect;
	}

	/**
	 * Reads the x and y arrays, color, pen and drawing flags of a stored line study layout into this study.
	 * 
	 * @param st stored layout
	 */
	public void loadFromLayout(LineStudyData st) {

		// The arrays are taken as they are from the layout, not copied.
		setXArray(st.getxArray());
		setYArray(st.getyArray());
		// Loading always leaves the study deselected, whatever its state was before.
		setSelected(false);
		// A null or empty color array keeps the current color instead of failing.
		if (st.getColors() != null && st.getColors().length > 0) {
			setColor(st.getColors()[0]);
		}

		// Each setter rebuilds stroke, so after these two calls it reflects both the stored style
		// and the stored width.
		setPenStyle(st.getPenStyle());
		setPenWidth(st.getPenWidth());

		setDrawingOnBackground(st.isDrawOnBackground());
		setFreeStyle(st.isFreeStyle());

		// Assigned directly because this class has no extra logic for this flag.
		transparent = st.isTransparent();
	}

	// note: here x, y is relative pixel position
	public static void drawDragImageForNewObject(
			final ChartConstants.LineStudyID lineID,
			final StockGraph graph,
			final Graphics2D g2,
			final int x,
			final int y,
			final int pressedX,
			final int pressedY) {

		// The panel is chosen by the current cursor point (x, y), not by the pressed point, and
		// all drawing is clipped to that panel below its title strip. IDs with no case here, such
		// as POLYGON, ZIG_ZAG, ARC or the harmonic patterns, draw nothing. The Graphics2D is left
		// with the clip set, and with a changed stroke for RECT_SELECTION.
		final int rectId = graph.getPanelIDatPoint(x, y);

		// graph.panels holds ChartPanel objects, which this file also treats as Rectangles.
		final Rectangle rect = graph.panels.get(rectId);
		g2.setClip(rect.x, rect.y + graph.getTitleHeight(), rect.width, rect.height - graph.getTitleHeight());

		switch (lineID) {

			case LINE_SLOPE:

				g2.drawLine(pressedX, pressedY, x, y);
				break;

			case RECT:
			case TEXT:

				// min and abs normalise the box, so it is right whichever way the mouse moves. For
				// example, pressed (50,80) with cursor (20,100) gives a box at (20,80) that is 30
				// wide and 20 high. TEXT previews as a plain rectangle.
				g2.drawRect(Math.min(pressedX, x), Math.min(pressedY, y), Math.abs(pressedX - x), Math.abs(pressedY - y));
				break;

			case RECT_SELECTION:

				// Only the selection rectangle switches to a dotted 2-pixel stroke; the stroke is
				// not restored afterwards.
				g2.setStroke(ChartUtils4.getBasicStroke(ChartConstants.PenStyle.PEN_DOTTED, 2));

				g2.drawRect(Math.min(pressedX, x), Math.min(pressedY, y),
						Math.abs(pressedX - x), Math.abs(pressedY - y));

				break;

			case ELLIPSE:

				g2.drawOval(Math.min(pressedX, x), Math.min(pressedY, y),
						Math.abs(pressedX - x), Math.abs(pressedY - y));
				break;

			// "Fibonacci Arcs";
			case FIBONACCI_ARCS:

				g2.drawLine(pressedX, pressedY, x, y);

				// The radius is the pixel distance from the pressed point to the cursor. Three
				// half arcs are drawn around the pressed point at 0.618, 0.5 and 0.382 of it. For
				// pressed (0,0) and cursor (30,40): radius 50, so the arc radii are 31, 25 and 19.
				float radius = (float) Math.sqrt((x - pressedX) * (x - pressedX) + (y - pressedY) * (y - pressedY));
				int radius618 = Math.round(radius * 0.618f);
				int radius50 = Math.round(radius * 0.5f);
				int radius382 = Math.round(radius * 0.382f);
				// Screen y grows downward, so pressedY > y means the cursor is above the anchor. A
				// start angle of 0 with a 180-degree extent then draws the upper half in Java 2D;
				// 180 draws the lower half.
				int startAngle = pressedY > y ? 0 : 180;

				g2.drawArc(pressedX - radius618, pressedY - radius618, 2 * radius618, 2 * radius618, startAngle, 180);
				g2.drawArc(pressedX - radius50, pressedY - radius50, 2 * radius50, 2 * radius50, startAngle, 180);
				g2.drawArc(pressedX - radius382, pressedY - radius382, 2 * radius382, 2 * radius382, startAngle, 180);
				break;

			// "Fibonacci Fans";
			case FIBONACCI_FANS:

				g2.setClip(rect.x, rect.y + graph.getTitleHeight(), rect.width, rect.height - graph.getTitleHeight());

				g2.drawLine(pressedX, pressedY, x, y);

				// The two points are ordered left to right so the slope and the fan always open
				// rightward; equal x values would divide by zero, so nothing beyond the guide line
				// is drawn then.
				float slope = 1;
				int draggingRigh_leftX, dragging_leftX;
				int draggingRigh_leftY, dragging_leftY;
				if (pressedX == x) {
					// draw nothing
				} else {
					if (pressedX < x) {
						dragging_leftX = pressedX;
						draggingRigh_leftX = x;
						dragging_leftY = pressedY;
						draggingRigh_leftY = y;
					} else {
						dragging_leftX = x;
						draggingRigh_leftX = pressedX;
						dragging_leftY = y;
						draggingRigh_leftY = pressedY;
					}
					// The slope is in pixels of y per pixel of x, taken between the left and the
					// right point.
					slope = (dragging_leftY - draggingRigh_leftY) / ((float) dragging_leftX - draggingRigh_leftX);

					// end points of the fan lines, placed beyond the right edge of the panel
					int draggingRigh_rightX = dragging_leftX + rect.x + rect.width;
					// The base line is extended a horizontal distance of rect.x + rect.width from
					// the left point, enough to pass the panel's right edge, and the clip cuts off
					// the rest.
					int draggingRigh_rightY = dragging_leftY
							+ Math.round(slope * (rect.x + rect.width));
					// Each fan end y is a weighted mix of the left y and the extended end y. With
					// leftY 100 and extended end y 300: 0.618/0.382 gives 176, 0.5/0.5 gives 200,
					// and 0.382/0.618 gives 224.
					int draggingRigh_618 = Math.round(.618f * dragging_leftY + .382f * draggingRigh_rightY);
					int draggingRigh_50 = Math.round(.5f * dragging_leftY + .5f * draggingRigh_rightY);
					int draggingRigh_382 = Math.round(.382f * dragging_leftY + .618f * draggingRigh_rightY);
					g2.drawLine(dragging_leftX, dragging_leftY, draggingRigh_rightX, draggingRigh_618);
					g2.drawLine(dragging_leftX, dragging_leftY, draggingRigh_rightX, draggingRigh_50);
					g2.drawLine(dragging_leftX, dragging_leftY, draggingRigh_rightX, draggingRigh_382);
				}
				break;

			// "Fibonacci Retracements";
			case FIBONACCI_RETRACEMENTS:

				// Reads the saved level styles from a fresh FibonacciRetracement so the preview
				// shows the same enabled levels as a real one.
				Hashtable<Integer, FibonacciLevelStyle> linesTemp = (new FibonacciRetracement()).getSavedLines();
				int dragging_rightY;
				g2.drawLine(pressedX, pressedY, x, y);
				if (pressedX == x) {
					// draw nothing
				} else {
					if (pressedX < x) {
						dragging_leftX = pressedX;
						dragging_leftY = pressedY;
						dragging_rightY = y;
					} else {
						dragging_leftX = x;
						dragging_leftY = y;
						dragging_rightY = pressedY;
					}

					// yGap is the signed pixel height between the left and right anchors. Each
					// enabled level lands at rightY - percentage * yGap, so 0 falls on the right
					// anchor and 1 on the left. For example leftY 100, rightY 300, level 0.5 gives
					// y 200.
					float yGap = dragging_rightY - dragging_leftY;
					FibonacciLevelStyle yLvl;
					int y_level;
					// Keys 1 up to size - 1 are visited; key 0 is not drawn by this loop.
					for (int j = 1; j < linesTemp.size(); j++) {
						yLvl = linesTemp.get(j);
						if (yLvl.isEnabled()) {
							y_level = dragging_rightY - (int) Math.round((yLvl.getPercentageValue() * yGap));
							g2.drawLine(dragging_leftX, y_level, dragging_leftX + rect.x + rect.width, y_level);
						}
					}
					// The two anchor levels themselves are always drawn, whatever the level
					// settings.
					g2.drawLine(dragging_leftX, dragging_leftY, dragging_leftX + rect.x + rect.width, dragging_leftY);
					g2.drawLine(dragging_leftX, dragging_rightY, dragging_leftX + rect.x + rect.width, dragging_rightY);
				}
				break;

			// "Regression";
			case REGRESSION:

				// The instance is created only to read the default OHLC priority of a regression
				// line.
				RegressionLine regLine = new RegressionLine();
				int resultXPixels[] = new int[2]; // 0 => xBPixel, 1 => xEPixel
				int resultYPixels[] = new int[2]; // 0 => yBPixel, 1 => yEPixel
				// Both pixel columns are converted to rounded bar indexes and passed low first, so
				// dragging right-to-left works the same way.
				int xBIndex = (int) (Math.round(graph.getIndexForthePixel(x)));
				int xEIndex = (int) (Math.round(graph.getIndexForthePixel(pressedX)));

				// The calculation fills the two pixel arrays (begin and end); nothing is drawn
				// when it returns false. Vertical markers from below the title to the panel bottom
				// show the chosen range.
				if (RegressionLine.calculateRegressionLine(graph, Math.min(xBIndex, xEIndex),
						Math.max(xBIndex, xEIndex), resultXPixels, resultYPixels, regLine.getOHLCPriority(), rectId, true)) {
					g2.drawLine(resultXPixels[0], resultYPixels[0], resultXPixels[1], resultYPixels[1]);
					g2.drawLine(resultXPixels[0], rect.y + graph.getTitleHeight(), resultXPixels[0], rect.y
							+ rect.height);
					g2.drawLine(resultXPixels[1], rect.y + graph.getTitleHeight(), resultXPixels[1], rect.y
							+ rect.height);
				}
				break;

			// "Raff Regression";
			case RAFF_REGRESSION:

				RaffRegressionStudy raffRegressionStudy = new RaffRegressionStudy();
				int yPixelFromRegResult[] = new int[2];
				int xPixelFromRegResult[] = new int[2];
				double standardDeviationMax[] = new double[1];
				standardDeviationMax[0] = 0;
				xBIndex = (int) (Math.round(graph.getIndexForthePixel(x)));
				xEIndex = (int) (Math.round(graph.getIndexForthePixel(pressedX)));

				if (RaffRegressionStudy.calculateRaffRegression(graph, Math.min(xBIndex, xEIndex),
						Math.max(xBIndex, xEIndex), xPixelFromRegResult, yPixelFromRegResult,
						standardDeviationMax, rect, raffRegressionStudy.getOHLCPriority())) {
					// The channel half-width is the maximum standard deviation from the
					// calculation, converted from a price gap into pixels for this panel, and
					// drawn above and below the regression line.
					int standardDeviationPixels = graph.getPixelGapFortheYValueGap(standardDeviationMax[0],
							rectId);
					g2.drawLine(xPixelFromRegResult[0], yPixelFromRegResult[0], xPixelFromRegResult[1],
							yPixelFromRegResult[1]);
					g2.drawLine(xPixelFromRegResult[0],
							yPixelFromRegResult[0] + standardDeviationPixels, xPixelFromRegResult[1],
							yPixelFromRegResult[1] + standardDeviationPixels);
					g2.drawLine(xPixelFromRegResult[0],
							yPixelFromRegResult[0] - standardDeviationPixels, xPixelFromRegResult[1],
							yPixelFromRegResult[1] - standardDeviationPixels);
					g2.drawLine(xPixelFromRegResult[0], rect.y + graph.getTitleHeight(), xPixelFromRegResult[0],
							rect.y + rect.height);
					g2.drawLine(xPixelFromRegResult[1], rect.y + graph.getTitleHeight(), xPixelFromRegResult[1],
							rect.y + rect.height);
				}
				break;

			// "Standard Error Channel";
			case STD_ERROR_CHANNEL:

				StandardErrorChannel stdErroChanel = new StandardErrorChannel();
				yPixelFromRegResult = new int[2];
				xPixelFromRegResult = new int[2];
				standardDeviationMax = new double[1];
				standardDeviationMax[0] = 0;
				xBIndex = (int) (Math.round(graph.getIndexForthePixel(x)));
				xEIndex = (int) (Math.round(graph.getIndexForthePixel(pressedX)));

				if (StandardErrorChannel.calculateStandardError(graph, Math.min(xBIndex, xEIndex),
						Math.max(xBIndex, xEIndex), xPixelFromRegResult, yPixelFromRegResult,
						standardDeviationMax, rect, stdErroChanel.getOHLCPriority())) {
					// The price gap is scaled by the channel's unit count before conversion to
					// pixels. For example, units 2 and a maximum of 1.5 give the pixel height of a
					// 3.0 price gap.
					int standardErrorPixels = graph.getPixelGapFortheYValueGap(
							stdErroChanel.getUnits() * standardDeviationMax[0], rectId);
					g2.drawLine(xPixelFromRegResult[0], yPixelFromRegResult[0], xPixelFromRegResult[1],
							yPixelFromRegResult[1]);
					g2.drawLine(xPixelFromRegResult[0],
							yPixelFromRegResult[0] + standardErrorPixels, xPixelFromRegResult[1],
							yPixelFromRegResult[1] + standardErrorPixels);
					g2.drawLine(xPixelFromRegResult[0],
							yPixelFromRegResult[0] - standardErrorPixels, xPixelFromRegResult[1],
							yPixelFromRegResult[1] - standardErrorPixels);
					g2.drawLine(xPixelFromRegResult[0], rect.y + graph.getTitleHeight(), xPixelFromRegResult[0],
							rect.y + rect.height);
					g2.drawLine(xPixelFromRegResult[1], rect.y + graph.getTitleHeight(), xPixelFromRegResult[1],
							rect.y + rect.height);
				}
				break;

			// "Standard Deviation Channel";
			case STD_DEV_CHANNEL:

				StandardDeviationChannel stdDevChanel = new StandardDeviationChannel();
				yPixelFromRegResult = new int[2];
				xPixelFromRegResult = new int[2];
				standardDeviationMax = new double[1];
				standardDeviationMax[0] = 0;
				xBIndex = (int) (Math.round(graph.getIndexForthePixel(x)));
				xEIndex = (int) (Math.round(graph.getIndexForthePixel(pressedX)));

				if (StandardDeviationChannel.calculateStandardDeviation(graph, Math.min(xBIndex, xEIndex),
						Math.max(xBIndex, xEIndex), xPixelFromRegResult, yPixelFromRegResult,
						standardDeviationMax, rect, stdDevChanel.getOHLCPriority())) {
					// Here the pixel gap is scaled after conversion and then rounded. For example,
					// units 2 and a 1.5 price gap of 12 pixels gives 24 pixels.
					int standardDeviationPixels = Math.round(stdDevChanel.getUnits()
							* graph.getPixelGapFortheYValueGap(standardDeviationMax[0], rectId));
					g2.drawLine(xPixelFromRegResult[0], yPixelFromRegResult[0], xPixelFromRegResult[1],
							yPixelFromRegResult[1]);
					g2.drawLine(xPixelFromRegResult[0],
							yPixelFromRegResult[0] + standardDeviationPixels, xPixelFromRegResult[1],
							yPixelFromRegResult[1] + standardDeviationPixels);
					g2.drawLine(xPixelFromRegResult[0],
							yPixelFromRegResult[0] - standardDeviationPixels, xPixelFromRegResult[1],
							yPixelFromRegResult[1] - standardDeviationPixels);
					g2.drawLine(xPixelFromRegResult[0], rect.y + graph.getTitleHeight(), xPixelFromRegResult
							[0], rect.y + rect.height);
					g2.drawLine(xPixelFromRegResult[1], rect.y + graph.getTitleHeight(), xPixelFromRegResult
							[1], rect.y + rect.height);
				}
				break;

			case EQUI_DIST_CHANNEL:

				// The parallel line is previewed 50 pixels above the dragged line; a negative y
				// offset means up on screen.
				int basePartYOffsetInPixels = -50;

				g2.drawLine(pressedX, pressedY, x, y);
				g2.drawLine(pressedX, pressedY + basePartYOffsetInPixels, x, y + basePartYOffsetInPixels);

				break;
			case LINE_HORIZ:

				// Spans the panel's full width at the pressed height; the cursor x is ignored.
				g2.drawLine(rect.x, pressedY, rect.x + rect.width, pressedY);
				break;

			case LINE_VERTI:

				// The clip is reset for each panel so the vertical line appears in every panel
				// under its title. After the loop the clip stays on the last panel.
				for (int i = 0; i < graph.panels.size(); i++) {

					Rectangle panelRect = graph.panels.get(i);
					g2.setClip(panelRect.x, panelRect.y + graph.getTitleHeight(), panelRect.width, panelRect.height
							- graph.getTitleHeight());
					g2.drawLine(pressedX, panelRect.y + graph.getTitleHeight(), pressedX, panelRect.y + panelRect.height);
				}
				break;

			case ARROW_LINE_SLOPE:
				g2.drawLine(pressedX, pressedY, x, y);
				break;

			// Vertical lines are drawn at the pressed x in every panel, then at Fibonacci-spaced
			// bar offsets to its right.
			case FIBONACCI_ZONES:
				for (int i = 0; i < graph.panels.size(); i++) {
					ChartPanel r1 = graph.panels.get(i);
					int y1 = r1.y + graph.getTitleHeight();
					int y2 = r1.y + r1.height;
					g2.drawLine(pressedX, y1, pressedX, y2);

					int prev = 0;
					int current = 1, temp = 0, xValue = 0;
					do {
						// The offsets grow as 1, 2, 4, 7, 12, 20 bars, each step adding the next
						// Fibonacci number. Each offset is multiplied by the data model's xFactor
						// (pixels per bar) and rounded.
						xValue += current;

						int x1 = pressedX + (int) Math.round(xValue * graph.getDataModel().xFactor);
						// to stop infinite loop
						if (graph.getDataModel().xFactor <= 0) {
							break;
						}
						// Stops at the first line past the panel's right edge.
						if (x1 <= r1.x + r1.width) {
							g2.drawLine(x1, y1, x1, y2);
							temp = current;
							current += prev;
							prev = temp;
						} else {
							break;
						}
					} while (true);
				}
				break;
			case GANN_LINE:
				int point1X = x;
				int point1Y = y;
				// point3 works out to the pressed point itself, since x - (x - pressedX) =
				// pressedX.
				int point3X = point1X - (x - pressedX);
				int point3Y = point1Y - (y - pressedY);
				g2.setClip(rect.x, rect.y + graph.getTitleHeight(), rect.width, rect.height
						- graph.getTitleHeight());
				// A 45-degree line running up and to the right for rect.width pixels. For pressed
				// (100,200) and width 500 it ends at (600,-300), and the clip trims it.
				g2.drawLine(point3X, point3Y, point3X + rect.width, point3Y - rect.width);
				break;

			case GANN_FAN:
				point1X = x;
				point1Y = y;
				point3X = point1X - (x - pressedX);
				point3Y = point1Y - (y - pressedY);
				g2.setClip(rect.x, rect.y + graph.getTitleHeight(), rect.width, rect.height
						- graph.getTitleHeight());
				g2.drawLine(point3X, point3Y, point3X + rect.width, point3Y - rect.width);
				// Each extra fan line rises GANN_ANGLES[i] pixels per pixel over the same
				// rect.width run.
				for (int i = 0; i < GannFanStudy.GANN_ANGLES.length; i++) {
					g2.drawLine(point3X, point3Y, point3X + rect.width,
							point3Y - Math.round(GannFanStudy.GANN_ANGLES[i] * rect.width));
				}
				break;

			case GANN_GRID:
				point1X = x;
				point1Y = y;
				point3X = point1X - (x - pressedX);
				point3Y = point1Y - (y - pressedY);
				g2.setClip(rect.x, rect.y + graph.getTitleHeight(), rect.width, rect.height
						- graph.getTitleHeight());
				int numberOfCells[] = new int[1];
				// 100-pixel cells; the row count covers the panel height plus two. For example,
				// height 350 gives 5 rows, so each diagonal spans 500 pixels.
				int numberOfRows = (rect.height / 100) + 2;
				numberOfCells[0] = 1;

				// The grid origin is returned as a Point, and the cell count is read back from
				// numberOfCells[0], which is set to 1 before the call.
				Point p = GannGrid.getGridDimensions(rect, point3X, point3Y, 100,
						100, numberOfCells);
				int y1 = p.y;
				int y2 = y1 + (100 * numberOfRows);
				// Each cell column draws two crossing diagonals across a square of numberOfRows
				// cells, stepping 100 pixels right per column.
				for (int i = 0; i < numberOfCells[0]; i++) {
					int x1 = p.x + i * (100);
					int x2 = x1 + (numberOfRows * 100);
					g2.drawLine(x1, y1, x2, y2);
					g2.drawLine(x2, y1, x1, y2);
				}
				break;
			case SYMBOL:
			case ELLIOT_SYMBOL:
				// A 20 by 20 box centred on the pressed point, whatever the cursor position.
				g2.drawRect(pressedX - 10, pressedY - 10, 20, 20);
				break;
		}
	}

	// draws the previews for two objects that share the current point x, y
	public static void drawDragImageForNewObject(
			final ChartConstants.LineStudyID lineID,
			final StockGraph graph,
			final Graphics2D g2,
			final int x,
			final int y,
			final int pressedX,
			final int pressedY,
			final int pressedX2,
			final int pressedY2) {

		// Same drawing rules as the single-anchor version, applied to both anchors against the one
		// shared cursor point; the panel and clip again come from the cursor point.
		final int rectId = graph.getPanelIDatPoint(x, y);

		final Rectangle rect = graph.panels.get(rectId);
		g2.setClip(rect.x, rect.y + graph.getTitleHeight(), rect.width, rect.height - graph.getTitleHeight());

		switch (lineID) {

			case LINE_SLOPE:

				// With snap-to-price active on the base chart's panel, the y pixels come from
				// getSnapYPixValues: index 0 is the shared end, 1 the second start, and 2 the
				// first start. The x pixels stay as given.
				if (graph.isSnapToPrice() && rectId == graph.getIDforPanel(graph.GDMgr.getBaseCP().getRect())) {
					int[] pixelArray = graph.getSnapYPixValues(rectId);
					int yPixelsEPoint = pixelArray[0];
					int yPixelSPoint2nd = pixelArray[1];
					int yPixelsSPoint = pixelArray[2];
					g2.drawLine(pressedX, yPixelsSPoint, x, yPixelsEPoint);
					g2.drawLine(pressedX2, yPixelSPoint2nd, x, yPixelsEPoint);
				} else {
					g2.drawLine(pressedX, pressedY, x, y);
					g2.drawLine(pressedX2, pressedY2, x, y);
				}
				break;

			case RECT:
			case TEXT:

				g2.drawRect(Math.min(pressedX, x), Math.min(pressedY, y), Math.abs(pressedX - x), Math.abs(pressedY - y));
				g2.drawRect(Math.min(pressedX2, x), Math.min(pressedY2, y), Math.abs(pressedX2 - x), Math.abs(pressedY2 - y));
				break;

			case RECT_SELECTION:

				g2.setStroke(ChartUtils4.getBasicStroke(ChartConstants.PenStyle.PEN_DOTTED, 2));

				g2.drawRect(Math.min(pressedX, x), Math.min(pressedY, y),
						Math.abs(pressedX - x), Math.abs(pressedY - y));

				g2.drawRect(Math.min(pressedX2, x), Math.min(pressedY2, y),
						Math.abs(pressedX2 - x), Math.abs(pressedY2 - y));

				break;

			case ELLIPSE:

				g2.drawOval(Math.min(pressedX, x), Math.min(pressedY, y),
						Math.abs(pressedX - x), Math.abs(pressedY - y));

				g2.drawOval(Math.min(pressedX2, x), Math.min(pressedY2, y),
						Math.abs(pressedX2 - x), Math.abs(pressedY2 - y));
				break;

			// "Fibonacci Arcs";
			case FIBONACCI_ARCS:

				// Each anchor gets its own radius, its own start half and its own three arcs,
				// computed exactly as in the single-anchor version.
				g2.drawLine(pressedX, pressedY, x, y);
				g2.drawLine(pressedX2, pressedY2, x, y);

				float radius = (float) Math.sqrt((x - pressedX) * (x - pressedX) + (y - pressedY)
						* (y - pressedY));
				int radius618 = Math.round(radius * 0.618f);
				int radius50 = Math.round(radius * 0.5f);
				int radius382 = Math.round(radius * 0.382f);
				int startAngle = pressedY > y ? 0 : 180;

				g2.drawArc(pressedX - radius618, pressedY - radius618, 2 * radius618, 2 * radius618, startAngle, 180);
				g2.drawArc(pressedX - radius50, pressedY - radius50, 2 * radius50, 2 * radius50, startAngle, 180);
				g2.drawArc(pressedX - radius382, pressedY - radius382, 2 * radius382, 2 * radius382, startAngle, 180);

				radius = (float) Math.sqrt((x - pressedX2) * (x - pressedX2) + (y - pressedY2)
						* (y - pressedY2));
				radius618 = Math.round(radius * 0.618f);
				radius50 = Math.round(radius * 0.5f);
				radius382 = Math.round(radius * 0.382f);
				startAngle = pressedY2 > y ? 0 : 180;

				g2.drawArc(pressedX2 - radius618, pressedY2 - radius618, 2 * radius618, 2 * radius618, startAngle, 180);
				g2.drawArc(pressedX2 - radius50, pressedY2 - radius50, 2 * radius50, 2 * radius50, startAngle, 180);
				g2.drawArc(pressedX2 - radius382, pressedY2 - radius382, 2 * radius382, 2 * radius382, startAngle, 180);
				break;

			// "Fibonacci Fans";
			case FIBONACCI_FANS:

				g2.setClip(rect.x, rect.y + graph.getTitleHeight(), rect.width, rect.height - graph.getTitleHeight());

				g2.drawLine(pressedX, pressedY, x, y);
				g2.drawLine(pressedX2, pressedY2, x, y);

				int draggingRigh_leftY, dragging_leftX, dragging_leftY, draggingRigh_leftX;
				float slope = 1;
				if (pressedX == x) {
					// draw nothing
				} else {
					if (pressedX < x) {
						dragging_leftX = pressedX;
						draggingRigh_leftX = x;
						dragging_leftY = pressedY;
						draggingRigh_leftY = y;
					} else {
						dragging_leftX = x;
						draggingRigh_leftX = pressedX;
						dragging_leftY = y;
						draggingRigh_leftY = pressedY;
					}

					slope = (dragging_leftY - draggingRigh_leftY) / ((float) dragging_leftX - draggingRigh_leftX);

					int draggingRigh_rightX = dragging_leftX + rect.x + rect.width;
					int draggingRigh_rightY = dragging_leftY
							+ Math.round(slope * (rect.x + rect.width));
					int draggingRigh_618 = Math.round(.618f * dragging_leftY + .382f * draggingRigh_rightY);
					int draggingRigh_50 = Math.round(.5f * dragging_leftY + .5f * draggingRigh_rightY);
					int draggingRigh_382 = Math.round(.382f * dragging_leftY + .618f * draggingRigh_rightY);
					g2.drawLine(dragging_leftX, dragging_leftY, draggingRigh_rightX, draggingRigh_618);
					g2.drawLine(dragging_leftX, dragging_leftY, draggingRigh_rightX, draggingRigh_50);
					g2.drawLine(dragging_leftX, dragging_leftY, draggingRigh_rightX, draggingRigh_382);
				}

				// The second fan repeats the same ordering, slope and 0.618/0.5/0.382 mixing for
				// the second pressed point; when its x equals the cursor x, only its guide line is
				// drawn.
				if (pressedX2 == x) {
					// draw nothing
				} else {
					if (pressedX2 < x) {
						dragging_leftX = pressedX2;
						draggingRigh_leftX = x;
						dragging_leftY = pressedY2;
						draggingRigh_leftY = y;
					} else {
						dragging_leftX = x;
						draggingRigh_leftX = pressedX2;
						dragging_leftY = y;
						draggingRigh_leftY = pressedY2;
					}

					slope = (dragging_leftY - draggingRigh_leftY) / ((float) dragging_leftX - draggingRigh_leftX);
					int draggingRigh_rightX = dragging_leftX + rect.x + rect.width;
					int draggingRigh_rightY = dragging_leftY
							+ Math.round(slope * (rect.x + rect.width));

					int draggingRigh_618 = Math.round(.618f * dragging_leftY + .382f * draggingRigh_rightY);
					int draggingRigh_50 = Math.round(.5f * dragging_leftY + .5f * draggingRigh_rightY);
					int draggingRigh_382 = Math.round(.382f * dragging_leftY + .618f * draggingRigh_rightY);
					g2.drawLine(dragging_leftX, dragging_leftY, draggingRigh_rightX, draggingRigh_618);
					g2.drawLine(dragging_leftX, dragging_leftY, draggingRigh_rightX, draggingRigh_50);
					g2.drawLine(dragging_leftX, dragging_leftY, draggingRigh_rightX, draggingRigh_382);
				}

				break;

			// "Fibonacci Retracements";
			case FIBONACCI_RETRACEMENTS:

				Hashtable<Integer, FibonacciLevelStyle> linesTemp = (new FibonacciRetracement()).getSavedLines();
				int dragging_rightY;
				g2.drawLine(pressedX, pressedY, x, y);
				g2.drawLine(pressedX2, pressedY2, x, y);
				if (pressedX == x) {
					// draw nothing
				} else {
					if (pressedX < x) {
						dragging_leftX = pressedX;
						dragging_leftY = pressedY;
						dragging_rightY = y;
					} else {
						dragging_leftX = x;
						dragging_leftY = y;
						dragging_rightY = pressedY;
					}

					float yGap = dragging_rightY - dragging_leftY;
					FibonacciLevelStyle yLvl;
					int y_level;
					// Both anchors use the same saved level table read once above, and the same
					// rightY - percentage * yGap placement.
					for (int j = 1; j < linesTemp.size(); j++) {
						yLvl = linesTemp.get(j);
						if (yLvl.isEnabled()) {
							y_level = dragging_rightY - (int) Math.round((yLvl.getPercentageValue() * yGap));
							g2.drawLine(dragging_leftX, y_level, rect.x + rect.width, y_level);
						}
					}
					g2.drawLine(dragging_leftX, dragging_leftY, rect.x + rect.width, dragging_leftY);
					g2.drawLine(dragging_leftX, dragging_rightY, rect.x + rect.width, dragging_rightY);
				}

				if (pressedX2 == x) {
					// draw nothing
				} else {
					if (pressedX2 < x) {
						dragging_leftX = pressedX2;
						dragging_leftY = pressedY2;
						dragging_rightY = y;
					} else {
						dragging_leftX = x;
						dragging_leftY = y;
						dragging_rightY = pressedY2;
					}

					float yGap = dragging_rightY - dragging_leftY;
					FibonacciLevelStyle yLvl;
					int y_level;
					for (int j = 1; j < linesTemp.size(); j++) {
						yLvl = linesTemp.get(j);
						if (yLvl.isEnabled()) {
							y_level = dragging_rightY - (int) Math.round((yLvl.getPercentageValue() * yGap));
							g2.drawLine(dragging_leftX, y_level, dragging_leftX + rect.x + rect.width, y_level);
						}
					}
					g2.drawLine(dragging_leftX, dragging_leftY, dragging_leftX + rect.x + rect.width, dragging_leftY);
					g2.drawLine(dragging_leftX, dragging_rightY, dragging_leftX + rect.x + rect.width, dragging_rightY);
				}
				break;

			// "Regression";
			case REGRESSION:

				RegressionLine regLine = new RegressionLine();
				int resultXPixels[] = new int[2]; // 0 => xBPixel, 1 => xEPixel
				int resultYPixels[] = new int[2]; // 0 => yBPixel, 1 => yEPixel
				int xBIndex = (int) Math.round(graph.getIndexForthePixel(x));
				int xEIndex = (int) Math.round(graph.getIndexForthePixel(pressedX));
				// Both ranges share the cursor end xBIndex: the first runs to the first pressed
				// column, the second to pressedX2. The result arrays are reused, so each line is
				// drawn before the second calculation overwrites them.
				int xEndIndex = (int) Math.round(graph.getIndexForthePixel(pressedX2));

				if (RegressionLine.calculateRegressionLine(graph, Math.min(xBIndex, xEIndex),
						Math.max(xBIndex, xEIndex), resultXPixels, resultYPixels, regLine.getOHLCPriority(), rectId, true)) {
					g2.drawLine(resultXPixels[0], resultYPixels[0], resultXPixels[1], resultYPixels[1]);
					g2.drawLine(resultXPixels[0], rect.y + graph.getTitleHeight(), resultXPixels[0], rect.y
							+ rect.height);
					g2.drawLine(resultXPixels[1], rect.y + graph.getTitleHeight(), resultXPixels[1], rect.y
							+ rect.height);
				}

				if (RegressionLine.calculateRegressionLine(graph, Math.min(xBIndex, xEndIndex),
						Math.max(xBIndex, xEndIndex), resultXPixels, resultYPixels, regLine.getOHLCPriority(), rectId, true)) {
					g2.drawLine(resultXPixels[0], resultYPixels[0], resultXPixels[1], resultYPixels[1]);
					g2.drawLine(resultXPixels[0], rect.y + graph.getTitleHeight(), resultXPixels[0], rect.y
							+ rect.height);
					g2.drawLine(resultXPixels[1], rect.y + graph.getTitleHeight(), resultXPixels[1], rect.y
							+ rect.height);
				}
				break;

			// "Raff Regression";
			case RAFF_REGRESSION:

				RaffRegressionStudy raffRegressionStudy = new RaffRegressionStudy();
				int yPixelFromRegResult[] = new int[2];
				int xPixelFromRegResult[] = new int[2];
				double standardDeviationMax[] = new double[1];
				standardDeviationMax[0] = 0;
				xBIndex = (int) Math.round(graph.getIndexForthePixel(x));
				xEIndex = (int) Math.round(graph.getIndexForthePixel(pressedX));
				xEndIndex = (int) Math.round(graph.getIndexForthePixel(pressedX2));

				if (RaffRegressionStudy.calculateRaffRegression(graph, Math.min(xBIndex, xEIndex),
						Math.max(xBIndex, xEIndex), xPixelFromRegResult, yPixelFromRegResult,
						standardDeviationMax, rect, raffRegressionStudy.getOHLCPriority())) {
					int standardDeviationPixels = graph.getPixelGapFortheYValueGap(standardDeviationMax[0],
							rectId);
					g2.drawLine(xPixelFromRegResult[0], yPixelFromRegResult[0], xPixelFromRegResult[1],
							yPixelFromRegResult[1]);
					g2.drawLine(xPixelFromRegResult[0],
							yPixelFromRegResult[0] + standardDeviationPixels, xPixelFromRegResult[1],
							yPixelFromRegResult[1] + standardDeviationPixels);
					g2.drawLine(xPixelFromRegResult[0],
							yPixelFromRegResult[0] - standardDeviationPixels, xPixelFromRegResult[1],
							yPixelFromRegResult[1] - standardDeviationPixels);
					g2.drawLine(xPixelFromRegResult[0], rect.y + graph.getTitleHeight(), xPixelFromRegResult[0],
							rect.y + rect.height);
					g2.drawLine(xPixelFromRegResult[1], rect.y + graph.getTitleHeight(), xPixelFromRegResult[1],
							rect.y + rect.height);
				}

				// The output arrays and the deviation holder are reused for the second range, so
				// drawing must finish before this call.
				if (RaffRegressionStudy.calculateRaffRegression(graph, Math.min(xBIndex, xEndIndex),
						Math.max(xBIndex, xEndIndex), xPixelFromRegResult, yPixelFromRegResult,
						standardDeviationMax, rect, raffRegressionStudy.getOHLCPriority())) {
					int standardDeviationPixels = graph.getPixelGapFortheYValueGap(standardDeviationMax[0],
							rectId);
					g2.drawLine(xPixelFromRegResult[0], yPixelFromRegResult[0], xPixelFromRegResult[1],
							yPixelFromRegResult[1]);
					g2.drawLine(xPixelFromRegResult[0],
							yPixelFromRegResult[0] + standardDeviationPixels, xPixelFromRegResult[1],
							yPixelFromRegResult[1] + standardDeviationPixels);
					g2.drawLine(xPixelFromRegResult[0],
							yPixelFromRegResult[0] - standardDeviationPixels, xPixelFromRegResult[1],
							yPixelFromRegResult[1] - standardDeviationPixels);
					g2.drawLine(xPixelFromRegResult[0], rect.y + graph.getTitleHeight(), xPixelFromRegResult[0],
							rect.y + rect.height);
					g2.drawLine(xPixelFromRegResult[1], rect.y + graph.getTitleHeight(), xPixelFromRegResult[1],
							rect.y + rect.height);
				}
				break;

			// "Standard Error Channel";
			case STD_ERROR_CHANNEL:

				int maxLastXPixelCue = graph.getPixelForTheIndexEx(graph.GDMgr.getLastNotNullIndexOfGraphStore());
				Point2D.Float secondP = null;
				if (pressedX2 > maxLastXPixelCue) {
					secondP = new Point2D.Float(maxLastXPixelCue, 0);
				} else {
					secondP = new Point2D.Float(pressedX2, pressedY2);
				}

				StandardErrorChannel stdErroChanel = new StandardErrorChannel();
				yPixelFromRegResult = new int[2];
				xPixelFromRegResult = new int[2];
				standardDeviationMax = new double[1];
				standardDeviationMax[0] = 0;
				xBIndex = (int) (Math.round(graph.getIndexForthePixel(x)));
				xEIndex = (int) (Math.round(graph.getIndexForthePixel(pressedX)));
				xEndIndex = (int) (Math.round(graph.getIndexForthePixel(pressedX2)));

				if (StandardErrorChannel.calculateStandardError(graph, Math.min(xBIndex, xEIndex),
						Math.max(xBIndex, xEIndex), xPixelFromRegResult, yPixelFromRegResult,
						standardDeviationMax, rect, stdErroChanel.getOHLCPriority())) {
					int standardErrorPixels = graph.getPixelGapFortheYValueGap(
							stdErroChanel.getUnits() * standardDeviationMax[0], rectId);
					g2.drawLine(xPixelFromRegResult[0], yPixelFromRegResult[0], xPixelFromRegResult[1],
							yPixelFromRegResult[1]);
					g2.drawLine(xPixelFromRegResult[0],
							yPixelFromRegResult[0] + standardErrorPixels, xPixelFromRegResult[1],
							yPixelFromRegResult[1] + standardErrorPixels);
					g2.drawLine(xPixelFromRegResult[0],
							yPixelFromRegResult[0] - standardErrorPixels, xPixelFromRegResult[1],
							yPixelFromRegResult[1] - standardErrorPixels);
					g2.drawLine(xPixelFromRegResult[0], rect.y + graph.getTitleHeight(), xPixelFromRegResult[0],
							rect.y + rect.height);
					g2.drawLine(xPixelFromRegResult[1], rect.y + graph.getTitleHeight(), xPixelFromRegResult[1],
							rect.y + rect.height);
				}

				// The second channel runs from the cursor column to pressedX2's column and reuses
				// the same arrays.
				if (StandardErrorChannel.calculateStandardError(graph, Math.min(xBIndex, xEndIndex),
						Math.max(xBIndex, xEndIndex), xPixelFromRegResult, yPixelFromRegResult,
						standardDeviationMax, rect, stdErroChanel.getOHLCPriority())) {
					int standardErrorPixels = graph.getPixelGapFortheYValueGap(
							stdErroChanel.getUnits() * standardDeviationMax[0], rectId);
					g2.drawLine(xPixelFromRegResult[0], yPixelFromRegResult[0], xPixelFromRegResult[1],
							yPixelFromRegResult[1]);
					g2.drawLine(xPixelFromRegResult[0],
							yPixelFromRegResult[0] + standardErrorPixels, xPixelFromRegResult[1],
							yPixelFromRegResult[1] + standardErrorPixels);
					g2.drawLine(xPixelFromRegResult[0],
							yPixelFromRegResult[0] - standardErrorPixels, xPixelFromRegResult[1],
							yPixelFromRegResult[1] - standardErrorPixels);
					g2.drawLine(xPixelFromRegResult[0], rect.y + graph.getTitleHeight(), xPixelFromRegResult[0],
							rect.y + rect.height);
					g2.drawLine(xPixelFromRegResult[1], rect.y + graph.getTitleHeight(), xPixelFromRegResult[1],
							rect.y + rect.height);
				}

				break;

			// "Standard Deviation Channel";
			case STD_DEV_CHANNEL:

				StandardDeviationChannel stdDevChanel = new StandardDeviationChannel();
				yPixelFromRegResult = new int[2];
				xPixelFromRegResult = new int[2];
				standardDeviationMax = new double[1];
				standardDeviationMax[0] = 0;
				xBIndex = (int) (Math.round(graph.getIndexForthePixel(x)));
				xEIndex = (int) (Math.round(graph.getIndexForthePixel(pressedX)));
				xEndIndex = (int) (Math.round(graph.getIndexForthePixel(pressedX2)));

				if (StandardDeviationChannel.calculateStandardDeviation(graph, Math.min(xBIndex, xEIndex),
						Math.max(xBIndex, xEIndex), xPixelFromRegResult, yPixelFromRegResult,
						standardDeviationMax, rect, stdDevChanel.getOHLCPriority())) {
					int standardDeviationPixels = Math.round(stdDevChanel.getUnits()
							* graph.getPixelGapFortheYValueGap(standardDeviationMax[0], rectId));
					g2.drawLine(xPixelFromRegResult[0], yPixelFromRegResult[0], xPixelFromRegResult[1],
							yPixelFromRegResult[1]);
					g2.drawLine(xPixelFromRegResult[0],
							yPixelFromRegResult[0] + standardDeviationPixels, xPixelFromRegResult[1],
							yPixelFromRegResult[1] + standardDeviationPixels);
					g2.drawLine(xPixelFromRegResult[0],
							yPixelFromRegResult[0] - standardDeviationPixels, xPixelFromRegResult[1],
							yPixelFromRegResult[1] - standardDeviationPixels);
					g2.drawLine(xPixelFromRegResult[0], rect.y + graph.getTitleHeight(), xPixelFromRegResult
							[0], rect.y + rect.height);
					g2.drawLine(xPixelFromRegResult[1], rect.y + graph.getTitleHeight(), xPixelFromRegResult
							[1], rect.y + rect.height);
				}

				if (StandardDeviationChannel.calculateStandardDeviation(graph, Math.min(xBIndex, xEndIndex),
						Math.max(xBIndex, xEndIndex), xPixelFromRegResult, yPixelFromRegResult,
						standardDeviationMax, rect, stdDevChanel.getOHLCPriority())) {
					int standardDeviationPixels = Math.round(stdDevChanel.getUnits()
							* graph.getPixelGapFortheYValueGap(standardDeviationMax[0], rectId));
					g2.drawLine(xPixelFromRegResult[0], yPixelFromRegResult[0], xPixelFromRegResult[1],
							yPixelFromRegResult[1]);
					g2.drawLine(xPixelFromRegResult[0],
							yPixelFromRegResult[0] + standardDeviationPixels, xPixelFromRegResult[1],
							yPixelFromRegResult[1] + standardDeviationPixels);
					g2.drawLine(xPixelFromRegResult[0],
							yPixelFromRegResult[0] - standardDeviationPixels, xPixelFromRegResult[1],
							yPixelFromRegResult[1] - standardDeviationPixels);
					g2.drawLine(xPixelFromRegResult[0], rect.y + graph.getTitleHeight(), xPixelFromRegResult[0],
							rect.y + rect.height);
					g2.drawLine(xPixelFromRegResult[1], rect.y + graph.getTitleHeight(), xPixelFromRegResult[1],
							rect.y + rect.height);
				}

				break;

			case EQUI_DIST_CHANNEL:

				int basePartYOffsetInPixels = -50;

				// Each anchor gets its own line to the shared cursor point plus a copy 50 pixels
				// higher.
				g2.drawLine(pressedX, pressedY, x, y);
				g2.drawLine(pressedX, pressedY + basePartYOffsetInPixels, x, y + basePartYOffsetInPixels);

				// Second Channel
				g2.drawLine(pressedX2, pressedY2, x, y);
				g2.drawLine(pressedX2, pressedY2 + basePartYOffsetInPixels, x, y + basePartYOffsetInPixels);

				break;
			case LINE_HORIZ:

				g2.drawLine(rect.x, pressedY, rect.x + rect.width, pressedY);
				// Two full-width lines, one at each pressed height.
				g2.drawLine(rect.x, pressedY2, rect.x + rect.width, pressedY2);
				break;

			case LINE_VERTI:

				for (int i = 0; i < graph.panels.size(); i++) {

					Rectangle panelRect = graph.panels.get(i);
					g2.setClip(panelRect.x, panelRect.y + graph.getTitleHeight(), panelRect.width, panelRect.height
							- graph.getTitleHeight());
					g2.drawLine(pressedX, panelRect.y + graph.getTitleHeight(), pressedX, panelRect.y + panelRect.height);
					g2.drawLine(pressedX2, panelRect.y + graph.getTitleHeight(), pressedX2, panelRect.y + panelRect.height);
				}

				break;

			case ARROW_LINE_SLOPE:
				g2.drawLine(pressedX, pressedY, x, y);
				g2.drawLine(pressedX2, pressedY2, x, y);
				break;

			case FIBONACCI_ZONES:
				for (int i = 0; i < graph.panels.size(); i++) {
					ChartPanel r1 = graph.panels.get(i);
					int y1 = r1.y + graph.getTitleHeight();
					int y2 = r1.y + r1.height;
					g2.drawLine(pressedX, y1, pressedX, y2);
					g2.drawLine(pressedX2, y1, pressedX2, y2);

					int fib1Count = 0;
					int one = 1, temp = 0, tmpX = 0;
					do {
						tmpX += one;

						int x1 = pressedX + (int) Math.round(tmpX * graph.getDataModel().xFactor);
						// to stop infinite loop
						if (graph.getDataModel().xFactor <= 0) {
							break;
						}
						if (x1 <= r1.x + r1.width) {
							g2.drawLine(x1, y1, x1, y2);
							temp = one;
							one += fib1Count;
							fib1Count = temp;
						} else {
							break;
						}
					} while (true);

					// SecondX
					one = 1;
					// Counters are reset so the second anchor's zones restart at one bar, just
					// like the first.
					temp = 0;
					fib1Count = 0;
					tmpX = 0;
					do {
						tmpX += one;

						int x1 = pressedX2 + (int) Math.round(tmpX * graph.getDataModel().xFactor);
						// to stop infinite loop
						if (graph.getDataModel().xFactor <= 0) {
							break;
						}
						if (x1 <= r1.x + r1.width) {
							g2.drawLine(x1, y1, x1, y2);
							temp = one;
							one += fib1Count;
							fib1Count = temp;
						} else {
							break;
						}
					} while (true);

				}
				break;

			case GANN_LINE:
				int point1X = x;
				int point1Y = y;
				int point2X = point1X + 100;
				int point2Y = point1Y - 100;
				// The second Gann line starts from the second pressed point, again as a 45-degree
				// line across rect.width.
				int point3X = point1X - (x - pressedX);
				int point3Y = point1Y - (y - pressedY);
				g2.setClip(rect.x, rect.y + graph.getTitleHeight(), rect.width, rect.height
						- graph.getTitleHeight());
				g2.drawLine(point3X, point3Y, point3X + rect.width, point3Y - rect.width);

				point3X = point1X - (x - pressedX2);
				point3Y = point1Y - (y - pressedY2);
				g2.drawLine(point3X, point3Y, point3X + rect.width, point3Y - rect.width);
				break;

			case GANN_FAN:

				point1X = x;
				point1Y = y;
				point2X = point1X + 100;
				point2Y = point1Y - 100;
				point3X = point1X - (x - pressedX);
				point3Y = point1Y - (y - pressedY);
				g2.setClip(rect.x, rect.y + graph.getTitleHeight(), rect.width, rect.height
						- graph.getTitleHeight());
				g2.drawLine(point3X, point3Y, point3X + rect.width, point3Y - rect.width);
				for (int i = 0; i < GannFanStudy.GANN_ANGLES.length; i++) {
					g2.drawLine(point3X, point3Y, point3X + rect.width,
							point3Y - Math.round(GannFanStudy.GANN_ANGLES[i] * rect.width));
				}
				point3X = point1X - (x - pressedX2);
				point3Y = point1Y - (y - pressedY2);
				g2.drawLine(point3X, point3Y, point3X + rect.width, point3Y - rect.width);
				for (int i = 0; i < GannFanStudy.GANN_ANGLES.length; i++) {
					g2.drawLine(point3X, point3Y, point3X + rect.width,
							point3Y - Math.round(GannFanStudy.GANN_ANGLES[i] * rect.width));
				}
				break;

			case GANN_GRID:
				point1X = x;
				point1Y = y;
				point2X = point1X + 100;
				point2Y = point1Y - 100;
				point3X = point1X - (x - pressedX);
				point3Y = point1Y - (y - pressedY);
				g2.setClip(rect.x, rect.y + graph.getTitleHeight(), rect.width, rect.height
						- graph.getTitleHeight());
				// Each anchor gets its own grid origin and cell count from getGridDimensions; the
				// holder is recreated so the second count starts at 1 again.
				int numberOfCells[] = new int[1];
				numberOfCells[0] = 1;
				Point p = GannGrid.getGridDimensions(rect, point3X, point3Y, 100,
						100, numberOfCells);
				int numberOfRows = (rect.height / 100) + 2;
				int y1 = p.y;
				int y2 = y1 + (100 * numberOfRows);
				for (int i = 0; i < numberOfCells[0]; i++) {
					int x1 = p.x + i * (100);
					int x2 = x1 + (numberOfRows * 100);
					g2.drawLine(x1, y1, x2, y2);
					g2.drawLine(x2, y1, x1, y2);
				}
				point3X = point1X - (x - pressedX2);
				point3Y = point1Y - (y - pressedY2);
				numberOfCells = new int[1];
				numberOfCells[0] = 1;
				p = GannGrid.getGridDimensions(rect, point3X, point3Y, 100,
						100, numberOfCells);
				numberOfRows = (rect.height / 100) + 2;
				y1 = p.y;
				y2 = y1 + (100 * numberOfRows);
				for (int i = 0; i < numberOfCells[0]; i++) {
					int x1 = p.x + i * (100);
					int x2 = x1 + (numberOfRows * 100);
					g2.drawLine(x1, y1, x2, y2);
					g2.drawLine(x2, y1, x1, y2);
				}
				break;
			case SYMBOL:
			case ELLIOT_SYMBOL:
				// One 20-pixel box around each pressed point.
				g2.drawRect(pressedX - 10, pressedY - 10, 20, 20);
				g2.drawRect(pressedX2 - 10, pressedY2 - 10, 20, 20);
				break;
		}

	}

	public ChartConstants.OHLCPriority getOHLCPriority() {
		return ohlcPriority;
	}

	public void setOHLCPriority(ChartConstants.OHLCPriority priority) {
		ohlcPriority = priority;
	}

	// objects that are not shown on all panels only react inside their own panel
	public boolean isMouseCursorOnObject(final int x, 
			final int y, 
			boolean invokeSelect, 
			final StockGraph graph) {
		
		// A study not shown on all panels reacts only inside its own panel's bounds, so rect must
		// be set. Otherwise the check is left to the subclass.
		boolean isOnGraph = shownOnAllPanels || rect.getBounds().contains(x, y);

		if (!isOnGraph) {
			return false;
		}
		
		return isCursorOnObject(x, y, invokeSelect, graph);
	}

	public void setUsingUserDefault(boolean useDefault) {
		if (useDefault) {
			// Stores a snapshot under getDefaultName() that every later constructor for that name
			// applies. Passing false changes nothing; resetUserDefault is what removes the entry.
			DefaultLinesStore.defaultHash.put(getDefaultName(), toLayout(null));
		}
	}

	public void assignValuesFrom(LineStudy other) {
		// Array and object fields are assigned by reference, so both studies then share the same
		// arrays. visible, the OHLC priority, objectMoving, movingPtIndex, printing, the tooltip
		// flag and DISPLAY_TYPE are not copied.
		xArray = other.xArray;
		yArray = other.yArray;
		indexArray = other.indexArray;
		onFirstPoint = other.onFirstPoint;
		selected = other.selected;
		objectType = other.objectType;
		target = other.target;
		rect = other.rect;
		freeStyle = other.isFreeStyle();
		color = other.color;
		penWidth = other.penWidth;
		penStyle = other.penStyle;
		shownOnAllPanels = other.shownOnAllPanels;
		stroke = other.stroke;
		transparent = other.transparent;
		drawingOnBackground = other.drawingOnBackground;
	}

	public void drawObjectDragImage(Graphics graphics, StockGraph graph, int x, int y) {
		// XOR mode with gray makes a second identical draw erase the first, which is how the drag
		// image can be redrawn without repainting the chart. Paint mode is restored afterwards,
		// but the clip stays set.
		graphics.setXORMode(Color.gray);
		graphics.setClip(rect.x, rect.y + graph.getTitleHeight(), rect.width, rect.height - graph.getTitleHeight());
		drawDragImage(graphics, graph, x, y);
		graphics.setPaintMode();
	}

	// moves the selected object, or the point being dragged, by the offset between (x, y) and (pressedX, pressedY)
	public void setNewBounds(StockGraph graph, float x, float y, float pressedX, float pressedY) {
		// Unselected studies never move.
		if (!isSelected()) {
			return;
		}
		// The offsets are truncated to whole pixels and subtracted from the anchors' pixel
		// positions. For example x 110 with pressedX 100 gives dx 10, which moves a point 10
		// pixels left.
		int dx = (int) (x - pressedX);
		int dy = (int) (y - pressedY);
		// The panel index decides how prices map to pixels and back for every case below.
		int rectIndex = graph.getIndexOfTheRect(graph.panels, getRect());
		switch (getObjectType()) {
			case RECT:
			case RECT_SELECTION:
			case TEXT:
			case ELLIPSE: {
				double[] indexes;
				// Free-style studies take indexes from indexArray; indexArray is read here but not
				// updated, since the result is written back to xArray as times.
				if (isFreeStyle()) {
					indexes = getIndexArray();
				} else {
					indexes = graph.convertXArrayTimeToIndex(getXArray());
				}
				double[] values = getYArray();
				int movingIndex = getMovingPtIndex();
				// Both anchors go to pixel space so the offsets can be applied there and then
				// converted back with getActualPoint2D.
				int firstX = graph.getPixelForTheIndexEx(indexes[0]);
				int firstY = graph.getPixelFortheYValue(values[0], rectIndex);
				int secondX = graph.getPixelForTheIndexEx(indexes[1]);
				int secondY = graph.getPixelFortheYValue(values[1], rectIndex);
				Point2D.Double first;
				Point2D.Double second;
				// A body drag shifts both corners. A handle drag moves only the coordinates of
				// that corner, matching hitTestHandle's numbering: 0 is (x1,y1), 1 is (x2,y2), 2
				// is (x1,y2) and 3 is (x2,y1).
				if (isObjectMoving()) {
					first = graph.getActualPoint2D(new Point(firstX - dx, firstY - dy), rectIndex);
					second = graph.getActualPoint2D(new Point(secondX - dx, secondY - dy), rectIndex);
				} else {
					switch (movingIndex) {
						case 1:
							first = graph.getActualPoint2D(new Point(firstX, firstY), rectIndex);
							second = graph.getActualPoint2D(new Point(secondX - dx, secondY - dy), rectIndex);
							break;
						case 2:
							first = graph.getActualPoint2D(new Point(firstX - dx, firstY), rectIndex);
							second = graph.getActualPoint2D(new Point(secondX, secondY - dy), rectIndex);
							break;
						case 3:
							first = graph.getActualPoint2D(new Point(firstX, firstY - dy), rectIndex);
							second = graph.getActualPoint2D(new Point(secondX - dx, secondY), rectIndex);
							break;
						default:
							first = graph.getActualPoint2D(new Point(firstX - dx, firstY - dy), rectIndex);
							second = graph.getActualPoint2D(new Point(secondX, secondY), rectIndex);
							break;
					}
				}
				// The converted points' x values are bar indexes, which are turned back into times
				// before being stored.
				double[] newIndexes = {first.x, second.x};
				double[] newValues = {first.y, second.y};
				setXArray(graph.convertXArrayIndexToTime(newIndexes));
				setYArray(newValues);
				break;
			}
			case FIBONACCI_ARCS:
			case FIBONACCI_FANS:
			case FIBONACCI_RETRACEMENTS:
			case GANN_LINE:
			case GANN_FAN:
			case GANN_GRID: {
				double[] indexes;
				if (isFreeStyle()) {
					indexes = getIndexArray();
				} else {
					indexes = graph.convertXArrayTimeToIndex(getXArray());
				}
				double[] values = getYArray();
				int movingIndex = getMovingPtIndex();
				int firstX = graph.getPixelForTheIndexEx(indexes[0]);
				int secondX = graph.getPixelForTheIndexEx(indexes[1]);
				int firstY = graph.getPixelFortheYValue(values[0], rectIndex);
				int secondY = graph.getPixelFortheYValue(values[1], rectIndex);
				Point2D.Double first;
				Point2D.Double second;
				if (isObjectMoving()) {
					first = graph.getActualPoint2D(new Point(firstX - dx, firstY - dy), rectIndex);
					second = graph.getActualPoint2D(new Point(secondX - dx, secondY - dy), rectIndex);
				} else if (movingIndex == 0) {
					first = graph.getActualPoint2D(new Point(firstX - dx, firstY - dy), rectIndex);
					second = graph.getActualPoint2D(new Point(secondX, secondY), rectIndex);
				} else {
					first = graph.getActualPoint2D(new Point(firstX, firstY), rectIndex);
					second = graph.getActualPoint2D(new Point(secondX - dx, secondY - dy), rectIndex);
				}
				double[] newIndexes = {first.x, second.x};
				double[] newValues = {first.y, second.y};
				setXArray(graph.convertXArrayIndexToTime(newIndexes));
				setYArray(newValues);
				break;
			}
			case REGRESSION: {
				// the new pixel range is clamped to the last data point, then the regression is recalculated for it
				double[] indexes = graph.convertXArrayTimeToIndex(getXArray());
				int movingIndex = getMovingPtIndex();
				int movingPixel;
				int fixedPixel;
				int width;
				int newStart;
				int newEnd;
				if (isObjectMoving()) {
					// For a body drag both ends shift by dx. Only x matters, because the y values
					// are recalculated from the regression below.
					int start = movingPixel = graph.getPixelForTheIndexEx(indexes[0]);
					int end = fixedPixel = graph.getPixelForTheIndexEx(indexes[1]);
					width = Math.abs(start - end);
					newStart = start - dx;
					newEnd = end - dx;
				} else {
					// For a handle drag, the handle's pixel moves and the other end stays fixed; 1
					// - movingIndex selects the other end, so movingIndex must be 0 or 1.
					int start = movingPixel = graph.getPixelForTheIndexEx(indexes[movingIndex]);
					newEnd = fixedPixel = graph.getPixelForTheIndexEx(indexes[1 - movingIndex]);
					width = Math.abs(start - newEnd);
					newStart = start - dx;
				}
				// For example, with the last data at pixel 500 and a body drag of a 400–480 range
				// by 40 to the right (dx -40): newEnd 520 passes 500, so the range becomes 420–500
				// and keeps its 80-pixel width.
				int lastPixel = graph.getPixelForTheIndexEx(graph.GDMgr.getLastNotNullIndexOfGraphStore());
				if (newStart > lastPixel) {
					newStart = lastPixel;
					if (isObjectMoving()) {
						newEnd = lastPixel - width;
					} else {
						newEnd = fixedPixel;
					}
				}
				if (newEnd > lastPixel) {
					if (isObjectMoving()) {
						newStart = lastPixel - width;
					} else {
						newStart = movingPixel;
					}
					newEnd = lastPixel;
				}
				// The clamped pixels are converted to rounded bar indexes and ordered low to high
				// before the regression is recalculated.
				int startIndex = (int) Math.round(graph.getIndexForthePixel(newStart));
				int endIndex = (int) Math.round(graph.getIndexForthePixel(newEnd));
				int[] xPixels = new int[2];
				int[] yPixels = new int[2];
				int lowIndex = Math.min(startIndex, endIndex);
				int highIndex = Math.max(startIndex, endIndex);
				// Only a successful calculation updates the study. The stored x values are the
				// index range itself, and the y values are the regression prices at its two ends.
				if (RegressionLine.calculateRegressionLine(graph, lowIndex, highIndex, xPixels, yPixels,
						getOHLCPriority(), rectIndex, true)) {
					Point2D.Double first = graph.getActualPoint2D(new Point(xPixels[0], yPixels[0]), rectIndex);
					Point2D.Double second = graph.getActualPoint2D(new Point(xPixels[1], yPixels[1]), rectIndex);
					double[] newIndexes = {lowIndex, highIndex};
					double[] newValues = {first.y, second.y};
					setXArray(graph.convertXArrayIndexToTime(newIndexes));
					setYArray(newValues);
				}
				break;
			}
			// BuySellBtn objects ignore dragging.
			case BuySellBtn:
				break;
			default: {
				// All other types move only their first anchor, and the result always has exactly
				// one x and one y value.
				double[] indexes = graph.convertXArrayTimeToIndex(getXArray());
				double[] values = getYArray();
				int offsetX = (int) (x - pressedX);
				int offsetY = (int) (y - pressedY);
				int panelIndex = graph.getIndexOfTheRect(graph.panels, getRect());
				int pixelX = graph.getPixelForTheIndexEx(indexes[0]);
				int pixelY = graph.getPixelFortheYValue(values[0], panelIndex);
				Point2D.Double moved = graph.getActualPoint2D(new Point(pixelX - offsetX, pixelY - offsetY),
						panelIndex);
				double[] newIndexes = {moved.x};
				double[] newValues = {moved.y};
				setXArray(graph.convertXArrayIndexToTime(newIndexes));
				setYArray(newValues);
				break;
			}
		}
	}

	// draws the image while the object is dragged
	public abstract void drawDragImage(
			final Graphics g,
			final StockGraph graph,
			final int mappedX,
			final int mappedY);

	// called on every paint
	public abstract void drawOnGraphics(
			final Graphics g,
			final ChartConstants.ChartDrawMode drawMode,
			final StockGraph graph);

	public abstract boolean isCursorOnObject(
			final int x,
			final int y,
			final boolean invokeSelect,
			final StockGraph graph);

	public String getShortName() {
		return "name";
	}

	// description shown by 'toString(stockGraph)'
	protected abstract String getDescription(final StockGraph graph);

	protected int getInnerWidth(final StockGraph graph) {
		// Horizontal inset uses the graph's x clearance on both sides; for example, width 400 with
		// clearance 5 gives 390.
		return rect.width - (2 * graph.getXClearance());
	}

	protected int getInnerLeft(final StockGraph graph) {
		return rect.x + graph.getXClearance();
	}
	
	protected int getInnerHeight(final StockGraph graph) {
		// Vertical space below the title strip, minus the panel's own clearance at top and bottom.
		return rect.height - graph.getTitleHeight() - (2*rect.getClearance());
	}
	
	protected int getInnerTop(final StockGraph graph) {
		return rect.y + graph.getTitleHeight() + rect.getClearance();
	}

	public String toString(final StockGraph graph) {
		
		// For example, short name "name" with description "x" gives "name (x)".
		return getShortName() + " (" + getDescription(graph) + ")";
	}

	// x1,y1 - x2,y2 is the segment, px,py the mouse point
	protected boolean hitTestSegment(final int x1,
			final int y1,
			final int x2,
			final int y2,
			final int px,
			final int py,
			final boolean invokeSelect) {
		
		boolean moved = false;

		// ptLineDist measures distance to the infinite line through both points, so the body test
		// below must also check that the cursor lies between the ends.
		Line2D.Float line = new Line2D.Float(x1, y1, x2, y2);
		// check if segment 01 end
		if (((x1 - px) * (x1 - px) <= halfSquared && (y1 - py) * (y1 - py) <= halfSquared)) {
			// An endpoint hit uses the 7 by 7 handle box around the first point. The first
			// endpoint is tested first, so when both ends overlap it wins.
			onFirstPoint = true;
			movingPtIndex = 0;
			
			// Symbols have no resizable handle, so hitting their point drags the whole object.
			objectMoving = (objectType == ChartConstants.LineStudyID.SYMBOL || 
					objectType == ChartConstants.LineStudyID.ELLIOT_SYMBOL) ?
					true : 
						false;

			moved = true;
		} else if (((x2 - px) * (x2 - px) <= halfSquared && (y2 - py) * (y2 - py) <= halfSquared)) {
			onFirstPoint = false;
			movingPtIndex = 1;
			objectMoving = (objectType == ChartConstants.LineStudyID.SYMBOL || 
					objectType == ChartConstants.LineStudyID.ELLIOT_SYMBOL) ?
					true : 
						false;

			moved = true;
		} else if ((x1 != x2 || y1 != y2) && line.ptLineDist(px, py) <= 2d) {

			// Within 2 pixels of the line, the cursor must lie strictly between the ends on x
			// (product of signed gaps below zero) or, for vertical segments, on y. For example, x1
			// 10 and x2 50 with px 30 gives (−20)(20) < 0, a hit.
			movingPtIndex = 0;

			// check if segment body end
			if (x1 != x2 && ((x1 - px) * (x2 - px)) < 0) {
				objectMoving = true;
				moved = true;
			} else if (y1 != y2 && ((y1 - py) * (y2 - py)) < 0) {
				objectMoving = true;
				moved = true;
			}
		}

		// invokeSelect can select on a hit but never deselects an already selected study.
		if (moved && !selected) {
			selected = invokeSelect;
		}

		return moved;
	}

	protected boolean hitTestSegmentNoHandles(final int x1,
			final int y1,
			final int x2,
			final int y2,
			final int px,
			final int py,
			final boolean invokeSelect) {
		
		// Same test as hitTestSegment but onFirstPoint and movingPtIndex are left untouched, so
		// the caller keeps its own handle bookkeeping.
		boolean moved = false;

		// check if segment 01 end
		Line2D.Float line = new Line2D.Float(x1, y1, x2, y2);
		// The literal 9 equals halfSquared, so the handle box is the same 7 by 7.
		if (((x1 - px) * (x1 - px) <= 9 && (y1 - py) * (y1 - py) <= 9)) {
			objectMoving = (objectType == ChartConstants.LineStudyID.SYMBOL || 
					objectType == ChartConstants.LineStudyID.ELLIOT_SYMBOL) ?
					true : 
						false;
			moved = true;
		} else if (((x2 - px) * (x2 - px) <= 9 && (y2 - py) * (y2 - py) <= 9)) {
			objectMoving = (objectType == ChartConstants.LineStudyID.SYMBOL || 
					objectType == ChartConstants.LineStudyID.ELLIOT_SYMBOL) ?
					true : 
						false;
			moved = true;
		} else if ((x1 != x2 || y1 != y2) && line.ptLineDist(px, py) <= 2d) {

			// check if segment body end
			if (x1 != x2 && ((x1 - px) * (x2 - px)) < 0) {
				objectMoving = true;
				moved = true;
			} else if (y1 != y2 && ((y1 - py) * (y2 - py)) < 0) {
				objectMoving = true;
				moved = true;
			}
		}

		if (moved && !selected) {
			selected = invokeSelect;
		}

		return moved;
	}

	// ellipse with radii rx, ry and center cx, cy:
	// ry^2 (px - cx)^2 + rx^2 (py - cy)^2 <= rx^2 ry^2
	protected boolean isInsideEllipse(final int rx,
			final int ry,
			final int cx,
			final int cy,
			final int px,
			final int py) {
		
		// Tests whether the point lies on the ellipse outline within 2 pixels, using long products
		// so that four int factors cannot overflow.
		int fineDelta = 2;

		// Outer test: the radii are widened by 2, and the point must satisfy ry²(px−cx)² +
		// rx²(py−cy)² ≤ rx²ry².
		long left1 = (long) (ry + fineDelta) * (ry + fineDelta) * (px - cx) * (px - cx);
		long left2 = (long) (rx + fineDelta) * (rx + fineDelta) * (py - cy) * (py - cy);
		long right = (long) (rx + fineDelta) * (rx + fineDelta) * (ry + fineDelta) * (ry + fineDelta);

		// Outside the widened ellipse means no hit.
		if ((left1 + left2 <= right) == false) {
			return false;
		}

		// the point must be on the rim: inside the outer ellipse but not inside the inner one
		if (rx >= fineDelta && ry >= fineDelta) {

			// The inner ellipse shrinks the radii by 2, and a point strictly inside it is
			// rejected. For rx 10, ry 5 at centre (0,0): point (12,0) gives 1296, not below 576,
			// so it counts as on the rim; point (5,0) gives 225 < 576, so it is rejected.
			right = (long) (rx - fineDelta) * (rx - fineDelta) * (ry - fineDelta) * (ry - fineDelta);

			left1 = (long) (ry - fineDelta) * (ry - fineDelta) * (px - cx) * (px - cx);
			left2 = (long) (rx - fineDelta) * (rx - fineDelta) * (py - cy) * (py - cy);

			return !(left1 + left2 < right);
		}

		// Radii under 2 have no inner ellipse, so anything inside the widened one counts.
		return true;
	}

	// check if a mouse point is on a line, if find, assign flag 'objectMoving' true
	// and 'movingPtIndex' 0
	protected boolean hitTestLineBody(final int x1,
			final int y1,
			final int x2,
			final int y2,
			final int px,
			final int py,
			final boolean invokeSelect) {
		
		// A body-only hit always reports movingPtIndex 0 with objectMoving set; points outside the
		// span between the ends are rejected even when close to the line.
		Line2D.Float line = new Line2D.Float(x1, y1, x2, y2);
		if (line.ptLineDist(px, py) <= 2d) {

			movingPtIndex = 0;

			if (x1 != x2 && ((x1 - px) * (x2 - px)) < 0) {
				if (!selected) {
					selected = invokeSelect;
				}
				objectMoving = true;

				return true;
			} else if (y1 != y2 && ((y1 - py) * (y2 - py)) < 0) {

				if (!selected) {
					selected = invokeSelect;
				}
				objectMoving = true;

				return true;
			}
		}

		return false;
	}

	// checks the four corner handles and sets 'movingPtIndex'
	protected boolean hitTestHandle(final int x1,
			final int y1,
			final int x2,
			final int y2,
			final int px,
			final int py) {
		
		// Corners are checked in the order 0 to 3, and the first match wins. Indexes 2 and 3 are
		// the mixed corners (x1,y2) and (x2,y1) that setNewBounds moves for box-shaped studies.
		if (((x1 - px) * (x1 - px) <= halfSquared && (y1 - py) * (y1 - py) <= halfSquared)) {
			movingPtIndex = 0;
			return true;
		} else if (((x2 - px) * (x2 - px) <= halfSquared && (y2 - py) * (y2 - py) <= halfSquared)) {

			movingPtIndex = 1;
			return true;
		} else if (((x1 - px) * (x1 - px) <= halfSquared && (y2 - py) * (y2 - py) <= halfSquared)) {

			movingPtIndex = 2;
			return true;
		} else if (((x2 - px) * (x2 - px) <= halfSquared && (y1 - py) * (y1 - py) <= halfSquared)) {

			movingPtIndex = 3;
			return true;
		}

		return false;
	}

	// eliptic helper methods
	protected boolean isInsideEllipseRing(final float rx,
			final float ry,
			final float cx,
			final float cy,
			final int px,
			final int py,
			final boolean checkForRing1) {
		
		// Float version with the same 2-pixel widening. Without checkForRing1 it accepts the whole
		// widened ellipse area.
		int fineDelta = 2;

		boolean val = (ry + fineDelta) * (ry + fineDelta) * (px - cx) * (px - cx)
				+ (rx + fineDelta) * (rx + fineDelta) * (py - cy) * (py - cy) <= (rx + fineDelta)
				* (rx + fineDelta) * (ry + fineDelta) * (ry + fineDelta);

		boolean inner = true;

		// With checkForRing1 the point must also be outside the shrunken ellipse, unless a radius
		// is under 2, in which case there is no inner ellipse to exclude.
		if (checkForRing1) {
			inner = (rx < fineDelta
					|| ry < fineDelta || ((ry - fineDelta) * (ry - fineDelta) * (px - cx) * (px - cx)
					+ (rx - fineDelta) * (rx
					- fineDelta) * (py - cy) * (py
					- cy) >= (rx - fineDelta) * (rx
					- fineDelta) * (ry - fineDelta) * (ry - fineDelta)));
		}

		return val && inner;
	}

	protected boolean isOnRectangleEdge(final Rectangle box, final int px, final int py) {
		
		// Within 2 pixels of an edge, and strictly between that edge's ends. For box (0,0,100,50),
		// point (1,25) hits the left edge, while (1,0) fails on every edge because y 0 is not
		// strictly inside.
		int spread = 2;

		if (Math.abs(px - box.x) <= spread && py > box.y && py < (box.y + box.height)) {

			return true;
		} else if (Math.abs(px - box.x - box.width) <= spread && py > box.y && py < (box.y + box.height)) {

			return true;
		} else if (Math.abs(py - box.y) <= spread && px > box.x && px < (box.x + box.width)) {

			return true;
		} else if (Math.abs(py - box.y - box.height) <= spread && px > box.x && px < (box.x + box.width)) {

			return true;
		}

		return false;
	}

	public int getMaxRight(final StockGraph graph) {
		// Starts at 0, so a null xArray returns 0. Otherwise it is the largest pixel x among the
		// anchors.
		int maxRight = 0;
		if (xArray != null) {
			double[] xArray_index = graph.convertXArrayTimeToIndex(xArray);
			for (double time : xArray_index) {
				maxRight = Math.max(maxRight, graph.getPixelForTheIndexEx(time));
			}
		}
		return maxRight;
	}

	public int getMinLeft(final StockGraph graph) {
		// Starts at 1000000, which is returned unchanged when xArray is null.
		int minLeft = 1000000;
		if (xArray != null) {
			double[] xArray_index = graph.convertXArrayTimeToIndex(xArray);
			for (double time : xArray_index) {
				minLeft = Math.min(minLeft, graph.getPixelForTheIndexEx(time));
			}
		}
		return minLeft;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible1) {
		this.visible = visible1;
	}

	/**
	 * Empty hooks for subclasses that keep extra values in the layout; toLayout and loadFromLayout
	 * here do not call them.
	 */
	public void saveObjectSpecificParams(LineStudyData st) {
		// for override
	}

	public void loadObjectSpecificParams(LineStudyData st) {
		// for override
	}

	public String getDefaultName() {
		return defaultName;
	}

	/**
	 * The base study never reports itself inside a selection rectangle; subclasses can override
	 * this.
	 */
	public boolean isInsideTheRectangle(final Rectangle rect, final StockGraph graph) {
		
		return false;
	}

	//alignment
	public static final int ALIGNMENT_CENTER = 5;

	public static Point getAlignedPosition(int type,
			int rectWidth,
			int rectHeight,
			int valueWidth,
			int valueHeight,
			int hGap) {
		
		// Only ALIGNMENT_CENTER is handled; any other type returns (0,0). For example, rect 100 by
		// 20, value 40 by 10 and gap 2 gives (30,7).
		Point point = new Point();
		switch (type) {

		case ALIGNMENT_CENTER:
			point.x = (rectWidth - valueWidth) / 2;
			point.y = ((rectHeight - valueHeight) / 2) + hGap;
			break;
		}
		return point;
	}

	public void resetUserDefault() {
		
		final String nameGeneral = getDefaultName();
		// Later constructors for this name fall back to the built-in defaults.
		DefaultLinesStore.defaultHash.remove(nameGeneral);
	}

	/**
	 * Does nothing here; subclasses can override it.
	 */
	public void resetYArray() {
	}
}
