/*
 * Builds a trade analysis report from trade data held in a TimeNSalesReportDataStore and shows it
 * in a plugin window. setStatus creates the report, its viewer and one shared pie chart, then
 * calls reportReloading. That method fills the store with today's backlog or a history download
 * for the selected date and rebuilds the report in a fixed order: initializeReportView, then
 * addReportComponent, which makes fresh parameter maps and subreports, then bindDataToTheReport,
 * which writes data into those same maps. Date, exchange and export events from the report module
 * run all or part of this sequence again.
 */
package com.fenmetor.tradeanalysisreports;

import com.fenmetor.dailymarketsummary.ChartPointLabeler;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressBar;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.reportmodule.Report;
import com.fenmetor.reportmodule.ReportEventListener;
import com.fenmetor.reportmodule.ReportManager;
import com.fenmetor.reportmodule.ReportViewer;
import com.fenmetor.reportmodule.SubReport;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.ChartType;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.render.AbstractPieSegmentRenderer;
import com.jidesoft.chart.render.DefaultPieSegmentRenderer;
import com.jidesoft.chart.render.SimplePieLabelRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.chart.util.ChartUtils;
import com.jidesoft.range.CategoryRange;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;

/**
 * Most methods use report and the charts, so they assume setStatus has already run and set up the
 * report viewer and the pie chart.
 */
public class TradeAnalysisReportPlugin extends AbstractPlugin implements ReportEventListener{
	private Report report;

	/**
	 * Name passed to ReportManager.createReport along with the plugin id.
	 */
	private static final String TradeAnalysisReport = "tradeAnalysisReport";
	private static final String TitleFilePath = "jasper/tardinganalysisreport/titleReport.jasper";
	/**
	 * One compiled layout is shared by the top-25 table, the per-symbol table and every time-gap
	 * table; only their parameter maps differ.
	 */
	private static final String ReportFilePath = "jasper/tardinganalysisreport/tradeGap.jasper";
	private static final String ReportChartPath = "jasper/tardinganalysisreport/chartReport.jasper";

	/**
	 * These maps are replaced on each addReportComponent call and then filled by the addDataTo
	 * methods, so binding must come after building; binding first would write into the previous
	 * build's maps, or into null before the first build.
	 */
	private HashMap<String, Object> toBest25TradesSubReportMap;
	private HashMap<String, Object> toBestSingleTradesSubReportMap;
	private HashMap<String, Object> toChartSubReport1tMap;
	private HashMap<String, Object> toChartSubReport2tMap;
	private HashMap<String, Object> toTitletMap;

	/**
	 * Parameter keys shared by every table subreport: the header lists, the data sets and the
	 * titles for the volume half and the value half.
	 */
	private static final String ColHeaders = "TradeVolumeGapHeader";
	private static final String MABTColHeaders = "TradeValueGapHeader";
	private static final String TGDataSet = "TradeVolumeGapsDataSet";
	private static final String TGTitle = "VolumeTitle";
	private static final String TLDataSet = "TradeValueGapsDataSet";
	private static final String TLTitle = "ValueTitle";
	/**
	 * Holds the rendered pie image for a chart subreport, or null when all three of its values are
	 * zero.
	 */
	private static final String ChartImage1 = "chartImage1";
	private static final String Title = "title";
	private static final String TurnoverTitle = "turnoverTitle";
	private static final String AnalysisTitle1 = "analysisTitle1";
	private static final String AnalysisTitle2 = "analysisTitle2";
	private static final String AnalysisTitle3 = "analysisTitle3";
	private static final String AnalysisValue1 = "analysisValue1";
	private static final String AnalysisValue2 = "analysisValue2";
	private static final String AnalysisValue3 = "analysisValue3";
	
	/**
	 * Keys the title subreport reads; the exchange, date and time come from the data store.
	 */
	private static final String EXCHANGE 				= "exchange";
	private static final String TITLE 		= "title";
	private static final String MARKET_DATE 			= "marketDate";
	private static final String MARKET_TIME 			= "marketTime";
	
