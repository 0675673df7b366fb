/*
 * Draws a stock chart made of several panels and handles its mouse and key input. Data comes from
 * GDMgr, whose graph store holds one row per bar with one point per series slot. buildModel turns
 * that data into a ChartModel2: the visible bar range, each panel's value range and the pixel
 * factors. Every pixel conversion and every paint step reads that model. reDrawAll drops the model
 * so the next paint rebuilds it, and paintChart holds the graph lock while it rebuilds and paints.
 * The press, drag and click fields drive zooming, y-scale dragging and the point-by-point drawing
 * of line studies.
 */
package com.fenmetor.Chart;

import com.fenmetor.Chart.BackTesting.report.TradeStatistics;
import com.fenmetor.Chart.ELIndicators.CustomIndicator;
import com.fenmetor.Chart.ELIndicators.CustomStrategy;
import com.fenmetor.Chart.ELIndicators.SinglePlotProperty;
import com.fenmetor.Chart.LineStudies.HorizontalLineStudy;
import com.fenmetor.Chart.LineStudies.LineStudy;
import com.fenmetor.Chart.easyAT.AreaPair;
import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.ELErrorType;
import com.fenmetor.EasyLanguage.ELException;
import com.fenmetor.EasyLanguage.ELParam;
import com.fenmetor.EasyLanguage.EasyAnalysisTechniques;
import com.fenmetor.EasyLanguage.EasyStudyLoader;
import com.fenmetor.EasyLanguage.indicators.IndicatorFunction;
import com.fenmetor.EasyLanguage.indicators.PlotInfo;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.AxisPosition;
import com.fenmetor.pro.chart.ChartConstants.BuySellState;
import com.fenmetor.pro.chart.ChartConstants.ChartDrawMode;
import com.fenmetor.pro.chart.ChartConstants.ChartID;
import com.fenmetor.pro.chart.ChartConstants.ChartStyle;
import com.fenmetor.pro.chart.ChartConstants.CrosshairMode;
import com.fenmetor.pro.chart.ChartConstants.DateField;
import com.fenmetor.pro.chart.ChartConstants.GridType;
import com.fenmetor.pro.chart.ChartConstants.HistoryInterval;
import com.fenmetor.pro.chart.ChartConstants.IntradayInterval;
import com.fenmetor.pro.chart.ChartConstants.LegendType;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;
import com.fenmetor.pro.chart.ChartConstants.OHLCPriority;
import com.fenmetor.pro.chart.ChartConstants.PenStyle;
import com.fenmetor.pro.chart.ChartConstants.Period;
import com.fenmetor.pro.chart.ChartConstants.PriceAdjustmentMethod;
import com.fenmetor.pro.chart.ChartConstants.SliderResetEventArgs;
import com.fenmetor.pro.chart.ChartConstants.SliderResetEventListener;
import com.fenmetor.pro.chart.ChartConstants.ZoomMode;
import com.fenmetor.pro.chart.ChartLimitException;
import com.fenmetor.pro.chart.ChartPoint2;
import com.fenmetor.pro.chart.LimitError;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.datastore.Chart.OHLCStore;
import com.fenmetor.pro.datastore.DataConstants;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.DynamicArray;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.prochart.GraphInternalFrame;
import com.google.gson.Gson;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import com.fenmetor.pro.ui.UIContext;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.TitledBorder;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The chart engine. It holds the chart's data manager (sources, graph store and drawn objects),
 * its panels, the visible range and the display options, and paints the price series, compare
 * symbols, indicators, line studies, axes, legends and crosshair from that data. Mouse and keys
 * draw and move objects, zoom and scroll.
 */
public class StockGraph extends MultiPanelChart implements KeyListener {

    // ------------------------------------------------------------------ state
    public ChartDataManager2 GDMgr = new ChartDataManager2();
    /**
     * These flags are volatile, so a write made on one thread is seen at once by the others.
     */
    public volatile boolean dataThreadStarted = false;
    public volatile boolean loading = false;
    public volatile long lastRequestTime = 0;

    private GraphFrame graphFrame;
    private GraphInternalFrame internalFrame;
    private DataPointListener dwListener;
    /**
     * Zoom slider listeners. updateSliderValues loops over a copy of this list, so a listener that
     * adds another listener during the call does not disturb the loop.
     */
    private final ArrayList<SliderResetEventListener> sliderResetListeners = new ArrayList<SliderResetEventListener>();

    private GraphMode mode = GraphMode.INTRADAY;
    private Period period = Period.ONE_DAY;
    /**
     * Bar length in seconds, as barMillis reads it. Intraday and history intervals share this
     * field.
     */
    private long interval = IntradayInterval.EVERYMINUTE.Value();
    /**
     * First graph-store row of the current period. The zoom and position percentages apply to the
     * rows from here to the last row.
     */
    private int periodBeginIndex = 0;
    private DateField customDateField = null;
    /**
     * Length of a CUSTOM period, counted in customDateField units. Zero or less means no custom
     * start.
     */
    private long customTimeRange = 0;
    /**
     * Default base style per mode. setMode applies it to the base series, and
     * setApplyNewTemplateDefaults records the current one.
     */
    private final HashMap<GraphMode, ChartStyle> defaultStyles = new HashMap<GraphMode, ChartStyle>();

    /**
     * Share of the period's bars that shows, in percent, where 100 shows them all. beginPos is the
     * start of the shown part, also in percent of those bars. updateVisibleRange turns both into
     * beginIndex and endIndex.
     */
    private double zoom = 100;
    private double beginPos = 0;
    /**
     * Inclusive range of graph-store rows being drawn, worked out again from zoom and beginPos on
     * each model build.
     */
    private int beginIndex = 0;
    private int endIndex = 0;
    /**
     * Empty bars left after the last bar, one value for each kind of chart, both set through
     * setRMargins.
     */
    private int rightMarginIntraday = 5;
    private int rightMarginHistory = 5;
    private ChartModel2 dataModel;

    private final boolean externalLabelCapable;
    private boolean externalLabel = false;
    private boolean externalMode = false;
    private boolean externalDPMode = false;
    private boolean tableModeSupported = true;
    private boolean tickChartSupported = true;
    private boolean intradayChartSupported = true;
    private boolean zoomEnabled = true;
    private boolean baseSymbolWatermarkEnabled = true;
    private boolean graphInitHistoryMode = false;
    private boolean sendToProChartMode = false;
    private boolean toolTipEnabled = true;
    private boolean deleteOK = false;
    private boolean indexed = false;

    private boolean showCurrentPriceLine = false;
    private boolean showPrevClosedPriceLine = false;
    private boolean showMinMaxLine = false;
    private boolean showBidAskLine = false;
    private boolean showVWAP = false;
    private boolean showSplits = false;
    private boolean showAnnouncements = false;
    private boolean showResistanceLine = false;
    /**
     * Volume-by-price style: 0 draws one bar per price level, any other value splits each bar into
     * rising and falling volume.
     */
    private byte volumeByPriceType = 0;
    private CrosshairMode crosshairMode = CrosshairMode.BOTH;
    private GridType gridType = GridType.BOTH;
    private LegendType legendType = LegendType.SYMBOL;
    private ZoomMode zoomingMode = ZoomMode.None;
    private boolean zoomInEnabled, zoomOutEnabled, boxZoomEnabled, dragZoomEnabled, handDragging;
    private boolean snapToPrice = false;
    /**
     * 0 snaps to whichever of open, high, low and close is nearest. Values 1 to 4 pick one field,
     * in that order.
     */
    private byte snapToPricePriority = 0;
    private boolean snapBallEnabled = false;
    private boolean erasorMode = false;
    private boolean fibCalMode = false;
    private boolean rectangularSelection = false;
    private boolean drawToolSelected = false;
    private BuySellState chartBuySellButtonEnabled = BuySellState.DISABLE;
    private LineStudyID objectTobeDrawn = LineStudyID.NONE;
    private int symbolTobeDrawn = 0;
    /**
     * Slot of the series drawn with a thicker pen, or -1 for none.
     */
    private int sourceHiLighted = -1;
    /**
     * x pixel of a vertical marker line drawn across every panel. -1 hides it.
     */
    private int verticalX = -1;
    private String baseSymbolNumberFormat = "###,###,##0.00";

    // ------------------------------------------------------------------ look
    private Font axisFont = new Font(Font.DIALOG, Font.PLAIN, 10);
    private Font titleFont = new Font(Font.DIALOG, Font.BOLD, 11);
    private Font legendFont = new Font(Font.DIALOG, Font.PLAIN, 11);
    /**
     * Each theme colour falls back to the given default when the theme has no colour for the key
     * or the lookup throws.
     */
    private Color axisColor = themeColor("CHART_AXIS_COLOR", Color.GRAY);
    private Color fontColor = themeColor("CHART_FONT_COLOR", Color.DARK_GRAY);
    private Color gridColor = themeColor("CHART_GRID_COLOR", new Color(225, 225, 225));
    private Color axisInnerBgColor = themeColor("CHART_BG_INNER_COLOR", Color.WHITE);
    private Color axisOuterBgColor = themeColor("CHART_BG_OUTER_COLOR", new Color(245, 245, 245));
    private Color titleBgColor = themeColor("CHART_TITLE_BG_COLOR", new Color(235, 235, 235));
    private Color titleFGColor = themeColor("CHART_TITLE_FG_COLOR", Color.BLACK);
    private Color crossHairColor = themeColor("CHART_CROSSHAIR_COLOR", Color.GRAY);
    /**
     * Translucent fill, alpha 60, for the box and drag zoom areas.
     */
    private Color dragZoomColor = new Color(0, 120, 215, 60);
    private Color yearSeperatorColor = new Color(200, 200, 200);
    /**
     * When both are set, panels get a vertical gradient from top to bottom. Otherwise they are
     * filled with axisInnerBgColor.
     */
    private Color topBgColor = null;
    private Color bottomBgColor = null;

    // ------------------------------------------------------------------ interaction
    private final ChartTooltip tooltip = new ChartTooltip();
    private ChartOptionsPanel chartOptions;
    private JPopupMenu optionsPopup;
    private final boolean compactModeFlag;
    private final boolean showToolBar;
    /**
     * Mouse positions in pixels, where -1 means unset. pressedX/Y is the first press of a gesture,
     * pressedX2/Y2 the last point clicked while drawing an object with several points, and dragX/Y
     * the latest drag or move position.
     */
    private int pressedX = -1, pressedY = -1, pressedX2 = -1, pressedY2 = -1;
    private int dragX = -1, dragY = -1;
    /**
     * True while an object that needs three points has two of them, so the preview draws its third
     * leg.
     */
    private boolean drawingSecondStage = false;
    /**
     * Live preview of an object that needs more than three points, built again from the clicked
     * points on each mouse move.
     */
    private LineStudy drawingObject = null;
    /**
     * The object under the last press. A drag moves it instead of scrolling the chart.
     */
    private LineStudy selectedObject = null;
    /**
     * Panel where the first point of the current drawing was clicked. Every later point is read in
     * this panel.
     */
    private int drawingPanel = -1;
    /**
     * beginPos at the moment of the press, so hand scrolling is measured from where the drag
     * started.
     */
    private double dragBeginPos;
    /**
     * Panel whose y scale is being dragged, and the last y pixel of that drag. -1 when no scale
     * drag is active.
     */
    private int yScalePanel = -1;
    private int yScaleStart = -1;

    /**
     * No zoom shows fewer than five bars, unless the period itself has fewer.
     */
    private static final double MIN_ZOOM_BARS = 5;

    /**
     * The compact flag removes the axis widths in updateLayoutMetrics. The component takes the key
     * focus so the arrow, zoom and delete keys reach it.
     */
    public StockGraph(boolean compactMode, boolean externalLabel, boolean showToolBar) {
        super(false);
        this.compactModeFlag = compactMode;
        this.externalLabelCapable = externalLabel;
        this.showToolBar = showToolBar;
        setCompactMode(compactMode);
        setFocusable(true);
        addKeyListener(this);
        mainRect.setTitle("");
        setDoubleBuffered(true);
    }

    /**
     * Any Throwable from the theme lookup returns the fallback, so the colour fields can be set up
     * before the theme is ready.
     */
    private static Color themeColor(String key, Color fallback) {
        try {
            Color c = Theme.getColor(key);
            return c != null ? c : fallback;
        } catch (Throwable t) {
            return fallback;
        }
    }

    // ------------------------------------------------------------------ frames and listeners

    public GraphFrame getGraphFrame() {
        return graphFrame;
    }

    public void setGraphFrame(GraphFrame graphFrame) {
        this.graphFrame = graphFrame;
    }

    public GraphInternalFrame getInternalFrame() {
        return internalFrame;
    }

    public void setInternalFrame(GraphInternalFrame internalFrame) {
        this.internalFrame = internalFrame;
    }

    public void setDwListener(DataPointListener listener) {
        this.dwListener = listener;
    }

    /**
     * A listener that is already registered is not added again, so it gets each reset only once.
     */
    public void addSliderResetEventListener(SliderResetEventListener listener) {
        if (!sliderResetListeners.contains(listener)) {
            sliderResetListeners.add(listener);
        }
    }

    /**
     * Tells the zoom sliders the current zoom and start position.
     */
    public void updateSliderValues() {
        SliderResetEventArgs args = new SliderResetEventArgs(0, 0, true, zoom, beginPos);
        // Loops over a copy of the list, so listeners can register others during the call.
        for (SliderResetEventListener l : new ArrayList<SliderResetEventListener>(sliderResetListeners)) {
            l.sliderReset(this, args);
        }
    }

    public ChartDataManager2 getGDManager() {
        return GDMgr;
    }

    /**
     * Builds a new statistics object over the data manager on each call. Nothing is cached.
     */
    public TradeStatistics getSPRManager() {
        return new TradeStatistics(GDMgr);
    }

    /**
     * Builds the model when reDrawAll or a layout change has dropped it. Code that runs between
     * paints still gets pixel factors for the current range.
     */
    public ChartModel2 getDataModel() {
        ChartModel2 model = dataModel;
        while (model == null) {
            buildModel();
            model = dataModel;
        }
        return model;
    }

    public void setDataModel(ChartModel2 model) {
        this.dataModel = model;
    }

    // ------------------------------------------------------------------ simple options

    public boolean isEmbedded() {
        // False while there is no frame.
        return graphFrame != null && graphFrame.isEmbedded();
    }

