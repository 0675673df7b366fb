/*
 * Shows a daily market summary for one exchange as a Jasper report made of three sub reports: a
 * top section with exchange totals and a pie chart of up, down and unchanged counts, a middle
 * section with sector and index tables, and a bottom section with four stock lists and a
 * disclaimer. setStatus builds the layout, chart and report. The exchange and date callbacks
 * choose live data (no selected date, or a selected date of today) or a HistoryDataManager for the
 * chosen day. They then start one thread per recognised sub report and wait for all of them. The
 * load methods write into each sub report's parameter map, and selectedDate, tempDate, exchange
 * and historyDataManager are the state these steps share.
 */
package com.fenmetor.dailymarketsummary;

import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.beans.ConfigBean;
import com.fenmetor.pro.plugins.beans.PluginBean;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.reportmodule.Report;
import com.fenmetor.reportmodule.ReportEventListener;
import com.fenmetor.reportmodule.ReportManager;
import com.fenmetor.reportmodule.SubReport;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.ChartType;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.model.RealPosition;
import com.jidesoft.chart.render.AbstractPieSegmentRenderer;
import com.jidesoft.chart.render.DefaultPieSegmentRenderer;
import com.jidesoft.chart.render.SimplePieLabelRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.chart.util.ChartUtils;
import com.jidesoft.range.CategoryRange;
import com.mubasher.mmdi.entitlement.EntitlementManager;
import com.mubasher.mmdi.entitlement.ExchangeDetails;

import config.AppConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;

/**
 * The fire* callbacks, reportReloading and reportExporting are the points where data is refreshed.
 * They all rely on report, which exists only after setStatus has run initialize.
 */
public class DailyMarketSummaryPlugin extends AbstractPlugin implements ReportEventListener, Themeable, DfnEventListener {

    /**
     * Fixed preferred size, returned unchanged by getComponentWidth and getComponentHeight.
     */
    private static final int WIDTH = 950;
    private static final int HEIGHT = 600;
    /**
     * Stays -1 until marketStatusParser parses a status string and stores the result as a byte.
     */
    private byte marketStatus = -1;
    /**
     * Only stored and returned by setActiveOnRoot and isActiveOnRoot; nothing else in this class
     * reads it.
     */
    private boolean isActive = true;

    //chart
    private ChartStyle redStyle, greenStyle, blueStyle;
    /**
     * Each category is bound to its own Highlight in createChart. loadChart reuses the same
     * category and highlight objects for its points, so each segment picks up the colour style
     * registered for that highlight.
     */
    private ChartCategory<String> red, green, blue;
    private Chart pieChart;
    private DefaultPieSegmentRenderer defaultPieSegmentRenderer;
    private DefaultChartModel pieChartModel;
    Highlight redHighlight, greenHighlight, blueHighlight;
    /**
     * Receives the sum of the three counts in loadChart before the points are added, and is
     * attached to the pie label renderer in createChart.
     */
    private ChartPointLabeler pointLabeler;

    //sub report
    private HashMap<String, Object> topSubReportMap;
    /**
     * Built once in loadReport by the init*SubReportParameters methods and handed to
     * ReportManager.getSubReport as the starting parameters of each sub report.
     */
    private HashMap<String, Object> middleSubReportMap;
    private HashMap<String, Object> bottomSubReportMap;

    //main jasper
    private static final String DailyMarketSummaryReport = "dailyMarketSummaryReport";

    //top sub report
    private static final String TopSubReportFilePath = "jasper/dailymarketsummary/dmsTopSubReport.jasper";
    /**
     * Four possible top templates. loadReport picks exactly one based on branding or release code,
     * and the exchange and reload callbacks match against all four, so a new variant must be added
     * in both places.
     */
    private static final String egyptTopSubReportFilePath = "jasper/dailymarketsummary/dmsTopSubReport_Egypt.jasper";
    private static final String naeemTopSubReportFilePath = "jasper/dailymarketsummary/dmsTopSubReport_Naeem.jasper";
    private static final String NCBCtopSubReportFilePath = "jasper/dailymarketsummary/dmsTopSubReport_NCBC.jasper";
    /**
     * Parameter names for the top section. Values are put into a sub report's parameter map under
     * these keys by loadReport, loadMarketData and loadChart.
     */
    private static final String Exchange = "exchange";
    private static final String Title = "title";
    private static final String MarketDate = "marketDate";
    private static final String MarketTime = "marketTime";
    private static final String KeyMap = "keyMap";
    private static final String ValueMap = "valueMap";
    private static final String ChartImage = "chartImage";

    //middle sub report
    private static final String MiddleSubReportFilePath = "jasper/dailymarketsummary/dmsMiddleSubReport.jasper";
    /**
     * Keys for the sector (ST) and index (IT) header lists, data sets and titles. The data set
     * keys are overwritten on each load.
     */
    private static final String STColHeaders = "STColHeaders";
    private static final String STDataSet = "STDataSet";
    private static final String STTitle = "STTitle";
    private static final String ITColHeaders = "ITColHeaders";
    private static final String ITDataSet = "ITDataSet";
    private static final String ITTitle = "ITTitle";

    //bottom sub report
    private static final String BottomSubReportFilePath = "jasper/dailymarketsummary/dmsBottomSubReport.jasper";
    /**
     * Used in place of the default bottom template only when the co-branding client name equals
     * "NCBC".
     */
    private static final String NCBCbottomSubReportFilePath = "jasper/dailymarketsummary/dmsBottomSubReport_NCBC.jasper";
    /**
     * Keys for the bottom section. ColHeaders is shared by three lists, and the MABT list has its
     * own header list.
     */
    private static final String ColHeaders = "ColHeaders";
    private static final String MABTColHeaders = "MABTColHeaders";
    private static final String TGDataSet = "TGDataSet";
    private static final String TGTitle = "TGTitle";
    private static final String TLDataSet = "TLDataSet";
    private static final String TLTitle = "TLTitle";
    private static final String MABVDataSet = "MABVDataSet";
    private static final String MABVTitle = "MABVTitle";
    private static final String MABTDataSet = "MABTDataSet";
    private static final String MABTTitle = "MABTTitle";
    private static final String DisclaimerPart01 = "disclaimerPart01";
    private static final String DisclaimerPart02 = "disclaimerPart02";
    private static final String DisclaimerPart03 = "disclaimerPart03";
    private static final String DisclaimerPart04 = "disclaimerPart04";
    private static final String CorporateAction = "corporateAction";
    private static final String DisclaimerTitle = "disclaimerTitle";

