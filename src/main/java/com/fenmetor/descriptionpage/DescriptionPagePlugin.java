/*
 * Shows a description page for one symbol in a plugin window. The page has a quote strip at the
 * top (trade price, change, percentage change, currency and a strip of fields chosen by asset
 * class) and a set of tabs that also depends on the asset class. setStatus builds the UI, restores
 * the saved JSON status and then hands the symbol to fireSymbolChanged. fireSymbolChanged cancels
 * the old market-data requests, rebuilds the strip and tabs through changeUI, and sends new
 * requests. Tab, overview and deviating panels are created lazily and cached in maps and fields,
 * so panels are reused when the symbol changes. getStatus writes the state back as JSON through
 * DescriptionPageStatusObject.
 */
package com.fenmetor.descriptionpage;

import com.fenmetor.descriptionpage.DPUtilities.AssetMapping;
import com.fenmetor.descriptionpage.DPUtilities.DPTab;
import com.fenmetor.descriptionpage.DPUtilities.DeviatingPanel;
import com.fenmetor.descriptionpage.DPUtilities.DeviatingPanelField;
import com.fenmetor.descriptionpage.overviews.BondOverviewPanel;
import com.fenmetor.descriptionpage.overviews.CompactOverviewPanel;
import com.fenmetor.descriptionpage.overviews.OverviewPanel;
import com.fenmetor.descriptionpage.overviews.StandardOverviewPanel;
import com.fenmetor.descriptionpage.tabpanels.AnnouncementsTabPanel;
import com.fenmetor.descriptionpage.tabpanels.ChartTabPanel;
import com.fenmetor.descriptionpage.tabpanels.CompanyProfileTabPanel;
import com.fenmetor.descriptionpage.tabpanels.DividendsTabPanel;
import com.fenmetor.descriptionpage.tabpanels.FairValueTabPanel;
import com.fenmetor.descriptionpage.tabpanels.FinancialsTabPanel;
import com.fenmetor.descriptionpage.tabpanels.HistoryDataPanel;
import com.fenmetor.descriptionpage.tabpanels.MonitorsPanel;
import com.fenmetor.descriptionpage.tabpanels.NewsAndAnnouncementsPanel;
import com.fenmetor.descriptionpage.tabpanels.NewsPanel;
import com.fenmetor.descriptionpage.tabpanels.OptionChainPanel;
import com.fenmetor.descriptionpage.tabpanels.IndexSectorPanel;
import com.fenmetor.descriptionpage.tabpanels.RatiosAnalysisPanel;
import com.fenmetor.descriptionpage.tabpanels.TechnicalScorePanel;
import com.fenmetor.descriptionpage.tabpanels.TimeNSalesPanel;
import com.fenmetor.pro.chart.ChartConstants.PriceAdjustmentMethod;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.core.FeatureRegistry;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.Chart.OHLCStore;
import com.fenmetor.pro.datastore.DataConstants;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Index;
import com.fenmetor.pro.datastore.Sector;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.beans.ConfigBean;
import com.fenmetor.pro.plugins.beans.PluginBean;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.LinkStore;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.GradientPanel;
import com.fenmetor.pro.ui.shared.PanelScrollPane;
import com.fenmetor.pro.ui.shared.PreviewButton;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.swixml.SwingEngine;

/**
 * A symbol can arrive from symbol search, the link group, drag-and-drop, a symbol-key change or
 * the restored status. Each of these paths ends in fireSymbolChanged, so checks and rebuilding are
 * done in one place.
 */