	//Chart components for creating chart images
	private ChartStyle redStyle;
	private ChartStyle greenStyle;
	private ChartStyle blueStyle;
	/**
	 * Each chart uses these three categories: red holds the upper value, green the middle value
	 * and blue the lower value.
	 */
	private ChartCategory<String> red;
	private ChartCategory<String> green;
	private ChartCategory<String> blue;
	private Chart pieChart;
	private DefaultPieSegmentRenderer defaultPieSegmentRenderer;
	private DefaultChartModel pieChartModel;

	/**
	 * Each highlight is linked to a themed colour in useColorHighlights, and every pie point is
	 * tagged with one of them.
	 */
	Highlight redHighlight;
	Highlight greenHighlight;
	Highlight blueHighlight;
	/**
	 * Given the sum of the three values before each render, so the labels are worked out against
	 * the current chart's total.
	 */
	private ChartPointLabeler pointLabeler;
	private DfnDecimalFormat decimalFormat;
	/**
	 * Formats the window bounds in the time-gap titles as hours and minutes in the default time
	 * zone.
	 */
	private SimpleDateFormat simpleDateFormat;
	/**
	 * Time-gap subreports in window order; the subreport at index i holds the i-th half-hour
	 * window and the data store lists at index i.
	 */
	private ArrayList<SubReport> gapSubReports ;
	/**
	 * Thirty minutes in milliseconds: 30 * 60 * 1000 = 1,800,000.
	 */
	private static final long HALF_AND_HOUR = 30*60*1000;

	/**
	 * Sequence number passed to the backlog request, so today's data is requested from the start.
	 */
	private int INITIAL_SEQUENCE = 0;
	private String exchange = "TDWL";
	/**
	 * Built for the default exchange so its getters work before any exchange change; processData
	 * replaces it.
	 */
	private TimeNSalesReportDataStore dataStore = new TimeNSalesReportDataStore(exchange);
	private JPanel reportViewer;
	private ProgressBar progressBar;
	/**
	 * Starts as the current moment, so the first reload counts as today and uses the backlog path.
	 */
	private Date selectedDate = new Date();

	/**
	 * Amounts are formatted with two decimal places.
	 */
	public TradeAnalysisReportPlugin() {
		decimalFormat = SharedMethods.getDecimalformats(2);
		gapSubReports = new ArrayList<SubReport>();
		simpleDateFormat = new SimpleDateFormat("HH:mm");
	}
	
	@Override
	public AbstractPlugin createFreshCopy(String detachedWindowedPluginId, String detachedIndexedPluginId) {
		// The copy gets this plugin's beans and takes the detached windowed id as its plugin id.
		TradeAnalysisReportPlugin newFreshCopy = new TradeAnalysisReportPlugin();
		newFreshCopy.setBeans(getPluginBean(), getConfigBean());
		newFreshCopy.getPluginBean().setPluginID(detachedWindowedPluginId);
		DFNLogger.log(TradeAnalysisReportPlugin.class, "TradeAnalysisReportPlugin Loding");
		return newFreshCopy;
	}

	@Override
	public int getComponentWidth() {
		return 900;
	}

	@Override
	public int getComponentHeight() {
		return 550;
	}

	@Override
	public Object[] getStatus(StatusInvokeType type) {
		return new Object[0];
	}

	@Override
	public void setStatus(Object[] objects) {
		// A single cell takes the full width and height, so the progress-bar overlay fills the
		// plugin.
		setLayout(new FlexGridLayout(new String[] {"100%"}, new String[] {"100%"}));
		JPanel outerPanel = new JPanel(new FlexGridLayout(new String[] {"100%"}, new String[] {"100%"}));
		try {
			// If trade history fails to initialise, the error is logged and the report is still
			// built.
			HistoryDataManager3.initTrades();
		} catch (Exception e) {
			DFNLogger.error(TradeAnalysisReportPlugin.class, "Error-", e);
		}

		// Integer.valueOf throws on a plugin id that is not numeric; this plugin is registered as
		// the report's event listener.
		report = ReportManager.getSharedInstance().createReport(Integer.valueOf(getPluginId()),TradeAnalysisReport, true, true, this);
		report.setWindowType(120);
		reportViewer = report.getReportViewer();
		outerPanel.add(reportViewer);
		// The outer panel is wrapped so the progress overlay can cover the viewer, and the
		// overlay, not outerPanel, is what gets added.
		progressBar = ProgressBar.wrapPanelForProgressBar(outerPanel);
        // Must come before reportReloading, because binding draws the pie charts into images.
        createChart();
        add(progressBar.getDefaultOverlayable());
        reportReloading();
        // Dynamic loading and the first fill run only when the viewer really is a ReportViewer.
        if (reportViewer instanceof ReportViewer){
			((ReportViewer)reportViewer).initDynamicChangeReportLoading();
			report.startFill();
		}
	}

