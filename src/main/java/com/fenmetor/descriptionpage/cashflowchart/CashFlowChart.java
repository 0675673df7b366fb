/*
 * Plots the running cash-in and cash-out turnover of one symbol's intraday bars, from midnight of
 * the latest bar onward, as two switchable cards: a two-line cash in/cash out chart and a net cash
 * chart shaded against a zero baseline. changeBaseSymbol binds the plugin to the symbol's data
 * register from OHLCStore. updateTable, registered for one-second updates in createUI, rebuilds
 * the entries whenever the register's size changes and redraws both charts on every call.
 * generateDataLists fills the shared extremes and start/end dates, which updateValueRange and
 * updateTimeRange then turn into axis ranges, so it must run before them. setStatus must run
 * before any symbol change because it creates the comparator and the charts those steps use.
 */
package com.fenmetor.descriptionpage.cashflowchart;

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
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.DifferenceMarker;
import com.jidesoft.chart.axis.AxisPlacement;
import com.jidesoft.chart.axis.NumericAxis;
import com.jidesoft.chart.axis.TimeAxis;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;
import com.jidesoft.range.TimeRange;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CashFlowChart extends AbstractPlugin implements Themeable, UpdatableTable {

    public CashFlowChart() {
        setLayout(new BorderLayout());
    }

    @Override
    public void init() {

        addToRightClickMenu();
    }

    /**
     * Builds a new instance that shares this plugin's plugin and config beans and takes the window
     * name as its plugin ID; the copy has no UI until setStatus is called on it.
     */
    @Override
    public CashFlowChart createFreshCopy(String window, String exchange) {
        CashFlowChart cashFlowChart = new CashFlowChart();
        cashFlowChart.setBeans(getPluginBean(), getConfigBean());
        cashFlowChart.getPluginBean().setPluginID(window);
        return cashFlowChart;
    }

    /**
     * The status array is not read. Start and end dates both begin at the current time, so a time
     * range built before any data arrives has zero width; the comparator is created here, before
     * any data search.
     */
    @Override
    public void setStatus(Object[] status) {
        comparator = new OHLCComparator();
        startDate = calendar.getTime();
        endDate = calendar.getTime();
        createUI();

        Theme.getSharedInstance().registerComponent(this);
        GUISettings.applyOrientation(this);

    }

    /**
     * Builds both charts, puts each in its own card and places the mode radio buttons above them;
     * net cash is the default both as the selected button and as the shown card, so these two
     * settings must be kept in step.
     */
    public void createUI() {
        cardLayout = new CardLayout();

        cardPanel = new JPanel(cardLayout);
        cashInOutPanel = new JPanel(new BorderLayout());
        netCashPanel = new JPanel(new BorderLayout());
        radioButtonPanel = new JPanel(new FormLayout("fill:pref,10dlu,fill:pref", "fill:pref"));

        createCashInOutChart();
        createNetCashChart();

        // radio buttons
        modeButtonGroup = new ButtonGroup();
        // The button group makes the two buttons mutually exclusive; each listener only switches
        // the visible card, and no data is recomputed.
        cashInCashOutButton = new JRadioButton(Language.getString("CF_CASH_IN_OUT"));
        cashInCashOutButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cardLayout.show(cardPanel, CASH_PANEL);
            }
        });
        netCashButton = new JRadioButton(Language.getString("CF_NET_CASH"));
        netCashButton.setSelected(true);
        netCashButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cardLayout.show(cardPanel, NET_CASH_PANEL);
            }
        });


        modeButtonGroup.add(cashInCashOutButton);
        modeButtonGroup.add(netCashButton);
        radioButtonPanel.add(netCashButton, CC.xy(1, 1));
        radioButtonPanel.add(cashInCashOutButton, CC.xy(3, 1));

        cashInOutPanel.add(cashInCashOutChart, BorderLayout.CENTER);
        netCashPanel.add(netCashChart, BorderLayout.CENTER);


        cardPanel.add(cashInOutPanel, CASH_PANEL);
        cardPanel.add(netCashPanel, NET_CASH_PANEL);

        cardLayout.show(cardPanel, NET_CASH_PANEL); // default card

        add(radioButtonPanel, BorderLayout.NORTH);
        add(cardPanel, BorderLayout.CENTER);

        doThemeSettings();
        // Registered under the ONE_SECOND thread type only after the charts exist; closePlugin
        // removes this registration, so the two calls must stay paired.
        addUpdatableTable(Constants.ThreadTypes.ONE_SECOND, this);
    }

    /**
     * The axes start with zero ranges and the models are empty placeholders;
     * updateCashInCashOutModels later removes them and adds freshly built models that reuse
     * cashInStyle and cashOutStyle, so colour or width changes belong on those style fields.
     */
    public void createCashInOutChart() {
        cashInCashOutChart = new Chart();

        cashInOutTimeRange = new TimeRange(0, 0);
        cashInOutXAxis = new TimeAxis(cashInOutTimeRange);
        cashInOutXAxis.setDateFormat(timeFormat);

        cashInOutValueRange = new NumericRange(0.0, 0.0);
        cashInOutYAxis = new NumericAxis(cashInOutValueRange);
        cashInOutYAxis.setPlacement(AxisPlacement.LEADING); // setting y-Axix to left

        cashInOutYAxis.setNumberFormat(NumberFormat.getInstance());

        cashInCashOutChart.setXAxis(cashInOutXAxis);
        cashInCashOutChart.setYAxis(cashInOutYAxis);


        cashInModel = new DefaultChartModel(Language.getString("MODEL_CASH_IN"));
        cashOutModel = new DefaultChartModel(Language.getString("MODEL_CASH_OUT"));

        Color greenColor = Theme.getColor("GREEN_FONT_COLOR");
        cashInStyle = new ChartStyle(greenColor, true, true);
        cashInStyle.setPointSize(0);
        cashInStyle.setLineWidth(2);
        cashInCashOutChart.addModel(cashInModel, cashInStyle);

        Color redColor = Theme.getColor("RED_FONT_COLOR");
        cashOutStyle = new ChartStyle(redColor, true, true);
        cashOutStyle.setPointSize(0);
        cashOutStyle.setLineWidth(2);
        cashInCashOutChart.addModel(cashOutModel, cashOutStyle);
    }

    /**
     * The DifferenceMarker shades the area between model 1 (net cash) and model 2 (the zero
     * baseline), green where model 1 dominates and red where model 2 dominates; the black line
     * styles outline both series.
     */
    public void createNetCashChart() {

        netCashChart = new Chart();

        netCashMarker = new DifferenceMarker(netCashChart);
        netCashMarker.setModel1DominantFill(Theme.getColor("GREEN_FONT_COLOR"));
        netCashMarker.setModel2DominantFill(Theme.getColor("RED_FONT_COLOR"));


        netTimeRange = new TimeRange(0, 0);
        netXAxis = new TimeAxis(netTimeRange);
        netXAxis.setDateFormat(timeFormat);

        netValueRange = new NumericRange(0.0, 0.0);
        netYAxis = new NumericAxis(netValueRange);
        netYAxis.setPlacement(AxisPlacement.LEADING); // setting y-Axix to left

        netYAxis.setNumberFormat(NumberFormat.getInstance());

        netCashChart.setXAxis(netXAxis);
        netCashChart.setYAxis(netYAxis);


        netCashInModel = new DefaultChartModel(Language.getString("MODEL_CASH_IN"));
        netCashOutModel = new DefaultChartModel(Language.getString("MODEL_CASH_OUT"));

        netCashInStyle = new ChartStyle(Color.BLACK, true, true);
        netCashInStyle.setPointSize(0);
        netCashChart.addModel(netCashInModel, netCashInStyle);

        netCashOutStyle = new ChartStyle(Color.BLACK, true, true);
        netCashOutStyle.setPointSize(0);
        netCashChart.addModel(netCashOutModel, netCashOutStyle);

        // These initial models are replaced on every updateNetCashChart call, which also points
        // the marker at the new models.
        netCashMarker.setModel1(netCashInModel);
        netCashMarker.setModel2(netCashOutModel);

        netCashChart.addDrawable(netCashMarker);
    }

    /**
     * Turns the bar list into running totals, appending one CashFlowEntry per bar from the latest
     * bar's midnight onward and updating the extremes and startDate/endDate. The list must hold at
     * least one bar, since its last element is read directly; callers reset the extremes with
     * initializeData first, because this method only raises, lowers or overwrites them.
     */
    public void generateDataLists(ArrayList intraDayOHLCs, ArrayList<CashFlowEntry> cashEntries){
        IntraDayOHLC dummyOHLC;
        IntraDayOHLC tempOHLC;
        ArrayList tempList;
        Calendar calendar = Calendar.getInstance();
        Date date;
        int index;

        double cumulativeCashIn = 0, cumulativeCashOut = 0;
        CashFlowEntry entry;
        // Works on one fixed snapshot, so the index and the sublist below stay consistent even if
        // the source list changes meanwhile.
        ArrayList safeList = new ArrayList(intraDayOHLCs);

        // Getting latest data point
        tempOHLC = (IntraDayOHLC) safeList.get(safeList.size() - 1);
        date = new Date(tempOHLC.getTime());
        calendar.setTime(date);

        // Search from today 00:00
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // The dummy bar carries only the midnight timestamp, with every other value zero, and
        // serves purely as the search key for the comparator.
        dummyOHLC = new IntraDayOHLC(SharedMethods.getSymbolFromKey(symbolKey3), calendar.getTime().getTime(), 0, 0, 0, 0, 0, 0);

        index = Collections.binarySearch(safeList, dummyOHLC, comparator);
        // Requires the bars to be ordered as the comparator orders them. A missing key gives
        // -(insertion point) - 1, and negating index + 1 recovers the first bar after midnight,
        // e.g. -4 gives (-4 + 1) * -1 = 3; an exact hit keeps the matching bar's index.
        if (index < 0) {
            index = (index + 1) * -1;
        }

        tempList = new ArrayList(safeList.subList(index, safeList.size()));

        for (int i = 0; i < tempList.size(); i++) {
            dummyOHLC = (IntraDayOHLC) tempList.get(i);
            date = new Date(dummyOHLC.getTime());

            date = TimeZoneContext.getTimeZoneConvertedDate(date, exchange);
            calendar.setTime(date);

            // Totals accumulate from the first bar after midnight, so each entry holds the day's
            // sums up to its bar; for example, cash in of 100 and then 50 yields entries of 100
            // and 150.
            cumulativeCashIn += dummyOHLC.getCashInTurnover();
            cumulativeCashOut += dummyOHLC.getCashOutTurnover();

            // The entry keeps the bar's raw timestamp; conversion to the exchange time zone
            // happens later, when models and axis dates are built.
            entry = new CashFlowEntry(dummyOHLC.getTime(), cumulativeCashIn, cumulativeCashOut);

            cashEntries.add(entry);

			/* Extract values for Indexing */
            // Max cash in/out values for Y axis indexing
            maxCashIn = cumulativeCashIn;
            // Both maxima are overwritten with the latest running total rather than compared with
            // earlier values.
            maxCashOut = cumulativeCashOut;

            // A positive net can only raise maxNetCash, and a zero or negative net can only lower
            // minNetCash; because both start at zero, the net range always includes zero. For
            // example, nets of 30, -10 and 50 leave max 50 and min -10.
            if (entry.getNetCash() > 0) {
                maxNetCash = (entry.getNetCash() > maxNetCash) ? entry.getNetCash() : maxNetCash;
            } else {
                minNetCash = (entry.getNetCash() < minNetCash) ? entry.getNetCash() : minNetCash;
            }

        }

        // Setting start and end data to X axis
        if (!cashEntries.isEmpty()) {
            // Start date
            entry = cashEntries.get(0);
            // Start and end come from the first and last entries, converted to the exchange time
            // zone just like the plotted points, so the axis range lines up with them.
            date = new Date(entry.getTime());
            date = TimeZoneContext.getTimeZoneConvertedDate(date, exchange);
            calendar.setTime(date);

            startDate = calendar.getTime();

            // End date
            entry = cashEntries.get(cashEntries.size() - 1);
            date = new Date(entry.getTime());
            date = TimeZoneContext.getTimeZoneConvertedDate(date, exchange);
            calendar.setTime(date);

            endDate = calendar.getTime();
        }
    }

    /**
     * Replaces the chart's models with new ones holding cumulative cash in and out per entry, with
     * x values in exchange time; removeDrawables clears every drawable on this chart, and none is
     * added back here.
     */
    public void updateCashInCashOutModels(ArrayList<CashFlowEntry> cashEntries) {
        cashInCashOutChart.removeModels();
        cashInCashOutChart.removeDrawables();

        CashFlowEntry entry;
        Date date;

        DefaultChartModel tempCashInModel = new DefaultChartModel(Language.getString("MODEL_CASH_IN"));
        DefaultChartModel tempCashOutModel = new DefaultChartModel(Language.getString("MODEL_CASH_OUT"));

        for (int j = 0; j < cashEntries.size(); j++) {
            entry = cashEntries.get(j);
            date = new Date(entry.getTime());
            date = TimeZoneContext.getTimeZoneConvertedDate(date, exchange);
            // The calendar field is shared by all the model builders; setting it and reading it
            // back yields the converted date's milliseconds as the x value.
            calendar.setTime(date);

            tempCashInModel.addPoint(calendar.getTime().getTime(), entry.getCummulativeCashIn());
            tempCashOutModel.addPoint(calendar.getTime().getTime(), entry.getCummulativeCashOut());
        }

        cashInCashOutChart.addModel(tempCashInModel, cashInStyle);
        cashInCashOutChart.addModel(tempCashOutModel, cashOutStyle);

    }
    /**
     * Rebuilds the net chart from the entries. removeDrawables also takes the marker off the
     * chart, so the marker is pointed at the new net and baseline models and then added back.
     */
    private final void updateNetCashChart(ArrayList<CashFlowEntry> cashEntries) {
        netCashChart.removeModels();
        netCashChart.removeDrawables();

        ChartModel tempPositiveModel = buildNetCashModel(cashEntries);
        ChartModel negativeModel = buildCashOutModel(cashEntries);

        netCashChart.addModel(tempPositiveModel, netCashInStyle);
        netCashChart.addModel(negativeModel, netCashOutStyle);

        netCashMarker.setModel1(tempPositiveModel);
        netCashMarker.setModel2(negativeModel);

        netCashChart.addDrawable(netCashMarker);
    }

    /**
     * One point per entry, at the same x values as the baseline, with y equal to cumulative cash
     * in minus cash out; for example, 500 in and 800 out gives -300.
     */
    private final ChartModel buildNetCashModel(ArrayList<CashFlowEntry> cashEntries) {
        CashFlowEntry entry;
        Date date;

        DefaultChartModel tempModel = new DefaultChartModel(Language.getString("MODEL_CASH_IN"));

        for (int u = 0; u < cashEntries.size(); u++) {
            entry = cashEntries.get(u);
            date = new Date(entry.getTime());
            date = TimeZoneContext.getTimeZoneConvertedDate(date, exchange);
            calendar.setTime(date);

            tempModel.addPoint(calendar.getTime().getTime(), entry.getNetCash());
        }

        return tempModel;
    }

    // Zero baseline that the net cash line is compared against
    private final ChartModel buildCashOutModel(ArrayList<CashFlowEntry> cashEntries) {
        CashFlowEntry entry;
        Date date;

        DefaultChartModel tempModel = new DefaultChartModel(Language.getString("MODEL_CASH_OUT"));
        for (int u = 0; u < cashEntries.size(); u++) {
            entry = cashEntries.get(u);
            date = new Date(entry.getTime());
            date = TimeZoneContext.getTimeZoneConvertedDate(date, exchange);
            calendar.setTime(date);

            // A y of 0 at each entry's x gives the marker a matching point for every net cash
            // point.
            tempModel.addPoint(calendar.getTime().getTime(), 0);
        }

        return tempModel;
    }

    /**
     * Any exception from the superclass or from the chart colour updates is logged, not rethrown.
     */
    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            this.doThemeSettings();
        } catch (Exception e) {
            DFNLogger.error(CashFlowChart.class, "applyTheme() error", e);
        }
    }

    /**
     * Applies the same theme colours to both charts, including the card not shown; the green and
     * red series colours are set only when the charts are created and are not refreshed here.
     */
    public void doThemeSettings() {
        try {
            setBackground(Theme.getColor("CHART_BODY_BG_BOTTOM_COLOR"));

            // cash in / cash out
            cashInCashOutChart.setPanelBackground(Theme.getColor("CHART_BODY_BG_BOTTOM_COLOR"));
            cashInCashOutChart.setAxisColor(Theme.getColor("CHART_AXIS_COLOR").brighter());
            cashInCashOutChart.setLabelColor(Theme.getColor("foregroundColor").brighter());
            cashInCashOutChart.setChartBackground(Theme.getColor("CHART_BODY_BG_BOTTOM_COLOR"));
            cashInCashOutChart.setTickColor(Theme.getColor("CHART_DATE_LINE_COLOR").brighter());
            cashInCashOutChart.setGridColor(Theme.getColor("CHART_GRID_COLOR"));

            // net cash
            netCashChart.setPanelBackground(Theme.getColor("CHART_BODY_BG_BOTTOM_COLOR"));
            netCashChart.setAxisColor(Theme.getColor("CHART_AXIS_COLOR").brighter());
            netCashChart.setLabelColor(Theme.getColor("foregroundColor").brighter());
            netCashChart.setChartBackground(Theme.getColor("CHART_BODY_BG_BOTTOM_COLOR"));
            netCashChart.setTickColor(Theme.getColor("CHART_DATE_LINE_COLOR").brighter());
            netCashChart.setGridColor(Theme.getColor("CHART_GRID_COLOR"));

        } catch (Exception e) {
            DFNLogger.error(CashFlowChart.class, "Exception | doThemeSettings()--", e);
        }
    }

    /**
     * Resets the extremes that generateDataLists only raises, lowers or overwrites; skipping this
     * before a rebuild would let maxima from an earlier symbol or run widen the axes.
     */
    public void initializeData(){
        maxCashIn = 0;
        maxCashOut = 0;
        maxNetCash = 0;
        minNetCash = 0;
    }

    /**
     * The cash in/out axis runs from 0 to 10% above the larger maximum: maxCashIn 500 and
     * maxCashOut 800 give 0 to 880. The net axis widens both ends by 10%: min -200 and max 300
     * give -220 to 330. With no data both ranges are 0 to 0.
     */
    public void updateValueRange() {
        cashInOutValueRange = new NumericRange(0.0, (((maxCashIn > maxCashOut) ? maxCashIn : maxCashOut) * 1.1));
        cashInOutYAxis.setRange(cashInOutValueRange);

        netValueRange = new NumericRange((minNetCash * 1.1), (maxNetCash * 1.1));
        netYAxis.setRange(netValueRange);
    }

    /**
     * Both x-axes get the same start and end dates, taken from the first and last entries in
     * exchange time.
     */
    public void updateTimeRange() {
        cashInOutTimeRange = new TimeRange(startDate, endDate);
        cashInOutXAxis.setRange(cashInOutTimeRange);

        netTimeRange = new TimeRange(startDate, endDate);
        netXAxis.setRange(netTimeRange);
    }

    /**
     * Stores the symbol's exchange for all later time-zone conversions, then builds a key with the
     * exchange passed twice and rebinds the data; errors are logged.
     */
    @Override
    public void fireSymbolChanged(SymbolSearchObject symbolSearchObject) {
        try {
            setSymbolSearchObject(symbolSearchObject);

            exchange = symbolSearchObject.getExchange();
            String symbol = symbolSearchObject.getSymbol();

            changeBaseSymbol(SharedMethods.getSymbolKey(symbol, exchange, exchange));

        } catch (Exception e) {
            DFNLogger.error(CashFlowChart.class, "Exception | fireSymbolChanged()-" , e);
        }
    }

    /**
     * Rebinds to this key's register from OHLCStore and rebuilds everything from scratch; lastSize
     * records the size used, so updateTable rebuilds only when the size changes. Only the net cash
     * chart is redrawn here, and the cash in/out chart is filled on the next updateTable.
     */
    public void changeBaseSymbol(String key) {
        super.changeSymbolKey(key);

        this.symbolKey3 = key;

        dataRegister = OHLCStore.getInstance().getDataRegister(symbolKey3, 0);
        dataPoints = new ArrayList<CashFlowEntry>();
        initializeData();
        lastSize = 0;

        if (!dataRegister.isEmpty()) {
            generateDataLists(dataRegister.getList(), dataPoints);
            updateValueRange();
            updateTimeRange();
            updateNetCashChart(dataPoints);
            lastSize = dataRegister.size();
        }
    }

    /**
     * Stops the one-second updates added in createUI before the superclass closes the plugin.
     */
    @Override
    public boolean closePlugin() {
        removeUpdatableTable(Constants.ThreadTypes.ONE_SECOND, this);
        return super.closePlugin();
    }

    @Override
    public void changeSymbol(SymbolSearchObject newSymbolSearchObject) {
        super.changeSymbol(newSymbolSearchObject);
        fireSymbolChanged(newSymbolSearchObject);
    }

    /**
     * Returns an empty array, so no chart state is saved; setStatus likewise ignores what it is
     * given.
     */
    @Override
    public Object[] getStatus(StatusInvokeType statusInvokeType) {
        return new Object[0];
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
    }


    /**
     * Compares the register's list size with lastSize. A change regenerates the entries, extremes,
     * ranges and both charts from a fresh snapshot; otherwise both charts are redrawn from the
     * existing entries. For example, lastSize 120 with 121 bars now triggers a rebuild and sets
     * lastSize to 121.
     */
    @Override
    public void updateTable() {
        if (dataRegister.getList().size() != lastSize) {
            dataPoints = new ArrayList<CashFlowEntry>();
            initializeData();
            generateDataLists(dataRegister.getList(), dataPoints);
            updateValueRange();
            updateTimeRange();
            updateNetCashChart(dataPoints);
            updateCashInCashOutModels(dataPoints);
            lastSize = dataRegister.size();
        } else {
            updateValueRange();
            updateTimeRange();
            updateNetCashChart(dataPoints);
            updateCashInCashOutModels(dataPoints);
        }
    }

    /**
     * Exchange of the current symbol, used for every time-zone conversion; it stays null until a
     * symbol is set.
     */
    private String exchange;
    private String symbolKey3;
    /**
     * Extremes of the current entries, reset by initializeData and read by updateValueRange.
     */
    private  double maxCashIn = 0;
    private  double maxCashOut = 0;
    private  double maxNetCash = 0;
    private  double minNetCash = 0;
    /**
     * Time-axis bounds, set by setStatus and then by generateDataLists in exchange time.
     */
    private  Date startDate;
    private  Date endDate;

    private JRadioButton cashInCashOutButton;
    private JRadioButton netCashButton;
    private ButtonGroup modeButtonGroup;

    // cash in and cash out chart

    private Chart cashInCashOutChart;
    private TimeAxis cashInOutXAxis;
    private NumericAxis cashInOutYAxis;
    private TimeRange cashInOutTimeRange;
    private Range cashInOutValueRange;
    private DefaultChartModel cashInModel;
    private DefaultChartModel cashOutModel;
    private ChartStyle cashInStyle;
    private ChartStyle cashOutStyle;

    // net cash chart
    private Chart netCashChart;
    private DifferenceMarker netCashMarker;
    private TimeAxis netXAxis;
    private NumericAxis netYAxis;
    private TimeRange netTimeRange;
    private Range netValueRange;
    private DefaultChartModel netCashInModel;
    private DefaultChartModel netCashOutModel;
    private ChartStyle netCashInStyle;
    private ChartStyle netCashOutStyle;

    /**
     * Labels both time axes as hour:minute.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Entries currently plotted; replaced by a new list on each rebuild.
     */
    private ArrayList<CashFlowEntry> dataPoints = new ArrayList<CashFlowEntry>();

    CardLayout cardLayout;
    private JPanel radioButtonPanel;
    JPanel cardPanel;
    private JPanel cashInOutPanel;
    private JPanel netCashPanel;

    /**
     * Card names shared by the radio button listeners and the card panel.
     */
    static final String CASH_PANEL = "CASH_PANEL";
    static final String NET_CASH_PANEL = "NET_CASH_PANEL";
    /**
     * Shared calendar used when building chart points; generateDataLists uses its own local
     * calendar instead.
     */
    private  Calendar calendar = Calendar.getInstance();
    /**
     * Register size at the last rebuild; updateTable compares against it to decide whether to
     * regenerate.
     */
    private int lastSize = 0;
    /**
     * Bar list for the current symbol, set by changeBaseSymbol.
     */
    private  DynamicArray dataRegister;
    /**
     * Orders the bars for the midnight binary search; created in setStatus.
     */
    private  OHLCComparator comparator;
}