@SuppressWarnings("serial")
public class DescriptionPagePlugin extends AbstractPlugin implements
		SymbolSearchEventListener, Linkable, Themeable, DfnEventListener {
	/** Width of the component/plugin */
	private static final int WIDTH = 1326;
	/** Height of the widget/plugin */
	private static final int HEIGHT = 558;
	/** Index type for main index */
	private static String MAIN_INDEX_TYPE = "IM";
	/** Asset class of the main index */
	private static String INDEX_CHART_TYPE = "INDEX";
	/** Asset class of the SECTOR chart */
	private static String SECTOR_CHART_TYPE = "SECTOR";
	/** The main panel of the description page */
	private static String MAIN_PANEL = "xml/descriptionpageXML/DPMain.xml";

	/**
	 * Swing engine used to render the components
	 */
	private SwingEngine swingEngine;
	/** Small bold font */
	private Font small;
	/** Large bold font */
	private Font large;
	/** Parent frame of the plugin/component */
	private JInternalFrame parentFrame;
	/** Active on root flag */
	boolean isActiveOnRoot = true;
	/** Stock in context */
	Stock stock;
	/** Link group name assigned to the plugin/component */
	private String linkGroup = "unlink";
	/** Extra deviating part displayed in the upper section of the description page */
	private DeviatingPanel existingDeviatingPanel;
	/** Title of the tab to be opened when the page opens (Default is Overview tab) */
	String selectedTabTitle;
	/** Map containing master list of possible extra deviating panels */
	private Hashtable<DeviatingPanel, JPanel> deviatingPanelMap;
	/** Map containing master list of possible tabs */
	private Hashtable<DPTab, JPanel> tabPanelMap;
	/** Mapping, of which the key is the asset class and the value is the overview panel specific for it */
	Hashtable<AssetMapping, DPAbstractPanel> overviewPanelMap;
	/** Mapping of tab against the content */
	Hashtable<DPTab, DPAbstractPanel> innerTabPanelMap;
	/** List of panels which have init plugins */
	List<DPAbstractPanel> initTabPanels;

	/** Default status object */
	private DescriptionPageStatusObject defaultState;

	/** Description Page supports only a single SymbolSerchObject. Initial set symbol search object
	 * cannot be set directly once the description page was rendered. This object is to carry the initial value. */
	SymbolSearchObject initialSymbolSearchObject;

	/** Default overview panel */
	DPAbstractPanel defaultOverview;
	/** News panel */
	DPAbstractPanel news;
	/** Announcements panel */
	DPAbstractPanel announcements;
	/** News and announcements panel */
	DPAbstractPanel newsNAnnouncements;
	/** Chart Panel */
	DPAbstractPanel chart;
	/** Time n sales panel */
	DPAbstractPanel timeNSales;
	/** Ratios panel */
	DPAbstractPanel ratios;
	/** Symbol quote panel */
	DPAbstractPanel symbolQuote;
	/** Performance panel */
	DPAbstractPanel performance;
	/** History data panel */
	DPAbstractPanel historyData;
	/** Trading monitor panel */
	DPAbstractPanel intradayMonitor;
	/** Financials panel */
	DPAbstractPanel financials;
	/** Company profile panel */
	DPAbstractPanel companyProfile;
	/** Option chain panel */
	DPAbstractPanel optionChain;
	/** Fair value widget panel */
	DPAbstractPanel fairValueWidget;
	/** Dividends and action widget panel */
	DPAbstractPanel dividendsActionWidget;
	/** Technical score panel */
	DPAbstractPanel technicalScorePanel;
	/** Main panel */
	private JPanel mainPanel;
	/** Header panel */
	private JPanel headerPanel;
	/** Horizontal seperator between deviating panel and main page content */
	private JPanel horizontalSeparator;
	/** Upper section of the page */
	private JPanel middlePanel;
	/** Tabs of the page */
	JTabbedPane tabbedPane;
	/** Tool Bar */
	private JPanel iconPanel;
	/** Scroll pane */
	private JScrollPane scrollPane;
	/** Currency label in the upper section */
	private DPStockDataLabel lblCurrency;
	/** Container holding the deviating panel of the current asset */
	private JPanel deviatingPanel;
	/** Symbol quote asset label */
	private JLabel lblAssetType;
	/**
	 * Holds the news and announcement strings taken from the saved status or from the workspace
	 * default state, along with annSavedString below. Inner panels read them through
	 * getNewsSavedString and getAnnSavedString.
	 */
	private String newsSavedString;
	private String annSavedString;
	/**
	 * While this is false, setStatus keeps a restored symbol in initialSymbolSearchObject and does
	 * not fire it straight away.
	 */
	boolean isActiveOnRootCalled = false;
	/**
	 * Holds the asset class id last passed to setUpperQuotePanelFor. createPanelFor reads this
	 * field to choose between the grid layout and the flow layout.
	 */
	int assetId;
	/**
	 * Static, so the value is shared by every instance. The only assignment in this class sets it
	 * to false, in createFreshCopy.
	 */
	public static boolean byCompanyProfile = true;

	/**
	 * Unlike the other quote labels, this label is given the symbol key directly in
	 * fireSymbolChanged and changeSymbolKey.
	 */
	private DPStockDataLabel lblTradePrice;

	private boolean statusSet = false;

	private Object[] reloadingParams;

	private DPStockDataLabel lblChangeDirection;

	private DPStockDataLabel lblChange;

	DPStockDataLabel lblPercentageChange;

	/**
	 * Set by sendIndexAndSectorChartRequests, along with sectorKey, and read by removeRequests to
	 * cancel the matching history chart requests. An empty or null key skips the cancel.
	 */
	private String mainIndexKey;

	private String sectorKey;

	/**
	 * Initialize components
	 */
	private final void initialize() {
		// The caches are created here, and setStatus calls initialize, so each status load starts
		// from empty maps and an empty list.
		deviatingPanelMap = new Hashtable<DeviatingPanel, JPanel>();
		tabPanelMap = new Hashtable<DPTab, JPanel>();
		overviewPanelMap = new Hashtable<DPUtilities.AssetMapping, DPAbstractPanel>();
		innerTabPanelMap = new Hashtable<DPTab, DPAbstractPanel>();
		initTabPanels = new ArrayList<DPAbstractPanel>();
		small = new DFNFont(Font.BOLD, 12);
		large = new DFNFont(Font.BOLD, 30);
		// The fonts must exist first, because createMiddlePanel uses small and large when it
		// builds the quote labels.
		initComponents();
		// Registers in the link store under the link group current at this point, which starts as
		// "unlink". setStatus may later switch the group through the link combo.
		LinkStore.getSharedInstance().add(linkGroup, this);
		// Joins the 300 ms update cycle. setUpperQuotePanelFor removes and re-adds this
		// registration when the kind of deviating panel changes.
		ComponentUpdateContext.getInstance().put(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
	}

	/**
	 * Initialize comonents
	 */
	private final void initComponents() {
		// Passing this as the SwingEngine client lets SwiXML bind components in the XML to fields
		// of this object by id. mainPanel, middlePanel, tabbedPane and lblAssetType are not
		// assigned anywhere else in this class.
		swingEngine = new SwingEngine(this);
		// Custom tags must be registered before rendering so the XML can use them.
		swingEngine.getTaglib().registerTag("DfnTabbedPane",
				DfnTabbedPane.class);
		swingEngine.getTaglib().registerTag("GradientPanel",
				GradientPanel.class);

		// Must run before the calls below, because they use middlePanel, tabbedPane and mainPanel,
		// which the XML provides.
		renderXML(MAIN_PANEL);
		createMiddlePanel();
		initTabbedPane();
		createToolBar();
		// A single growing cell, so the scroll pane fills the whole plugin area.
		this.setLayout(new FormLayout("fill:pref:grow", "fill:pref:grow"));
		// The page content sits inside a scroll pane with bars as needed, so a frame smaller than
		// the page can still reach all of it.
		scrollPane = new PanelScrollPane(mainPanel);
		scrollPane
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setPreferredSize(new Dimension(middlePanel.getWidth(),
				mainPanel.getHeight()));
		this.add(scrollPane, CC.xy(1, 1));
		// The quote strip stays hidden until fireSymbolChanged accepts the first symbol and makes
		// it visible.
		middlePanel.setVisible(false);
	}

	/**
	 * Creates Quote panel
	 */
	private final void createMiddlePanel() {
		// Non-opaque so the background painted behind the strip shows through.
		middlePanel.setOpaque(false);
		// A minimum height of 40 keeps the strip from collapsing when the labels are empty.
		middlePanel.setMinimumSize(new Dimension(middlePanel.getWidth(), 40));

		// setUpperQuotePanelFor shows or hides the currency label according to whether the asset
		// mapping has a currency.
		this.lblCurrency = createStockDataLabel(
				3, "CURRENCY", 5, small,
				-1, null, null);
		lblCurrency.setListeningField(3,
				"CHANGE", 4, this);
		middlePanel.add(lblCurrency, CC.xy(4, 3));

		// Uses the DPLastTradePriceLabel subclass and the large font, and spans rows 1 to 3 in
		// column 2 of the strip's layout.
		this.lblTradePrice = createTradePriceDataLabel(
				3, "TRADE_PRICE", 4, large,
				-1, null, null);
		lblTradePrice.setListeningField(3,
				"CHANGE", 4, this);
		middlePanel.add(lblTradePrice, CC.xywh(2, 1, 1, 3));

		this.lblChangeDirection = createStockDataLabel(
				3, "CHANGE", 4, large,
				-1, null, null);
		// The up and down images come from the theme, so applyTheme sets them again when the theme
		// changes.
		lblChangeDirection.setUpImage(Theme
				.getImageIcon("common/green_up.png"));
		lblChangeDirection.setDownImage(Theme
				.getImageIcon("common/red_down.png"));
		middlePanel.add(lblChangeDirection, CC.xywh(6, 1, 1, 3));

		this.lblChange = createStockDataLabel(
				3, "CHANGE", 4, small,
				-1, null, null);
		// The plus and minus colours are not recorded under fgColorTag, so applyTheme sets them
		// again explicitly.
		lblChange.setFgPlusColor(Theme.getColor("COMMON_GREEN_COLOR"));
		lblChange.setFgMinusColor(Theme.getColor("COMMON_RED_COLOR"));
		middlePanel.add(lblChange, CC.xy(8, 1));

		this.lblPercentageChange = createStockDataLabel(
				3, "PCT_CHANGE", 4, small,
				-1, null, null);
		lblPercentageChange.setFgPlusColor(Theme
				.getColor("COMMON_GREEN_COLOR"));
		lblPercentageChange.setFgMinusColor(Theme
				.getColor("COMMON_RED_COLOR"));
		// The value is formatted with two decimals and followed by "%", for example 1.234 is shown
		// as 1.23%.
		lblPercentageChange.setAppend("%");
		lblPercentageChange
				.setDecimalFormat(DfnRenderingManger.getDecimalFormat(2));
		middlePanel.add(lblPercentageChange, CC.xy(8, 3));

		// A holder that carries one deviating panel at a time. setUpperQuotePanelFor empties it
		// and puts in the panel for the current asset.
		deviatingPanel = new JPanel(new FormLayout("fill:pref:grow", "fill:pref"));
		deviatingPanel.setOpaque(false);
		middlePanel.add(deviatingPanel, CC.xywh(16, 1, 1, 3));
	}

	/**
	 * Initializes the Tabbed Pane
	 */
	private final void initTabbedPane() {
		// The tabbed pane is non-opaque and cannot take focus, so it blends into the page and does
		// not take keyboard focus.
		tabbedPane.setOpaque(false);
		tabbedPane.setFocusable(false);
	}

	/**
	 * Creates tool bar
	 */
	public void createToolBar() {
		// Three cells of size 20 at columns 2, 4 and 6 of a single row 2, separated and framed by
		// gaps of size 2. Each button goes into one of these cells.
		iconPanel = new JPanel(new FormLayout("2,20,2,20,2,20,2", "2,20,2"));
		CellConstraints cc = new CellConstraints();

		// Save button
		JButton btnSave = new JButton(Theme.getImageIcon("common/save.png"));
		btnSave.setPreferredSize(new Dimension(20, 20));
		btnSave.setContentAreaFilled(false);
		btnSave.setBorderPainted(false);
		btnSave.setToolTipText(Language.getString("FIELDLIST_SAVE"));
		// The save actions are closures that hold this plugin. The finished panel is handed out
		// through getToolBar.
		btnSave.addActionListener(new DescriptionPagePluginClosure(this));
		iconPanel.add(btnSave, cc.xy(2, 2));

		// Save as button
		JButton btnSaveAs = new JButton(Theme.getImageIcon("common/save_as.png"));
		btnSaveAs.setPreferredSize(new Dimension(20, 20));
		btnSaveAs.setContentAreaFilled(false);
		btnSaveAs.setBorderPainted(false);
		btnSaveAs.setToolTipText(Language.getString("FIELDLIST_SAVE_AS"));
		btnSaveAs.addActionListener(new DescriptionPagePluginClosure2(this));
		iconPanel.add(btnSaveAs, cc.xy(4, 2));

		// Preview button
		PreviewButton btnMax = new PreviewButton();
		// The preview button is linked to this plugin. getPreviewComponent returns mainPanel, the
		// page content.
		btnMax.setIcon(Theme.getImageIcon("common/preview.png"));
		btnMax.setPlugin(this);
		btnMax.setExitPreviewModeText(Language.getString("EXIT_PREVIEW_MODE"));
		btnMax.setShowInPreviewModeText(Language
				.getString("SHOW_IN_PREVIEW_MODE"));
		btnMax.setBorderPainted(false);
		btnMax.setContentAreaFilled(false);
		iconPanel.add(btnMax, cc.xy(6, 2));
	}

	/**
	 * Sets up upper quote panel (The deviating panel) panel
	 */
	final void setUpperQuotePanelFor(int assetId) {
		// Stored before createPanelFor runs, because that method reads the assetId field rather
		// than a parameter.
		this.assetId = assetId;
		// Emptied before the lookup. An asset id with no mapping therefore leaves the strip empty,
		// and the currency label keeps its previous visibility.
		deviatingPanel.removeAll();
		AssetMapping mapping = DPUtilityProvider.getAssetMappingFor(assetId);
		if (mapping == null) {
			return;
		}
		if (mapping.isCurrencyAvailable()) {
			lblCurrency.setVisible(true);
		} else {
			lblCurrency.setVisible(false);
		}
		// The cache is keyed by panel kind, so asset ids that share a DeviatingPanel share one
		// built panel. The layout branch is fixed by whichever asset id built it first.
		if (deviatingPanelMap.containsKey(mapping.getPanel())) {
			deviatingPanel.add(deviatingPanelMap.get(mapping.getPanel()), CC
					.xy(1, 1));
		} else {
			deviatingPanel.add(createPanelFor(mapping), CC.xy(1, 1));
		}
		// The same kind as last time needs nothing more. A new kind removes and re-adds this
		// plugin in the 300 ms updater, then records the kind.
		if (existingDeviatingPanel == mapping.getPanel()) {
			return;
		} else {
			ComponentUpdateContext.getInstance().unregisterFromDataUpdater(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
			ComponentUpdateContext.getInstance().put(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
			this.existingDeviatingPanel = mapping.getPanel();
		}
	}

	/**
	 * Creates the specified deviating panel
	 */
	private final JPanel createPanelFor(AssetMapping mapping) {
		// A null mapping gives an empty panel that is not cached.
		if (mapping == null) {
			return new JPanel();
		}
		DeviatingPanel deviatingPanel = mapping.getPanel();
		// The NONE kind gets one blank panel, which is cached under NONE.
		if (deviatingPanel == DeviatingPanel.NONE) {
			JPanel blankPanel = new JPanel();
			deviatingPanelMap.put(deviatingPanel, blankPanel);
			return blankPanel;
		} else {
			JPanel panel = new JPanel();
			panel.setOpaque(false);

			// The grid layout comes from DPUtilityProvider and is sized by the panel kind's field
			// count.
			panel.setLayout(DPUtilityProvider.getDeviatingPanelLayoutFor(deviatingPanel.getFieldCount()));
			List fieldList = deviatingPanel.getFieldList();
			int counter = 1;
			int rowNo = 1;
			// Each separator / label / value group spans this many layout columns
			int colOffset = 6;

			// Each group of two fields is six columns wide: separator at 1+6(g-1), label 2 columns
			// later and value 4 columns later. For group 2 that gives separator 7, label 9 and
			// value 11.
			int defaultColumn = 1;
			int defaultField1Column = defaultColumn + 2;
			int defaultField2Column = defaultField1Column + 2;

			if (fieldList != null) {
				Iterator i = fieldList.iterator();
				while (i.hasNext()) {

					DeviatingPanelField field = (DeviatingPanelField) i.next();

					// NONE entries are skipped without moving rowNo or counter, so they leave no
					// gap in the grid.
					if (field == DeviatingPanelField.NONE) {
						continue;
					}

					// Every asset id except 7 uses the grid. Asset id 7 switches to a flow layout
					// in the else branch below.
					if (assetId != 7) {
						// separator
						if (rowNo == 1) {
							// The separator is added only on row 1 and spans rows 1 to 3, so each
							// two-field group gets exactly one separator.
							panel.add(createSeparator(), CC.xywh(defaultColumn + (colOffset * ((counter - 1))), rowNo, 1, 3));
						}

						// Label
						panel.add(createLabel(
								Language.getString(field.getLanguageTag()),
								this.small, SwingConstants.LEADING, field
										.getColorTagName()), CC.xy(
								defaultField1Column + (colOffset * ((counter - 1))), rowNo));
						// Field

						if (field == DeviatingPanelField.BID_PRICE || field == DeviatingPanelField.ASK_PRICE) {
							// The bid price or ask price shares one value cell with the field that
							// follows it in the list. The price sits in cell column 1 and the
							// following field in cell column 2.
							DPStockDataLabel priceLabel = createStockDataLabel(field.getFieldSource(),
									field.getFieldID(), field.getFieldType(),
									small, SwingConstants.TRAILING, field
											.getColorTagValue(), field.getPreferredSize());
							if (Language.isLTR()) {
								priceLabel.setHorizontalAlignment(SwingConstants.TRAILING);
							}
							else {
								priceLabel.setHorizontalAlignment(SwingConstants.LEADING);
							}
							JPanel p = DPUtilityProvider.getValueCell();
							p.add(priceLabel, CC.xy(1,1));
							
							// The paired field is taken from the iterator here, so it gets no
							// label or cell of its own and uses no row.
							field = (DeviatingPanelField) i.next();
							DPStockDataLabel pairedLabel = createStockDataLabel(field.getFieldSource(),
									field.getFieldID(), field.getFieldType(),
									small, SwingConstants.TRAILING, field
											.getColorTagValue(), field.getPreferredSize());
							if (Language.isLTR()) {
								pairedLabel.setHorizontalAlignment(SwingConstants.LEADING);
							}
							else {
								pairedLabel.setHorizontalAlignment(SwingConstants.TRAILING);
							}
							// The paired value is wrapped as " (" + value + ")", so it reads after
							// the price, for example 10.5 (200).
							pairedLabel.setAppend(")");
							pairedLabel.setPrepend(" (");
							
							p.add(pairedLabel, CC.xy(2,1));
							
							panel.add(p, CC.xy(defaultField2Column + (colOffset * ((counter - 1))), rowNo));
							
						} else {
							DPStockDataLabel s = createStockDataLabel(field.getFieldSource(),
									field.getFieldID(), field.getFieldType(),
									small, SwingConstants.TRAILING, field
											.getColorTagValue(), field.getPreferredSize());
							panel.add(s, CC.xy(defaultField2Column + (colOffset * ((counter - 1))), rowNo));
						} 
						
						// Rows alternate 1, 3, 1, 3, and counter moves on after row 3. Fields A,
						// B, C land in group 1 row 1, group 1 row 3, then group 2 row 1.
						if (rowNo == 3) {
							rowNo = 1;
							counter++;
						} else if (rowNo == 1) {
							rowNo = 3;
						}
						
						if (assetId == 1 || assetId != 8) {
						}
						
					} else {
						if (rowNo == 1) {
							// Switches the panel to FlowLayout, so components from here on are
							// laid out in the order they are added, without grid constraints.
							panel.setLayout(new FlowLayout());
						}
						panel.setOpaque(false);
						// Label
						if (field.getLanguageTag() != null && !"DP_BID".equals(field.getLanguageTag()) && !"DP_ASK".equals(field.getLanguageTag())) {
							panel.add(createLabel(
									Language.getString(field.getLanguageTag()),
									this.small, SwingConstants.TRAILING, field
											.getColorTagName()));
						}
						// Field
						if (field.getFieldID() != DeviatingPanelField.BID_PRICE.getFieldID() && field.getFieldID() != DeviatingPanelField.ASK_PRICE.getFieldID()) {
							if (!(field == DeviatingPanelField.BID_PRICE || field == DeviatingPanelField.ASK_PRICE)) {
								if (!field.getFieldID().equals(DeviatingPanelField.BID_PRICE.getFieldID()) && !field.getFieldID().equals(DeviatingPanelField.ASK_PRICE.getFieldID())) {
									if (!field.getFieldID().equals(DeviatingPanelField.ASK_VOLUME.getFieldID()) && !field.getFieldID().equals(DeviatingPanelField.BID_VOLUME.getFieldID())
											&& !field.getFieldID().equals(DeviatingPanelField.BID_VOLUME.getFieldID())) {
										DPStockDataLabel s = createStockDataLabel(field.getFieldSource(),
												field.getFieldID(), field.getFieldType(),
												small, SwingConstants.TRAILING, field
														.getColorTagValue(), field.getPreferredSize());
										// Each value in the flow layout gets a fixed preferred
										// size of 100 by 30.
										s.setPreferredSize(new Dimension(100, 30));
										panel.add(s);
									}
								}
							}
							if (rowNo == 3) {
								rowNo = 1;
								counter++;
							} else if (rowNo == 1) {
								rowNo = 3;
							}
						}
					}
				}
			}
			// The finished panel is made opaque and cached by kind. applyTheme later sets every
			// cached deviating panel back to non-opaque.
			panel.setOpaque(true);
			deviatingPanelMap.put(deviatingPanel, panel);
			return panel;
		}
	}

	/**
	 * Sets asset type label
	 */
	private final void setAssetType(int assetId) {
		// lblAssetType is filled only through the XML binding, so this call depends on renderXML
		// having bound it.
		lblAssetType.setText(DPUtilityProvider.getAssetType(assetId));
	}

	/**
	 * Loads the contents of the tabs in the background
	 * 
	 * @param assetId asset class id of the symbol in context
	 */
	private final void loadTabContents(int assetId) {
		// changeUI calls this after setTabsFor, so the tab panels this closure works on are
		// already in place.
		new DescriptionPagePluginClosure3(this, assetId).execute();
	}
	
	/**
	 * Load plugins in a panel.
	 * @param panel panel whose plugins are loaded
	 */
	final void loadPanelFor(DPAbstractPanel panel) {
		// A panel loads its plugins only once. The current symbol is then pushed on every call, so
		// a reused panel follows the symbol now shown.
		if (!panel.isPluginLoaded()) {
			panel.loadPlugins();
		}
		if (getSymbolSearchedObject() != null) {
			panel.changeSymbolSearchObject(getSymbolSearchedObject());
		}
	}

	/**
	 * Set tabs
	 */
	private final void setTabsFor(int assetId) {
		// With no mapping the method returns before removeAll, so the existing tabs stay as they
		// were.
		AssetMapping assetMapping = DPUtilityProvider
				.getAssetMappingFor(assetId);
		if (assetMapping == null) {
			return;
		}
		// All tabs are removed and then added again in the order of the mapping's tab list.
		tabbedPane.removeAll();
		for (DPTab dpTab : assetMapping.getTabList()) {
			// Tab containers are cached per DPTab, so the same JPanel hosts that tab's content
			// across symbol changes.
			JPanel panelContainer = getTabPanelFor(dpTab);
			DPAbstractPanel tabPanel = null;

			switch (dpTab) {
			case OVERVIEW:
				tabPanel = getOverviewPanelFor(assetMapping);
				break;
			case OPTIONS_CHAIN:
				tabPanel = getOptionChainPanel();
				break;
			case FUTURES_CHAIN:
				// FUTURES_CHAIN, CALENDAR and unmatched tabs get a new TempPanel on each rebuild.
				// These are neither cached nor added to initTabPanels.
				tabPanel = new TempPanel(this);
				break;
			case TIMENSALES:
				tabPanel = getTimeNSalesPanel();
				break;
			case NEWS:
				tabPanel = getNewsPanel();
				break;
			case ANNOUNCEMENTS:
				tabPanel = getAnnouncementsPanel();
				break;
			case NEWSNANN:
				tabPanel = getNewsNAnnouncementPanel();
				break;
			case CHART:
				tabPanel = getChartPanel();
				break;
			case HISTORY_DATA:
				tabPanel = getHistoryDataPanel();
				break;
			case RATIOS:
				tabPanel = getRatiosPanel();
				break;
			case FINANCIALS:
				tabPanel = getFinancialsPanel();
				break;
			case COMPANY_PROFILE:
				tabPanel = getCompanyProfilePanel();
				break;
			case CALENDAR:
				tabPanel = new TempPanel(this);
				break;

			case PERFORMANCE:
				tabPanel = getPerformancePanel();
				break;
			case TRADING_MONITOR:
				tabPanel = getIntradayMonitorPanel();
				break;
			case FAIR_VALUE_WIDGET:
				tabPanel = getFairValueWidgetPanel();
				break;
			case DIVIDENDS_ACTIONS_WIDGET:
				tabPanel = getDividendsActionWidgetPanel();
				break;
			case TECHNICAL_SCORE:
				tabPanel = getTechnicalScorePanel();
				break;
			default:
				tabPanel = new TempPanel(this);
			}
			
			// Records which content each tab holds for the current asset. changeUI clears this map
			// before each rebuild.
			innerTabPanelMap.put(dpTab, tabPanel);
			// The container is emptied first, so it only ever holds the content for the current
			// asset.
			panelContainer.removeAll();
			panelContainer.add(tabPanel);
			
			GUISettings.applyOrientation(panelContainer);
			// The tab title is the localized language string. setSelectedTab and fireSymbolChanged
			// keep selectedTabTitle in the same form.
			tabbedPane.addTab(Language.getString(dpTab.getLanguageTag()),
					panelContainer);
		}
	}

	private final JPanel getTabPanelFor(DPTab dpTab) {
		// A new container uses a one-cell FlexGridLayout at 100% by 100%, so the content fills the
		// tab.
		if (tabPanelMap.containsKey(dpTab)) {
			return tabPanelMap.get(dpTab);
		} else {
			JPanel panel = new JPanel();
			panel.setLayout(new FlexGridLayout(new String[] { "100%" },
					new String[] { "100%" }));
			tabPanelMap.put(dpTab, panel);
			return panel;
		}
	}

	/**
	 * Returns the overview panel for the asset mapping
	 * @param assetMapping asset mapping of the symbol in context
	 */
	private final DPAbstractPanel getOverviewPanelFor(AssetMapping assetMapping) {
		// Overview panels are cached per asset mapping. FUTURES, FOREX, INDEX, COMMODITY,
		// MONEY_MARKET and any other mapping all receive the single shared StandardOverviewPanel.
		if (overviewPanelMap.containsKey(assetMapping)) {
			return overviewPanelMap.get(assetMapping);
		} else {
			switch (assetMapping) {
			case EQUITY:
				overviewPanelMap.put(assetMapping, getOverviewPanelForEquity());
				break;
			case OPTIONS:
				overviewPanelMap.put(assetMapping, getOverviewPanelForOptions());
				break;
			case FUTURES:
				overviewPanelMap.put(assetMapping, getDefaultOverview());
				break;
			case FOREX:
				overviewPanelMap.put(assetMapping, getDefaultOverview());
				break;
			case INDEX:
				overviewPanelMap.put(assetMapping, getDefaultOverview());
				break;
			case COMMODITY:
				overviewPanelMap.put(assetMapping, getDefaultOverview());
				break;
			case FIXED_INCOME:
				overviewPanelMap.put(assetMapping, getOverviewPanelForBonds());
				break;
			case MONEY_MARKET:
				overviewPanelMap.put(assetMapping, getDefaultOverview());
				break;
			default:
				overviewPanelMap.put(assetMapping, getDefaultOverview());
			}
		}
		return overviewPanelMap.get(assetMapping);
	}

	/**
	 * Returns overview panel for equity
	 */
	private final DPAbstractPanel getOverviewPanelForEquity() {
		// The equity overview is themed when created. Later theme changes reach it through
		// applyTheme.
		DPAbstractPanel panel = new CompactOverviewPanel(this);
		panel.applyTheam();
		return panel;
	}

	/**
	 * Returns overview panel for options
	 */
	private final DPAbstractPanel getOverviewPanelForOptions() {
		return new OverviewPanel(this);
	}

	/**
	 * Returns overview panel for Bonds
	 */
	private final DPAbstractPanel getOverviewPanelForBonds() {
		return new BondOverviewPanel(this);
	}

	/**
	 * Returns default overview panel
	 */
	private final DPAbstractPanel getDefaultOverview() {
		// Created once and shared by every mapping that falls back to the standard overview.
		if (defaultOverview == null) {
			defaultOverview = new StandardOverviewPanel(this);
		}
		return defaultOverview;
	}

	/**
	 * Returns new panel
	 */
	private final DPAbstractPanel getNewsPanel() {
		// Like the other lazy getters below, it creates the panel on first use and adds it to
		// initTabPanels only then, so that list holds each panel once. Overview panels and
		// TempPanels are never added.
		if (news == null) {
			news = new NewsPanel(this);
			initTabPanels.add(news);
		}
		return news;
	}

	/**
	 * Returns Announcements panel
	 */
	private final DPAbstractPanel getAnnouncementsPanel() {
		if (announcements == null) {
			announcements = new AnnouncementsTabPanel(this);
			initTabPanels.add(announcements);
		}
		return announcements;
	}

	/**
	 * Returns News & Announcement panel
	 */
	private final DPAbstractPanel getNewsNAnnouncementPanel() {
		if (newsNAnnouncements == null) {
			newsNAnnouncements = new NewsAndAnnouncementsPanel(this);
			initTabPanels.add(newsNAnnouncements);
		}
		return newsNAnnouncements;
	}

	/**
	 * Returns chart panel
	 */
	private final DPAbstractPanel getChartPanel() {
		if (chart == null) {
			chart = new ChartTabPanel(this);
			initTabPanels.add(chart);
		}
		return chart;
	}

	/**
	 * Returns time n sales panel
	 */
	private final DPAbstractPanel getTimeNSalesPanel() {
		if (timeNSales == null) {
			timeNSales = new TimeNSalesPanel(this);
			initTabPanels.add(timeNSales);
		}
		return timeNSales;
	}

	/**
	 * Returns performance panel
	 */
	private final DPAbstractPanel getPerformancePanel() {
		if (performance == null) {
			// The PERFORMANCE tab is served by IndexSectorPanel.
			performance = new IndexSectorPanel(this);
			initTabPanels.add(performance);
		}
		return performance;
	}

	/**
	 * Returns ratios panel
	 */
	private final DPAbstractPanel getRatiosPanel() {
		if (ratios == null) {
			ratios = new RatiosAnalysisPanel(this);
			initTabPanels.add(ratios);
		}
		return ratios;
	}

	/**
	 * Returns history data panel
	 */
	private final DPAbstractPanel getHistoryDataPanel() {
		if (historyData == null) {
			historyData = new HistoryDataPanel(this);
			initTabPanels.add(historyData);
		}
		return historyData;
	}

	/**
	 * Returns financials panel
	 */
	private final DPAbstractPanel getFinancialsPanel() {
		if (financials == null) {
			financials = new FinancialsTabPanel(this);
			initTabPanels.add(financials);
		}
		return financials;
	}

	/**
	 * Returns company profile panel
	 */
	private final DPAbstractPanel getCompanyProfilePanel() {
		if (companyProfile == null) {
			companyProfile = new CompanyProfileTabPanel(this);
			initTabPanels.add(companyProfile);
		}
		return companyProfile;
	}

	/**
	 * Returns option chain panel
	 */
	private final DPAbstractPanel getOptionChainPanel() {
		if (optionChain == null) {
			optionChain = new OptionChainPanel(this);
			initTabPanels.add(optionChain);
		}
		return optionChain;
	}

	/**
	 * Returns Fair value Widget Panel
	 */
	private final DPAbstractPanel getFairValueWidgetPanel() {
		if (fairValueWidget == null) {
			fairValueWidget = new FairValueTabPanel(this);
			initTabPanels.add(fairValueWidget);
		}
		return fairValueWidget;
	}

	/**
	 * Returns Dividends actions widget panel
	 */
	private final DPAbstractPanel getDividendsActionWidgetPanel() {
		if (dividendsActionWidget == null) {
			// The DIVIDENDS_ACTIONS_WIDGET tab is served by DividendsTabPanel.
			dividendsActionWidget = new DividendsTabPanel(this);
			initTabPanels.add(dividendsActionWidget);
		}
		return dividendsActionWidget;
	}

	/**
	 * Returns intra day monitor panel
	 */
	private final DPAbstractPanel getIntradayMonitorPanel() {
		if (intradayMonitor == null) {
			// The TRADING_MONITOR tab is served by MonitorsPanel.
			intradayMonitor = new MonitorsPanel(this);
			initTabPanels.add(intradayMonitor);
		}
		return intradayMonitor;
	}
	
	/**
	 * Returns Technical score panel
	 */
	private final DPAbstractPanel getTechnicalScorePanel() {
		if (technicalScorePanel == null) {
			technicalScorePanel = new TechnicalScorePanel(this);
			initTabPanels.add(technicalScorePanel);
		}
		return technicalScorePanel;
	}

	/**
	 * Set UI to the plugin
	 * @param assetId asset class id of the symbol in context
	 */
	private final void changeUI(int assetId) {
		// Cleared first, so the map lists only the tabs of the new asset class.
		innerTabPanelMap.clear();
		// Starts a separate thread named "DescriptionPage setUpperQuotePanelFor". It runs
		// alongside the tab rebuild below on the calling thread.
		new Thread(new DescriptionPagePluginClosure4(this, assetId), "DescriptionPage setUpperQuotePanelFor").start();
		// The tabs are rebuilt before loadTabContents, which works on the panels placed here.
		setTabsFor(assetId);
		loadTabContents(assetId);
	}

	/**
	 * Renders the XMl file specified
	 * @param path resource path of the XML file
	 */
	private final void renderXML(String path) {
		// The XML is found through the class loader. Any failure is only logged, and the fields
		// the XML would bind are then left unassigned.
		try {
			swingEngine
					.render(getClass().getClassLoader().getResource(path));
		} catch (Exception e) {
			DFNLogger.error(DescriptionPagePlugin.class, "[renderXML()]", e);
		}
	}

	/**
	 * Creates a JLabel
	 */
	private static JLabel createLabel(String title, Font font, int alignment,
			String colorTagName) {
		JLabel label = new JLabel();
		// A null title or font and a negative alignment each leave the JLabel default unchanged.
		if (title != null) {
			label.setText(title);
		}
		if (font != null) {
			label.setFont(font);
		}
		if (alignment >= 0) {
			label.setHorizontalAlignment(alignment);
		}
		if (colorTagName != null) {
			label.setForeground(Theme.getColor(colorTagName));
			// The colour tag is stored as the client property fgColorTag, so applyTheme can find
			// the label and recolour it. Labels with no tag get TABLE_FONT_COLOR.
			label.putClientProperty("fgColorTag", colorTagName);
		} else {
			label.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
			label.putClientProperty("fgColorTag", "TABLE_FONT_COLOR");
		}
		return label;
	}

	/**
	 * The label for value
	 */
	private static DPStockDataLabel createStockDataLabel(
			int source,
			String fieldName, int fieldType, Font font, int alignment,
			String colorTagName, Dimension preferredSize) {
		// Source, field name and type select the market-data value shown. Font, alignment and size
		// follow the same null or negative rules as createLabel.
		DPStockDataLabel dpLabel = new DPStockDataLabel();
		dpLabel.setFieldSource(source);
		dpLabel.setFieldName(fieldName);
		dpLabel.setFieldType(fieldType);
		if (font != null) {
			dpLabel.setFont(font);
		}
		if (alignment >= 0) {
			dpLabel.setHorizontalAlignment(alignment);
		}
		if (colorTagName != null) {
			dpLabel.setForeground(Theme.getColor(colorTagName));
			dpLabel.putClientProperty("fgColorTag", colorTagName);
		} else {
			dpLabel.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
			dpLabel.putClientProperty("fgColorTag", "TABLE_FONT_COLOR");
		}
		if (preferredSize != null) {
			dpLabel.setPreferredSize(preferredSize);
		}
		return dpLabel;
	}

	/**
	 * The last trade price
	 */
	private static DPStockDataLabel createTradePriceDataLabel(
			int source,
			String fieldName, int fieldType, Font font, int alignment,
			String colorTagName, Dimension preferredSize) {
		// This matches createStockDataLabel except that it builds a DPLastTradePriceLabel.
		DPStockDataLabel dpLabel = new DPLastTradePriceLabel();
		dpLabel.setFieldSource(source);
		dpLabel.setFieldName(fieldName);
		dpLabel.setFieldType(fieldType);
		if (font != null) {
			dpLabel.setFont(font);
		}
		if (alignment >= 0) {
			dpLabel.setHorizontalAlignment(alignment);
		}
		if (colorTagName != null) {
			dpLabel.setForeground(Theme.getColor(colorTagName));
			dpLabel.putClientProperty("fgColorTag", colorTagName);
		} else {
			dpLabel.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
			dpLabel.putClientProperty("fgColorTag", "TABLE_FONT_COLOR");
		}
		if (preferredSize != null) {
			dpLabel.setPreferredSize(preferredSize);
		}
		return dpLabel;
	}
	
	/**
	 * Separator
	 */
	private static JLabel createSeparator() {
		// A separator is an image label. createPanelFor places one at the start of each two-field
		// group.
		JLabel l = new JLabel();
		l.setIcon(Theme
				.getImageIcon("descriptionpages/seperator.png"));
		return l;
	}

	/**
	 * Returns Horizontal separator
	 */
	private static JPanel createHorizontalSeparator() {
		return new DescriptionPagePluginClosure5();
	}

	/**
	 * Returns the stock title
	 */
	private static String getStockTitle(SymbolSearchObject obj) {
		// A null description becomes empty, so the title then ends in " - " after the display key.
		String description = "";
		if (obj.getDescription() != null) {
			description = obj.getDescription();
		}
		return SharedMethods.getSymbolKeyForDisplay(obj.getSymbol(), obj
				.getExchange(), obj.getContributorCode())
				+ " - " + description;
	}

	/**
	 * Removes requests from the market data layer
	 */
	final void removeRequests() {
		// Reads the current stock, so it has to run before stock is replaced. fireSymbolChanged
		// calls it before reassigning stock. Both the HISTORY and INTRADAY chart requests are
		// removed.
		if (stock != null) {
			// remove quote requests
			RealTimePriceDataContext.removeQuoteRequest(stock.getSymbol(),
					stock.getExchange(), stock.getContributor(), stock
							.getInstrumentType());

			// remove chart requests

			OHLCStore.getInstance().removeDataRequest(stock.getSymbolKey(),
					GraphMode.HISTORY.getValue(),
					PriceAdjustmentMethod.ADJUST_WITHOUT_CD,
					DataConstants.RequestMode.CHART);

			OHLCStore.getInstance().removeDataRequest(stock.getSymbolKey(),
					GraphMode.INTRADAY.getValue(),
					PriceAdjustmentMethod.ADJUST_WITHOUT_CD,
					DataConstants.RequestMode.CHART);
		}

		// The index and sector history requests are removed only when
		// sendIndexAndSectorChartRequests has set the matching keys.
		if (!SharedMethods.isNullOrEmptyString(mainIndexKey)) {
			OHLCStore.getInstance().removeDataRequest(mainIndexKey,
					GraphMode.HISTORY.getValue(),
					PriceAdjustmentMethod.ADJUST_WITHOUT_CD,
					DataConstants.RequestMode.CHART);

		}

		if (!SharedMethods.isNullOrEmptyString(sectorKey)) {
			OHLCStore.getInstance().removeDataRequest(sectorKey,
					GraphMode.HISTORY.getValue(),
					PriceAdjustmentMethod.ADJUST_WITHOUT_CD,
					DataConstants.RequestMode.CHART);

		}
	}

	/**
	 * Sends requests to the market data layer
	 */
	final void sendRequests() {
		// Runs on a thread named "send DescriptionPage-sendRequests" through
		// DescriptionPagePluginClosure6.
		new DescriptionPagePluginClosure6(this, "send DescriptionPage-sendRequests").start();
	}

	public int getTabContentHeight() {
		return this.getHeight() - -middlePanel.getHeight();
	}

	public int getTabContentWidth() {
		// The tab content is as wide as the quote strip above it.
		return middlePanel.getWidth();
	}

	public void setParentContainerHeight(int newH) {
		// Only acts when setParentContainer received a JInternalFrame. The frame keeps its width
		// and takes the new height.
		if (this.parentFrame == null) {
			return;
		} else {
			this.parentFrame.setSize(new Dimension(this.parentFrame.getWidth(),
					newH));
		}
	}
	
	/**
	 * Returns a list with all the labels in the components passed
	 * @param labels list the found labels are added to
	 * @param components components searched recursively
	 * @return the given list
	 */
	private final ArrayList<JLabel> checkForLabels(ArrayList<JLabel> labels, Component[] components) {
		// Walks the tree depth first. A JLabel is also a Container, so its children are collected
		// before the label itself is added.
		for (Component component : components) {
			if (component instanceof Container) {
				checkForLabels(labels, ((Container) component).getComponents());
			}
			if (component instanceof JLabel) {
				labels.add((JLabel) component);
			}
		}
		return labels;
	}
	
	private final void setSelectedTab() {
		// The plugin bean's args carry a DPTab id, which is turned into the localized title that
		// setTabsFor uses for tabs.
		String tabID = getPluginBean().getArgs();
		if (tabID != null) {
			this.selectedTabTitle = Language.getString(DPTab.getDPTabForId(tabID).getLanguageTag());
		}
	}
	
	@Override
	public void init() {
		DFNLogger.log(DescriptionPagePlugin.class, "Description Page is Called");
		// Besides logging, init adds the plugin's entry to the right-click menu.
		addToRightClickMenu();
	}

	@Override
	public void setBeans(PluginBean pluginBean, ConfigBean configBean) {
		super.setBeans(pluginBean, configBean);
	}

	@Override
	public int getComponentWidth() {
		// Fixed sizes. getDefaultComponentWidth and getDefaultComponentHeight fall back to these.
		return WIDTH;
	}

	@Override
	public int getComponentHeight() {
		return HEIGHT;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setStatus(Object[] fpsParam) {
		// The order matters: theme registration, building the UI, orientation and the requested
		// tab all come before any symbol is fired, because fireSymbolChanged needs the panels.
		Theme.getSharedInstance().registerComponent(this);
		initialize();
		GUISettings.applyOrientation(this);
		setSelectedTab();
		try {
			// fpsParam layout: [0] is the JSON status, [1] is the plugin id and [5] is an optional
			// SymbolSearchObject to show.
			if (fpsParam != null && fpsParam.length > 0) {
				if (fpsParam[1] != null) {
					this.setPluginId(Integer.parseInt(fpsParam[1]
							.toString()));
				}
				DescriptionPageStatusObject statusObject = null;
				// A null or empty status string skips parsing and leaves statusObject null.
				if (fpsParam[0] != null && !"".equals(fpsParam[0])) {
					try {
						Gson gson = new Gson();
						statusObject = gson.fromJson((String) fpsParam[0],
								DescriptionPageStatusObject.class);
						// Restoring needs both a symbol and an exchange. A status holding only a
						// link group is parsed, but the symbol, link and news strings are not
						// restored.
						if (statusObject.isStatusSaved()) {
							SymbolSearchObject obj = SharedMethods
									.getSymbolSearchObject(
											statusObject.getSymbol(), statusObject
													.getExchange(), statusObject
													.getContributor(), true);
							// If the symbol cannot be resolved, one is built from the saved
							// fields, including the decimal count, so the saved symbol can still
							// be shown.
							if (obj == null) {
								obj = new SymbolSearchObject(
										statusObject.getContributor(),
										statusObject.getExchange(),
										statusObject.getSymbol(),
										statusObject.getInstrumentType(), null,
										null, null);
								obj.setDecimalCount(statusObject.getDecimalCount());
							}
							// Applies the saved link group through the link combo, in the same way
							// as choosing it in the UI.
							linkGroup = statusObject.getLinkGroup();
							getFeatureComponent().getLinkSelectionCombo()
									.linkSelectionActionPerformed(
											this.linkGroup);
							
							this.newsSavedString = statusObject.getNewsString();
							this.annSavedString = statusObject.getAnnString();
							// Until isActiveOnRootCalled is set, the symbol is held in
							// initialSymbolSearchObject. After that it is fired at once.
							if (!isActiveOnRootCalled) {
								this.initialSymbolSearchObject = obj;
							}
							else {
								fireSymbolChanged(obj);
							}
						}
					} catch (JsonSyntaxException e) {
						DFNLogger.error(DescriptionPagePlugin.class, "[setStatus()]", e);
					}
				}
				// Reached when there is no status string, or the JSON failed to parse. A parsed
				// status without a symbol still counts as non-null and skips these defaults.
				if (statusObject == null) {
					if (defaultState != null) {
						newsSavedString = defaultState.getNewsString();
						annSavedString = defaultState.getAnnString();
					}
					else if (!SharedMethods
							.isNullOrEmptyString(getDefaultComponentName())) {
						// Reads the workspace custom settings for the default component name and
						// caches them in defaultState. getDefaultComponentWidth and
						// getDefaultComponentHeight reuse that cache.
						String status = WorkspaceContext
								.getCustomSettingsComponent(getDefaultComponentName())
								.getContent();
						if (!SharedMethods.isNullOrEmptyString(status)) {
							Gson gson = new Gson();
							defaultState = gson
									.fromJson(status, DescriptionPageStatusObject.class);
							newsSavedString = defaultState.getNewsString();
							annSavedString = defaultState.getAnnString();
						}
					}
				}
				// Fired after the restored symbol, so a symbol passed in fpsParam[5] replaces it.
				if (fpsParam[5] != null) {
					fireSymbolChanged((SymbolSearchObject) fpsParam[5]);
				}
			}

		} catch (Exception e) {
			DFNLogger.error(DescriptionPagePlugin.class, "[setStatus()]", e);
		}
		// Runs after the try block, so drop support and EXCHANGE_ADDED registration happen even
		// when restoring the status throws.
		this.setDropTarget();
		DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
	}

	@Override
	public Object[] getStatus(StatusInvokeType statusInvokeType) {
		try {
			DescriptionPageStatusObject dpso = null;
			// With no symbol, the status carries only the link group, with nulls and zeros for the
			// rest.
			if (getSymbolSearchedObject() == null) {
				dpso = new DescriptionPageStatusObject(this, null, null,
						null, 0, 0, this.linkGroup);
			}
			else {
				SymbolSearchObject obj = getSymbolSearchedObject();
				dpso = new DescriptionPageStatusObject(this,
						obj.getSymbol(), obj.getExchange(), obj
								.getContributorCode(), obj.getInsType(), obj.getDecimalCount(), linkGroup);
			}
			// The width and height are saved only when the parent is a DesktopFrame. Otherwise
			// they stay 0, and getDefaultComponentWidth treats 0 as unset.
			if (parentComponentObject instanceof DesktopFrame) {
				dpso.setWidth(((DesktopFrame) parentComponentObject)
						.getWidth());
				dpso.setHeight((((DesktopFrame) parentComponentObject)
						.getHeight()));
			}
			// newsNAnnouncements is created only when its tab was built; if it is null the
			// news and announcement strings are left unset.
			if (newsNAnnouncements != null) {
				Object[] newsAnnStatus = newsNAnnouncements.getInnerPluginStatus();
				dpso.setNewsString((String) newsAnnStatus[0]);
				dpso.setAnnString((String) newsAnnStatus[1]);
			}
			Gson gson = new Gson();
			// The status is a one-element array holding the JSON, which setStatus later reads from
			// fpsParam[0].
			return new Object[] { gson.toJson(dpso) };
		} catch (Exception e) {
		}
		// Any exception while building the status gives null.
		return null;
	}

	@Override
	public com.fenmetor.pro.plugins.AbstractPlugin createFreshCopy(String plugin_Id, String name) {
		// Creating a copy for ID_DP_COMPANY_PROFILE_VIEW sets the static flag to false for every
		// instance.
		if (plugin_Id.equals("ID_DP_COMPANY_PROFILE_VIEW")) {
			byCompanyProfile = false;
		}
		// The copy receives this plugin's beans, and then its bean is given the requested plugin
		// ID.
		DescriptionPagePlugin o = new DescriptionPagePlugin();
		o.setBeans(this.getPluginBean(), this.getConfigBean());
		PluginBean bean = o.getPluginBean();
		bean.setPluginID(plugin_Id);
		DFNLogger.log(DescriptionPagePlugin.class,
				"Description Page is loading");
		return o;
	}
	@Override
	public ImageIcon getRightClickMenuImageIcon(){
		return Theme.getImageIcon("descriptionpages/description_pages.png");
	}
	@Override
	public boolean closePlugin() {
		// Teardown runs in this order: theme, link store, market-data requests, 300 ms updater,
		// the DescriptionPagePluginClosure7 thread and finally the superclass close.
		Theme.getSharedInstance().unRegisterComponent(this);
		LinkStore.getSharedInstance().removePlug(this);
		removeRequests();
		ComponentUpdateContext.getInstance().unregisterFromDataUpdater(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
		
		new DescriptionPagePluginClosure7(this).start();
		return super.closePlugin();
	}

	@Override
	public void setActiveOnRoot(boolean flag) {
		// The flag is stored before DescriptionPagePluginClosure8 starts on its own thread.
		this.isActiveOnRoot = flag;
		new Thread(new DescriptionPagePluginClosure8(this)).start();
	}

	@Override
	public boolean isActiveOnRoot() {
		return this.isActiveOnRoot;
	}

	@Override
	public void changeSymbolKey(String symbolKey) {
		// The superclass and the trade price label are updated even if the key cannot be resolved.
		// A key that resolves also goes through fireSymbolChanged.
		super.changeSymbolKey(symbolKey);
		if (lblTradePrice != null) {
			lblTradePrice.setSymbolKey(symbolKey);
		}
		SymbolSearchObject ssObj = SharedMethods.getSymbolSearchObject(
				SharedMethods.getSymbolFromKey(symbolKey), SharedMethods
						.getExchangeFromKey(symbolKey),
				SharedMethods.getContributorFromKey(symbolKey), true);
		if (ssObj != null) {
			fireSymbolChanged(ssObj);
		}
	}

	@Override
	public void setParentContainer(Container _parentFrame) {
		super.setParentContainer(_parentFrame);
		// A parent that is not a JInternalFrame leaves the previous parentFrame in place.
		this.parentFrame = (_parentFrame instanceof JInternalFrame) ? (JInternalFrame) _parentFrame
				: this.parentFrame;
	}

	@Override
	public JPanel getToolBar() {
		return iconPanel;
	}

	@Override
	public boolean isTableColumnsAutoResizable() {
		return true;
	}
	
	@Override
	public boolean hasManualSaveOption() {
		return true;
	}
	
	@Override
	public JComponent getPreviewComponent() {
		// Preview mode shows the whole page content without the toolbar.
		return mainPanel;
	}
	
	@Override
	public void exitPreviewMode() {
		super.exitPreviewMode();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void applyTheme() {
		try {
			// Refreshes the whole component tree, then recolours each overview panel's labels from
			// their fgColorTag client property. Labels without a tag are left alone.
			super.applyTheme();
			SwingUtilities.updateComponentTreeUI(this);
			
			for (DPAbstractPanel panel : overviewPanelMap.values()) {
				List<JLabel> labels = checkForLabels(new ArrayList<JLabel>(), panel.getComponents());
				panel.setBackground(Theme.getColor("DP_BACKGROUND_COLOR"));
				for (JLabel label : labels) {
					if (label.getClientProperty("fgColorTag") == null) {
						continue;
					}
					label.setForeground(Theme.getColor(String.valueOf(label.getClientProperty("fgColorTag"))));
				}
			}
			
			super.themechanged();
		} catch (Exception e) {
			DFNLogger.error(DescriptionPagePlugin.class, "[applyTheme()]", e);
		}

		// This is a separate try block, so a failure in the block above does not stop the
		// overview, deviating panel and quote label updates below.
		try {
			for (Enumeration<AssetMapping> assetTypes = overviewPanelMap.keys(); assetTypes.hasMoreElements();) {
				AssetMapping assetType = assetTypes.nextElement();
				DPAbstractPanel panel = overviewPanelMap.get(assetType);
				panel.applyTheam();
				if (assetType == null && panel == null) {
					overviewPanelMap.remove(assetType);
				}
			}
			
			for (DPAbstractPanel panel : overviewPanelMap.values()) {
				panel.applyTheam();
			}
			
			// Cached deviating panels are set non-opaque with the page background colour, and
			// their tagged labels take the new theme colours.
			for (JPanel deviatingPanel : deviatingPanelMap.values()) {
				deviatingPanel.setOpaque(false);
				List<JLabel> labels = checkForLabels(new ArrayList<JLabel>(), deviatingPanel.getComponents());
				deviatingPanel.setBackground(Theme.getColor("DP_BACKGROUND_COLOR"));
				for (JLabel label : labels) {
					if (label.getClientProperty("fgColorTag") == null) {
						continue;
					}
					label.setForeground(Theme.getColor(String.valueOf(label.getClientProperty("fgColorTag"))));
				}
			}
			// The direction images and the plus and minus colours were read from the theme when
			// created, so they are fetched again here.
			if (lblChangeDirection != null) {
				lblChangeDirection.setUpImage(Theme
						.getImageIcon("common/green_up.png"));
				lblChangeDirection.setDownImage(Theme
						.getImageIcon("common/red_down.png"));
			}
			this.lblChange.setFgPlusColor(Theme
					.getColor("COMMON_GREEN_COLOR"));
			this.lblChange
					.setFgMinusColor(Theme.getColor("COMMON_RED_COLOR"));
			this.lblPercentageChange.setFgPlusColor(Theme
					.getColor("COMMON_GREEN_COLOR"));
			this.lblPercentageChange.setFgMinusColor(Theme
					.getColor("COMMON_RED_COLOR"));
		} catch (Exception e) {
			DFNLogger.error(DescriptionPagePlugin.class, "applyTheme() error",
					e);
		}
	}

	@Override
	public int getDefaultComponentWidth() {
		// A cached default state with width 0 falls back to WIDTH without reading the workspace
		// again. For example, a saved width of 0 returns 1326.
		if (defaultState != null) {
			if (defaultState.getWidth() > 0) {
				return defaultState.getWidth();
			}
		} else if (!SharedMethods
				.isNullOrEmptyString(getDefaultComponentName())) {
			String status = WorkspaceContext
					.getCustomSettingsComponent(getDefaultComponentName())
					.getContent();
			if (!SharedMethods.isNullOrEmptyString(status)) {
				Gson gson = new Gson();
				// The parsed state is cached, so later calls for width or height skip the
				// workspace lookup.
				defaultState = gson
						.fromJson(status, DescriptionPageStatusObject.class);
				if (defaultState.getWidth() > 0) {
					return defaultState.getWidth();
				}
			}
		}
		return getComponentWidth();
	}
	
	/**
	 * Applies the title through the superclass and repaints the parent container so the new title
	 * shows.
	 */
	public void titleSetting(String title){
		super.setTitle(title);
		getParentContainer().repaint();
	}
	
	@Override
    public void setTitle(final String title) {
        // The title change is queued on the Swing event dispatch thread through
        // DescriptionPagePluginClosure9.
        SwingUtilities.invokeLater(new DescriptionPagePluginClosure9(this, title));
    }

	@Override
	public int getDefaultComponentHeight() {
		// Works like getDefaultComponentWidth. A missing or zero stored height gives HEIGHT, which
		// is 558.
		if (defaultState != null) {
			if (defaultState.getHeight() > 0) {
				return defaultState.getHeight();
			}
		} else if (!SharedMethods
				.isNullOrEmptyString(getDefaultComponentName())) {
			String status = WorkspaceContext
					.getCustomSettingsComponent(getDefaultComponentName())
					.getContent();
			if (!SharedMethods.isNullOrEmptyString(status)) {
				Gson gson = new Gson();
				defaultState = gson
						.fromJson(status, DescriptionPageStatusObject.class);
				if (defaultState.getHeight() > 0) {
					return defaultState.getHeight();
				}
			}
		}
		return getComponentHeight();
	}
	
	@Override
	public void setDragDropString(String string, JComponent component) {
		// The dropped string is read as a symbol key. If it cannot be resolved, the null result is
		// ignored by fireSymbolChanged.
		fireSymbolChanged(SharedMethods.getSymbolSearchObject(
				SharedMethods.getSymbolFromKey(string), SharedMethods
						.getExchangeFromKey(string), SharedMethods
						.getContributorFromKey(string),
				true));
	}
	
	@Override
	public void fireSymbolChanged(SymbolSearchObject symbolSearchObject) {
		// A null symbol is ignored, so callers may pass unresolved lookups straight in.
		if (symbolSearchObject == null) {
			return;
		}

		// The description-page feature must be enabled for the symbol's exchange. Otherwise a
		// message naming the exchange is shown and nothing changes.
		if (FeatureRegistry.getSharedInstance()
				.isFeatureEnable(symbolSearchObject.getExchange(), getFeatureTypeID())
				&& symbolSearchObject != null) {

			try {
				// The symbol key is set before the asset class check, so an unknown instrument
				// type still updates the key and the trade price label.
				super.changeSymbolKey(symbolSearchObject.getSymbolKey());
			} catch (Exception e) {
				DFNLogger.error(DescriptionPagePlugin.class, "", e);
			}
			if (lblTradePrice != null) {
				lblTradePrice.setSymbolKey(symbolSearchObject.getSymbolKey());
			}
			AssetClass ac = AssetClassStore.getInstance()
					.getAssetClassByInstrumentType(
							symbolSearchObject.getInsType());
			// An instrument type with no asset class stops here, leaving the tabs and requests as
			// they were.
			if (ac == null)
				return;

			try {
				// Remembers the selected tab's title before setTabsFor removes all tabs, so the
				// same tab can be chosen again after the rebuild.
				if (tabbedPane.getSelectedIndex() > -1) {
					selectedTabTitle = tabbedPane.getTitleAt(tabbedPane
							.getSelectedIndex());
				}
			} catch (Exception e) {
				// do nothing
			}
			this.setSymbolSearchObject(symbolSearchObject);
			// Cancels the requests for the previous stock before stock is reassigned below.
			removeRequests();
			// The stock is looked up in the data store registered under 3, keyed by exchange,
			// contributor and symbol.
			stock = ((StockDataStore) DataStoreContext.get(3)).get(
					symbolSearchObject.getExchange(),
					symbolSearchObject.getContributorCode(),
					symbolSearchObject.getSymbol());
			// Reveals the quote strip that initComponents hid, on the first accepted symbol.
			if (!this.middlePanel.isVisible()) {
				this.middlePanel.setVisible(true);
			}
			// Rebuilds the strip and tabs for the new asset class, then requests data for the new
			// stock.
			changeUI(ac.getAssetClassId());
			sendRequests();
			// The symbol key is set again once the rebuild and requests are under way.
			super.changeSymbolKey(symbolSearchObject.getSymbolKey());
		} else {
			JOptionPane
					.showMessageDialog(
							this,
							Language
									.getString("DESCRIPTIONPAGE_MESSAGE")
									.replaceAll(
											"\\[EXCHANGE\\]",
											ExchangeStore
													.getSharedInstance()
													.getExchange(
															symbolSearchObject
																	.getExchange())
													.getOriginalLongDescription()));
		}
	}

	@Override
	public void fireLinkSymbolChanged(
			SymbolSearchObject symbolSearchObject) {
		this.fireSymbolChanged(symbolSearchObject);
	}

	@Override
	public void setLinkGroup(String group) {
		// The group is also pushed to the component object, so its link selection stays in step.
		this.linkGroup = group;
		this.getComponentObject().setLinkGroup(linkGroup);
	}

	@Override
	public String getLinkGroup() {
		return this.linkGroup;
	}
	
	@Override
	public LinkSelectionCombo getLinkSelectionCombo() {
		return this.getFeatureComponent().getLinkSelectionCombo();
	}

	@Override
	public void eventOccurred(DfnEvent event, Object data) {
	}

	@Override
	public void exitThread() {
	}

	@Override
	public void cleanUpData() {

	}
	
	public void sendIndexAndSectorChartRequests(SymbolSearchObject symbolSearchObject) {
		try {
			// The exchange is taken from the symbol key, and its indexes and sectors supply the
			// chart keys.
			String exchange = SharedMethods.getExchangeFromKey(symbolSearchObject.getSymbolKey());
			Exchange e = ExchangeStore.getSharedInstance().getExchange(exchange);
			for (Index  index : e.getIndexes().values()) {
				try {
					// The loop does not stop at a match, so the last index of type "IM" supplies
					// mainIndexKey. Errors in single entries are skipped.
					if (index.getIndexType().equals(MAIN_INDEX_TYPE)) {
						mainIndexKey = SharedMethods.getSymbolKey(index.getIndexId(), exchange, null);
					}
				}
				catch (Exception e1) {
					
				}
			}
			// The sector is looked up by the symbol's sector id. With no match, sectorKey keeps
			// its earlier value.
			Sector sector = e.getSectors().get(symbolSearchObject.getSector());
			if (sector != null) {
				SharedMethods.getSymbolSearchObject(sector.getSectorId(), symbolSearchObject.getExchange(), symbolSearchObject.getContributorCode(),
						true);
				sectorKey = SharedMethods.getSymbolKey(sector.getSectorId(), symbolSearchObject.getExchange(), symbolSearchObject.getContributorCode());
			}
			// Both keys get HISTORY chart requests. removeRequests cancels them on the next symbol
			// change or on close.
			OHLCStore.getInstance().addDataRequest(mainIndexKey, GraphMode.HISTORY.getValue(), true, PriceAdjustmentMethod.ADJUST_WITHOUT_CD,DataConstants.RequestMode.CHART);
			OHLCStore.getInstance().addDataRequest(sectorKey, GraphMode.HISTORY.getValue(), true, PriceAdjustmentMethod.ADJUST_WITHOUT_CD,DataConstants.RequestMode.CHART);
		}
		catch (Exception e) {
			DFNLogger.error(DescriptionPagePlugin.class, "Exception | sendIndexAndSectorChartRequests-" ,e);
		}
	}

	public String getNewsSavedString() {
		return newsSavedString;
	}

	public String getAnnSavedString() {
		return annSavedString;
	}

	/**
	 * The status that Gson writes and reads as JSON. Its non-transient fields are the saved symbol
	 * identity, link group, frame size and news and announcement strings.
	 */
	static class DescriptionPageStatusObject {
	    private String symbol;
	    private String exchange;
	    private String contributor;
	    private int instrumentType;
	    private int decimalCount;
	    String linkGroup;
	    private int width;
	    private int height;
	    private String newsString;
	    private String annString;
	    // not serialized with the status
	    final transient DescriptionPagePlugin plugin;

	    /**
	     * The constructor sets only the symbol identity and link group. Width, height and the news
	     * and announcement strings are set through setters, and a status read back by Gson has no
	     * plugin reference because that field is transient.
	     */
	    DescriptionPageStatusObject(DescriptionPagePlugin plugin, String symbol, String exchange, String contributor, int instrumentType, int decimalCount, String linkGroup) {
	        this.plugin = plugin;
	        this.symbol = symbol;
	        this.exchange = exchange;
	        this.contributor = contributor;
	        this.instrumentType = instrumentType;
	        this.decimalCount = decimalCount;
	        this.linkGroup = linkGroup;
	    }

	    public String getContributor() {
	        return contributor;
	    }

	    public int getDecimalCount() {
	        return decimalCount;
	    }

	    public String getExchange() {
	        return exchange;
	    }

	    public int getInstrumentType() {
	        return instrumentType;
	    }

	    public String getSymbol() {
	        return symbol;
	    }

	    public String getLinkGroup() {
	        return linkGroup;
	    }

	    public boolean isStatusSaved() {
	        // Both symbol and exchange must be non-empty. A status with symbol "X" and an empty
	        // exchange counts as not saved.
	        return !SharedMethods.isNullOrEmptyString(symbol) && !SharedMethods.isNullOrEmptyString(exchange);
	    }

	    public int getHeight() {
	        return height;
	    }

	    public void setHeight(int height) {
	        this.height = height;
	    }

	    public int getWidth() {
	        return width;
	    }

	    public void setWidth(int width) {
	        this.width = width;
	    }

	    public String getNewsString() {
	        return newsString;
	    }

	    public void setNewsString(String newsString) {
	        this.newsString = newsString;
	    }

	    public String getAnnString() {
	        return annString;
	    }

	    public void setAnnString(String annString) {
	        this.annString = annString;
	    }
	}
}