    /**
     * Codes passed as-is to TopStockDataManager and to historyDataManager.getTopStocks, each
     * paired with one data set key and one title key in the bottom section.
     */
    private static final int TG = 1;
    private static final int TL = 3;
    private static final int MABV = 4;
    private static final int MABT = 5;

    /**
     * Compared against the incoming exchange in fireExchangeChanged; a call with an equal value is
     * ignored.
     */
    private String loadedExchange;
    private Report report;
    /**
     * The last exchange passed to fireExchangeChanged. reportReloading and reportExporting use it
     * instead of taking an exchange argument.
     */
    String exchange;
    /**
     * When selectedDate is null, reportDateIsToday treats the report as live. tempDate keeps the
     * last date from fireDateChanged so that fireExchangeChanged can restore it when switching
     * back to a default market.
     */
    private Date selectedDate, tempDate;
    /**
     * Null while the report shows today. Otherwise it is rebuilt for exchange and selectedDate
     * each time the exchange or date changes, and every history branch checks it for null first.
     */
    private HistoryDataManager historyDataManager;
    /**
     * Display and parse patterns come from SharedMethods. The parsers read MKT_DATE from the live
     * store, and the formatters produce the date and time parameters.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(SharedMethods.getDateFormat());
    private SimpleDateFormat simpleDateParser = new SimpleDateFormat(SharedMethods.getDateParser());
    private SimpleDateFormat simpleTimeFormat = new SimpleDateFormat(SharedMethods.getTimeFormat());
    private SimpleDateFormat simpleTimeParser = new SimpleDateFormat(SharedMethods.getTimeParser());
    /**
     * Turns selectedDate into an eight-digit year, month, day string, which is the day key passed
     * to HistoryDataManager.
     */
    private SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * longFormat is applied to counts and volume, and doubleFormat only to turnover, in
     * loadMarketData.
     */
    private DfnDecimalFormat longFormat = new DfnDecimalFormat(SharedMethods.getLongFormat());
    private DfnDecimalFormat doubleFormat = new DfnDecimalFormat(SharedMethods.getDoubleLongFormat());

    /**
     * No UI or report is built here. All construction is deferred to setStatus, so a fresh copy
     * from createFreshCopy is empty until that is called.
     */
    public DailyMarketSummaryPlugin() {
        super();
    }

    /**
     * The layout must be set before loadReport adds the report viewer to this panel. The chart is
     * built before the report, though loadReport itself does not use it.
     */
    private final void initialize() {
        initComponents();
        createChart();
        loadReport();
    }