	@Override
	public ImageIcon getRightClickMenuImageIcon() {
		return Theme.getImageIcon("rightclick/trade_ana.png");
	}

	/**
	 * Clears every subreport and adds them again in report order: title, top 25, best per symbol,
	 * time gaps, then the optional charts. The chart maps are made even when a chart is turned
	 * off, so binding still has maps to write to.
	 */
	public void addReportComponent(){
		report.removeAllSubReports();
		initTitleData();
		initTopBest25Trades();
		initBestSingleTrades();
		initChartReport1();
		initChartReport2();
		addTileSubReport();
		addTopBest25TradesSubReports();
		addBestSymbolTradeSubReport();
		addTimeGapSubReport();
		if(dataStore.isAnalysisChart1Enable()){
			addChartSubReport1();
		}
		if(dataStore.isAnalysisChart2Enable()){
			addChartSubReport2();
		}
	}

	private final void initializeReportView(){
		report.initializeReportView();
	}

	/**
	 * The two chart steps share one chart model, and each takes its image before the next one
	 * clears the points.
	 */
	private final void bindDataToTheReport(){
		addDataToTitle();
		addDataToTop25SubReport();
		addDataToBestSingleTradeSubReport();
		addDataToGapSubReport();
		addAnalysis1Charts();
		addAnalysis2Charts();
	}

	/**
	 * Creates a single 200x150 pie chart that both analysis charts reuse. Any failure is logged,
	 * which may leave chart fields null; later chart binding would then fail and log inside its
	 * own try block.
	 */
	private final void createChart(){
		try {
			pointLabeler = new ChartPointLabeler();

			redHighlight = new Highlight("Down");
			greenHighlight = new Highlight("Up");
			blueHighlight = new Highlight("No Change");

			red = new ChartCategory("Down", redHighlight);
			green = new ChartCategory("Up", greenHighlight);
			blue = new ChartCategory("No Change", blueHighlight);

			CategoryRange range = new CategoryRange();
			range.add(red).add(green).add(blue);

			redStyle = new ChartStyle(Theme.getColor("RED_FONT_COLOR"));
			greenStyle = new ChartStyle(Theme.getColor("GREEN_FONT_COLOR"));
			blueStyle = new ChartStyle(Theme.getColor("BLUE_FONT_COLOR"));

			ChartStyle style = new ChartStyle();
			style.setBarsVisible(true);
			style.setLinesVisible(false);

			pieChartModel = new DefaultChartModel();
			pieChart = new Chart(new Dimension(200, 150));
			pieChart.addModel(pieChartModel);
			pieChart.setChartType(ChartType.PIE);
			pieChart.setStyle(pieChartModel, style);
			pieChart.setSelectionShowsOutline(false);
			pieChart.setAnimateOnShow(false);
			pieChart.setPanelBackground(Color.white);
			// The cast assumes the chart's default segment renderer is a
			// DefaultPieSegmentRenderer; if it is not, the catch below logs the error.
			defaultPieSegmentRenderer = (DefaultPieSegmentRenderer) pieChart.getPieSegmentRenderer();
			defaultPieSegmentRenderer.setAlwaysShowOutlines(false);

			useColorHighlights(pieChart);

			SimplePieLabelRenderer pieLabelRenderer = new SimplePieLabelRenderer();
			pieLabelRenderer.setBackground(null);
			pieLabelRenderer.setOutlineColor(null);
			pieLabelRenderer.setLabelFont(new DFNFont("Tahoma", Font.BOLD, 8));
			pieLabelRenderer.setPointLabeler(pointLabeler);
			pieLabelRenderer.setRadiusProportion(1.2);
			((AbstractPieSegmentRenderer) pieChart.getPieSegmentRenderer()).setPieLabelRenderer(pieLabelRenderer);

			pieChart.update();
		} catch (Exception ex) {
			DFNLogger.error(TradeAnalysisReportPlugin.class, "Error creating charts", ex);
		}
	}

