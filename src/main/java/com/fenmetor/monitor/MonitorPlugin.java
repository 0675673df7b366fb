/*
 * Builds the progress monitor's controls and chart, follows one symbol's intraday data, and draws
 * today's curve against the past-day average. setMode must run before setStatus, because setStatus
 * builds the UI from mode, starts a DataLoader and then opens the symbol given at status index 5.
 * changeSymbolKey hands the intraday request in OHLCStore over to the new key. countCalculations
 * fills three shared arrays, and fillModels later copies them into the chart models on the event
 * thread; both methods are synchronized on the plugin, so one never reads arrays the other is
 * halfway through writing. The tool tip is a Drawable moved by two Swing timers.
 */
package com.fenmetor.monitor;

import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.datastore.Chart.OHLCStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.Drawable;
import com.jidesoft.chart.axis.AxisPlacement;
import com.jidesoft.chart.axis.NumericAxis;
import com.jidesoft.chart.axis.TimeAxis;
import com.jidesoft.chart.event.PointSelection;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.TimeRange;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Progress monitor: today's cumulative volume (or turnover), minute by minute, against the
 * average cumulative value of the same minute over the previous days, with a band of 5 percent
 * above and below the average. The number of past days is 22 by default or typed by the user; in
 * a description page (mode 1) it is 5 or 20, picked with the period buttons, and no band is
 * drawn. A DataLoader thread refreshes the chart while intraday data arrives.
 */
public class MonitorPlugin extends AbstractPlugin implements Themeable {

    /**
     * Used when the default-day setting is on, or when no valid day count has been typed.
     */
    private static final int DEFAULT_DAYS = 22;
    /**
     * Half the width of the band; an average of 1000 gives lines at 1050 and 950.
     */
    private static final double BAND = 0.05;
    /**
     * These two sizes match the 75 x 105 box that CustomToolTip.draw paints, and
     * getToolTipLocation uses them to keep the box inside the plot.
     */
    static final int TOOL_TIP_WIDTH = 75;
    static final int TOOL_TIP_HEIGHT = 105;
    /**
     * The tool tip sits 20 px to the right of the point and 25 px above it.
     */
    private static final int TOOL_TIP_X_OFFSET = 20;
    private static final int TOOL_TIP_Y_OFFSET = -25;

    /**
     * 0 in its own window, 1 inside a description page.
     */
    int mode = 0;
    /**
     * Past days averaged in mode 1; set to 5 or 20 by the period buttons, and its starting value
     * of 20 preselects the twenty-day button.
     */
    int descriptionPageSelectMode = 20;
    /**
     * The typed day count; -1 means none yet, and averageDays treats any value below 1 as no
     * count.
     */
    int progressMoniterDays = -1;
    /**
     * While true, averageDays ignores the typed count and uses DEFAULT_DAYS.
     */
    boolean DefaultDaySetting = true;
    /**
     * updateMonitor reads these two flags, recalculates when either is set and then clears both.
     */
    boolean isSpecfiedDayChanges = false;
    boolean isPeriodChange = false;
    /**
     * Picks the volume or the turnover of each record in countCalculations; starts true, which
     * matches the preselected volume button.
     */
    boolean displayVolume = true;
    boolean showToolTip = false;

    /**
     * These four controls exist only in mode 0 and stay null in mode 1.
     */
    JComboBox avgcombo;
    JTextField specifyDay;
    JButton show;
    JCheckBox toolTipCheckBox;

    Chart chart;
    TimeAxis xAxis;
    NumericAxis yAxis;
    /**
     * Placeholder ranges for building the axes; fillModels replaces them once there are points.
     */
    TimeRange currentTimeRange = new TimeRange(0, 0);
    NumericRange currentValueRange = new NumericRange(0, 1);
    DefaultChartModel mainModel;
    DefaultChartModel averageModel;
    DefaultChartModel plusFiveModel;
    DefaultChartModel minusFiveModel;
    /**
     * Given its style in createUI; the style draws in the average's colour, with no point markers.
     */
    final Highlight selectionHighlight = new Highlight("selection");
    /**
     * Cleared by clearChartPoints, so a cleared chart keeps no point from the old data.
     */
    Chartable selectedPoint;
    CustomToolTip toolTip;
    /**
     * The tool tip's current position while it glides toward a new point.
     */
    Point2D toolTipLocation;
    Timer toolTipTimer;
    private Timer disappearTimer;
    /**
     * Also serves as the x axis date format, so time labels read hours:minutes.
     */
    final SimpleDateFormat toolTipFormat = new SimpleDateFormat("HH:mm");
    /**
     * The minute of the day (hour * 60 + minute) of the first point of every model.
     */
    int firstIndex = 0;

