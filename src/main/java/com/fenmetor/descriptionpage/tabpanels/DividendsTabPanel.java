/*
 * Builds a scrollable dividends view: a row of last and next dividend figures above a dividend
 * chart plugin and a dividends and actions plugin. loadPlugins creates both plugins, links them to
 * the parent plugin and stacks the three parts in one column. changeSymbolSearchObject then
 * switches both plugins to the symbol and fills the four value labels from the shared dividend
 * store. The labels are created by createStatsPanel, which loadPlugins calls, so loadPlugins must
 * run before the first symbol change.
 */
package com.fenmetor.descriptionpage.tabpanels;

import com.fenmetor.descriptionpage.DPAbstractPanel;
import com.fenmetor.descriptionpage.DPUtilities.Plugin;
import com.fenmetor.pro.datastore.DividentAndAction;
import com.fenmetor.pro.datastore.DividentAndActionStore;
import com.fenmetor.pro.datastore.DividentAndActionStore.Period;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DividendsTabPanel extends DPAbstractPanel {
	private AbstractPlugin dividendActionPlugin;
	private AbstractPlugin dividendsChartPlugin;
	private AbstractPlugin parentPlugin;

	/**
	 * Source format of effective dates: four-digit year, two-digit month and two-digit day with no
	 * separators.
	 */
	final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Display format; the abbreviated month name comes from the default locale.
	 */
	final SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy-MMM-dd");

	/**
	 * Created by createStatsPanel and rewritten on every symbol change.
	 */
	private JLabel lastDividendAmountLabel;
	private JLabel nextDividendAmountLabel;
	private JLabel lastDividendDateLabel;
	private JLabel nextDividendDateLabel;

	public DividendsTabPanel(AbstractPlugin parentPlugin) {
		super(parentPlugin);
		this.parentPlugin = parentPlugin;
		initLayout();
	}

	@Override
	public void loadPlugins() {
		try {
			// One content column between 2dlu margins, and three rows for the stats strip, the
			// chart and the actions table, in that order.
			JPanel layoutPanel = new JPanel(new FormLayout("2dlu,fill:pref:grow,2dlu", "fill:pref:grow,fill:pref:grow,fill:pref:grow"));

			JPanel chartPanel = new JPanel(new BorderLayout());
			// Both plugin hosts ask for 800 by 350 pixels, so the stacked column can grow taller
			// than the tab and rely on the scroll pane added below.
			chartPanel.setPreferredSize(new Dimension(800, 350));
			JPanel dividendActionPanel = new JPanel(new BorderLayout());
			dividendActionPanel.setPreferredSize(new Dimension(800, 350));

			// chart
			dividendsChartPlugin = PluginContext.getPluginContext().getPlugin(Plugin.DIVIDENDS_CHART.getId()).createFreshCopy(Plugin.DIVIDENDS_CHART.getId(), null);
			try {
				dividendsChartPlugin.setStatus(new Object[] { "", WorkspaceContext.getNextCmpId() });
				dividendsChartPlugin.setParentAbstractPlugin(parentPlugin);
			}
			catch (Exception e) {
				DFNLogger.error(DividendsTabPanel.class, "DIVIDENDS_CHART set Status error", e);
			}

			chartPanel.add(dividendsChartPlugin, BorderLayout.CENTER);

			// dividends and actions
			dividendActionPlugin = PluginContext.getPluginContext().getPlugin(Plugin.DIVIDENT_ACTION.getId()).createFreshCopy(Plugin.DIVIDENT_ACTION.getId(), null);
			try {
				dividendActionPlugin.setStatus(new Object[] { "", WorkspaceContext.getNextCmpId() });
				dividendActionPlugin.setParentAbstractPlugin(parentPlugin);
			}
			catch (Exception e) {
				DFNLogger.error(DividendsTabPanel.class, "DividendsActionsWidget set Status error", e);
			}
			dividendActionPanel.add(dividendActionPlugin, BorderLayout.CENTER);

			layoutPanel.add(createStatsPanel(), CC.xy(2, 1));
			layoutPanel.add(chartPanel, CC.xy(2, 2));
			layoutPanel.add(dividendActionPanel, CC.xy(2, 3));

			// Scrollbars appear only when the stacked parts exceed the visible area.
			add(new JScrollPane(layoutPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);

			setPluginLoaded(true);
		}
		catch (Exception e) {
			DFNLogger.error(DividendsTabPanel.class, "[loadPlugins()]", e);
		}
	}

	private final JPanel createStatsPanel() {
		// Content sits in columns 2, 4, 6 and 8 and in rows 2 and 4. The odd columns and rows are
		// spacing, and the 50dlu gap separates the last-dividend pair from the next-dividend pair.
		JPanel layoutPanel = new JPanel(new FormLayout("2dlu,fill:pref,10dlu,fill:pref,50dlu,fill:pref,10dlu,fill:pref:grow,2dlu:grow", "5dlu,fill:pref:grow,5dlu,fill:pref:grow,10dlu"));

		JLabel lastDividendTextLabel = new JLabel(Language.getString("DIV_LAST_DIVIDENT"));
		JLabel nextDividendTextLabel = new JLabel(Language.getString("DIV_NEXT_DIVIDENT"));
		lastDividendAmountLabel = new JLabel();
		nextDividendAmountLabel = new JLabel();
		lastDividendDateLabel = new JLabel();
		nextDividendDateLabel = new JLabel();
		nextDividendDateLabel.setPreferredSize(new Dimension(30, 10));

		Font labelFont = lastDividendTextLabel.getFont();
		// numberFont, 12-point bold, goes to the two captions, and topLabelFont, 14-point bold,
		// goes to the four values.
		DFNFont numberFont = new DFNFont(labelFont.getFontName(), Font.BOLD, 12);
		DFNFont topLabelFont = new DFNFont(labelFont.getFontName(), Font.BOLD, 14);
		lastDividendTextLabel.setFont(numberFont);
		nextDividendTextLabel.setFont(numberFont);
		lastDividendAmountLabel.setFont(topLabelFont);
		nextDividendAmountLabel.setFont(topLabelFont);
		lastDividendDateLabel.setFont(topLabelFont);
		nextDividendDateLabel.setFont(topLabelFont);

		// Each caption spans three columns, 2 to 4 or 6 to 8, so it sits over its amount and date
		// pair in row 4.
		layoutPanel.add(lastDividendTextLabel, CC.xyw(2, 2, 3));
		layoutPanel.add(nextDividendTextLabel, CC.xyw(6, 2, 3));

		layoutPanel.add(lastDividendAmountLabel, CC.xy(2, 4));
		layoutPanel.add(lastDividendDateLabel, CC.xy(4, 4));
		layoutPanel.add(nextDividendAmountLabel, CC.xy(6, 4));
		layoutPanel.add(nextDividendDateLabel, CC.xy(8, 4));
		return layoutPanel;
	}

	private final void initLayout() {
		this.setLayout(new BorderLayout());
	}

	@Override
	public void changeSymbolSearchObject(SymbolSearchObject symbolObj) {
		try {
			// Both plugins are switched before the store is read, so a failure in the store lookup
			// still leaves them on the new symbol.
			dividendActionPlugin.changeSymbol(symbolObj);
			dividendsChartPlugin.changeSymbol(symbolObj);

			// Takes index 0 of the three-year dividend list as the last dividend; an empty list
			// is treated as no last dividend.
			List<?> dividends = DividentAndActionStore.getSharedInstance().getDividendForPeriod(symbolObj.getSymbol(), symbolObj.getExchange(), Period.THREE_YEARS);
			DividentAndAction lastDivident = dividends.isEmpty() ? null : (DividentAndAction) dividends.get(0);

			if (lastDivident != null) {
				// Appending an empty string gives the default string conversion of the amount,
				// with no rounding or grouping applied here.
				lastDividendAmountLabel.setText(lastDivident.getDividentAmount() + "");
				lastDividendDateLabel.setText(formatDate(lastDivident.getEffectiveDate()));
			}
			else {
				lastDividendAmountLabel.setText(Language.getString("N/A"));
				lastDividendDateLabel.setText(Language.getString("N/A"));
			}

			// The next dividend comes from a separate store query; null means none is known and
			// shows N/A.
			DividentAndAction nextDivident = DividentAndActionStore.getSharedInstance().getNextDividend(symbolObj.getSymbol(), symbolObj.getExchange());

			if (nextDivident != null) {
				nextDividendAmountLabel.setText(nextDivident.getDividentAmount() + "");
				nextDividendDateLabel.setText(formatDate(nextDivident.getEffectiveDate()));
			}
			else {
				nextDividendAmountLabel.setText(Language.getString("N/A"));
				nextDividendDateLabel.setText(Language.getString("N/A"));
			}
		}
		catch (Exception e) {
			DFNLogger.error(HistoryDataPanel.class, "[changeSymbolSearchObject()]", e);
		}
	}

	/**
	 * Converts an eight-digit effective date into the display form of year, three-letter month and
	 * day joined by hyphens. A parse failure is logged here.
	 */
	private final String formatDate(String sourceDate) {
		Date parsedDate = null;
		try {
			parsedDate = dateFormat.parse(sourceDate);
		}
		catch (ParseException e) {
			DFNLogger.error(DividendsTabPanel.class, " getFormattedDate() ", e);
		}
		return displayDateFormat.format(parsedDate);
	}

	@Override
	public void applyTheam() {

	}

	@Override
	public void closePlugin() {
		try {
			// The actions plugin is closed before the chart, and both calls share one try.
			dividendActionPlugin.closePlugin();
			dividendsChartPlugin.closePlugin();
		}
		catch (Exception e) {
			DFNLogger.error(HistoryDataPanel.class, "[closePlugin()]", e);
		}
	}
}