	/**
	 * Each highlight gets a copy of its themed style with bars turned on, so segments tagged with
	 * that highlight draw in its colour.
	 */
	private final void useColorHighlights(Chart chart) {
		chart.setHighlightStyle(red.getHighlight(), new ChartStyle(redStyle).withBars());
		chart.setHighlightStyle(green.getHighlight(), new ChartStyle(greenStyle).withBars());
		chart.setHighlightStyle(blue.getHighlight(), new ChartStyle(blueStyle).withBars());

	}

	@Override
	public void exitThread() {
	}


	@Override
	public void cleanUpData() {
	}

	/**
	 * Swaps in a new store for the given exchange, so earlier data is dropped; a failed request is
	 * logged and the new store keeps whatever state it has.
	 */
	public void processData(String exchangeCode){
		try{
			dataStore = new TimeNSalesReportDataStore(exchangeCode);
			dataStore.sendRequest();
		} catch (Exception ex) {
			DFNLogger.error(TradeAnalysisReportPlugin.class, "Error in data request", ex);
		}
	}

	/**
	 * Requests today's trades from INITIAL_SEQUENCE; a failure is logged and the report is still
	 * rebuilt.
	 */
	public void sendBacklogRequest(){
		try{
			dataStore.sendRequest(INITIAL_SEQUENCE);
		} catch (Exception ex) {
			DFNLogger.error(TradeAnalysisReportPlugin.class, "Error in backlog data request", ex);
		}
	}

	/**
	 * For index i the window runs from startTime + i*30min to startTime + (i+1)*30min. For
	 * example, a 10:00 start gives 10:00–10:30 for i=0 and 11:00–11:30 for i=2. Titles and data go
	 * into each subreport's own map, replacing the empty data sources set in addTimeGapSubReport.
	 */
	private final void addDataToGapSubReport(){
		for(int i=0; i<gapSubReports.size();i++){
			SubReport subR = gapSubReports.get(i);
			String vTitle = Language.getString("TRA_TIME_GAP_SYMBOL_VALUE").replace("[START_TIME]", simpleDateFormat.format(dataStore.getStartTime()+(HALF_AND_HOUR*i)))
														.replace("[END_TIME]", simpleDateFormat.format(dataStore.getStartTime()+(HALF_AND_HOUR*(i+1))));
			String tTitle = Language.getString("TRA_TIME_GAP_SYMBOL_VOLUME").replace("[START_TIME]", simpleDateFormat.format(dataStore.getStartTime()+(HALF_AND_HOUR*i)))
																	.replace("[END_TIME]", simpleDateFormat.format(dataStore.getStartTime()+(HALF_AND_HOUR*(i+1))));
			subR.getParameterMap().put(TGTitle, tTitle);
			subR.getParameterMap().put(TLTitle, vTitle);

			JRBeanArrayDataSource volumeDS = new JRBeanArrayDataSource(dataStore.getTimeGapVolumeList(i).toArray());
			subR.getParameterMap().put(TGDataSet, volumeDS);
			JRBeanArrayDataSource valueDS = new JRBeanArrayDataSource(dataStore.getTimeGapValueList(i).toArray());
			subR.getParameterMap().put(TLDataSet, valueDS);
		}
	}

