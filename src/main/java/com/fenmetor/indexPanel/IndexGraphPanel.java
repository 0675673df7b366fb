/*
 * Builds and refreshes the one-row index strip: a toolbar, the selected index with its price,
 * change and percent change, the exchange with its market time, date and status, an optional mini
 * chart, and up/no-change/down counters. All displayed values come from IndexPanelContext: each
 * formatter is bound to a symbol key made from the selected exchange key and selected index. When
 * the selection changes, updateCriteria refreshes the exchange label, rebuilds the index popup,
 * and then calls updateStocklabels, which moves the chart and every formatter to the new keys
 * before repainting. applyTheme reapplies colors and icons to whichever toolbar variant the
 * feature flag built. The static colors are shared by every instance.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.chart.GraphDataLoader;
import com.fenmetor.pro.chart.ChartPanel;
import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.ColoredPanel;
import com.fenmetor.pro.ui.shared.DfnRoundedPanel;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.IndexPanel;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JidePopupMenu;
import com.jtattoo.plaf.dfni.DfniDefaultTheme;
import com.jtattoo.plaf.dfni.DfniTitleButtonUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The panel registers itself with UIContext only at the end of its constructor, once every child
 * exists. It also receives sidebar state through fireSideBarCollapsed.
 */
public class IndexGraphPanel extends ColoredPanel implements IndexPanel {
	/**
	 * These static colors belong to the class, not to one panel. applyTheme reassigns them, so a
	 * theme change made through any instance updates the values every instance reads.
	 */
	static Color buttonForeGroundColor = Theme.getColor("titleButtonForeGround");
	static Color backGroundColor = Theme.getColor("titleButtonBackGround");
	/**
	 * Read only when the chart exists. applyTheme refreshes it and pushes it to the chart, so the
	 * line follows the current theme.
	 */
	private static Color chartLineColor = Theme.getColor("chartLineColor");
	/**
	 * Clickable block that shows the index; it hosts indexButtonPanel, which lays out the forecast
	 * label beside the index name label.
	 */
	final JButton indexName;
	/**
	 * Built once in createMainIndexPanel from the sorted exchange long descriptions. It is never
	 * added to this panel, so its orientation and UI updates are applied to it directly.
	 */
	final JidePopupMenu marketList = new JidePopupMenu();
	/**
	 * Emptied and refilled by updateIndexList each time the exchange changes.
	 */
	final JidePopupMenu indexList = new JidePopupMenu();

	/**
	 * Created in createMainIndexPanel, so these are null before construction finishes. All three
	 * use the same symbol key, built from the selected index and the selected exchange key.
	 */
	IndexPanelContext.ValueFormatter tradePriceValue;
	IndexPanelContext.ChangeValueFormatter indexChangeValue;
	IndexPanelContext.PctChangeValueFormatter indexPctChangeValue;
	/**
	 * Market-level fields keyed by the exchange key alone. mktStatus and the three counters get a
	 * key only in updateStocklabels, not when they are created.
	 */
	IndexPanelContext.DateFormatter mktDate;
	IndexPanelContext.TimeFormatter mktTime;
	IndexPanelContext.MarketStatusFormatter mktStatus;
	IndexPanelContext.ColoredLongValueFormatter upsVal;
	IndexPanelContext.ColoredLongValueFormatter noChangeVal;
	IndexPanelContext.ColoredLongValueFormatter downsVal;

	DfnRoundedPanel marketPanel;
	JPanel statusPanel;
	DfnRoundedPanel upDownPanel;
	JLabel exchangeName;
	JButton exchangeNameButton;
	WatchlistDefinition watchlistDefinition;
	IndexPanelContext indexPanelContext;
	int screenId;
	JLabel indexNameLabel;
	/**
	 * Holds the forecast message; an empty text means normal mode.
	 */
	private JLabel tasiForecastLabel;
	private ColoredPanel indexButtonPanel;
	/**
	 * Remembers the last state given to fireSideBarCollapsed, so applyTheme can restore the
	 * matching icon and tooltip.
	 */
	private boolean sideBarCollapsed;
	private JPanel chartContainer;
	/**
	 * Stays null when the chart plugin is absent; every use checks it.
	 */
	private ChartPanel graph;
	/**
	 * Only one toolbar set is created, chosen by the normalIndexPanel flag: exit, announcements,
	 * ticker, chart and language, or the four btnIns buttons. btnSideBar and btnShareWS exist in
	 * both sets.
	 */
	private JButton btnExit;
	private JButton btnSideBar;
	private JButton btnAnn;
	private JButton btnTicker;
	private JButton btnChart;
	JButton btnLanguage;
	private JButton btnShareWS;

	private JButton btnInsDQ;
	private JButton btnInsCH;
	private JButton btnInsNW;
	private JButton btnInsOC;