    private final void initComponents() {
        // A single cell of 100% width and height, so the report viewer added in loadReport fills
        // the whole plugin.
        setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}));
    }

    /**
     * Builds a pie chart with no points yet. loadChart later fills pieChartModel and renders the
     * chart off screen to an image.
     */
    private final void createChart() {
        pointLabeler = new ChartPointLabeler();

        redHighlight = new Highlight("Down");
        greenHighlight = new Highlight("Up");
        blueHighlight = new Highlight("No Change");

        red = new ChartCategory((Object) "Down", redHighlight);
        green = new ChartCategory((Object) "Up", greenHighlight);
        blue = new ChartCategory((Object) "No Change", blueHighlight);

        new CategoryRange().add(red).add(green).add(blue);

        // Colours are read from the theme once, when the chart is built. applyTheme does not
        // rebuild these styles.
        redStyle = new ChartStyle(Theme.getColor("RED_FONT_COLOR"));
        greenStyle = new ChartStyle(Theme.getColor("GREEN_FONT_COLOR"));
        blueStyle = new ChartStyle(Theme.getColor("BLUE_FONT_COLOR"));

        ChartStyle areaStyle = new ChartStyle();
        areaStyle.setBarsVisible(true);
        areaStyle.setLinesVisible(false);

        pieChartModel = new DefaultChartModel();
        // The 200 by 150 chart is never added to a visible container. It exists only to be
        // rendered by ChartUtils.createImage in loadChart.
        pieChart = new Chart(new Dimension(200, 150));
        pieChart.addModel(pieChartModel);
        pieChart.setChartType(ChartType.PIE);
        pieChart.setStyle(pieChartModel, areaStyle);

        pieChart.setSelectionShowsOutline(false);
        pieChart.setAnimateOnShow(false);
        pieChart.setPanelBackground(Color.white);


        // The cast assumes the chart's default segment renderer is a DefaultPieSegmentRenderer;
        // any other renderer would throw ClassCastException here.
        defaultPieSegmentRenderer = (DefaultPieSegmentRenderer) pieChart.getPieSegmentRenderer();

        defaultPieSegmentRenderer.setAlwaysShowOutlines(false);
        // Needs red, green, blue and their styles, which were created above.
        useColorHighlights(pieChart);

        SimplePieLabelRenderer simplePieLabelRenderer = new SimplePieLabelRenderer();
        simplePieLabelRenderer.setBackground(null);
        simplePieLabelRenderer.setOutlineColor(null);
        simplePieLabelRenderer.setLabelFont(new DFNFont("Tahoma", Font.BOLD, 8));
        simplePieLabelRenderer.setPointLabeler(pointLabeler);
        simplePieLabelRenderer.setRadiusProportion(1.2);

        ((AbstractPieSegmentRenderer) pieChart.getPieSegmentRenderer()).setPieLabelRenderer(simplePieLabelRenderer);
        pieChart.update();
    }

    /**
     * Registers a copy of each category's colour style, with bars enabled, as the style for that
     * category's highlight. This is how the Down, Up and No Change segments get red, green and
     * blue.
     */
    private final void useColorHighlights(Chart chart) {
        chart.setHighlightStyle(red.getHighlight(), new ChartStyle(redStyle).withBars());
        chart.setHighlightStyle(green.getHighlight(), new ChartStyle(greenStyle).withBars());
        chart.setHighlightStyle(blue.getHighlight(), new ChartStyle(blueStyle).withBars());
    }

    /**
     * Creates the shared report, adds its viewer to this panel, adds the top, middle and bottom
     * sub reports in that order, and starts filling only after all three are attached.
     */
    private final void loadReport() {
        report = ReportManager.getSharedInstance().createReport(getPluginId(), DailyMarketSummaryReport, true, true, this);
        this.add(report.getReportViewer());

        initTopSubReportParameters();
        SubReport subReport = null;
        // Branding is checked first (NAEEM, then NCBC), and the EGYPT release code only when
        // neither matches. An empty or null client name falls through to the release-code check.
        if (!SharedMethods.isNullOrEmptyString(Settings.getCoBrandingClientName()) && Settings.getCoBrandingClientName().equals("NAEEM")) {
            subReport = ReportManager.getSubReport(naeemTopSubReportFilePath, topSubReportMap, null);
        } else if (!SharedMethods.isNullOrEmptyString(Settings.getCoBrandingClientName()) && Settings.getCoBrandingClientName().equals("NCBC")) {
            subReport = ReportManager.getSubReport(NCBCtopSubReportFilePath, topSubReportMap, null);
        } else if (AppConfig.ReleaseCode.EGYPT.toString().equals(Settings.getReleaseCode())) {
            subReport = ReportManager.getSubReport(egyptTopSubReportFilePath, topSubReportMap, null);
        } else {
            subReport = ReportManager.getSubReport(TopSubReportFilePath, topSubReportMap, null);
        }

        // Only the top sub report is flagged exchange specific; the middle and bottom ones are
        // not.
        subReport.setExchangeSpecific(true);
        report.addSubReport(subReport);

        initMiddleSubReportParameters();
        SubReport middleSubReport = ReportManager.getSubReport(MiddleSubReportFilePath, middleSubReportMap, null);
        report.addSubReport(middleSubReport);

        initBottomSubReportParameters();
        SubReport bottomSubReport = null;
        if (!SharedMethods.isNullOrEmptyString(Settings.getCoBrandingClientName()) && Settings.getCoBrandingClientName().equals("NCBC")) {
            bottomSubReport = ReportManager.getSubReport(NCBCbottomSubReportFilePath, bottomSubReportMap, null);
        } else {
            bottomSubReport = ReportManager.getSubReport(BottomSubReportFilePath, bottomSubReportMap, null);
        }
        report.addSubReport(bottomSubReport);

        report.startFill();
    }

    /**
     * Starts the top section with its title and the field labels. Exchange, date, time, values and
     * chart image are added later by loadMarketData and loadChart.
     */
    private final void initTopSubReportParameters() {
        topSubReportMap = new HashMap<String, Object>();
        topSubReportMap.put(Title, Language.getString("DAILY_MARKET_SUMMARY"));
        topSubReportMap.put(KeyMap, getKeyMap());
    }

    /**
     * Keys are DataFields names, the same keys loadMarketData uses for formatted values. For
     * example, TRADES maps to the DMS_TRADES label here and to the formatted NO_OF_TRADES value
     * there.
     */
    private static HashMap<String, String> getKeyMap() {
        HashMap<String, String> keyMap = new HashMap<String, String>();
        keyMap.put(DataFields.TRADES.name(), Language.getString("DMS_TRADES"));
        keyMap.put(DataFields.TURNOVER.name(), Language.getString("DMS_TURNOVER"));
        keyMap.put(DataFields.VOLUME.name(), Language.getString("DMS_VOLUME"));
        keyMap.put(DataFields.UPS.name(), Language.getString("DMS_UPS"));
        keyMap.put(DataFields.DOWNS.name(), Language.getString("DMS_DOWNS"));
        keyMap.put(DataFields.NOCHANGE.name(), Language.getString("DMS_NO_CHANGE"));

        return keyMap;
    }

    /**
     * Both data sets start as empty bean array sources, so the parameters exist with zero rows
     * until loadSectorIndexSummaryData replaces them.
     */
    private final void initMiddleSubReportParameters() {
        middleSubReportMap = new HashMap<String, Object>();
        middleSubReportMap.put(STColHeaders, getSTColHeaderList());
        middleSubReportMap.put(STDataSet, new JRBeanArrayDataSource(new ArrayList<>().toArray()));
        middleSubReportMap.put(STTitle, Language.getString("DMS_MKT_SUMMARY"));
        middleSubReportMap.put(ITColHeaders, getITColHeaderList());
        middleSubReportMap.put(ITDataSet, new JRBeanArrayDataSource(new ArrayList<>().toArray()));
        middleSubReportMap.put(ITTitle, Language.getString("DMS_INDEX_SUMMARY"));
    }

    /**
     * Eight sector table headers, in display order.
     */
    private static List<String> getSTColHeaderList() {
        List<String> colHeaderList = new ArrayList<String>();
        colHeaderList.add(Language.getString("DMS_SECTOR"));
        colHeaderList.add(Language.getString("DMS_VOLUME"));
        colHeaderList.add(Language.getString("DMS_TURNOVER"));
        colHeaderList.add(Language.getString("DMS_TRADES"));
        colHeaderList.add(Language.getString("DMS_TRADED"));
        colHeaderList.add(Language.getString("DMS_UPS"));
        colHeaderList.add(Language.getString("DMS_DOWNS"));
        colHeaderList.add(Language.getString("DMS_NO_CHANGE"));

        return colHeaderList;
    }

    /**
     * Seven index table headers, in display order.
     */
    private static List<String> getITColHeaderList() {
        List<String> colHeaderList = new ArrayList<String>();
        colHeaderList.add(Language.getString("DMS_NAME"));
        colHeaderList.add(Language.getString("DMS_INDEX"));
        colHeaderList.add(Language.getString("DMS_CHANGE"));
        colHeaderList.add(Language.getString("DMS_PCT_CHANGE"));
        colHeaderList.add(Language.getString("DMS_HIGH"));
        colHeaderList.add(Language.getString("DMS_LOW"));
        colHeaderList.add(Language.getString("DMS_PREV_CLOSED"));
        return colHeaderList;
    }

    /**
     * Starts the four stock lists as empty data sources and adds their titles plus the localized
     * disclaimer strings. Only the four data set entries are replaced later.
     */
    private final void initBottomSubReportParameters() {
        bottomSubReportMap = new HashMap<String, Object>();
        bottomSubReportMap.put(ColHeaders, getColHeaderList());
        bottomSubReportMap.put(MABTColHeaders, getMABTColHeaderList());
        bottomSubReportMap.put(TGDataSet, new JRBeanArrayDataSource(new ArrayList<>().toArray()));
        bottomSubReportMap.put(TGTitle, Language.getString("DMS_TOP_GAINERS"));
        bottomSubReportMap.put(TLDataSet, new JRBeanArrayDataSource(new ArrayList<>().toArray()));
        bottomSubReportMap.put(TLTitle, Language.getString("DMS_TOP_LOSERS"));
        bottomSubReportMap.put(MABVDataSet, new JRBeanArrayDataSource(new ArrayList<>().toArray()));
        bottomSubReportMap.put(MABVTitle, Language.getString("DMS_MOST_ACTIVE_BY_VOLUME"));
        bottomSubReportMap.put(MABTDataSet, new JRBeanArrayDataSource(new ArrayList<>().toArray()));
        bottomSubReportMap.put(MABTTitle, Language.getString("DMS_MOST_ACTIVE_BY_TRADES"));
        bottomSubReportMap.put(DisclaimerTitle, Language.getString("DISCLAIMER_TITLE"));
        bottomSubReportMap.put(DisclaimerPart01, Language.getString("DISCLAIMER_STR_1"));
        bottomSubReportMap.put(DisclaimerPart02, Language.getString("DISCLAIMER_STR_2"));
        bottomSubReportMap.put(DisclaimerPart03, Language.getString("DISCLAIMER_STR_3"));
        bottomSubReportMap.put(DisclaimerPart04, Language.getString("DISCLAIMER_STR_4"));
        bottomSubReportMap.put(CorporateAction, Language.getString("DISCLAIMER_CORPO_ACTIONS"));
    }

    /**
     * Header list shared by the TG, TL and MABV tables. It differs from the MABT list only in its
     * last column, which is volume here and trades there.
     */
    private static List<String> getColHeaderList() {
        List<String> colHeaderList = new ArrayList<String>();
        colHeaderList.add(Language.getString("DMS_COMPANY"));
        colHeaderList.add(Language.getString("DMS_LAST"));
        colHeaderList.add(Language.getString("DMS_PCT_CHANGE"));
        colHeaderList.add(Language.getString("DMS_VOLUME"));

        return colHeaderList;
    }

    private static List<String> getMABTColHeaderList() {
        List<String> colHeaderList = new ArrayList<String>();
        colHeaderList.add(Language.getString("DMS_COMPANY"));
        colHeaderList.add(Language.getString("DMS_LAST"));
        colHeaderList.add(Language.getString("DMS_PCT_CHANGE"));
        colHeaderList.add(Language.getString("DMS_TRADES"));

        return colHeaderList;
    }

    /**
     * Decimal string of the byte, for example -1 gives "-1".
     */
    public String byteConverter(byte marketStatus) {
        return Byte.toString(marketStatus);
    }

    public String intConverter(int value) {
        return Integer.toString(value);
    }

    /**
     * Stores the parsed status and sets the foreground to its status colour. It returns the status
     * text, "" with a logged error if the string is not a byte, or "-" if parsing succeeded but
     * the colour or text lookup threw.
     */
    public String marketStatusParser(String marketStatus) {
        try {
            // Byte.parseByte accepts only -128 to 127, so an input such as "300" throws
            // NumberFormatException and yields "".
            this.marketStatus = Byte.parseByte(marketStatus);
            try {
                this.setForeground(SharedMethods.getMarketStatusColor(Integer.parseInt(marketStatus)));
                return SharedMethods.getMarketStatus(Integer.parseInt(marketStatus));
            } catch (Exception ex) {
                //do nothing
            }
        } catch (NumberFormatException e) {
            DFNLogger.error(DailyMarketSummaryPlugin.class, "", e);
            return "";
        }
        return "-";
    }

    /**
     * Fills the top section's exchange name, market date, market time and value map. It uses live
     * store data when the report date is today, and the history manager's summary otherwise.
     */
    final void loadMarketData(String exchange, SubReport report) {
        Exchange exchangeObj = ExchangeStore.getSharedInstance().getExchange(exchange);
        // An exchange missing from ExchangeStore leaves every parameter of this sub report
        // untouched.
        if (exchangeObj == null) {
            return;
        }
        report.getParameterMap().put(Exchange, exchangeObj.getLongDescription());

        String marketDate = null;

        if (reportDateIsToday()) {
            MarketSummeryDataStore marketSummeryDataStore = (MarketSummeryDataStore) DataStoreContext.get(5);
            if (marketSummeryDataStore != null && marketSummeryDataStore.get(exchange) != null) {
                try {
                    // MKT_DATE is parsed with the date parser, shifted to the exchange time zone
                    // and re-formatted. Any failure, including a missing value, leaves marketDate
                    // null, and null is still stored.
                    marketDate = simpleDateFormat.format(TimeZoneContext.getTimeZoneConvertedDate(simpleDateParser.parse((String) marketSummeryDataStore.get(exchange).get("MKT_DATE")), exchange));
                } catch (Exception e) {
                    //do nothing
                }
            }

            report.getParameterMap().put(MarketDate, marketDate);

            int marketStatus = -1;
            if (marketSummeryDataStore != null && marketSummeryDataStore.get(exchange) != null) {
                try {
                    marketStatus = marketSummeryDataStore.get(exchange).getIntValue("MKT_STATUS");
                } catch (Exception e) {
                    //do nothing
                }
            }

            // A time is shown only when the stored MKT_STATUS reads exactly 2. Any other value,
            // including the -1 kept after a failed read, clears MarketTime.
            if (2 == marketStatus) {
                String marketTime = null;
                if (marketSummeryDataStore != null && marketSummeryDataStore.get(exchange) != null) {
                    try {
                        Date marketDateTime = null;
                        try {
                            marketDateTime = simpleDateParser.parse((String) marketSummeryDataStore.get(exchange).get("MKT_DATE"));
                        } catch (ParseException e) {
                            // Integer division drops the part of the day since UTC midnight. For
                            // example, 129,600,000 ms (1.5 days) becomes 86,400,000 ms.
                            marketDateTime = new Date((System.currentTimeMillis() / (24 * 60 * 60 * 1000)) * (24 * 60 * 60 * 1000));//date of midnight
                        }
                        marketDateTime.setTime(marketDateTime.getTime() + MarketSummeryDataStore.getSharedInstance().getMarketDate(exchange).getTime());
                        // The shown time is formatted directly from the store's market date for
                        // this exchange; an exception here leaves marketTime null.
                        marketTime = simpleTimeFormat.format(MarketSummeryDataStore.getSharedInstance().getMarketDate(exchange));
                    } catch (Exception e) {
                        //do nothing
                    }
                }
                report.getParameterMap().put(MarketTime, marketTime);
            } else {
                report.getParameterMap().put(MarketTime, null);
            }
        } else {
            // For a past date, the date shown is the selected date itself and no time is shown.
            try {
                marketDate = simpleDateFormat.format(selectedDate);
            } catch (Exception e) {
                //do nothing
            }

            report.getParameterMap().put(MarketDate, marketDate);
            report.getParameterMap().put(MarketTime, null);
        }

        // valueMap is reused across loads. It is cleared first, so if no data object is found,
        // no values from the previous load stay in place.
        HashMap<String, String> valueMap = (HashMap<String, String>) report.getParameterMap().get(ValueMap);
        if (valueMap == null) {
            valueMap = new HashMap<String, String>();
            report.getParameterMap().put(ValueMap, valueMap);
        }
        valueMap.clear();

        DataObject dataObject = null;

        if (reportDateIsToday()) {
            MarketSummeryDataStore marketSummeryDataStore = (MarketSummeryDataStore) DataStoreContext.get(5);
            if (marketSummeryDataStore != null && marketSummeryDataStore.get(exchange) != null) {
                dataObject = marketSummeryDataStore.get(exchange);
            }
        } else {
            if (historyDataManager != null) {
                // Loads the history summary before reading it. loadChart reads the same object
                // without loading, so it sees whatever was loaded here.
                historyDataManager.loadMarketSummary();
                dataObject = historyDataManager.getMarketSummaryObject();
            }
        }

        // When no data object is found, the cleared value map stays empty. Otherwise all six keys
        // are written, each with a formatted value or with null if reading that field threw.
        if (dataObject != null) {
            String trades = null;
            try {
                trades = longFormat.format(dataObject.getIntValue("NO_OF_TRADES"));
            } catch (Exception e) {
                //do nothing
            }
            valueMap.put(DataFields.TRADES.name(), trades);

            String turnover = null;
            try {
                turnover = doubleFormat.format(dataObject.getDoubleValue("TURNOVER"));
            } catch (Exception e) {
                //do nothing
            }
            valueMap.put(DataFields.TURNOVER.name(), turnover);

            String volume = null;
            try {
                volume = longFormat.format(dataObject.getLongValue("VOLUME"));
            } catch (Exception e) {
                //do nothing
            }
            valueMap.put(DataFields.VOLUME.name(), volume);

            String ups = null;
            try {
                ups = longFormat.format(dataObject.getIntValue("NO_UPS"));
            } catch (Exception e) {
                //do nothing
            }
            valueMap.put(DataFields.UPS.name(), ups);

            String downs = null;
            try {
                downs = longFormat.format(dataObject.getIntValue("NO_DOWNS"));
            } catch (Exception e) {
                //do nothing
            }
            valueMap.put(DataFields.DOWNS.name(), downs);

            String noChange = null;
            try {
                noChange = longFormat.format(dataObject.getIntValue("NO_CHANGE"));
            } catch (Exception e) {
                //do nothing
            }
            valueMap.put(DataFields.NOCHANGE.name(), noChange);
        }
    }

    /**
     * Renders the up, down and unchanged counts as a pie image in the ChartImage parameter. On a
     * past date it calls only getMarketSummaryObject, so it depends on an earlier
     * loadMarketSummary call.
     */
    public void loadChart(String exchange, SubReport report) {
        try {
            DataObject dataObject = null;

            if (reportDateIsToday()) {
                MarketSummeryDataStore marketSummeryDataStore = (MarketSummeryDataStore) DataStoreContext.get(5);
                if (marketSummeryDataStore != null && marketSummeryDataStore.get(exchange) != null) {
                    dataObject = marketSummeryDataStore.get(exchange);
                }
            } else {
                if (historyDataManager != null) {
                    dataObject = historyDataManager.getMarketSummaryObject();
                }
            }

            // With no data object, the method returns before clearing points, so a ChartImage set
            // by an earlier call stays in the map.
            if (dataObject == null) {
                return;
            }

            pieChartModel.clearPoints();
            // When all three counts are zero, the chart image is set to null instead of drawing an
            // empty pie.
            if ((dataObject.getIntValue("NO_DOWNS") != 0)
                    || (dataObject.getIntValue("NO_UPS") != 0)
                    || (dataObject.getIntValue("NO_CHANGE") != 0)) {
                // The total is passed to the labeler before the points are added. For example, 10
                // downs, 25 ups and 5 unchanged give a total of 40.
                pointLabeler.setTotal(dataObject.getIntValue("NO_DOWNS") + dataObject.getIntValue("NO_UPS") + dataObject.getIntValue("NO_CHANGE"));

                pieChartModel.addPoint(new ChartPoint(red, new RealPosition(dataObject.getIntValue("NO_DOWNS")), redHighlight));
                pieChartModel.addPoint(new ChartPoint(green, new RealPosition(dataObject.getIntValue("NO_UPS")), greenHighlight));
                pieChartModel.addPoint(new ChartPoint(blue, new RealPosition(dataObject.getIntValue("NO_CHANGE")), blueHighlight));
                pieChart.update();

                // The chart must be updated with the new points before it is rendered to an image.
                BufferedImage chartImage = ChartUtils.createImage(pieChart, 2);
                report.getParameterMap().put(ChartImage, chartImage);
            } else {
                report.getParameterMap().put(ChartImage, null);
                return;
            }

        } catch (Exception ex) {
            DFNLogger.error(DailyMarketSummaryPlugin.class, "[loadChart()]", ex);
        }
    }

    /**
     * Asks the data source to load, then wraps the returned lists in new bean data sources. A null
     * exchange does nothing, and an exception is logged and leaves any data set not yet replaced
     * as it was.
     */
    final void loadSectorIndexSummaryData(String exchange, SubReport report) {
        if (exchange != null) {
            try {
                if (reportDateIsToday()) {
                    SectorOverviewDataManager.getSharedInstance().loadSectorSummaryData(exchange);
                    List<?> sectorList = SectorOverviewDataManager.getSharedInstance().getSectors(exchange);
                    report.getParameterMap().put(STDataSet, new JRBeanArrayDataSource(sectorList.toArray()));

                    SectorOverviewDataManager.getSharedInstance().loadSectorIndicesData(exchange);
                    List<?> indexList = SectorOverviewDataManager.getSharedInstance().getIndices(exchange);
                    report.getParameterMap().put(ITDataSet, new JRBeanArrayDataSource(indexList.toArray()));
                } else {
                    // A past date without a history manager leaves both data sets unchanged.
                    if (historyDataManager != null) {
                        historyDataManager.loadSectorSummaryData();
                        List<?> sectorList = historyDataManager.getSectors();
                        report.getParameterMap().put(STDataSet, new JRBeanArrayDataSource(sectorList.toArray()));

                        historyDataManager.loadSectorIndicesData();
                        List<?> indexList = historyDataManager.getIndices();
                        report.getParameterMap().put(ITDataSet, new JRBeanArrayDataSource(indexList.toArray()));
                    }
                }
            } catch (Exception ex) {
                DFNLogger.error(DailyMarketSummaryPlugin.class, "[loadSectorIndexSummaryData()]", ex);
            }
        }
    }

    /**
     * Same wrapping as loadSectorIndexSummaryData, but it reads the lists already held without
     * calling any load method. It also has no exception handling, so a failure propagates to
     * reportExporting.
     */
    private final void resetSectorIndexSummaryData(String exchange, SubReport report) {
        if (exchange != null) {
            if (reportDateIsToday()) {
                List<?> sectorList = SectorOverviewDataManager.getSharedInstance().getSectors(exchange);
                report.getParameterMap().put(STDataSet, new JRBeanArrayDataSource(sectorList.toArray()));

                List<?> indexList = SectorOverviewDataManager.getSharedInstance().getIndices(exchange);
                report.getParameterMap().put(ITDataSet, new JRBeanArrayDataSource(indexList.toArray()));
            } else {
                if (historyDataManager != null) {
                    List<?> sectorList = historyDataManager.getSectors();
                    report.getParameterMap().put(STDataSet, new JRBeanArrayDataSource(sectorList.toArray()));

                    List<?> indexList = historyDataManager.getIndices();
                    report.getParameterMap().put(ITDataSet, new JRBeanArrayDataSource(indexList.toArray()));
                }
            }
        }
    }

    /**
     * Loads and publishes the four stock lists in the order TG, TL, MABV, MABT. A null exchange
     * does nothing, and an exception is logged, leaving the later lists as they were.
     */
    final void loadTopStockData(String exchange, SubReport report) {
        if (exchange != null) {
            try {
                if (reportDateIsToday()) {
                    TopStockDataManager.getSharedInstance().loadTopStockData(exchange, TG);//Top Gainers
                    List<?> tgList = TopStockDataManager.getSharedInstance().get(exchange, TG);
                    report.getParameterMap().put(TGDataSet, new JRBeanArrayDataSource(tgList.toArray()));

                    TopStockDataManager.getSharedInstance().loadTopStockData(exchange, TL);//Top Losers
                    List<?> tlList = TopStockDataManager.getSharedInstance().get(exchange, TL);
                    report.getParameterMap().put(TLDataSet, new JRBeanArrayDataSource(tlList.toArray()));

                    TopStockDataManager.getSharedInstance().loadTopStockData(exchange, MABV);//Most Active By Volume
                    List<?> mabvList = TopStockDataManager.getSharedInstance().get(exchange, MABV);
                    report.getParameterMap().put(MABVDataSet, new JRBeanArrayDataSource(mabvList.toArray()));

                    TopStockDataManager.getSharedInstance().loadTopStockData(exchange, MABT);//Most Active By Trade
                    List<?> mabtList = TopStockDataManager.getSharedInstance().get(exchange, MABT);
                    report.getParameterMap().put(MABTDataSet, new JRBeanArrayDataSource(mabtList.toArray()));
                } else {
                    if (historyDataManager != null) {
                        // For a past date, the four data sets are replaced only when loadTopStocks
                        // reports success; otherwise the previous data sets stay.
                        if (historyDataManager.loadTopStocks()) {
                            List<?> tgList = historyDataManager.getTopStocks(TG);
                            report.getParameterMap().put(TGDataSet, new JRBeanArrayDataSource(tgList.toArray()));

                            List<?> tlList = historyDataManager.getTopStocks(TL);
                            report.getParameterMap().put(TLDataSet, new JRBeanArrayDataSource(tlList.toArray()));

                            List<?> mabvList = historyDataManager.getTopStocks(MABV);
                            report.getParameterMap().put(MABVDataSet, new JRBeanArrayDataSource(mabvList.toArray()));

                            List<?> mabtList = historyDataManager.getTopStocks(MABT);
                            report.getParameterMap().put(MABTDataSet, new JRBeanArrayDataSource(mabtList.toArray()));
                        }
                    }
                }
            } catch (Exception e) {
                DFNLogger.error(DailyMarketSummaryPlugin.class, "[loadTopStockData()]", e);
            }
        }
    }

    /**
     * Rewraps the four stock lists already held, with no load calls, in the same order as
     * loadTopStockData.
     */
    private final void resetTopStockData(final String exchange, final SubReport report) {
        if (exchange != null) {
            if (reportDateIsToday()) {
                List<?> tgList = TopStockDataManager.getSharedInstance().get(exchange, TG);
                report.getParameterMap().put(TGDataSet, new JRBeanArrayDataSource(tgList.toArray()));

                List<?> tlList = TopStockDataManager.getSharedInstance().get(exchange, TL);
                report.getParameterMap().put(TLDataSet, new JRBeanArrayDataSource(tlList.toArray()));

                List<?> mabvList = TopStockDataManager.getSharedInstance().get(exchange, MABV);
                report.getParameterMap().put(MABVDataSet, new JRBeanArrayDataSource(mabvList.toArray()));

                List<?> mabtList = TopStockDataManager.getSharedInstance().get(exchange, MABT);
                report.getParameterMap().put(MABTDataSet, new JRBeanArrayDataSource(mabtList.toArray()));
            } else {
                if (historyDataManager != null) {
                    List<?> tgList = historyDataManager.getTopStocks(TG);
                    report.getParameterMap().put(TGDataSet, new JRBeanArrayDataSource(tgList.toArray()));

                    List<?> tlList = historyDataManager.getTopStocks(TL);
                    report.getParameterMap().put(TLDataSet, new JRBeanArrayDataSource(tlList.toArray()));

                    List<?> mabvList = historyDataManager.getTopStocks(MABV);
                    report.getParameterMap().put(MABVDataSet, new JRBeanArrayDataSource(mabvList.toArray()));

                    List<?> mabtList = historyDataManager.getTopStocks(MABT);
                    report.getParameterMap().put(MABTDataSet, new JRBeanArrayDataSource(mabtList.toArray()));
                }
            }
        }
    }

    /**
     * A null selectedDate counts as today, so a plugin whose date was never set always uses live
     * data.
     */
    private final boolean reportDateIsToday() {
        if (this.selectedDate == null) {
            return true;
        }

        if (isToday(selectedDate)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares era, year and day of year in the default calendar and time zone, so the time of day
     * is ignored.
     */
    private static boolean isToday(Date date) {
        if (date == null) {
            return false;
        }

        Calendar today = Calendar.getInstance();
        Calendar cDate = Calendar.getInstance();
        cDate.setTime(date);

        // All three fields must match. Day 365 of two different years differs in YEAR and returns
        // false.
        return today.get(Calendar.ERA) == cDate.get(Calendar.ERA) && today.get(Calendar.YEAR) == cDate.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == cDate.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Unregisters from theme updates, removes this plugin's reports and cancels a fill still in
     * progress before the superclass closes the plugin.
     */
    @Override
    public boolean closePlugin() {
        Theme.getSharedInstance().unRegisterComponent(this);

        // drop the registered jasper reports and stop any fill still running
        ReportManager.getSharedInstance().removeAll(getPluginId());
        if ((report != null) && report.isReportLoading()) {
            report.cancelFill();
        }

        return super.closePlugin();
    }

    /**
     * Builds a new instance with this plugin's beans, then gives its plugin bean the requested id.
     * The copy has no UI until its setStatus runs.
     */
    @Override
    public AbstractPlugin createFreshCopy(String pluginID, String exchanges) {
        AbstractPlugin freshCopy = new DailyMarketSummaryPlugin();
        freshCopy.setBeans(getPluginBean(), getConfigBean());
        freshCopy.getPluginBean().setPluginID(pluginID);
        DFNLogger.log(DailyMarketSummaryPlugin.class, "DailyMarketSummaryPlugin is loading");
        return freshCopy;
    }

    @Override
    public int getComponentHeight() {
        return HEIGHT;
    }

    @Override
    public int getComponentWidth() {
        return WIDTH;
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/daily_market_summary.png");
    }

    /**
     * Only logs and adds the plugin to the right-click menu; the report is built later in
     * setStatus.
     */
    @Override
    public void init() {
        DFNLogger.log(DailyMarketSummaryPlugin.class, "[init()]");
        addToRightClickMenu();
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
    }

    @Override
    public void setActiveOnRoot(boolean value) {
        isActive = value;
    }

    @Override
    public boolean isActiveOnRoot() {
        return isActive;
    }

    @Override
    public void setBeans(PluginBean pluginBean, ConfigBean configBean) {
        super.setBeans(pluginBean, configBean);
    }

    /**
     * Registers for theme updates and builds the whole UI and report. It then reads an optional
     * plugin id from settings[1] and subscribes to EXCHANGE_ADDED events.
     */
    @Override
    public void setStatus(Object[] settings) {
        Theme.getSharedInstance().registerComponent(this);
        // The report is created inside initialize using the plugin id held before settings[1] is
        // applied below. Each call also builds and adds another report viewer.
        initialize();

        try {
            if (settings != null) {
                // Only settings[1] is read. A missing, null or non-numeric entry keeps the current
                // id, and a parse failure is only logged.
                if (settings.length > 1) {
                    if (settings[1] != null) {
                        setPluginId(Integer.parseInt(settings[1].toString()));
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(DailyMarketSummaryPlugin.class, "[setStatus()]", e);
        }

        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    /**
     * No state is saved for restore.
     */
    @Override
    public Object[] getStatus(StatusInvokeType statusInvokeType) {
        return null;
    }

    /**
     * Although setStatus subscribes to EXCHANGE_ADDED, events are ignored here.
     */
    @Override
    public void eventOccurred(DfnEvent de, Object value) {
    }

    @Override
    public boolean isLinkable() {
        return false;
    }

    @Override
    public boolean isInvokable() {
        return false;
    }

    /**
     * Errors while refreshing the Swing component tree are logged and not rethrown.
     */
    @Override
    public void applyTheme() {
        try {
            super.applyTheme();

            SwingUtilities.updateComponentTreeUI(this);
        } catch (Exception e) {
            DFNLogger.error(DailyMarketSummaryPlugin.class, "applyTheme() error", e);
        }
    }

    /**
     * Switches the report to a new exchange. It sets the date rules from entitlement, picks live
     * or history data, then runs one updater thread per recognised sub report and blocks until all
     * of them finish.
     */
    @Override
    public void fireExchangeChanged(String exchange) {
        // The exchange must not be null, since equals is called on it.
        if (!exchange.equals(loadedExchange)) {
            this.exchange = exchange;

            try {
                // If the exchange has no entitlement details, or the lookup throws, selectedDate
                // and the date-selection state stay as they were.
                ExchangeDetails exchangeDetails = EntitlementManager.getInstance().getExchangeDetailsList().get(exchange);

                if (exchangeDetails != null) {
                    // A default market restores the last user-chosen date (null if none, which
                    // means today) and allows date selection. Any other market is forced to today
                    // with date selection disabled.
                    if (exchangeDetails.isDefaultMarket()) {
                        this.selectedDate = tempDate;
                        report.isDefaultMarketType(true);
                        report.setDateSelectionEnabled(true);
                    } else {
                        this.selectedDate = new Date();
                        report.isDefaultMarketType(false);
                        report.setDateSelectionEnabled(false);
                    }
                }
            } catch (Exception ex) {

            }

            // The live or history choice uses the selectedDate just set, so a non-default market
            // always ends up with a null history manager.
            if (reportDateIsToday()) {
                historyDataManager = null;
            } else {
                try {
                    historyDataManager = new HistoryDataManager(exchange, dbDateFormat.format(selectedDate));
                    // When no history exists for that day, a closure is queued on the Swing event
                    // thread and the updater threads below still start.
                    if (!historyDataManager.isHistoryAvailable()) {
                        SwingUtilities.invokeLater(new DailyMarketSummaryPluginClosure(this));
                    }
                } catch (Exception ex) {
                    DFNLogger.error(DailyMarketSummaryPlugin.class, "Failed to load history", ex);
                }
            }

            try {
                List<Thread> threads = new ArrayList<Thread>();

                // Sub reports are matched by file path against the constants above. A template
                // whose path matches none of them gets no updater thread.
                for (SubReport subReport : report.getSubReports()) {
                    if (subReport.getFilePath().equals(TopSubReportFilePath)
                            || subReport.getFilePath().equals(NCBCtopSubReportFilePath)
                            || subReport.getFilePath().equals(naeemTopSubReportFilePath)
                            || subReport.getFilePath().equals(egyptTopSubReportFilePath)) {
                        Thread t = new DailyMarketSummaryPluginClosure2(this, "DailyMarketSummaryPlugin - TopSupReportUpdater", exchange, subReport);

                        threads.add(t);
                        t.start();
                    } else if (subReport.getFilePath().equals(MiddleSubReportFilePath)) {
                        Thread t = new DailyMarketSummaryPluginClosure3(this, "DailyMarketSummaryPlugin - MiddleSupReportUpdater", exchange, subReport);

                        threads.add(t);
                        t.start();
                    } else if (subReport.getFilePath().equals(BottomSubReportFilePath)
                            || subReport.getFilePath().equals(NCBCbottomSubReportFilePath)) {
                        Thread t = new DailyMarketSummaryPluginClosure4(this, "DailyMarketSummaryPlugin - BottomSupReportUpdater", exchange, subReport);

                        threads.add(t);
                        t.start();
                    }
                }

                try {
                    // join is called for each thread in turn, so this call returns only after the
                    // slowest updater ends.
                    waitFor(threads);
                } catch (InterruptedException ex) {
                    DFNLogger.error(DailyMarketSummaryPlugin.class, "Error joining threads", ex);
                }

                DFNLogger.log(DailyMarketSummaryPlugin.class, "returning from fireExchangeChanged()");
            } catch (Exception ex) {
                DFNLogger.error(DailyMarketSummaryPlugin.class, "[fireExchangeChanged()]", ex);
            }
        }
    }

    @Override
    public void fireExchangeDynamicReportChanged(String exchange) {
        //do nothing
    }

    /**
     * Keeps the date in both selectedDate and tempDate before reloading, so a later switch back to
     * a default market restores this date.
     */
    @Override
    public void fireDateChanged(Date date) {
        this.selectedDate = date;
        tempDate = date;
        reportReloading();
    }

    /**
     * Rebuilds the history manager for the current exchange and selectedDate, then starts and
     * joins one updater thread per recognised sub report, the same way fireExchangeChanged does.
     * Unlike there, the exchange is not passed to the threads.
     */
    @Override
    public void reportReloading() {
        if (reportDateIsToday()) {
            historyDataManager = null;
        } else {
            try {
                historyDataManager = new HistoryDataManager(exchange, dbDateFormat.format(selectedDate));
                // Missing history queues a different closure on the Swing event thread, but the
                // reload still runs.
                if (!historyDataManager.isHistoryAvailable()) {
                    SwingUtilities.invokeLater(new DailyMarketSummaryPluginClosure5(this));
                }
            } catch (Exception ex) {
                DFNLogger.error(DailyMarketSummaryPlugin.class, "Failed to load history", ex);
            }
        }

        try {
            List<Thread> threads = new ArrayList<Thread>();

            for (SubReport subReport : report.getSubReports()) {
                if (subReport.getFilePath().equals(TopSubReportFilePath)
                        || subReport.getFilePath().equals(NCBCtopSubReportFilePath)
                        || subReport.getFilePath().equals(naeemTopSubReportFilePath)
                        || subReport.getFilePath().equals(egyptTopSubReportFilePath)) {
                    Thread t = new DailyMarketSummaryPluginClosure6(this, "DailyMarketSummaryPlugin - TopSupReportUpdater", subReport);

                    threads.add(t);
                    t.start();
                } else if (subReport.getFilePath().equals(MiddleSubReportFilePath)) {
                    Thread t = new DailyMarketSummaryPluginClosure7(this, "DailyMarketSummaryPlugin - MiddleSupReportUpdater", subReport);

                    threads.add(t);
                    t.start();
                } else if (subReport.getFilePath().equals(BottomSubReportFilePath)
                        || subReport.getFilePath().equals(NCBCbottomSubReportFilePath)) {
                    Thread t = new DailyMarketSummaryPluginClosure8(this, "DailyMarketSummaryPlugin - BottomSupReportUpdater", subReport);

                    threads.add(t);
                    t.start();
                }
            }

            try {
                waitFor(threads);
            } catch (InterruptedException ex) {
                DFNLogger.error(DailyMarketSummaryPlugin.class, "Error joining threads", ex);
            }

            DFNLogger.log(DailyMarketSummaryPlugin.class, "returning from reportReloading()");
        } catch (Exception ex) {
            DFNLogger.error(DailyMarketSummaryPlugin.class, "[reportReloading()]", ex);
        }
    }

    /**
     * Before an export, the cached data is wrapped in new data sources, because the view already
     * used up the earlier ones. Only the middle sub report and the bottom paths are matched
     * here.
     */
    @Override
    public void reportExporting() {
        for (SubReport subReport : report.getSubReports()) {
            if (subReport.getFilePath().equals(MiddleSubReportFilePath)) {
                resetSectorIndexSummaryData(exchange, subReport);
            } else if (subReport.getFilePath().equals(BottomSubReportFilePath)
                    || subReport.getFilePath().equals(NCBCbottomSubReportFilePath)) {
                resetTopStockData(exchange, subReport);
            }
        }
    }

    /**
     * Joins threads in iteration order. If the caller is interrupted, the remaining threads are
     * not joined and the exception propagates.
     */
    public static void waitFor(Collection<? extends Thread> threads) throws InterruptedException {
        for (Thread t : threads) {
            t.join();
        }
    }

    /**
     * The names of the first six constants are the keys shared by getKeyMap and the value map
     * filled in loadMarketData, so labels and values use the same keys.
     */
    enum DataFields {

        TRADES,
        TURNOVER,
        VOLUME,
        UPS,
        DOWNS,
        NOCHANGE,
        PCTUPS,
        PCTDOWNS,
        PCTNOCHANGE,

    }
}
