/*
 * Builds a multi-part JasperReports portfolio review inside a plugin panel from the data handed in
 * by reload(). reload() stores the portfolio plugin, the valuation list and the valuation table
 * model, then loadReport() creates the report. The report gets a top sub report holding the
 * valuation table and an iterator sub report that fills one shared middle layout once per
 * MiddleSubReports value. Each middle entry gets an element list (symbol, asset class, exchange or
 * account breakdown), a parameter map and a pie-chart image drawn with JIDE charts. After the
 * first build the sub reports and element lists are cached in two maps, and reportReloading()
 * swaps in fresh data sources when the report is refilled or exported.
 */
package com.fenmetor.tradingportfolio;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDateFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.tradedata.beans.Portfolio;
import com.fenmetor.pro.tradedata.beans.Valuation;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.reportmodule.Report;
import com.fenmetor.reportmodule.ReportEventListener;
import com.fenmetor.reportmodule.ReportManager;
import com.fenmetor.reportmodule.SubReport;
import com.fenmetor.trade.sdk.core.SharedMethods;
import com.fenmetor.trade.sdk.core.TradingUser;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.ChartType;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.model.RealPosition;
import com.jidesoft.chart.render.AbstractPieSegmentRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.chart.util.ChartUtils;
import com.jidesoft.range.Category;
import com.jidesoft.range.CategoryRange;