	/**
	 * The labels must exist before createMainIndexPanel runs, because that method sets their text,
	 * fonts and listeners and places them in the layout.
	 */
	protected IndexGraphPanel(IndexPanelContext indexPanelContext) {
		this.indexPanelContext = indexPanelContext;
		this.screenId = indexPanelContext.getScreenId();
		// exchangeName is placed in the center of exchangeNameButton's BorderLayout, so the whole
		// button area shows the exchange text.
		this.exchangeName = new IndexGraphPanelClosure(this);
		this.exchangeName.setHorizontalAlignment(SwingConstants.CENTER);
		this.exchangeNameButton = new IndexGraphPanelClosure2(this);
		this.exchangeNameButton.setLayout(new BorderLayout());
		this.exchangeNameButton.add(exchangeName, BorderLayout.CENTER);

		this.indexName = new IndexGraphPanelClosure3(this);

		this.indexNameLabel = new IndexGraphPanelClosure4(this);
		indexNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
		indexNameLabel.setVerticalAlignment(SwingConstants.TOP);
		indexNameLabel.setFont(this.indexPanelContext.getDefaultBoldFont());

		this.tasiForecastLabel = new IndexGraphPanelClosure5(this);
		tasiForecastLabel.setForeground(Theme.getColor("DARK_YELLOW_COLOR"));
		tasiForecastLabel.setHorizontalAlignment(SwingConstants.CENTER);
		tasiForecastLabel.setVerticalAlignment(SwingConstants.TOP);

		// Columns: a 5dlu margin, the forecast label at its preferred width in column 2, a 1dlu
		// gap, then the index name in column 4, which grows to fill the rest.
		this.indexButtonPanel = new ColoredPanel(new FormLayout("5dlu,fill:pref,1dlu,fill:pref:grow", "pref"));
		indexButtonPanel.setOpaque(false);
		indexButtonPanel.add(tasiForecastLabel, CC.xy(2, 1));
		indexButtonPanel.add(indexNameLabel, CC.xy(4, 1));

		indexName.setBorder(BorderFactory.createEmptyBorder());
		// Putting the label panel inside the button lets both labels render within the button's
		// area.
		indexName.add(indexButtonPanel);

		createMainIndexPanel();
		// The popups are not children of this panel, so they would not inherit its orientation;
		// the shared orientation is copied onto them here.
		marketList.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
		indexList.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());