	/**
	 * When all three values are zero it stores a null image and returns before setting the value
	 * texts. Otherwise the values are drawn and formatted; for example, upper 6, middle 3 and
	 * lower 1 give a total of 10 for the labeler.
	 */
	private final void addAnalysis1Charts(){
		try{
			pieChartModel.clearPoints();
			if ((dataStore.getAnalysis1UpperValue() ==  0) && (dataStore.getAnalysis1middleValue() == 0) && (dataStore.getAnalysis1lowerValue() == 0)){
				toChartSubReport1tMap.put(ChartImage1, null);
				return;
			}

			pointLabeler.setTotal((dataStore.getAnalysis1UpperValue() + dataStore.getAnalysis1middleValue() + dataStore.getAnalysis1lowerValue()));
			pieChartModel.addPoint(new ChartPoint(red, dataStore.getAnalysis1UpperValue(), redHighlight));
			pieChartModel.addPoint(new ChartPoint(green, dataStore.getAnalysis1middleValue(), greenHighlight));
			pieChartModel.addPoint(new ChartPoint(blue, dataStore.getAnalysis1lowerValue(), blueHighlight));

			pieChart.update();
			BufferedImage image = ChartUtils.createImage(pieChart,2);

			toChartSubReport1tMap.put(ChartImage1, image);
			toChartSubReport1tMap.put(AnalysisValue1, decimalFormat.format(dataStore.getAnalysis1UpperValue()));
			toChartSubReport1tMap.put(AnalysisValue2, decimalFormat.format(dataStore.getAnalysis1middleValue()));
			toChartSubReport1tMap.put(AnalysisValue3, decimalFormat.format(dataStore.getAnalysis1lowerValue()));

		}catch (Exception ex) {
			DFNLogger.error(TradeAnalysisReportPlugin.class, "Error-", ex);
		}
	}

	/**
	 * Same steps as addAnalysis1Charts for the second set of values, reusing the shared model
	 * after its points are cleared.
	 */
	private final void addAnalysis2Charts(){
		try{
			pieChartModel.clearPoints();
			if ((dataStore.getAnalysis2UpperValue() ==  0) && (dataStore.getAnalysis2middleValue() == 0) && (dataStore.getAnalysis2lowerValue() == 0)){
				toChartSubReport2tMap.put(ChartImage1, null);
				return;
			}

			pointLabeler.setTotal((dataStore.getAnalysis2UpperValue() + dataStore.getAnalysis2middleValue() + dataStore.getAnalysis2lowerValue()));
			pieChartModel.addPoint(new ChartPoint(red, dataStore.getAnalysis2UpperValue(), redHighlight));
			pieChartModel.addPoint(new ChartPoint(green, dataStore.getAnalysis2middleValue(), greenHighlight));
			pieChartModel.addPoint(new ChartPoint(blue, dataStore.getAnalysis2lowerValue(), blueHighlight));

			pieChart.update();
			BufferedImage image = ChartUtils.createImage(pieChart,2);

			toChartSubReport2tMap.put(ChartImage1, image);
			toChartSubReport2tMap.put(AnalysisValue1, decimalFormat.format(dataStore.getAnalysis2UpperValue()));
			toChartSubReport2tMap.put(AnalysisValue2, decimalFormat.format(dataStore.getAnalysis2middleValue()));
			toChartSubReport2tMap.put(AnalysisValue3, decimalFormat.format(dataStore.getAnalysis2lowerValue()));

		}catch (Exception ex) {
			DFNLogger.error(TradeAnalysisReportPlugin.class, "Error--", ex);
		}
	}

	@Override
	public void fireExchangeChanged(String exchange) {
	}
	
	/**
	 * Sends a plain request for the new exchange, not the backlog or history path, then rebuilds
	 * and binds the report.
	 */
	@Override
	public void fireExchangeDynamicReportChanged(String exchange) {
		this.exchange = exchange;
		processData(exchange);
		initializeReportView();
		addReportComponent();
		bindDataToTheReport();
	}

	/**
	 * Fills the title map made by initTitleData with values from the current data store.
	 */
	private final void addDataToTitle(){
		toTitletMap.put(EXCHANGE, dataStore.getExchange());
		toTitletMap.put(MARKET_DATE, dataStore.getTradeDate());
		toTitletMap.put(MARKET_TIME, dataStore.getTradeTime());
	}

