/*
 * Plugin panel that plots two lines, VWAP and last price, for the day of a symbol's latest
 * intraday OHLC record. On a symbol change, changeBaseSymbol fetches the record list from
 * OHLCStore, and generateDataLists cuts out that day into PricePoints while tracking the min and
 * max. Then updateValueRange, updateTimeRange and updateMarketModel push the ranges and points
 * into the chart. A one-second table registration calls updateTable, which rebuilds when the
 * register's size changes and otherwise reapplies the cached points. setStatus must run first,
 * since it creates the comparator, chart, axes and models the rest use; a checkbox-enabled tooltip
 * follows the mouse to the nearest VWAP point.
 */
package com.fenmetor.descriptionpage.vwaplastpricechart;

import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.datastore.Chart.OHLCComparator;
import com.fenmetor.pro.datastore.Chart.OHLCStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DynamicArray;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.Drawable;
import com.jidesoft.chart.Legend;
import com.jidesoft.chart.axis.AxisPlacement;
import com.jidesoft.chart.axis.NumericAxis;
import com.jidesoft.chart.axis.TimeAxis;
import com.jidesoft.chart.event.PointSelection;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.model.Highlightable;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;
import com.jidesoft.range.TimeRange;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

public class VwapLastPriceChart extends AbstractPlugin implements Themeable, UpdatableTable {

	/**
	 * Exchange of the current symbol; generateDataLists and updateMarketModel pass it to the
	 * time-zone conversion of every timestamp.
	 */
	private String exchange;
	/**
	 * Key given to changeBaseSymbol; used to fetch the data register and to put the symbol on the
	 * binary-search record.
	 */
	private String symbolKey7;
	
	/**
	 * Shared by the time axis labels and the tooltip's time line, so both show hours and minutes
	 * alike.
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	private JPanel chartPanel;
	Chart chart;

	private transient TimeAxis timeAxis;
	private transient NumericAxis valueAxis;
	private transient TimeRange timeRange;
	private transient Range valueRange;

	transient DefaultChartModel vwapModel;
	transient DefaultChartModel closeModel;
	private transient ChartStyle vwapStyle;
	private transient ChartStyle closeStyle;
	
	private Legend legend;
	private JPanel legendPanel;
	
	JCheckBox tooltipCheckBox;
	
	/**
	 * Points of the current day, replaced by a new list on each rebuild and reused by updateTable
	 * while the register size is unchanged.
	 */
	private ArrayList<PricePoint> points = new ArrayList<PricePoint>();

	private Calendar calendar = Calendar.getInstance();

	/**
	 * Register size at the last rebuild; updateTable compares the current size against it to
	 * decide whether to rebuild.
	 */
	private int dataSize = 0;
	private DynamicArray dataRegister;
	
	/**
	 * The extremes start at 0 and Double.MAX_VALUE so the first record replaces them;
	 * initializeData resets them to these same seeds.
	 */
	private double maxClose = 0.0;
	private double maxVwap = 0.0;
	private double minClose = Double.MAX_VALUE;
	private double minVwap = Double.MAX_VALUE;
	private long maxVolume;
	/**
	 * Bounds of the current points in exchange time; setStatus seeds both with the current time so
	 * updateTimeRange has non-null dates before any data.
	 */
	private Date startTime;
	private Date endTime;
	
	boolean tooltipEnabled = false;
	
	private transient OHLCComparator ohlcComparator;

	transient Tooltip tooltip; 
	transient Point2D tooltipTarget;
	
	Timer animationTimer;
	
	/**
	 * Point now carrying the selection highlight; its highlight is removed when the mouse picks a
	 * different point.
	 */
	transient Chartable highlightedPoint;
    final transient Highlight selectionHighlight = new Highlight("selection");
	
	/**
	 * The tooltip box is 75 by 105 pixels, placed 20 px right of and 25 px above the selected
	 * point; Tooltip.draw uses the same 75 and 105 as literals.
	 */
	public static final int TOOL_TIP_WIDTH = 75; 
	public static final int TOOL_TIP_HEIGHT = 105; 
	public static final int TOOL_TIP_X_OFFSET = 20;
	public static final int TOOL_TIP_Y_OFFSET = -25;
	