    /**
     * The exchange whose time zone converts record times in countCalculations.
     */
    private String exchange;
    /**
     * The key whose intraday request this plugin holds in OHLCStore; changeSymbolKey releases it
     * when the key changes, and closePlugin releases it on close.
     */
    private String dataKey;
    private DataLoader dataLoader;
    /**
     * The series computed by countCalculations: x times and cumulative values, one per minute
     * from firstIndex.
     */
    private long[] pointTimes = new long[0];
    /**
     * Today's values run only up to today's latest minute, so they can be shorter than pointTimes;
     * averageValues has either one value per point or none.
     */
    private double[] todayValues = new double[0];
    private double[] averageValues = new double[0];

    /**
     * Builds nothing; the UI is made in setStatus, once mode is known.
     */
    public MonitorPlugin() {
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void setStatus(Object[] status) {
        // createUI runs first so the models exist before the symbol is loaded, and the DataLoader
        // exists before changeSymbolKey gives it the key.
        try {
            createUI();
            Theme.getSharedInstance().registerComponent(this);
            GUISettings.applyOrientation(this);
            dataLoader = new DataLoader(this);
            // the symbol the window is opened for (navigator, global search, symbol menus)
            if (status.length > 5 && status[5] != null) {
                changeSymbol((SymbolSearchObject) status[5]);
            }
        } catch (Exception e) {
            DFNLogger.error(MonitorPlugin.class, "[setStatus()]", e);
        }
    }

    /**
     * Lays out the controls for the current mode on top and the chart below; the chart has four
     * line models, two of which are added only in mode 0.
     */
    private final void createUI() {
        setLayout(new BorderLayout());
        JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 2));
        // Own window: an average-days combo, a day field showing 22 that starts read-only, and a
        // Show button that starts disabled.
        if (mode == 0) {
            avgcombo = new JComboBox(new String[]{Language.getString("PROGRESS_MONITOR_DEFAULT_DAYS"),
                    Language.getString("PROGRESS_MONITOR_SPECIFY_DAYS")});
            avgcombo.addActionListener(new MonitorPluginClosure(this));
            specifyDay = new JTextField(String.valueOf(DEFAULT_DAYS), 3);
            specifyDay.setEditable(false);
            specifyDay.addKeyListener(new MonitorPluginClosure3(this));
            show = new JButton(Language.getString("PROGRESS_MONITOR_SHOW"));
            show.setEnabled(false);
            show.addActionListener(new MonitorPluginClosure2(this));
            controls.add(avgcombo);
            controls.add(specifyDay);
            controls.add(new JLabel(Language.getString("PROGRESS_MONITOR_DAYS")));
            controls.add(show);
        } else {
            // Description page: two grouped period buttons; the one matching
            // descriptionPageSelectMode starts selected.
            JRadioButton fiveDays = new JRadioButton(Language.getString("PROGRESS_MONITOR_5_DAYS"), descriptionPageSelectMode == 5);
            fiveDays.addActionListener(new MonitorPluginClosure4(this));
            JRadioButton twentyDays = new JRadioButton(Language.getString("PROGRESS_MONITOR_20_DAYS"), descriptionPageSelectMode == 20);
            twentyDays.addActionListener(new MonitorPluginClosure5(this));
            ButtonGroup periods = new ButtonGroup();
            periods.add(fiveDays);
            periods.add(twentyDays);
            controls.add(fiveDays);
            controls.add(twentyDays);
        }
        // Volume starts selected, which matches displayVolume being true.
        JRadioButton volume = new JRadioButton(Language.getString("PROGRESS_MONITOR_VOLUME"), true);
        volume.addActionListener(new MonitorPluginClosure6(this));
        JRadioButton turnover = new JRadioButton(Language.getString("PROGRESS_MONITOR_TURNOVER"));
        turnover.addActionListener(new MonitorPluginClosure7(this));
        ButtonGroup choice = new ButtonGroup();
        choice.add(volume);
        choice.add(turnover);
        controls.add(volume);
        controls.add(turnover);
        toolTipCheckBox = new JCheckBox(Language.getString("SHOW_TOOLTIP"));
        toolTipCheckBox.addActionListener(new MonitorPluginClosure8(this));
        controls.add(toolTipCheckBox);
        add(controls, BorderLayout.NORTH);