	/**
	 * Replaces the empty placeholder sources with the store's top-25 volume and value lists.
	 */
	private final void addDataToTop25SubReport(){
		JRBeanArrayDataSource volumeDS = new JRBeanArrayDataSource(dataStore.getVolumeBest25().toArray());
		toBest25TradesSubReportMap.put(TGDataSet, volumeDS);
		JRBeanArrayDataSource valueDS = new JRBeanArrayDataSource(dataStore.getValueBest25().toArray());
		toBest25TradesSubReportMap.put(TLDataSet, valueDS);
	}

	/**
	 * Replaces the placeholders with the store's best trade per symbol for volume and for value.
	 */
	private final void addDataToBestSingleTradeSubReport(){
		JRBeanArrayDataSource volumeDS = new JRBeanArrayDataSource(dataStore.getBestVolumeForSymbol().toArray());
		toBestSingleTradesSubReportMap.put(TGDataSet, volumeDS);
		JRBeanArrayDataSource valueDS = new JRBeanArrayDataSource(dataStore.getBestValueForSymbol().toArray());
		toBestSingleTradesSubReportMap.put(TLDataSet, valueDS);
	}

	/**
	 * Date.equals compares exact instants, so a new time on the same day still triggers a reload.
	 */
	@Override
	public void fireDateChanged(Date from) {
		if (!this.selectedDate.equals(from)){
			this.selectedDate = from;
			reportReloading();
		}
	}

	@Override
	public void reportReloading() {
		dataStore.clearDataStore();
		if(reportDateIsToday()){
			progressBar.showProgressBar(100);
			sendBacklogRequest();
			progressBar.hideProgressBar();
		}else{
			if(!getHistoryData()){
				SwingUtilities.invokeLater(new TradeAnalysisReportPluginClosure(this));
			}
		}
		initializeReportView();
		addReportComponent();
		bindDataToTheReport();
	}


	/**
	 * Downloads history for the current exchange field and selectedDate, and returns the store's
	 * success flag.
	 */
	private final boolean getHistoryData() {
		return dataStore.downloadHistoryData(exchange, selectedDate);
	}

	/**
	 * A null date counts as today; the result is also stored on the data store before it is
	 * returned.
	 */
	private final boolean reportDateIsToday() {
		boolean toDay = false;
		if (selectedDate == null) {
			toDay = true;
		} else {
			if (isToday(selectedDate)) {
				toDay = true;
			}
		}
		dataStore.setIsSelectedToday(toDay);
		return toDay;
	}

	/**
	 * Treats the date as today when its era, year and day of year match the current ones in the
	 * default calendar and time zone.
	 */
	private static boolean isToday(Date date) {
		if (date == null) {
			return false;
		}
		Calendar today = Calendar.getInstance();
		Calendar value = Calendar.getInstance();
		value.setTime(date);
		return today.get(Calendar.ERA) == value.get(Calendar.ERA) && today.get(Calendar.YEAR) == value.get(Calendar.YEAR)
				&& today.get(Calendar.DAY_OF_YEAR) == value.get(Calendar.DAY_OF_YEAR);
	}

	@Override
	public void reportExporting() {
		bindDataToTheReport();
	}
	
	private final void initTitleData(){
		toTitletMap = new HashMap<String, Object>();
		toTitletMap.put(Title, Language.getString("TRADE_ANALYSIS_REPORT"));
	}

	private final void initTopBest25Trades(){
		toBest25TradesSubReportMap = new HashMap<String, Object>();
		toBest25TradesSubReportMap.put(ColHeaders, getVolumeColHeaderList());
		toBest25TradesSubReportMap.put(MABTColHeaders, getValueColumnHeaders());
		// Empty sources let the subreport fill before binding supplies real rows.
		JRBeanArrayDataSource volumeDS = new JRBeanArrayDataSource(new ArrayList().toArray());
		toBest25TradesSubReportMap.put(TGDataSet, volumeDS);
		toBest25TradesSubReportMap.put(TGTitle, Language.getString("TAR_TOP_TRADES_VOLUME"));
		JRBeanArrayDataSource valueDS = new JRBeanArrayDataSource(new ArrayList().toArray());
		toBest25TradesSubReportMap.put(TLDataSet, valueDS);
		toBest25TradesSubReportMap.put(TLTitle, Language.getString("TAR_TOP_TRADES_VALUE"));
	}