    public boolean isExternalMode() { return externalMode; }
    public void setExternalMode(boolean b) { externalMode = b; }
    public boolean isExternalDPMode() { return externalDPMode; }
    public void setExternalDPMode(boolean b) { externalDPMode = b; }
    public void setExternalLabel(boolean b) { externalLabel = b; }
    public boolean isTableModeSupported() { return tableModeSupported; }
    public void setTableModeSupported(boolean b) { tableModeSupported = b; }
    public boolean isTickChartSupported() { return tickChartSupported; }
    public void setTickChartSupported(boolean b) { tickChartSupported = b; }
    public boolean isIntradayChartSupported() { return intradayChartSupported; }
    public void setZoomEnabled(boolean b) { zoomEnabled = b; }
    public void setDoubleClickEnabled(boolean b) { doubleClickEnabled = b; }
    public boolean isBaseSymbolWatermarkEnabled() { return baseSymbolWatermarkEnabled; }
    public void setBaseSymbolWatermarkEnabled(boolean b) { baseSymbolWatermarkEnabled = b; repaint(); }
    public boolean isGraphInitHistoryMode() { return graphInitHistoryMode; }
    public void setGraphInitHistoryMode(boolean b) { graphInitHistoryMode = b; }
    public boolean isSendToProChartMode() { return sendToProChartMode; }
    public void setSendToProChartMode(boolean b) { sendToProChartMode = b; }
    public void setToolTipEnabled(boolean b) { toolTipEnabled = b; }
    public void setDeleteOK(boolean b) { deleteOK = b; }
    public boolean isIndexed() { return indexed; }
    public void setIndexed(boolean b) { indexed = b; reDrawAll(); }
    public boolean isShownCurrentPriceLine() { return showCurrentPriceLine; }
    public void setShowCurrentPriceLine(boolean b) { showCurrentPriceLine = b; reDrawAll(); }
    public boolean isShowPrevClosedPriceLine() { return showPrevClosedPriceLine; }
    public void setShowPrevClosedPriceLine(boolean b) { showPrevClosedPriceLine = b; reDrawAll(); }
    public boolean isShownMinMaxLine() { return showMinMaxLine; }
    public void setShowMinMaxLine(boolean b) { showMinMaxLine = b; reDrawAll(); }
    public boolean isShowBidAskLine() { return showBidAskLine; }
    public void setShowBidAskLine(boolean b) { showBidAskLine = b; reDrawAll(); }
    public boolean isShownVWAP() { return showVWAP; }
    /**
     * Flips the VWAP line on or off. It takes no argument.
     */
    public void setShowVWAP() { showVWAP = !showVWAP; reDrawAll(); }
    public boolean isShowSplits() { return showSplits; }
    public void setShowSplits(boolean b) { showSplits = b; reDrawAll(); }
    public boolean isShowAnnouncements() { return showAnnouncements; }
    public void setShowAnnouncements(boolean b) { showAnnouncements = b; reDrawAll(); }
    public boolean isShowResistanceLine() { return showResistanceLine; }
    /**
     * Flips the resistance and support tags that paintPriceLines draws from the last bars shown.
     */
    public void toggleShowResistanceLines() { showResistanceLine = !showResistanceLine; reDrawAll(); }
    public byte getVolumeByPriceType() { return volumeByPriceType; }
    public void setVolumeByPriceType(byte b) { volumeByPriceType = b; reDrawAll(); }
    public CrosshairMode getCrosshairMode() { return crosshairMode; }
    public void setCrosshairMode(CrosshairMode m) { crosshairMode = m; repaint(); }
    public GridType getGridType() { return gridType; }
    public void setGridType(GridType t) { gridType = t; repaint(); }
    public LegendType getLegendType() { return legendType; }
    public void setLegendType(LegendType t) { legendType = t; repaint(); }
    public ZoomMode getZoomingMode() { return zoomingMode; }
    public boolean isZoomInEnabled() { return zoomInEnabled; }
    /**
     * Turning a zoom mode on makes it the one zoomingMode holds. Turning it off clears zoomingMode
     * only when that mode was active. Unlike toggleZoomingMode, these setters change only their
     * own flag.
     */
    public void setZoomInEnabled(boolean b) { zoomInEnabled = b; if (b) zoomingMode = ZoomMode.ZoomIn; else if (zoomingMode == ZoomMode.ZoomIn) zoomingMode = ZoomMode.None; }
    public boolean isZoomOutEnabled() { return zoomOutEnabled; }
    public void setZoomOutEnabled(boolean b) { zoomOutEnabled = b; if (b) zoomingMode = ZoomMode.ZoomOut; else if (zoomingMode == ZoomMode.ZoomOut) zoomingMode = ZoomMode.None; }
    public boolean isBoxZoomEnabled() { return boxZoomEnabled; }
    public void setBoxZoomEnabled(boolean b) { boxZoomEnabled = b; if (b) zoomingMode = ZoomMode.BoxZoom; else if (zoomingMode == ZoomMode.BoxZoom) zoomingMode = ZoomMode.None; }
    public boolean isZoomDragEnabled() { return dragZoomEnabled; }
    public void setDragZoomEnabled(boolean b) { dragZoomEnabled = b; if (b) zoomingMode = ZoomMode.DragZoom; else if (zoomingMode == ZoomMode.DragZoom) zoomingMode = ZoomMode.None; }
    public boolean isHandDragging() { return handDragging; }
    /**
     * The hand cursor shows while hand dragging is on, and the default cursor otherwise.
     */
    public void setHandDragging(boolean b) { handDragging = b; setCursor(b ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getDefaultCursor()); }
    public boolean isSnapToPrice() { return snapToPrice; }
    public void setSnapToPrice(boolean b) { snapToPrice = b; }
    public byte getSnapToPricePriority() { return snapToPricePriority; }
    public void setSnapToPricePriority(byte b) { snapToPricePriority = b; }
    public boolean isSnapBallEnabled() { return snapBallEnabled; }
    public void setSnapBallEnabled(boolean b) { snapBallEnabled = b; repaint(); }
    public boolean isErasorMode() { return erasorMode; }
    /**
     * Eraser mode changes the cursor. While it is on, a left press removes the object under it, as
     * handled in notifyMousePressed.
     */
    public void setErasorMode(boolean b) { erasorMode = b; setCursor(b ? Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR) : Cursor.getDefaultCursor()); }
    public boolean isFibCalMode() { return fibCalMode; }
    public void setFibCalMode(boolean b) { fibCalMode = b; }
    public boolean isRectangularSelection() { return rectangularSelection; }
    /**
     * Turning rectangular selection on makes the next drag draw a selection box. Turning it off
     * ends that box tool only if it is still the active tool.
     */
    public void setRectangularSelection(boolean b) { rectangularSelection = b; if (b) objectTobeDrawn = LineStudyID.RECT_SELECTION; else if (objectTobeDrawn == LineStudyID.RECT_SELECTION) objectTobeDrawn = LineStudyID.NONE; }
    public void setDrawToolSelected(boolean b) { drawToolSelected = b; }
    public void setChartBuySellButtonEnabled(BuySellState state) { chartBuySellButtonEnabled = state; repaint(); }
    public LineStudyID getObjectTobeDrawn() { return objectTobeDrawn; }
    public int getSymbolTobeDrawn() { return symbolTobeDrawn; }
    public void setSymbolTobeDrawn(int s) { symbolTobeDrawn = s; }
    public int getSourceHiLighted() { return sourceHiLighted; }
    public void setSourceHiLighted(int i) { sourceHiLighted = i; repaint(); }
    public void setVerticalX(int x) { verticalX = x; repaint(); }
    public void setBaseSymbolNumberFormat(String format) { baseSymbolNumberFormat = format; }
    /**
     * Returns a new formatter built from the current number pattern on each call.
     */
    public DfnDecimalFormat getyAxisDefFormatter() { return new DfnDecimalFormat(baseSymbolNumberFormat); }
    public DateField getCustomDateField() { return customDateField; }
    public void setCustomDateField(DateField f) { customDateField = f; }
    public long getCustomTimeRange() { return customTimeRange; }
    public void setCustomTimeRange(long r) { customTimeRange = r; }
    /**
     * Widens the int to the long field, so both overloads store the same value.
     */
    public void setCustomTimeRange(int r) { customTimeRange = r; }
    public ChartStyle getDefaultStyle(GraphMode m) { return defaultStyles.get(m); }
    public void setDefaultStyle(ChartStyle s, GraphMode m) { defaultStyles.put(m, s); }
    public int getWidthYaxis_2() { return yAxisWidth; }

    public Font getAxisFont() { return axisFont; }
    public void setAxisFont(Font f) { axisFont = f; repaint(); }
    public Font getTitleFont() { return titleFont; }
    public void setTitleFont(Font f) { titleFont = f; repaint(); }
    public void setLegendFont(Font f) { legendFont = f; repaint(); }
    public void setAxisColor(Color c) { axisColor = c; }
    public void setFontColor(Color c) { fontColor = c; }
    public void setGridColor(Color c) { gridColor = c; }
    public void setAxisInnerBgColor(Color c) { axisInnerBgColor = c; }
    /**
     * The outer background is also the component's own background, so areas outside the panels
     * match it.
     */
    public void setAxisOuterBgColor(Color c) { axisOuterBgColor = c; setBackground(c); }
    public void setTitleBgColor(Color c) { titleBgColor = c; }
    public void setTitleFGColor(Color c) { titleFGColor = c; }
    public void setCrossHairColor(Color c) { crossHairColor = c; }
    public void setDragZoomColor(Color c) { dragZoomColor = c; }
    public void setYearSeperatorColor(Color c) { yearSeperatorColor = c; }
    public void setSelectedColor(Color c) { LineStudy.setSelectedColor(c); }

    /**
     * Both colours must be non-null for the gradient to be used. applyDefaultTheme clears them.
     */
    public void setTopBottomBackgroundColors(Color top, Color bottom) {
        topBgColor = top;
        bottomBgColor = bottom;
        repaint();
    }

    public void setTooltipColors(Color border, Color background, Color foreground, Font font) {
        tooltip.upDateThemeColors(border, background, foreground, font);
    }

    /**
     * Restores the theme's colours.
     */
    public void applyDefaultTheme() {
        // Uses the same theme keys and fallbacks as the field defaults, and drops any gradient.
        axisColor = themeColor("CHART_AXIS_COLOR", Color.GRAY);
        fontColor = themeColor("CHART_FONT_COLOR", Color.DARK_GRAY);
        gridColor = themeColor("CHART_GRID_COLOR", new Color(225, 225, 225));
        axisInnerBgColor = themeColor("CHART_BG_INNER_COLOR", Color.WHITE);
        axisOuterBgColor = themeColor("CHART_BG_OUTER_COLOR", new Color(245, 245, 245));
        titleBgColor = themeColor("CHART_TITLE_BG_COLOR", new Color(235, 235, 235));
        titleFGColor = themeColor("CHART_TITLE_FG_COLOR", Color.BLACK);
        crossHairColor = themeColor("CHART_CROSSHAIR_COLOR", Color.GRAY);
        topBgColor = null;
        bottomBgColor = null;
        setBackground(axisOuterBgColor);
        tooltip.upDateThemeColors();
        repaint();
    }

    /**
     * Right margins, in bars, for intraday and history charts.
     */
    public void setRMargins(int intradayMargin, int historyMargin) {
        // Negative margins are stored as 0.
        rightMarginIntraday = Math.max(0, intradayMargin);
        rightMarginHistory = Math.max(0, historyMargin);
        reDrawAll();
    }

    /**
     * History charts use the history margin. Intraday and tick charts share the intraday one.
     */
    private int getRightMargin() {
        return mode == GraphMode.HISTORY ? rightMarginHistory : rightMarginIntraday;
    }

    /**
     * Clicking the active mode turns it off, and any other mode replaces it. All four flags are
     * then set from zoomingMode, so at most one of them is true. For example, with BoxZoom active,
     * toggleZoomingMode(BoxZoom) gives None with every flag false.
     */
    public void toggleZoomingMode(ZoomMode zoomMode) {
        zoomingMode = (zoomingMode == zoomMode) ? ZoomMode.None : zoomMode;
        zoomInEnabled = zoomingMode == ZoomMode.ZoomIn;
        zoomOutEnabled = zoomingMode == ZoomMode.ZoomOut;
        boxZoomEnabled = zoomingMode == ZoomMode.BoxZoom;
        dragZoomEnabled = zoomingMode == ZoomMode.DragZoom;
    }

    /**
     * These four handlers only change the cursor. The zoom itself happens on mouse release,
     * according to zoomingMode.
     */
    public void boxZoomEnabledClick() {
        setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    public void dragZoomEnabledClicked() {
        setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
    }

    public void zoomInEnabledClick() {
        setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    public void zoomOutEnabled() {
        setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    /**
     * A null id means no tool. Any half-built preview is dropped and the second-stage flag is
     * cleared. clickedPoints is cleared by the callers (finishDrawing, right click, Escape) before
     * they come here.
     */
    public void setObjectTobeDrawn(LineStudyID id) {
        objectTobeDrawn = id == null ? LineStudyID.NONE : id;
        drawingObject = null;
        drawingSecondStage = false;
        setCursor(objectTobeDrawn == LineStudyID.NONE ? Cursor.getDefaultCursor() : Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    // ------------------------------------------------------------------ mode, period, interval

    public GraphMode getMode() {
        return mode;
    }

    public String getModeCode() {
        return mode.name();
    }

    public String getPeriodCode() {
        return period.name();
    }

    /**
     * Text form of the interval, as ChartUtils3 writes it.
     */
    public String getIntervalCode() {
        return ChartUtils3.getIntervalString(interval);
    }

    /**
     * Intraday and tick charts count as current. History does not.
     */
    public boolean isCurrentMode() {
        return mode == GraphMode.INTRADAY || mode == GraphMode.TICK;
    }

    /**
     * True for intraday charts whose interval is at least the 15 minute one over a period of one
     * month to two years. In that case bindSourcesToMode reads the 15 minute store instead of the
     * normal data register.
     */
    public boolean isOHLC15MinChart() {
        return mode == GraphMode.INTRADAY && interval >= IntradayInterval.EVERY15MINUTES.Value() && isOHLC15MinPeriod(period);
    }

    /**
     * Switches between intraday, history and tick data: the base and compare symbols are bound to
     * the new mode's data, the period and interval are set to the mode's defaults and the chart is
     * rebuilt.
     */
    public void setMode(GraphMode newMode) {
        // A null mode or the current mode does nothing. Tick mode is refused when tick charts are
        // not supported.
        if (newMode == null || newMode == mode) {
            return;
        }
        if (newMode == GraphMode.TICK && !tickChartSupported) {
            return;
        }
        mode = newMode;
        // Keeps the period valid for the new mode. Intraday accepts the day-to-week periods and
        // the one-month to two-year periods of the 15 minute store, and falls back to one day
        // otherwise. Tick always shows one day. History replaces a day-to-week period with one
        // year.
        switch (mode) {
            case INTRADAY:
                if (!isIntradayPeriod(period) && !isOHLC15MinPeriod(period)) period = Period.ONE_DAY;
                break;
            case TICK:
                period = Period.ONE_DAY;
                break;
            default:
                if (isIntradayPeriod(period)) period = Period.ONE_YEAR;
        }
        // The mode's default style is applied to the base only when one has been recorded for that
        // mode.
        ChartStyle style = defaultStyles.get(mode);
        if (style != null && getBaseCP() != null) {
            getBaseCP().setChartStyle(style);
        }
        // The order matters: the interval decides whether bindSourcesToMode uses the 15 minute
        // store, and the graph store must be rebuilt from the new data before setPeriodBeginIndex
        // searches its times.
        selectBestInterval();
        bindSourcesToMode();
        GDMgr.resetGraphStore(this);
        setPeriodBeginIndex(period, true);
        reDrawAll();
    }

    private static boolean isOHLC15MinPeriod(Period p) {
        return p == Period.ONE_MONTH || p == Period.THREE_MONTHS || p == Period.SIX_MONTHS
                || p == Period.ONE_YEAR || p == Period.TWO_YEARS;
    }

    private static boolean isIntradayPeriod(Period p) {
        return p == Period.ONE_DAY || p == Period.TWO_DAYS || p == Period.ONE_WEEK;
    }

    /**
     * Requests the current mode's data for every base and compare symbol and points the series
     * at it.
     */
    private void bindSourcesToMode() {
        // External modes and static frames keep whatever data they were given. Nothing is
        // requested.
        if (externalMode || externalDPMode || (graphFrame != null && graphFrame.isStaticMode())) {
            return;
        }
        for (ChartSeries cs : new ArrayList<ChartSeries>(GDMgr.getSources())) {
            // Indicators draw from their parent's data, and a series without a company has no key
            // to request, so both are skipped.
            if (cs.isIndicator() || cs.getCompany() == null) continue;
            String key = cs.getCompany().getKey();
            DynamicArray data;
            // Requests the data for this key, then reads its register. The request mode tells
            // apart a chart embedded elsewhere from a chart window.
            if (isOHLC15MinChart()) {
                OHLCStore.getInstance().addIntraday15MinRequest(key, false, false);
                data = OHLCStore.getInstance().getIntraday15MinRegister(key);
            } else {
                OHLCStore.getInstance().addDataRequest(key, mode.getValue(), false, GDMgr.getAdjustMethod(),
                        isEmbedded() ? DataConstants.RequestMode.EMBED : DataConstants.RequestMode.CHART);
                data = OHLCStore.getInstance().getDataRegister(key, mode.getValue(), GDMgr.getAdjustMethod());
            }
            // When the register is not there yet, the series keeps its old data list.
            if (data != null) {
                cs.setDataSource(data.getList());
            }
        }
    }

    public Period getPeriod() {
        return period;
    }

    /**
     * Sets the period. A day-to-week period on a history chart switches it to intraday; a longer
     * period on an intraday chart moves it to 15 minute bars. Returns true when the data was
     * loaded again for that.
     */
    public boolean setPeriod(Period newPeriod) {
        // A null period changes nothing and returns false.
        if (newPeriod == null) {
            return false;
        }
        // A day-to-week period on a history chart switches to intraday. setMode keeps this period,
        // because it is valid for intraday, and does the reload. For example, HISTORY with
        // ONE_WEEK becomes INTRADAY, ONE_WEEK, 15 minute bars, and the method returns true.
        if (mode == GraphMode.HISTORY && isIntradayPeriod(newPeriod)) {
            period = newPeriod;
            setMode(GraphMode.INTRADAY);
            return true;
        }
        // Data is only requested again when the chart moves into or out of the 15 minute store.
        // Otherwise only the interval changes, false is returned, and the visible range here is
        // left as it was.
        boolean was15Min = isOHLC15MinChart();
        period = newPeriod;
        selectBestInterval();
        if (isOHLC15MinChart() != was15Min) {
            bindSourcesToMode();
            GDMgr.resetGraphStore(this);
            setPeriodBeginIndex(period, true);
            reDrawAll();
            return true;
        }
        return false;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long seconds) {
        // Intervals below one second are stored as 1, so barMillis never works with zero.
        interval = Math.max(1, seconds);
    }

    public void setInterval(int seconds) {
        setInterval((long) seconds);
    }

    /**
     * Picks the interval that suits the period: minutes for a day, longer bars for longer
     * periods.
     */
    public void selectBestInterval() {
        // Tick charts use an interval of 1 whatever the period.
        if (mode == GraphMode.TICK) {
            interval = 1;
            return;
        }
        if (mode == GraphMode.INTRADAY) {
            switch (period) {
                case TWO_DAYS:
                    interval = IntradayInterval.EVERY5MINUTES.Value();
                    break;
                case ONE_WEEK:
                    interval = IntradayInterval.EVERY15MINUTES.Value();
                    break;
                case ONE_MONTH:
                    interval = IntradayInterval.EVERY30MINUTES.Value();
                    break;
                case THREE_MONTHS:
                case SIX_MONTHS:
                case ONE_YEAR:
                case TWO_YEARS:
                    interval = IntradayInterval.EVERY60MINUTES.Value();
                    break;
                default:
                    interval = IntradayInterval.EVERYMINUTE.Value();
            }
            return;
        }
        // History charts use weekly bars for two to five years, monthly bars for ten years and all
        // history, and daily bars for anything else.
        switch (period) {
            case TWO_YEARS:
            case THREE_YEARS:
            case FIVE_YEARS:
                interval = HistoryInterval.WEEKLY.Value();
                break;
            case TEN_YEARS:
            case ALL_HISTORY:
                interval = HistoryInterval.MONTHLY.Value();
                break;
            default:
                interval = HistoryInterval.DAILY.Value();
        }
    }

    public int getPeriodBeginIndex() {
        return periodBeginIndex;
    }

    /**
     * The first time the period shows, counted back from the last bar.
     */
    public long getPeriodBeginMillisec(Period p) {
        // Returns 0 for an empty store, or for a period with no start. setPeriodBeginIndex reads 0
        // as "from the first row".
        int size = GDMgr.getGraphStoreSize();
        if (size == 0) {
            return 0;
        }
        long last = GDMgr.getTimeMillisec(size - 1);
        // The calendar runs in UTC, like startOfDay and the axis labels, so day and month steps
        // fall on UTC boundaries.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(last);
        switch (p) {
            case ONE_DAY:
            // Walks back from the last bar counting the distinct UTC days that have bars, so days
            // without bars are skipped. For TWO_DAYS with bars on days D3, D3, D2 and D1: D2 is
            // day 2, and on reaching D1 the method returns the start of D2. If the data covers
            // fewer days, the start of the earliest day seen is returned.
            case TWO_DAYS: {
                int days = p == Period.ONE_DAY ? 1 : 2;
                long dayStart = startOfDay(last);
                int found = 1;
                for (int i = size - 1; i >= 0 && found <= days; i--) {
                    long d = startOfDay(GDMgr.getTimeMillisec(i));
                    if (d != dayStart) {
                        if (found == days) return dayStart;
                        dayStart = d;
                        found++;
                    }
                }
                return dayStart;
            }
            // The fixed periods count back from the time of the last bar, not from the clock.
            case ONE_WEEK: cal.add(Calendar.DAY_OF_MONTH, -7); break;
            case ONE_MONTH: cal.add(Calendar.MONTH, -1); break;
            case THREE_MONTHS: cal.add(Calendar.MONTH, -3); break;
            case SIX_MONTHS: cal.add(Calendar.MONTH, -6); break;
            // Year to date starts at midnight on the first day of the last bar's UTC year.
            case YTD: cal.set(Calendar.DAY_OF_YEAR, 1); cal.set(Calendar.HOUR_OF_DAY, 0); cal.set(Calendar.MINUTE, 0); break;
            case ONE_YEAR: cal.add(Calendar.YEAR, -1); break;
            case EIGHTEEN_MONTHS: cal.add(Calendar.MONTH, -18); break;
            case TWO_YEARS: cal.add(Calendar.YEAR, -2); break;
            case THREE_YEARS: cal.add(Calendar.YEAR, -3); break;
            case FIVE_YEARS: cal.add(Calendar.YEAR, -5); break;
            case TEN_YEARS: cal.add(Calendar.YEAR, -10); break;
            case CUSTOM:
                if (customDateField != null && customTimeRange > 0) {
                    // customDateField.Value() is used directly as the Calendar field to subtract
                    // from. TICKS counts back in milliseconds. The range is cast to int before it
                    // is negated.
                    cal.add(customDateField == DateField.TICKS ? Calendar.MILLISECOND : customDateField.Value(), (int) -customTimeRange);
                    break;
                }
                // A CUSTOM period without a field or a positive range shows the whole store.
                return 0;
            default:
                return 0;
        }
        return cal.getTimeInMillis();
    }

    private static long startOfDay(long time) {
        // floorMod also rounds times before 1970 down to their own midnight: -1 ms gives
        // -86400000, where the % operator would give 0.
        return time - Math.floorMod(time, 86400000L);
    }

    /**
     * Convenience overload that always notifies the sliders.
     */
    public void setPeriodBeginIndex(Period p, boolean resetZoom) {
        setPeriodBeginIndex(p, resetZoom, true);
    }

    /**
     * Moves the start of the shown data to the period's first bar; with resetZoom the whole
     * period shows.
     */
    public void setPeriodBeginIndex(Period p, boolean resetZoom, boolean notifySlider) {
        // Finds the first row at or after the period start by a linear scan. If no row is late
        // enough, the index becomes size and is then clamped to the last row. For example, with
        // 100 rows and a start after the last bar, periodBeginIndex is 99.
        long begin = getPeriodBeginMillisec(p);
        int size = GDMgr.getGraphStoreSize();
        int index = 0;
        if (begin > 0) {
            index = size;
            for (int i = 0; i < size; i++) {
                if (GDMgr.getTimeMillisec(i) >= begin) {
                    index = i;
                    break;
                }
            }
        }
        periodBeginIndex = Math.max(0, Math.min(index, Math.max(0, size - 1)));
        // With resetZoom the whole period shows from its first bar. Without it, the current zoom
        // percentages are applied to the new period.
        if (resetZoom) {
            zoom = 100;
            beginPos = 0;
        }
        updateVisibleRange();
        if (notifySlider) {
            // Queued with invokeLater, so it runs on the event dispatch thread after the current
            // work.
            SwingUtilities.invokeLater(new StockGraphClosure2(this));
        }
    }

    /**
     * Returns the time unchanged in every mode.
     */
    public long getModeAdjustedTime(long time) {
        return time;
    }

    // ------------------------------------------------------------------ zoom and range

    public double getZoom() {
        return zoom;
    }

    public int getBeginIndex() {
        return beginIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    /**
     * Never less than 1, so the percentage divisions in the zoom code never divide by zero.
     */
    private int getTotalBars() {
        return Math.max(1, GDMgr.getGraphStoreSize() - periodBeginIndex);
    }

    /**
     * For example, with 200 bars, zoom 25 and beginPos 10: 50 bars show, and the start is
     * periodBeginIndex + 20. The start is then clamped so the window ends on the last row. A
     * period with fewer than five bars shows them all. endIndex is never below beginIndex.
     */
    private void updateVisibleRange() {
        int total = getTotalBars();
        int visible = (int) Math.max(Math.min(total, MIN_ZOOM_BARS), Math.round(total * zoom / 100.0));
        int start = periodBeginIndex + (int) Math.round(total * beginPos / 100.0);
        start = Math.max(periodBeginIndex, Math.min(start, periodBeginIndex + total - visible));
        beginIndex = start;
        endIndex = Math.max(start, start + visible - 1);
    }

    /**
     * Shows the part of the period the zoom slider selected: zoom is the shown share and pos the
     * start, both in percent.
     */
    public void repaintZoomedGraph(double newZoom, double pos) {
        // The zoom is clamped to 0.01 to 100 and the position to 0 through 100 - zoom, so the
        // window never runs past the end of the period.
        zoom = Math.max(0.01, Math.min(100, newZoom));
        beginPos = Math.max(0, Math.min(100 - zoom, pos));
        updateVisibleRange();
        reDrawAll();
    }

    /**
     * Unlike repaintZoomedGraph, this tells the sliders but does not redraw. Callers that need a
     * repaint call reDrawAll themselves.
     */
    public void setZoomAndPos(double newZoom, double pos) {
        zoom = Math.max(0.01, Math.min(100, newZoom));
        beginPos = Math.max(0, Math.min(100 - zoom, pos));
        updateVisibleRange();
        updateSliderValues();
    }

    public void setZoomAndPos(float newZoom, float pos) {
        setZoomAndPos((double) newZoom, (double) pos);
    }

    public void setZoomAndPos(int newZoom, int pos) {
        setZoomAndPos((double) newZoom, (double) pos);
    }

    /**
     * Swapped bounds are ordered, the start is kept inside the period, and the end is pushed out
     * to show at least five bars. For example, with 200 bars, from 40 and to 41, to becomes 44, so
     * the zoom is 2.5 percent and the position is (40 - periodBeginIndex) / 2 percent.
     */
    private void zoomToIndexes(int from, int to) {
        int total = getTotalBars();
        from = Math.max(periodBeginIndex, Math.min(from, to));
        to = Math.max(from + (int) MIN_ZOOM_BARS - 1, to);
        double newZoom = (to - from + 1) * 100.0 / total;
        double newPos = (from - periodBeginIndex) * 100.0 / total;
        setZoomAndPos(Math.min(100, newZoom), newPos);
        reDrawAll();
    }

    /**
     * A factor below 1 zooms in and a factor above 1 zooms out, centred on centerIndex. For
     * example, with 100 bars shown and factor 0.5, 50 bars are shown starting at centerIndex - 25.
     */
    private void zoomBy(double factor, int centerIndex) {
        int visible = endIndex - beginIndex + 1;
        int newVisible = (int) Math.max(MIN_ZOOM_BARS, Math.round(visible * factor));
        int from = centerIndex - newVisible / 2;
        zoomToIndexes(from, from + newVisible - 1);
    }

    /**
     * After this, the next model build fits every panel to its data again. This method does not
     * redraw.
     */
    public void resetVerticalZoom() {
        for (ChartPanel p : panels) {
            customRanges.remove(p);
        }
    }

    /**
     * Fixed min and max per panel, set by a y-axis drag or a box zoom. They take the place of the
     * range fitted to the data in buildModel.
     */
    private final HashMap<ChartPanel, double[]> customRanges = new HashMap<ChartPanel, double[]>();

    // ------------------------------------------------------------------ panels

    public ArrayList<ChartPanel> getWindowPanels() {
        return panels;
    }

    /**
     * Compares by identity, not by equals, so only the same panel object matches.
     */
    public int getIndexOfTheRect(ArrayList<ChartPanel> list, ChartPanel rect) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == rect) return i;
        }
        return -1;
    }

    public int getSubWindowNo(ChartPanel panel) {
        return getIndexOfTheRect(panels, panel);
    }

    /**
     * Looks the panel up in the given graph's panel list, not in this one's.
     */
    public int getPnlIDForCp(ChartSeries cs, StockGraph graph) {
        return graph.getIndexOfTheRect(graph.panels, cs.getRect());
    }

    /**
     * Removes an indicator panel with all the series drawn in it.
     */
    public void deleteISPPanel(int index) {
        // Index 0 is the main price panel and is never removed here.
        if (index <= 0 || index >= panels.size()) {
            return;
        }
        removePanelAt(index, true);
    }

    @Override
    protected void removePanelAt(int index, boolean refresh) {
        // Removes the panel's series and drawings before the panel, so no series or object is left
        // pointing at a removed panel.
        ChartPanel panel = panels.get(index);
        for (ChartSeries cs : new ArrayList<ChartSeries>(GDMgr.getSources())) {
            if (cs.getRect() == panel) {
                removeSeries(cs);
            }
        }
        for (LineStudy ls : new ArrayList<LineStudy>(GDMgr.getObjectArray())) {
            if (ls.getRect() == panel) GDMgr.removeAbstractObject(ls);
        }
        super.removePanelAt(index, refresh);
        reDrawAll();
    }

    /**
     * The panel is appended below the existing ones with the study's name as its title.
     */
    private ChartPanel createIndicatorPanel(String title) {
        ChartPanel panel = new ChartPanel();
        panel.setTitle(title);
        addNewPanel(false, panel);
        return panel;
    }

    /**
     * Semi-log is allowed only on panels with no indicator and only when there is data. A panel
     * that loses the option also has semi-log switched off.
     */
    public void refreshSemiLogStatus() {
        for (ChartPanel p : panels) {
            boolean positive = true;
            for (ChartSeries cs : GDMgr.getSources()) {
                if (cs.getRect() == p && cs.isIndicator()) {
                    positive = false;
                }
            }
            p.setSemiLogEnabled(positive && GDMgr.getGraphStoreSize() > 0);
            if (!p.isSemiLogEnabled()) p.setSemiLog(false);
        }
    }

    /**
     * Applies the panels' semi-log choices made in the scale dialog.
     */
    public void setSemiLogScales(Hashtable values) {
        // Keys that are not panels are ignored. A panel turns semi-log on only when it allows it
        // and its value is Boolean.TRUE.
        for (Object key : values.keySet()) {
            if (key instanceof ChartPanel) {
                ChartPanel p = (ChartPanel) key;
                p.setSemiLog(p.isSemiLogEnabled() && Boolean.TRUE.equals(values.get(key)));
            }
        }
        reDrawAll();
    }

    // ------------------------------------------------------------------ sources

    public ChartSeries getBaseCP() {
        return GDMgr.getBaseCP();
    }

    public String getSymbol() {
        ChartSeries base = getBaseCP();
        return base == null || base.getCompany() == null ? null : base.getCompany().getKey();
    }

    /**
     * A null data array gives an empty list, so the series can be built before data arrives.
     */
    private ArrayList dataList(DynamicArray data) {
        return data == null ? new ArrayList() : data.getList();
    }

    /**
     * Makes the records the base series of the chart, drawn in the main panel.
     */
    public ChartSeries setBaseRecords(DynamicArray data, ChartPanel panel, Company company) {
        // The company must be non-null, because its key is read for the split table. With no panel
        // given, the base goes in the main panel.
        ChartSeries base = new ChartSeries(dataList(data), company, ChartID.ID_BASE,
                themeColor("CHART_BASE_COLOR", new Color(0, 90, 200)), panel != null ? panel : mainRect);
        base.setWarningColor(themeColor("CHART_BASE_DOWN_COLOR", new Color(200, 40, 40)));
        base.setSpTable(OHLCStore.getInstance().getSplitPointTable(company.getKey()));
        ChartStyle style = defaultStyles.get(mode);
        base.setChartStyle(style != null ? style : ChartStyle.AREA);
        // The panel records the base as its series, which targetFor reads when objects are drawn
        // there.
        base.getRect().setCP(base);
        // The switch and the store rebuild happen under the graph lock, so a paint holding the
        // lock never sees the new base with the old store.
        synchronized (GDMgr.getGraphLock()) {
            GDMgr.setBaseSource(base);
            GDMgr.resetGraphStore(this);
        }
        mainRect.setTitle(company.getShortName());
        setPeriodBeginIndex(period, true);
        reDrawAll();
        return base;
    }

    /**
     * Puts a new symbol in place of the base, keeping its style, the compare symbols and the
     * studies, which are calculated again on the new data.
     */
    public ChartSeries changeBaseSymbol(DynamicArray data, ChartPanel panel, Company company) {
        ChartSeries old = getBaseCP();
        if (old == null) {
            return setBaseRecords(data, panel, company);
        }
        // The new series copies the old one's settings. The company, split table and data are set
        // after assignValuesFrom, so they belong to the new symbol whatever that call copied.
        ChartSeries base = new ChartSeries(dataList(data), company, ChartID.ID_BASE, old.getNonCandleColor(), old.getRect());
        base.assignValuesFrom(old);
        base.setCompany(company);
        base.setSpTable(OHLCStore.getInstance().getSplitPointTable(company.getKey()));
        base.setDataSource(dataList(data));
        base.getRect().setCP(base);
        synchronized (GDMgr.getGraphLock()) {
            GDMgr.setBaseSource(base);
            for (ChartSeries cs : GDMgr.getSources()) {
                // Dependent series are pointed at the new base. Indicators also take the new
                // symbol name, so their legends follow the base.
                if (cs.getParentSourceCP() == old) cs.setParentSourceCP(base);
                if (cs.isIndicator() && cs.getCompany() != null) cs.getCompany().Symbol = company.Symbol;
            }
            GDMgr.resetGraphStore(this);
        }
        mainRect.setTitle(company.getShortName());
        setPeriodBeginIndex(period, true);
        reDrawAll();
        return base;
    }

    /**
     * Adds a compare symbol, drawn as a line in the main panel.
     */
    public ChartSeries setComparisonRecords(DynamicArray data, ChartPanel panel, Company company) {
        // Compare symbols take colours in turn. compares counts the ones already present, since
        // the base is one of the available charts. The first compare gets the first colour and the
        // sixth wraps back to it. Without a base the count is -1 and is raised to 0.
        Color[] colors = {new Color(230, 120, 0), new Color(0, 150, 70), new Color(150, 0, 160), new Color(120, 90, 40), new Color(0, 150, 170)};
        int compares = getAvailableCharts().size() - 1;
        ChartSeries cs = new ChartSeries(dataList(data), company, ChartID.ID_COMPARE,
                colors[Math.max(0, compares) % colors.length], panel != null ? panel : mainRect);
        synchronized (GDMgr.getGraphLock()) {
            GDMgr.addSource(cs);
            GDMgr.resetGraphStore(this);
        }
        // Passing false keeps the current zoom while the store grows to cover the new symbol.
        setPeriodBeginIndex(period, false);
        reDrawAll();
        return cs;
    }

    public void removeAllCompareCharts() {
        // Loops over a copy of the sources, because removeSeries changes the list.
        for (ChartSeries cs : new ArrayList<ChartSeries>(GDMgr.getSources())) {
            if (cs.getID() == ChartID.ID_COMPARE) {
                removeSeries(cs);
            }
        }
        GDMgr.resetGraphStore(this);
        reDrawAll();
    }

    /**
     * The base and compare symbols.
     */
    public ArrayList<ChartSeries> getAvailableCharts() {
        ArrayList<ChartSeries> list = new ArrayList<ChartSeries>();
        for (ChartSeries cs : GDMgr.getSources()) {
            if (cs.getID() == ChartID.ID_BASE || cs.getID() == ChartID.ID_COMPARE) {
                list.add(cs);
            }
        }
        return list;
    }

    public ArrayList<ChartSeries> getChartLists() {
        return getAvailableCharts();
    }

    public ArrayList<CustomIndicator> getActiveIndicators() {
        ArrayList<CustomIndicator> list = new ArrayList<CustomIndicator>();
        for (ChartSeries cs : GDMgr.getSources()) {
            if (cs instanceof CustomIndicator) {
                list.add((CustomIndicator) cs);
            }
        }
        return list;
    }

    /**
     * These series are read from the bars' own fields. Every other chart id is built as a compiled
     * study.
     */
    private boolean isNativeIndicator(ChartID id) {
        switch (id) {
            case ID_VOLUME:
            case ID_TURNOVER:
            case ID_NET_VOLUME:
            case ID_NET_TURNOVER:
            case ID_NET_ORDERS:
            case ID_TRADED_VOLUME:
            case ID_TRADED_OUT_VOLUME:
                return true;
            default:
                return false;
        }
    }

    /**
     * Adds a system indicator: volume and money-flow series are read straight from the bars,
     * every other one is the compiled study of the indicator's name.
     */
    public ChartSeries addIndicator(ChartID id) {
        // Needs a base to attach to. A null id gives null.
        if (getBaseCP() == null || id == null) {
            return null;
        }
        if (isNativeIndicator(id)) {
            return addNativeIndicator(id, getBaseCP());
        }
        // An id without a long name or study type cannot be built as a study, and null is
        // returned.
        if (id.LongName() == null || id.getStudyType() == null) {
            return null;
        }
        try {
            return addStudy(id.LongName(), id.getStudyType(), id, null, null, null);
        } catch (ChartLimitException e) {
            e.showMessage();
        } catch (ELException e) {
            DFNLogger.error(StockGraph.class, "adding " + id, e);
        }
        return null;
    }

    /**
     * If a series with this id already hangs off the same source, it is returned and no second one
     * is made.
     */
    private ChartSeries addNativeIndicator(ChartID id, ChartSeries source) {
        for (ChartSeries cs : GDMgr.getSources()) {
            if (cs.getID() == id && cs.getParentSourceCP() == source) {
                return cs;
            }
        }
        String name = ChartUtils3.getIndicatorName(id);
        ChartPanel panel = createIndicatorPanel(name);
        Company company = new Company(source.getCompany().getKey(), name, ChartUtils3.getIndicatorShortName(id), "");
        // The series shares the source's data list and is drawn as bars from the bottom. Turnover
        // series use the CLOSE field and the others use VOLUME.
        ChartSeries cs = new ChartSeries(source.getDataSource(), company, id, ChartUtils3.getDefaultIndicatorColor(id), panel);
        cs.setWarningColor(themeColor("CHART_BASE_DOWN_COLOR", new Color(200, 40, 40)));
        cs.setChartStyle(ChartStyle.BarFromBottom);
        cs.setOHLCPriority(id == ChartID.ID_TURNOVER || id == ChartID.ID_NET_TURNOVER ? OHLCPriority.CLOSE : OHLCPriority.VOLUME);
        cs.setParentSourceCP(source);
        // Registering the series as a dependant of its source lets removeSeries delete it together
        // with the source.
        source.addToDependantCPArr(cs.getUniqueID(), cs);
        panel.setCP(cs);
        synchronized (GDMgr.getGraphLock()) {
            GDMgr.addSource(cs);
            GDMgr.calculateStudies(this, true);
        }
        reDrawAll();
        return cs;
    }

    public ChartSeries getVolumeCP(String symbol) {
        return findNative(ChartID.ID_VOLUME);
    }

    public ChartSeries getTurnoverCP() {
        return findNative(ChartID.ID_TURNOVER);
    }

    /**
     * Returns the first series with the id in source order, whatever its parent.
     */
    private ChartSeries findNative(ChartID id) {
        for (ChartSeries cs : GDMgr.getSources()) {
            if (cs.getID() == id) return cs;
        }
        return null;
    }

    /**
     * Showing adds the series only when none exists and there is a base. Hiding deletes the first
     * one found, together with its panel when that panel becomes empty.
     */
    private void showNative(ChartID id, boolean show) {
        ChartSeries cs = findNative(id);
        if (show && cs == null && getBaseCP() != null) {
            addNativeIndicator(id, getBaseCP());
        } else if (!show && cs != null) {
            deleteGivenCP(cs);
        }
    }

    public boolean isShowVolume() { return findNative(ChartID.ID_VOLUME) != null; }
    public void setShowVolume(boolean b) { showNative(ChartID.ID_VOLUME, b); }
    public boolean isShowTurnOver() { return findNative(ChartID.ID_TURNOVER) != null; }
    public void setShowBarTurnover(boolean b) { showNative(ChartID.ID_TURNOVER, b); }
    public boolean isShowNetVolume() { return findNative(ChartID.ID_NET_VOLUME) != null; }
    public void setShowNetVolume(boolean b) { showNative(ChartID.ID_NET_VOLUME, b); }
    public boolean isShowNetTurnover() { return findNative(ChartID.ID_NET_TURNOVER) != null; }
    public void setShowNetTurnover(boolean b) { showNative(ChartID.ID_NET_TURNOVER, b); }
    public boolean isShowTradedVolume() { return findNative(ChartID.ID_TRADED_VOLUME) != null; }
    public void setShowTradedVolume(boolean b) { showNative(ChartID.ID_TRADED_VOLUME, b); }

    /**
     * Adds a study of the analysis-technique catalogue by name.
     */
    public CustomIndicator addNewEasyStudy(String name, ClassTemplateType type) throws ELException, ChartLimitException {
        return addStudy(name, type, ChartID.ID_CUSTOM_INDICATOR, null, null, null);
    }

    /**
     * Adds a study saved in a layout or template, with its inputs, plot looks and filled areas.
     */
    public ChartSeries loadNewEasyStudyFromTemplate(String name, ArrayList<ELParam> params, SinglePlotProperty[] cosmetics,
                                                    ArrayList<AreaPair> areaPairs, ClassTemplateType type) throws ELException, ChartLimitException {
        return addStudy(name, type, ChartID.ID_CUSTOM_INDICATOR, params, cosmetics, areaPairs);
    }

    /**
     * Saved inputs are passed to the loader when there are any. Otherwise the study is built with
     * its default inputs.
     */
    private Class<IndicatorFunction> getStudyClass(String name, ClassTemplateType type, ArrayList<ELParam> params) throws ELException {
        EasyStudyLoader loader = EasyStudyLoader.getSharedInstance();
        if (params != null && !params.isEmpty()) {
            return loader.verifyStudy(name, type, params);
        }
        return loader.verifyStudy(name, type);
    }

    /**
     * Limits checked in addStudy: the number of active studies, and the number of panels when a
     * study needs a new one.
     */
    private static final int MAX_STUDIES = 20;
    private static final int MAX_PANELS = 10;

    /**
     * Builds and adds a study: strategies, patterns and the like go on the price panel, other
     * studies on a panel of their own unless their script asks for the price panel. At most 20
     * studies and 10 panels are allowed.
     */
    private CustomIndicator addStudy(String name, ClassTemplateType type, ChartID id, ArrayList<ELParam> params,
                                 SinglePlotProperty[] cosmetics, ArrayList<AreaPair> areaPairs) throws ELException, ChartLimitException {
        ChartSeries base = getBaseCP();
        if (base == null || name == null || type == null) {
            return null;
        }
        // The count is checked before anything is built, so the 21st study throws and nothing is
        // added.
        if (getActiveIndicators().size() >= MAX_STUDIES) {
            throw new ChartLimitException(LimitError.STUDIES_COUNT_OUT_OF_BOUND);
        }
        // Strategies, patterns, paint bars, show-me studies and alerts go on the price panel, and
        // so does any study whose script asks for it.
        boolean onMain = type == ClassTemplateType.STRATEGY || type == ClassTemplateType.PATTERN
                || type == ClassTemplateType.PAINT_BAR || type == ClassTemplateType.SHOW_ME
                || type == ClassTemplateType.BUY_SELL_ALERT || EasyAnalysisTechniques.isDrawOnMainWindow(name, type);
        // The panel limit applies only to studies that need a new panel.
        if (!onMain && panels.size() >= MAX_PANELS) {
            throw new ChartLimitException(LimitError.PANEL_COUNT_OUT_OF_BOUND);
        }
        // A study that cannot be built throws before any panel is created, so a failure leaves no
        // empty panel behind.
        Class<IndicatorFunction> cls = getStudyClass(name, type, params);
        if (cls == null) {
            throw new ELException(ELErrorType.UnspecifiedError, "No study could be built for " + name);
        }
        ChartPanel panel = onMain ? mainRect : createIndicatorPanel(name);
        // Catalogue indicators take their own default colour. Custom studies start in a fixed
        // blue.
        Color color = id != ChartID.ID_CUSTOM_INDICATOR ? ChartUtils3.getDefaultIndicatorColor(id) : new Color(0, 130, 200);
        ChartDataManager dm = new ChartDataManager(this, GDMgr);
        // Strategies are built as CustomStrategy, which paintStrategySignals needs in order to
        // draw trades.
        CustomIndicator ci = type == ClassTemplateType.STRATEGY
                ? new CustomStrategy(base, color, panel, cls, dm)
                : new CustomIndicator(base, color, panel, cls, dm, id);
        ci.setStudyName(name);
        ci.setStudyType(type);
        ci.setParentSourceCP(base);
        // Saved inputs win. Otherwise a copy of the loader's last inputs is used, when it has any.
        if (params != null) {
            ci.setElParams(params);
        } else if (EasyStudyLoader.getSharedInstance().getLastParams() != null) {
            ci.setElParams(new ArrayList<ELParam>(EasyStudyLoader.getSharedInstance().getLastParams()));
        }
        // Saved plot looks are applied only when their count matches the study's plots, so a
        // changed script keeps its own defaults.
        if (cosmetics != null && ci.getPlotCosmetics() != null && cosmetics.length == ci.getPlotCosmetics().length) {
            ci.setPlotCosmetics(cosmetics);
        }
        if (areaPairs != null) {
            ci.setAreaPairs(areaPairs);
        }
        // A study on its own panel becomes that panel's series. Studies on the main panel leave
        // the base as the panel's series.
        if (!onMain) {
            panel.setCP(ci);
        }
        synchronized (GDMgr.getGraphLock()) {
            GDMgr.addSource(ci);
            GDMgr.calculateStudies(this, true);
        }
        if (!onMain) {
            // Signal level lines are added only for studies with their own panel. addSignalLines
            // skips the main panel as well.
            addSignalLines(ci);
        }
        reDrawAll();
        return ci;
    }

    /**
     * Builds the study again after its inputs or looks changed, and recalculates it.
     */
    public void dynamicChangeCustomIndicator(CustomIndicator indicator) {
        if (indicator == null) {
            return;
        }
        Class<IndicatorFunction> cls;
        try {
            // If the build fails, the study keeps its old function and is not recalculated.
            cls = getStudyClass(indicator.getStudyName(), indicator.getStudyType(), indicator.getElParams());
        } catch (ELException e) {
            DFNLogger.error(StockGraph.class, "Study could not be built again", e);
            return;
        }
        // The current plot looks are taken before setCalcFunction and put back when the plot count
        // still matches.
        SinglePlotProperty[] cosmetics = indicator.getPlotCosmetics();
        if (cls != null) {
            indicator.setCalcFunction(cls);
            if (cosmetics != null && indicator.getPlotCosmetics() != null && cosmetics.length == indicator.getPlotCosmetics().length) {
                indicator.setPlotCosmetics(cosmetics);
            }
        }
        // A study whose own panel is no longer in the list gets it back.
        if (indicator.getRect() != mainRect && getIndexOfTheRect(panels, indicator.getRect()) < 0) {
            addNewPanel(false, indicator.getRect());
        }
        synchronized (GDMgr.getGraphLock()) {
            GDMgr.calculateStudies(this, true);
        }
        reDrawAll();
    }

    /**
     * Levels an oscillator is read against, drawn as horizontal lines in its panel.
     */
    private double[] getSignalLevels(ChartSeries series) {
        // A study is matched by its long name, and any other series by its id. Ids with no entry
        // get no levels.
        String name = series instanceof CustomIndicator ? ((CustomIndicator) series).getStudyName() : null;
        ChartID id = name != null ? ChartID.getChartIdForLongName(name) : series.getID();
        if (id == null) {
            return new double[0];
        }
        switch (id) {
            case ID_RSI:
            case ID_RMI:
            case ID_RELATIVE_VOLATILITY_INDEX:
                return new double[]{30, 70};
            case ID_STOCHAST_OSCILL:
            case ID_MONEY_FLOW_INDEX:
                return new double[]{20, 80};
            case ID_WILLS_R:
                return new double[]{-80, -20};
            case ID_COMMODITY_CHANNEL_INDEX:
                return new double[]{-100, 100};
            case ID_CHANDE_MOMENTUM_OSCILLATOR:
                return new double[]{-50, 50};
            case ID_MACD:
            case ID_PRICE_OSCILL:
            case ID_PRICE_ROC:
            case ID_TRIX:
                return new double[]{0};
            default:
                return new double[0];
        }
    }

    public void addSignalLines(ChartSeries series) {
        if (series == null || series.getRect() == mainRect) {
            return;
        }
        // Old level lines for this series are removed first, so calling this again does not stack
        // duplicates.
        for (LineStudy ls : new ArrayList<LineStudy>(GDMgr.getStaticObjectArray())) {
            if (ls.getTarget() == series) {
                GDMgr.removeAbstractObject(ls);
            }
        }
        for (double level : getSignalLevels(series)) {
            // Each level becomes a dashed grey horizontal line anchored at the first bar's time
            // and tied to the series, in the static object list rather than the user's drawings.
            HorizontalLineStudy line = new HorizontalLineStudy(new long[]{GDMgr.getTimeMillisec(0)}, new double[]{level}, series, series.getRect());
            line.setColor(Color.GRAY);
            line.setPenStyle(PenStyle.PEN_DASH);
            line.setTarget(series);
            GDMgr.addToStaticObjectArray(line);
        }
    }

    /**
     * Removes a series; an indicator panel left empty goes with it. The base stays.
     */
    public void deleteGivenCP(ChartSeries cs) {
        // The base is never deleted this way.
        if (cs == null || cs.getID() == ChartID.ID_BASE) {
            return;
        }
        ChartPanel panel = cs.getRect();
        removeSeries(cs);
        boolean empty = true;
        for (ChartSeries s : GDMgr.getSources()) {
            if (s.getRect() == panel) empty = false;
        }
        int index = getIndexOfTheRect(panels, panel);
        if (empty && panel != mainRect && index > 0) {
            // super.removePanelAt is called because the override would look for this panel's
            // series again. The main panel and panels that still hold a series stay.
            super.removePanelAt(index, true);
        }
        synchronized (GDMgr.getGraphLock()) {
            GDMgr.resetGraphStore(this);
        }
        reDrawAll();
    }

    /**
     * Dependent series are removed first, depth first. Then the series is unlinked from its
     * parent, the drawings aimed at it are removed, and finally the series itself.
     */
    private void removeSeries(ChartSeries cs) {
        for (ChartSeries dep : new ArrayList<ChartSeries>(cs.getDependantCPArr().values())) {
            removeSeries(dep);
        }
        if (cs.getParentSourceCP() != null) {
            cs.getParentSourceCP().removeFromDependantCPArr(cs.getUniqueID());
        }
        for (LineStudy ls : new ArrayList<LineStudy>(GDMgr.getObjectArray())) {
            if (ls.getTarget() == cs) GDMgr.removeAbstractObject(ls);
        }
        GDMgr.removeSource(cs);
        // A highlight index that would point past the shortened list is cleared.
        if (sourceHiLighted >= GDMgr.getSources().size()) sourceHiLighted = -1;
    }

    /**
     * Drops the compare symbols, indicators and drawings before a template brings its own.
     */
    public void clearExistingStudiesBeforeApplyTemplate() {
        // Removes everything except the base.
        for (ChartSeries cs : new ArrayList<ChartSeries>(GDMgr.getSources())) {
            if (cs.getID() != ChartID.ID_BASE) {
                removeSeries(cs);
            }
        }
        // Panels are removed from the last to the second, so the indexes still to be visited do
        // not shift. Passing false skips the refresh, and super skips the series search, since the
        // series are already gone.
        for (int i = panels.size() - 1; i > 0; i--) {
            super.removePanelAt(i, false);
        }
        GDMgr.clearObjectArray();
        GDMgr.clearPriceLines();
    }

    /**
     * Keeps the base style and mode of the applied template as this chart's defaults.
     */
    public void setApplyNewTemplateDefaults() {
        if (getBaseCP() != null) {
            defaultStyles.put(mode, getBaseCP().getChartStyle());
        }
    }

    /**
     * Moves the history data to another price adjustment and rebuilds the chart.
     */
    public void switchDataStoreForSplitAdjustment(PriceAdjustmentMethod method) {
        // Nothing happens for a null method or the method already in use.
        if (method == null || method == GDMgr.getAdjustMethod()) {
            return;
        }
        GDMgr.setAdjustMethod(method);
        bindSourcesToMode();
        GDMgr.resetGraphStore(this);
        setPeriodBeginIndex(period, false);
        reDrawAll();
    }

    /**
     * Stops the data feed of this chart and drops its data.
     */
    public void closeGraph() {
        // Unregisters the chart from both data loaders and empties the store under the graph lock.
        // The base key is read before the store is cleared.
        String key = getSymbol();
        ChartDataLoader.getSharedInstance().unregisterChart(this, key);
        TickDataLoader.getSharedInstance().unregisterChart(this);
        hideOptionsPopup();
        synchronized (GDMgr.getGraphLock()) {
            GDMgr.clearEntireGraphStore();
        }
    }

    // ------------------------------------------------------------------ layout

    private ChartPropertyData toPropertyData(ChartSeries cs, ChartPropertyData data) {
        // Colours are stored as RGB ints, with 0 for a null colour. The panel is stored by its
        // index, and saveLayout adds the series' own fields.
        data.setChartID(cs.getID());
        data.setCompany(cs.getCompany());
        data.setUpColor(cs.getNonCandleColor() == null ? 0 : cs.getNonCandleColor().getRGB());
        data.setDownColor(cs.getNonCandleWarningColor() == null ? 0 : cs.getNonCandleWarningColor().getRGB());
        data.setCandleUpColor(cs.getCandleColor() == null ? 0 : cs.getCandleColor().getRGB());
        data.setCandleDownColor(cs.getCandleWarningColor() == null ? 0 : cs.getCandleWarningColor().getRGB());
        data.setChartStyle(cs.getChartStyle());
        data.setOHLCPriority(cs.getOHLCPriority());
        data.setPenStyle(cs.getPenStyle());
        data.setPenWidth(cs.getPenWidth());
        data.setUsingSameColor(cs.isUsedSameColor());
        data.setUniqueId(cs.getUniqueID());
        data.setPanelID(getIndexOfTheRect(panels, cs.getRect()));
        data.setDataN(cs.getDataN());
        data.setUserSaved(cs.isUserSaved());
        cs.saveLayout(data);
        return data;
    }

    public List<ChartPropertyData> getBaseSymbolData() {
        ArrayList<ChartPropertyData> list = new ArrayList<ChartPropertyData>();
        for (ChartSeries cs : getAvailableCharts()) {
            list.add(toPropertyData(cs, new ChartPropertyData()));
        }
        return list;
    }

    public List<IndicatorData> getIndicatorData() {
        ArrayList<IndicatorData> list = new ArrayList<IndicatorData>();
        for (ChartSeries cs : GDMgr.getSources()) {
            if (cs instanceof CustomIndicator) {
                CustomIndicator ci = (CustomIndicator) cs;
                // The cast holds because the object was just created as IndicatorData. Every study
                // is saved with the custom indicator id and reloaded by its long name.
                IndicatorData data = (IndicatorData) toPropertyData(ci, new IndicatorData());
                data.setChartID(ChartID.ID_CUSTOM_INDICATOR);
                data.setLongName(ci.getStudyName());
                data.setStudyType(ci.getStudyType());
                data.setElParams(ci.getElParams());
                data.setPlotCosmetics(ci.getPlotCosmetics());
                data.setAreaPairs(ci.getAreaPairs());
                list.add(data);
            }
        }
        return list;
    }

    public List<LineStudyData> getLineStudyData() {
        ArrayList<LineStudyData> list = new ArrayList<LineStudyData>();
        for (LineStudy ls : GDMgr.getObjectArray()) {
            // Selection boxes are never saved.
            if (ls.getObjectType() != LineStudyID.RECT_SELECTION) {
                list.add(ls.toLayout(this));
            }
        }
        return list;
    }

    /**
     * A string that cannot be parsed is logged and leaves the chart unchanged.
     */
    public void loadLayout(String json) {
        try {
            loadLayout(new Gson().fromJson(json, ChartLayoutData.class));
        } catch (Exception e) {
            DFNLogger.error(StockGraph.class, "loading layout", e);
        }
    }

    /**
     * Takes the chart-wide settings of a layout; its symbols, studies and drawings are loaded by
     * the layout factory.
     */
    public void loadLayout(ChartLayoutData data) {
        // Null enum fields and a non-positive interval keep the current values. Booleans are
        // always overwritten. Nothing is rebound or redrawn here.
        if (data == null) {
            return;
        }
        if (data.getMode() != null) mode = data.getMode();
        if (data.getPeriod() != null) period = data.getPeriod();
        if (data.getInterval() > 0) interval = data.getInterval();
        if (data.getAxisPosition() != null) setYAxisPos(data.getAxisPosition());
        if (data.getCrosshairMode() != null) crosshairMode = data.getCrosshairMode();
        if (data.getGridType() != null) gridType = data.getGridType();
        if (data.getZoomingMode() != null) zoomingMode = data.getZoomingMode();
        baseSymbolWatermarkEnabled = data.isBaseSymbolWatermarkEnabled();
        setShowVolByPrice(data.isShowVolByPrice());
        volumeByPriceType = data.getVolumeByPriceType();
        setShowCrossHair(data.isShowCrossHair());
        indexed = data.isIndexed();
        showCurrentPriceLine = data.isShowLastPriceLine();
        showPrevClosedPriceLine = data.isShowPreviousCloseLine();
        showMinMaxLine = data.isShowMinMaxLines();
        showBidAskLine = data.isShowBidAskTags();
        GDMgr.setTableMode(data.isTableDisplayMode());
    }

    // ------------------------------------------------------------------ values of series

    private static Double numeric(ChartPoint2 p, int plot) {
        // A plot whose object is the point itself, or null, reads the point's numeric value. A
        // Number is used unless it is NaN or infinite. Any other object, or an exception, gives
        // null, which the callers treat as "no value".
        if (p == null) {
            return null;
        }
        try {
            Object o = p.getObject(plot);
            if (o == p || o == null) {
                return p.getValue(plot);
            }
            if (o instanceof Number) {
                double d = ((Number) o).doubleValue();
                return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * A study has one value per plot. Every other series has one.
     */
    private int plotCount(ChartSeries cs) {
        if (cs instanceof CustomIndicator) {
            PlotInfo[] plots = ((CustomIndicator) cs).getPlots();
            return plots == null ? 0 : plots.length;
        }
        return 1;
    }

    /**
     * slot is the series' index in GDMgr.getSources(). Rows outside the store give null.
     */
    private ChartPoint2 pointAt(int row, int slot) {
        if (row < 0 || row >= GDMgr.getGraphStoreSize() || slot < 0) {
            return null;
        }
        return GDMgr.getGraphStore().get(row).readChartPoint(slot);
    }

    /**
     * The value a line or area style draws for a price series, changed to percent from the first
     * shown bar when the chart is indexed.
     */
    private double priceValue(ChartSeries cs, ChartPoint2 p, int field, int slot) {
        // On an indexed chart, price series show the percent change from the first shown bar's
        // same field. For example, a first bar at 50 and a value of 55 gives 10. Indicators keep
        // their raw values.
        double v = p.getValue(field);
        if (indexed && !cs.isIndicator()) {
            double first = indexBase(slot, field);
            if (first != 0 && !Double.isNaN(first)) {
                v = (v / first - 1) * 100;
            }
        }
        return v;
    }

    /**
     * The first row in the shown range that has a point for this slot. NaN when there is none,
     * which leaves values raw.
     */
    private double indexBase(int slot, int field) {
        for (int i = beginIndex; i <= endIndex; i++) {
            ChartPoint2 p = pointAt(i, slot);
            if (p != null) return p.getValue(field);
        }
        return Double.NaN;
    }

    private boolean isBarStyle(ChartStyle style) {
        return style == ChartStyle.OHLC || style == ChartStyle.HLC || style == ChartStyle.CANDLE
                || style == ChartStyle.BasicCANDLE || style == ChartStyle.BAR;
    }

    // ------------------------------------------------------------------ model and scales

    /**
     * Works out the shown range of every panel from the series drawn in it, and the pixel factors.
     */
    private void buildModel() {
        // Runs on each paint and whenever the model was dropped. It fixes the visible range, then
        // each panel's value range, then the pixel factors.
        int size = GDMgr.getGraphStoreSize();
        ArrayList<ChartSeries> sources = new ArrayList<ChartSeries>(GDMgr.getSources());
        ChartModel2 model = new ChartModel2(sources, new ArrayList<ChartPanel>(panels), size);
        updateVisibleRange();
        // xFactor is pixels per bar. For example, rows 0 to 95 shown with a margin of 5 gives 100,
        // and a main panel 800 px wide with 10 px clearance on each side gives 7.8 px per bar. All
        // panels share this factor.
        int visible = Math.max(1, endIndex - beginIndex + getRightMargin());
        model.xFactor = (mainRect.width - 2.0 * getXClearance()) / visible;
        for (int p = 0; p < panels.size(); p++) {
            // These start as opposite extremes so the first included value sets both. A panel with
            // no values ends with min above max.
            model.minY[p] = Double.MAX_VALUE;
            model.maxY[p] = -Double.MAX_VALUE;
        }
        for (int slot = 0; slot < sources.size(); slot++) {
            ChartSeries cs = sources.get(slot);
            int p = getIndexOfTheRect(panels, cs.getRect());
            if (p < 0 || cs.isHidden()) continue;
            // Bar styles fit the panel to each bar's high and low. Line styles fit it only to the
            // field they draw.
            boolean bars = !cs.isIndicator() && isBarStyle(cs.getChartStyle());
            int plots = plotCount(cs);
            for (int i = beginIndex; i <= endIndex && i < size; i++) {
                ChartPoint2 point = pointAt(i, slot);
                if (point == null) continue;
                if (!cs.isIndicator()) {
                    if (bars) {
                        include(model, p, priceValue(cs, point, 1, slot));
                        include(model, p, priceValue(cs, point, 2, slot));
                    } else {
                        include(model, p, priceValue(cs, point, cs.getOHLCPriority().Value(), slot));
                    }
                } else if (!(cs instanceof CustomIndicator)) {
                    include(model, p, point.getValue(1));
                    include(model, p, point.getValue(2));
                } else if (!cs.isStrategy() && !cs.isPattern()) {
                    for (int pl = 0; pl < plots; pl++) {
                        Double v = numeric(point, pl);
                        if (v != null) include(model, p, v);
                    }
                }
            }
        }
        for (int p = 0; p < panels.size(); p++) {
            ChartPanel panel = panels.get(p);
            double[] custom = customRanges.get(panel);
            // A scale the user fixed by dragging or box zoom replaces the fitted range.
            if (custom != null) {
                model.minY[p] = custom[0];
                model.maxY[p] = custom[1];
            }
            // With no values the range is 0 to 1. A flat range is widened by 1 percent plus 0.01
            // on each side, so 100 becomes 98.99 to 101.01 and the factor never divides by zero.
            if (model.minY[p] > model.maxY[p]) {
                model.minY[p] = 0;
                model.maxY[p] = 1;
            } else if (model.minY[p] == model.maxY[p]) {
                double pad = Math.abs(model.minY[p]) * 0.01 + 0.01;
                model.minY[p] -= pad;
                model.maxY[p] += pad;
            }
            // Logarithms need positive values, so semi-log is switched off for a panel whose range
            // reaches zero.
            if (panel.isSemiLog() && model.minY[p] <= 0) {
                panel.setSemiLog(false);
            }
            // yFactor is pixels per unit, or per decade on semi-log panels. For example, 300 px of
            // plot area over 90 to 110 gives 15 px per unit.
            int inner = panel.height - getTitleHeight() - 2 * panel.getClearance();
            model.yFactor[p] = Math.max(1, inner) / (t(panel, model.maxY[p]) - t(panel, model.minY[p]));
            // The custom bounds start as copies of the range just fixed.
            model.minCustomY[p] = model.minY[p];
            model.maxCustomY[p] = model.maxY[p];
        }
        dataModel = model;
    }

    private static void include(ChartModel2 model, int p, double v) {
        // NaN, infinities and the extreme sentinels are skipped, so empty values never stretch the
        // range.
        if (Double.isNaN(v) || Double.isInfinite(v) || v == -Double.MAX_VALUE || v == Double.MAX_VALUE) return;
        model.minY[p] = Math.min(model.minY[p], v);
        model.maxY[p] = Math.max(model.maxY[p], v);
    }

    private static double t(ChartPanel panel, double v) {
        // Values are taken as log10 only on semi-log panels and only when positive. Everything
        // else stays linear.
        return panel.isSemiLog() && v > 0 ? Math.log10(v) : v;
    }

    // ------------------------------------------------------------------ pixel conversions

    public int getPixelFortheIndex(double index) {
        return getPixelForTheIndexEx(index);
    }

    public int getPixelForTheIndexEx(double index) {
        // For example, with beginIndex 100 and xFactor 7.8, index 110 lands 78 px right of the
        // plot's left edge. Indexes outside the shown range map outside the panel.
        return (int) Math.round(mainRect.x + getXClearance() + (index - beginIndex) * getDataModel().xFactor);
    }

    public int getPixelForTheIndexEx(int index) {
        return getPixelForTheIndexEx((double) index);
    }

    public double getIndexForthePixel(int pixel) {
        double xf = getDataModel().xFactor;
        // The inverse of getPixelForTheIndexEx, as a fractional index. With no width it returns
        // beginIndex.
        return xf <= 0 ? beginIndex : beginIndex + (pixel - mainRect.x - getXClearance()) / xf;
    }

    private int panelIndex(ChartPanel panel) {
        // A panel that is not in the list is treated as the main panel.
        int p = getIndexOfTheRect(panels, panel);
        return p < 0 ? 0 : p;
    }

    public int getPixelFortheYValue(double value, ChartPanel panel) {
        return getPixelFortheYValue(value, panelIndex(panel));
    }

    public int getPixelFortheYValue(double value, int panelId) {
        ChartModel2 model = getDataModel();
        // An unknown panel id, or one the model has not sized yet, gives pixel 0.
        if (panelId < 0 || panelId >= panels.size() || panelId >= model.maxY.length) {
            return 0;
        }
        ChartPanel panel = panels.get(panelId);
        int top = panel.y + getTitleHeight() + panel.getClearance();
        // Values are measured down from the panel's maximum. For example, max 110, value 100 and
        // yFactor 15 put the value 150 px below the plot top.
        return (int) Math.round(top + (t(panel, model.maxY[panelId]) - t(panel, value)) * model.yFactor[panelId]);
    }

    public int getPixelFortheYValue(float value, int panelId) {
        return getPixelFortheYValue((double) value, panelId);
    }

    public double getYValueForthePixel(int pixel, ChartPanel panel) {
        return getYValueForthePixel(pixel, panelIndex(panel));
    }

    public double getYValueForthePixel(int pixel, int panelId) {
        ChartModel2 model = getDataModel();
        if (panelId < 0 || panelId >= panels.size() || panelId >= model.maxY.length) {
            return 0;
        }
        ChartPanel panel = panels.get(panelId);
        int top = panel.y + getTitleHeight() + panel.getClearance();
        // Inverse of getPixelFortheYValue. On semi-log panels the result is raised back from
        // log10.
        double tv = t(panel, model.maxY[panelId]) - (pixel - top) / model.yFactor[panelId];
        return panel.isSemiLog() ? Math.pow(10, tv) : tv;
    }

    public int getPixelGapFortheYValueGap(double gap, int panelId) {
        ChartModel2 model = getDataModel();
        // Gap conversions are linear and take no account of semi-log.
        return panelId < 0 || panelId >= model.yFactor.length ? 0 : (int) Math.round(gap * model.yFactor[panelId]);
    }

    public double getYValueGapForthePixelGap(int gap, int panelId) {
        ChartModel2 model = getDataModel();
        return panelId < 0 || panelId >= model.yFactor.length ? 0 : gap / model.yFactor[panelId];
    }

    public int[] convertYValueArrayToPixelArr(double[] values, int panelId) {
        int[] out = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = getPixelFortheYValue(values[i], panelId);
        }
        return out;
    }

    /**
     * The bar index (with fraction) and the value under a pixel of a panel.
     */
    public Point2D.Double getActualPoint2D(Point pt, int panelId) {
        return new Point2D.Double(getIndexForthePixel(pt.x), getYValueForthePixel(pt.y, panelId));
    }

    /**
     * Bar times of fractional bar indexes; beyond the last bar the time runs on by the interval.
     */
    public long[] convertXArrayIndexToTime(double[] indexes) {
        // Fractional indexes between two bars are interpolated between their times. Indexes before
        // the first or after the last bar run on by one interval per bar. For example, 2.5 bars
        // past the last bar of a 60 s chart is 150000 ms after it. An empty store gives 0.
        long[] out = new long[indexes.length];
        int size = GDMgr.getGraphStoreSize();
        for (int i = 0; i < indexes.length; i++) {
            double idx = indexes[i];
            if (size == 0) {
                out[i] = 0;
                continue;
            }
            int lower = (int) Math.floor(idx);
            double frac = idx - lower;
            if (lower < 0) {
                out[i] = GDMgr.getTimeMillisec(0) + Math.round(idx * barMillis());
            } else if (lower >= size - 1) {
                out[i] = GDMgr.getTimeMillisec(size - 1) + Math.round((idx - (size - 1)) * barMillis());
            } else {
                long t0 = GDMgr.getTimeMillisec(lower);
                long t1 = GDMgr.getTimeMillisec(lower + 1);
                out[i] = t0 + Math.round(frac * (t1 - t0));
            }
        }
        return out;
    }

    private long barMillis() {
        // At least one second, so extrapolation never stands still.
        return Math.max(1, interval) * 1000L;
    }

    /**
     * Fractional bar indexes of times, the inverse of convertXArrayIndexToTime.
     */
    public double[] convertXArrayTimeToIndex(long[] times) {
        // Times outside the store are extrapolated one interval per bar. Times inside are found
        // through the closest index and interpolated to the next bar. When both bars share a time,
        // the whole index is returned.
        double[] out = new double[times == null ? 0 : times.length];
        int size = GDMgr.getGraphStoreSize();
        for (int i = 0; i < out.length; i++) {
            long time = times[i];
            if (size == 0) {
                out[i] = 0;
                continue;
            }
            long first = GDMgr.getTimeMillisec(0);
            long last = GDMgr.getTimeMillisec(size - 1);
            if (time <= first) {
                out[i] = (time - first) / (double) barMillis();
            } else if (time >= last) {
                out[i] = (size - 1) + (time - last) / (double) barMillis();
            } else {
                int idx = GDMgr.getClosestIndexFortheTime(time);
                long t0 = GDMgr.getTimeMillisec(idx);
                long t1 = GDMgr.getTimeMillisec(Math.min(idx + 1, size - 1));
                out[i] = t1 == t0 ? idx : idx + (time - t0) / (double) (t1 - t0);
            }
        }
        return out;
    }

    /**
     * For each bar, the open, high, low or close of the base nearest to the given value.
     */
    public double[] convertXArrayIndexToNearestOHLC(double[] xs, double[] ys) {
        // Only the base series, slot 0, is used. For a bar with open 10, high 12, low 9 and close
        // 11, a value of 11.6 snaps to 12. Rows without a point keep the value given.
        double[] out = ys.clone();
        for (int i = 0; i < xs.length; i++) {
            ChartPoint2 p = pointAt((int) Math.round(xs[i]), 0);
            if (p == null) continue;
            double best = p.getValue(0);
            for (int f = 1; f < 4; f++) {
                if (Math.abs(p.getValue(f) - ys[i]) < Math.abs(best - ys[i])) best = p.getValue(f);
            }
            out[i] = best;
        }
        return out;
    }

    /**
     * For each bar, the base's open, high, low or close as chosen for snapping (1 to 4).
     */
    public double[] convertXArrayIndexToSnapSelectedOHLC(double[] xs) {
        double[] out = new double[xs.length];
        // Priorities 1 to 4 give fields 0 to 3, and anything outside that range is clamped. Rows
        // without a point give 0.
        int field = Math.max(0, Math.min(3, snapToPricePriority - 1));
        for (int i = 0; i < xs.length; i++) {
            ChartPoint2 p = pointAt((int) Math.round(xs[i]), 0);
            out[i] = p == null ? 0 : p.getValue(field);
        }
        return out;
    }

    /**
     * Without a base point at that bar, the raw pixel is returned unsnapped.
     */
    private int snapPixel(int x, int y, int panelId) {
        int idx = (int) Math.round(getIndexForthePixel(x));
        double value = getYValueForthePixel(y, panelId);
        double[] snapped = snapToPricePriority == 0
                ? convertXArrayIndexToNearestOHLC(new double[]{idx}, new double[]{value})
                : convertXArrayIndexToSnapSelectedOHLC(new double[]{idx});
        return pointAt(idx, 0) == null ? y : getPixelFortheYValue(snapped[0], panelId);
    }

    /**
     * Snapped y pixels of a line being drawn: its end at the mouse, its second start and its
     * first start.
     */
    public int[] getSnapYPixValues(int panelId) {
        // Before the mouse has moved, the press position stands in for it. Without a second point,
        // the first one is used.
        int mx = mousePoint != null ? mousePoint.x : pressedX;
        int my = mousePoint != null ? mousePoint.y : pressedY;
        return new int[]{snapPixel(mx, my, panelId),
                snapPixel(pressedX2 >= 0 ? pressedX2 : pressedX, pressedY2 >= 0 ? pressedY2 : pressedY, panelId),
                snapPixel(pressedX, pressedY, panelId)};
    }

    // ------------------------------------------------------------------ painting

    public void reDrawAll() {
        // Dropping the model makes the next paint or getDataModel call rebuild it. Off the event
        // thread the repaint is queued with invokeLater.
        dataModel = null;
        if (SwingUtilities.isEventDispatchThread()) {
            repaint();
        } else {
            SwingUtilities.invokeLater(new StockGraphClosure(this));
        }
    }

    @Override
    protected void updateLayoutMetrics() {
        super.updateLayoutMetrics();
        // Axes are 55 px wide, or 0 in compact mode. A side without labels keeps a 2 px strip.
        int axis = isCompactMode() ? 0 : 55;
        AxisPosition pos = getYAxisPos();
        leftAxisWidth = (pos == AxisPosition.LEFT_ONLY || pos == AxisPosition.BOTH_ENDS) ? axis : 2;
        rightAxisWidth = axis;
        yAxisWidth = (pos == null || pos == AxisPosition.RIGHT_ONLY || pos == AxisPosition.BOTH_ENDS) ? axis : 2;
    }

    @Override
    public void setYAxisPos(AxisPosition pos) {
        // The panels are laid out again at once for the new axis widths.
        super.setYAxisPos(pos);
        relayout(getWidth(), getHeight(), false);
        repaint();
    }

    @Override
    protected void paintUnderlay(Graphics g) {
        // The chart body is painted here. The crosshair, drawing preview, zoom box and tooltip are
        // painted in the overlay above it.
        paintChart((Graphics2D) g, ChartDrawMode.PAINT);
    }

    @Override
    protected void paintOverlay(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        paintCrossHair(g2);
        paintDrawingPreview(g2);
        paintZoomBox(g2);
        paintTooltip(g2);
    }

    /**
     * Paints the whole chart on other graphics, at the given size, as for printing or saving an
     * image.
     */
    public void paintChartOnGraphics(Graphics g, int width, int height, ChartDrawMode drawMode) {
        // Lays the panels out for the target size, paints, and then lays them out again for the
        // window. The model is dropped both times, so the on-screen chart rebuilds at its own
        // size.
        int oldW = getWidth(), oldH = getHeight();
        relayout(width, height, false);
        dataModel = null;
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(axisOuterBgColor);
        g2.fillRect(0, 0, width, height);
        paintChart(g2, drawMode);
        relayout(oldW, oldH, false);
        dataModel = null;
    }

    private void paintChart(Graphics2D g2, ChartDrawMode drawMode) {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // The model build and the whole paint run under the graph lock, so threads that take the
        // same lock cannot change the store mid-paint.
        synchronized (GDMgr.getGraphLock()) {
            buildModel();
            ArrayList<ChartSeries> sources = new ArrayList<ChartSeries>(GDMgr.getSources());
            for (int p = 0; p < panels.size(); p++) {
                paintPanelBackground(g2, p);
            }
            paintWatermark(g2);
            for (int slot = 0; slot < sources.size(); slot++) {
                ChartSeries cs = sources.get(slot);
                int p = getIndexOfTheRect(panels, cs.getRect());
                // Hidden series and minimized panels are skipped. Each series is clipped to its
                // panel below the title, so lines never spill into a neighbour.
                if (p < 0 || cs.isHidden() || cs.getRect().isMinimized()) continue;
                Shape oldClip = g2.getClip();
                ChartPanel panel = panels.get(p);
                g2.clipRect(panel.x, panel.y + getTitleHeight(), panel.width, Math.max(0, panel.height - getTitleHeight()));
                try {
                    if (cs instanceof CustomIndicator) {
                        paintStudy(g2, (CustomIndicator) cs, slot, p);
                    } else if (cs.isIndicator()) {
                        paintBarSeries(g2, cs, slot, p);
                    } else {
                        paintPriceSeries(g2, cs, slot, p);
                    }
                } catch (Exception e) {
                    DFNLogger.error(StockGraph.class, "painting " + cs, e);
                }
                g2.setClip(oldClip);
            }
            // Price lines and drawings go over the series, and the axes and titles come last, so
            // they cover anything that runs into them.
            paintPriceLines(g2);
            paintObjects(g2, drawMode);
            for (int p = 0; p < panels.size(); p++) {
                paintYAxis(g2, p);
                paintTitle(g2, p, sources);
            }
            paintXAxis(g2);
        }
    }

    private void paintPanelBackground(Graphics2D g2, int p) {
        ChartPanel panel = panels.get(p);
        // The gradient is used only when both colours are set.
        if (topBgColor != null && bottomBgColor != null) {
            g2.setPaint(new GradientPaint(0, panel.y, topBgColor, 0, panel.y + panel.height, bottomBgColor));
        } else {
            g2.setColor(axisInnerBgColor);
        }
        g2.fillRect(panel.x, panel.y, panel.width, panel.height);
        // A minimized panel is filled but gets no grid or border.
        if (panel.isMinimized()) {
            return;
        }
        g2.setColor(gridColor);
        g2.setStroke(new BasicStroke(1f));
        if (gridType == GridType.HORIZONTAL || gridType == GridType.BOTH) {
            for (double v : yTicks(p)) {
                int y = getPixelFortheYValue(v, p);
                g2.drawLine(panel.x, y, panel.x + panel.width, y);
            }
        }
        if (gridType == GridType.VERTICAL || gridType == GridType.BOTH) {
            for (int i : xTickIndexes()) {
                int x = getPixelForTheIndexEx(i);
                g2.drawLine(x, panel.y + getTitleHeight(), x, panel.y + panel.height);
            }
        }
        g2.setColor(axisColor);
        g2.drawRect(panel.x, panel.y, panel.width, panel.height);
    }

    private void paintWatermark(Graphics2D g2) {
        ChartSeries base = getBaseCP();
        // No watermark without a symbol or on a main panel under 60 px high.
        if (!baseSymbolWatermarkEnabled || base == null || base.getCompany() == null || mainRect.height < 60) {
            return;
        }
        String text = base.getCompany().Symbol;
        if (text == null) return;
        // The size grows with the panel, with a 20 pt minimum. Alpha 40 keeps it faint behind the
        // series.
        Font f = titleFont.deriveFont(Font.BOLD, Math.max(20f, mainRect.height / 5f));
        g2.setFont(f);
        g2.setColor(new Color(128, 128, 128, 40));
        FontMetrics fm = g2.getFontMetrics();
        g2.drawString(text, mainRect.x + (mainRect.width - fm.stringWidth(text)) / 2, mainRect.y + (mainRect.height + fm.getAscent()) / 2);
    }

    private Color upColor(ChartSeries cs) {
        return cs.getColor() != null ? cs.getColor() : Color.BLUE;
    }

    private Color downColor(ChartSeries cs) {
        // A series set to one colour, or one without a warning colour, draws falling bars in its
        // up colour.
        if (cs.isUsedSameColor() || cs.getWarningColor() == null) return upColor(cs);
        return cs.getWarningColor();
    }

    private void paintPriceSeries(Graphics2D g2, ChartSeries cs, int slot, int p) {
        ChartStyle style = cs.getChartStyle() == null ? ChartStyle.LINE : cs.getChartStyle();
        // With no price field set, the close is drawn.
        int field = cs.getOHLCPriority() == null ? 3 : cs.getOHLCPriority().Value();
        double xf = getDataModel().xFactor;
        // Half the bar body is 35 percent of the bar spacing, kept within 1 to 8 px. An xFactor of
        // 10 gives 3.
        int half = (int) Math.max(1, Math.min(8, xf * 0.35));
        boolean selected = cs.isSelected() || (sourceHiLighted == slot);
        Stroke pen = cs.getPen() != null ? cs.getPen() : new BasicStroke(1f);
        // A selected or highlighted series is drawn 1.5 px thicker. The cast assumes the pen is a
        // BasicStroke.
        if (selected) pen = new BasicStroke(((BasicStroke) pen).getLineWidth() + 1.5f);
        switch (style) {
            case OHLC:
            case HLC:
            case BAR:
            case CANDLE:
            case BasicCANDLE:
                g2.setStroke(new BasicStroke(1f));
                for (int i = beginIndex; i <= endIndex; i++) {
                    ChartPoint2 pt = pointAt(i, slot);
                    if (pt == null) continue;
                    double o = priceValue(cs, pt, 0, slot), h = priceValue(cs, pt, 1, slot);
                    double l = priceValue(cs, pt, 2, slot), c = priceValue(cs, pt, 3, slot);
                    int x = getPixelForTheIndexEx(i);
                    int yo = getPixelFortheYValue(o, p), yh = getPixelFortheYValue(h, p);
                    int yl = getPixelFortheYValue(l, p), yc = getPixelFortheYValue(c, p);
                    // A bar is rising when its close is at least its open.
                    boolean up = c >= o;
                    g2.setColor(up ? upColor(cs) : downColor(cs));
                    if (style == ChartStyle.CANDLE || style == ChartStyle.BasicCANDLE) {
                        g2.drawLine(x, yh, x, yl);
                        int top = Math.min(yo, yc), height = Math.max(1, Math.abs(yo - yc));
                        // Rising BasicCANDLE bars are hollow: filled with the background and
                        // outlined. Every other candle is solid.
                        if (up && style == ChartStyle.BasicCANDLE) {
                            g2.setColor(axisInnerBgColor);
                            g2.fillRect(x - half, top, 2 * half, height);
                            g2.setColor(upColor(cs));
                            g2.drawRect(x - half, top, 2 * half, height);
                        } else {
                            g2.fillRect(x - half, top, 2 * half + 1, height + 1);
                        }
                    } else {
                        g2.drawLine(x, yh, x, yl);
                        // OHLC adds an open tick on the left. Every style except narrow BAR adds a
                        // close tick on the right. HLC has no open tick.
                        if (style == ChartStyle.OHLC) g2.drawLine(x - half, yo, x, yo);
                        if (style != ChartStyle.BAR || half > 1) g2.drawLine(x, yc, x + half, yc);
                    }
                }
                break;
            case BarFromBottom: {
                // Bars run from the value down to the panel bottom. The colour compares the raw
                // close and open, even on an indexed chart.
                int bottom = panels.get(p).y + panels.get(p).height;
                for (int i = beginIndex; i <= endIndex; i++) {
                    ChartPoint2 pt = pointAt(i, slot);
                    if (pt == null) continue;
                    int x = getPixelForTheIndexEx(i);
                    int y = getPixelFortheYValue(priceValue(cs, pt, field, slot), p);
                    g2.setColor(pt.getValue(3) >= pt.getValue(0) ? upColor(cs) : downColor(cs));
                    g2.fillRect(x - half, y, 2 * half + 1, Math.max(1, bottom - y));
                }
                break;
            }
            default: {
                // Rows without a point are skipped, so the line joins straight across gaps.
                int n = 0;
                int[] xs = new int[endIndex - beginIndex + 1];
                int[] ys = new int[xs.length];
                for (int i = beginIndex; i <= endIndex; i++) {
                    ChartPoint2 pt = pointAt(i, slot);
                    if (pt == null) continue;
                    xs[n] = getPixelForTheIndexEx(i);
                    ys[n] = getPixelFortheYValue(priceValue(cs, pt, field, slot), p);
                    n++;
                }
                if (n == 0) break;
                // The fill polygon closes along the panel bottom. Its gradient fades from alpha
                // 120 at the top to 20 at the bottom.
                if (style == ChartStyle.AREA && cs.isAreaFillEnabled()) {
                    int bottom = panels.get(p).y + panels.get(p).height;
                    int[] px = new int[n + 2];
                    int[] py = new int[n + 2];
                    System.arraycopy(xs, 0, px, 0, n);
                    System.arraycopy(ys, 0, py, 0, n);
                    px[n] = xs[n - 1];
                    py[n] = bottom;
                    px[n + 1] = xs[0];
                    py[n + 1] = bottom;
                    Color top = cs.getGradientTopColor() != null ? cs.getGradientTopColor() : upColor(cs);
                    Color bot = cs.getGradientBottomColor() != null ? cs.getGradientBottomColor() : axisInnerBgColor;
                    g2.setPaint(new GradientPaint(0, panels.get(p).y, new Color(top.getRed(), top.getGreen(), top.getBlue(), 120),
                            0, bottom, new Color(bot.getRed(), bot.getGreen(), bot.getBlue(), 20)));
                    g2.fillPolygon(px, py, n + 2);
                }
                g2.setColor(upColor(cs));
                g2.setStroke(pen);
                // Dot draws 4 px dots. Step draws flat then vertical segments. Every other style
                // draws a polyline.
                if (style == ChartStyle.Dot) {
                    for (int i = 0; i < n; i++) g2.fillOval(xs[i] - 2, ys[i] - 2, 4, 4);
                } else if (style == ChartStyle.Step) {
                    for (int i = 1; i < n; i++) {
                        g2.drawLine(xs[i - 1], ys[i - 1], xs[i], ys[i - 1]);
                        g2.drawLine(xs[i], ys[i - 1], xs[i], ys[i]);
                    }
                } else {
                    g2.drawPolyline(xs, ys, n);
                }
            }
        }
        // The VWAP line is drawn only for the base series.
        if (showVWAP && cs.getID() == ChartID.ID_BASE) {
            paintLineOfField(g2, cs, slot, p, ChartConstants.INNER_VWAP, new Color(160, 0, 160));
        }
    }

    private void paintLineOfField(Graphics2D g2, ChartSeries cs, int slot, int p, int field, Color color) {
        int n = 0;
        int[] xs = new int[endIndex - beginIndex + 1];
        int[] ys = new int[xs.length];
        for (int i = beginIndex; i <= endIndex; i++) {
            ChartPoint2 pt = pointAt(i, slot);
            // Bars whose field is zero or below are skipped, so a missing value does not pull the
            // line down to zero.
            if (pt == null || pt.getValue(field) <= 0) continue;
            xs[n] = getPixelForTheIndexEx(i);
            ys[n] = getPixelFortheYValue(pt.getValue(field), p);
            n++;
        }
        g2.setColor(color);
        g2.setStroke(new BasicStroke(1.2f));
        g2.drawPolyline(xs, ys, n);
    }

    /**
     * Volume, turnover and money-flow series: one bar from zero per bar, coloured by the price
     * move or the sign.
     */
    private void paintBarSeries(Graphics2D g2, ChartSeries cs, int slot, int p) {
        double xf = getDataModel().xFactor;
        int half = (int) Math.max(1, Math.min(8, xf * 0.35));
        // The bar baseline is zero, clamped into the panel's range. For a range of 100 to 500 the
        // baseline is 100, so the bars start at the bottom.
        int zero = getPixelFortheYValue(Math.max(getDataModel().minY[p], Math.min(0, getDataModel().maxY[p])), p);
        boolean signed = cs.getID() == ChartID.ID_NET_VOLUME || cs.getID() == ChartID.ID_NET_TURNOVER || cs.getID() == ChartID.ID_NET_ORDERS;
        for (int i = beginIndex; i <= endIndex; i++) {
            ChartPoint2 pt = pointAt(i, slot);
            if (pt == null) continue;
            double v = pt.getValue(3);
            int x = getPixelForTheIndexEx(i);
            int y = getPixelFortheYValue(v, p);
            // Net series are coloured by sign. The others compare value 4 with value 0 of the
            // point.
            boolean up = signed ? v >= 0 : pt.getValue(4) >= pt.getValue(0);
            g2.setColor(up ? upColor(cs) : downColor(cs));
            g2.fillRect(x - half, Math.min(y, zero), 2 * half + 1, Math.max(1, Math.abs(zero - y)));
        }
    }

    private void paintStudy(Graphics2D g2, CustomIndicator ci, int slot, int p) {
        int plots = plotCount(ci);
        // A study without plots draws nothing.
        if (plots == 0) return;
        if (ci.isStrategy()) {
            paintStrategySignals(g2, ci, p);
            return;
        }
        double xf = getDataModel().xFactor;
        int half = (int) Math.max(1, Math.min(8, xf * 0.35));
        // Patterns shade a full-height column at every bar where a plot is true or non-zero, at
        // alpha 60.
        if (ci.isPattern()) {
            for (int i = beginIndex; i <= endIndex; i++) {
                ChartPoint2 pt = pointAt(i, slot);
                if (pt == null) continue;
                for (int pl = 0; pl < plots; pl++) {
                    Object o = pt.getObject(pl);
                    if (Boolean.TRUE.equals(o) || (o instanceof Number && ((Number) o).doubleValue() != 0)) {
                        Color c = ci.getPlotColor(pl);
                        g2.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 60));
                        int x = getPixelForTheIndexEx(i);
                        ChartPanel panel = panels.get(p);
                        g2.fillRect(x - half - 1, panel.y + getTitleHeight(), 2 * half + 3, panel.height - getTitleHeight());
                    }
                }
            }
            return;
        }
        // Filled areas are painted before the plot lines so the lines stay on top. Pairs that name
        // a plot beyond the count are skipped.
        if (ci.getAreaPairs() != null) {
            for (AreaPair pair : ci.getAreaPairs()) {
                if (pair.visible && pair.topPlotNumber < plots && pair.bottomPlotNumber < plots) {
                    paintAreaPair(g2, ci, slot, p, pair);
                }
            }
        }
        for (int pl = 0; pl < plots; pl++) {
            ChartStyle style = ChartStyle.get(ci.getPlotStyle(pl));
            Color color = ci.getPlotColor(pl) != null ? ci.getPlotColor(pl) : upColor(ci);
            // A plot with the same-colour option, or without a down colour, uses its main colour
            // for falls as well.
            Color down = ci.getPlotUseSameColor(pl) || ci.getPlotDownColor(pl) == null ? color : ci.getPlotDownColor(pl);
            // The highlighted study is drawn 1.5 px thicker.
            float width = ci.getPlotPenWidth(pl) + (sourceHiLighted == slot ? 1.5f : 0f);
            g2.setStroke(ChartUtils3.getBasicStroke(ci.getPlotPenStyle(pl), width));
            // Bar-style plots grow from zero, clamped into the panel's range as for native bars.
            int zero = getPixelFortheYValue(Math.max(getDataModel().minY[p], Math.min(0, getDataModel().maxY[p])), p);
            int lastX = Integer.MIN_VALUE, lastY = 0;
            Double lastV = null;
            for (int i = beginIndex; i <= endIndex; i++) {
                Double v = numeric(pointAt(i, slot), pl);
                // A missing value breaks the line, since resetting lastX stops the next segment.
                // lastV is kept, so the colour after the gap still compares with the last value
                // before it.
                if (v == null) {
                    lastX = Integer.MIN_VALUE;
                    continue;
                }
                int x = getPixelForTheIndexEx(i);
                int y = getPixelFortheYValue(v, p);
                // A plot is rising when its value is not below the previous one. The first value
                // counts as rising.
                boolean up = lastV == null || v >= lastV;
                g2.setColor(up ? color : down);
                if (style == ChartStyle.BAR || style == ChartStyle.BarFromBottom) {
                    g2.fillRect(x - half, Math.min(y, zero), 2 * half + 1, Math.max(1, Math.abs(zero - y)));
                } else if (style == ChartStyle.Dot || style == ChartStyle.ShowMe || style == ChartStyle.ShowMeOval) {
                    int s = Math.max(3, ci.getShowSize(pl) * 2 + 2);
                    g2.fillOval(x - s / 2, y - s / 2, s, s);
                } else if (style == ChartStyle.ShowMeSquare) {
                    int s = Math.max(3, ci.getShowSize(pl) * 2 + 2);
                    g2.fillRect(x - s / 2, y - s / 2, s, s);
                } else if (lastX != Integer.MIN_VALUE) {
                    if (style == ChartStyle.Step) {
                        g2.drawLine(lastX, lastY, x, lastY);
                        g2.drawLine(x, lastY, x, y);
                    } else {
                        g2.drawLine(lastX, lastY, x, y);
                    }
                }
                lastX = x;
                lastY = y;
                lastV = v;
            }
        }
    }

    /**
     * Fills a quadrilateral between each pair of neighbouring bars, coloured by whether the top
     * plot is at least the bottom one at the left bar, at alpha 50. Bars where any of the four
     * values is missing are skipped.
     */
    private void paintAreaPair(Graphics2D g2, CustomIndicator ci, int slot, int p, AreaPair pair) {
        for (int i = beginIndex; i < endIndex; i++) {
            Double t0 = numeric(pointAt(i, slot), pair.topPlotNumber), b0 = numeric(pointAt(i, slot), pair.bottomPlotNumber);
            Double t1 = numeric(pointAt(i + 1, slot), pair.topPlotNumber), b1 = numeric(pointAt(i + 1, slot), pair.bottomPlotNumber);
            if (t0 == null || b0 == null || t1 == null || b1 == null) continue;
            int x0 = getPixelForTheIndexEx(i), x1 = getPixelForTheIndexEx(i + 1);
            Color c = t0 >= b0 ? pair.upColor : pair.downColor;
            if (c == null) continue;
            g2.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 50));
            g2.fillPolygon(new int[]{x0, x1, x1, x0},
                    new int[]{getPixelFortheYValue(t0, p), getPixelFortheYValue(t1, p), getPixelFortheYValue(b1, p), getPixelFortheYValue(b0, p)}, 4);
        }
    }

    /**
     * Entries and exits of the backtested trades in the strategy's signal styles: arrows under
     * the bar for buys and above it for sells, joined entry to exit in the trade's result colour.
     */
    private void paintStrategySignals(Graphics2D g2, CustomIndicator ci, int p) {
        // Only CustomStrategy holds trade styles. Any other strategy draws nothing.
        if (!(ci instanceof CustomStrategy)) {
            return;
        }
        CustomStrategy strategy = (CustomStrategy) ci;
        // When the model holds no row layout, a new one is made for this paint. Signal names on
        // the same bar then stack one row further out each time.
        SignalRowLayout rows = getDataModel().strategyPaintData != null ? getDataModel().strategyPaintData : new SignalRowLayout();
        try {
            for (com.fenmetor.Chart.BackTesting.Position2 pos : GDMgr.getStrategyManager().getPositions()) {
                // Long trades use the buy entry and sell exit styles. Short trades use the short
                // entry and cover exit styles.
                SignalStyle entry = strategy.getEntryExitProperties(pos.isLong() ? CustomStrategy.Entry_Buy : CustomStrategy.Entry_Short);
                SignalStyle exitStyle = strategy.getEntryExitProperties(pos.isLong() ? CustomStrategy.Exit_Sell : CustomStrategy.Exit_Cover);
                Point from = paintSignal(g2, pos.getEntryBar(), pos.isLong(), p, pos.getSignalName(), entry, rows);
                for (com.fenmetor.Chart.BackTesting.Exit exit : pos.getExits()) {
                    Point to = paintSignal(g2, exit.barNumber, !pos.isLong(), p, exit.info != null ? exit.info.getSignalName() : "", exitStyle, rows);
                    // The joining line uses the entry style's settings. A net profit of zero or
                    // more counts as profitable.
                    if (from != null && to != null && entry.isConnectEntryToExit()) {
                        boolean profit = GDMgr.getStrategyManager().getNetProfit(pos, exit) >= 0;
                        g2.setColor(profit ? entry.getProfitableTradeColor() : entry.getUnprofitableTradeColor());
                        g2.setStroke(ChartUtils3.getBasicStroke(entry.getConnectionPenStyle(), entry.getConnectionLineWidth()));
                        g2.drawLine(from.x, from.y, to.x, to.y);
                        g2.setStroke(new BasicStroke(1f));
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(StockGraph.class, "painting strategy signals", e);
        }
    }

    private Point paintSignal(Graphics2D g2, int bar, boolean buy, int p, String name, SignalStyle style, SignalRowLayout rows) {
        // Buys are placed at the bar's low and sells at its high, both taken from the base series.
        ChartPoint2 pt = pointAt(bar, 0);
        if (pt == null) return null;
        int x = getPixelForTheIndexEx(bar);
        int y = getPixelFortheYValue(buy ? pt.getValue(2) : pt.getValue(1), p);
        // Bars outside the shown range get a position but no marks, so a line to a visible entry
        // or exit is still drawn.
        if (bar < beginIndex || bar > endIndex) return new Point(x, y);
        int d = buy ? 1 : -1;
        g2.setColor(style.getArrowSymbolColor());
        if (!paintGlyph(g2, style.getArrowSymbol(), x, buy ? y + 4 : y - 4, buy)) {
            // The plain arrow is a triangle 8 px tall, starting 4 px from the price. It points up
            // from below the bar for buys and down from above it for sells.
            g2.fillPolygon(new int[]{x, x - 5, x + 5}, new int[]{y + d * 4, y + d * 12, y + d * 12}, 3);
        }
        g2.setColor(style.getTickSymbolColor());
        if (!paintGlyph(g2, style.getTickSymbol(), x, y, buy)) {
            g2.drawLine(x - 4, y, x + 4, y);
        }
        if (name != null && style.isShowSignalName()) {
            g2.setFont(axisFont);
            int row = rows.nextRow(bar);
            // Each name sits 24 px from the price, plus 12 px for every earlier name on the same
            // bar.
            g2.drawString(name, x - g2.getFontMetrics().stringWidth(name) / 2, y + d * (24 + row * 12));
        }
        return new Point(x, y);
    }

    // a signal glyph in the symbol font, centred on x, hanging below y for buys and standing above it for sells
    private boolean paintGlyph(Graphics2D g2, ChartSymbol symbol, int x, int y, boolean below) {
        // Returns false without a glyph or without the symbol font, so the caller draws the plain
        // mark.
        if (symbol == null || SharedMethods.getSymbolFont() == null) {
            return false;
        }
        Font old = g2.getFont();
        g2.setFont(SharedMethods.getSymbolFontForSize(symbol.fontSize));
        FontMetrics fm = g2.getFontMetrics();
        // For buys the baseline is moved down by the ascent, so the glyph hangs below y. For sells
        // the baseline is raised by the descent, so it stands above y.
        g2.drawString(symbol.symbol, x - fm.stringWidth(symbol.symbol) / 2, below ? y + fm.getAscent() : y - fm.getDescent());
        g2.setFont(old);
        return true;
    }

    private void paintObjects(Graphics2D g2, ChartDrawMode drawMode) {
        // Static level lines are drawn first, then the user's objects, then the live preview if it
        // is not stored yet.
        ArrayList<LineStudy> all = new ArrayList<LineStudy>(GDMgr.getStaticObjectArray());
        all.addAll(GDMgr.getObjectArray());
        if (drawingObject != null && !all.contains(drawingObject)) all.add(drawingObject);
        for (LineStudy ls : all) {
            // Objects that are hidden, have no panel, sit on a removed panel or on a minimized one
            // are skipped.
            if (!ls.isVisible() || ls.getRect() == null || getIndexOfTheRect(panels, ls.getRect()) < 0 || ls.getRect().isMinimized()) {
                continue;
            }
            Shape oldClip = g2.getClip();
            Stroke oldStroke = g2.getStroke();
            ChartPanel r = ls.getRect();
            g2.clipRect(r.x, r.y + getTitleHeight(), r.width, Math.max(0, r.height - getTitleHeight()));
            try {
                // Objects are told whether this paint is for printing before they draw. The stroke
                // and clip are restored after each object.
                ls.setPrinting(drawMode == ChartDrawMode.PRINT);
                ls.drawOnGraphics(g2, drawMode, this);
            } catch (Exception e) {
                DFNLogger.error(StockGraph.class, "drawing " + ls.getObjectType(), e);
            }
            g2.setStroke(oldStroke);
            g2.setClip(oldClip);
        }
        // The vertical marker crosses every panel below its title.
        if (verticalX >= 0) {
            g2.setColor(crossHairColor);
            for (ChartPanel panel : panels) {
                g2.drawLine(verticalX, panel.y + getTitleHeight(), verticalX, panel.y + panel.height);
            }
        }
    }

    private void paintHorizontalTag(Graphics2D g2, double value, Color color, String label) {
        int y = getPixelFortheYValue(value, 0);
        // Values outside the main panel's plot area get no tag.
        if (y < mainRect.y + getTitleHeight() || y > mainRect.y + mainRect.height) return;
        g2.setColor(color);
        g2.setStroke(ChartUtils3.getBasicStroke(PenStyle.PEN_DASH, 1f));
        g2.drawLine(mainRect.x, y, mainRect.x + mainRect.width, y);
        g2.setStroke(new BasicStroke(1f));
        String text = (label == null ? "" : label + " ") + format(value);
        g2.setFont(axisFont);
        int w = g2.getFontMetrics().stringWidth(text) + 4;
        int x = mainRect.x + mainRect.width + 1;
        // The label box sits on the axis and is at least as wide as the axis, less 2 px.
        g2.fillRect(x, y - 7, Math.max(w, yAxisWidth - 2), 14);
        g2.setColor(Color.WHITE);
        g2.drawString(text, x + 2, y + 4);
    }

    private void paintPriceLines(Graphics2D g2) {
        ChartSeries base = getBaseCP();
        if (base == null || mainRect.isMinimized()) return;
        // The last price line is drawn only once the store has a row with data.
        int last = GDMgr.getLastNotNullIndexOfGraphStore();
        if (showCurrentPriceLine && last >= 0) {
            paintHorizontalTag(g2, GDMgr.getLastPrice(), new Color(0, 110, 200), null);
        }
        if (showPrevClosedPriceLine) {
            double prev = ChartUtils2.getPreviousCloseValue(base);
            // Reference values of zero or below are not drawn.
            if (prev > 0) paintHorizontalTag(g2, prev, Color.GRAY, Language.getString("PREV_CLOSED"));
        }
        if (showMinMaxLine) {
            double min = ChartUtils2.getMinValue(base), max = ChartUtils2.getMaxValue(base);
            if (min > 0) paintHorizontalTag(g2, min, new Color(200, 60, 0), null);
            if (max > 0) paintHorizontalTag(g2, max, new Color(0, 140, 60), null);
        }
        if (showBidAskLine) {
            double bid = ChartUtils2.getBidValue(base), ask = ChartUtils2.getAskValue(base);
            if (bid > 0) paintHorizontalTag(g2, bid, new Color(0, 120, 0), Language.getString("BID"));
            if (ask > 0) paintHorizontalTag(g2, ask, new Color(180, 0, 0), Language.getString("ASK"));
        }
        if (showResistanceLine) {
            double high = -Double.MAX_VALUE, low = Double.MAX_VALUE;
            // The resistance and support tags are the highest high and lowest low over the last 21
            // shown bars of the base.
            for (int i = Math.max(beginIndex, endIndex - 20); i <= endIndex; i++) {
                ChartPoint2 pt = pointAt(i, 0);
                if (pt == null) continue;
                high = Math.max(high, pt.getValue(1));
                low = Math.min(low, pt.getValue(2));
            }
            if (high > -Double.MAX_VALUE) {
                paintHorizontalTag(g2, high, new Color(170, 0, 0), null);
                paintHorizontalTag(g2, low, new Color(0, 130, 0), null);
            }
        }
        if (isShowVolByPrice()) {
            paintVolumeByPrice(g2);
        }
    }

    /**
     * Volume traded at each price level of the shown bars, as bars from the left of the main
     * panel; the second type splits each bar into rising and falling volume.
     */
    private void paintVolumeByPrice(Graphics2D g2) {
        // The main panel's range is split into 12 price levels by close. Each bar's value 4 goes
        // into the rising or falling total of its level. For example, with a range of 100 to 112,
        // a close of 105.5 falls in level 5. Widths are scaled so the largest level spans a
        // quarter of the panel.
        int bins = 12;
        double min = getDataModel().minY[0], max = getDataModel().maxY[0];
        if (max <= min) return;
        double[] up = new double[bins], down = new double[bins];
        double top = 0;
        for (int i = beginIndex; i <= endIndex; i++) {
            ChartPoint2 pt = pointAt(i, 0);
            if (pt == null) continue;
            int b = (int) Math.min(bins - 1, Math.max(0, (pt.getValue(3) - min) / (max - min) * bins));
            if (pt.getValue(3) >= pt.getValue(0)) up[b] += pt.getValue(4);
            else down[b] += pt.getValue(4);
            top = Math.max(top, up[b] + down[b]);
        }
        if (top <= 0) return;
        int maxWidth = mainRect.width / 4;
        for (int b = 0; b < bins; b++) {
            int y1 = getPixelFortheYValue(min + (b + 1) * (max - min) / bins, 0);
            int y2 = getPixelFortheYValue(min + b * (max - min) / bins, 0);
            int wUp = (int) (maxWidth * up[b] / top), wDown = (int) (maxWidth * down[b] / top);
            if (volumeByPriceType == 0) {
                g2.setColor(new Color(100, 100, 200, 70));
                g2.fillRect(mainRect.x, y1 + 1, wUp + wDown, Math.max(1, y2 - y1 - 2));
            } else {
                g2.setColor(new Color(0, 150, 0, 70));
                g2.fillRect(mainRect.x, y1 + 1, wUp, Math.max(1, y2 - y1 - 2));
                g2.setColor(new Color(200, 0, 0, 70));
                g2.fillRect(mainRect.x + wUp, y1 + 1, wDown, Math.max(1, y2 - y1 - 2));
            }
        }
    }

    /**
     * Values of a million or more are shown in millions: 2,500,000 becomes "2.5M". A formatting
     * error falls back to the plain number.
     */
    private String format(double v) {
        try {
            if (Math.abs(v) >= 1000000) {
                return new DfnDecimalFormat("###,###,##0.##").format(v / 1000000) + "M";
            }
            return new DfnDecimalFormat(baseSymbolNumberFormat).format(v);
        } catch (Exception e) {
            return String.valueOf(v);
        }
    }

    /**
     * Round values for the labels of a panel's scale, about one per 40 pixels.
     */
    private double[] yTicks(int p) {
        ChartModel2 model = getDataModel();
        if (p >= model.minY.length) return new double[0];
        double min = model.minY[p], max = model.maxY[p];
        ChartPanel panel = panels.get(p);
        // Aims for one label per 40 px. For example, 280 px of plot over 90 to 110 gives a raw
        // step of 2.86, which rounds up through 1, 2, 2.5 and 5 to a step of 5, so the labels are
        // 90, 95 and so on to 110. At most 100 labels are made.
        int count = Math.max(2, (panel.height - getTitleHeight()) / 40);
        double raw = (max - min) / count;
        if (raw <= 0 || Double.isNaN(raw) || Double.isInfinite(raw)) return new double[0];
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = mag;
        for (double m : new double[]{1, 2, 2.5, 5, 10}) {
            if (mag * m >= raw) {
                step = mag * m;
                break;
            }
        }
        ArrayList<Double> ticks = new ArrayList<Double>();
        for (double v = Math.ceil(min / step) * step; v <= max && ticks.size() < 100; v += step) {
            ticks.add(v);
        }
        double[] out = new double[ticks.size()];
        for (int i = 0; i < out.length; i++) out[i] = ticks.get(i);
        return out;
    }

    private void paintYAxis(Graphics2D g2, int p) {
        ChartPanel panel = panels.get(p);
        // Minimized panels and compact charts get no labels.
        if (panel.isMinimized() || isCompactMode()) return;
        g2.setFont(axisFont);
        g2.setColor(fontColor);
        FontMetrics fm = g2.getFontMetrics();
        AxisPosition pos = getYAxisPos();
        // Labels go on the right unless the position is LEFT_ONLY, and on the left for LEFT_ONLY
        // and BOTH_ENDS.
        boolean right = pos == null || pos != AxisPosition.LEFT_ONLY;
        boolean left = pos == AxisPosition.LEFT_ONLY || pos == AxisPosition.BOTH_ENDS;
        boolean thousands = panel.isInThousands();
        for (double v : yTicks(p)) {
            int y = getPixelFortheYValue(v, p);
            if (y < panel.y + getTitleHeight() || y > panel.y + panel.height) continue;
            // The indexed main panel shows percents. Panels set to thousands divide by 1000 first.
            String text = p == 0 && indexed ? new DfnDecimalFormat("##0.##").format(v) + "%" : format(thousands ? v / 1000 : v);
            if (right) {
                g2.drawLine(panel.x + panel.width, y, panel.x + panel.width + 3, y);
                g2.drawString(text, panel.x + panel.width + 5, y + fm.getAscent() / 2 - 1);
            }
            if (left) {
                g2.drawLine(panel.x - 3, y, panel.x, y);
                g2.drawString(text, panel.x - 5 - fm.stringWidth(text), y + fm.getAscent() / 2 - 1);
            }
        }
    }

    private String legendName(ChartSeries cs) {
        if (cs instanceof CustomIndicator) {
            return cs.toString();
        }
        if (cs.isIndicator()) {
            // Native indicators use their company's short name, or the id's short name when they
            // have none.
            return cs.getCompany() != null ? cs.getCompany().getShortName() : ChartUtils3.getIndicatorShortName(cs.getID());
        }
        Company c = cs.getCompany();
        if (c == null) return "";
        // Price series are named by legendType. Any other type shows the bare symbol.
        switch (legendType) {
            case SHORT_DESCRIPTION:
                return c.getShortName();
            case COMPANY_NAME:
                return c.getLongName();
            case SHORTNAME_AND_SYMBOL:
                return c.getShortName() + " (" + c.Symbol + ")";
            default:
                return c.Symbol;
        }
    }

    private void paintTitle(Graphics2D g2, int p, ArrayList<ChartSeries> sources) {
        ChartPanel panel = panels.get(p);
        g2.setColor(titleBgColor);
        g2.fillRect(panel.x, panel.y, panel.width, getTitleHeight());
        g2.setFont(legendFont);
        FontMetrics fm = g2.getFontMetrics();
        int x = panel.x + 4;
        int baseLine = panel.y + getTitleHeight() - 3;
        ArrayList<SourceTitle> titles = new ArrayList<SourceTitle>();
        for (ChartSeries cs : sources) {
            if (cs.getRect() != panel) continue;
            String name = legendName(cs);
            // Studies use the first plot's colour for their chip when they have plot looks. Other
            // series use their up colour.
            Color color = cs instanceof CustomIndicator && ((CustomIndicator) cs).getPlotCosmetics() != null
                    && ((CustomIndicator) cs).getPlotCosmetics().length > 0 ? ((CustomIndicator) cs).getPlotColor(0) : upColor(cs);
            g2.setColor(color);
            g2.fillRect(x, panel.y + 3, 8, 8);
            // Hidden series keep their legend entry but the name is drawn grey.
            g2.setColor(cs.isHidden() ? Color.GRAY : titleFGColor);
            g2.drawString(name, x + 11, baseLine);
            int w = 11 + fm.stringWidth(name) + 10;
            // Each entry's area is kept as a SourceTitle, so a click on the legend can be matched
            // to its series.
            titles.add(new SourceTitle(name, color, new Rectangle(x, panel.y, w, getTitleHeight()), cs));
            x += w;
        }
        if (p == 0 && getBaseCP() != null) {
            // The main panel also shows the OHLC of the bar under the mouse, or of the last bar
            // with data.
            ChartPoint2 last = pointAt(mouseIndex(), 0);
            if (last != null) {
                String ohlc = "O " + format(last.getValue(0)) + "  H " + format(last.getValue(1))
                        + "  L " + format(last.getValue(2)) + "  C " + format(last.getValue(3));
                g2.setColor(titleFGColor);
                g2.drawString(ohlc, x + 6, baseLine);
            }
        }
        if (getDataModel().getPanelData(Math.min(p, getDataModel().panelCount - 1)) != null && p < getDataModel().panelCount) {
            getDataModel().getPanelData(p).titles = titles.toArray(new SourceTitle[0]);
        }
    }

    private int mouseIndex() {
        // When the mouse is over a shown bar, that bar is used. Otherwise the last bar with data,
        // capped at the end of the shown range.
        if (mousePoint != null && mousePoint != ChartConstants.POINT_NULL && mousePoint.x >= 0) {
            int idx = (int) Math.round(getIndexForthePixel(mousePoint.x));
            if (idx >= beginIndex && idx <= endIndex) return idx;
        }
        return Math.min(endIndex, GDMgr.getLastNotNullIndexOfGraphStore());
    }

    private String timeFormat(int step) {
        if (mode == GraphMode.TICK) return "HH:mm:ss";
        if (mode == GraphMode.INTRADAY) return "HH:mm";
        // History charts show month and year for monthly bars or labels more than 60 bars apart,
        // and a full date otherwise.
        if (interval >= HistoryInterval.MONTHLY.Value() || step > 60) return "MMM yy";
        return "dd MMM yy";
    }

    private int xLabelStep() {
        double xf = getDataModel().xFactor;
        // Labels are at least 70 px apart. At 7.8 px per bar the step is 9 bars.
        return Math.max(1, (int) Math.ceil(70 / Math.max(0.1, xf)));
    }

    private int[] xTickIndexes() {
        int step = xLabelStep();
        ArrayList<Integer> list = new ArrayList<Integer>();
        // The first label is the first multiple of the step at or after beginIndex. With
        // beginIndex 13 and step 9 it is 18, so labels stay on the same bars while scrolling.
        int first = beginIndex + ((step - (beginIndex % step)) % step);
        for (int i = first; i <= endIndex && i < GDMgr.getGraphStoreSize(); i += step) {
            list.add(i);
        }
        int[] out = new int[list.size()];
        for (int i = 0; i < out.length; i++) out[i] = list.get(i);
        return out;
    }

    private void paintXAxis(Graphics2D g2) {
        if (GDMgr.getGraphStoreSize() == 0) return;
        int y = getHeight() - getBorderWidth() - getHeightXaxis();
        g2.setFont(axisFont);
        FontMetrics fm = g2.getFontMetrics();
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat(xLabelStep()));
        SimpleDateFormat day = new SimpleDateFormat("dd MMM");
        // Labels are formatted in UTC, so day changes match startOfDay.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        long lastDay = -1;
        for (int i : xTickIndexes()) {
            int x = getPixelForTheIndexEx(i);
            long time = GDMgr.getTimeMillisec(i);
            long d = startOfDay(time);
            String text = sdf.format(new Date(time));
            // On intraday and tick charts, the first label of a new day shows the date and gets a
            // separator line.
            if (mode != GraphMode.HISTORY && lastDay >= 0 && d != lastDay) {
                text = day.format(new Date(time));
                g2.setColor(yearSeperatorColor);
                g2.drawLine(x, mainRect.y, x, y);
            }
            lastDay = d;
            g2.setColor(axisColor);
            g2.drawLine(x, y, x, y + 3);
            g2.setColor(fontColor);
            g2.drawString(text, x - fm.stringWidth(text) / 2, y + 4 + fm.getAscent());
        }
    }

    private void paintCrossHair(Graphics2D g2) {
        if (!isShowCrossHair() || crosshairMode == CrosshairMode.NONE || mousePoint == null
                || mousePoint == ChartConstants.POINT_NULL || mousePoint.x < 0 || GDMgr.getGraphStoreSize() == 0) {
            return;
        }
        // Nothing is drawn when the mouse is outside every panel.
        int p = getPanelIDatPoint(mousePoint.x, mousePoint.y);
        if (p < 0) return;
        int x = mousePoint.x, y = mousePoint.y;
        int idx = mouseIndex();
        boolean snap = crosshairMode == CrosshairMode.SNAP || crosshairMode == CrosshairMode.SNAP_VALUE
                || crosshairMode == CrosshairMode.SNAP_BALL_ONLY;
        // Snap modes move x to the bar's centre. On the main panel, y moves to the base's drawn
        // field. HIGH_LOW draws lines at the bar's high and low and keeps the mouse y.
        if (snap || crosshairMode == CrosshairMode.HIGH_LOW) {
            x = getPixelForTheIndexEx(idx);
            ChartPoint2 pt = pointAt(idx, 0);
            if (pt != null && p == 0) {
                if (crosshairMode == CrosshairMode.HIGH_LOW) {
                    g2.setColor(crossHairColor);
                    g2.drawLine(mainRect.x, getPixelFortheYValue(pt.getValue(1), 0), mainRect.x + mainRect.width, getPixelFortheYValue(pt.getValue(1), 0));
                    g2.drawLine(mainRect.x, getPixelFortheYValue(pt.getValue(2), 0), mainRect.x + mainRect.width, getPixelFortheYValue(pt.getValue(2), 0));
                } else {
                    y = getPixelFortheYValue(pt.getValue(getBaseCP().getOHLCPriority().Value()), 0);
                }
            }
        }
        g2.setColor(crossHairColor);
        g2.setStroke(new BasicStroke(1f));
        // SNAP_BALL_ONLY draws no lines, only the ball.
        if (crosshairMode != CrosshairMode.SNAP_BALL_ONLY) {
            for (ChartPanel panel : panels) {
                g2.drawLine(x, panel.y + getTitleHeight(), x, panel.y + panel.height);
            }
            ChartPanel panel = panels.get(p);
            g2.drawLine(panel.x, y, panel.x + panel.width, y);
        }
        if (snap || snapBallEnabled) {
            g2.fillOval(x - 3, y - 3, 7, 7);
        }
        // Value modes add a value box on the y axis and a time box on the x axis.
        if (crosshairMode == CrosshairMode.BOTH_VALUE || crosshairMode == CrosshairMode.SNAP_VALUE) {
            g2.setFont(axisFont);
            String value = format(getYValueForthePixel(y, p));
            ChartPanel panel = panels.get(p);
            g2.fillRect(panel.x + panel.width + 1, y - 7, yAxisWidth - 2, 14);
            g2.setColor(Color.WHITE);
            g2.drawString(value, panel.x + panel.width + 3, y + 4);
            String time = new SimpleDateFormat(mode == GraphMode.HISTORY ? "dd MMM yyyy" : "dd MMM HH:mm").format(new Date(GDMgr.getTimeMillisec(idx)));
            int w = g2.getFontMetrics().stringWidth(time) + 6;
            int ty = getHeight() - getBorderWidth() - getHeightXaxis();
            g2.setColor(crossHairColor);
            g2.fillRect(x - w / 2, ty, w, 14);
            g2.setColor(Color.WHITE);
            g2.drawString(time, x - w / 2 + 3, ty + 11);
        }
    }

    private void paintTooltip(Graphics2D g2) {
        // No tooltip while a drawing tool is active or a button is held.
        if (!toolTipEnabled || mousePoint == null || mousePoint == ChartConstants.POINT_NULL || mousePoint.x < 0
                || getBaseCP() == null || objectTobeDrawn != LineStudyID.NONE || pressedX >= 0) {
            return;
        }
        int p = getPanelIDatPoint(mousePoint.x, mousePoint.y);
        // Only over the main panel, for the bar under the pointer.
        if (p != 0) return;
        int idx = (int) Math.round(getIndexForthePixel(mousePoint.x));
        ChartPoint2 pt = pointAt(idx, 0);
        if (pt == null) return;
        SimpleDateFormat sdf = new SimpleDateFormat(mode == GraphMode.HISTORY ? "dd MMM yyyy" : "dd MMM yyyy HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        TooltipRow[] rows = {
                new TooltipRow(Language.getString("DATE"), sdf.format(new Date(GDMgr.getTimeMillisec(idx)))),
                new TooltipRow(Language.getString("OPEN"), format(pt.getValue(0))),
                new TooltipRow(Language.getString("HIGH"), format(pt.getValue(1))),
                new TooltipRow(Language.getString("LOW"), format(pt.getValue(2))),
                new TooltipRow(Language.getString("CLOSE"), format(pt.getValue(3))),
                new TooltipRow(Language.getString("VOLUME"), new DfnDecimalFormat("###,###,##0").format(pt.getValue(4)))};
        tooltip.setToolTipData(legendName(getBaseCP()), upColor(getBaseCP()), rows);
        tooltip.setSize(170, ChartTooltip.LINEHT * (rows.length + 1) + 12);
        int tx = mousePoint.x + 15;
        // The tooltip flips to the left of the pointer when it would pass the panel's right edge.
        // It is never placed above the plot top.
        if (tx + tooltip.getWidth() > mainRect.x + mainRect.width) tx = mousePoint.x - 15 - tooltip.getWidth();
        tooltip.setLocation(tx, Math.max(mainRect.y + getTitleHeight(), mousePoint.y - tooltip.getHeight() / 2));
        tooltip.setVisible(true);
        tooltip.paint(g2);
    }

    private void paintDrawingPreview(Graphics2D g2) {
        // The rubber-band image shows only while dragging, and only when no preview object is
        // being shown.
        if (objectTobeDrawn == LineStudyID.NONE || pressedX < 0 || dragX < 0 || drawingObject != null) {
            return;
        }
        Shape oldClip = g2.getClip();
        g2.setColor(crossHairColor);
        try {
            if (drawingSecondStage) {
                LineStudy.drawDragImageForNewObject(objectTobeDrawn, this, g2, dragX, dragY, pressedX, pressedY, pressedX2, pressedY2);
            } else {
                LineStudy.drawDragImageForNewObject(objectTobeDrawn, this, g2, dragX, dragY, pressedX, pressedY);
            }
        } catch (Exception e) {
            DFNLogger.error(StockGraph.class, "drag image", e);
        }
        g2.setClip(oldClip);
    }

    private void paintZoomBox(Graphics2D g2) {
        // The zoom box shows while dragging with no drawing tool active. Drag zoom covers the full
        // height of all panels.
        if (pressedX < 0 || dragX < 0 || objectTobeDrawn != LineStudyID.NONE) return;
        if (zoomingMode == ZoomMode.BoxZoom) {
            g2.setColor(dragZoomColor);
            g2.fillRect(Math.min(pressedX, dragX), Math.min(pressedY, dragY), Math.abs(dragX - pressedX), Math.abs(dragY - pressedY));
        } else if (zoomingMode == ZoomMode.DragZoom) {
            g2.setColor(dragZoomColor);
            g2.fillRect(Math.min(pressedX, dragX), mainRect.y, Math.abs(dragX - pressedX), getBottomPanelBottom() - mainRect.y);
        }
    }

    // ------------------------------------------------------------------ drawing objects

    private static int requiredPoints(LineStudyID id) {
        // Number of clicks each object needs. Any type not listed takes two.
        switch (id) {
            case LINE_HORIZ:
            case LINE_VERTI:
            case DATA_LINE_VERTI:
            case SYMBOL:
            case ELLIOT_SYMBOL:
            case CUSTOM_STATIC_OBJECT:
            case PRICE_LINE:
                return 1;
            case ANDREWS_PITCHFORK:
            case FIBONACCI_EXTENSIONS:
            case EQUI_DIST_CHANNEL:
            case TRIANGLE:
                return 3;
            case HARMONIC_ABCD:
            case ELLIOT_WAVE_ABC:
                return 4;
            case HARMONIC_XABCD:
            case HARMONIC_OXABC:
                return 5;
            case HARMONIC_ABCDabcd:
            case HARMONIC_OXABCD:
            case ELLIOT_WAVE_12345:
                return 6;
            case HARMONIC_THREE_DRIVES:
                return 7;
            case ELLIOT_WAVE_1234567:
                return 8;
            case ELLIOT_WAVE_123456789:
                return 10;
            default:
                return 2;
        }
    }

    private ChartSeries targetFor(ChartPanel panel) {
        // Objects attach to the panel's series, then to the first series in the panel, then to the
        // base.
        if (panel.getCP() != null) return panel.getCP();
        for (ChartSeries cs : GDMgr.getSources()) {
            if (cs.getRect() == panel) return cs;
        }
        return getBaseCP();
    }

    /**
     * Makes the object being drawn from the points clicked so far.
     */
    private LineStudy createObject(int[] xs, int[] ys, int panelId) {
        // Pixels are turned into fractional bar indexes and values. Snapping to price applies only
        // on the main panel. The times are worked out from the indexes, and the indexes are also
        // kept on the object.
        ChartPanel panel = panels.get(panelId);
        double[] idx = new double[xs.length];
        double[] vals = new double[xs.length];
        for (int i = 0; i < xs.length; i++) {
            Point2D.Double pt = getActualPoint2D(new Point(xs[i], ys[i]), panelId);
            idx[i] = pt.x;
            vals[i] = pt.y;
        }
        if (snapToPrice && panelId == 0) {
            vals = snapToPricePriority == 0 ? convertXArrayIndexToNearestOHLC(idx, vals) : convertXArrayIndexToSnapSelectedOHLC(idx);
        }
        LineStudy ls = LineStudy.CreateObject(objectTobeDrawn, convertXArrayIndexToTime(idx), vals, targetFor(panel), panel, this);
        ls.setIndexArray(idx);
        if (objectTobeDrawn == LineStudyID.SYMBOL || objectTobeDrawn == LineStudyID.ELLIOT_SYMBOL) {
            try {
                // The symbol choice is passed through reflection. Object types without that setter
                // just skip it.
                ls.getClass().getMethod("setSymbolTobeDrawn", int.class).invoke(ls, symbolTobeDrawn);
            } catch (Exception ignored) {
                // objects without a symbol choice
            }
        }
        return ls;
    }

    /**
     * Points clicked so far for the object being drawn. Cleared when it is finished or cancelled.
     */
    private final ArrayList<Point> clickedPoints = new ArrayList<Point>();

    private void finishDrawing(LineStudy ls) {
        if (ls != null) {
            // A selection box selects the objects inside it and is not stored.
            if (objectTobeDrawn == LineStudyID.RECT_SELECTION) {
                selectObjectsInside(ls);
            } else {
                GDMgr.addToObjectArray(ls);
            }
        }
        clickedPoints.clear();
        drawingObject = null;
        drawingSecondStage = false;
        pressedX = pressedY = pressedX2 = pressedY2 = -1;
        LineStudyID done = objectTobeDrawn;
        // The tool stays active for the next object only while a draw tool is selected.
        if (!drawToolSelected) {
            setObjectTobeDrawn(LineStudyID.NONE);
        }
        if (graphFrame != null && graphFrame.getChartEventListener() != null) {
            graphFrame.getChartEventListener().onChartEvent(ChartEventType.DRAWING_COMPLETE, done);
        }
        repaint();
    }

    private void selectObjectsInside(LineStudy selection) {
        // The box runs from the press to the last drag position.
        Rectangle area = new Rectangle(Math.min(pressedX, dragX), Math.min(pressedY, dragY), Math.abs(dragX - pressedX), Math.abs(dragY - pressedY));
        for (LineStudy ls : GDMgr.getObjectArray()) {
            ls.setSelected(ls.isInsideTheRectangle(area, this));
        }
    }

    private void clearSelection() {
        for (LineStudy ls : GDMgr.getObjectArray()) {
            ls.setSelected(false);
        }
        selectedObject = null;
    }

    /**
     * The modal dialog blocks until it closes. Only its Yes button sets deleteOK.
     */
    private void deleteSelectedObjects() {
        ArrayList<LineStudy> selected = new ArrayList<LineStudy>();
        for (LineStudy ls : GDMgr.getObjectArray()) {
            if (ls.isSelected()) selected.add(ls);
        }
        if (selected.isEmpty()) {
            return;
        }
        // Cleared first, so closing the dialog any other way keeps the objects.
        deleteOK = false;
        new WarningDialog(true, this, Language.getString("MSG_DELETE_OBJECTS")).setVisible(true);
        if (deleteOK) {
            for (LineStudy ls : selected) GDMgr.removeAbstractObject(ls);
            selectedObject = null;
            repaint();
        }
    }

    private LineStudy objectAt(int x, int y) {
        ArrayList<LineStudy> list = GDMgr.getObjectArray();
        // Searches from the most recently added object, so the topmost one is hit first.
        for (int i = list.size() - 1; i >= 0; i--) {
            LineStudy ls = list.get(i);
            try {
                if (ls.isVisible() && ls.isCursorOnObject(x, y, false, this)) return ls;
            } catch (Exception ignored) {
                // an object that cannot test itself is not hit
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ mouse

    @Override
    protected void notifyMousePressed(MouseEvent e) {
        super.notifyMousePressed(e);
        // The chart takes the key focus so Delete, Escape and the arrow keys reach keyPressed and
        // keyReleased.
        requestFocusInWindow();
        int x = e.getX(), y = e.getY();
        dragX = dragY = -1;
        // Only the left button starts a gesture, and only when there is data.
        if (!SwingUtilities.isLeftMouseButton(e) || GDMgr.getGraphStoreSize() == 0) {
            return;
        }
        int p = getPanelIDatPoint(x, y);
        // A press on the y axis starts scaling that panel. The rest of the press handling is
        // skipped.
        if (isOnYAxisArea(x, y) && p >= 0) {
            yScalePanel = p;
            yScaleStart = y;
            return;
        }
        // The first press of a drawing records its panel and position. Objects with two or more
        // points collect later points on release, so later presses stop here. One-point objects
        // are finished on the press.
        if (objectTobeDrawn != LineStudyID.NONE && p >= 0) {
            int n = requiredPoints(objectTobeDrawn);
            if (clickedPoints.isEmpty()) {
                drawingPanel = p;
                pressedX = x;
                pressedY = y;
            }
            if (n >= 2 && !clickedPoints.isEmpty()) {
                return;
            }
            clickedPoints.add(new Point(x, y));
            if (n == 1) {
                finishDrawing(createObject(new int[]{x}, new int[]{y}, p));
            }
            return;
        }
        // In eraser mode a press removes the topmost object under it and does nothing else.
        if (erasorMode) {
            LineStudy ls = objectAt(x, y);
            if (ls != null) {
                GDMgr.removeAbstractObject(ls);
                repaint();
            }
            return;
        }
        LineStudy hit = objectAt(x, y);
        // Without Ctrl, the press clears the current selection. With Ctrl, the hit object is added
        // to it.
        if (!e.isControlDown()) clearSelection();
        if (hit != null) {
            hit.setSelected(true);
            selectedObject = hit;
        }
        pressedX = x;
        pressedY = y;
        dragBeginPos = beginPos;
        repaint();
    }

    @Override
    protected void notifyMouseDragged(MouseEvent e) {
        super.notifyMouseDragged(e);
        int x = e.getX(), y = e.getY();
        // Each pixel dragged down widens the range by 1 percent around its middle, and each pixel
        // up narrows it. 10 px down scales it by 1.01^10, about 1.105.
        if (yScalePanel >= 0) {
            ChartModel2 model = getDataModel();
            double range = model.maxY[yScalePanel] - model.minY[yScalePanel];
            double factor = Math.pow(1.01, y - yScaleStart);
            double mid = (model.maxY[yScalePanel] + model.minY[yScalePanel]) / 2;
            customRanges.put(panels.get(yScalePanel), new double[]{mid - range * factor / 2, mid + range * factor / 2});
            yScaleStart = y;
            reDrawAll();
            return;
        }
        if (pressedX < 0) {
            return;
        }
        // The previous position, so objects move by the change since the last event.
        int lastX = dragX < 0 ? pressedX : dragX, lastY = dragY < 0 ? pressedY : dragY;
        dragX = x;
        dragY = y;
        if (objectTobeDrawn != LineStudyID.NONE) {
            repaint();
            return;
        }
        if (selectedObject != null) {
            selectedObject.setNewBounds(this, lastX, lastY, x, y);
            repaint();
            return;
        }
        // Hand scrolling turns pixels into bars and bars into percent. At 8 px per bar, an 80 px
        // drag to the left moves 10 bars, which is 5 percent of a 200-bar period. It works only
        // when zoomed in.
        if (zoomingMode == ZoomMode.None && zoom < 100 && zoomEnabled) {
            double xf = getDataModel().xFactor;
            double bars = (pressedX - x) / Math.max(0.01, xf);
            double pos = dragBeginPos + bars * 100.0 / getTotalBars();
            setZoomAndPos(zoom, pos);
            reDrawAll();
            return;
        }
        repaint();
    }

    @Override
    protected void notifyMouseReleased(MouseEvent e) {
        super.notifyMouseReleased(e);
        int x = e.getX(), y = e.getY();
        // A right click cancels a drawing in progress. Otherwise, on a chart window that is not
        // embedded, it opens the menu or the options.
        if (SwingUtilities.isRightMouseButton(e)) {
            if (objectTobeDrawn != LineStudyID.NONE) {
                clickedPoints.clear();
                drawingObject = null;
                setObjectTobeDrawn(LineStudyID.NONE);
                repaint();
            } else if (graphMouseListener == null && graphFrame != null && !graphFrame.isEmbedded()) {
                // RIGHT_CLICK_MENU is the classic menu; otherwise the options show
                try {
                    if (ChartUtils3.getRightClickMenuType() == ChartUtils3.RIGHT_CLICK_MENU) {
                        new GraphPopupMenu(graphFrame).show(this, x, y);
                    } else {
                        forceOptionsPopupVisible(true);
                    }
                } catch (Exception ex) {
                    DFNLogger.error(StockGraph.class, "popup", ex);
                }
            }
            return;
        }
        if (yScalePanel >= 0) {
            yScalePanel = -1;
            return;
        }
        // A two-point object drawn by dragging is finished here. For objects with more points, the
        // first drag adds the second point and each later click adds one more. A click with only
        // the first point waits.
        if (objectTobeDrawn != LineStudyID.NONE && drawingPanel >= 0 && !clickedPoints.isEmpty()) {
            int n = requiredPoints(objectTobeDrawn);
            boolean dragged = dragX >= 0 && (Math.abs(x - pressedX) > 2 || Math.abs(y - pressedY) > 2);
            if (n == 2 && dragged) {
                finishDrawing(createObject(new int[]{pressedX, x}, new int[]{pressedY, y}, drawingPanel));
            } else if (n > 2) {
                if (clickedPoints.size() == 1 && dragged) {
                    clickedPoints.add(new Point(x, y));
                } else if (clickedPoints.size() > 1 || !dragged) {
                    if (clickedPoints.size() == 1) {
                        return;
                    }
                    clickedPoints.add(new Point(x, y));
                }
                pressedX2 = clickedPoints.get(clickedPoints.size() - 1).x;
                pressedY2 = clickedPoints.get(clickedPoints.size() - 1).y;
                // The third-leg preview is used only for three-point objects holding two points.
                drawingSecondStage = clickedPoints.size() == 2 && n == 3;
                if (clickedPoints.size() >= n) {
                    finishDrawing(createObject(xsOf(clickedPoints), ysOf(clickedPoints), drawingPanel));
                } else if (n > 3) {
                    drawingObject = createObject(xsOf(clickedPoints), ysOf(clickedPoints), drawingPanel);
                }
                repaint();
            } else if (n == 2 && clickedPoints.size() == 1 && !dragged) {
                // a click starts the line; the next click ends it
                drawingObject = null;
                if (dragX < 0) {
                    clickedPoints.add(new Point(x, y));
                    if (clickedPoints.size() >= 2 && (clickedPoints.get(0).x != x || clickedPoints.get(0).y != y)) {
                        finishDrawing(createObject(xsOf(clickedPoints), ysOf(clickedPoints), drawingPanel));
                    } else {
                        clickedPoints.remove(clickedPoints.size() - 1);
                    }
                }
            }
            dragX = dragY = -1;
            return;
        }
        if (pressedX >= 0 && dragX >= 0 && zoomEnabled) {
            int from = (int) Math.round(getIndexForthePixel(Math.min(pressedX, dragX)));
            int to = (int) Math.round(getIndexForthePixel(Math.max(pressedX, dragX)));
            // Box and drag zoom need at least one bar between the ends. Box zoom also fixes the y
            // range of the panel where it started.
            if ((zoomingMode == ZoomMode.BoxZoom || zoomingMode == ZoomMode.DragZoom) && to - from >= 1) {
                if (zoomingMode == ZoomMode.BoxZoom) {
                    int p = getPanelIDatPoint(pressedX, pressedY);
                    if (p >= 0) {
                        double v1 = getYValueForthePixel(Math.min(pressedY, dragY), p);
                        double v2 = getYValueForthePixel(Math.max(pressedY, dragY), p);
                        customRanges.put(panels.get(p), new double[]{Math.min(v1, v2), Math.max(v1, v2)});
                    }
                }
                zoomToIndexes(from, to);
            }
        } else if (pressedX >= 0 && dragX < 0 && zoomEnabled) {
            // A plain click zooms in to half the bars, or out to double them, centred on the
            // clicked bar.
            int idx = (int) Math.round(getIndexForthePixel(x));
            if (zoomingMode == ZoomMode.ZoomIn) {
                zoomBy(0.5, idx);
            } else if (zoomingMode == ZoomMode.ZoomOut) {
                zoomBy(2.0, idx);
            }
        }
        pressedX = pressedY = -1;
        dragX = dragY = -1;
        repaint();
    }

    private static int[] xsOf(List<Point> pts) {
        int[] out = new int[pts.size()];
        for (int i = 0; i < out.length; i++) out[i] = pts.get(i).x;
        return out;
    }

    private static int[] ysOf(List<Point> pts) {
        int[] out = new int[pts.size()];
        for (int i = 0; i < out.length; i++) out[i] = pts.get(i).y;
        return out;
    }

    @Override
    protected void notifyMouseMoved(MouseEvent e) {
        super.notifyMouseMoved(e);
        int x = e.getX(), y = e.getY();
        // While drawing, moves update the drag position and, for objects with more than three
        // points, rebuild the preview with the pointer as its next point.
        if (objectTobeDrawn != LineStudyID.NONE && !clickedPoints.isEmpty()) {
            dragX = x;
            dragY = y;
            if (drawingObject != null && drawingPanel >= 0) {
                ArrayList<Point> pts = new ArrayList<Point>(clickedPoints);
                pts.add(new Point(x, y));
                drawingObject = createObject(xsOf(pts), ysOf(pts), drawingPanel);
            }
        }
        if (dwListener != null) {
            dwListener.dataPointChanged(e, e.getPoint(), this);
        }
        repaint();
    }

    @Override
    protected void notifyMouseExited(MouseEvent e) {
        super.notifyMouseExited(e);
        // POINT_NULL hides the crosshair and tooltip until the mouse comes back.
        mousePoint = ChartConstants.POINT_NULL;
        repaint();
    }

    @Override
    protected void onMouseClicked(MouseEvent e) {
        requestFocusInWindow();
    }

    @Override
    protected void onDoubleClick(MouseEvent e) {
        // A chart event listener takes double clicks. Otherwise a chart window that is not
        // embedded toggles the options popup.
        if (graphFrame != null && graphFrame.getChartEventListener() != null) {
            graphFrame.getChartEventListener().onChartEvent(ChartEventType.MOUSE_DOUBLE_CLICK, e);
        } else if (graphFrame != null && !graphFrame.isEmbedded()) {
            forceOptionsPopupVisible(optionsPopup == null || !optionsPopup.isVisible());
        }
    }

    @Override
    protected void onMouseWheel(MouseWheelEvent e) {
        if (!zoomEnabled || GDMgr.getGraphStoreSize() == 0) {
            return;
        }
        int idx = (int) Math.round(getIndexForthePixel(e.getX()));
        // Wheel up zooms in to 80 percent of the bars and wheel down out to 125 percent, centred
        // on the bar under the pointer.
        zoomBy(e.getWheelRotation() < 0 ? 0.8 : 1.25, idx);
    }

    // ------------------------------------------------------------------ keys

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
        int visible = endIndex - beginIndex + 1;
        // Arrow keys scroll one bar, or ten with Shift, turned into percent. With 200 bars one
        // step is 0.5 percent.
        double step = (e.isShiftDown() ? 10 : 1) * 100.0 / getTotalBars();
        switch (e.getKeyCode()) {
            case KeyEvent.VK_LEFT:
                setZoomAndPos(zoom, beginPos - step);
                reDrawAll();
                break;
            case KeyEvent.VK_RIGHT:
                setZoomAndPos(zoom, beginPos + step);
                reDrawAll();
                break;
            case KeyEvent.VK_UP:
            case KeyEvent.VK_ADD:
            case KeyEvent.VK_PLUS:
                // Up and plus zoom in to 80 percent around the middle bar. Down and minus zoom out
                // to 125 percent.
                zoomBy(0.8, beginIndex + visible / 2);
                break;
            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_SUBTRACT:
            case KeyEvent.VK_MINUS:
                zoomBy(1.25, beginIndex + visible / 2);
                break;
            case KeyEvent.VK_HOME:
                // Home jumps to the start of the period and End to its end, keeping the zoom.
                setZoomAndPos(zoom, 0);
                reDrawAll();
                break;
            case KeyEvent.VK_END:
                setZoomAndPos(zoom, 100 - zoom);
                reDrawAll();
                break;
            default:
        }
    }

    public void keyReleased(KeyEvent e) {
        switch (e.getKeyCode()) {
            // Delete asks before removing the selected objects.
            case KeyEvent.VK_DELETE:
                deleteSelectedObjects();
                break;
            case KeyEvent.VK_ESCAPE:
            // Escape and space cancel any drawing, clear the press state and the selection, and
            // leave the drawing tool.
            case KeyEvent.VK_SPACE:
                clickedPoints.clear();
                drawingObject = null;
                pressedX = pressedY = dragX = dragY = -1;
                if (objectTobeDrawn != LineStudyID.NONE) setObjectTobeDrawn(LineStudyID.NONE);
                clearSelection();
                repaint();
                break;
            default:
        }
    }

    // ------------------------------------------------------------------ options and titles

    public ChartOptionsPanel getChartOptions() {
        // The options panel is built once and reused.
        if (chartOptions == null) {
            chartOptions = new ChartOptionsPanel(this, compactModeFlag, showToolBar);
        }
        return chartOptions;
    }

    /**
     * Shows or hides the chart options below the top of the chart.
     */
    public void forceOptionsPopupVisible(boolean visible) {
        // The popup is made once. The options are reloaded on each show, and the popup shows only
        // while the chart is on screen. The listener is told in both cases.
        if (visible) {
            if (optionsPopup == null) {
                optionsPopup = new JPopupMenu();
                optionsPopup.add(getChartOptions());
            }
            getChartOptions().loadOptions();
            if (isShowing()) {
                optionsPopup.show(this, mainRect.x, mainRect.y + getTitleHeight());
            }
        } else {
            hideOptionsPopup();
        }
        if (graphFrame != null && graphFrame.getChartEventListener() != null) {
            graphFrame.getChartEventListener().onChartEvent(ChartEventType.OPTIONS_POPUP, visible);
        }
    }

    public void hideOptionsPopup() {
        if (optionsPopup != null) {
            optionsPopup.setVisible(false);
        }
    }

    /**
     * The symbol, mode, period and interval of the chart, as its window title shows them.
     */
    public String getTitleString(boolean withMode) {
        ChartSeries base = getBaseCP();
        StringBuilder sb = new StringBuilder();
        if (base != null) {
            sb.append(legendName(base));
            // Only the SYMBOL legend adds the long name, since the other legends already show one.
            if (base.getCompany() != null && base.getCompany().getLongName() != null && legendType == LegendType.SYMBOL) {
                sb.append(" - ").append(base.getCompany().getLongName());
            }
        }
        if (withMode) {
            // Shows the mode, period and interval, for example "(INTRADAY, 1 day, 1 minute)" in
            // the user's language.
            sb.append(" (").append(mode == GraphMode.HISTORY ? Language.getString("HISTORY") : mode == GraphMode.TICK ? Language.getString("TICK") : Language.getString("INTRADAY"));
            sb.append(", ").append(ChartUtils3.getPeriodString(period)).append(", ").append(ChartUtils3.getIntervalString(interval)).append(")");
        }
        return sb.toString();
    }

    /**
     * Confirmation asked before drawn objects are deleted; only Yes allows the delete.
     */
    static class WarningDialog extends javax.swing.JDialog implements java.awt.event.ActionListener {
        /**
         * The dialog reports the answer only through graph.setDeleteOK. It keeps no result of its
         * own.
         */
        private JLabel messageLabel;
        private JButton yesButton, noButton;
        private StockGraph graph;

        /**
         * When modal, setVisible blocks the caller until a button disposes the dialog.
         */
        WarningDialog(boolean isModal,StockGraph graph,String message){
            super(UIContext.getFrame());
            setModal(isModal);
            this.graph= graph;
            setTitle(Language.getString("DELETE"));


            JPanel warningPanel = new JPanel();
            JPanel warningPanelInner = new JPanel();

            ImageIcon icon = Theme.getImageIcon("chart/customIDE/warning-msg.png");
            JLabel   imgLabel= new JLabel(icon);
            imgLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            warningPanel.add(imgLabel);

            messageLabel = new JLabel();
            messageLabel.setText(message);
            messageLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            warningPanelInner.add(messageLabel);
            warningPanelInner.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray),
                    " Confirm ", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION,
                    warningPanelInner.getFont().deriveFont(Font.BOLD), Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR")));


            JPanel contentPane= new JPanel(new BorderLayout());
            contentPane.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
            contentPane.add(warningPanel,BorderLayout.WEST);
            contentPane.add(warningPanelInner,BorderLayout.CENTER);
            contentPane.add(createBottomPanel(),BorderLayout.SOUTH);

            this.add(contentPane);
            this.pack();
            // The size is fixed after pack, so the dialog keeps 330 by 150 px whatever the message
            // length.
            this.setPreferredSize(new Dimension(330,150));
            this.setSize(new Dimension(330,150));
            this.setResizable(false);

        }

        public JPanel createBottomPanel(){

            yesButton= new JButton(Language.getString("YES"));
            noButton = new JButton(Language.getString("NO"));

            yesButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
            noButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));

            yesButton.setPreferredSize(new Dimension(60, 20));
            noButton.setPreferredSize(new Dimension(60, 20));
            yesButton.addActionListener(this);
            noButton.addActionListener(this);

            JSeparator sperator = new JSeparator(JSeparator.HORIZONTAL);
            JPanel buttonPanel = new JPanel(new BorderLayout());
            JPanel leftPanel = new JPanel();
            JPanel rightPanel = new JPanel();

            leftPanel.add(yesButton);
            leftPanel.add(noButton);
            buttonPanel.add(rightPanel,BorderLayout.WEST);
            // The Yes and No buttons sit on the right.
            buttonPanel.add(leftPanel,BorderLayout.EAST);

            JPanel bottomPanel= new JPanel(new BorderLayout());
            bottomPanel.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));
            bottomPanel.add(sperator,BorderLayout.NORTH);
            bottomPanel.add(buttonPanel,BorderLayout.CENTER);

            return bottomPanel;
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            // Yes allows the delete. No, or closing the window, leaves deleteOK false.
            if(actionEvent.getSource() == yesButton){
                graph.setDeleteOK(true);
                dispose();
            }else if(actionEvent.getSource() == noButton){
                dispose();
            }
        }
    }
}