        chart = new Chart();
        chart.setVerticalGridLinesVisible(false);
        ChartStyle highlightStyle = new ChartStyle(Theme.getColor("MONITOR_YELLOW"), true, true);
        highlightStyle.setPointSize(0);
        chart.setHighlightStyle(selectionHighlight, highlightStyle);
        xAxis = new TimeAxis(currentTimeRange);
        xAxis.setDateFormat(toolTipFormat);
        yAxis = new NumericAxis(currentValueRange);
        yAxis.setPlacement(AxisPlacement.LEADING);
        yAxis.setNumberFormat(NumberFormat.getInstance());
        chart.setXAxis(xAxis);
        chart.setYAxis(yAxis);
        mainModel = new DefaultChartModel(Language.getString("PROGRESS_MONITOR_TODAY"));
        averageModel = new DefaultChartModel(Language.getString("PROGRESS_MONITOR_AVERAGE"));
        plusFiveModel = new DefaultChartModel("+5%");
        minusFiveModel = new DefaultChartModel("-5%");
        chart.addModel(mainModel, lineStyle("MONITOR_BLUE"));
        chart.addModel(averageModel, lineStyle("MONITOR_YELLOW"));
        // The band models are added to the chart only in mode 0; fillModels still fills them in
        // mode 1, but they are not drawn.
        if (mode == 0) {
            chart.addModel(plusFiveModel, lineStyle("MONITOR_GREEN"));
            chart.addModel(minusFiveModel, lineStyle("MONITOR_RED"));
        }
        chart.addMouseListener(new MonitorPluginClosure9(this));
        chart.addMouseMotionListener(new MonitorPluginClosure10(this));
        add(chart, BorderLayout.CENTER);
        doThemeSettings();
    }

    /**
     * Point size 0 hides the point markers, so each model shows only as a line.
     */
    private final ChartStyle lineStyle(String colorTag) {
        ChartStyle style = new ChartStyle(Theme.getColor(colorTag), true, true);
        style.setPointSize(0);
        return style;
    }

    /**
     * applyTheme calls this after updateComponentTreeUI, so these chart colours are set again on
     * top of the look-and-feel defaults.
     */
    private final void doThemeSettings() {
        setBackground(Theme.getColor("CHART_BODY_BG_BOTTOM_COLOR"));
        chart.setPanelBackground(Theme.getColor("CHART_BODY_BG_BOTTOM_COLOR"));
        chart.setChartBackground(Theme.getColor("CHART_BODY_BG_BOTTOM_COLOR"));
        chart.setAxisColor(Theme.getColor("CHART_AXIS_COLOR").brighter());
        chart.setLabelColor(Theme.getColor("foregroundColor").brighter());
        chart.setTickColor(Theme.getColor("CHART_DATE_LINE_COLOR").brighter());
        chart.setGridColor(Theme.getColor("CHART_GRID_COLOR"));
    }

    // ---------------------------------------------------------------- symbol and data

    @Override
    public void changeSymbol(SymbolSearchObject object) {
        // The exchange is set here from the object and then set again in changeSymbolKey from the
        // key.
        super.changeSymbol(object);
        exchange = object.getExchange();
        changeSymbolKey(object.getSymbolKey());
    }

    @Override
    public void changeSymbolKey(String key) {
        super.changeSymbolKey(key);
        exchange = SharedMethods.getExchangeFromKey(key);
        // The old request is released only when the key really changes; the same key is requested
        // again without being released first.
        if (dataKey != null && !dataKey.equals(key)) {
            OHLCStore.getInstance().removeIntradayRequest(dataKey);
        }
        dataKey = key;
        // Clears the old symbol's lines right away instead of waiting for new data.
        clearChartPoints();
        OHLCStore.getInstance().addIntradayRequest(key);
        // The loader is null until setStatus creates it.
        if (dataLoader != null) {
            dataLoader.setKey(key);
        }
    }

    /**
     * Opens the monitor on a symbol, as the right-click menus do after opening it: the exchange,
     * then the symbol.
     */
    @Override
    public void reload(Object... objects) {
        // objects[0] is the exchange and objects[1] the symbol; the exchange also fills
        // getSymbolKey's third argument.
        exchange = (String) objects[0];
        changeSymbolKey(SharedMethods.getSymbolKey((String) objects[1], exchange, exchange));
    }

    /**
     * The number of past days the average is taken over.
     */
    private final int averageDays() {
        // Examples: mode 1 with the 5-day button gives 5; mode 0 with the default setting off and
        // 10 typed gives 10; with the setting off and nothing typed (-1) it gives 22.
        if (mode != 0) {
            return descriptionPageSelectMode;
        }
        return DefaultDaySetting || progressMoniterDays < 1 ? DEFAULT_DAYS : progressMoniterDays;
    }

    /**
     * Reads the intraday register of the symbol into per-day cumulative series (one value per
     * minute, carried forward over minutes without trades) and keeps today's series and the
     * average of the previous days'.
     */
    final synchronized void countCalculations() {
        // With no symbol the previous arrays are kept.
        if (dataKey == null) {
            return;
        }
        // Works on a copy of the register's list, so later changes to the register do not touch
        // this pass.
        List<IntraDayOHLC> records = new ArrayList<IntraDayOHLC>(OHLCStore.getInstance().getDataRegister(dataKey, 0).getList());
        TreeMap<String, TreeMap<Integer, Double>> days = new TreeMap<String, TreeMap<Integer, Double>>();
        // The yyyyMMdd keys sort as dates, so the TreeMap holds the days oldest first and its last
        // entry is the latest day.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        int first = Integer.MAX_VALUE;
        int last = Integer.MIN_VALUE;
        Date lastDate = null;
        for (IntraDayOHLC record : records) {
            // Converted to the exchange's time zone so the minute of day is the exchange's own
            // time.
            Date date = TimeZoneContext.getTimeZoneConvertedDate(new Date(record.getTime()), exchange);
            calendar.setTime(date);
            // A record at 09:30 gives 9 * 60 + 30 = 570.
            int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            TreeMap<Integer, Double> day = days.get(dayFormat.format(date));
            if (day == null) {
                day = new TreeMap<Integer, Double>();
                days.put(dayFormat.format(date), day);
            }
            double value = displayVolume ? record.getVolume() : record.getTurnOver();
            Double sum = day.get(minute);
            // Records that fall in the same minute of one day are added together.
            day.put(minute, sum == null ? value : sum + value);
            // first and last cover every day, so every day's series runs over the same minute
            // range.
            first = Math.min(first, minute);
            last = Math.max(last, minute);
            if (lastDate == null || date.after(lastDate)) {
                lastDate = date;
            }
        }
        // No records: all three arrays are emptied, and the chart is left with no points on its
        // next fill.
        if (days.isEmpty()) {
            pointTimes = new long[0];
            todayValues = new double[0];
            averageValues = new double[0];
            return;
        }
        // Example: first 600 (10:00) and last 900 (15:00) give 301 points for each day.
        int count = last - first + 1;
        firstIndex = first;
        List<double[]> cumulative = new ArrayList<double[]>();
        for (TreeMap<Integer, Double> day : days.values()) {
            double[] values = new double[count];
            double running = 0;
            // A minute with no record adds 0, so the running total carries over from the minute
            // before.
            for (int i = 0; i < count; i++) {
                Double value = day.get(first + i);
                running += value == null ? 0 : value;
                values[i] = running;
            }
            cumulative.add(values);
        }
        // Today is the last day; it is drawn only up to its latest minute.
        double[] today = cumulative.remove(cumulative.size() - 1);
        // Example: today's latest minute is 720 and first is 600, so today gets 121 values
        // although the other series have 301.
        int todayCount = days.lastEntry().getValue().lastKey() - first + 1;
        todayValues = new double[todayCount];
        System.arraycopy(today, 0, todayValues, 0, todayCount);
        // Uses the most recent past days, up to the wanted count; asking for 22 with only 7 past
        // days averages over 7, and with no past days the average arrays are empty.
        int pastDays = Math.min(averageDays(), cumulative.size());
        averageValues = new double[pastDays > 0 ? count : 0];
        for (int d = cumulative.size() - pastDays; d < cumulative.size(); d++) {
            for (int i = 0; i < count; i++) {
                // Each day's share is divided as it is added; values 100 and 200 over 2 days give
                // 50 + 100 = 150.
                averageValues[i] += cumulative.get(d)[i] / pastDays;
            }
        }
        pointTimes = new long[count];
        // Every minute is stamped on the date of the latest record, so all days share one time
        // axis.
        calendar.setTime(lastDate);
        for (int i = 0; i < count; i++) {
            calendar.set(Calendar.HOUR_OF_DAY, (first + i) / 60);
            calendar.set(Calendar.MINUTE, (first + i) % 60);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            pointTimes[i] = calendar.getTimeInMillis();
        }
    }

    /**
     * Refills the models on the event thread from the last calculation (redone first when the
     * day count or period was changed) and fits the axes to them.
     */
    final void updateMonitor() {
        // Only a day-count or period change recalculates here; otherwise the arrays from the last
        // countCalculations are reused.
        if (isSpecfiedDayChanges || isPeriodChange) {
            isSpecfiedDayChanges = false;
            isPeriodChange = false;
            countCalculations();
        }
        // The models are Swing-side, and this can be called off the event thread, so filling is
        // queued onto it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fillModels();
            }
        });
    }

    /**
     * Synchronized with countCalculations so the arrays are read in one consistent state; refills
     * the models from scratch on every call.
     */
    private final synchronized void fillModels() {
        // Before createUI has run there is nothing to fill.
        if (chart == null) {
            return;
        }
        clearChartPoints();
        double max = 0;
        for (int i = 0; i < todayValues.length; i++) {
            mainModel.addPoint(pointTimes[i], todayValues[i]);
            max = Math.max(max, todayValues[i]);
        }
        for (int i = 0; i < averageValues.length; i++) {
            averageModel.addPoint(pointTimes[i], averageValues[i]);
            plusFiveModel.addPoint(pointTimes[i], averageValues[i] * (1 + BAND));
            minusFiveModel.addPoint(pointTimes[i], averageValues[i] * (1 - BAND));
            // In mode 0 the top of the band counts toward the maximum, so an average of 1000
            // reaches 1050; in mode 1 only the average counts.
            max = Math.max(max, averageValues[i] * (mode == 0 ? 1 + BAND : 1));
        }
        // With no points the axes keep their last ranges.
        if (pointTimes.length > 0) {
            currentTimeRange = new TimeRange(pointTimes[0], pointTimes[pointTimes.length - 1]);
            // 5 percent of headroom: a maximum of 2000 gives an axis up to 2100, and a maximum of
            // 0 gives 0 to 1.
            currentValueRange = new NumericRange(0, max > 0 ? max * 1.05 : 1);
            xAxis.setRange(currentTimeRange);
            yAxis.setRange(currentValueRange);
        }
        chart.repaint();
    }

    /**
     * Does nothing before createUI has made the models.
     */
    final void clearChartPoints() {
        if (mainModel == null) {
            return;
        }
        selectedPoint = null;
        mainModel.clearPoints();
        averageModel.clearPoints();
        plusFiveModel.clearPoints();
        minusFiveModel.clearPoints();
    }

    /**
     * Switches between volume and turnover.
     */
    final void changeChoice() {
        // Volume versus turnover sets neither flag, so the arrays are recalculated here before the
        // refill is queued.
        countCalculations();
        updateMonitor();
    }

    /**
     * Takes the typed number of days; anything but a whole number above 0 keeps the previous one.
     */
    final void readSpesifyDays() {
        // Examples: "10" sets 10 with no message; "0", "-3" or "abc" show the warning and keep the
        // previous count.
        try {
            int days = Integer.parseInt(specifyDay.getText().trim());
            if (days > 0) {
                progressMoniterDays = days;
                return;
            }
        } catch (NumberFormatException e) {
            // Only text that is not a number is logged; both failure cases end at the warning
            // dialog.
            DFNLogger.debug(MonitorPlugin.class, "Invalid day count " + specifyDay.getText());
        }
        JOptionPane.showMessageDialog(this, Language.getString("PROGRESS_MONITOR_INVALID_DAYS"), Language.getString("PROGRESS_MONITOR"), JOptionPane.WARNING_MESSAGE);
    }

    // ---------------------------------------------------------------- tool tip

    /**
     * Beside the point, kept inside the plot and flipped to the left near the right edge.
     */
    final Point getToolTipLocation(PointSelection selection) {
        // Example with chart height 200 and x end 400: a point at pixel (390, 170) starts at (410,
        // 145); the bottom clamp gives y = 200 - 105 = 95, and 410 + 75 > 400 flips it to x = 390
        // - 75 - 20 = 295.
        Chartable point = selection.getSelected();
        Point pixel = chart.calculatePixelPoint(new Point2D.Double(point.getX().position(), point.getY().position()));
        Point location = new Point(pixel.x + TOOL_TIP_X_OFFSET, pixel.y + TOOL_TIP_Y_OFFSET);
        if (location.y < 0) {
            location.y = 0;
        }
        if (location.y + TOOL_TIP_HEIGHT > chart.getChartHeight()) {
            location.y = chart.getChartHeight() - TOOL_TIP_HEIGHT;
        }
        if (location.x + TOOL_TIP_WIDTH > chart.getXEnd()) {
            location.x = pixel.x - TOOL_TIP_WIDTH - TOOL_TIP_X_OFFSET;
        }
        return location;
    }

    /**
     * Glides the tool tip to the point; a hidden tool tip appears there at once.
     */
    final void moveToolTipTo(Point point) {
        // Stops any glide in progress and the pending hide, so only the newest target counts and
        // the tool tip does not vanish mid-move.
        if (toolTipTimer != null && toolTipTimer.isRunning()) {
            toolTipTimer.stop();
        }
        if (disappearTimer != null && disappearTimer.isRunning()) {
            disappearTimer.stop();
        }
        // A hidden tool tip, or one with no location, jumps straight to the point and starts its
        // hide countdown.
        if (!toolTip.isVisible() || toolTip.getLocation() == null) {
            toolTip.setVisible(true);
            toolTip.setLocation(point);
            toolTipLocation = point;
            toolTipDisappearDelay();
            chart.repaint();
            return;
        }
        // The glide starts from where the tool tip is now; a 10 ms timer runs
        // MonitorPluginClosure12 toward the target point.
        toolTipLocation = new Point2D.Double(toolTip.getLocation().getX(), toolTip.getLocation().getY());
        toolTipTimer = new Timer(10, new MonitorPluginClosure12(this, point));
        toolTipTimer.start();
    }

    /**
     * Hides the tool tip ten seconds after it stopped moving.
     */
    final void toolTipDisappearDelay() {
        // A one-shot timer of 10 000 ms; moveToolTipTo stops it when the tool tip moves again.
        disappearTimer = new Timer(10000, new MonitorPluginClosure11(this));
        disappearTimer.setRepeats(false);
        disappearTimer.start();
    }

    // ---------------------------------------------------------------- plugin

    @Override
    public boolean closePlugin() {
        // Stops the loader, releases the intraday request and leaves the theme registry before the
        // base close.
        if (dataLoader != null) {
            dataLoader.dispose();
        }
        if (dataKey != null) {
            OHLCStore.getInstance().removeIntradayRequest(dataKey);
        }
        Theme.getSharedInstance().unRegisterComponent(this);
        return super.closePlugin();
    }

    @Override
    public AbstractPlugin createFreshCopy(String pluginId, String configId) {
        // The new instance is given this plugin's beans through setBeans and then the new plugin
        // id.
        MonitorPlugin newPlugin = new MonitorPlugin();
        newPlugin.setBeans(getPluginBean(), getConfigBean());
        newPlugin.getPluginBean().setPluginID(pluginId);
        return newPlugin;
    }

    @Override
    public void init() {
        // Adds this plugin to the right-click menu, which later opens it through reload.
        addToRightClickMenu();
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/chart.png");
    }

    @Override
    public Object[] getStatus(StatusInvokeType type) {
        // Nothing is saved with the workspace for this plugin.
        return new Object[0];
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
    }

    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            SwingUtilities.updateComponentTreeUI(this);
            doThemeSettings();
        } catch (Exception e) {
            DFNLogger.error(MonitorPlugin.class, "[applyTheme()]", e);
        }
    }

    /**
     * Paints the tool tip as a 75 x 105 rounded box with up to five centred lines: blue, green,
     * yellow, red and a sub text; a mode other than 0 leaves out the green and red lines.
     * blueText, yellowText and subText, plus greenText and redText in mode 0, must be set before a
     * visible draw, because their widths are measured.
     */
    static class CustomToolTip implements Drawable {
        private Font labelFont = UIManager.getFont("Label.font");
        private Font textFont;
        private Font subTextFont;

        private Point2D location;
        private boolean visible;
        private String text;
        private String subText;
        private String blueText;

        private String yellowText;
        private String redText;
        private String greenText;


        private int mode;

        public void setBlueText(String blueText) {
            this.blueText = blueText;
        }

        public void setYellowText(String yellowText) {
            this.yellowText = yellowText;
        }

        public void setRedText(String redText) {
            this.redText = redText;
        }

        public void setGreenText(String greenText) {
            this.greenText = greenText;
        }


        public CustomToolTip() {
            // Both fonts are the look-and-feel label font made bold at 10 points.
            this.textFont = this.labelFont.deriveFont(Font.BOLD, 10.0F);
            this.subTextFont = this.labelFont.deriveFont(Font.BOLD, 10.0F);
            this.mode = 0;
        }

        public Point2D getLocation() {
            return this.location;
        }

        public void setLocation(Point2D location) {
            this.location = location;
        }

        public boolean isVisible() {
            return this.visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setSubText(String subText) {
            this.subText = subText;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void draw(Graphics g) {

            // The same size as TOOL_TIP_WIDTH and TOOL_TIP_HEIGHT, which the placement code uses.
            int width = 75;
            int height = 105;

            if (g != null && this.visible && width != 0 && height != 0) {
                Point2D tipLocation = this.getLocation();
                if (tipLocation != null) {

                    // The graphics copy is moved to the tool tip's location and clipped to its
                    // box, so the drawing below uses box coordinates.
                    Graphics2D g2 = (Graphics2D) g.create((int) tipLocation.getX(), (int) tipLocation.getY(), width, height);
                    g2.setColor(Theme.getColor("CHART_BODY_BG_BOTTOM_COLOR"));
                    g2.fillRoundRect(0, 0, width, height, 12, 12);

                    FontMetrics fontMetrics = g2.getFontMetrics(this.textFont);
                    int stringWidthFont2 = g2.getFontMetrics(this.subTextFont).stringWidth(this.subText);
                    int blueTextWidth = fontMetrics.stringWidth(this.blueText);

                    // Centres each line: a text 35 px wide starts at (75 - 35) / 2 = 20.
                    int offsetX0 = (width - blueTextWidth) / 2;
                    // The baselines are 18 px apart (20, 38, 56, 74, 92); in mode 1 the green and
                    // red rows stay empty.
                    int offsetY0 = 20;

                    g2.setFont(this.textFont);
                    g2.setColor(Theme.getColor("MONITOR_BLUE"));
                    g2.drawString(this.blueText, offsetX0, offsetY0);

                    if (mode == 0) {
                        int greenTextWidth = fontMetrics.stringWidth(this.greenText);

                        int offsetX1 = (width - greenTextWidth) / 2;
                        int offsetY1 = 38;

                        g2.setFont(this.textFont);
                        g2.setColor(Theme.getColor("MONITOR_GREEN"));
                        g2.drawString(this.greenText, offsetX1, offsetY1);
                    }

                    int yellowTextWidth = fontMetrics.stringWidth(this.yellowText);

                    int offsetX2 = (width - yellowTextWidth) / 2;
                    int offsetY2 = 56;

                    g2.setFont(this.textFont);
                    g2.setColor(Theme.getColor("MONITOR_YELLOW"));
                    g2.drawString(this.yellowText, offsetX2, offsetY2);

                    if (mode == 0) {
                        int redTextWidth = fontMetrics.stringWidth(this.redText);

                        int offsetX3 = (width - redTextWidth) / 2;
                        int offsetY3 = 74;

                        g2.setFont(this.textFont);
                        g2.setColor(Theme.getColor("MONITOR_RED"));
                        g2.drawString(this.redText, offsetX3, offsetY3);
                    }


                    //sub text draw
                    int offsetX4 = (width - stringWidthFont2) / 2;
                    int offsetY4 = 92;

                    g2.setFont(this.subTextFont);
                    g2.setColor(Theme.getColor("CHART_FONT_COLOR"));
                    g2.drawString(this.subText, offsetX4, offsetY4);

                    g2.setColor(Theme.getColor("CHART_FONT_COLOR"));
                    // A 3 px border is drawn after the fill, one pixel short of the box on each
                    // side, so it lies within the clip.
                    g2.setStroke(new BasicStroke((float) 3));
                    g2.drawRoundRect(0, 0, width - 1, height - 1, 12, 12);

                    // Releases the graphics copy made for this box.
                    g2.dispose();
                }
            }
        }
    }
}