	/**
	 * Three decimals with grouping, e.g. 1234.5 shows as "1,234.500".
	 */
	DecimalFormat priceFormat = new DecimalFormat("###,###.000");
	
	public VwapLastPriceChart() {
		// One full-width column with two rows: 15% for the legend panel and 85% for the chart
		// panel, filled in that order by createUI.
		setLayout(new FlexGridLayout(new String[] { "100%" }, new String[] { "15%", "85%" }, 0, 0));
	}

	@Override
	public void init() {
		addToRightClickMenu();
	}

	@Override
	public VwapLastPriceChart createFreshCopy(String pluginID, String initString) {
		VwapLastPriceChart vwapLastPriceChart = new VwapLastPriceChart();
		// The copy gets this plugin's beans, then a new plugin ID is set through the copy's plugin
		// bean.
		vwapLastPriceChart.setBeans(this.getPluginBean(), this.getConfigBean());
		vwapLastPriceChart.getPluginBean().setPluginID(pluginID);
		return vwapLastPriceChart;
	}

	@Override
	public void setStatus(Object[] status) {
		// The comparator is needed by the binary search in generateDataLists, and createUI builds
		// the chart that every later update draws into.
		ohlcComparator = new OHLCComparator();
		startTime = calendar.getTime();
		endTime = calendar.getTime();
		createUI();
		Theme.getSharedInstance().registerComponent(this);
		GUISettings.applyOrientation(this);
	}

