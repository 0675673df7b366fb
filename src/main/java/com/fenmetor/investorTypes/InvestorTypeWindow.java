/*
 * Builds a plugin window that shows the buy and sell turnover, percentages and net value of five
 * investor types in two tables, two bar charts and a legend. There are two views: an Intraday tab
 * that reads live values from InvestorTypeDataStore, and a History tab that reads historyCache for
 * the period picked in the combo box. setStatus builds the components, restores the saved layout
 * from JSON, fills historyCache and sends the data requests. After that, a one-second
 * updatable-table callback runs updateTable and populateData, which push the current values into
 * the rows, legend items and charts. The show and hide labels flip chartVisible and rebuild the
 * layout through constructChartArea, and getStatus writes the tab, period and chart visibility
 * back to JSON.
 */
package com.fenmetor.investorTypes;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.InvestorType;
import com.fenmetor.pro.datastore.InvestorTypeDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Constants.ThreadTypes;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

// plugin window showing the buy and sell values of the investor types as tables and charts.
public class InvestorTypeWindow extends AbstractPlugin implements UpdatableTable, MouseListener, ActionListener,
		DfnEventListener, Themeable {

	private static InvestorTypeWindow cachedInstance = null;

	/**
	 * getComponentWidth and getComponentHeight report these sizes. constructChartArea also sizes
	 * the parent frame with them, using 500 - 255 = 245 pixels of height while the charts are
	 * hidden.
	 */
	private final int windowWidth = 780, windowHeight = 500;
	private final long refreshInterval = 1000;
	/**
	 * Toggled by the show and hide labels, saved by getStatus and restored in setStatus before
	 * constructChartArea runs again.
	 */
	private boolean chartVisible = true;

	// top area.
	private JPanel topPanel; // panel holds the tabbedpane for the main window.
								// also holds the period selection panel.
	DfnTabbedPane tabbedPane; // shows the list of available tabs on the top
								// panel.
	JPanel periodPanel; // holds the drop down lists for period selection.

	// panels that hold the investor type tables.
	private JPanel topTablePanel;
	/**
	 * While the charts are hidden, its first two children (the header spacer and the separator)
	 * are taken out so that headerPanel can act as its header; they are put back when the charts
	 * are shown.
	 */
	private JPanel bottomTablePanel;
	private JPanel centerPanel; // panel that holds the top chart and bottom
								// chart separately. also holds the legend area.
	private JLabel periodLabel; // 'Period' label.
	/**
	 * The selected index (0 to 3) is also selectedMode, the historyCache key and the period string
	 * sent with each request.
	 */
	private DFNComboBox periodComboBox; // drop down list for selecting the
										// calculation period for the charts.

	private JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL); // line below the bottom table header.

	/**
	 * Receives the domestic, arab and foreign entries; bottomChart receives the individual and
	 * institutional entries.
	 */
	private InvestorBarChart topChart;
	private InvestorBarChart2 bottomChart;

	// objects related with the coloring of the spesific GUI elements.
	private Color domesticColor, arabicColor, foreignColor, individualColor, institutionalColor, topColor, bottomColor;
	/**
	 * Each row is created with a byte index from 0 to 4 and a background colour: topColor for
	 * individual and institutional, bottomColor for the other three.
	 */
	private InvestorRow domesticRow, arabicRow, foreignRow, individualRow, institutionalRow;
	private JPanel topSpacer = new InvestorTypeHeader();
	private JPanel bottomSpacer = new InvestorTypeHeader();

	/**
	 * Each of these is given the border colour by applyBorderColor whenever the theme is applied.
	 */
	private JSeparator upperSeparator1, upperSeparator2, unusedSeparator, lowerSeparator1, lowerSeparator2,
			lowerSeparator3, upperSeparator3;
	private Color borderColor, tableHeaderFontColor;

	private Font labelFont = new DFNFont(Font.BOLD, 12);
	/**
	 * Legend value shown until populateData or clearValues replaces it.
	 */
	private final String notAvailable = "N/A";
	/**
	 * Client key used both to subscribe and to unsubscribe, so sendInvestorTypesRequest and
	 * removeInvestorTypesRequest act on the same subscription.
	 */
	private final String caseKey = "CASE";

	private Thread updateThread;
	private boolean started = false;

	// legend items for the center panel.
	private LegendItem domesticEntry = null;
	private LegendItem foreignEntry = null;
	private LegendItem arabicEntry = null;
	private LegendItem individualEntry = null;
	private LegendItem institutionalEntry = null;

	// for the translations.
	private final String showLabelText = "<html><u>" + Language.getString("INV_SHOW") + "</u></html>";
	/**
	 * Both texts wrap the translation in HTML underline markup so the labels look like links. They
	 * are looked up once, when the instance is created.
	 */
	private final String hideLabelText = "<html><u>" + Language.getString("INV_HIDE") + "</u></html>";

	// header related objects.
	private JLabel showLabel;
	/**
	 * hideLabel sits inside the center panel and disappears with the charts; showLabel sits in
	 * headerPanel, which is added only while the charts are hidden.
	 */
	private JLabel hideLabel;
	private JPanel headerLeftPanel = new JPanel();
	private JPanel headerPanel;

	// objects for handling the empty space on the center panel.
	private JPanel centerSpacer1 = new JPanel();
	private JPanel centerSpacer2 = new JPanel();
	private JPanel centerSpacer3 = new JPanel();
	private JPanel centerSpacer4 = new JPanel();
	/**
	 * Replaced by a new panel in createCenterPanel; applyTheme recolours whichever panel is
	 * current.
	 */
	private JPanel hideLabelPanel = new JPanel();

	/**
	 * The pattern keeps at least one integer digit and exactly two decimals, so 0.5 is shown as
	 * "0.50".
	 */
	private DfnDecimalFormat percentFormat = new DfnDecimalFormat("#0.00");

	// layout used while the chart area is hidden.
	private final FlexGridLayout chartHiddenLayout = new FlexGridLayout(new String[] { "100%" }, new String[] { "25",
			"80", "25", "80" }, 0, 0);

	// layout for displaying the chart area.
	private final FlexGridLayout chartShownLayout = new FlexGridLayout(new String[] { "100%" }, new String[] { "25",
			"80", "250", "106" }, 0, 0);

	/**
	 * Every constructor call overwrites this, including the copies made by createFreshCopy, so it
	 * refers to the most recently built window.
	 */
	private static InvestorTypeWindow sharedInstance; // shared instance of the
														// class.
	private JInternalFrame parentFrame; // frame holding this window; resized
										// when the chart area is shown or
										// hidden.
	HashMap<Integer, HashMap<Byte, InvestorTypeSummary>> historyCache = new HashMap<Integer, HashMap<Byte, InvestorTypeSummary>>();
	/**
	 * Sets the order in which the intraday list is built and the keys used in each period map of
	 * historyCache.
	 */
	private final byte[] investorTypeCodes = { Settings.INVESTER_TYPE_DOMESTIC, Settings.INVESTER_TYPE_FOREIGN, Settings.INVESTER_TYPE_ARAB, Settings.INVESTER_TYPE_INSTITUTIONAL, Settings.INVESTER_TYPE_INDIVIDUAL };
	/**
	 * Index of the history period (0 = 5 days to 3 = 52 weeks), read by populateData and
	 * clearValues.
	 */
	int selectedMode = 0;
	ArrayList<Integer> historyIndexes = new ArrayList<Integer>();
	/**
	 * Keeps its defaults (intraday tab, first period, charts shown) when no saved JSON is
	 * supplied.
	 */
	private SavedInvestorTypeProperties savedProperties = new SavedInvestorTypeProperties();

	public InvestorTypeWindow() {
		sharedInstance = this;
	}

	@Override
	public void init() {
		addToRightClickMenu();
		DFNLogger.log(InvestorTypeWindow.class, "Investor Types called");
	}

	@Override
	public void setStatus(Object[] status) {
		// Must come before isSymbolSupported, because the panel builders add the rows, separators,
		// legend items and labels created here; in the other order they would be handed null
		// components.
		initThemeComponents();
		isSymbolSupported();
		// Element 0 is the JSON string produced by getStatus.
		String savedSettingsJSON = status[0].toString();
		if (!SharedMethods.isNullOrEmptyString(savedSettingsJSON)) {
			savedProperties = new Gson().fromJson(savedSettingsJSON, SavedInvestorTypeProperties.class);
			periodComboBox.setSelectedIndex(savedProperties.getSelectedHistoryMode());
			tabbedPane.setSelectedIndex(savedProperties.getSelectedTab());
			chartVisible = savedProperties.isChartVisible();
			// The area was already built once with the default visibility in isSymbolSupported, so
			// it is rebuilt here to apply the restored flag.
			constructChartArea();
		}

		// Must run before the first populateData on the History tab and before clearValues, both
		// of which look up historyCache by selectedMode.
		initHistoryCache();
		RealTimePriceDataContext.sendInvestorTypesRequest(caseKey);
		// Subscribes to the live feed first, then asks for the history of the current period, for
		// example "0" for five days.
		requestInvestorTypes(caseKey, "" + selectedMode);
		setLayer(10);
		setLayer(10);
		Theme.getSharedInstance().registerComponent(this);
		DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
		// The window title becomes the workspace name, a dash and the long description of the
		// first exchange in the returned list; the title is left unchanged when that list is
		// empty.
		JInternalFrame internalFrame = (JInternalFrame) this.getParentContainer();
		if (internalFrame instanceof JInternalFrame) {
			ArrayList<String> lst = null;
			lst = ProUser.getSharedInstance().exchangeListForExchange(222);

			if (lst != null && lst.size() > 0) {
				String currentExchange = lst.get(0).toString();
				WorkSpaceComponent ws = WorkspaceContext.getPlugin(this.getPluginId());
				internalFrame
						.setTitle(ws.getName() + "-"
								+ ExchangeStore.getSharedInstance().getExchange(currentExchange)
										.getLongDescription());
				internalFrame.updateUI();
			}
		}
		applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
	}

	@Override
	public void setActiveOnRoot(boolean active) {
		// Subscribes while the window is active on the root and unsubscribes otherwise. Failures
		// are only logged, so a feed error never interrupts the change of focus.
		if (active) {
			try {
				RealTimePriceDataContext.sendInvestorTypesRequest(caseKey);
			} catch (Exception e) {
				DFNLogger.log(InvestorTypeWindow.class, e + "");
			}
		} else {
			try {
				RealTimePriceDataContext.removeInvestorTypesRequest(caseKey);
			} catch (Exception e) {
				DFNLogger.log(InvestorTypeWindow.class, e + "");
			}
		}
	}

	@Override
	public Object[] getStatus(StatusInvokeType invokeType) {
		// Syncs the three saved fields from the live controls before serialising. Element 0 is
		// read back by setStatus and element 1 is the plugin id.
		Gson gson = new Gson();
		savedProperties.setChartVisible(chartVisible);
		savedProperties.setSelectedHistoryMode(periodComboBox.getSelectedIndex());
		savedProperties.setSelectedTab(tabbedPane.getSelectedIndex());

		return new Object[] { gson.toJson(savedProperties), getPluginId() };
	}

	@Override
	public ImageIcon getRightClickMenuImageIcon() {
		return Theme.getImageIcon("rightclick/investor_type.png");
	}

	@Override
	public AbstractPlugin createFreshCopy(String pluginId, String parentUniqueID) {
		// The copy shares this window's beans but gets its own plugin id; its constructor also
		// makes it the shared instance.
		InvestorTypeWindow instance = new InvestorTypeWindow();
		instance.setBeans(getPluginBean(), getConfigBean());
		instance.getPluginBean().setPluginID(pluginId);
		DFNLogger.log(InvestorTypeWindow.class, "Investor Types Loading");
		return instance;
	}

	// builds all panels of the window.
	private final void isSymbolSupported() {
		buildPeriodAndTabs();
		topTablePanel = createTopTablePanel();
		bottomTablePanel = createBottomTablePanel();
		centerPanel = createCenterPanel();
		headerPanel = createHeaderPanel();

		try {
			constructChartArea();
		} catch (Exception ex) {
			DFNLogger.error(InvestorTypeWindow.class, "", ex);
		}
		addUpdatableTable(ThreadTypes.ONE_SECOND, this);
	}

	private final void buildPeriodAndTabs() {
		// main panel for the top area.
		topPanel = new JPanel();
		// Column widths: 140 pixels for the tabs, a 10-pixel gap, and 200 pixels for the period
		// panel.
		topPanel.setLayout(new FlexGridLayout(new String[] { "140", "10", "200" }, new String[] { "100%" }));
		topPanel.setOpaque(true);

		periodPanel = new JPanel();
		// A single 18-pixel row: a 45-pixel label and a 120-pixel combo box, with 5-pixel gaps.
		periodPanel.setLayout(new FlexGridLayout(new String[] { "45", "120" }, new String[] { "18" }, 5, 5));
		periodLabel = new JLabel(Language.getString("PERIOD"));
		periodPanel.setOpaque(true);

		// period labels and menus.
		periodComboBox = new DFNComboBox();
		populatePeriodItems();

		periodPanel.add(periodLabel);
		periodPanel.add(periodComboBox);
		periodComboBox.addActionListener(this);

		// the period panel starts hidden.
		periodPanel.setVisible(false);

		tabbedPane = new DfnTabbedPane();
		// Tab index 0 is Intraday and index 1 is History. These values match the switch in
		// populateData and the saved selectedTab.
		tabbedPane.addChangeListener(new InvestorTypeWindowClosure(this));
		tabbedPane.addTab(Language.getString("INTRADAY"), new JLabel());
		tabbedPane.addTab(Language.getString("HISTORY"), new JLabel());

		JLabel tempLabel = new JLabel();
		tempLabel.setOpaque(false);

		topPanel.add(tabbedPane); // row 0, column 0.
		topPanel.add(tempLabel); // row 0, column 1.
		topPanel.add(periodPanel); // row 0, column 2, location of the 'History'
									// tab menus.

		// if the theme has no tab background colour, fall back to the default
		// background.
		try {
			// The colour is only probed and the return value is ignored. If the lookup throws, the
			// backgrounds are set to null, so both panels take their parent's background.
			Theme.getColor("TAB_DT_BGCOLOR");
		} catch (Exception ex) {
			topPanel.setBackground(null);
			periodPanel.setBackground(null);
		}
	}

	// adds period names to the drop down list for the history tab.
	private final void populatePeriodItems() {
		// The order of these items fixes indexes 0 to 3, which serve as selectedMode, the
		// historyCache keys and the history mode string.
		periodComboBox.addItem(Language.getString("INVESTOR_TYPE_5DAY"));
		periodComboBox.addItem(Language.getString("INVESTOR_TYPE_30DAY"));
		periodComboBox.addItem(Language.getString("INVESTOR_TYPE_90DAY"));
		periodComboBox.addItem(Language.getString("INVESTOR_TYPE_52WEEK"));
	}

	/**
	 * Creates the separators, rows, legend items and labels that the panel builders add later, and
	 * reads the current theme colours.
	 */
	private final void initThemeComponents() {
		// separator components to be added to the top and bottom panels.
		upperSeparator1 = new JSeparator(SwingConstants.HORIZONTAL);
		upperSeparator2 = new JSeparator(SwingConstants.HORIZONTAL);
		unusedSeparator = new JSeparator(SwingConstants.HORIZONTAL);
		lowerSeparator1 = new JSeparator(SwingConstants.HORIZONTAL);
		lowerSeparator2 = new JSeparator(SwingConstants.HORIZONTAL);
		lowerSeparator3 = new JSeparator(SwingConstants.HORIZONTAL);
		upperSeparator3 = new JSeparator(SwingConstants.HORIZONTAL);

		borderColor = Theme.getColor("INV_TABLE_BORDER_COLOR");
		applyBorderColor(borderColor);

		arabicColor = Theme.getColor("INV_ARAB_COLOR");
		domesticColor = Theme.getColor("INV_DOMESTIC_COLOR");
		foreignColor = Theme.getColor("INV_FOREIGN_COLOR");
		individualColor = Theme.getColor("INV_IND_COLOR");
		institutionalColor = Theme.getColor("INV_INS_COLOR");

		topColor = Theme.getColor("INV_TOP_COLOR");
		bottomColor = Theme.getColor("INV_BOTTOM_COLOR");

		// rows.
		domesticRow = new InvestorRow((byte) 0, bottomColor);
		arabicRow = new InvestorRow((byte) 1, bottomColor);
		foreignRow = new InvestorRow((byte) 2, bottomColor);
		individualRow = new InvestorRow((byte) 3, topColor);
		institutionalRow = new InvestorRow((byte) 4, topColor);

		// legend items for the center panel.
		domesticEntry = new LegendItem(Language.getString("INV_DOMESTIC"), notAvailable, domesticColor);
		foreignEntry = new LegendItem(Language.getString("INV_FOREIGN"), notAvailable, foreignColor);
		arabicEntry = new LegendItem(Language.getString("INV_ARAB"), notAvailable, arabicColor);
		individualEntry = new LegendItem(Language.getString("INV_INDIVIDUALS"), notAvailable, individualColor);
		institutionalEntry = new LegendItem(Language.getString("INV_INSTITUTION"), notAvailable, institutionalColor);

		// Legend backgrounds match the center panel, so the entries blend into the legend column.
		domesticEntry.setBackground(Theme.getColor("INV_CENTER_PANEL_BG_COLOR"));
		foreignEntry.setBackground(Theme.getColor("INV_CENTER_PANEL_BG_COLOR"));
		arabicEntry.setBackground(Theme.getColor("INV_CENTER_PANEL_BG_COLOR"));
		individualEntry.setBackground(Theme.getColor("INV_CENTER_PANEL_BG_COLOR"));
		institutionalEntry.setBackground(Theme.getColor("INV_CENTER_PANEL_BG_COLOR"));

		// header items.
		showLabel = new JLabel(showLabelText, Theme.getImageIcon("chart/inv_chart.gif"), SwingConstants.CENTER);

		hideLabel = new JLabel(hideLabelText, Theme.getImageIcon("chart/inv_chart.gif"), SwingConstants.CENTER);
		hideLabel.setOpaque(true);
		hideLabel.setBackground(Theme.getColor("INV_CENTER_PANEL_BG_COLOR"));
	}

	// creates the center panel holding the two charts and the legend area.
	private final JPanel createCenterPanel() {
		// main panel.
		JPanel panel = new JPanel(new FlexGridLayout(new String[] { "46%", "17%", "37%" }, new String[] { "100%" }, 8,
				10));

		panel.setBackground(Theme.getColor("INV_CENTER_PANEL_BG_COLOR"));
		topChart = new InvestorBarChart(new ArrayList<InvestorTypeEntry>());

		panel.add(topChart); // where the top chart will be added.

		// main panel for the middle/empty part of the center panel. we divide
		// all of the cell in rows. we add the legend items and empty parts to
		// these rows.
		JPanel panel1 = new JPanel();
		// The first row is 100% and takes whatever height the fixed rows leave, which pushes the
		// legend entries toward the bottom.
		panel1.setLayout(new FlexGridLayout(new String[] { "100%" }, new String[] { "100%", "25", "25", "25", "25",
				"25", "25", "25", "90", "50", "25" }, 0, 0));
		panel1.setBackground(Theme.getColor("INV_CENTER_PANEL_BG_COLOR"));

		// add the legend items.
		centerSpacer1.setBackground(Theme.getColor("INV_CENTER_PANEL_BG_COLOR"));
		panel1.add(centerSpacer1); // 100%
		panel1.add(domesticEntry); // 25
		panel1.add(foreignEntry); // 25
		panel1.add(arabicEntry); // 25
		centerSpacer2.setBackground(Theme.getColor("INV_CENTER_PANEL_BG_COLOR"));
		panel1.add(centerSpacer2); // 25
		panel1.add(individualEntry); // 25
		panel1.add(institutionalEntry); // 25
		centerSpacer4.setBackground(Theme.getColor("INV_CENTER_PANEL_BG_COLOR"));
		panel1.add(centerSpacer4); // 25

		hideLabel.setFont(new DFNFont(Font.BOLD, 12));
		hideLabel.setForeground(Theme.getColor("INV_HIDE_LABEL_FONT_COLOR"));
		hideLabel.addMouseListener(this);
		hideLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		// add the hide label to the panel and then add the panel as one single
		// row instead of adding label directly.
		hideLabelPanel = new JPanel(new FlexGridLayout(new String[] { "100%" }, new String[] { "50%" }, 10, 10));
		// The 10-pixel gaps around the label keep it from filling the whole 90-pixel row.
		hideLabelPanel.setBackground(Theme.getColor("INV_CENTER_PANEL_BG_COLOR"));
		hideLabelPanel.add(hideLabel);
		panel1.add(hideLabelPanel); // 90
		centerSpacer3.setBackground(Theme.getColor("INV_CENTER_PANEL_BG_COLOR"));
		panel1.add(centerSpacer3); // 50
		panel.add(panel1);

		bottomChart = new InvestorBarChart2(new ArrayList<InvestorTypeEntry>());

		panel.add(bottomChart);

		return panel;
	}

	// creates the table panel for the individual and institutional rows.
	private final JPanel createTopTablePanel() {
		// Rows alternate between 25 pixels of content and a 1-pixel separator: a header, then
		// individual, then institutional, which adds up to 78 pixels inside the 80-pixel row it
		// gets.
		JPanel panel = new JPanel(new FlexGridLayout(new String[] { "100%" }, new String[] { "25", "1", "25", "1", "25",
				"1" }));

		panel.add(topSpacer);
		panel.add(upperSeparator3);
		panel.add(individualRow);
		panel.add(upperSeparator1);
		panel.add(institutionalRow);
		panel.add(upperSeparator2);
		panel.setBorder(BorderFactory.createLineBorder(borderColor));

		return panel;
	}

	// creates the table panel for the domestic, arab and foreign rows.
	private final JPanel createBottomTablePanel() {
		// Four content rows (header, domestic, arab, foreign), each followed by a separator, total
		// 104 pixels, which fits the 106-pixel row of the shown layout.
		JPanel panel = new JPanel(new FlexGridLayout(new String[] { "100%" }, new String[] { "25", "1", "25", "1", "25",
				"1", "25", "1" }));

		panel.add(bottomSpacer);
		panel.add(separator);
		panel.add(domesticRow);
		panel.add(lowerSeparator1);
		panel.add(arabicRow);
		panel.add(lowerSeparator2);
		panel.add(foreignRow);
		panel.add(lowerSeparator3);
		panel.setBorder(BorderFactory.createLineBorder(borderColor));

		return panel;
	}

	/**
	 * Header strip used only while the charts are hidden. The left cell fills the width and the
	 * show label takes a fixed 100 pixels on the right.
	 */
	private final JPanel createHeaderPanel() {
		JPanel panel = new JPanel(new FlexGridLayout(new String[] { "100%", "100" }, new String[] { "100%" }, 0, 0));

		showLabel.setFont(new DFNFont(Font.BOLD, 12));
		showLabel.setOpaque(true);
		showLabel.addMouseListener(this);
		showLabel.setBackground(Theme.getColor("INV_HEADER_COLOR"));
		showLabel.setForeground(Theme.getColor("INV_SHOW_LABEL_FONT_COLOR"));
		showLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		headerLeftPanel.setBackground(Theme.getColor("INV_HEADER_COLOR"));

		panel.add(headerLeftPanel); // column 0.
		panel.add(showLabel); // column 1.

		return panel;
	}

	/**
	 * Requires getParentContainer to return a JInternalFrame. Adding a child the container already
	 * holds moves it to the end, so re-adding the panels in order produces the row order the
	 * layout expects. Hidden: topPanel, topTablePanel, headerPanel, bottomTablePanel in rows of
	 * 25, 80, 25 and 80. Shown: topPanel, topTablePanel, centerPanel, bottomTablePanel in rows of
	 * 25, 80, 250 and 106.
	 */
	public void constructChartArea() {
		// This reads the parent container of this window.
		parentFrame = (JInternalFrame) this.getParentContainer();
		add(topPanel); // lets add the top panel to the main panel. it will
						// always be visible.

		// the panels are removed and re-added on each show/hide.
		if (!chartVisible) {
			// remove the chart area and reset the layout.
			setLayout(chartHiddenLayout);
			add(topTablePanel);
			remove(centerPanel);
			bottomTablePanel.remove(bottomSpacer);
			bottomTablePanel.remove(separator);
			bottomTablePanel.doLayout();
			add(headerPanel);
			add(bottomTablePanel);
			parentFrame.setSize(new Dimension(windowWidth, windowHeight - 255));
		} else {
			setLayout(chartShownLayout);
			if (getComponentCount() > 0) {
				remove(topTablePanel);
				remove(centerPanel);
				remove(bottomTablePanel);
				remove(headerPanel);
			}
			// This check stops the spacer and separator from being inserted twice when the charts
			// are shown again. Indexes 0 and 1 put them back above the domestic row.
			if (bottomTablePanel.getComponent(0) != bottomSpacer){
				bottomTablePanel.add(bottomSpacer, 0);
				bottomTablePanel.add(separator, 1);
				bottomTablePanel.doLayout();
			}
			add(topTablePanel);
			add(centerPanel);
			add(bottomTablePanel);
			parentFrame.setSize(new Dimension(windowWidth, windowHeight));
		}
	}

	// applies the new color to the borders.
	private final void applyBorderColor(Color color) {
		// Separators draw their line in the foreground colour, so setting the foreground recolours
		// the table grid lines.
		upperSeparator1.setForeground(color);
		upperSeparator2.setForeground(color);
		unusedSeparator.setForeground(color);
		lowerSeparator1.setForeground(color);
		lowerSeparator2.setForeground(color);
		lowerSeparator3.setForeground(color);
		upperSeparator3.setForeground(color);
	}

	/**
	 * These colours are replaced in initThemeComponents and in every applyTheme call, so they
	 * change when the theme does.
	 */
	public Color getDomesticColor() {
		return domesticColor;
	}

	public Color getArabicColor() {
		return arabicColor;
	}

	public Color getForeignColor() {
		return foreignColor;
	}

	public Color getIndividualColor() {
		return individualColor;
	}

	public Color getInstitutionalColor() {
		return institutionalColor;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// when the selected period changes.
		if (e.getSource().equals(periodComboBox)) {
			// selectedMode is set before the request so that the next populateData reads the map
			// for the newly chosen period.
			selectedMode = periodComboBox.getSelectedIndex();
			requestInvestorTypes(caseKey, "" + periodComboBox.getSelectedIndex());
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Clicking either label only flips chartVisible and rebuilds the layout; the data
		// subscription is not affected.
		if (e.getSource().equals(hideLabel)) {
			chartVisible = false;
			constructChartArea();
		} else if (e.getSource().equals(showLabel)) {
			chartVisible = true;
			constructChartArea();
		}
	}

	/**
	 * Only clicks matter here; the other MouseListener callbacks do nothing.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void applyTheme() {
		try {
			// Refreshes the look and feel first and then sets the theme colours explicitly. Rows
			// and legend items are recoloured in place, so the values they show are kept.
			SwingUtilities.updateComponentTreeUI(this);

			borderColor = Theme.getColor("INV_TABLE_BORDER_COLOR");
			applyBorderColor(borderColor);
			tableHeaderFontColor = Theme.getColor("INV_TABLE_HEADER_FONT_COLOR");

			arabicColor = Theme.getColor("INV_ARAB_COLOR");
			domesticColor = Theme.getColor("INV_DOMESTIC_COLOR");
			foreignColor = Theme.getColor("INV_FOREIGN_COLOR");
			individualColor = Theme.getColor("INV_IND_COLOR");
			institutionalColor = Theme.getColor("INV_INS_COLOR");

			topColor = Theme.getColor("INV_TOP_COLOR");
			bottomColor = Theme.getColor("INV_BOTTOM_COLOR");

			// rows.
			domesticRow.setBackground(bottomColor);
			arabicRow.setBackground(bottomColor);
			foreignRow.setBackground(bottomColor);
			individualRow.setBackground(topColor);
			institutionalRow.setBackground(topColor);

			// legend items for the center panel.
			domesticEntry.setColor(domesticColor);
			foreignEntry.setColor(foreignColor);
			arabicEntry.setColor(arabicColor);
			individualEntry.setColor(individualColor);
			institutionalEntry.setColor(institutionalColor);

			headerLeftPanel.setBackground(Theme.getColor("INV_HEADER_COLOR"));
			showLabel.setBackground(Theme.getColor("INV_HEADER_COLOR"));
			showLabel.setForeground(Theme.getColor("INV_SHOW_LABEL_FONT_COLOR"));
			hideLabel.setBackground(Theme.getColor("INV_CENTER_PANEL_BG_COLOR"));
			hideLabel.setForeground(Theme.getColor("INV_HIDE_LABEL_FONT_COLOR"));
			centerSpacer1.setBackground(Theme.getColor("INV_CENTER_PANEL_BG_COLOR"));
			centerSpacer2.setBackground(Theme.getColor("INV_CENTER_PANEL_BG_COLOR"));
			centerSpacer3.setBackground(Theme.getColor("INV_CENTER_PANEL_BG_COLOR"));
			centerSpacer4.setBackground(Theme.getColor("INV_CENTER_PANEL_BG_COLOR"));

			hideLabelPanel.setBackground(Theme.getColor("INV_CENTER_PANEL_BG_COLOR"));
			centerPanel.setBackground(Theme.getColor("INV_CENTER_PANEL_BG_COLOR"));
			domesticEntry.setBackground(Theme.getColor("INV_CENTER_PANEL_BG_COLOR"));
			foreignEntry.setBackground(Theme.getColor("INV_CENTER_PANEL_BG_COLOR"));
			arabicEntry.setBackground(Theme.getColor("INV_CENTER_PANEL_BG_COLOR"));
			individualEntry.setBackground(Theme.getColor("INV_CENTER_PANEL_BG_COLOR"));
			institutionalEntry.setBackground(Theme.getColor("INV_CENTER_PANEL_BG_COLOR"));
			showLabel.setIcon(Theme.getImageIcon("chart/inv_chart.gif"));
			hideLabel.setIcon(Theme.getImageIcon("chart/inv_chart.gif"));
			// A line border keeps the colour it was created with, so new borders are built for the
			// new border colour.
			topTablePanel.setBorder(BorderFactory.createLineBorder(borderColor));
			bottomTablePanel.setBorder(BorderFactory.createLineBorder(borderColor));
			topSpacer.setBackground(Theme.getColor("INV_HEADER_COLOR"));
			bottomSpacer.setBackground(Theme.getColor("INV_HEADER_COLOR"));

			super.applyTheme();
		} catch (Exception e) {
			// An exception is logged, and any colours set before it keep their new values.
			DFNLogger.error(InvestorTypeWindow.class, "[applyTheme()]", e);
		}

	}

	public static InvestorTypeWindow getSharedInstance() {
		return sharedInstance;
	}

	@Override
	public int getComponentWidth() {
		return windowWidth;
	}

	@Override
	public int getComponentHeight() {
		return windowHeight;
	}

	@Override
	public boolean isInvokable() {
		// Returns false for every call.
		return false;
	}

	@Override
	public void eventOccurred(DfnEvent e, Object parameter) {

	}

	// type codes: 110 domestic, 111 foreign, 112 arab, 113 institutions, 114 individuals.
	public void populateData() {
		// Runs on every one-second updateTable call. Tab 0 reads the live store and tab 1 reads
		// historyCache for selectedMode; both paths fill the five rows, the legend percentages and
		// the two charts.
		switch (tabbedPane.getSelectedIndex()) {
		case 0:
			ArrayList<InvestorTypeSummary> investorTypeList = null;

			// lets populate the new investor type list with the currently
			// available values in the InvestorTypeDataStore.
			investorTypeList = new ArrayList<InvestorTypeSummary>();
			InvestorType investorType = null;

			// If any of the five types is missing from the store, the method returns before
			// touching the display, so the previous values stay on screen.
			for (byte type : investorTypeCodes) {
				investorType = InvestorTypeDataStore.getSharedInstance().get((new Byte(type)).toString());

				if (investorType == null) {
					return;
				}

				investorTypeList.add(new InvestorTypeSummary(investorType));
			}

			for (InvestorTypeSummary summary : investorTypeList) {
				// A summary of type 0 makes clearValues zero the cache for selectedMode and the
				// display. The loop carries on, so later summaries can fill rows again.
				if (summary.getType() == 0) {
					clearValues();
				} else {
					if (summary.getType() == Settings.INVESTER_TYPE_DOMESTIC) {
						domesticRow.setValues(summary.getBuyTurnOver(), summary.getBuyPercentage(),
								summary.getSellTurnOver(), summary.getSellPercentage(), summary.getNetValue());
						String value = percentFormat.format(summary.getTotalPercentage());
						domesticEntry.setValue(value);
					} else if (summary.getType() == Settings.INVESTER_TYPE_ARAB) {
						arabicRow.setValues(summary.getBuyTurnOver(), summary.getBuyPercentage(),
								summary.getSellTurnOver(), summary.getSellPercentage(), summary.getNetValue());
						String value = percentFormat.format(summary.getTotalPercentage());
						arabicEntry.setValue(value);
					} else if (summary.getType() == Settings.INVESTER_TYPE_FOREIGN) {
						foreignRow.setValues(summary.getBuyTurnOver(), summary.getBuyPercentage(),
								summary.getSellTurnOver(), summary.getSellPercentage(), summary.getNetValue());
						String value = percentFormat.format(summary.getTotalPercentage());
						foreignEntry.setValue(value);
					} else if (summary.getType() == Settings.INVESTER_TYPE_INDIVIDUAL) {
						individualRow.setValues(summary.getBuyTurnOver(), summary.getBuyPercentage(),
								summary.getSellTurnOver(), summary.getSellPercentage(), summary.getNetValue());
						String value = percentFormat.format(summary.getTotalPercentage());
						individualEntry.setValue(value);
					} else if (summary.getType() == Settings.INVESTER_TYPE_INSTITUTIONAL) {
						institutionalRow.setValues(summary.getBuyTurnOver(), summary.getBuyPercentage(),
								summary.getSellTurnOver(), summary.getSellPercentage(), summary.getNetValue());

						String value = percentFormat.format(summary.getTotalPercentage());
						institutionalEntry.setValue(value);
					}
				}
			}

			// create the buy list. individuals and institutions go to the
			// second list.
			ArrayList<InvestorTypeEntry> entries = new ArrayList<InvestorTypeEntry>();
			ArrayList<InvestorTypeEntry> entries2 = new ArrayList<InvestorTypeEntry>(); // individuals and institutions
			// The buy entries carry byte 0 and the sell entries byte 1. Because investorTypeCodes
			// is walked backwards, entries2 ends up as individual buy, institutional buy, then
			// individual sell, institutional sell.
			for (int i = investorTypeList.size() - 1; i >= 0; i--) {
				InvestorTypeSummary its = investorTypeList.get(i);
				if ((its.getType() != Settings.INVESTER_TYPE_INDIVIDUAL)
						&& (its.getType() != Settings.INVESTER_TYPE_INSTITUTIONAL)) {
					entries.add(new InvestorTypeEntry(its.getType(), (byte) 0, its.getBuyPercentage()));
				} else {
					entries2.add(new InvestorTypeEntry(its.getType(), (byte) 0, its.getBuyPercentage()));
				}

			}

			// The top chart receives domestic, arab and foreign buy entries followed by the same
			// three sell entries, in that fixed order.
			ArrayList<InvestorTypeEntry> sortedEntries = sortArrayList(entries);

			// lets create the sell list.
			entries = new ArrayList<InvestorTypeEntry>();
			for (int i = (investorTypeList.size() - 1); i >= 0; i--) {
				InvestorTypeSummary its = investorTypeList.get(i);
				if ((its.getType() != Settings.INVESTER_TYPE_INDIVIDUAL)
						&& (its.getType() != Settings.INVESTER_TYPE_INSTITUTIONAL)) {
					entries.add(new InvestorTypeEntry(its.getType(), (byte) 1, its.getSellPercentage()));
				} else {
					entries2.add(new InvestorTypeEntry(its.getType(), (byte) 1, its.getSellPercentage()));
				}
			}
			// add sell items to the array.
			sortedEntries.addAll(sortArrayList(entries));

			// Each chart is given its entries, then calculatePixelValues runs, then it is
			// repainted, in that order, on every tick.
			topChart.setInfo(sortedEntries);
			topChart.calculatePixelValues();
			topChart.repaint();

			bottomChart.setInfo(entries2);
			bottomChart.calculatePixelValues();
			bottomChart.repaint();
			this.repaint();
			break;

		// Assumes initHistoryCache has filled the map for selectedMode. HashMap iteration gives no
		// set order, so the order of the bottom chart follows the map, while sortArrayList fixes
		// the order of the top chart.
		case 1:
			ArrayList<InvestorTypeSummary> tmpList = null;
			tmpList = new ArrayList<InvestorTypeSummary>();
			for (Byte code : historyCache.get(selectedMode).keySet()) {
				tmpList.add(historyCache.get(selectedMode).get(code));
			}

			for (InvestorTypeSummary summary : tmpList) {

				if (summary.getType() == Settings.INVESTER_TYPE_DOMESTIC) {
					// The history path reads the as-percentage getters, while the intraday path
					// reads getBuyPercentage and getSellPercentage.
					domesticRow.setValues(summary.getBuyTurnOver(), summary.getBuyAsPercentage(),
							summary.getSellTurnOver(), summary.getSellAsPercentage(), summary.getNetValue());
					String value = percentFormat.format(summary.getTotalPercentage());
					domesticEntry.setValue(value);
				} else if (summary.getType() == Settings.INVESTER_TYPE_ARAB) {
					arabicRow.setValues(summary.getBuyTurnOver(), summary.getBuyAsPercentage(),
							summary.getSellTurnOver(), summary.getSellAsPercentage(), summary.getNetValue());
					String value = percentFormat.format(summary.getTotalPercentage());
					arabicEntry.setValue(value);
				} else if (summary.getType() == Settings.INVESTER_TYPE_FOREIGN) {
					foreignRow.setValues(summary.getBuyTurnOver(), summary.getBuyAsPercentage(),
							summary.getSellTurnOver(), summary.getSellAsPercentage(), summary.getNetValue());
					String value = percentFormat.format(summary.getTotalPercentage());
					foreignEntry.setValue(value);
				} else if (summary.getType() == Settings.INVESTER_TYPE_INDIVIDUAL) {
					individualRow.setValues(summary.getBuyTurnOver(), summary.getBuyAsPercentage(),
							summary.getSellTurnOver(), summary.getSellAsPercentage(), summary.getNetValue());
					String value = percentFormat.format(summary.getTotalPercentage());
					individualEntry.setValue(value);
				} else if (summary.getType() == Settings.INVESTER_TYPE_INSTITUTIONAL) {
					institutionalRow.setValues(summary.getBuyTurnOver(), summary.getBuyAsPercentage(),
							summary.getSellTurnOver(), summary.getSellAsPercentage(), summary.getNetValue());
					String value = percentFormat.format(summary.getTotalPercentage());
					institutionalEntry.setValue(value);
				}
			}

			// create the buy list. individuals and institutions go to the
			// second list.
			ArrayList<InvestorTypeEntry> entriesHistory = new ArrayList<InvestorTypeEntry>();
			ArrayList<InvestorTypeEntry> entries2History = new ArrayList<InvestorTypeEntry>();
			// Buy and sell entries are split in the same way as on the Intraday tab, so both
			// charts keep the same layout on either tab.
			for (int i = tmpList.size() - 1; i >= 0; i--) {
				InvestorTypeSummary its = tmpList.get(i);
				if ((its.getType() != Settings.INVESTER_TYPE_INDIVIDUAL)
						&& (its.getType() != Settings.INVESTER_TYPE_INSTITUTIONAL)) {
					entriesHistory.add(new InvestorTypeEntry(its.getType(), (byte) 0, its.getBuyAsPercentage()));
				} else {
					entries2History.add(new InvestorTypeEntry(its.getType(), (byte) 0, its.getBuyAsPercentage()));
				}
			}
			ArrayList<InvestorTypeEntry> sortedEntriesHistory = sortArrayList(entriesHistory);

			// lets create the sell list.
			entriesHistory = new ArrayList<InvestorTypeEntry>();

			for (int i = (tmpList.size() - 1); i >= 0; i--) {
				InvestorTypeSummary its = tmpList.get(i);
				if ((its.getType() != Settings.INVESTER_TYPE_INDIVIDUAL)
						&& (its.getType() != Settings.INVESTER_TYPE_INSTITUTIONAL)) {
					entriesHistory.add(new InvestorTypeEntry(its.getType(), (byte) 1, its.getSellAsPercentage()));
				} else {
					entries2History.add(new InvestorTypeEntry(its.getType(), (byte) 1, its.getSellAsPercentage()));
				}
			}
			// add sell items to the array.
			sortedEntriesHistory.addAll(sortArrayList(entriesHistory));

			this.topChart.setInfo(sortedEntriesHistory);
			this.topChart.calculatePixelValues();
			this.topChart.repaint();

			this.bottomChart.setInfo(entries2History);
			this.bottomChart.calculatePixelValues();
			this.bottomChart.repaint();
			this.repaint();
			break;

		// Only two tabs exist, so any other index leaves the display unchanged.
		default:
			break;
		}
	}

	// orders the entries as domestic, arab, foreign.
	public ArrayList<InvestorTypeEntry> sortArrayList(ArrayList<InvestorTypeEntry> listEntry) {
		// Makes three passes, one per type, each scanning from the end of the list, so the output
		// is domestic, arab, foreign, and repeated types come out in reverse of their input order.
		// Other types are dropped. For example, [foreign, arab, domestic] becomes [domestic, arab,
		// foreign], and an empty list gives an empty list.
		ArrayList<InvestorTypeEntry> returnList = new ArrayList<InvestorTypeEntry>();

		for (int i = listEntry.size() - 1; i >= 0; i--) {
			InvestorTypeEntry ite = listEntry.get((i));
			if (ite.getType() == Settings.INVESTER_TYPE_DOMESTIC) {
				returnList.add(ite);
			}
		}

		for (int i = listEntry.size() - 1; i >= 0; i--) {
			InvestorTypeEntry ite = listEntry.get((i));
			if (ite.getType() == Settings.INVESTER_TYPE_ARAB) {
				returnList.add(ite);
			}
		}

		for (int i = listEntry.size() - 1; i >= 0; i--) {
			InvestorTypeEntry ite = listEntry.get((i));
			if (ite.getType() == Settings.INVESTER_TYPE_FOREIGN) {
				returnList.add(ite);
			}
		}

		return returnList;
	}

	@Override
	public boolean closePlugin() {
		RealTimePriceDataContext.removeInvestorTypesRequest(caseKey);
		return super.closePlugin();
	}

	@Override
	public void updateTable() {
		populateData();
	}

	/**
	 * Hands the client key and the period string to InvestorTypeWindowClosure2 and starts it. The
	 * method is synchronized on the window, so concurrent callers create and start these objects
	 * one at a time.
	 */
	private final synchronized void requestInvestorTypes(final String clientIdentifier, final String historyMode) {
		new InvestorTypeWindowClosure2(this, clientIdentifier, historyMode).start();
	}

	/**
	 * Zeroes the cached summaries for selectedMode, then the five rows, then the legend values,
	 * which show "0" rather than the "0.00" format. Any exception, such as a missing map for the
	 * mode, is swallowed, which can leave the clear partly done.
	 */
	final void clearValues() {
		try {
			for (Byte key : investorTypeCodes) {
				historyCache.get(selectedMode).get(key).setBuyTurnOver(0);
				historyCache.get(selectedMode).get(key).setSellTurnOver(0);
				historyCache.get(selectedMode).get(key).setBuyPercentage(0);
				historyCache.get(selectedMode).get(key).setSellPercentage(0);
				historyCache.get(selectedMode).get(key).setNetValue(0);
				historyCache.get(selectedMode).get(key).setTotalPercentage(0);
			}
			domesticRow.setValues(0, 0, 0, 0, 0);
			arabicRow.setValues(0, 0, 0, 0, 0);
			foreignRow.setValues(0, 0, 0, 0, 0);
			individualRow.setValues(0, 0, 0, 0, 0);
			institutionalRow.setValues(0, 0, 0, 0, 0);

			domesticEntry.setValue("0");
			arabicEntry.setValue("0");
			foreignEntry.setValue("0");
			individualEntry.setValue("0");
			institutionalEntry.setValue("0");
		} catch (Exception e) {
		}
	}

	/**
	 * Fills modes 0 to 3 to match the four period items. Only missing modes are created, so a
	 * repeated call keeps the data already cached. Each summary starts from the store's current
	 * entry and has its type forced to the code it is keyed under.
	 */
	private final void initHistoryCache() {
		try {
			for (int i = 0; i < 4; i++) {
				if (historyCache.get(i) == null) {
					HashMap<Byte, InvestorTypeSummary> temp = new HashMap<Byte, InvestorTypeSummary>();
					for (Byte code : investorTypeCodes) {
						InvestorTypeSummary its = new InvestorTypeSummary(
								InvestorTypeDataStore.getSharedInstance().get("" + code));
						its.setType(code);
						temp.put(code, its);
					}
					historyCache.put(i, temp);
				}
			}
		} catch (Exception e) {
			DFNLogger.error(InvestorTypeWindow.class, e.getMessage(), e);
		}
	}

	@Override
	public void exitThread() {
	}

	@Override
	public void cleanUpData() {

	}

	/**
	 * Returns true only when every type's buy percentage in the given mode is below 1. On the
	 * first type at 1 or above, for example 2.5, it calls clearValues and returns false. A
	 * non-numeric mode makes parseInt throw.
	 */
	private final boolean isBelowThreshold(String historyMode) {
		int mode = Integer.parseInt(historyMode);
		for (Byte type : investorTypeCodes) {
			if (historyCache.get(mode).get(type).getBuyAsPercentage() < 1) {
				continue;
			} else {
				clearValues();
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isDefaultConfigSettingEnabled() {
		return false;
	}

	/**
	 * Static entry point that lets other code in the package start a request for a given window.
	 */
	static void loadInvestorTypes(InvestorTypeWindow window, String clientIdentifier, String historyMode) {
		window.requestInvestorTypes(clientIdentifier, historyMode);
	}

	/**
	 * Serialised with Gson by field name, so renaming a field stops earlier saved JSON from
	 * restoring it; a missing key keeps the default shown here.
	 */
	static class SavedInvestorTypeProperties
	{
	  private int selectedTab = 0;
	  private int selectedHistoryMode = 0;
	  private boolean isChartVisible = true;

	  public boolean isChartVisible() {
	    return this.isChartVisible;
	  }

	  public void setChartVisible(boolean isChartVisible) {
	    this.isChartVisible = isChartVisible;
	  }

	  public int getSelectedHistoryMode() {
	    return this.selectedHistoryMode;
	  }

	  public void setSelectedHistoryMode(int selectedHistoryMode) {
	    this.selectedHistoryMode = selectedHistoryMode;
	  }

	  public int getSelectedTab() {
	    return this.selectedTab;
	  }

	  public void setSelectedTab(int selectedTab) {
	    this.selectedTab = selectedTab;
	  }
	}
}