	private final void initBestSingleTrades(){
		toBestSingleTradesSubReportMap = new HashMap<String, Object>();
		toBestSingleTradesSubReportMap.put(ColHeaders, getVolumeColHeaderList());
		toBestSingleTradesSubReportMap.put(MABTColHeaders, getValueColumnHeaders());
		JRBeanArrayDataSource volumeDS = new JRBeanArrayDataSource(new ArrayList().toArray());
		toBestSingleTradesSubReportMap.put(TGDataSet, volumeDS);
		toBestSingleTradesSubReportMap.put(TGTitle, Language.getString("TAR_LARGEST_TRADE_STOCK_VOLUME"));
		JRBeanArrayDataSource valueDS = new JRBeanArrayDataSource(new ArrayList().toArray());
		toBestSingleTradesSubReportMap.put(TLDataSet, valueDS);
		toBestSingleTradesSubReportMap.put(TLTitle, Language.getString("TAR_LARGEST_TRADE_STOCK_VALUE"));
	}

	/**
	 * The label keys depend on country code: one threshold set is used for the Egypt code and
	 * another for all other countries. The image starts as null.
	 */
	private final void initChartReport1(){
		toChartSubReport1tMap = new HashMap<String, Object>();
		toChartSubReport1tMap.put(ChartImage1, null);
		toChartSubReport1tMap.put(Title, Language.getString("TRA_TURNOVER_ANALYSIS_TITLE"));
		toChartSubReport1tMap.put(TurnoverTitle, Language.getString("TRA_TURNOVER_BREAKDOWN"));
		if(dataStore.getCountryCode().equals(TimeNSalesReportDataStore.EGYPT_COUNTRY_CODE)){
			toChartSubReport1tMap.put(AnalysisTitle1, Language.getString("TRA_SUM_GREATER_500K"));
			toChartSubReport1tMap.put(AnalysisTitle2, Language.getString("TRA_SUM_BETWEEN_50K_500K"));
			toChartSubReport1tMap.put(AnalysisTitle3, Language.getString("TRA_SUM_BELLOW_50K"));
		}else{
			toChartSubReport1tMap.put(AnalysisTitle1, Language.getString("TRA_SUM_GREATER_5M"));
			toChartSubReport1tMap.put(AnalysisTitle2, Language.getString("TRA_SUM_BETWEEN_50K_5M"));
			toChartSubReport1tMap.put(AnalysisTitle3, Language.getString("TRA_SUM_BELLOW_50K"));
		}
	}

	/**
	 * Same layout as initChartReport1, with the second chart's threshold label keys.
	 */
	private final void initChartReport2(){
		toChartSubReport2tMap = new HashMap<String, Object>();
		toChartSubReport2tMap.put(ChartImage1, null);
		toChartSubReport2tMap.put(Title, Language.getString("TRA_TURNOVER_ANALYSIS_TITLE"));
		toChartSubReport2tMap.put(TurnoverTitle, Language.getString("TRA_TURNOVER_BREAKDOWN"));
		if(dataStore.getCountryCode().equals(TimeNSalesReportDataStore.EGYPT_COUNTRY_CODE)){
			toChartSubReport2tMap.put(AnalysisTitle1, Language.getString("TRA_SUM_GREATER_200K"));
			toChartSubReport2tMap.put(AnalysisTitle2, Language.getString("TRA_SUM_BETWEEN_20K_200K"));
			toChartSubReport2tMap.put(AnalysisTitle3, Language.getString("TRA_SUM_BELLOW_20K"));
		}else{
			toChartSubReport2tMap.put(AnalysisTitle1, Language.getString("TRA_SUM_GREATER_1M"));
			toChartSubReport2tMap.put(AnalysisTitle2, Language.getString("TRA_SUM_BETWEEN_10K_1M"));
			toChartSubReport2tMap.put(AnalysisTitle3, Language.getString("TRA_SUM_BELLOW_10K"));
		}
	}
	/**
	 * The title subreport is the only one marked exchange specific.
	 */
	private final void addTileSubReport(){
		SubReport subR = ReportManager.getSubReport(TitleFilePath, toTitletMap, null);
		subR.setExchangeSpecific(true);
		report.addSubReport(subR, false);
	}