import config.AppConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class TPJasperReport extends AbstractPlugin implements ReportEventListener {

    /**
     * Formats the current date written into the sub heading as day, abbreviated month name and
     * four-digit year.
     */
    private DfnDateFormat sdf = new DfnDateFormat("dd MMM yyyy");

    /**
     * Fixed panel size returned by getComponentWidth and getComponentHeight.
     */
    private static final int WIDTH = 950;
    private static final int HEIGHT = 450;
    /**
     * Report name passed to ReportManager.createReport together with the plugin id.
     */
    private static final String PORTFOLIO_REVIEW_REPORT = "tradePortfolioReport";
    /**
     * Compiled layouts for the top valuation table. loadReport picks the _RC path when the
     * AppConfig flag it checks is set, and reportReloading accepts either path when refreshing the
     * table data.
     */
    private static final String TOP_SUB_REPORT_FILE_PATH = "jasper/tradingportfolioreport/tpTopSubReport.jasper";
    private static final String TOP_SUB_REPORT_FILE_PATH_RC = "jasper/tradingportfolioreport/tpTopSubReport_RC.jasper";
    /**
     * The iterator report's data source is the list of middle SubReport objects, so the single
     * layout at MIDDLE_SUB_REPORT_FILE_PATH is filled once for each entry.
     */
    private static final String ITERATOR_REPORT_FILE_PATH = "jasper/tradingportfolioreport/prIteratorReport.jasper";
    private static final String MIDDLE_SUB_REPORT_FILE_PATH = "jasper/tradingportfolioreport/prMiddleSubReport.jasper";

    // middle sub report parameter keys
    private static final String HEADING = "heading";
    private static final String COLUMN_HEADERS = "columnHeaders";
    private static final String CHART_IMAGE = "chartImage";
    private static final String TOTAL = "total";

    // top sub report parameter keys
    private static final String MAIN_HEADING = "mainHeading";
    private static final String SUB_HEADING = "subHeading";
    private static final String VALUATION_SUMMARY_HEADING = "valuationSummaryHeading";
    private static final String VALUATION_SUMMARY_COLUMN_HEADERS = "valuationSummaryColumnHeaders";

    /**
     * Localized templates. getSubHeading replaces the [PFNAMES] and [DATE] placeholders in
     * strPortfolioNames.
     */
    private String strReportTitle = Language.getString("PORTFOLIO_REPORT_TITLE");
    private String strPortfolioNames = Language.getString("REPORT_PFNAMES_ASAT_DATE");

    /**
     * Set by reload() and read for the selected portfolio ids, the selected currency and the cash
     * balance. It stays null until reload runs, so headings and selection checks need reload
     * first.
     */
    private TradingPortfolioPlugin portfolioPlugin = null;
    private Report report;
    /**
     * Parameters of the top sub report, rebuilt on every loadReport call.
     */
    private HashMap<String, Object> topSubReportMap;
    private ArrayList selectedPortfoioList = new ArrayList();
    /**
     * Valuation rows supplied by reload. They feed the top table rows and the symbol breakdown.
     */
    private List<Valuation> valuationList;
    private TPValuationTableModel tableModel;
    /**
     * Both maps are created together on the first getIteratorReportSubReports call. A non-null
     * element map marks that the SubReport objects in subReportTypeReportMap already exist and
     * should be reused.
     */
    private HashMap<TPJasperReportUtilities.MiddleSubReports, List<TPJasperReportDataElement>> subReportTypeElementMap;
    private HashMap<TPJasperReportUtilities.MiddleSubReports, SubReport> subReportTypeReportMap;


    public void fireExchangeChanged(String exchange) {
    }

    public void fireExchangeDynamicReportChanged(String exchange) {

    }

    public void fireDateChanged(Date selectedDate) {
    }

    /**
     * One cell at 100% width and height, so the added report viewer fills the panel. Called from
     * setStatus.
     */
    private void initialize() {
        setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}));
    }

    /**
     * tableModel and valuationList must already be set, because getTopSubReportElements reads
     * both. The top parameters are built before the top sub report is requested, and both sub
     * reports are added before startFill. Each call creates a new report and adds one more viewer
     * component.
     */
    public void loadReport() {
        ReportManager reportManager = ReportManager.getSharedInstance();
        report = reportManager.createReport(getPluginId(), PORTFOLIO_REVIEW_REPORT, false, false, this);
        add(report.getReportViewer());
        initTopSubReportParameters();
        SubReport topSubReport;
        // The header list from getColumnHeaders is chosen by the same flag, so the headers match
        // the layout picked here.
        if (AppConfig.isRiyadCap()) {
            topSubReport = ReportManager.getSubReport(TOP_SUB_REPORT_FILE_PATH_RC, topSubReportMap, getTopSubReportElements());
        } else {
            topSubReport = ReportManager.getSubReport(TOP_SUB_REPORT_FILE_PATH, topSubReportMap, getTopSubReportElements());
        }
        report.addSubReport(topSubReport);
        // The same list object becomes the iterator's bean data source and its registered sub
        // reports, so each row corresponds to a registered sub report.
        List<SubReport> middleSubReportList = getIteratorReportSubReports();
        SubReport iteratorSubReport = ReportManager.getSubReport(ITERATOR_REPORT_FILE_PATH,
                null, new JRBeanCollectionDataSource(middleSubReportList));
        iteratorSubReport.setSubReports(middleSubReportList);
        report.addSubReport(iteratorSubReport);
        report.startFill();
    }

    /**
     * Returns one SubReport per MiddleSubReports value, in enum order. The first call builds them
     * through createMiddleSubReport, which also records each element list. Later calls from
     * loadReport or reportReloading take the else branch.
     */
    private List<SubReport> getIteratorReportSubReports() {
        List<SubReport> middleSubReportList = new ArrayList<SubReport>();
        SubReport middleSubReport;
        List<TPJasperReportDataElement> elementList;
        if (subReportTypeElementMap == null) {
            subReportTypeElementMap = new HashMap<TPJasperReportUtilities.MiddleSubReports, List<TPJasperReportDataElement>>();
            subReportTypeReportMap = new HashMap<TPJasperReportUtilities.MiddleSubReports, SubReport>();
            for (TPJasperReportUtilities.MiddleSubReports subReport : TPJasperReportUtilities.MiddleSubReports.values()) {
                middleSubReport = createMiddleSubReport(subReport);
                subReportTypeReportMap.put(subReport, middleSubReport);
                middleSubReportList.add(middleSubReport);
            }
        } else {
            // On a reload the cached middle sub reports are reused, with their element lists,
            // values and chart images recomputed from current valuations.
            for (TPJasperReportUtilities.MiddleSubReports subReport : TPJasperReportUtilities.MiddleSubReports.values()) {
                middleSubReport = subReportTypeReportMap.get(subReport);
                elementList = getElementListFor(subReport);
                subReportTypeElementMap.put(subReport, elementList);
                // This builds the same four parameters as createMiddleSubReport, so a parameter
                // added in one branch must also be added in the other.
                HashMap<String, Object> parameterMap = new HashMap<String, Object>();
                parameterMap.put(HEADING, subReport.getHeading());
                parameterMap.put(COLUMN_HEADERS, Arrays.asList(subReport.getColumnHeadings()));
                parameterMap.put(TOTAL, Language.getString("PR_TOTAL_VALUE"));
                parameterMap.put(CHART_IMAGE, getChartImage(elementList));
                middleSubReport.setParameterMap(parameterMap);
                middleSubReport.setDataSource(new JRBeanCollectionDataSource(elementList));
                middleSubReportList.add(middleSubReport);
            }
        }
        return middleSubReportList;
    }

    /**
     * Creates a sub report that points at the shared middle layout. Its parameters are the
     * heading, the column headings, the total label and a pie chart drawn from the same element
     * list the data source uses.
     */
    private SubReport createMiddleSubReport(TPJasperReportUtilities.MiddleSubReports middleSubReport) {
        SubReport subReport = new SubReport();
        subReport.setFilePath(MIDDLE_SUB_REPORT_FILE_PATH);
        List<TPJasperReportDataElement> elementList = getElementListFor(middleSubReport);
        HashMap<String, Object> parameterMap = new HashMap<String, Object>();
        parameterMap.put(HEADING, middleSubReport.getHeading());
        parameterMap.put(COLUMN_HEADERS, Arrays.asList(middleSubReport.getColumnHeadings()));
        parameterMap.put(TOTAL, Language.getString("PR_TOTAL_VALUE"));
        parameterMap.put(CHART_IMAGE, getChartImage(elementList));
        subReport.setParameterMap(parameterMap);
        JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(elementList);
        subReport.setDataSource(dataSource);
        // The element list is cached alongside the sub report; a
        // JRBeanCollectionDataSource can be read only once per fill.
        subReportTypeElementMap.put(middleSubReport, elementList);
        return subReport;
    }

    /**
     * Produces one row per valuation, then a summary row. Cost basis, valuation and today's gain
     * or loss are multiplied by the row's conversion rate into the model's base currency: a
     * valuation of 1000 at rate 0.27 becomes 270. Average cost and the quantity columns are left
     * unconverted.
     */
    private JRDataSource getTopSubReportElements() {
        ReportTableDataObject element;
        List<ReportTableDataObject> elementList = new ArrayList<ReportTableDataObject>();
        Valuation valuation;
        String baseCurrency = tableModel.getBaseCurrency();
        for (int i = 0; i < valuationList.size(); i++) {
            valuation = valuationList.get(i);
            element = new ReportTableDataObject();
            element.setSymbol(valuation.getSymbol());
            element.setDescription(valuation.getDescription());
            element.setCurrency(valuation.getCurrency());
            element.setPledged(valuation.getPledged());
            element.setAvailableQty(valuation.getAvailableQty());
            element.setOwned(valuation.getOwned());
            element.setAvgCost(valuation.getAvgCost());
            element.setCostBasis(valuation.getCostBasis() * valuation.getConvRate(baseCurrency));
            element.setValuation(valuation.getValuation() * valuation.getConvRate(baseCurrency));
            element.setTodayGL(valuation.getTodayGL() * valuation.getConvRate(baseCurrency));
            element.setUnsettleBuy(valuation.getPayableQty());
            element.setUnsettleSell(valuation.getPendingSettle());
            elementList.add(element);
        }
        // summary row holding the totals
        element = new ReportTableDataObject();
        // The totals come from the table model instead of a sum over the rows above. Only cost
        // basis and valuation are set on this row.
        element.setCostBasis(tableModel.getTotalCost());
        element.setValuation(tableModel.getTotalValuation());
        elementList.add(element);
        return new JRBeanCollectionDataSource(elementList);
    }

    /**
     * A null valuation list yields an empty list. Any exception while filling is logged and the
     * partly filled list is returned, so the report still renders.
     */
    private List<TPJasperReportDataElement> getElementListFor(TPJasperReportUtilities.MiddleSubReports middleSubReport) {

        if (valuationList == null) {
            return new ArrayList<TPJasperReportDataElement>();
        }

        List<TPJasperReportDataElement> elementList = new ArrayList<TPJasperReportDataElement>();
        try {
            // An enum value without a case here produces an empty list.
            switch (middleSubReport) {
                case SymbolDiversification:
                    populateSymbolDiversificationElementList(elementList);
                    break;
                case AssetClassDiversification:
                    populateAssetClassDiversificationElementList(elementList);
                    break;
                case ExchangeDiversification:
                    populateExchangeDiversificationElementList(elementList);
                    break;
                case AccountDiversification:
                    populateAccountDiversificationElementList(elementList);
                    break;
            }
        } catch (Exception e) {
            DFNLogger.error(TPJasperReport.class, "[getElementListFor()]", e);
        }
        return elementList;
    }

    /**
     * Adds one element per account key from getAccountsHash. The percent is a fraction of the
     * summed total: 300 out of 1200 gives 0.25. A total of zero or below gives 0. Row order and
     * colours follow the Hashtable's enumeration order.
     */
    private void populateAccountDiversificationElementList(List<TPJasperReportDataElement> elementList) {
        TPJasperReportDataElement element;
        String key;
        Hashtable hashAccounts = getAccountsHash();
        double totalAccountValue = TPJasperReportUtilities.getTotalValue(hashAccounts);
        int i = 0;
        for (Enumeration keys = hashAccounts.keys(); keys.hasMoreElements(); i++) {
            key = (String) keys.nextElement();
            element = new TPJasperReportDataElement();
            // The colour index cycles through the palette and returns to 0 once i reaches the
            // palette length.
            element.setColorId(i % TPJasperReportUtilities.CHART_COLORS.length);
            element.setValue(((double[]) hashAccounts.get(key))[0]);
            element.setDescription(key);
            element.setPercent(totalAccountValue > 0 ? element.getValue() / totalAccountValue : 0);
            elementList.add(element);
        }
    }

    /**
     * Sums market value per account for rows of selected portfolios only. The account name is the
     * portfolio name up to its first '|', so portfolios sharing that prefix share one total.
     */
    private Hashtable getAccountsHash() {

        Hashtable hashAcc = new Hashtable();
        Valuation vlRec;
        String accName;

        ArrayList list = (ArrayList) tableModel.getDataList();
        for (int i = 0; i < list.size(); i++) {
            vlRec = (Valuation) list.get(i);

            if (portfolioIsSelected(vlRec.getPortfolioID())) {
                accName = DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getPortfolio(vlRec.getPortfolioID())
                        .getName().split("\\|")[0];
                // A one-slot array serves as a mutable accumulator, so the total is updated in
                // place without putting the entry back.
                double[] marketValue = (double[]) hashAcc.get(accName);
                if (marketValue == null) {
                    marketValue = new double[1];
                    marketValue[0] = 0;
                    hashAcc.put(accName, marketValue);
                }
                double txnValue = tableModel.getMarketValueForSymbol(vlRec.getSymbolKey(), vlRec.getPortfolioID());
                // SELL rows subtract and all other rows add: a buy row worth 1000 and a sell row
                // worth 400 in the same account give 600.
                if ("SELL".equals(vlRec.getRecord().getTransactionType())) {
                    marketValue[0] -= txnValue;
                } else {
                    marketValue[0] += txnValue;
                }
            }
        }

        // This second pass adds zero-valued entries for selected portfolios that have no valuation
        // rows, so every selected account appears in the chart. It also rebuilds
        // selectedPortfoioList.
        list = (ArrayList) DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getPortfolioList();
        Portfolio pfRec;
        selectedPortfoioList.clear();
        for (int i = 0; i < list.size(); i++) {
            pfRec = (Portfolio) list.get(i);
            if (portfolioIsSelected(pfRec.getPortfolioID())) {
                accName = pfRec.getName().split("\\|")[0];
                selectedPortfoioList.add(accName);
                double[] marketValue = (double[]) hashAcc.get(accName);
                if (marketValue == null) {
                    marketValue = new double[1];
                    marketValue[0] = 0;
                    hashAcc.put(accName, marketValue);
                }
            }
        }

        list = null;
        return hashAcc;
    }

    /**
     * Works like the account breakdown, but the keys are exchange codes from getExchangeHash.
     */
    private void populateExchangeDiversificationElementList(List<TPJasperReportDataElement> elementList) {
        TPJasperReportDataElement element;
        String key;
        Hashtable hashExchanges = getExchangeHash();
        double totalMarketValue = TPJasperReportUtilities.getTotalValue(hashExchanges);
        int i = 0;
        for (Enumeration keys = hashExchanges.keys(); keys.hasMoreElements(); i++) {
            key = (String) keys.nextElement();
            element = new TPJasperReportDataElement();
            element.setColorId(i % TPJasperReportUtilities.CHART_COLORS.length);
            element.setValue(((double[]) hashExchanges.get(key))[0]);
            element.setDescription(key);
            element.setPercent(totalMarketValue > 0 ? element.getValue() / totalMarketValue : 0);
            elementList.add(element);
        }
    }

    /**
     * Sums market value per exchange over the rows of selected portfolios, subtracting SELL rows
     * as the account totals do.
     */
    private Hashtable getExchangeHash() {
        Hashtable hashExchange = new Hashtable();
        Valuation vlRec;
        String exchange;

        ArrayList list = (ArrayList) tableModel.getDataList();
        for (int i = 0; i < list.size(); i++) {
            vlRec = (Valuation) list.get(i);

            if (portfolioIsSelected(vlRec.getPortfolioID())) {
                exchange = vlRec.getExchange();
                double[] marketValue = (double[]) hashExchange.get(exchange);
                if (marketValue == null) {
                    marketValue = new double[1];
                    marketValue[0] = 0;
                    hashExchange.put(exchange, marketValue);
                }
                double txnValue = tableModel.getMarketValueForSymbol(vlRec.getSymbolKey(), vlRec.getPortfolioID());
                if ("SELL".equals(vlRec.getRecord().getTransactionType())) {
                    marketValue[0] -= txnValue;
                } else {
                    marketValue[0] += txnValue;
                }
            }
        }
        list = null;
        return hashExchange;
    }

    /**
     * Adds one element per valuation row, in list order, without grouping: the same symbol held in
     * two portfolios gives two slices. The value is the table model's market value for that symbol
     * and portfolio, and the percent comes from getPercentHolding over the whole list.
     */
    private void populateSymbolDiversificationElementList(List<TPJasperReportDataElement> elementList) {
        Valuation valuation;
        TPJasperReportDataElement element;
        for (int i = 0; i < valuationList.size(); i++) {
            valuation = valuationList.get(i);
            element = new TPJasperReportDataElement();
            element.setColorId(i % TPJasperReportUtilities.CHART_COLORS.length);
            element.setDescription(valuation.getSymbol());
            element.setValue(tableModel.getMarketValueForSymbol(valuation.getSymbolKey(), valuation.getPortfolioID()));
            element.setPercent(TPJasperReportUtilities.getPercentHolding(valuationList, element.getValue()));
            elementList.add(element);
        }
    }

    /**
     * Produces exactly two slices, with fixed colours 0 and 1. Stocks take the table's total
     * valuation and cash takes the cash balance of the selected portfolios: 7500 and 2500 give
     * 0.75 and 0.25. A total of zero or below sets both percents to 0.
     */
    private void populateAssetClassDiversificationElementList(List<TPJasperReportDataElement> elementList) {
        double stockValue = tableModel.getTotalValuation();
        double cashValue = portfolioPlugin.getCashBalanceForSelectedPFs();
        double total = stockValue + cashValue;
        TPJasperReportDataElement stockElement = new TPJasperReportDataElement();
        stockElement.setColorId(0);
        stockElement.setDescription(Language.getString("PR_STOCKS"));
        stockElement.setValue(stockValue);
        stockElement.setPercent(total > 0 ? stockValue / total : 0);
        elementList.add(stockElement);
        TPJasperReportDataElement cashElement = new TPJasperReportDataElement();
        cashElement.setColorId(1);
        cashElement.setDescription(Language.getString("PR_CASH"));
        cashElement.setValue(cashValue);
        cashElement.setPercent(total > 0 ? cashValue / total : 0);
        elementList.add(cashElement);
    }

    /**
     * Renders a 180 by 150 pie chart off screen into an image used as the report parameter. Each
     * element becomes a category with its own highlight style in its palette colour, and the slice
     * size is the element's percent, not its raw value.
     */
    private BufferedImage getChartImage(List<TPJasperReportDataElement> elementList) {
        DefaultChartModel pieChartModel = new DefaultChartModel();
        Chart pieChart = new Chart(new Dimension(180, 150));
        ChartStyle style = new ChartStyle();
        style.setBarsVisible(true);
        style.setLinesVisible(false);
        pieChart.addModel(pieChartModel);
        pieChart.setChartType(ChartType.PIE);
        pieChart.setStyle(pieChartModel, style);
        pieChart.setSelectionShowsOutline(false);
        pieChart.setAnimateOnShow(false);
        pieChart.setPanelBackground(Color.white);
        AbstractPieSegmentRenderer renderer = (AbstractPieSegmentRenderer) pieChart.getPieSegmentRenderer();
        // Removing the label renderer draws the slices without text labels.
        renderer.setPieLabelRenderer(null);
        CategoryRange<String> categoryRange = new CategoryRange<String>();
        Hashtable<ChartCategory<String>, Double> chartTable = new Hashtable<ChartCategory<String>, Double>();
        for (int i = 0; i < elementList.size(); i++) {
            TPJasperReportDataElement element = elementList.get(i);
            Highlight highlight = new Highlight(element.getDescription());
            ChartCategory<String> category = new ChartCategory(element.getDescription(), highlight);
            ChartStyle chartStyle = new ChartStyle(TPJasperReportUtilities.CHART_COLORS[element.getColorId()]);
            categoryRange.add(category);
            pieChart.setHighlightStyle(category.getHighlight(), new ChartStyle(chartStyle).withBars());
            // Points are added afterwards in the Hashtable's iteration order, which may differ
            // from element order. Colours are bound to categories through their highlights, so the
            // order does not change them.
            chartTable.put(category, element.getPercent());
        }
        Iterator iterator = chartTable.keySet().iterator();
        while (iterator.hasNext()) {
            Category<String> category = (ChartCategory<String>) iterator.next();
            pieChartModel.addPoint(new ChartPoint(category, new RealPosition(chartTable.get(category))));
        }
        pieChart.update();
        return ChartUtils.createImage(pieChart, 2);
    }

    /**
     * Needs portfolioPlugin, because both headings read the selected currency or the selected
     * portfolio ids.
     */
    private void initTopSubReportParameters() {
        topSubReportMap = new HashMap<String, Object>();
        topSubReportMap.put(MAIN_HEADING, getMainHeading());
        topSubReportMap.put(SUB_HEADING, getSubHeading());
        topSubReportMap.put(VALUATION_SUMMARY_HEADING, Language.getString("PR_VALUATION_SUMMARY"));
        topSubReportMap.put(VALUATION_SUMMARY_COLUMN_HEADERS, getColumnHeaders());
    }

    /**
     * The header list must match the top layout chosen in loadReport. Under the checked flag there
     * are nine headers, including unsettled buy and sell. Otherwise there are ten, adding
     * currency, owned and today's gain or loss.
     */
    private List<String> getColumnHeaders() {
        List<String> columnHeaderList = new ArrayList<String>();

        if (AppConfig.isRiyadCap()) {
            columnHeaderList.add(Language.getString("TP_SYMBOL"));
            columnHeaderList.add(Language.getString("WL_SHORT_DESCRIPTION"));
            columnHeaderList.add(Language.getString("TP_PLEDGED"));
            columnHeaderList.add(Language.getString("TP_BALANCE"));
            columnHeaderList.add(Language.getString("TP_UNSETTLED_BUY"));
            columnHeaderList.add(Language.getString("TP_UNSETTLED_SELL"));
            columnHeaderList.add(Language.getString("TP_AVG_COST"));
            columnHeaderList.add(Language.getString("TP_COST_BASIS"));
            columnHeaderList.add(Language.getString("TP_VALUATION"));
        } else {
            columnHeaderList.add(Language.getString("TP_SYMBOL"));
            columnHeaderList.add(Language.getString("WL_SHORT_DESCRIPTION"));
            columnHeaderList.add(Language.getString("TP_CURRENCY"));
            columnHeaderList.add(Language.getString("TP_OWNED"));
            columnHeaderList.add(Language.getString("TP_PLEDGED"));
            columnHeaderList.add(Language.getString("TP_BALANCE"));
            columnHeaderList.add(Language.getString("TP_AVG_COST"));
            columnHeaderList.add(Language.getString("TP_COST_BASIS"));
            columnHeaderList.add(Language.getString("TP_VALUATION"));
            columnHeaderList.add(Language.getString("TP_TODAY_GL"));
        }
        return columnHeaderList;
    }

    /**
     * Registers the panel for theme updates, sets the layout, and reads the plugin id from
     * status[1]. A non-numeric value is logged, and an array shorter than two leaves the id
     * unchanged.
     */
    @Override
    public void setStatus(Object[] status) {
        Theme.getSharedInstance().registerComponent(this);
        initialize();
        try {
            if (status != null && status.length > 1 && status[1] != null) {
                setPluginId(Integer.parseInt(status[1].toString()));
            }
        } catch (Exception e) {
            DFNLogger.error(TPJasperReport.class, "setStatus()...", e);
        }
    }

    /**
     * The new instance receives this plugin's beans through setBeans, and its plugin bean is then
     * given the new id.
     */
    @Override
    public AbstractPlugin createFreshCopy(String id, String symbolKey) {
        TPJasperReport plugin = new TPJasperReport();
        plugin.setBeans(this.getPluginBean(), this.getConfigBean());
        plugin.getPluginBean().setPluginID(id);
        DFNLogger.log(TPJasperReport.class, "TPJasperReport createFreshCopy");
        return plugin;
    }

    /**
     * Expects params[0] to be the portfolio plugin, params[1] the valuation list and params[2] the
     * table model. Each assignment is guarded on its own: a wrong type or a missing entry is
     * logged, that field keeps its previous value, and loadReport still runs.
     */
    @Override
    public void reload(Object... params) {
        try {
            portfolioPlugin = (TradingPortfolioPlugin) params[0];
        } catch (Exception e) {
            DFNLogger.error(TPJasperReport.class, "TradingPortfolioPlugin casting failed", e);
        }
        try {
            // Unchecked cast: the element type is not checked here, and a wrong element type only
            // fails later, where Valuation rows are read.
            valuationList = (List<Valuation>) params[1];
        } catch (Exception e) {
            DFNLogger.error(TPJasperReport.class, "set valuationList failed", e);
        }
        try {
            tableModel = (TPValuationTableModel) params[2];
        } catch (Exception e) {
            DFNLogger.error(TPJasperReport.class, "ValuationTableModel casting failed", e);
        }
        loadReport();
    }

    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("trade/tradeportfolio.gif");
    }

    /**
     * The base theme is applied first, then updateComponentTreeUI re-applies the look and feel to
     * the viewer's child components. Failures are logged.
     */
    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            SwingUtilities.updateComponentTreeUI(this);
        } catch (Exception e) {
            DFNLogger.error(TPJasperReport.class, "applyTheme()", e);
        }
    }

    public int getComponentHeight() {
        return HEIGHT;
    }

    public int getComponentWidth() {
        return WIDTH;
    }

    /**
     * Produces, for example, "<title> - USD ". When a second AppConfig flag is set and a customer
     * name exists, "- <name>" is appended. For a language tag other than EN, the name is passed
     * through Language.getNativeString first.
     */
    private String getMainHeading() {
        String heading = strReportTitle + " - " + portfolioPlugin.getSelectedCurrency() + " ";

        if (AppConfig.isNCBC()) {
            if (!SharedMethods.isNullOrEmptyString(TradingUser.getSharedInstance().getCustomerName())) {
                if ("EN".equalsIgnoreCase(Language.getLanguageTag())) {
                    heading += "- " + TradingUser.getSharedInstance().getCustomerName();
                } else {
                    heading += "- " + Language.getNativeString(TradingUser.getSharedInstance().getCustomerName());
                }
            }
        }
        return heading;
    }

    /**
     * Returns false when nothing is selected. It is a linear search, and a null pfID also gives
     * false because equals(null) is false.
     */
    private boolean portfolioIsSelected(String pfID) {
        String[] selectedPFIDs = portfolioPlugin.getSelectedPFIDs();
        if (selectedPFIDs == null) return false;

        for (int i = 0; i < selectedPFIDs.length; i++) {
            if (selectedPFIDs[i].equals(pfID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the names of the selected portfolios with ", " and inserts them and today's date into
     * the localized template.
     */
    private String getSubHeading() {
        String result = strPortfolioNames;
        String[] pfIDs = portfolioPlugin.getSelectedPFIDs();
        String selectedNames = "";

        if (pfIDs.length > 0) {
            for (int i = 0; i < pfIDs.length; i++) {
                if (i > 0)
                    selectedNames += ", ";
                selectedNames += DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getPortfolio(pfIDs[i]).getName();
            }
        }
        // replaceAll takes a regular expression, so the brackets are escaped. Only the joined text
        // before its first '|' is inserted.
        result = result.replaceAll("\\[PFNAMES\\]", selectedNames.split("\\|")[0]);

        // The variable is reused to hold the formatted current date.
        selectedNames = sdf.format(new Date(System.currentTimeMillis()));
        result = result.replaceAll("\\[DATE\\]", selectedNames);
        return result;
    }

    /**
     * Refreshes the data sources before a refill. The top table is matched by either layout path.
     * The iterator gets a new bean source over the cached middle SubReport objects, which are the
     * same ones already registered through setSubReports, so their parameters and data are
     * recomputed in place.
     */
    public void reportReloading() {
        for (SubReport subreport : report.getSubReports()) {
            if (subreport.getFilePath().equals(TOP_SUB_REPORT_FILE_PATH)
                    || subreport.getFilePath().equals(TOP_SUB_REPORT_FILE_PATH_RC)) {
                subreport.setDataSource(getTopSubReportElements());
            } else if (subreport.getFilePath().equals(ITERATOR_REPORT_FILE_PATH)) {
                subreport.setDataSource(new JRBeanCollectionDataSource(getIteratorReportSubReports()));
            }
        }
    }

    /**
     * Exporting refreshes all data sources the same way a reload does.
     */
    public void reportExporting() {
        reportReloading();
    }

    public void cleanUpData() {

    }

    /**
     * Returns an empty array whatever the invoke type.
     */
    public Object[] getStatus(AbstractPlugin.StatusInvokeType invokeType) {
        return new Object[0];
    }

    /**
     * Unregisters from theme updates and removes this plugin's reports from the shared manager. It
     * cancels a fill that is still running, then returns the base class result.
     */
    @Override
    public boolean closePlugin() {
        Theme.getSharedInstance().unRegisterComponent(this);
        ReportManager.getSharedInstance().removeAll(getPluginId());
        if (report != null && report.isReportLoading()) {
            report.cancelFill();
        }
        return super.closePlugin();
    }

    public void exitThread() {

    }
}
