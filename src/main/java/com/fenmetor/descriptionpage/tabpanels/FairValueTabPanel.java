/*
 * Builds a scrollable fair value view. It has a strip with the median fair value and its upside
 * over the last trade price, a row with a line chart beside a consensus plugin, and a
 * recommendation plugin underneath. loadPlugins creates the three plugins and the two value
 * labels. changeSymbolSearchObject switches the consensus and recommendation plugins and fills the
 * labels from the fair value store and the last price. It then feeds the chart a copy of the
 * symbol's price history before switching it.
 */
package com.fenmetor.descriptionpage.tabpanels;

import com.fenmetor.descriptionpage.DPAbstractPanel;
import com.fenmetor.descriptionpage.DPUtilities.Plugin;
import com.fenmetor.descriptionpage.technicalscore.TechnicalScore;
import com.fenmetor.pro.chart.ChartConstants.PriceAdjustmentMethod;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.datastore.Chart.OHLCStore;
import com.fenmetor.pro.datastore.DataConstants;
import com.fenmetor.pro.datastore.FairValueStore;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DynamicArray;
import com.fenmetor.pro.shared.ExternalSourceSupportable;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FairValueTabPanel extends DPAbstractPanel {
	private AbstractPlugin consensusPlugin;
	private AbstractPlugin recommendationPlugin;
	private AbstractPlugin chartPlugin;
	private JLabel medianFairValueLabel;
	private JLabel upsidePotentialLabel;

	/**
	 * Theme colours are read once when the class is initialized; applyTheam does nothing, so they
	 * are not refreshed afterwards.
	 */
	private static Color changeDownColor = Theme.getColor("CHANGE_DOWN_FG_COLOR");
	private static Color changeUpColor = Theme.getColor("CHANGE_UP_FG_COLOR");
	private static Color tableFontColor = Theme.getColor("TABLE_FONT_COLOR");

	/**
	 * Gives at most one fractional digit and no grouping: 12.34 becomes 12.3 and 5.0 becomes 5.
	 */
	DecimalFormat decimalFormat = new DecimalFormat("###.#");

	public FairValueTabPanel(AbstractPlugin abstractplugin) {
		super(abstractplugin);
		initLayout();
	}

	@Override
	public void loadPlugins() {
		try {
			// Rows from top to bottom: median strip, chart and consensus, a 10dlu gap,
			// recommendation.
			JPanel layoutPanel = new JPanel(new FormLayout("2dlu,fill:pref:grow,2dlu", "fill:pref:grow,fill:pref:grow,10dlu,fill:pref:grow"));

			// Three column shares of 72, 3 and 25 percent in one full-height row, matching the
			// three components added below: chart, empty spacer label, consensus panel.
			JPanel chartandConsensusPanel = new JPanel(new FlexGridLayout(new String[] { "72%", "3%", "25%" }, new String[] { "100%" }));
			chartandConsensusPanel.setPreferredSize(new Dimension(800, 350));
			JPanel recommendxPanel = new JPanel(new BorderLayout());
			recommendxPanel.setPreferredSize(new Dimension(800, 200));
			JPanel consensusPanel = new JPanel(new BorderLayout());

			JLabel consenselabel = new JLabel(Language.getString("FAIR_VALUE_CONSENSUS"));
			consenselabel.setFont(new DFNFont("Arial", Font.BOLD, 14));

			// Consensus
			consensusPlugin = PluginContext.getPluginContext().getPlugin(Plugin.CONSENSUS.getId()).createFreshCopy(Plugin.CONSENSUS.getId(), null);
			try {
				consensusPlugin.setStatus(new Object[] { "", WorkspaceContext.getNextCmpId() });
			}
			catch (Exception e) {
				DFNLogger.error(FairValueTabPanel.class, "consensusPlugin set Status error", e);
			}

			consensusPanel.add(consenselabel, BorderLayout.NORTH);
			consensusPanel.add(consensusPlugin, BorderLayout.CENTER);

			chartandConsensusPanel.add(createChartPanel());
			chartandConsensusPanel.add(new JLabel());
			chartandConsensusPanel.add(consensusPanel);

			// Recommendation
			recommendationPlugin = PluginContext.getPluginContext().getPlugin(Plugin.RECOMMENDATION.getId()).createFreshCopy(Plugin.RECOMMENDATION.getId(), null);
			try {
				recommendationPlugin.setStatus(new Object[] { "", WorkspaceContext.getNextCmpId() });
			}
			catch (Exception e) {
				DFNLogger.error(FairValueTabPanel.class, "consensusPlugin set Status error", e);
			}
			JLabel recommendLabel = new JLabel(Language.getString("FAIR_VALUE_RECOMND"));
			recommendLabel.setFont(new DFNFont("Arial", Font.BOLD, 14));
			recommendxPanel.add(recommendLabel, BorderLayout.NORTH);
			recommendxPanel.add(recommendationPlugin, BorderLayout.CENTER);

			layoutPanel.add(createMedianPanel(), CC.xy(2, 1));
			layoutPanel.add(chartandConsensusPanel, CC.xy(2, 2));
			layoutPanel.add(recommendxPanel, CC.xy(2, 4));

			add(new JScrollPane(layoutPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);

			setPluginLoaded(true);
		}
		catch (Exception e) {
			DFNLogger.error(FairValueTabPanel.class, "[loadPlugins()]", e);
		}
	}

	private final JPanel createMedianPanel() {
		// Content sits in columns 2, 4, 6 and 8 of one row: caption, median value, caption, upside
		// value, with a 20dlu gap between the two pairs.
		JPanel layoutPanel = new JPanel(new FormLayout("2dlu,fill:pref,10dlu,fill:pref,20dlu,fill:pref,10dlu,fill:pref,2dlu:grow", "5dlu,fill:pref:grow,10dlu"));

		JLabel medianFairValueTextLabel = new JLabel(Language.getString("FV_MEDIAN_12M"));
		JLabel upsidePotentialTextLabel = new JLabel(Language.getString("FV_UPSIDE_POT"));
		medianFairValueLabel = new JLabel();
		upsidePotentialLabel = new JLabel();

		Font labelFont = medianFairValueTextLabel.getFont();
		DFNFont numberFont = new DFNFont(labelFont.getFontName(), Font.BOLD, 12);
		// Captions use 12-point bold and both values use 20-point bold.
		DFNFont topLabelFont = new DFNFont(labelFont.getFontName(), Font.BOLD, 20);
		medianFairValueTextLabel.setFont(numberFont);
		upsidePotentialTextLabel.setFont(numberFont);
		medianFairValueLabel.setFont(topLabelFont);
		upsidePotentialLabel.setFont(topLabelFont);

		layoutPanel.add(medianFairValueTextLabel, CC.xy(2, 2));
		layoutPanel.add(upsidePotentialTextLabel, CC.xy(6, 2));
		layoutPanel.add(medianFairValueLabel, CC.xy(4, 2));
		layoutPanel.add(upsidePotentialLabel, CC.xy(8, 2));

		return layoutPanel;
	}

	/**
	 * Returns the chart plugin itself as the component for the first cell. It also assigns
	 * chartPlugin, which changeSymbolSearchObject checks before feeding history.
	 */
	private final JPanel createChartPanel() {
		chartPlugin = PluginContext.getPluginContext().getPlugin(Plugin.CHART.getId()).createFreshCopy(Plugin.CHART.getId(), null);
		try {
			// Semicolon-separated key=value chart options plus a new component id; a failure is
			// logged, and the plugin is still returned and added.
			chartPlugin.setStatus(new Object[] { "embedded;sliderHeight=0;chartStyle=line;mode=history;period=9;rightMarginEnabled=false;showPanelControls=false;optionsEnabled=false;showAnnouncements=false;showCurrentPriceLine=false;isShown12MonFairValue=true;externalMode=true", WorkspaceContext.getNextCmpId() });
		}
		catch (Exception e) {
			DFNLogger.error(TechnicalScore.class, "Chart set Status error", e);
		}
		return chartPlugin;
	}

	private final void initLayout() {
		this.setLayout(new BorderLayout());
	}

	@Override
	public void changeSymbolSearchObject(SymbolSearchObject symbolObj) {
		try {
			this.consensusPlugin.changeSymbol(symbolObj);
			recommendationPlugin.changeSymbol(symbolObj);

			// The inner try lets a failed fair value or price lookup reset the two labels to --
			// while the chart update below still runs.
			try {
				double medianFairValue = FairValueStore.getSharedInstance().getMedianFairValue(symbolObj.getSymbolKey());
				// Example: a median of 110 and a last price of 100 give ((110 - 100) / 100) * 100
				// = 10, shown as 10% in the up colour. A median of 90 gives -10% in the down
				// colour.
				double upsidePercent = calculateUpsidePercent(symbolObj.getSymbolKey(), FairValueStore.getSharedInstance().getMedianFairValue(symbolObj.getSymbolKey()));
				Color colorUntypeColor;
				// Exactly zero keeps the table font colour; this includes the case where no
				// positive last price is known.
				if (upsidePercent == 0) {
					colorUntypeColor = FairValueTabPanel.tableFontColor;
				}
				else if (upsidePercent > 0) {
					colorUntypeColor = changeUpColor;
				}
				else {
					colorUntypeColor = changeDownColor;
				}
				// The labels exist only after loadPlugins has built the median strip.
				if (medianFairValueLabel != null) {
					medianFairValueLabel.setText(decimalFormat.format(medianFairValue));
				}
				if (upsidePotentialLabel != null) {
					upsidePotentialLabel.setText(decimalFormat.format(upsidePercent) + "%");
					upsidePotentialLabel.setForeground(colorUntypeColor);
				}
			}
			catch (Exception e) {
				medianFairValueLabel.setText("--");
				upsidePotentialLabel.setText("--");
				DFNLogger.error(FairValueTabPanel.class, "", e);
			}
			if (chartPlugin != null) {
				String symbolKey = symbolObj.getSymbolKey();
				// Registers an embedded history request for the symbol with the ADJUST_WITHOUT_CD
				// adjustment and keeps the array the store returns.
				DynamicArray history = OHLCStore.getInstance().addDataRequest(symbolKey, GraphMode.HISTORY.getValue(), true, PriceAdjustmentMethod.ADJUST_WITHOUT_CD, DataConstants.RequestMode.EMBED);
				if (chartPlugin instanceof ExternalSourceSupportable) {
					// The chart gets a new DynamicArray over a new ArrayList of the history
					// entries, so later additions to the store's list do not change which entries
					// the chart holds.
					try {
						((ExternalSourceSupportable) chartPlugin).setDataSource(symbolKey, new DynamicArray(new ArrayList(history.getList())));
					}
					catch (Exception e) {
						DFNLogger.error(FairValueTabPanel.class, "", e);
					}
				}
				// Called after setDataSource so the history is in place before the chart switches
				// symbol.
				chartPlugin.changeSymbol(symbolObj);
			}
		}
		catch (Exception e) {
			DFNLogger.error(HistoryDataPanel.class, "[changeSymbolSearchObject()]", e);
		}
	}

	@Override
	public void applyTheam() {

	}

	@Override
	public void closePlugin() {
		try {
			// All three close calls share one try, in the order consensus, recommendation, chart.
			consensusPlugin.closePlugin();
			recommendationPlugin.closePlugin();
			chartPlugin.closePlugin();
		}
		catch (Exception e) {
			DFNLogger.error(HistoryDataPanel.class, "[closePlugin()]", e);
		}
	}

	// percentage by which the fair value lies above the last trade price; 0 when no price is known
	private final double calculateUpsidePercent(String symbolKey, double forwardPE) {
		double lastPrice = StockDataStore.getSharedInstance().get(symbolKey).getLastTradePrice();
		double upsidePercent = 0;
		if (lastPrice > 0) {
			upsidePercent = ((forwardPE - lastPrice) / lastPrice) * 100;
		}
		return upsidePercent;
	}

}
