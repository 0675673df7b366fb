/*
 * Plugin panel that builds a portfolio review report. reload stores the portfolio, the holdings
 * list and the table model, clears the slice cache and calls buildReport. buildReport creates the
 * report viewer and fills the heading parameters. It then adds a top sub-report fed by the
 * valuation table model and an iterator sub-report whose rows are one diversification sub-report
 * per DiversificationType, each with slice rows and a rendered pie image. Slices come either from
 * the holdings or from the portfolio's transaction list. When the report framework calls
 * reportReloading or reportExporting, only data sources are replaced and the cached slices and
 * sub-reports are reused.
 */
package com.fenmetor.portfoliosimulator.portfolioreview;

import com.fenmetor.portfoliosimulator.beans.Portfolio;
import com.fenmetor.portfoliosimulator.PortfolioManager;
import com.fenmetor.portfoliosimulator.portfolioreview.PortfolioCharts.DiversificationType;
import com.fenmetor.portfoliosimulator.tablemodels.PortfolioTableModel;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.MetaDataCategoryStore;
import com.fenmetor.pro.datastore.MetaDataTypes;
import com.fenmetor.pro.datastore.Sector;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.beans.ConfigBean;
import com.fenmetor.pro.plugins.beans.PluginBean;
import com.fenmetor.pro.portfoliosimulator.PortfolioTransaction;
import com.fenmetor.pro.portfoliosimulator.PortfolioHolding;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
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
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.chart.util.ChartUtils;
import com.jidesoft.range.CategoryRange;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