	public void createUI() {
		chartPanel = new JPanel(new BorderLayout());
		// Builds the chart, axes and models; it must run before the Legend below, which is created
		// over the chart.
		isSymbolSupported();
		// Columns: a 5dlu gap, the checkbox, a growing gap, the legend, a growing gap; rows: a
		// 1dlu gap and the content row, so CC.xy(4,2) holds the legend and CC.xy(2,2) the
		// checkbox.
		FormLayout formLayout = new FormLayout("5dlu,fill:pref,pref:grow,fill:pref,pref:grow", "1dlu,fill:pref");        
		legend = new Legend(chart, 2);
		legend.setBorder(BorderFactory.createEmptyBorder());
		legend.setBackground(Theme.getColor("CHART_BODY_BG_BOTTOM_COLOR"));
		legendPanel = new JPanel(formLayout);
		legendPanel.setBackground(Theme.getColor("CHART_BODY_BG_BOTTOM_COLOR"));
		legendPanel.add(legend, CC.xy(4,2));
		
		tooltipCheckBox = new JCheckBox(Language.getString("SHOW_TOOLTIP"));
		tooltipCheckBox.setBackground(Theme.getColor("CHART_BODY_BG_BOTTOM_COLOR"));
		// Sets the flag read by the mouse listener; when a tooltip exists it also shows or hides
		// it, and the highlight point size is 0 when unchecked and 4 when checked so the selected
		// dot disappears with the tooltip.
		tooltipCheckBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {				
				tooltipEnabled = tooltipCheckBox.isSelected();
				
				if (tooltip != null) {
			        tooltip.setVisible(tooltipEnabled);
			        chart.repaint();
					if (!tooltipCheckBox.isSelected()) {
						chart.getHighlightStyle(selectionHighlight).setPointSize(0);
					}
					chart.repaint();
				}
				
				if (tooltipCheckBox.isSelected()) {
					chart.getHighlightStyle(selectionHighlight).setPointSize(4);
				}
			}
		});
		
		legendPanel.add(tooltipCheckBox, CC.xy(2,2));
		
		chartPanel.add(chart, BorderLayout.CENTER);
		add(legendPanel);
		add(chartPanel);

		doThemeSettings();
		// Starts the one-second updateTable calls; closePlugin removes this registration.
		addUpdatableTable(Constants.ThreadTypes.ONE_SECOND, this);
	}
	
	private final void isSymbolSupported(){
		chart = new Chart();
		chart.setVerticalGridLinesVisible(false);
		chart.setHorizontalGridLinesVisible(false);
		// Highlight style for the selected point: the bold copy uses point size 4, so the chosen
		// VWAP point shows as a dot while both series draw with point size 0.
		ChartStyle highlightStyle = new ChartStyle(Theme.getColor("MONITOR_YELLOW"), true, true);
        ChartStyle highlightStyleBold = new ChartStyle(highlightStyle);
        highlightStyleBold.setPointSize(4);
        chart.setHighlightStyle(selectionHighlight, highlightStyleBold);

        // Zero-width placeholder ranges until updateValueRange and updateTimeRange set real ones
        // from data.
        timeRange = new TimeRange(0, 0);
		timeAxis = new TimeAxis(timeRange);
		timeAxis.setDateFormat(timeFormat);

		valueRange = new NumericRange(0, 0);
		valueAxis = new NumericAxis(valueRange);
		valueAxis.setPlacement(AxisPlacement.LEADING);
		valueAxis.setNumberFormat(NumberFormat.getInstance());

		chart.setXAxis(timeAxis);
		chart.setYAxis(valueAxis);

		vwapModel = new DefaultChartModel(Language.getString("MODEL_VWAP"));
		closeModel = new DefaultChartModel(Language.getString("MODEL_CLOSE"));

		ColorUIResource vwapColour = Theme.getColor("BLUE_FONT_COLOR");
		vwapStyle = new ChartStyle(vwapColour, true, true);
		// Point size 0 draws the series as a bare line without markers.
		vwapStyle.setPointSize(0);
		chart.addModel(vwapModel, vwapStyle);

		ColorUIResource closeColour = Theme.getColor("RED_FONT_COLOR");
		closeStyle = new ChartStyle(closeColour, true, true);
		closeStyle.setPointSize(0);
		chart.addModel(closeModel, closeStyle);
		
        chart.addMouseMotionListener(new MouseMotionListener() {
			
			@Override
			public void mouseMoved(MouseEvent e) {				
				// Finds the nearest VWAP point and acts only when it is within distance 200 and
				// differs from the one already highlighted, so moving over the same point does not
				// redo the text or restart the slide.
				if (tooltipEnabled){
		            final Point p = e.getPoint();
		            final PointSelection pointSelection = chart.nearestPoint(p, vwapModel);
		            if ((pointSelection.getDistance() < 200) && highlightedPoint != pointSelection.getSelected()) {
		                // Clears the highlight of the previous point before the new one takes it.
		                if (highlightedPoint != null) {
		                    ((Highlightable)highlightedPoint).setHighlight(null);
		                }
		                highlightedPoint = pointSelection.getSelected();
		                if (highlightedPoint instanceof Highlightable) {
		                    ((Highlightable)highlightedPoint).setHighlight(selectionHighlight);
		                    
		                    // The tooltip is created lazily on the first hover and added to the
		                    // chart as a drawable; it then lives for the life of the chart.
		                    if (tooltip == null) {
		                        tooltip = new Tooltip();
		                        tooltip.setMode(1);
		                        chart.addDrawable(tooltip);
		                    }
		                    
		                    tooltip.setText(String.format("%.0f volume", highlightedPoint.getY().position()));
		                    // The X value is the exchange-time epoch milliseconds written by
		                    // updateMarketModel, formatted as HH:mm.
		                    final Date date = new Date((long) highlightedPoint.getX().position());
		                    tooltip.setSubText(timeFormat.format(date));
		                    
		                    // Both values are looked up by the point's time in each model; if
		                    // either lookup returns null the exception is caught and the blue line
		                    // shows dashes.
		                    try {
		                    	Chartable vwapPoint = findPointAtTime((long) highlightedPoint.getX().position(), vwapModel);
		                        tooltip.setBlueText(priceFormat.format(vwapPoint.getY().position()));
		                        Chartable lastPoint = findPointAtTime((long) highlightedPoint.getX().position(), closeModel);
		                        tooltip.setRedText(priceFormat.format(lastPoint.getY().position()));
		                    }catch(Exception ex){
		                    	tooltip.setBlueText("-----");
		                    }
		                    
		                    chart.repaint();
		                }
		                
		                // Slides the tooltip toward a box position computed from the selected
		                // point's pixel location.
		                moveToolTipTo(getToolTipLocation(pointSelection));
		            }
		            pointSelection.getSelected();
				}
			}
			
			@Override
			public void mouseDragged(MouseEvent e) {			
			}

		});

	}

	// Returns the first point of the model at or after the given time
	private final Chartable findPointAtTime(long time, DefaultChartModel model){
		// Linear scan over all points; it returns null when time is later than the last point.
		// Both models get identical X values at each index, so a VWAP point's time finds the close
		// point added with it.
		int numOfPoints = model.getPointCount();
		
		for (int k = 0; k < numOfPoints; k++){
			Chartable chartPoint = model.getPoint(k);
			if (time <= chartPoint.getX().position()){
				return chartPoint;
			}
		}
		
		return null;
	}
	

	/**
	 * Precondition: list is non-empty, since its last element is read. It works on a copy of the
	 * register list and appends to dataLines, and it folds extremes into the fields, so
	 * initializeData must run first.
	 */
	public void generateDataLists(ArrayList list, ArrayList<PricePoint> dataLines) {
		Calendar cal = Calendar.getInstance();
		ArrayList readOnlyList = new ArrayList(list);
		
		// The latest record decides the day; its time is cut to midnight in the calendar's default
		// time zone.
		IntraDayOHLC ohlc = (IntraDayOHLC) readOnlyList.get(readOnlyList.size() - 1);
		cal.setTime(new Date(ohlc.getTime()));
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);

		// create a date OHLC instance to search in the list
		@SuppressWarnings("deprecation")
		IntraDayOHLC searchObj = new IntraDayOHLC(SharedMethods.getSymbolFromKey(symbolKey7), cal.getTime().getTime(),
				(float) 0, (float) 0, (float) 0, (float) 0, 0L, 0);

		// get the index of the first element of the last record's day
		int startIndex = Collections.binarySearch(readOnlyList, searchObj, ohlcComparator);

		// Collections.binarySearch returns -(insertion point) - 1 when no element matches, so e.g.
		// -4 becomes index 3, the first record sorting after midnight.
		if (startIndex < 0) {
			startIndex = (startIndex + 1) * -1;
		}
		
		// obtain the elements of that day using the calculated startIndex
		ArrayList listPrevCloses = new ArrayList(readOnlyList.subList(startIndex, readOnlyList.size()));
		
		for (int i = 0; i < listPrevCloses.size(); i++) {
			IntraDayOHLC ohlcObj = (IntraDayOHLC)listPrevCloses.get(i);
			cal.setTime(TimeZoneContext.getTimeZoneConvertedDate(new Date(ohlcObj.getTime()), exchange));
					
			// Raw times are stored; the conversion to exchange time happens later in
			// updateMarketModel.
			dataLines.add(new PricePoint(ohlcObj.getTime(), ohlcObj.getVwap(), ohlcObj.getClose(), ohlcObj.getVolume()));
						
			// Running extremes across all kept records, later padded by updateValueRange.
			maxClose = ohlcObj.getClose() > this.maxClose ? ohlcObj.getClose() : maxClose;
			maxVwap = ohlcObj.getVwap() > this.maxVwap ? ohlcObj.getVwap() : maxVwap;
			minClose = ohlcObj.getClose() < this.minClose ? ohlcObj.getClose() : minClose; 
			minVwap = ohlcObj.getVwap() < this.minVwap ? ohlcObj.getVwap() : minVwap;
			maxVolume = ohlcObj.getVolume() > maxVolume ? ohlcObj.getVolume() : maxVolume;
		}

		// Start and end are converted with the same exchange time zone as the model X values, so
		// the time axis range lines up with the plotted points.
		if (!dataLines.isEmpty()) {
			cal.setTime(TimeZoneContext.getTimeZoneConvertedDate(new Date(dataLines.get(0).getTime()), exchange));
			startTime = cal.getTime();
			cal.setTime(TimeZoneContext.getTimeZoneConvertedDate(new Date(dataLines.get(dataLines.size() - 1).getTime()), exchange));
			endTime = cal.getTime();
		}
	}

	// change theme settings of the panel
	@Override
	public void applyTheme() {
		try {
			super.applyTheme();
			doThemeSettings();
		} catch (Exception e) {
			DFNLogger.error(VwapLastPriceChart.class, "[applyTheme()]", e);
		}
	}

	public void doThemeSettings() {
		try {
			setBackground(Theme.getColor("CHART_BODY_BG_BOTTOM_COLOR"));
			legend.setBackground(Theme.getColor("CHART_BODY_BG_BOTTOM_COLOR"));
			legendPanel.setBackground(Theme.getColor("CHART_BODY_BG_BOTTOM_COLOR"));

			chart.setPanelBackground(Theme.getColor("CHART_BODY_BG_BOTTOM_COLOR"));
			chart.setAxisColor(Theme.getColor("CHART_AXIS_COLOR").brighter());
			chart.setLabelColor(Theme.getColor("foregroundColor").brighter());
			chart.setChartBackground(Theme.getColor("CHART_BODY_BG_BOTTOM_COLOR"));
			chart.setTickColor(Theme.getColor("CHART_DATE_LINE_COLOR").brighter());
			chart.setGridColor(Theme.getColor("CHART_GRID_COLOR"));
		} catch (Exception e) {
			DFNLogger.error(VwapLastPriceChart.class, "Error--", e);
		}
	}

	// refill the chart models with the given points
	public void updateMarketModel(ArrayList<PricePoint> points) {
		// The models are detached while being emptied and refilled, then attached again with close
		// first and VWAP second.
		chart.removeModels();
		clearModels();
		
		for (int i = 0; i < points.size(); i++) {
			PricePoint point = points.get(i);

			// Each time is converted to exchange time; both models get the same X for a given
			// point.
			Date newDate = new Date(point.getTime());
			newDate = TimeZoneContext.getTimeZoneConvertedDate(newDate, exchange);
			calendar.setTime(newDate);
			closeModel.addPoint(calendar.getTime().getTime(), point.getLast());
			vwapModel.addPoint(calendar.getTime().getTime(), point.getvWap());
		}
		
		chart.addModel(closeModel, closeStyle);
		chart.addModel(vwapModel, vwapStyle);
	}

	/**
	 * Resets the extremes to their seeds; both rebuild paths call it before generateDataLists so a
	 * previous symbol's values don't carry over.
	 */
	public void initializeData(){
		maxVwap = maxClose = 0;
		minVwap = minClose = Double.MAX_VALUE;
		maxVolume = 0;
	}
	
	public void updateValueRange() {
		double valueMin;
		double valueMax;

		// Pads the range by 0.1% on each side: min 100 and max 120 give 99.9 to 120.12.
		valueMin = minVwap < minClose ? minVwap : minClose;
		valueMin = valueMin - (valueMin * .001);
		valueMax = maxClose > maxVwap ? maxClose : maxVwap;
		valueMax = valueMax + (valueMax * .001) ;
		
		valueRange = new NumericRange(valueMin, valueMax);
		valueAxis.setRange(valueRange);
	}
	
	public void updateTimeRange() {
		timeRange = new TimeRange(startTime, endTime);
		timeAxis.setRange(timeRange);
	}
	
	@Override
	public void fireSymbolChanged(SymbolSearchObject obj) {
		try {
			setSymbolSearchObject(obj);
			// The exchange is set before changeBaseSymbol because the data build reads it for the
			// time-zone conversion.
			this.exchange = obj.getExchange();
			String sym = obj.getSymbol();
			String ex = this.exchange;
			changeBaseSymbol(SharedMethods.getSymbolKey(sym, ex, ex));
			// Empties the models just filled; the next one-second updateTable call refills them
			// from points.
			clearModels();
		} catch (Exception e) {
			DFNLogger.error(VwapLastPriceChart.class, "Fire symbol changed Error", e);
		}
	}

	public void changeBaseSymbol(String dsymbol) {
		super.changeSymbolKey(dsymbol);
		this.symbolKey7 = dsymbol;
		// Register for the new key; its size is recorded before the build so updateTable can tell
		// when records arrive.
		dataRegister = OHLCStore.getInstance().getDataRegister(symbolKey7, 0);
		dataSize = dataRegister.size();
		points = new ArrayList<PricePoint>();
		initializeData();
		
		// With no records nothing is built and points stays empty, leaving the axes and models as
		// they were.
		if (!dataRegister.isEmpty()) {
			generateDataLists(dataRegister.getList(), points);
			updateValueRange();
			updateTimeRange();
			updateMarketModel(points);
		}
	}

	@Override
	public boolean closePlugin() {
		// Stops the one-second updates before the plugin closes.
		removeUpdatableTable(Constants.ThreadTypes.ONE_SECOND, this);
		return super.closePlugin();
	}

	@Override
	public void changeSymbol(SymbolSearchObject object) {
		super.changeSymbol(object);
		fireSymbolChanged(object);
	}

	@Override
	public void updateTable() {
		// New data is detected only by a change in the list size; then everything is rebuilt from
		// scratch and the size recorded again.
		if (dataRegister.getList().size() != dataSize) {
			// update all
			points = new ArrayList<PricePoint>();
			initializeData();
			generateDataLists(dataRegister.getList(), points);
			updateValueRange();
			updateTimeRange();
			updateMarketModel(points);
			dataSize = dataRegister.size();
		} else {
			// With no new records the cached points are reapplied each second, which also restores
			// models emptied by fireSymbolChanged.
			updateValueRange();
			updateTimeRange();
			updateMarketModel(points);
		}
	}

	@Override
	public Object[] getStatus(StatusInvokeType invoker) {
		// No state is saved for this plugin.
		return new Object[0];
	}

	@Override
	public void exitThread() {
	}

	@Override
	public void cleanUpData() {
	}
	
	/**
	 * Offsets the point's pixel position, clamps the box between the top and the chart height, and
	 * flips it left when it passes the right end: a point at x 500 with an end of 560 gives 520 +
	 * 75 > 560, so x becomes 500 - 75 - 20 = 405.
	 */
	public Point getToolTipLocation(PointSelection pointSelection) {
        final Chartable highlightedPoint = pointSelection.getSelected();
        final Point2D.Double dataPoint = new Point2D.Double(highlightedPoint.getX().position(), highlightedPoint.getY().position());
        final Point pixelPoint = chart.calculatePixelPoint(dataPoint);
        final Point location = new Point(pixelPoint.x + TOOL_TIP_X_OFFSET, pixelPoint.y + TOOL_TIP_Y_OFFSET);
        
        if (location.y < 0) {
            location.y = 0;
        }
        
        // Bottom needs to be accounted for
        if (location.y + TOOL_TIP_HEIGHT > chart.getChartHeight()) {
            location.y = chart.getChartHeight() - TOOL_TIP_HEIGHT;
        }
        if (location.x + TOOL_TIP_WIDTH > chart.getXEnd()) {
            location.x = pixelPoint.x - TOOL_TIP_WIDTH - TOOL_TIP_X_OFFSET;
        }
        
        return location;
    }

    // Clear model points
    private final void clearModels() {
    	closeModel.clearPoints();
    	vwapModel.clearPoints();
    }

    // Hides the tooltip once the ten second timer fires
    final void scheduleTooltipHide() {
        // One-shot timer, replaced on each call; it hides the tooltip 10 seconds after a slide
        // finishes.
        this.animationTimer = new Timer(10000, new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                tooltip.setVisible(false);
                chart.repaint();
            }
        });
        this.animationTimer.setRepeats(false);
        this.animationTimer.start();
    }

    // Handles moving the tooltip towards the given location
    public void moveToolTipTo(final Point point) {
    	
        // Stop the animation timer
        if (animationTimer != null && animationTimer.isRunning()) {
            animationTimer.stop();
        }

        // A tooltip that is hidden or still at (0,0) jumps straight to the target instead of
        // sliding.
        final Point2D tooltipLocation = tooltip.getLocation();
        if ((tooltipLocation != null && tooltipLocation.getX() == 0 && tooltipLocation.getY() == 0)
        		|| !tooltip.isVisible()) {
            tooltip.setVisible(true);
            tooltip.setLocation(point);
            return;
        }
        // Each 10 ms tick moves 1/5 of the remaining distance; a 100 px gap moves 20, then 16,
        // then 12.8, and stops after about 21 ticks once both gaps are under 1 px, then schedules
        // the hide.
        tooltipTarget = tooltipLocation == null ? null  : new Point2D.Double(tooltipLocation.getX(), tooltipLocation.getY());
        animationTimer = new Timer(10, new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
            	if (tooltipTarget == null){
            		return;
            	}
                
                final double xDistance = point.x - tooltipTarget.getX();
                final double yDistance = point.y - tooltipTarget.getY();
                if (Math.abs(xDistance) < 1 && Math.abs(yDistance) < 1) {
                    animationTimer.stop();
                    scheduleTooltipHide();
                    return;
                }
                final double steps = 5;
                double newX = tooltipTarget.getX() + (xDistance / steps);
                double newY = tooltipTarget.getY() + (yDistance / steps);
                tooltipTarget = new Point2D.Double(newX, newY);                    
                tooltip.setLocation(tooltipTarget);
                chart.repaint();
            }
        });
        animationTimer.start();
    }
    
    // Drawable box showing the vwap, close and time of the highlighted point
    static class Tooltip implements Drawable {

        private Font defaultFont;
        private Font valueFont;
        private Font subTextFont;
        private Point2D location;
        private boolean visible;
        private String text;
        private String subText;

        public void setBlueText(String blueText) {
			this.blueText = blueText;
		}

		public void setRedText(String redText) {
			this.redText = redText;
		}

		private String blueText;
		private String redText;

		private int mode;

        /**
         * Fonts are bold 10-point variants of the look-and-feel label font; mode starts at 0.
         */
        public Tooltip() {
            this.defaultFont = UIManager.getFont("Label.font");
            this.valueFont = defaultFont.deriveFont(Font.BOLD, 10f);
            this.subTextFont = defaultFont.deriveFont(Font.BOLD, 10f);
            this.mode = 0;
        }

        public Point2D getLocation() {
            return this.location;
        }

        public void setLocation(final Point2D location) {
            this.location = location;
        }

        public boolean isVisible() {
            return this.visible;
        }

        public void setVisible(final boolean visible) {
            this.visible = visible;
        }

        public void setText(final String text) {
            this.text = text;
        }

        public String getText() {
            return this.text;
        }

        public void setSubText(final String subText) {
            this.subText = subText;
        }

        public int getMode() {
            return this.mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        @Override
        public void draw(final Graphics g) {
            final int width = 75;
            final int height = 105;
            // Nothing is drawn while hidden or before a location is set.
            if (g == null || !visible || width == 0 || height == 0) {
                return;
            }
            
            final Point2D location = getLocation();
            
            if (location == null) {
                return;
            }

            // Draw a rounded rect around the location given
            Graphics2D g2d = (Graphics2D) g.create((int) location.getX(), (int) location.getY(), width, height);
            g2d.setColor(Theme.getColor("CHART_BODY_BG_BOTTOM_COLOR"));
            g2d.fillRoundRect(0, 0, width, height, 12, 12);

            final FontMetrics valueMetrics = g2d.getFontMetrics(valueFont);

            final FontMetrics textMetrics = g2d.getFontMetrics(subTextFont);
            
            // Each line is centred as (width - textWidth) / 2, e.g. a 45 px string starts at x 15;
            // baselines are 20, 56 and 92.
            final int subTextWidth = textMetrics.stringWidth(subText);
            
            final int blueTextWidth = valueMetrics.stringWidth(blueText);
            
            g2d.setFont(valueFont);
            g2d.setColor(Theme.getColor("MONITOR_BLUE"));
            g2d.drawString(blueText, (width - blueTextWidth) / 2, 20);

            final int redTextWidth = valueMetrics.stringWidth(redText);
            g2d.setFont(valueFont);
            g2d.setColor(Theme.getColor("MONITOR_RED"));
            g2d.drawString(redText, (width - redTextWidth) / 2, 56);
            
            g2d.setFont(subTextFont);
            g2d.setColor(Theme.getColor("CHART_FONT_COLOR"));
            g2d.drawString(subText, (width - subTextWidth) / 2, 92);
            
            g2d.setColor(Theme.getColor("CHART_FONT_COLOR"));
            
            g2d.setStroke(new BasicStroke(3));
            // Width - 1 and height - 1 keep the outline's right and bottom edges inside the 75 by
            // 105 clip.
            g2d.drawRoundRect(0, 0, width - 1, height - 1, 12, 12);
            g2d.dispose();
        }

    }
}