	private final void addTopBest25TradesSubReports(){
		SubReport subR = ReportManager.getSubReport(ReportFilePath, toBest25TradesSubReportMap, null);
		report.addSubReport(subR, false);
	}

	private final void addBestSymbolTradeSubReport(){
		SubReport subR = ReportManager.getSubReport(ReportFilePath, toBestSingleTradesSubReportMap, null);
		report.addSubReport(subR, false);
	}

	/**
	 * Makes one subreport per entry in getBestVolumeBasedOnTime, each with its own map and empty
	 * sources. The list is cleared first because removeAllSubReports has already dropped the
	 * previous ones from the report.
	 */
	private final void addTimeGapSubReport(){
		gapSubReports.clear();
		int count = dataStore.getBestVolumeBasedOnTime().size();
		for(int i=0;i<count;i++){
			HashMap<String, Object> toTradesSubReportMap = new HashMap<String, Object>();
			toTradesSubReportMap.put(ColHeaders, getVolumeColHeaderList());
			toTradesSubReportMap.put(MABTColHeaders, getValueColumnHeaders());
			JRBeanArrayDataSource volumeDS = new JRBeanArrayDataSource(new ArrayList().toArray());
			toTradesSubReportMap.put(TGDataSet, volumeDS);
			JRBeanArrayDataSource valueDS = new JRBeanArrayDataSource(new ArrayList().toArray());
			toTradesSubReportMap.put(TLDataSet, valueDS);

			SubReport subR = ReportManager.getSubReport(ReportFilePath, toTradesSubReportMap, null);
			report.addSubReport(subR, false);
			gapSubReports.add(subR);
		}
	}

	/**
	 * Removes the plugin's reports and cancels any fill still running before the base class closes
	 * the plugin.
	 */
	@Override
	public boolean closePlugin() {
		ReportManager.getSharedInstance().removeAll(getPluginId());
		if (report != null && report.isReportLoading()) {
			report.cancelFill();
		}
		return super.closePlugin();
	}

	/**
	 * Takes each tracked gap subreport out of the report, then empties the list so the indexes
	 * line up again on the next build.
	 */
	private final void removeTimeGapSubReport() {
		if(!gapSubReports.isEmpty()){
			for (int i=0; i< gapSubReports.size(); i++) {
				report.removeSubReport(gapSubReports.get(i));
			}
			gapSubReports.clear();
		}
	}

	private final void addChartSubReport1(){
		SubReport subR = ReportManager.getSubReport(ReportChartPath, toChartSubReport1tMap, null);
		report.addSubReport(subR, false);
	}

	private final void addChartSubReport2(){
		SubReport subR = ReportManager.getSubReport(ReportChartPath, toChartSubReport2tMap, null);
		report.addSubReport(subR, false);
	}

	/**
	 * Five columns; the value version differs only in its third header.
	 */
	private static List<String> getVolumeColHeaderList() {
		List<String> colHeaders = new ArrayList<String>();
		colHeaders.add(Language.getString("TAR_SYMBOL"));
		colHeaders.add(Language.getString("TAR_SYMBOL_DESCRIPTION"));
		colHeaders.add(Language.getString("TRA_TRADE_VOLUME"));
		colHeaders.add(Language.getString("TRA_TRADE_TIME"));
		colHeaders.add(Language.getString("TRA_BUY_SELL"));
		return colHeaders;
	}

	private static List<String> getValueColumnHeaders() {
		List<String> colHeaders = new ArrayList<String>();
		colHeaders.add(Language.getString("TAR_SYMBOL"));
		colHeaders.add(Language.getString("TAR_SYMBOL_DESCRIPTION"));
		colHeaders.add(Language.getString("TRA_TRADE_VALUE"));
		colHeaders.add(Language.getString("TRA_TRADE_TIME"));
		colHeaders.add(Language.getString("TRA_BUY_SELL"));
		return colHeaders;
	}

	@Override
	public boolean isPluginDisableMode() {
		return true;
	}

}