public class PortfolioReview extends AbstractPlugin implements
		ReportEventListener {
	/**
	 * Preferred panel size, returned by getComponentWidth and getComponentHeight.
	 */
	private static final int COMPONENT_WIDTH = 850;
	private static final int COMPONENT_HEIGHT = 450;

	private static final String REPORT_NAME = "portfolioReviewReport";
	/**
	 * Matched against each sub-report's file path in reportReloading to find the valuation-summary
	 * sub-report.
	 */
	private static final String TOP_SUB_REPORT_PATH = "jasper/portfolioreview/prTopSubReport.jasper";
	private static final String MAIN_HEADING_KEY = "mainHeading";
	private static final String SUB_HEADING_KEY = "subHeading";
	private static final String VALUATION_SUMMARY_HEADING_KEY = "valuationSummaryHeading";
	private static final String VALUATION_SUMMARY_COLUMN_HEADERS_KEY = "valuationSummaryColumnHeaders";

	/**
	 * Also matched in reportReloading; this sub-report's rows are the list of diversification
	 * sub-reports.
	 */
	private static final String ITERATOR_REPORT_PATH = "jasper/portfolioreview/prIteratorReport.jasper";
	/**
	 * One layout shared by every per-type diversification sub-report, each given its own
	 * parameters and rows.
	 */
	private static final String MIDDLE_SUB_REPORT_PATH = "jasper/portfolioreview/prMiddleSubReport.jasper";
	/**
	 * Keys of the per-type parameter map built in createDiversificationSubReport.
	 */
	private static final String HEADING_KEY = "heading";
	private static final String COLUMN_HEADERS_KEY = "columnHeaders";
	private static final String CHART_IMAGE_KEY = "chartImage";
	private static final String TOTAL_KEY = "total";

	/**
	 * Created by buildReport on each reload; closePlugin checks for null because it stays null
	 * until the first reload.
	 */
	private Report report;

	/**
	 * Parameters passed to the top sub-report, rebuilt by fillParameters on each build.
	 */
	private HashMap<String, Object> parameters;

	/**
	 * A null map means nothing is cached, which makes buildDiversificationSubReports compute
	 * slices and images; reload clears both maps together and they are filled together.
	 */
	private HashMap<DiversificationType, List<PieSlice>> slicesByType;
	private HashMap<DiversificationType, SubReport> subReportsByType;

	/**
	 * Set only by reload; when null, headings fall back to empty currency text or a null
	 * sub-heading and every slice list is empty.
	 */
	private Portfolio portfolio;
	/**
	 * Slice builders read valuation, conversion rate, market price, symbol and exchange from these
	 * holdings.
	 */
	private List<PortfolioHolding> valuations;
	/**
	 * Feeds the top sub-report and, through its parent, supplies the base currency and the cash
	 * balance.
	 */
	private PortfolioTableModel valuationTableModel;
	/**
	 * Used only to print today's date in the sub-heading.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			SharedMethods.getDateFormat());
	/**
	 * Only sets up the single-cell layout; called from setStatus.
	 */
	private final void isSymbolSupported() {
		initLayout();
	}

	/**
	 * One column and one row at 100% each, so the report viewer added in buildReport fills the
	 * panel.
	 */
	private final void initLayout() {
		setLayout(new FlexGridLayout(new String[] { "100%" }, new String[] { "100%" }));
	}

	/**
	 * Parameters must be filled before the top sub-report is created because getSubReport receives
	 * that map, and all sub-reports are added before startFill begins filling.
	 */
	private final void buildReport() {
		report = ReportManager.getSharedInstance().createReport(getPluginId(),
				REPORT_NAME, false, false, this);

		add( report.getReportViewer());

		fillParameters();

		// The data source is null when reload supplied no table model.
		SubReport topSubReport = ReportManager.getSubReport(
				TOP_SUB_REPORT_PATH, parameters, createTopDataSource());
		report.addSubReport(topSubReport);

		// Builds new per-type sub-reports or reuses cached ones, depending on whether reload
		// cleared the cache.
		List<SubReport> diversificationSubReports = buildDiversificationSubReports();

		// The iterator layout gets no parameters; the same list of sub-reports is passed both as
		// its bean rows and through setSubReports.
		SubReport iteratorSubReport = ReportManager.getSubReport(
				ITERATOR_REPORT_PATH, null,
				new JRBeanCollectionDataSource(diversificationSubReports));
		iteratorSubReport.setSubReports(diversificationSubReports);

		report.addSubReport(iteratorSubReport);

		report.startFill();
	}

	private final void fillParameters() {
		parameters = new HashMap<String, Object>();

		parameters.put(MAIN_HEADING_KEY, buildHeading());
		parameters.put(SUB_HEADING_KEY, buildSubHeading());
		parameters.put(VALUATION_SUMMARY_HEADING_KEY,
				Language.getString("PR_VALUATION_SUMMARY"));
		parameters.put(VALUATION_SUMMARY_COLUMN_HEADERS_KEY,
				buildColumnHeaders());
	}

	/**
	 * Looks up the display text of the table model's base currency in the currency metadata. With
	 * no portfolio, no currency list or no matching key, the heading gets empty currency text.
	 */
	private final String buildHeading() {
		String currencyText = "";
		if (portfolio != null) {
			List<KeyValue<String>> currencyList = MetaDataCategoryStore
					.getSharedInstance().getCategory(MetaDataTypes.CURRENCIES);
			if (currencyList != null) {
				for (KeyValue<String> currencyKv : currencyList) {
					// Stops at the first entry whose key equals the base currency.
					if (currencyKv.getKey().equals(valuationTableModel
							.getParent().getStatusKeeper().getBaseCurrency())) {
						currencyText = currencyKv.getValue();
						break;
					}
				}
			}
		}
		return String.format(Language.getString("PR_PORTFOLIO_REVIEW_HEADING"),
				currencyText);
	}

	/**
	 * Returns null when no portfolio is loaded; otherwise the localized pattern receives the
	 * portfolio name and today's date.
	 */
	private final String buildSubHeading() {
		if (portfolio == null) {
			return null;
		}

		return String.format(
				Language.getString("PR_PORTFOLIO_REVIEW_SUB_HEADING"),
				portfolio.getName(), dateFormat.format(new Date()));
	}

	/**
	 * Nine localized headers, kept in the order they are added and passed as one list parameter.
	 */
	private static List<String> buildColumnHeaders() {
		List<String> columnHeaders = new ArrayList<String>();
		columnHeaders.add(Language.getString("PR_DESCRIPTION"));
		columnHeaders.add(Language.getString("PR_HOLDING"));
		columnHeaders.add(Language.getString("PR_AVG_COST"));
		columnHeaders.add(Language.getString("PR_CONV_RATE"));
		columnHeaders.add(Language.getString("PR_COST_BASIS"));
		columnHeaders.add(Language.getString("PR_VALUATION"));
		columnHeaders.add(Language.getString("PR_UNREALIZED_GL"));
		columnHeaders.add(Language.getString("PR_PCT_UNREALIZED_GL"));
		columnHeaders.add(Language.getString("PR_PCT_HOLDING"));

		return columnHeaders;
	}

	/**
	 * Wraps the valuation table model so the report reads its rows, and returns null when reload
	 * supplied none.
	 */
	private final JRDataSource createTopDataSource() {
		JRTableModelDataSource tableSource = null;
		if (this.valuationTableModel != null) {
			tableSource = new JRTableModelDataSource(valuationTableModel);
		}
		return tableSource;
	}

	/**
	 * Returns a new list on every call, in DiversificationType declaration order in both branches,
	 * so iterator rows always follow the enum order.
	 */
	private final List<SubReport> buildDiversificationSubReports() {
		List<SubReport> subReports = new ArrayList<SubReport>();

		// The first call creates one sub-report per DiversificationType and caches both the slices
		// and the sub-reports; later calls reuse the cached sub-reports and slices, so chart
		// images and slice values are not recomputed until reload clears the cache.
		if (slicesByType == null) {
			slicesByType = new HashMap<DiversificationType, List<PieSlice>>();
			subReportsByType = new HashMap<DiversificationType, SubReport>();

			for (DiversificationType type : DiversificationType.values()) {
				SubReport subReport = createDiversificationSubReport(type);
				subReportsByType.put(type, subReport);

				subReports.add(subReport);
			}
		} else {
			// Cached sub-reports get a new bean source over the same slice lists, so each fill
			// reads from a source that has not already been read.
			for (DiversificationType type : DiversificationType.values()) {
				SubReport sr = subReportsByType.get(type);
				List<PieSlice> pl = slicesByType.get(type);

				sr.setDataSource(new JRBeanCollectionDataSource(pl));
				subReports.add(sr);
			}
		}

		return subReports;
	}

	/**
	 * Computes the slices, renders their pie once into the parameter map and records the slices in
	 * the cache; it relies on slicesByType being non-null, which buildDiversificationSubReports
	 * ensures first.
	 */
	private final SubReport createDiversificationSubReport(
			DiversificationType type) {
		SubReport subReport = new SubReport();
		subReport.setFilePath(MIDDLE_SUB_REPORT_PATH);

		List<PieSlice> slices = getSliceList(type);

		HashMap<String, Object> parameterMap = new HashMap<String, Object>();
		parameterMap.put(HEADING_KEY, type.getHeading());
		parameterMap.put(COLUMN_HEADERS_KEY,
				Arrays.asList(type.getColumnHeadings()));
		parameterMap.put(TOTAL_KEY, Language.getString("PR_TOTAL_VALUE"));
		// The chart image is fixed at this point; later reloads through reportReloading reuse it.
		parameterMap.put(CHART_IMAGE_KEY, createPieChartImage(slices));

		subReport.setParameterMap(parameterMap);

		subReport.setDataSource(new JRBeanCollectionDataSource(slices));

		slicesByType.put(type, slices);

		return subReport;
	}

	/**
	 * Returns an empty list when reload left the portfolio or holdings null. An exception from a
	 * builder is logged, and the slices added before it are returned, so a chart may be partial.
	 */
	private final List<PieSlice> getSliceList(DiversificationType type) {
		if (portfolio == null || valuations == null) {
			return new ArrayList<PieSlice>();
		} else {
			ArrayList<PieSlice> pieSlices = new ArrayList<PieSlice>();

			try {
				switch (type) {
				case SymbolDiversification:
					buildSymbolSlices(pieSlices);
					break;
				case AssetClassDiversification:
					buildAssetClassSlices(pieSlices);
					break;
				case SectorDiversification:
					buildSectorSlices(pieSlices);
					break;
				case ExchangeDiversification:
					buildExchangeSlices(pieSlices);
					break;
				case AccountDiversification:
					buildAccountSlices(pieSlices);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				DFNLogger.error(PortfolioReview.class,
						"[getElementListFor()]", e);
			}

			return pieSlices;
		}
	}

	/**
	 * Creates one slice per holding in list order, valued at valuation times conversion rate.
	 * Colours cycle through the palette, so with a palette of N colours, holding N+1 reuses colour
	 * 0.
	 */
	private final void buildSymbolSlices(List<PieSlice> pieSlices) {
		for (int startIndex = 0; startIndex < valuations.size(); startIndex++) {
			PortfolioHolding holding = valuations.get(startIndex);
			PieSlice slice = new PieSlice();
			slice.setColorId(startIndex % PortfolioCharts.chartColors.length);
			slice.setDescription(holding.getSymbol());
			slice.setValue(holding.getValuation() * holding.getConvRate());

			double totalValue = PortfolioCharts.getTotalValuation(this.valuations);
			// Divided by 100 to match the fraction form the other builders produce, e.g. 25
			// becomes 0.25.
			slice.setPercent(holding.getPercntHolding(totalValue) / 100.0);

			pieSlices.add(slice);
		}
	}

	/**
	 * Always produces two slices, stocks then cash, with fixed colours 0 and 1. For example,
	 * holdings worth 750 and cash of 250 give a total of 1000 and shares of 0.75 and 0.25; a total
	 * of zero or less sets both shares to 0.
	 */
	private final void buildAssetClassSlices(List<PieSlice> pieSlices) {
		double stockValuations = PortfolioCharts.getTotalValuation(valuations);
		double cashBal = valuationTableModel.getParent().getCashBalance();
		double total = stockValuations + cashBal;

		PieSlice stockSlice = new PieSlice();
		stockSlice.setColorId(0);
		stockSlice.setDescription(Language.getString("PR_STOCKS"));
		stockSlice.setValue(stockValuations);
		stockSlice.setPercent((total > 0) ? stockValuations / total : 0);
		pieSlices.add(stockSlice);

		PieSlice cashSlice = new PieSlice();
		cashSlice.setColorId(1);
		cashSlice.setDescription(Language.getString("PR_CASH"));
		cashSlice.setValue(cashBal);
		cashSlice.setPercent((total > 0) ? cashBal / total : 0);
		pieSlices.add(cashSlice);
	}

	/**
	 * Groups holdings by the stock's SECTOR string. Holdings with no sector, or whose exchange is
	 * unknown when their sector is first seen, are skipped and left out of the total, so shares
	 * are computed over charted holdings only.
	 */
	private final void buildSectorSlices(List<PieSlice> pieSlices) {
		// Keyed by sector code; the list keeps first-seen order for colours and report rows, while
		// the map only finds existing slices.
		Map<String, PieSlice> sliceSet = new Hashtable<String, PieSlice>();

		double total = 0.0, sectorValue;
		PieSlice slice;
		int index = 0;

		for (PortfolioHolding holding : valuations) {
			Stock stock = StockDataStore.getSharedInstance().get(holding.getStockKey());

			if (SharedMethods.isNullOrEmptyString(stock.getStringValue("SECTOR"))) {
				continue;
			}

			slice = sliceSet.get(stock.getStringValue("SECTOR"));

			if (slice == null) {
				Exchange exg = ExchangeStore.getSharedInstance().getExchange(stock.getExchange());

				if (exg == null) {
					continue;
				}

				Sector sector = exg.getSectors().get(stock.getStringValue("SECTOR"));

				slice = new PieSlice();

				slice.setColorId(index++ % PortfolioCharts.chartColors.length);
				// Falls back to the raw sector code when the exchange has no matching sector.
				slice.setDescription(sector != null ? sector.getSectorDescription() : stock.getStringValue("SECTOR"));

				pieSlices.add(slice);
				sliceSet.put(stock.getStringValue("SECTOR"), slice);
			}

			// For example, two holdings in one sector worth 300 and 200 after conversion give that
			// slice 500; with a total of 1000 its share is 0.5.
			sectorValue = holding.getValuation() * holding.getConvRate();
			slice.setValue(slice.getValue() + sectorValue);

			total += holding.getValuation() * holding.getConvRate();
		}

		// Shares are set after the loop because the total is known only once every holding has
		// been seen.
		for (PieSlice pSlice : sliceSet.values()) {
			pSlice.setPercent((total > 0) ? pSlice.getValue() / total : 0);
		}

		sliceSet = null;
	}

	/**
	 * Groups by the stock's exchange, but values come from the transaction list. Each
	 * symbol-specific transaction is valued at its matching holding's market price times
	 * conversion rate times the transaction's getHolding. A transaction with no matching holding
	 * still creates an exchange slice but adds nothing to it.
	 */
	private final void buildExchangeSlices(List<PieSlice> pieSlices) {
		Map<String, PieSlice> sliceSet = new Hashtable<String, PieSlice>();
		double total = 0.0;
		int index = 0;

		for (PortfolioTransaction transaction : PortfolioManager.getSharedInstance().getTransactionList(portfolio.getName())) {
			if (!PortfolioManager.isSymbolSpecificTransaction(transaction.getTxnType())) {
				continue;
			}

			Stock stock = transaction.getStock();
			// Keyed by the stock's exchange code, while the holding match below uses the
			// transaction's own exchange and symbol.
			PieSlice slice = sliceSet.get(stock.getExchange());

			if (slice == null) {
				Exchange exg = ExchangeStore.getSharedInstance().getExchange(stock.getExchange());

				if (exg == null) {
					continue;
				} else {
					slice = new PieSlice();
					slice.setColorId(index++ % PortfolioCharts.chartColors.length);
					slice.setDescription(exg.getDisplayCode());

					pieSlices.add(slice);
					sliceSet.put(stock.getExchange(), slice);
				}
			}

			PortfolioHolding matchingHolding = null;
			for (PortfolioHolding holding : valuations) {
				// The first holding with the same exchange and symbol is used.
				if (holding.getExchange().equals(transaction.getExchange()) && holding.getSymbol().equals(transaction.getSymbol())) {
					matchingHolding = holding;
					break;
				}
			}

			if (matchingHolding != null) {
				// For example, a price of 10, a rate of 1.5 and a holding of 100 give 1500, which
				// is added to both the slice and the total, or subtracted for type 2.
				double transactionValue = matchingHolding.getMktPrice() * matchingHolding.getConvRate() * transaction.getHolding();

				// transactions of type 2 are deducted, all others are added
				if (transaction.getTxnType() != 2) {
					slice.setValue(slice.getValue() + transactionValue);
					total += transactionValue;
				} else {
					slice.setValue(slice.getValue() - transactionValue);
					total -= transactionValue;
				}
			}
		}

		// If subtractions leave the total at zero or below, every share becomes 0.
		for (PieSlice pSlice : sliceSet.values()) {
			pSlice.setPercent((total > 0) ? pSlice.getValue() / total : 0);
		}

		sliceSet = null;
	}

	/**
	 * Produces a single slice for the whole portfolio with share 1.0, valued at the transaction
	 * total, computed as in buildExchangeSlices but without grouping, plus the cash balance. For
	 * example, transactions worth 1200 and 300 of cash give a value of 1500.
	 */
	private final void buildAccountSlices(List<PieSlice> pieSlices) {
		double total = 0.0;
		int index = 0;

		for (PortfolioTransaction transaction : PortfolioManager.getSharedInstance().getTransactionList(portfolio.getName())) {
			if (!PortfolioManager.isSymbolSpecificTransaction(transaction.getTxnType())) {
				continue;
			}

			PortfolioHolding matchingHolding = null;
			for (PortfolioHolding holding : valuations) {
				if (holding.getExchange().equals(transaction.getExchange())
						&& holding.getSymbol().equals(transaction.getSymbol())) {
					matchingHolding = holding;
					break;
				}
			}

			if (matchingHolding != null) {
				double transactionValue = matchingHolding.getMktPrice()
						* matchingHolding.getConvRate()
						* transaction.getHolding();

				// transactions of type 2 are deducted, all others are added
				if (transaction.getTxnType() != 2) {
					total += transactionValue;
				} else {
					total -= transactionValue;
				}
			}
		}

		PieSlice slice = new PieSlice();
		slice.setColorId(0);
		slice.setDescription(portfolio.getName());
		slice.setValue(total
				+ valuationTableModel.getParent().getCashBalance());
		slice.setPercent(1.0);

		pieSlices.add(slice);
	}

	/**
	 * Renders a 180x150 pie from each slice's percent and colour into an image. Labels are turned
	 * off by clearing the label renderer, and each segment takes its colour from a highlight style
	 * attached to its category.
	 */
	private final BufferedImage createPieChartImage(List<PieSlice> pieSlices) {
		DefaultChartModel model = new DefaultChartModel();
		final Chart chart = new Chart(new Dimension(180, 150));

		final ChartStyle style = new ChartStyle();
		style.setBarsVisible(true);
		style.setLinesVisible(false);
		chart.addModel(model);

		chart.setChartType(ChartType.PIE);
		chart.setStyle(model, style);
		chart.setSelectionShowsOutline(false);
		chart.setAnimateOnShow(false);
		chart.setPanelBackground(Color.white);

		AbstractPieSegmentRenderer pieRender = (AbstractPieSegmentRenderer) chart
				.getPieSegmentRenderer();
		pieRender.setPieLabelRenderer(null);

		CategoryRange categoryRange = new CategoryRange();
		// Points are collected first and then added; Hashtable iteration order is not insertion
		// order, so segment order can differ from the slice list.
		Hashtable<ChartCategory, Double> points = new Hashtable<ChartCategory, Double>();

		for (int index = 0; index < pieSlices.size(); index++) {
			PieSlice slice = pieSlices.get(index);

			Highlight highlight = new Highlight(slice.getDescription());
			ChartCategory category = new ChartCategory((Object) slice.getDescription(),
					highlight);
			// colorId must index the palette; the builders keep it in range with a modulo or with
			// the fixed values 0 and 1.
			ChartStyle sliceStyle = new ChartStyle(
					PortfolioCharts.chartColors[slice.getColorId()]);
			categoryRange.add(category);
			chart.setHighlightStyle(category.getHighlight(),
					new ChartStyle(sliceStyle).withBars());

			points.put(category, slice.getPercent());
		}

		for (ChartCategory category : points.keySet()) {
			model.addPoint(new ChartPoint(category, new RealPosition(points
					.get(category))));
		}

		// Called before createImage so the image shows the added points.
		chart.update();

		return ChartUtils.createImage(chart, 2);
	}

	/**
	 * Unregisters from the theme, removes this plugin's reports from ReportManager and cancels a
	 * fill still in progress; report may be null if reload never ran.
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

	/**
	 * Builds a new instance from this plugin's beans, then sets the plugin ID on its bean from the
	 * first argument.
	 */
	public AbstractPlugin createFreshCopy(String size, String x) {
		PortfolioReview sw = new PortfolioReview();
		sw.setBeans(this.getPluginBean(), this.getConfigBean());

		sw.getPluginBean().setPluginID(size);
		DFNLogger.log(PortfolioReview.class, "PortfolioReview is loading");

		return sw;
	}

	public int getComponentHeight() {
		return COMPONENT_HEIGHT;
	}

	public int getComponentWidth() {
		return COMPONENT_WIDTH;
	}

	public ImageIcon getRightClickMenuImageIcon() {
		return Theme.getImageIcon("rightclick/sectors.gif");
	}

	public void init() {
		DFNLogger.log(PortfolioReview.class, "[init()]");
	}

	public void setBeans(PluginBean pluginBean, ConfigBean configBean) {
		super.setBeans(pluginBean, configBean);
	}

	/**
	 * Registers with the theme and sets up the layout on every call. The plugin ID is parsed from
	 * the second status element when present; a non-numeric value or a one-element array raises an
	 * exception that is logged.
	 */
	public void setStatus(Object[] statusArray) {
		Theme.getSharedInstance().registerComponent(this);
		isSymbolSupported();

		try {
			if (statusArray != null && statusArray.length > 0) {
				if (statusArray[1] != null) {
					setPluginId(Integer.parseInt(statusArray[1].toString()));
				}
			}
		} catch (Exception e) {
			DFNLogger.error(PortfolioReview.class, "[setStatus()]", e);
		}
	}

	/**
	 * Returns an empty array for every type.
	 */
	public Object[] getStatus(StatusInvokeType type) {
		Object status[] = new Object[0];

		return status;
	}

	public boolean isLinkable() {
		return false;
	}

	public boolean isInvokable() {
		return false;
	}

	/**
	 * Failures while refreshing the Swing component tree are logged, not rethrown.
	 */
	public void applyTheme() {
		try {
			super.applyTheme();
			SwingUtilities.updateComponentTreeUI(this);
		} catch (Exception e) {
			DFNLogger.error(PortfolioReview.class, "[applyTheme()]", e);
		}
	}

	/**
	 * Expects params in the order portfolio, holdings list, table model. Each cast is tried
	 * separately, so a bad argument leaves that field at its previous value while the others still
	 * update. Clearing the cache makes buildReport recompute every slice and chart.
	 */
	@Override
	public void reload(Object... params) {
		try {
			portfolio = (Portfolio) params[0];
		} catch (Exception e) {
			DFNLogger.error(PortfolioReview.class, "Portfolio casting failed", e);
		}

		try {
			valuations = (List<PortfolioHolding>) params[1];
		} catch (Exception e) {
			DFNLogger.error(PortfolioReview.class, "Valuation list casting failed", e);
		}

		try {
			valuationTableModel = (PortfolioTableModel) params[2];
		} catch (Exception e) {
			DFNLogger.error(PortfolioReview.class, "ValuationTableModel casting failed", e);
		}

		slicesByType = null;
		subReportsByType = null;
		buildReport();
	}

	/**
	 * No response to date, exchange or dynamic report changes.
	 */
	@Override
	public void fireDateChanged(Date newDate) {

	}

	@Override
	public void fireExchangeChanged(String newExchange) {

	}

	@Override
	public void fireExchangeDynamicReportChanged(String exchange) {

	}

	/**
	 * On reload or export only the data sources are replaced; because of the cache, the
	 * diversification data is the data from the latest build.
	 */
	@Override
	public void reportReloading() {
		// Only the two sub-reports added in buildReport are matched by path; the per-type
		// sub-reports are refreshed through the iterator's new bean source.
		for (SubReport sReport : report.getSubReports()) {
			if (sReport.getFilePath().equals(TOP_SUB_REPORT_PATH)) {
				sReport.setDataSource(createTopDataSource());
				continue;
			}

			if (sReport.getFilePath().equals(ITERATOR_REPORT_PATH)) {
				// After the first build the cache is non-null here, so stored slices and chart
				// images are reused.
				sReport.setDataSource(new JRBeanCollectionDataSource(buildDiversificationSubReports()));
				continue;
			}
		}
	}

	/**
	 * Exporting refreshes the data sources in the same way as reloading.
	 */
	@Override
	public void reportExporting() {
		 reportReloading();
	}

	/**
	 * No work is done on thread exit or data clean-up.
	 */
	@Override
	public void exitThread() {

	}

	@Override
	public void cleanUpData() {

	}
}