		UIContext.getSharedInstance().registerIndexPanel(this);
	}

	/**
	 * Switches the index name to the small font and shows the message beside it. The message must
	 * not be null, since isEmpty is called on it. Only a non-empty message narrows the button's
	 * side gap to 2; an empty one leaves the gap as it was. The cast requires indexName to be
	 * painted by DfniTitleButtonUI.
	 */
	public void setForecastLabel(String message) {
		indexNameLabel.setFont(indexPanelContext.getSmallFont());
		this.tasiForecastLabel.setText(message);
		if (!message.isEmpty()) {
			((DfniTitleButtonUI) indexName.getUI()).setSideGap(2);
		}
	}

	/**
	 * Undoes setForecastLabel: restores the bold font, clears the message, and resets the side gap
	 * to 10.
	 */
	public void forecastToNormalMode() {
		indexNameLabel.setFont(indexPanelContext.getDefaultBoldFont());
		this.tasiForecastLabel.setText("");
		((DfniTitleButtonUI) indexName.getUI()).setSideGap(10);
	}

	/**
	 * Builds the children in the order of the grid's columns. Each add fills the next cell, so the
	 * order of the add calls fixes where each block appears.
	 */
	private final void createMainIndexPanel() {
		// With sharing on, the first column is 290 instead of 240. The extra 50 makes room for one
		// more 45-wide button column in the toolbar.
		if (Settings.isIsWorkspaceSharingEnabled()) {
			setLayout(new FlexGridLayout(new String[] { "290", "210", "240", "300", "84", "110" }, // colsSizes
					new String[] { "41" }, // rowSizes
					4, 0));
		} else {
			setLayout(new FlexGridLayout(new String[] { "240", "210", "240", "300", "84", "110" }, // colsSizes
					new String[] { "41" }, // rowSizes
					4, 0));
		}

		// applyTheme tests the same flag to know which button fields were created.
		if (FeatureConfig.getSharedInstance().isFeatureAvailable("normalIndexPanel")) {
			add(getDefaultIndexButtonPanel());
		} else {
			add(getInstMainIndexButtonPanel());
		}

		// The chart is built only when the chart plugin is loaded. Registering it with
		// GraphDataLoader connects it to that loader; changeSymbolKey in updateChart later points
		// it at the selected index.
		if (PluginContext.getPluginContext().getPlugin("ID_CHART") != null) {
			graph = new IndexGraphPanelClosure6(this);
			graph.setDrawHighLow(true);
			graph.setLineColor(chartLineColor);
			GraphDataLoader.getSharedInstance().registerGraph(graph);

			chartContainer = new JPanel();
			chartContainer.setLayout(new FlexGridLayout(new String[] { "100%" }, // colsSizes
					new String[] { "100%" }, // rowSizes
					0, 1));
			chartContainer.add(graph);

		}

		// The menu lists exchanges alphabetically by long description.
		ArrayList<String> list = indexPanelContext.getExchangeList();
		Collections.sort(list);

		for (String market : list) {
			JMenuItem menuItem = new JMenuItem(market);
			menuItem.setFont(indexPanelContext.getDefaultPlainFont());
			menuItem.addActionListener(new IndexGraphPanelClosure7(this, menuItem));

			// Each description is mapped back to an exchange key to get its flag. The exchange
			// found is dereferenced, so every listed description must resolve to a stored
			// exchange.
			menuItem.setIcon(ExchangeStore.getSharedInstance()
					.getExchange(indexPanelContext.getExchangeFromLongDes(market)).getCountryFlag());
			marketList.add(menuItem);
		}

		// With a known exchange, the label shows its long description and the name of its default
		// index, or the INDEX_PANEL_NA text when it has no indexes. Without one, both labels show
		// INDEX_PANEL_NA, which updateChart and updateIndexList later treat as "no index".
		if (indexPanelContext.getSelectedExchangeKey() != null
				&& ExchangeStore.getSharedInstance().getExchange(indexPanelContext.getSelectedExchangeKey()) != null) {
			exchangeName.setText(ExchangeStore.getSharedInstance()
					.getExchange(indexPanelContext.getSelectedExchangeKey()).getLongDescription());

			if (!ExchangeStore.getSharedInstance().getExchange(indexPanelContext.getSelectedExchangeKey()).getIndexes()
					.isEmpty()) {
				indexNameLabel.setText(ExchangeStore.getSharedInstance()
						.getExchange(indexPanelContext.getSelectedExchangeKey()).getIndexes()
						.get(IndexPanelContext.getDefaultIndex(indexPanelContext.getSelectedExchangeKey()))
						.getDescription());
			} else {
				indexNameLabel.setText(com.fenmetor.pro.shared.Language.getString("INDEX_PANEL_NA"));
			}
		} else {
			exchangeName.setText(com.fenmetor.pro.shared.Language.getString("INDEX_PANEL_NA"));
			indexNameLabel.setText(com.fenmetor.pro.shared.Language.getString("INDEX_PANEL_NA"));
		}

		exchangeName.addMouseListener(new IndexGraphPanelClosure8(this));

		// The exchange key is recovered from the label text just set. updateIndexList fills the
		// menu only when this text maps to an exchange whose long description equals it.
		updateIndexList(indexPanelContext.getExchangeFromLongDes(exchangeName.getText()));

		indexName.addMouseListener(new IndexGraphPanelClosure9(this));

		DfnRoundedPanel marketDetailsPanel = new DfnRoundedPanel();
		marketDetailsPanel.setLayout(new FlexGridLayout(new String[] { "100%" }, // colsSizes
				new String[] { "50%", "50%", }, // rowSizes
				2, 1));
		marketDetailsPanel.add(indexName);
		// Price, change and percent change share this row in 40/30/30 proportions.
		JPanel tadawlPanel = new IndexGraphPanelClosure10(this);
		tadawlPanel.setLayout(new FlexGridLayout(new String[] { "40%", "30%", "30%" }, // colsSizes
				new String[] { "100%" })); // rowSizes

		// Each formatter is an inner-class instance tied to indexPanelContext. The symbol key
		// combines the selected index with the exchange key, which is passed twice.
		tradePriceValue = indexPanelContext.new ValueFormatter("ID_MAIN_INDEX_PANEL_VIEW");
		tradePriceValue.setFieldName("TRADE_PRICE");
		tradePriceValue.setFieldType(4);
		tradePriceValue.setFieldSource(4);
		tradePriceValue.setSymbolKey(
				SharedMethods.getSymbolKey(indexPanelContext.getSelectedIndex(),
						indexPanelContext.getSelectedExchangeKey(), indexPanelContext.getSelectedExchangeKey()));
		tadawlPanel.add(tradePriceValue);

		indexChangeValue = indexPanelContext.new ChangeValueFormatter("ID_MAIN_INDEX_PANEL_VIEW");
		indexChangeValue.setFieldName("CHANGE");
		indexChangeValue.setFieldType(4);
		indexChangeValue.setFieldSource(4);
		indexChangeValue.setSymbolKey(SharedMethods.getSymbolKey(indexPanelContext.getSelectedIndex(),
				indexPanelContext.getSelectedExchangeKey(), indexPanelContext.getSelectedExchangeKey()));
		tadawlPanel.add(indexChangeValue);

		indexPctChangeValue = indexPanelContext.new PctChangeValueFormatter("ID_MAIN_INDEX_PANEL_VIEW");
		indexPctChangeValue.setFieldName("PCT_CHANGE");
		indexPctChangeValue.setFieldType(4);
		indexPctChangeValue.setFieldSource(4);
		indexPctChangeValue.setSymbolKey(SharedMethods.getSymbolKey(indexPanelContext.getSelectedIndex(),
				indexPanelContext.getSelectedExchangeKey(), indexPanelContext.getSelectedExchangeKey()));
		tadawlPanel.add(indexPctChangeValue);
		marketDetailsPanel.add(tadawlPanel);

		add(marketDetailsPanel);

		marketPanel = new DfnRoundedPanel();
		marketPanel.setLayout(new FlexGridLayout(new String[] { "100%" }, // colsSizes
				new String[] { "50%", "50%" }, // rowSizes
				0, 1));
		marketPanel.add(exchangeNameButton);
		// Date and time take the exchange key now; mktStatus does not get one until
		// updateStocklabels runs.
		mktDate = indexPanelContext.new DateFormatter();
		mktDate.setFieldName("MKT_DATE");
		mktDate.setFieldType(7);
		mktDate.setFieldSource(5);
		mktDate.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
		mktTime = indexPanelContext.new TimeFormatter();
		mktTime.setFieldName("MKT_TIME");
		mktTime.setFieldType(7);
		mktTime.setFieldSource(5);
		mktTime.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
		mktStatus = indexPanelContext.new MarketStatusFormatter();
		mktStatus.setFieldName("MKT_STATUS");
		mktStatus.setFieldType(1);
		mktStatus.setFieldSource(5);

		// Cells fill left to right in add order: time (30%), date (35%), status (35%).
		statusPanel = new IndexGraphPanelClosure11(this);
		statusPanel.setLayout(new FlexGridLayout(new String[] { "30%", "35%", "35%" }, // colsSizes
				new String[] { "100%" })); // rowSizes

		statusPanel.add(mktTime);
		statusPanel.add(mktDate);
		statusPanel.add(mktStatus);
		marketPanel.add(statusPanel);
		add(marketPanel);

		// The chart cell always receives a component, a blank JLabel when there is no chart, so
		// the counters stay in their own column.
		if (chartContainer != null) {
			add(chartContainer);
		} else {
			add(new JLabel());
		}

		// Each counter gets its IndexPanelContext ID and a top and bottom color pair.
		upsVal = indexPanelContext.new ColoredLongValueFormatter(IndexPanelContext.ID_UP,
				Theme.getColor("INDEX_PANEL_UP_COLOR_TOP"), Theme.getColor("INDEX_PANEL_UP_COLOR_BOTTOM"));
		upsVal.setHorizontalAlignment(SwingConstants.CENTER);
		upsVal.setVerticalAlignment(SwingConstants.TOP);

		upsVal.setFieldName("NO_UPS");
		upsVal.setFieldType(1);
		upsVal.setFieldSource(5);
		downsVal = indexPanelContext.new ColoredLongValueFormatter(IndexPanelContext.ID_DOWN,
				Theme.getColor("INDEX_PANEL_DOWN_COLOR_TOP"), Theme.getColor("INDEX_PANEL_DOWN_COLOR_BOTTOM"));
		downsVal.setHorizontalAlignment(SwingConstants.CENTER);
		downsVal.setVerticalAlignment(SwingConstants.TOP);
		downsVal.setFieldName("NO_DOWNS");
		downsVal.setFieldType(1);
		downsVal.setFieldSource(5);
		noChangeVal = indexPanelContext.new ColoredLongValueFormatter(IndexPanelContext.ID_NO_CHANGE,
				Theme.getColor("INDEX_PANEL_NOCHANGE_COLOR_TOP"), Theme.getColor("INDEX_PANEL_NOCHANGE_COLOR_BOTTOM"));
		noChangeVal.setHorizontalAlignment(SwingConstants.CENTER);
		noChangeVal.setVerticalAlignment(SwingConstants.TOP);
		noChangeVal.setFieldName("NO_CHANGE");
		noChangeVal.setFieldType(1);
		noChangeVal.setFieldSource(5);
		upDownPanel = new DfnRoundedPanel();

		// Three 25-wide columns in a 38-high row hold up, no-change and down, in add order.
		upDownPanel.setLayout(new FlexGridLayout(new String[] { "25", "25", "25" }, // colsSizes
				new String[] { "38" }, // rowSizes
				2, 1));
		upDownPanel.add(upsVal);
		upDownPanel.add(noChangeVal);
		upDownPanel.add(downsVal);
		add(upDownPanel);
		exchangeName.setFont(indexPanelContext.getDefaultBoldFont());
		tasiForecastLabel.setFont(indexPanelContext.getSmallFont());
	}

	/**
	 * Toolbar used when normalIndexPanel is off: detail quote, chart, news, option chain and the
	 * sidebar toggle, plus share as a sixth column when sharing is on. The column count, 5 or 6,
	 * matches the number of buttons added.
	 */
	private final JPanel getInstMainIndexButtonPanel() {

		ColoredPanel btnPanel = new ColoredPanel();
		if (Settings.isIsWorkspaceSharingEnabled()) {
			FlexGridLayout btnLayout = new FlexGridLayout(new String[] { "45", "45", "45", "45", "45", "45" }, // colsSizes
					new String[] { "100%" }, // rowSizes
					3, 0);
			btnPanel.setLayout(btnLayout);
		} else {
			FlexGridLayout btnLayout = new FlexGridLayout(new String[] { "45", "45", "45", "45", "45" }, // colsSizes
					new String[] { "100%" }, // rowSizes
					3, 0);
			btnPanel.setLayout(btnLayout);
		}

		btnInsDQ = new JButton(com.fenmetor.pro.shared.Theme.getImageIcon("common/detailQuote.png"));
		btnInsCH = new JButton(com.fenmetor.pro.shared.Theme.getImageIcon("common/chart.png"));
		btnInsNW = new JButton(com.fenmetor.pro.shared.Theme.getImageIcon("common/news.png"));
		btnInsOC = new JButton(com.fenmetor.pro.shared.Theme.getImageIcon("common/optionChain.png"));
		// The sidebar button starts with no icon or tooltip; fireSideBarCollapsed sets both.
		btnSideBar = new JButton();
		// Created even when sharing is off, because applyTheme sets its icon in both branches and
		// would otherwise dereference null.
		btnShareWS = new JButton(com.fenmetor.pro.shared.Theme.getImageIcon("common/shareworkspace.gif"));

		btnInsDQ.setBorder(null);
		btnInsCH.setBorder(null);
		btnInsNW.setBorder(null);
		btnInsOC.setBorder(null);
		btnSideBar.setBorder(null);
		btnShareWS.setBorder(null);

		btnInsDQ.setContentAreaFilled(false);
		btnInsCH.setContentAreaFilled(false);
		btnInsNW.setContentAreaFilled(false);
		btnInsOC.setContentAreaFilled(false);
		btnSideBar.setContentAreaFilled(false);
		btnShareWS.setContentAreaFilled(false);

		btnInsDQ.setToolTipText(com.fenmetor.pro.shared.Language.getString("TOOLTIP_DETAIL_QUOTE"));
		btnInsCH.setToolTipText(com.fenmetor.pro.shared.Language.getString("TOOLTIP_CHART"));
		btnInsNW.setToolTipText(com.fenmetor.pro.shared.Language.getString("TOOLTIP_NEWS"));
		btnInsOC.setToolTipText(com.fenmetor.pro.shared.Language.getString("TOOLTIP_OPTION_CHAIN"));
		btnShareWS.setToolTipText(com.fenmetor.pro.shared.Language.getString("TOOLTIP_WS"));

		btnInsDQ.addActionListener(new IndexGraphPanelClosure12(this));

		btnInsCH.addActionListener(new IndexGraphPanelClosure13(this));

		btnInsNW.addActionListener(new IndexGraphPanelClosure14(this));

		btnInsOC.addActionListener(new IndexGraphPanelClosure15(this));

		btnShareWS.addActionListener(new IndexGraphPanelClosure16(this));
		// Each listener is a separate closure given this panel; the button it is attached to
		// decides which one runs.
		btnSideBar.addActionListener(new IndexGraphPanelClosure17(this));

		btnPanel.add(btnInsDQ);
		btnPanel.add(btnInsCH);
		btnPanel.add(btnInsNW);
		btnPanel.add(btnInsOC);
		btnPanel.add(btnSideBar);
		if (Settings.isIsWorkspaceSharingEnabled()) {
			btnPanel.add(btnShareWS);
		}
		return btnPanel;
	}

	/**
	 * This builds the toolbar for the normalIndexPanel feature. It adds six buttons, plus the
	 * share button when sharing is enabled, into a grid that declares six or seven columns.
	 */
	private final JPanel getDefaultIndexButtonPanel() {

		ColoredPanel btnPanel = new ColoredPanel();

		if (Settings.isIsWorkspaceSharingEnabled()) {
			FlexGridLayout btnLayout = new FlexGridLayout(new String[] { "45", "45", "45", "45", "45", "45", "45" }, // colsSizes
					new String[] { "100%" }, // rowSizes
					2, 0);
			btnPanel.setLayout(btnLayout);
		} else {
			FlexGridLayout btnLayout = new FlexGridLayout(new String[] { "45", "45", "45", "45", "45", "45" }, // colsSizes
					new String[] { "100%" }, // rowSizes
					2, 0);
			btnPanel.setLayout(btnLayout);
		}

		btnExit = new JButton(com.fenmetor.pro.shared.Theme.getImageIcon("common/exit_app.gif"));
		btnSideBar = new JButton();
		btnAnn = new JButton(com.fenmetor.pro.shared.Theme.getImageIcon("common/Announce.gif"));
		btnTicker = new JButton(com.fenmetor.pro.shared.Theme.getImageIcon("common/ticker.gif"));
		btnChart = new JButton(com.fenmetor.pro.shared.Theme.getImageIcon("common/unicharts.gif"));
		btnLanguage = new JButton(com.fenmetor.pro.shared.Theme.getImageIcon("common/language.gif"));
		// Created unconditionally for the same reason as in the other toolbar: applyTheme always
		// sets this button's icon.
		btnShareWS = new JButton(com.fenmetor.pro.shared.Theme.getImageIcon("common/shareworkspace.gif"));

		btnExit.setBorder(null);
		btnSideBar.setBorder(null);
		btnAnn.setBorder(null);
		btnTicker.setBorder(null);
		btnChart.setBorder(null);
		btnLanguage.setBorder(null);
		btnShareWS.setBorder(null);

		btnExit.setContentAreaFilled(false);
		btnSideBar.setContentAreaFilled(false);
		btnAnn.setContentAreaFilled(false);
		btnTicker.setContentAreaFilled(false);
		btnChart.setContentAreaFilled(false);
		btnLanguage.setContentAreaFilled(false);
		btnShareWS.setContentAreaFilled(false);

		btnExit.setToolTipText(com.fenmetor.pro.shared.Language.getString("TOOLTIP_EXIT"));
		btnAnn.setToolTipText(com.fenmetor.pro.shared.Language.getString("TOOLTIP_ANNOUNCEMENTS"));
		btnTicker.setToolTipText(com.fenmetor.pro.shared.Language.getString("TOOLTIP_TICKER"));
		btnChart.setToolTipText(com.fenmetor.pro.shared.Language.getString("TOOLTIP_CHART"));
		btnLanguage.setToolTipText(com.fenmetor.pro.shared.Language.getString("TOOLTIP_CHANGE_LANGUAGE"));
		btnShareWS.setToolTipText(com.fenmetor.pro.shared.Language.getString("TOOLTIP_WS"));

		btnExit.addActionListener(new IndexGraphPanelClosure18(this));

		btnSideBar.addActionListener(new IndexGraphPanelClosure19(this));

		btnChart.addActionListener(new IndexGraphPanelClosure22(this));

		btnAnn.addActionListener(new IndexGraphPanelClosure20(this));

		btnTicker.addActionListener(new IndexGraphPanelClosure21(this));

		btnLanguage.addActionListener(new IndexGraphPanelClosure23(this));

		btnShareWS.addActionListener(new IndexGraphPanelClosure24(this));

		// The add order, not the order the listeners were attached, decides the button columns.
		btnPanel.add(btnExit);
		btnPanel.add(btnSideBar);
		btnPanel.add(btnAnn);
		btnPanel.add(btnTicker);
		btnPanel.add(btnChart);
		btnPanel.add(btnLanguage);
		if (Settings.isIsWorkspaceSharingEnabled()) {
			btnPanel.add(btnShareWS);
		}

		return btnPanel;
	}

	@Override
	public void fireSideBarCollapsed(boolean collapsed) {
		if (collapsed) {
			if (com.fenmetor.pro.shared.Language.isLTR()) {
				btnSideBar.setIcon(com.fenmetor.pro.shared.Theme.getImageIcon("common/sideBar_in.gif"));
				btnSideBar.setToolTipText(com.fenmetor.pro.shared.Language.getString("SIDEBAR_EXPAND"));
			} else {
				btnSideBar.setIcon(com.fenmetor.pro.shared.Theme.getImageIcon("common/sideBar_out.gif"));
				btnSideBar.setToolTipText(com.fenmetor.pro.shared.Language.getString("SIDEBAR_EXPAND"));
			}
			GoogleAnalyticsUpdater.getSharedInstance().addTag("Show Navigator");
		} else {
			if (com.fenmetor.pro.shared.Language.isLTR()) {
				btnSideBar.setIcon(com.fenmetor.pro.shared.Theme.getImageIcon("common/sideBar_out.gif"));
				btnSideBar.setToolTipText(com.fenmetor.pro.shared.Language.getString("SIDEBAR_COLLAPSE"));
			} else {
				btnSideBar.setIcon(com.fenmetor.pro.shared.Theme.getImageIcon("common/sideBar_in.gif"));
				btnSideBar.setToolTipText(com.fenmetor.pro.shared.Language.getString("SIDEBAR_COLLAPSE"));
			}
			GoogleAnalyticsUpdater.getSharedInstance().addTag("Hide Navigator");
		}
		// Stored so applyTheme can call this method again with the same state.
		this.sideBarCollapsed = collapsed;
		btnSideBar.repaint();
		this.updateUI();
	}

	@Override
	public void applyTheme() {
		// Each step has its own try block, so a failure in one step is logged without skipping the
		// later steps; the outer catch covers the remaining unguarded lines.
		try {
			super.applyTheme();
			setBackground(DfniDefaultTheme.getIndexPanelColor());

			try {
				SwingUtilities.updateComponentTreeUI(this);
				// The popups sit outside this panel's component tree, so updating this panel does
				// not reach them.
				SwingUtilities.updateComponentTreeUI(marketList);
				SwingUtilities.updateComponentTreeUI(indexList);
			} catch (Exception e) {
				DFNLogger.error(IndexGraphPanel.class, ".......marketList update error.........", e);
			}

			try {
				// Touches only the buttons built for the current flag value; the other set's
				// fields are null. The sidebar icon is redone through fireSideBarCollapsed using
				// the stored state.
				if (FeatureConfig.getSharedInstance().isFeatureAvailable("normalIndexPanel")) {
					btnExit.setIcon(Theme.getImageIcon("common/exit_app.gif"));
					btnAnn.setIcon(Theme.getImageIcon("common/Announce.gif"));
					btnTicker.setIcon(Theme.getImageIcon("common/ticker.gif"));
					btnChart.setIcon(Theme.getImageIcon("common/unicharts.gif"));
					btnLanguage.setIcon(Theme.getImageIcon("common/language.gif"));
					btnShareWS.setIcon(Theme.getImageIcon("common/shareworkspace.gif"));
					fireSideBarCollapsed(sideBarCollapsed);
				} else {
					btnInsDQ.setIcon(Theme.getImageIcon("common/detailQuote.png"));
					btnInsCH.setIcon(Theme.getImageIcon("common/chart.png"));
					btnInsNW.setIcon(Theme.getImageIcon("common/news.png"));
					btnInsOC.setIcon(Theme.getImageIcon("common/optionChain.png"));
					btnShareWS.setIcon(Theme.getImageIcon("common/shareworkspace.gif"));
					fireSideBarCollapsed(sideBarCollapsed);
				}
			} catch (Exception e) {
				DFNLogger.error(IndexGraphPanel.class, "..........update buttons..........", e);
			}

			try {
				tasiForecastLabel.setForeground(Theme.getColor("DARK_YELLOW_COLOR"));
			} catch (Exception e) {
				DFNLogger.error(IndexGraphPanel.class, "..........tasiForecastLabel set foregroundColor.........", e);
			}
			try {
				// Only direct children are visited; Themeable components nested deeper are not
				// reached by this loop.
				for (int i = 0; i < this.getComponentCount(); i++) {
					Component c = this.getComponent(i);
					if (c instanceof Themeable) {
						((Themeable) c).applyTheme();
					}
				}
			} catch (Exception e) {
				DFNLogger.error(SymbolPanel.class, "", e);
			}

			indexNameLabel.setForeground(com.fenmetor.pro.shared.Theme.getColor("buttonForegroundColor"));
			// These statics are refreshed after the theme change, then the current line color is
			// pushed to the chart if one exists.
			buttonForeGroundColor = Theme.getColor("titleButtonForeGround");
			backGroundColor = Theme.getColor("titleButtonBackGround");
			chartLineColor = Theme.getColor("chartLineColor");
			// the graph only exists when the chart plugin is loaded
			if (graph != null) {
				graph.setLineColor(chartLineColor);
			}
		} catch (Exception e) {
			DFNLogger.error(IndexGraphPanel.class, "", e);
		}
	}

	/**
	 * Moves the whole display to the current selection. The chart is updated first. The
	 * exchange-keyed fields are rebound only when an exchange key exists, and the index-keyed
	 * fields only when an index is also selected. With no exchange key, only the repaint in
	 * updateTable happens.
	 */
	final void updateStocklabels() {
		indexPanelContext.resetIterator();
		updateChart();
		if (indexPanelContext.getSelectedExchangeKey() != null) {
			mktDate.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
			mktTime.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
			mktStatus.setSymbolKey(indexPanelContext.getSelectedExchangeKey());

			upsVal.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
			downsVal.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
			noChangeVal.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
			if (indexPanelContext.getSelectedIndex() != null) {
				tradePriceValue.setSymbolKey(
						SharedMethods.getSymbolKey(indexPanelContext.getSelectedIndex(),
								indexPanelContext.getSelectedExchangeKey(), indexPanelContext.getSelectedExchangeKey()));

				indexChangeValue.setSymbolKey(
						SharedMethods.getSymbolKey(indexPanelContext.getSelectedIndex(),
								indexPanelContext.getSelectedExchangeKey(), indexPanelContext.getSelectedExchangeKey()));

				indexPctChangeValue.setSymbolKey(
						SharedMethods.getSymbolKey(indexPanelContext.getSelectedIndex(),
								indexPanelContext.getSelectedExchangeKey(), indexPanelContext.getSelectedExchangeKey()));
			}
		}
		updateTable();
	}

	/**
	 * Calls updateUI on the three market sub-panels so they pick up rebound fields; any exception
	 * is logged rather than propagated.
	 */
	public void updateTable() {
		try {
			statusPanel.updateUI();
			marketPanel.updateUI();
			upDownPanel.updateUI();
		} catch (Exception e) {
			DFNLogger.error(IndexGraphPanel.class, "Exception in updateTable()-", e);
		}
	}

	/**
	 * chartContainer is created in the same branch as graph, so it is non-null whenever graph is.
	 * The key is changed and the container shown only for a real index. An INDEX_PANEL_NA
	 * selection leaves the previous key in place, though the container is still refreshed.
	 */
	private final void updateChart() {

		if (graph != null
				&& SharedMethods.getSymbolKey(indexPanelContext.getSelectedIndex(),
						indexPanelContext.getSelectedExchangeKey(), indexPanelContext.getSelectedExchangeKey()) != null) {
			if (indexPanelContext.getSelectedIndex() != null
					&& !indexPanelContext.getSelectedIndex().equals(Language.getString("INDEX_PANEL_NA"))) {
				graph.changeSymbolKey(SharedMethods.getSymbolKey(indexPanelContext.getSelectedIndex(),
						indexPanelContext.getSelectedExchangeKey(), indexPanelContext.getSelectedExchangeKey()));

				chartContainer.setVisible(true);
			}
			chartContainer.updateUI();
		}

	}

	/**
	 * The exchange label must be set before updateIndexList, because that method rebuilds the menu
	 * only when the label text equals the exchange's long description. With a null key, nothing
	 * changes.
	 */
	public void updateCriteria() {
		if (indexPanelContext.getSelectedExchangeKey() != null) {
			exchangeName.setText(ExchangeStore.getSharedInstance()
					.getExchange(indexPanelContext.getSelectedExchangeKey()).getLongDescription());
			updateIndexList(indexPanelContext.getSelectedExchangeKey());
			updateStocklabels();
		}
	}

	/**
	 * The local list shadows the popup field, so this.indexList is the popup. The method sorts
	 * index descriptions, maps each back to its key with getIndexKeyFromDescription, and adds a
	 * menu item showing that index's description. For example, indexes described "Beta" and
	 * "Alpha" produce items in the order Alpha, Beta.
	 */
	final void updateIndexList(String exchangeKey) {
		indexList.removeAll();
		ArrayList<String> indexList = new ArrayList<String>();
		Exchange exchange = ExchangeStore.getSharedInstance().getExchange(exchangeKey);
		// The menu is rebuilt only when the exchange exists and its long description matches the label text;
		// otherwise the menu stays empty after the removeAll above, and only its orientation is
		// refreshed.
		if (exchange != null && !SharedMethods.isNullOrEmptyString(exchange.getLongDescription())
				&& exchange.getLongDescription().equals(exchangeName.getText())) {
			for (String key : exchange.getIndexes().keySet()) {
				indexList.add(exchange.getIndexes().get(key).getDescription());
			}
			Collections.sort(indexList);

			for (String indexDescription : indexList) {
				String symbol = exchange.getIndexes()
						.get(IndexPanelContext.getIndexKeyFromDescription(exchangeKey, indexDescription))
						.getDescription();
				JMenuItem itm = new JMenuItem(symbol);
				itm.setFont(indexPanelContext.getDefaultPlainFont());
				itm.addActionListener(new IndexGraphPanelClosure25(this, itm));
				this.indexList.add(itm);
			}

			// A failed lookup of the selected index in this exchange raises an exception. It is
			// logged, and the label keeps its previous text.
			try {
				if (!IndexPanelContext.getDefaultIndex(exchangeKey)
						.equals(com.fenmetor.pro.shared.Language.getString("INDEX_PANEL_NA"))) {
					indexNameLabel
							.setText(ExchangeStore.getSharedInstance().getExchange(exchangeKey).getIndexes()
									.get(indexPanelContext.getSelectedIndex())
									.getDescription());
				} else {
					indexNameLabel.setText(com.fenmetor.pro.shared.Language.getString("INDEX_PANEL_NA"));

				}
			} catch (Exception ex) {
				DFNLogger.error(IndexGraphPanel.class, "", ex);
			}
		}
		// Reapplied after every rebuild so newly created items take the shared orientation, even
		// when the menu ends up empty.
		this.indexList.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
	}

	final void reloadOnConnect() {
	}
}
