/*
 * Runs a tree-map window that shows market data for the stocks of a chosen exchange, a custom
 * symbol list or a set of watchlists, with option combo boxes that choose which fields drive each
 * tile's size, colour, height, grouping and labels. setStatus restores a SavedPMProperties object
 * from JSON, then initializeUI renders the SwixML layout, builds the combo boxes and the
 * PMTreeMap, and selects an exchange; getStatus copies the current selections back into that
 * object and serializes it. Symbols are grouped into a nested exchange, contributor and
 * instrument-type table of comma-joined symbol strings, and that table drives the bulk quote
 * subscriptions that are sent and removed through RealTimePriceDataContext. Reloads, request
 * sending and module invocation run on new threads through helper runnables that receive this
 * instance, and the legend below the map shows the absolute maximum of the colour field.
 */
package com.fenmetor.performancemap;

import com.fenmetor.pro.core.ExchangeRegistry;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.menus.MenuPluginHolder;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.InstrumentType;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.Constants.ThreadTypes;
import com.fenmetor.pro.shared.CriticalEvent;
import com.fenmetor.pro.shared.CriticalEventListener;
import com.fenmetor.pro.shared.CriticalEventListenerStore;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNExchangeComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Disposable;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.shared.ResourceDisposer;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.font.FontSelectorPopup;
import com.fenmetor.pro.ui.PagePrinter;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.PreviewButton;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.pro.ui.shared.watchlistselectiondialog.MultiWatchlistSelectionListener;
import com.fenmetor.pro.ui.treemarketchooser.MarketChooserDialog;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchField;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.google.gson.Gson;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.CheckBoxTreeExComboBox;
import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.treemap.AlgorithmFactory;
import com.jidesoft.treemap.DefaultTreeMapView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.swixml.SwingEngine;
import com.fenmetor.pro.shared.Constants;

/**
 * One instance acts as its own listener for toolbar buttons, key releases in the filter field,
 * watchlist and symbol-search selections, theme changes and critical exchange events, so every
 * callback below works on the same shared fields.
 */
public class PerformanceMapUI extends AbstractPlugin implements ActionListener,
		KeyListener, Disposable, MultiWatchlistSelectionListener, Themeable,
		SymbolSearchEventListener, DfnEventListener, CriticalEventListener {

	/**
	 * Classpath resource rendered by createUI; SwixML's SwingEngine, given this object as its
	 * client, assigns rendered components to fields whose names match their ids, which is how
	 * iconPanel and the toolbar buttons are filled in before setButtons and setTheme use them.
	 */
	private static final String UI_ICON = "xml/performancemapxml/IconUI.xml";

	// Declare JSwing Tags;
	private JPanel mainPanel;
	private JLabel leftText;
	private JLabel imageBar;
	private JLabel rightText;
	JPanel legendPanel;
	JPanel treeMapPanel;
	/**
	 * Created with the instance; setOptionsPanel gives it its grid layout and controls, and
	 * setPanels places it in the first row of mainPanel.
	 */
	private JPanel optionsPanel = new JPanel();
	private JPanel iconPanel;
	/**
	 * Replaced by a new label carrying the indicator image when setIndicatorPanel runs.
	 */
	private JLabel indicatorImageLabel = new JLabel();

	/**
	 * Kept in step with the window title by the setTitle override.
	 */
	private String pMapTitle;

	JButton fontSettingsButton;
	private PreviewButton previewButton;
	private JButton emailButton;
	private JButton printButton;

	private JButton predefinedWatchlistButton;
	private JButton savedWatchlistButton;

	private JLabel sizeLabel;
	private JLabel colorLabel;
	private JLabel groupByLabel;
	private JLabel labelByLabel;

	private JLabel refreshIntervalLabel;
	private JLabel algorithmLabel;

	private JLabel heightLabel;
	private JLabel symbolLabel;
	private JLabel symbolNameLabel;

	DFNComboBox sizeComboBox;
	DFNComboBox colorComboBox;
	DFNComboBox groupByComboBox;
	DFNComboBox labelByComboBox;

	DFNComboBox algorithmByComboBox;
	DFNComboBox heightComboBox;
	DFNComboBox symbolNameComboBox;

	/**
	 * Filter field; it stays read-only until symbols are loaded by loadSymbolData or a watchlist
	 * request, and each key release schedules filtering on the event thread.
	 */
	SymbolSearchField symbolTextField;

	private SymbolSearchUI symbolSearch;

	PMTreeMap pmTreeMap;

	private boolean isActive;
	StockDataStore stockDataStore;
	/**
	 * Subscription table: exchange, then contributor, then instrument type id, mapped to a
	 * comma-separated symbol list; for example stocks AAA and BBB on the same exchange,
	 * contributor and type end up as one entry "AAA,BBB". loadSymbolData fills it, sendRequest()
	 * subscribes each entry and removePreviousRequest unsubscribes them and resets the table.
	 */
	Hashtable<String, Hashtable<String, Hashtable<Integer, String>>> exchangeContributorInstrumentSymbolList;
	/**
	 * Live settings object: read while building the UI, overwritten by getStatus before
	 * serialization, and replaced by setStatus from saved JSON or from defaultPMProperties.
	 */
	SavedPMProperties savedPMProperties;
	/**
	 * Defaults read from the workspace default state or from the custom settings component; they
	 * supply the default size and container state, and become the live settings when setStatus
	 * gets an empty config.
	 */
	private SavedPMProperties defaultPMProperties;
	/**
	 * Symbols of the custom "My Stocks" list; set by loadSymbols or restored from saved settings,
	 * cleared when watchlists are chosen, and saved only while the CUSTOM exchange entry is
	 * selected.
	 */
	String[] symbols;
	/**
	 * Passed as the predefined flag when watchlistsSelected forwards the chosen watchlists to
	 * sendRequest.
	 */
	private boolean predefined;
	/**
	 * True when the saved exchange key is CUSTOM or loadSymbols has run; it makes
	 * createExchangeCombo add the "My Stocks" entry and makes createUI select it over the saved or
	 * user exchange.
	 */
	private boolean selectCustomExchange;

	private CheckBoxTreeExComboBox marketCombo;
	DFNExchangeComboBox cmbExchange;

	/**
	 * Synchronized because listener callbacks change it while sendRequest hands the same list to a
	 * background thread.
	 */
	private List<Stock> stockList = Collections
			.synchronizedList(new ArrayList<Stock>());
	PerformanceMapUI plugin = this;

	// Constructor
	public PerformanceMapUI() {
		DFNLogger.log(PerformanceMapUI.class, "Loading Performance Map");

	}

	/**
	 * Must run after savedPMProperties has been chosen, as setStatus does, because the combo
	 * selections, title and exchange are all taken from it; any exception while building is logged
	 * rather than thrown to the caller.
	 */
	public void initializeUI() {

		// Declaring Swing Tags
		sizeLabel = new JLabel();
		colorLabel = new JLabel();
		groupByLabel = new JLabel();
		labelByLabel = new JLabel();
		refreshIntervalLabel = new JLabel();
		algorithmLabel = new JLabel();
		heightLabel = new JLabel();
		symbolLabel = new JLabel();
		symbolNameLabel = new JLabel();
		sizeComboBox = new DFNComboBox();
		colorComboBox = new DFNComboBox();
		groupByComboBox = new DFNComboBox();
		labelByComboBox = new DFNComboBox();
		algorithmByComboBox = new DFNComboBox();
		heightComboBox = new DFNComboBox();
		symbolNameComboBox = new DFNComboBox();

		symbolTextField = new SymbolSearchField(Language.getString("PM_FILTER"));
		symbolSearch = new SymbolSearchUI();

		// Init Variables
		exchangeContributorInstrumentSymbolList = new Hashtable<String, Hashtable<String, Hashtable<Integer, String>>>();

		/** Set default settings */
		if (savedPMProperties == null) {
			// No saved or default settings were supplied, so the constructor defaults are used.
			savedPMProperties = new SavedPMProperties();
		}
		// Forcing predefined to true here means setGroupByComboBox offers the sector grouping
		// whatever the saved value was.
		savedPMProperties.setPredefined(true);
		if (savedPMProperties.getSelectedExchange() != null) {
			if ("CUSTOM"
					.equals(savedPMProperties.getSelectedExchange().getKey())) {
				selectCustomExchange = true;
			}
		}

		// Store used by setPanels, loadSymbolData and checkDataAvailability to look up Stock
		// objects.
		stockDataStore = (StockDataStore) DataStoreContext.get(3);
		try {
			ProgressPane.getSharedInstanceForScreen(getScreenId())
					.showProgressBar();
			createUI(UI_ICON);
			// The rendered toolbar panel is taken out of this component's own children and exposed
			// through getToolBar instead, leaving mainPanel as the only child in a one-cell grid.
			remove(iconPanel);
			setLayout(new GridLayout(1, 1));
			add(mainPanel);
			// setColorByName returns the value handed to setLegendPanel; when it returns -1 the
			// legend falls back to getAbsoluteMax to compute the maximum itself.
			double legendValue = this.pmTreeMap
					.setColorByName((String) colorComboBox.getSelectedItem());
			setLegendPanel((String) colorComboBox.getSelectedItem(),
					legendValue);
			Theme.getSharedInstance().registerComponent(this);
			ProgressPane.getSharedInstanceForScreen(getScreenId()).hide();
		} catch (Exception e) {
			DFNLogger.error(PerformanceMapUI.class,
					"Exception when creating UI", e);
		}
	}

	private final void createUI(String... UIFiles) throws Exception {
		// Renders each XML file with this object as the SwixML client, then configures the
		// components; the order matters because setOptionsPanel inside setPanels adds cmbExchange,
		// and setGroupByComboBox and setComboBoxSelections rely on models that setComboBoxs
		// builds.
		SwingEngine engine = new SwingEngine(this);
		// Lets the XML use a PreviewButton tag, which becomes the previewButton field wired in
		// setButtons.
		engine.getTaglib().registerTag("PreviewButton", PreviewButton.class);
		for (String xml : UIFiles) {
			engine.render(getClass().getClassLoader().getResource(xml));
		}
		// set configuration
		String exchange = ProUser.getSharedInstance().getSelectedExchange();
		if (savedPMProperties != null
				&& savedPMProperties.getSelectedExchange() != null) {
			exchange = savedPMProperties.getSelectedExchange().getKey();
			// For the custom list, the saved symbols are restored so setPanels can load them, and
			// the title placeholder [NAME] is filled with the localized "My Stocks" text;
			// otherwise it is filled with the exchange's display code.
			if ("CUSTOM".equals(exchange)) {
				symbols = savedPMProperties.getSymbols();
				setTitle(Language.getString("PM_TITLE_CUSTOM").replace("[NAME]",
						Language.getString("PM_TITLE_MYSTOCKS")));
			} else {
				setTitle(Language.getString("PM_TITLE_CUSTOM").replace("[NAME]",
						ExchangeStore.getSharedInstance()
								.getExchange(exchange).getDisplayCode()));
			}
		}
		if (selectCustomExchange) {
			exchange = "CUSTOM";
		}
		// Returns at once if loadSymbols already created the combo, so an existing "My Stocks"
		// entry is kept.
		this.createExchangeCombo();

		this.setTextField();
		this.setLabels();
		this.setButtons();
		this.setPanels();
		this.setComboBoxs();
		this.setTheme();
		this.setGroupByComboBox();
		this.setComboBoxSelections();
		// With no exchange known, the combo's current item is selected again by its key so the
		// same selection path runs.
		if (exchange != null) {
			this.setSelectedExchange(exchange);
		} else {
			this.setSelectedExchange(cmbExchange.getSelectedItem().getKey());
		}
		// A saved size-by of "None" starts a helper runnable on its own thread;
		// setComboBoxSelections then shows Volume in the size combo instead.
		if (savedPMProperties.getSizeBy().equals(Language.getString("PM_NONE"))) {
			new Thread(new PerformanceMapUIClosure(this)).start();
		}
	}

	private final void createExchangeCombo() {
		// Idempotent: the first caller, createUI or loadSymbols, decides whether the "My Stocks"
		// entry is added, and a later loadSymbols call finds the combo already built and adds
		// nothing.
		if (cmbExchange != null) {
			return;
		}
		cmbExchange = new DFNExchangeComboBox(this, false, true);
		if (this.selectCustomExchange) {
			// add my stock
			cmbExchange.addItem(new KeyValue<>("CUSTOM",
					Language.getString("PM_EXCHANGE_MYSTOCKS")));
		}
		cmbExchange.addActionListener(new PerformanceMapUIClosure2(this));
	}

	private final void reload(final String exchange) {
		// Reloading runs off the calling thread; reloadExchange gives package-level code access to
		// this private method.
		new Thread(new PerformanceMapUIClosure3(this, exchange)).start();
	}

	private final void setSelectedExchange(final String exchange) {
		// A null exchange leaves the combo unchanged.
		if (exchange == null) {
			return;
		}
		if ("CUSTOM".equals(exchange)) {
			// Selection is made with a freshly built KeyValue equal in key and text to the "My
			// Stocks" item that createExchangeCombo added.
			cmbExchange.setSelectedItem(new KeyValue<>(
					"CUSTOM", Language
							.getString("PM_EXCHANGE_MYSTOCKS")));
		} else {
			// Other exchanges are looked up in ExchangeStore; the item key is the exchange source
			// id and its text the long description.
			Exchange exch = ExchangeStore.getSharedInstance()
					.getExchange(exchange);
			cmbExchange.setSelectedItem(new KeyValue<>(exch
					.getSourceId(), exch.getLongDescription()));
		}
	}

	private final void setTextField() {
		symbolTextField.setPreferredSize(new Dimension(100, 20));
		// Key releases reach keyReleased below, which schedules filtering on the event thread.
		symbolTextField.addKeyListener(this);
		// Read-only until symbols exist; loadSymbolData and the watchlist sendRequest make it
		// editable.
		symbolTextField.setEditable(false);
		symbolTextField.setBorder(BorderFactory.createLineBorder(
				Theme.getColor("darkBorderColor"), 1));
	}

	private final void setButtons() {
		printButton.setToolTipText(Language.getString("PM_PRINT"));
		fontSettingsButton.setToolTipText(Language.getString("PM_FONT_SETTINGS"));
		predefinedWatchlistButton.setToolTipText(Language
				.getString("PM_PREDEFINED_WL"));
		savedWatchlistButton
				.setToolTipText(Language.getString("PM_SAVED_WL"));

		// All four buttons report to actionPerformed, which tells them apart by event source.
		fontSettingsButton.addActionListener(this);
		printButton.addActionListener(this);
		predefinedWatchlistButton.addActionListener(this);
		savedWatchlistButton.addActionListener(this);
		previewButton.setPlugin(this);

		// Button UI Fine Tuning
		fontSettingsButton.setContentAreaFilled(false);
		fontSettingsButton.setBorderPainted(false);
		printButton.setContentAreaFilled(false);
		printButton.setBorderPainted(false);
		previewButton.setContentAreaFilled(false);
		previewButton.setBorderPainted(false);
		predefinedWatchlistButton.setContentAreaFilled(false);
		predefinedWatchlistButton.setBorderPainted(false);
		savedWatchlistButton.setContentAreaFilled(false);
		savedWatchlistButton.setBorderPainted(false);
		// Font settings stay disabled until loadSymbolData loads at least one symbol.
		fontSettingsButton.setEnabled(false);
	}

	private final void setTheme() {
		// Icons come from the current Theme; setTheme runs during createUI after the buttons
		// exist.
		fontSettingsButton.setIcon(Theme
				.getImageIcon("common/font_settings.png"));
		printButton.setIcon(Theme.getImageIcon("common/print.png"));
		previewButton.setIcon(Theme.getImageIcon("common/preview.png"));
		predefinedWatchlistButton.setIcon(Theme
				.getImageIcon("common/open_pre_defined.png"));
		savedWatchlistButton.setIcon(Theme
				.getImageIcon("common/open_pre_created.png"));
	}

	/**
	 * Builds every option model from one localized list: the colour model is made first, then
	 * "None" is inserted at index 0 for the size, height and group-by models, so colour offers 12
	 * choices and the other three 13. toArray copies the list each time, so the later insertion
	 * does not reach the colour model.
	 */
	private final void setComboBoxs() {

		// color combo box models
		List<String> colorOptionsList = new ArrayList<String>();
		colorOptionsList.add(Language.getString("PM_BID/OFFER_RATIO"));
		colorOptionsList.add(Language.getString("PM_CASH_FLOW_%"));

		colorOptionsList.add(Language.getString("PM_CHANGE"));
		colorOptionsList.add(Language.getString("PM_%CHANGE"));

		colorOptionsList.add(Language.getString("PM_MARKET_CAPITALIZATION"));
		colorOptionsList.add(Language.getString("PM_NO_OF_TRADES"));
		colorOptionsList.add(Language.getString("PM_P/E_RATIO"));

		colorOptionsList.add(Language.getString("PM_RANGE"));
		colorOptionsList.add(Language.getString("PM_%RANGE"));
		colorOptionsList.add(Language.getString("PM_SPREAD"));
		colorOptionsList.add(Language.getString("PM_%SPREAD"));

		colorOptionsList.add(Language.getString("PM_VOLUME"));

		DefaultComboBoxModel colorComboModel = new DefaultComboBoxModel(
				colorOptionsList.toArray());
		colorComboBox.setModel(colorComboModel);
		// Each combo gets its own helper listener that receives this instance.
		colorComboBox.addActionListener(new PerformanceMapUIClosure4(this));
		// size combo box models
		colorOptionsList.add(0, Language.getString("PM_NONE"));

		DefaultComboBoxModel sizeComboModel = new DefaultComboBoxModel(
				colorOptionsList.toArray());
		sizeComboBox.setModel(sizeComboModel);
		sizeComboBox.addActionListener(new PerformanceMapUIClosure5(this));

		// height combo box models
		DefaultComboBoxModel heightComboModel = new DefaultComboBoxModel(
				colorOptionsList.toArray());
		heightComboBox.setModel(heightComboModel);
		heightComboBox.addActionListener(new PerformanceMapUIClosure6(this));

		// This group-by model is replaced by setGroupByComboBox, called right after in createUI;
		// the listener stays because Swing listeners belong to the combo, not its model.
		DefaultComboBoxModel groupByComboModel = new DefaultComboBoxModel(
				colorOptionsList.toArray());
		groupByComboBox.setModel(groupByComboModel);
		groupByComboBox.addActionListener(new PerformanceMapUIClosure7(this));

		// labels on Color Fill
		List<String> displayOptions = new ArrayList<String>();
		displayOptions.add(Language.getString("PM_BOTH"));
		displayOptions.add(Language.getString("PM_COLOR_REP"));
		displayOptions.add(Language.getString("PM_SIZE_REP"));
		displayOptions.add(Language.getString("PM_NONE"));
		DefaultComboBoxModel labelByComboModel = new DefaultComboBoxModel(
				displayOptions.toArray());
		labelByComboBox.setModel(labelByComboModel);
		labelByComboBox.addActionListener(new PerformanceMapUIClosure8(this));
		// "Both" is the initial display choice until setComboBoxSelections applies the saved
		// value.
		labelByComboBox.setSelectedItem(Language.getString("PM_BOTH"));

		// labels on Label Field
		List<String> symbolNameOptions = new ArrayList<String>();
		symbolNameOptions.add(Language.getString("PM_SYMBOL"));
		symbolNameOptions.add(Language.getString("PM_SYMBOL_DESCRIPTION"));
		symbolNameOptions.add(Language.getString("PM_SHRT_DSC"));
		symbolNameOptions.add(Language.getString("PM_COMPANY_CODE"));
		DefaultComboBoxModel symbolNameModel = new DefaultComboBoxModel(
				symbolNameOptions.toArray());
		symbolNameComboBox.setModel(symbolNameModel);
		symbolNameComboBox.addActionListener(new PerformanceMapUIClosure9(this));

		List algorithmsList = new ArrayList<>();
		// The algorithm combo holds the algorithm objects from AlgorithmFactory, not strings,
		// which is why setAlgorithm maps a saved name back to a constant.
		algorithmsList = AlgorithmFactory.getInstance().getAlgorithms();

		DefaultComboBoxModel algorithms = new DefaultComboBoxModel(
				algorithmsList.toArray());
		algorithmByComboBox.setModel(algorithms);
		algorithmByComboBox.addActionListener(new PerformanceMapUIClosure10(this));
	}

	private final void setAlgorithm(String selectedItem) {
		// Matches the saved string against each constant's toString and selects that constant; an
		// unknown string leaves the selection unchanged, and the argument must not be null. The
		// default saved value is SQUARIFIED's string.
		if (selectedItem.equals(AlgorithmFactory.BINARY_TREE.toString())) {
			algorithmByComboBox.setSelectedItem(AlgorithmFactory.BINARY_TREE);
		} else if (selectedItem.equals(AlgorithmFactory.CIRCULAR.toString())) {
			algorithmByComboBox.setSelectedItem(AlgorithmFactory.CIRCULAR);
		} else if (selectedItem
				.equals(AlgorithmFactory.PIVOT_BY_SPLIT_SIZE.toString())) {
			algorithmByComboBox
					.setSelectedItem(AlgorithmFactory.PIVOT_BY_SPLIT_SIZE);
		} else if (selectedItem.equals(AlgorithmFactory.SLICE.toString())) {
			algorithmByComboBox.setSelectedItem(AlgorithmFactory.SLICE);
		} else if (selectedItem.equals(AlgorithmFactory.STRIP.toString())) {
			algorithmByComboBox.setSelectedItem(AlgorithmFactory.STRIP);
		} else if (selectedItem.equals(AlgorithmFactory.SQUARIFIED.toString())) {
			algorithmByComboBox.setSelectedItem(AlgorithmFactory.SQUARIFIED);
		}
	}

	private final void setLabels() {
		// All captions are localized; the combo items they describe use the same Language keys.
		sizeLabel.setText(Language.getString("PM_SIZE_REP"));
		colorLabel.setText(Language.getString("PM_COLOR_REP"));
		groupByLabel.setText(Language.getString("PM_GROUP_BY"));
		labelByLabel.setText(Language.getString("PM_DISPLAY_NAME"));
		refreshIntervalLabel.setText(Language.getString("PM_REFRESH_INTERVAL"));
		algorithmLabel.setText(Language.getString("PM_ALGORITHM"));
		heightLabel.setText(Language.getString("PM_HEIGHT_REP"));
		symbolLabel.setText(Language.getString("PM_FILTER"));
		symbolNameLabel.setText(Language.getString("PM_COMPANY_LABEL"));
	}

	private final void setPanels() {
		// mainPanel uses one growing column and three rows: options, the tree map with a minimum
		// of 100 pixels that takes extra height, and the legend. setTreeMapPanel must run first
		// because treeMapPanel is added here.
		mainPanel = new JPanel();
		this.setTreeMapPanel();
		FormLayout mainLayout = new FormLayout("pref:grow",
				"pref,fill:100:grow,pref");
		mainPanel.setLayout(mainLayout);
		CellConstraints mainCC = new CellConstraints();
		mainPanel.add(optionsPanel, mainCC.xy(1, 1));
		mainPanel.add(treeMapPanel, mainCC.xy(1, 2));
		// cmbExchange must already exist, since the options layout adds it.
		this.setOptionsPanel();

		// A restored or loaded custom symbol list is loaded now, after pmTreeMap exists, because
		// loadSymbolData hands its data to the tree map.
		if (symbols != null) {
			// load points
			loadSymbolData(symbols);
		}
		// The legend panel is created once; its five columns put growing margins around the left
		// text, image bar and right text in columns 2 to 4, below a 3-pixel spacer row.
		if (legendPanel == null) {
			legendPanel = new JPanel(new FormLayout(
					"1:grow, pref, pref,pref,1:grow", "3,pref:grow"));
			mainPanel.add(legendPanel, mainCC.xy(1, 3));
		}
	}

	protected JPopupMenu getMenu(DefaultTreeMapView view, String symbol) {
		// With no symbol given, the first selected item of the tree map model is used.
		if (SharedMethods.isNullOrEmptyString(symbol)) {
			symbol = view.getModel().getSelection().get(0).toString();
		}

		JPopupMenu menu = new JidePopupMenu();
		this.getModuleInvokeMenus(menu, symbol);

		// Returns null rather than an empty menu when no module qualifies, so the caller can skip
		// showing it.
		if (menu.getComponentCount() > 0) {
			return menu;
		} else {
			return null;
		}
	}

	/**
	 * Adds menu items that invoke other modules for the given symbol.
	 */
	private final void getModuleInvokeMenus(JPopupMenu menu, String symbol) {

		// Candidate modules are every registered menu plugin plus announcements and news.
		Hashtable store = MenuPluginHolder.getSharedInstance().getStore();

		TWMenuItem item = null;
		// Items are keyed by module id, so a module listed twice, for example news both in the
		// store and appended below, gets one item because the later put replaces the earlier.
		Map<String, JMenuItem> menuMap = new HashMap<String, JMenuItem>();

		List<String> arr = new ArrayList<String>();
		arr.addAll(store.keySet());
		arr.add("ID_ANNOUNCEMENTS");
		arr.add("ID_NEWS");

		try {
			for (Object key : arr) {
				final String module = (String) key;
				// Full announcement and news modules are left out of this menu.
				if (module.equals("ID_ANNOUNCEMENTS_FULL")
						|| module.equals("ID_NEWS_FULL")) {
					continue;
				}
				// Ids with no plugin in PluginContext are skipped.
				AbstractPlugin rootCompatiblePlugin = PluginContext
						.getPluginContext().getPlugin(module);
				if (rootCompatiblePlugin != null) {
					String display = Language.getString(rootCompatiblePlugin
							.getLanguageID());

					// Time and sales uses a dedicated label instead of the plugin's language id.
					if (!module.equals("ID_TIME_AND_SALES")) {
						item = new TWMenuItem(display);
					} else {
						item = new TWMenuItem(Language.getString("TIME_AND_SALES"));
					}

					item.setIcon(rootCompatiblePlugin.getModuleImageIcon());
					// The symbol is resolved to a validated search object using the selected
					// exchange key for both exchange arguments; a null result still yields an item
					// because isWindowTypeAvailable returns true for null.
					SymbolSearchObject symbolSearchObjectFromKey = ValidatedSymbolStore
							.getSharedInstance()
							.getObject(
									SharedMethods.getSymbolKey(
											symbol,
											cmbExchange
													.getSelectedItem()
													.getKey(),
											cmbExchange
													.getSelectedItem()
													.getKey()));

					if (isWindowTypeAvailable(module, symbolSearchObjectFromKey)) {
						ModuleInvokingAction rootCompatibleModuleInvokingAction = new ModuleInvokingAction(
								rootCompatiblePlugin, symbolSearchObjectFromKey);

						item.addActionListener(rootCompatibleModuleInvokingAction);
						menuMap.put(module, item);
					}

				}

			}

		} catch (Exception exc) {
			// An exception ends the loop, but the items collected so far are still sorted and
			// added.
			DFNLogger.error(PerformanceMapUI.class, "", exc);
		}

		JMenuItem[] menu_itemArr = new JMenuItem[menuMap.size()];
		menu_itemArr = menuMap.values().toArray(menu_itemArr);
		// The helper comparator sets the menu order, since HashMap iteration order is unspecified.
		Arrays.sort(menu_itemArr, new PerformanceMapUIClosure11(this));
		for (JMenuItem item2 : menu_itemArr) {
			menu.add(item2);
		}

	}

	private final boolean isWindowTypeAvailable(String windowName,
			SymbolSearchObject searchInputPanel) {
		boolean available = true;
		if (searchInputPanel != null) {
			try {
				AbstractPlugin rootInitialPlugin = PluginContext
						.getPluginContext().getPlugin(windowName);
				String exchange = searchInputPanel.getExchange();
				int windowType = rootInitialPlugin.getWindowTypeID();
				if (!windowName.equals("ID_PERFORMANCE_MAP"))
					available = true;
				// The module's own window type must be enabled for the symbol's exchange.
				if (!ProUser.getSharedInstance().isExchangeWindowTypeAvailable(
						exchange, windowType)) {
					available = false;
				}

				// Alerts additionally need a system-valid window type.
				if (windowName.equals("ID_ALERT")
						&& !ProUser.getSharedInstance().isSysValidWindowType(
								windowType)) {
					available = false;
				}
				if (windowName.equals("ID_NEWS_FULL")) {
					// Full news also needs at least one news provider for the registered user.
					List news = ExchangeRegistry.getInstance()
							.getRegisteredUser().getNewsProviders();
					if (news == null || news.isEmpty()
							|| !ProUser.getSharedInstance().isSysValidWindowType(
									windowType)) {
						available = false;
					}
				}
				if (windowName.equals("ID_TRADING_MATRIX")) {
					// Trading matrix and full quote need both window types 3 and 2 on the
					// exchange, while snap quote and depth by price need only type 3.
					if (!ProUser.getSharedInstance()
							.isExchangeWindowTypeAvailable(exchange, 3)
							|| !ProUser
									.getSharedInstance()
									.isExchangeWindowTypeAvailable(exchange, 2)) {
						available = false;
					}
				}
				if (windowName.equals("ID_FULL_QUOTE")) {
					if (!ProUser.getSharedInstance()
							.isExchangeWindowTypeAvailable(exchange, 3)
							|| !ProUser
									.getSharedInstance()
									.isExchangeWindowTypeAvailable(exchange, 2)) {
						available = false;
					}
				}
				if (windowName.equals("ID_SNAP_QUOTE")) {
					if (!ProUser.getSharedInstance()
							.isExchangeWindowTypeAvailable(exchange, 3)) {
						available = false;
					}
				}
				if (windowName.equals("ID_DEPTH_BYPRICE_ORDER")) {
					if (!ProUser.getSharedInstance()
							.isExchangeWindowTypeAvailable(exchange, 3)) {
						available = false;
					}
				}

			} catch (Exception e) {
				DFNLogger.error(PerformanceMapUI.class, "", e);
			}
		}

		return available;
	}

	private final void setOptionsPanel() {
		// Symbol search reports picks to fireSymbolChanged.
		symbolSearch.addSymbolEventListener(this);
		symbolSearch.setWaterMarkString("");
		optionsPanel.setBorder(null);
		// Seventeen columns alternate 10-pixel gaps with content columns, the first 240 pixels
		// wide for the exchange and filter controls and seven of 120 for the rest; rows are a
		// 1-pixel top, a 20-pixel caption row, a 2-pixel gap, a 20-pixel control row and a 5-pixel
		// bottom.
		String[] x = { "10", "240", "10", "120", "10", "120", "10", "120",
				"10", "120", "10", "120", "10", "120", "10", "120", "10" };
		String[] y = { "1", "20", "2", "20", "5" };
		optionsPanel.setLayout(new FlexGridLayout(x, y));
		// Cells are filled in add order, row by row, with blank labels as filler: 17 for the top
		// row, then one for the first gap of the caption row, so removing or adding a single
		// component shifts every later cell.
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());

		// Caption row: exchange combo in the wide column, then each caption in a 120-pixel column,
		// above the combo it names.
		optionsPanel.add(cmbExchange);
		optionsPanel.add(new JLabel());
		optionsPanel.add(sizeLabel);
		optionsPanel.add(new JLabel());
		optionsPanel.add(colorLabel);
		optionsPanel.add(new JLabel());
		optionsPanel.add(groupByLabel);
		optionsPanel.add(new JLabel());
		optionsPanel.add(labelByLabel);
		optionsPanel.add(new JLabel());
		optionsPanel.add(symbolNameLabel);
		optionsPanel.add(new JLabel());
		optionsPanel.add(algorithmLabel);
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		// The seventeen blank labels from here fill the 2-pixel gap row, and the last one is the
		// first cell of the control row.
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		optionsPanel.add(new JLabel());
		// Control row: the filter field sits under the exchange combo, followed by the combos in
		// the same column order as their captions.
		optionsPanel.add(symbolTextField.getOverlayField());

		optionsPanel.add(new JLabel());
		optionsPanel.add(sizeComboBox);
		optionsPanel.add(new JLabel());
		optionsPanel.add(colorComboBox);
		optionsPanel.add(new JLabel());
		optionsPanel.add(groupByComboBox);
		optionsPanel.add(new JLabel());
		optionsPanel.add(labelByComboBox);
		optionsPanel.add(new JLabel());
		optionsPanel.add(symbolNameComboBox);
		optionsPanel.add(new JLabel());
		optionsPanel.add(algorithmByComboBox);
		optionsPanel.add(new JLabel());
	}

	private final void setIndicatorPanel() {
		// Builds a hidden indicator label as wide as the options panel and adds it to mainPanel.
		indicatorImageLabel = new JLabel(new ImageIcon(Theme
				.getImage("performancemap/indicater.png")));
		indicatorImageLabel.setSize(optionsPanel.getWidth(), 100);
		indicatorImageLabel.setOpaque(true);
		setIndicatorVisible(false);
		mainPanel.add(indicatorImageLabel, BorderLayout.SOUTH);
	}

	public boolean setLegendPanel(String colorLabel, double absoluteMax) {
		// An absoluteMax of -1 means "compute it"; if getAbsoluteMax also gives -1 the legend is
		// left untouched and false is returned.
		if (absoluteMax == -1) {
			absoluteMax = this.getAbsoluteMax(colorLabel);
			if (absoluteMax == -1) {
				return false;
			}
		}
		clearLegend();
		// A maximum of 0 leaves the legend empty after clearLegend but still returns true.
		if (absoluteMax != 0) {
			// Uses the default locale's number format; for example 1234.5 shows as " 1,234.5 " in
			// an English locale.
			NumberFormat formatter = NumberFormat.getNumberInstance();
			rightText = new JLabel(" " + formatter.format(absoluteMax) + " ");
			rightText.setHorizontalTextPosition(SwingConstants.TRAILING);

			CellConstraints legendCC = new CellConstraints();
			try {
				// Change and %Change are signed, so the full indicator image is shown with -max on
				// the left, for example -2.5 to 2.5; every other field uses the half image with 0
				// on the left.
				if (colorLabel.equalsIgnoreCase(Language.getString("PM_CHANGE"))
						|| colorLabel.equalsIgnoreCase(Language
								.getString("PM_%CHANGE"))) {
					imageBar = new JLabel(new ImageIcon(Theme
							.getImage("performancemap/indicater.png")));
					legendPanel.add(imageBar, legendCC.xy(3, 2));
					leftText = new JLabel(" "
							+ formatter.format(absoluteMax * -1) + " ");
				} else {
					imageBar = new JLabel(
							new ImageIcon(
									Theme
											.getImage("performancemap/indicater_positive_half.png")));
					legendPanel.add(imageBar, legendCC.xy(3, 2));
					leftText = new JLabel(" 0 ");
				}

			} catch (Exception e) {
				DFNLogger.error(PerformanceMapUI.class, "", e);
			}
			// Left and right texts go in columns 2 and 4 on either side of the image bar in column
			// 3.
			leftText.setHorizontalTextPosition(SwingConstants.LEADING);
			legendPanel.add(leftText, legendCC.xy(2, 2));
			legendPanel.add(rightText, legendCC.xy(4, 2));
			legendPanel.setVisible(true);
			legendPanel.repaint();
		}
		return true;
	}

	public void updateLegendPanel(String colorLabel, double absoluteMax) {
		// Same -1 convention as setLegendPanel, but a zero result clears the legend instead of
		// keeping stale labels.
		if (absoluteMax == -1) {
			absoluteMax = this.getAbsoluteMax(colorLabel);
		}
		if (absoluteMax != 0) {

			NumberFormat formatter = NumberFormat.getNumberInstance();
			try {
				// Rewrites the existing labels in place; if they have not been created yet the
				// calls throw, and the catch builds the full legend through setLegendPanel.
				rightText.setText("");
				rightText.setText(" " + formatter.format(absoluteMax) + " ");
				leftText.setText("");
				if (colorLabel.equalsIgnoreCase(Language.getString("PM_CHANGE"))
						|| colorLabel.equalsIgnoreCase(Language
								.getString("PM_%CHANGE")))
					leftText.setText(" "
							+ formatter.format(absoluteMax * -1) + " ");
				else
					leftText.setText(" 0 ");
				legendPanel.updateUI();
			} catch (Exception e) {
				setLegendPanel(colorLabel, absoluteMax);
			}

		} else {
			clearLegend();
		}
	}

	private final double getAbsoluteMax(String colorBy) {
		// get field from pm table model field list
		double absoluteMax = 0D;
		int count = 0;
		do {
			try {
				absoluteMax = pmTreeMap
						.getAbsoluteMax(pmTreeMap.getTreeMap().getModel()
								.getTreeMapField(colorBy));
			} catch (Exception e) {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e1) {
					DFNLogger.error(PerformanceMapUI.class, "", e1);
				}
				if (absoluteMax == -1 && count++ > 5) {
					return -1;
				}
			}
		} while (!(absoluteMax >= 0));
		return absoluteMax;
	}

	public void clearLegend() {
		// Removes the legend's components but does not revalidate; it does nothing before the
		// legend panel exists.
		if (this.legendPanel != null) {
			try {
				this.legendPanel.removeAll();
			} catch (Exception ex) {
				DFNLogger.error(PerformanceMapUI.class, "", ex);
			}
		}
	}

	protected void setIndicatorVisible(boolean visible) {
		indicatorImageLabel.setVisible(visible);
	}

	private final void setTreeMapPanel() {
		// Column definitions for the tree map come from the stored table object "PERFORMANCE_MAP";
		// the map starts with an empty data vector and is refreshed by the thirty-second updatable
		// table thread.
		DfnTableObject table = FileSystemManager.getSharedInstance()
				.getDfnTableObject("PERFORMANCE_MAP");
		pmTreeMap = new PMTreeMap(table, new Vector<>(), this);
		pmTreeMap.setBorder(null);
		setFontListener(pmTreeMap);
		this.addUpdatableTable(ThreadTypes.THIRTY_SECONDS, pmTreeMap);
		treeMapPanel = new JPanel();
		treeMapPanel.setLayout(new GridLayout(1, 1));
		// The tree map's overlayable wrapper, not the map itself, fills the one-cell panel.
		treeMapPanel.add(pmTreeMap.getOverlayable());
	}

	/**
	 * Action Performed
	 *
	 * @param evt
	 */
	public void actionPerformed(ActionEvent evt) {
		// Sources are compared by identity; the predefined button opens the market chooser with
		// this as its listener, and the saved button clears the stock list.
		if (evt.getSource().equals(printButton)) {
			this.print();
		} else if (evt.getSource().equals(fontSettingsButton)) {
			this.viewCustomizer();
		} else if (evt.getSource().equals(predefinedWatchlistButton)) {
			this.addSymbolsButtonActionPerformed();
		} else if (evt.getSource().equals(savedWatchlistButton)) {
			this.removeSymobolsActionPerformed();
		}
	}

	private final void removeSymobolsActionPerformed() {
		// Clears the stocks and sends the empty list, which the request thread receives like any
		// other list.
		removeStockList();
	}

	private final void addSymbolsButtonActionPerformed() {
		pmTreeMap.getTreeMap();
		// The chooser reports back through this instance's watchlist callbacks.
		new MarketChooserDialog(UIContext.getFrame(), this).init();
	}

	private final void sendRequest(List<WatchlistDefinition> watchlist,
			boolean isPredefined) {
		// Definitions and predefined flag are stored before the threads start so the helper
		// runnables and setGroupByComboBox see them; the remove and add requests run on two
		// separate threads, and starting one first does not by itself order their work.
		ProgressPane.getSharedInstanceForScreen(getScreenId())
				.showProgressBar();
		savedPMProperties.setPredefined(isPredefined);
		savedPMProperties.setWatchlistDefinitions(watchlist);
		symbolTextField.setEditable(true);
		new Thread(new PerformanceMapUIClosure12(this),
				"Remove Request sending thread for performance map").start();

		new Thread(new PerformanceMapUIClosure13(this, watchlist, isPredefined),
				"Add Request sending thread for performance map").start();
	}

	private final void sendRequest(List<Stock> stockList) {

		// Callers in this class pass the shared stockList field itself, so later changes to it are
		// visible to the request thread.
		ProgressPane.getSharedInstanceForScreen(getScreenId())
				.showProgressBar();

		new Thread(new PerformanceMapUIClosure14(this, stockList),
				"Request sending thread for performance map").start();
	}

	final void setGroupByComboBox() {
		// group by combo box models
		// add labels on Group By
		String[] colorOptions = new String[] {};
		List<String> groupbyOptions = new ArrayList<String>();
		groupbyOptions.add(Language.getString("PM_NO_GROUP"));
		groupbyOptions.add(Language.getString("PM_CASH_FLOW_%"));
		groupbyOptions.add(Language.getString("PM_CHANGE"));
		groupbyOptions.add(Language.getString("PM_%CHANGE"));

		groupbyOptions.add(Language.getString("PM_MARKET_CAPITALIZATION"));
		groupbyOptions.add(Language.getString("PM_NO_OF_TRADES"));

		groupbyOptions.add(Language.getString("PM_RANGE"));
		groupbyOptions.add(Language.getString("PM_%RANGE"));
		groupbyOptions.add(Language.getString("PM_SPREAD"));
		groupbyOptions.add(Language.getString("PM_%SPREAD"));
		groupbyOptions.add(Language.getString("PM_VOLUME"));
		if (savedPMProperties.getWatchlistDefinitions() != null
				&& savedPMProperties.getWatchlistDefinitions().size() > 1) {
			groupbyOptions.add(Language.getString("PM_WATCHLIST"));
		}
		if (savedPMProperties.isPredefined()) {
			// Index 9 is valid because eleven entries always exist before this insert.
			groupbyOptions.add(9, Language.getString("PM_SECTOR"));
		}
		colorOptions = groupbyOptions.toArray(colorOptions);
		DefaultComboBoxModel groupByComboModel = new DefaultComboBoxModel(
				colorOptions);
		groupByComboBox.setModel(groupByComboModel);
		if (savedPMProperties.isPredefined()) {
			groupByComboBox.setSelectedItem(Language.getString("PM_SECTOR"));
		}
	}

	private final void setComboBoxSelections() {
		// A saved size of "None" is shown as Volume; a saved group-by that the rebuilt model does
		// not offer, Watchlist with fewer than two definitions or Sector when not predefined,
		// falls back to No group.
		if (!savedPMProperties.getSizeBy().equals(
				Language.getString("PM_NONE"))) {
			sizeComboBox.setSelectedItem(savedPMProperties.getSizeBy());
		} else {
			sizeComboBox.setSelectedItem(Language.getString("PM_VOLUME"));
		}
		colorComboBox.setSelectedItem(savedPMProperties.getColorBy());
		if (savedPMProperties.getGroupBy().equals(
				Language.getString("PM_WATCHLIST"))
				&& savedPMProperties.getWatchlistDefinitions().size() < 2) {
			groupByComboBox.setSelectedItem(Language.getString("PM_NO_GROUP"));
		} else if (savedPMProperties.getGroupBy().equals(
				Language.getString("PM_SECTOR"))
				&& !savedPMProperties.isPredefined()) {
			groupByComboBox.setSelectedItem(Language.getString("PM_NO_GROUP"));
		} else {
			groupByComboBox.setSelectedItem(savedPMProperties.getGroupBy());
		}
		symbolNameComboBox.setSelectedItem(savedPMProperties.getSymbolNameBy());
		// The saved algorithm name is mapped to an AlgorithmFactory constant before selection.
		setAlgorithm(savedPMProperties.getAlgorithm());
		labelByComboBox.setSelectedItem(savedPMProperties.getLabelBy());
	}

	final void removePreviousRequest() {

		Enumeration<String> exchangesList = exchangeContributorInstrumentSymbolList
				.keys();
		while (exchangesList.hasMoreElements()) {
			String exchange = exchangesList.nextElement();
			Hashtable<String, Hashtable<Integer, String>> exchangeContributorList = exchangeContributorInstrumentSymbolList
					.get(exchange);
			Enumeration<String> contributorsList = exchangeContributorList
					.keys();
			while (contributorsList.hasMoreElements()) {
				String contributor = contributorsList.nextElement();
				Hashtable<Integer, String> contributorInstrumentSymbolList = exchangeContributorList
						.get(contributor);
				Enumeration<Integer> instruments = contributorInstrumentSymbolList
						.keys();
				while (instruments.hasMoreElements()) {
					Integer instrumentId = instruments.nextElement();
					try {
						RealTimePriceDataContext.removeBulkQuoteRequest(
								contributorInstrumentSymbolList
										.get(instrumentId), exchange,
								contributor);
					} catch (Exception ex2) {
						DFNLogger.error(PerformanceMapUI.class,
								"Exception in removePreviousRequest()", ex2);
					}

				}

			}
		}
		exchangeContributorInstrumentSymbolList = new Hashtable<String, Hashtable<String, Hashtable<Integer, String>>>();
	}

	final void sendRequest() {
		// Subscribes each comma-joined list with its exchange, contributor and instrument type id;
		// the table is left as it is, and a null table is replaced by an empty one, so nothing is
		// sent.
		if (exchangeContributorInstrumentSymbolList == null)
			exchangeContributorInstrumentSymbolList = new Hashtable<String, Hashtable<String, Hashtable<Integer, String>>>();
		Enumeration<String> exchangesList = exchangeContributorInstrumentSymbolList
				.keys();
		while (exchangesList.hasMoreElements()) {
			String exchange = exchangesList.nextElement();
			Hashtable<String, Hashtable<Integer, String>> exchangeContributorList = exchangeContributorInstrumentSymbolList
					.get(exchange);
			Enumeration<String> contributorsList = exchangeContributorList
					.keys();
			while (contributorsList.hasMoreElements()) {
				String contributor = contributorsList.nextElement();
				Hashtable<Integer, String> contributorInstrumentSymbolList = exchangeContributorList
						.get(contributor);
				Enumeration<Integer> instruments = contributorInstrumentSymbolList
						.keys();
				while (instruments.hasMoreElements()) {
					Integer instrumentId = instruments.nextElement();
					try {
						RealTimePriceDataContext.sendBulkQuoteRequest(
								contributorInstrumentSymbolList
										.get(instrumentId), exchange,
								contributor, instrumentId);
					} catch (Exception ex2) {
						DFNLogger.error(PerformanceMapUI.class,
								"Exception in sendRequest() method", ex2);
					}
				}
			}
		}
	}

	private final void viewCustomizer() {
		// The font popup edits the tree map's fonts and is owned by it.
		FontSelectorPopup customizer = new FontSelectorPopup(this.pmTreeMap);
		customizer.setOwner(this.pmTreeMap);
		customizer.showPopup(0);
	}

	private final void print() {
		// Prints mainPanel, the same component getPreviewComponent hands to the preview button.
		PagePrinter printer = new PagePrinter(this, this.getPreviewComponent(),
				true);
		printer.print();
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {

	}

	public void keyReleased(KeyEvent e) {
		// The text is read at the moment of release, and the filtering itself is queued on the
		// event thread with that value.
		final String key = symbolTextField.getText();

		SwingUtilities.invokeLater(new PerformanceMapUIClosure15(this, key));
	}

	public void exitThread() {
	}

	public void cleanUpData() {
		// Drops references for ResourceDisposer; the fields stay null until setStatus and
		// initializeUI run again.
		pmTreeMap = null;
		exchangeContributorInstrumentSymbolList = null;
		savedPMProperties = null;
		stockDataStore = null;
	}

	public void registerAsDisposable() {
		ResourceDisposer.getSharedInstance().registerDisposable(this);
	}

	@Override
	public void watchlistsSelected(ArrayList<WatchlistDefinition> al,
			Map<String, Object> objectMap) {
		// Watchlists replace the custom list, so no custom symbols are saved afterwards.
		symbols = null;
		sendRequest(al, predefined);
	}

	@Override
	public void watchlistSelected(Hashtable<String, List<String>> watchlistData,
			String contributor, String exchange, Map<String, Object> objectMap) {
		// Rebuilds stockList from every exchange's symbol list, looking each symbol up in the
		// shared StockDataStore and skipping stocks already in the list, then sends the whole
		// list.
		stockList.clear();
		for (String exchangeStr : watchlistData.keySet()) {
			List<String> symbolList = watchlistData.get(exchangeStr);
			for (String symbolStr : symbolList) {
				Stock stocks = StockDataStore.getSharedInstance().get(symbolStr);
				if (!stockList.contains(stocks)) {
					stockList.add(stocks);
				}
			}
		}
		sendRequest(stockList);
	}

	@Override
	public void fireSymbolChanged(SymbolSearchObject sso) {
		// Adds the searched stock to the existing list rather than replacing it, then resends the
		// whole list.
		Stock stocks = stockDataStore.get(sso.getExchange(),
				sso.getContributorCode(), sso.getSymbol());
		if (!stockList.contains(stocks)) {
			stockList.add(stocks);
		}
		sendRequest(stockList);

	}

	public void removeStockList() {
		stockList.clear();
		sendRequest(stockList);
	}

	public void init() {
		addToRightClickMenu();
	}

	public int getDefaultComponentWidth() {
		// Falls back to 1200 by 500 pixels when no default settings exist.
		if (defaultPMProperties != null) {
			return defaultPMProperties.getWidth();
		}
		return getComponentWidth();
	}

	public int getComponentWidth() {
		return 1200;
	}

	public int getComponentHeight() {
		return 500;
	}

	public int getDefaultComponentHeight() {
		if (defaultPMProperties != null) {
			return defaultPMProperties.getHeight();
		}
		return getComponentHeight();
	}

	public boolean closePlugin() {
		// Unsubscribes quotes before leaving theme and critical-event registrations and handing
		// over to the base class.
		if (!exchangeContributorInstrumentSymbolList.isEmpty()) {
			removePreviousRequest();
		}
		Theme.getSharedInstance().unRegisterComponent(this);
		CriticalEventListenerStore.removeCriticalEventListener(this);
		return super.closePlugin();
	}

	public AbstractPlugin createFreshCopy(String windowID, String groupId) {

		PerformanceMapUI copiedUI = new PerformanceMapUI();
		copiedUI.setBeans(this.getPluginBean(), this.getConfigBean());
		copiedUI.getPluginBean().setPluginID(windowID);
		copiedUI.defaultPMProperties = (SavedPMProperties) WorkspaceContext
				.getDefaultState(windowID);
		if (defaultPMProperties == null) {
			copiedUI.loadDefaultConfiguration();
		}
		return copiedUI;
	}

	public ImageIcon getRightClickMenuImageIcon() {
		return Theme.getImageIcon("rightclick/performance_map.png");
	}

	public void setStatus(Object[] statusArray) {
		// Expects the JSON settings at index 0 and a numeric plugin id at index 1. Gson builds
		// SavedPMProperties through its no-argument constructor, so fields absent from the JSON
		// keep the constructor defaults.
		super.setStatus(statusArray);
		String config = statusArray[0].toString();
		List<WatchlistDefinition> restoredWatchlists = null;
		boolean restoredPredefined = false;
		if (!SharedMethods.isNullOrEmptyString(config)) {
			Gson gson = new Gson();
			savedPMProperties = gson
					.fromJson(config, SavedPMProperties.class);
			// Saved watchlists are remembered and requested only after initializeUI, because
			// sendRequest uses the progress pane and the filter field that initializeUI creates.
			if (!savedPMProperties.getWatchlistDefinitions().isEmpty()) {
				restoredWatchlists = savedPMProperties.getWatchlistDefinitions();
				restoredPredefined = savedPMProperties.isPredefined();
			}
		} else if (this.defaultPMProperties != null) {
			savedPMProperties = this.defaultPMProperties;
		}
		initializeUI();
		if (restoredWatchlists != null) {
			this.sendRequest(restoredWatchlists, restoredPredefined);
		}
		// set plugin id
		setPluginId(Integer.parseInt(statusArray[1].toString()));
		applyComponentOrientation(UIContext.getSharedInstance()
				.getComponentOrientation());
		Theme.getSharedInstance().registerComponent(this);
		CriticalEventListenerStore.addCriticalEventListener(this);
	}

	public Object[] getStatus(StatusInvokeType type) {
		// Copies every displayed choice into the live settings before serializing; the array
		// returned has the same shape setStatus reads: JSON at index 0, plugin id at index 1.
		savedPMProperties.setSelectedExchange(cmbExchange.getSelectedItem());
		savedPMProperties.setColorBy((String) colorComboBox.getSelectedItem());
		savedPMProperties.setSizeBy((String) sizeComboBox.getSelectedItem());
		savedPMProperties.setHeightBy((String) heightComboBox.getSelectedItem());
		savedPMProperties.setGroupBy((String) groupByComboBox.getSelectedItem());
		savedPMProperties.setLabelBy((String) labelByComboBox.getSelectedItem());
		savedPMProperties.setSymbolNameBy((String) symbolNameComboBox
				.getSelectedItem());

		// Container state, width and height are recorded only when the plugin sits in a
		// DesktopFrame.
		if (parentComponentObject instanceof DesktopFrame) {
			savedPMProperties.setContainerState(((DesktopFrame) parentComponentObject)
					.getState());
		}
		// Symbols are stored only for the custom list; other exchanges rebuild their content from
		// the exchange key.
		if ("CUSTOM".equals(cmbExchange.getSelectedItem()
				.getKey())) {
			savedPMProperties.setSymbols(symbols);
		}

		if (parentComponentObject instanceof DesktopFrame) {
			savedPMProperties.setWidth(((DesktopFrame) parentComponentObject)
					.getWidth());
			savedPMProperties.setHeight(((DesktopFrame) parentComponentObject)
					.getHeight());
		}
		Gson gson = new Gson();
		return new Object[] { gson.toJson(savedPMProperties), getPluginId() };
	}

	public void loadDefaultConfiguration() {
		// The selected exchange is cleared so default settings never force an exchange, and the
		// result is stored as the default state under this plugin's id for createFreshCopy to
		// read.
		if (!SharedMethods.isNullOrEmptyString(this.getDefaultComponentName())) {
			String config = WorkspaceContext
					.getCustomSettingsComponent(this.getDefaultComponentName())
					.getContent();
			if (!SharedMethods.isNullOrEmptyString(config)) {
				Gson gson = new Gson();
				this.defaultPMProperties = gson.fromJson(config,
						SavedPMProperties.class);
				this.defaultPMProperties.setSelectedExchange(null);
				WorkspaceContext.setDefaultState(this.getId(),
						this.defaultPMProperties);
			}
		}
	}

	public boolean isDefaultConfigSettingEnabled() {
		return true;
	}

	public int getDefaultComponentState() {
		// Returns 0 when no defaults exist, matching SavedPMProperties' initial container state.
		if (this.defaultPMProperties != null) {
			return defaultPMProperties.getContainerState();
		} else {
			return 0;
		}
	}

	public JComponent getPreviewComponent() {
		return mainPanel;
	}

	public JPanel getToolBar() {
		// Returns the XML-rendered toolbar that initializeUI removed from this component.
		return iconPanel;
	}

	public void applyTheme() {
		// Base theme first, then a full component-tree UI refresh, then the base class's
		// theme-changed hook; failures are logged.
		try {
			super.applyTheme();
			SwingUtilities.updateComponentTreeUI(this);
			super.themechanged();
		} catch (Exception e) {
			DFNLogger.error(PerformanceMapUI.class, "[applyTheme()]", e);
		}

	}

	@Override
	public void loadSymbols(String... symbols) {
		// Only records the symbols and switches to the custom exchange; the data itself is loaded
		// when setPanels finds the symbols during UI creation.
		this.symbols = symbols;
		this.selectCustomExchange = true;
		createExchangeCombo();
	}

	// loads the symbols currently held in the symbols field
	public void loadSymbolData(String... symbolArray) {
		// Walks the symbols field: marks the settings predefined with an empty watchlist list,
		// unsubscribes the old table, rebuilds the table and the tree-map data for stocks of
		// allowed instrument types, subscribes, and rebuilds the group-by combo.
		if (savedPMProperties == null) {
			savedPMProperties = new SavedPMProperties();
		}
		// Predefined with no watchlist definitions means setGroupByComboBox offers Sector but not
		// Watchlist.
		savedPMProperties.setPredefined(true);
		savedPMProperties.setWatchlistDefinitions(new ArrayList<WatchlistDefinition>());

		if (symbolTextField != null) {
			symbolTextField.setEditable(true);
		}
		if (exchangeContributorInstrumentSymbolList == null) {
			exchangeContributorInstrumentSymbolList = new Hashtable<String, Hashtable<String, Hashtable<Integer, String>>>();
		}
		// remove previous symbols
		if (!exchangeContributorInstrumentSymbolList.isEmpty()) {
			// Old subscriptions are removed before the table is rebuilt, since
			// removePreviousRequest walks and then resets the same table.
			removePreviousRequest();
		}

		Vector data = new Vector();
		for (String symbol : symbols) {
			DFNLogger.log(PerformanceMapUI.class,
					"Adding symbols from Watchlist");
			// Allowed instrument type ids come from the asset class with id 1; stocks of any other
			// type are neither subscribed nor added to the map.
			Vector instrumentTypes = AssetClassStore.getInstance()
					.getAssetClassById(1).getInstrumentTypes();

			List<Integer> instruments = new ArrayList<Integer>();
			for (Object object : instrumentTypes) {
				InstrumentType instrumentType = (InstrumentType) object;
				instruments.add(instrumentType.getInstrumentTypeId());
			}
			if (stockDataStore == null) {
				stockDataStore = (StockDataStore) DataStoreContext.get(3);
			}
			// Each symbol is resolved through the stock store.
			Stock stock = stockDataStore.get(symbol);
			if (instruments.contains(stock.getInstrumentType())) {
				// Adds the symbol to the table, creating the exchange and contributor maps as
				// needed; a second symbol of an existing type is appended after a comma, so "AAA"
				// then "BBB" become "AAA,BBB".
				if (exchangeContributorInstrumentSymbolList.containsKey(stock
						.getExchange())) {
					Hashtable<String, Hashtable<Integer, String>> exchangeList = exchangeContributorInstrumentSymbolList
							.get(stock.getExchange());
					if (exchangeList.containsKey(stock.getContributor())) {
						Hashtable<Integer, String> contributorList = exchangeList
								.get(stock.getContributor());
						if (contributorList.containsKey(stock
								.getInstrumentType())) {
							contributorList.put(stock.getInstrumentType(),
									contributorList.get(stock
											.getInstrumentType())
											+ ","
											+ stock
													.getSymbol());
						} else {
							contributorList.put(stock.getInstrumentType(),
									stock.getSymbol());
						}
					} else {
						Hashtable<Integer, String> contributorList = new Hashtable<Integer, String>();
						contributorList.put(stock.getInstrumentType(), stock
								.getSymbol());
						exchangeList.put(stock.getContributor(),
								contributorList);
					}
				} else {
					Hashtable<Integer, String> contributorList = new Hashtable<Integer, String>();
					contributorList.put(stock.getInstrumentType(), stock
							.getSymbol());
					Hashtable<String, Hashtable<Integer, String>> exchangeList = new Hashtable<String, Hashtable<Integer, String>>();
					exchangeList.put(stock.getContributor(), contributorList);
					exchangeContributorInstrumentSymbolList.put(stock
							.getExchange(), exchangeList);
				}
				PMData pmData = new PMData();
				pmData.setStock(stock);
				data.add(pmData);
			}
		}
		// Subscriptions are sent before the tree map receives its data vector, and the group-by
		// combo is rebuilt for the new predefined state.
		sendRequest();
		pmTreeMap.setPMDataVector(data);
		this.setGroupByComboBox();
		// Font settings are enabled only when at least one symbol was given.
		if (symbols.length > 0) {
			fontSettingsButton.setEnabled(true);
		} else {
			fontSettingsButton.setEnabled(false);
		}
	}

	protected boolean checkDataAvailability(String... symbols) {
		// Returns true as soon as one symbol has a usable value for the current size-by field; a
		// null array gives true and an empty array false. Most fields treat 0 and negative
		// infinity as missing, while cash-flow percent and %Spread treat -1 and negative infinity
		// as missing.
		boolean hasData = false;
		String sizeBy = savedPMProperties.getSizeBy();
		if (symbols != null) {
			for (int i = 0; i < symbols.length; i++) {
				String symbol = symbols[i];
				Stock stock = stockDataStore.get(symbol);
				// Size-by "None" needs no data, so any symbol satisfies it.
				if (sizeBy.equals(Language.getString("PM_NONE"))) {
					hasData = true;
					break;
				} else if (sizeBy.equals(Language.getString("PM_CASH_FLOW_%"))
						&& stock.getDoubleValue("PERCENTAGE_CASHMAP") != -1
						&& stock.getDoubleValue("PERCENTAGE_CASHMAP") != Double.NEGATIVE_INFINITY) {
					hasData = true;
					break;
				} else if (sizeBy.equals(Language.getString("PM_CHANGE"))
						&& stock.getDoubleValue("CHANGE") != 0
						&& stock.getDoubleValue("CHANGE") != Double.NEGATIVE_INFINITY) {
					hasData = true;
					break;
				} else if (sizeBy.equals(Language.getString("PM_%CHANGE"))
						&& stock.getDoubleValue("PCT_CHANGE") != 0
						&& stock.getDoubleValue("PCT_CHANGE") != Double.NEGATIVE_INFINITY) {
					hasData = true;
					break;
				} else if (sizeBy.equals(Language
						.getString("PM_MARKET_CAPITALIZATION"))
						&& stock.getDoubleValue("MARKETCAP") != 0
						&& stock.getDoubleValue("MARKETCAP") != Double.NEGATIVE_INFINITY) {
					hasData = true;
					break;
				} else if (sizeBy.equals(Language.getString("PM_NO_OF_TRADES"))
						&& stock.getIntValue("NO_OF_TRADES") != 0
						&& stock.getIntValue("NO_OF_TRADES") != Integer.MIN_VALUE) {
					hasData = true;
					break;
				} else if (sizeBy.equals(Language.getString("PM_RANGE"))
						&& stock.getDoubleValue("RANGE") != 0
						&& stock.getDoubleValue("RANGE") != Double.NEGATIVE_INFINITY) {
					hasData = true;
					break;
				} else if (sizeBy.equals(Language.getString("PM_%RANGE"))
						&& stock.getDoubleValue("PRECENTAGE_RANGE") != 0
						&& stock.getDoubleValue("PRECENTAGE_RANGE") != Double.NEGATIVE_INFINITY) {
					hasData = true;
					break;
				} else if (sizeBy.equals(Language.getString("PM_SPREAD"))
						&& stock.getDoubleValue("SPREAD") != 0
						&& stock.getDoubleValue("SPREAD") != Double.NEGATIVE_INFINITY) {
					hasData = true;
					break;
				} else if (sizeBy.equals(Language.getString("PM_%SPREAD"))
						&& stock.getDoubleValue("PRECENTAGE_SPREAD") != -1
						&& stock.getDoubleValue("PRECENTAGE_SPREAD") != Double.NEGATIVE_INFINITY) {
					hasData = true;
					break;
				} else if ((!sizeBy.equals(Language.getString("PM_VOLUME"))
						|| stock.getLongValue("VOLUME") == 0)
						&& stock.getLongValue("VOLUME") != Long.MIN_VALUE) {
					continue;
				} else {
					hasData = true;
					break;
				}

			}
			if (!hasData) {
				return false;
			} else {
				return true;
			}
		}
		return true;
	}

	public void eventOccurred(DfnEvent dfnEvent, Object atachedObject) {
	}

	public void onCriticalEvent(CriticalEvent criticalEvent) {
		// Refreshes the map only for events on the exchange selected in the combo, compared
		// case-insensitively.
		if (cmbExchange.getSelectedItem().getKey()
				.equalsIgnoreCase(criticalEvent.getExchange())) {
			pmTreeMap.updateTable();
		}
	}

	@Override
	public void setTitle(String title) {
		// Keeps pMapTitle equal to the window title on every change.
		super.setTitle(title);
		this.setPMapTitle(title);
	}

	public void setPMapTitle(String pMTitle) {
		this.pMapTitle = pMTitle;
	}

	@Override
	public void setActiveOnRoot(final boolean activeOnMain) {
		// The flag is set before the thread starts, so isActiveOnRoot reflects the new state at
		// once while the request work runs in the background.
		this.isActive = activeOnMain;
		new Thread(new PerformanceMapUIClosure16(this, activeOnMain),
				"Performance map" + "-setActiveOnRoot | " + "request sending thread")
				.start();
	}

	@Override
	public boolean isActiveOnRoot() {
		return isActive;
	}

	public boolean isLinkable() {
		return false;
	}

	public boolean isInvokable() {
		return false;
	}

	public DFNComboBox getAlgorithmByComboBox() {
		return this.algorithmByComboBox;
	}

	public DFNComboBox getSizeComboBox() {
		return this.sizeComboBox;
	}

	public String getLabelBy() {
		// Returns null when the combo is not built yet or its item is not a String.
		try {
			return (String) this.labelByComboBox.getSelectedItem();
		} catch (Exception ex) {
			return null;
		}
	}

	public String getSymbolNameBy() {
		try {
			return (String) this.symbolNameComboBox.getSelectedItem();
		} catch (Exception ex) {
			return null;
		}
	}

	static void reloadExchange(PerformanceMapUI ui, String exchange) {
		// Package-level entry point so helper runnables can reach the private reload.
		ui.reload(exchange);
	}

	/**
	 * Menu action that invokes one module for one symbol; the work runs on a new thread through a
	 * helper runnable that receives this action.
	 */
	class ModuleInvokingAction implements ActionListener
	{
		AbstractPlugin plug;
		SymbolSearchObject sso;
		final PerformanceMapUI ui;

		ModuleInvokingAction(AbstractPlugin p, SymbolSearchObject s)
		{
			// Captures the enclosing plugin so the helper runnable can reach it through this
			// action.
			this.ui = PerformanceMapUI.this;

			this.plug = p;
			this.sso = s;

		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			Thread thread = new Thread(new PerformanceMapUIModuleInvokingActionClosure(this));
			thread.start();
		}
	}

	/**
	 * Settings serialized to JSON by Gson for workspace saving; the combo values are stored as
	 * localized display strings and matched by equality with Language.getString results when
	 * restored.
	 */
	static class SavedPMProperties
	{
		private List<WatchlistDefinition> watchlistDefinitions;
		private boolean predefined;
		private String heightBy;
		private String sizeBy;
		private String colorBy;
		private String groupBy;
		private String labelBy;
		private String symbolNameBy;
		private String algorithm;
		private String refreshInterval;
		private long refreshPeriod;
		private KeyValue<String> selectedExchange;
		private int width;
		private int height;
		/**
		 * Zero is also what getDefaultComponentState reports when no defaults exist.
		 */
		private int containerState = 0;
		/**
		 * Filled only while the custom "My Stocks" exchange is selected.
		 */
		private String[] symbols;
		private Constants.ThreadTypes threadType;

		public Constants.ThreadTypes getThreadType()
		{
			return threadType;
		}

		public void setThreadType(String interval)
		{
			this.threadType = Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS;
		}

		public String getRefreshInterval()
		{
			return refreshInterval;
		}

		public void setRefreshInterval(String refreshInterval)
		{
			// The thread type is updated before the interval text is stored.
			this.setThreadType(refreshInterval);
			this.refreshInterval = refreshInterval;
		}

		public long getRefreshPeriod()
		{
			// Derived from the thread type's sleep time.
			return threadType.getSleepTime();
		}

		public SavedPMProperties()
		{
			watchlistDefinitions = new ArrayList<WatchlistDefinition>();
			this.predefined = true;
			this.heightBy = Language.getString("PM_CASH_FLOW_%");
			this.sizeBy = Language.getString("PM_VOLUME");
			this.colorBy = Language.getString("PM_%CHANGE");
			if (predefined)
				this.groupBy = Language.getString("PM_SECTOR");
			else
				this.groupBy = Language.getString("PM_%CHANGE");
			this.labelBy = Language.getString("PM_BOTH");
			this.symbolNameBy = Language.getString("PM_SYMBOL");
			this.threadType = Constants.ThreadTypes.FIVE_MINUTES;
			this.refreshInterval = Language.getString("PM_REFRESH_5_MIN");
			this.algorithm = AlgorithmFactory.SQUARIFIED.toString();
			this.containerState = 0;
		}

		public String getSizeBy()
		{
			return sizeBy;
		}

		public void setSizeBy(String sizeBy)
		{
			this.sizeBy = sizeBy;
		}

		public String getColorBy()
		{
			return colorBy;
		}

		public void setColorBy(String colorBy)
		{
			this.colorBy = colorBy;
		}

		public String getGroupBy()
		{
			return groupBy;
		}

		public void setGroupBy(String groupBy)
		{
			this.groupBy = groupBy;
		}

		public String getLabelBy()
		{
			return labelBy;
		}

		public void setLabelBy(String labelBy)
		{
			this.labelBy = labelBy;
		}

		public List<WatchlistDefinition> getWatchlistDefinitions()
		{
			return watchlistDefinitions;
		}

		public void setWatchlistDefinitions(List<WatchlistDefinition> watchlistDefinitions)
		{
			this.watchlistDefinitions = watchlistDefinitions;
		}

		public boolean isPredefined()
		{
			return predefined;
		}

		public void setPredefined(boolean predefined)
		{
			this.predefined = predefined;
		}

		public String getAlgorithm()
		{
			return algorithm;
		}

		public void setAlgorithm(String algorithm)
		{
			this.algorithm = algorithm;
		}

		public String getHeightBy()
		{
			return heightBy;
		}

		public void setHeightBy(String heightBy)
		{
			this.heightBy = heightBy;
		}

		public String getSymbolNameBy()
		{
			return symbolNameBy;
		}

		public void setSymbolNameBy(String symbolNameBy)
		{
			this.symbolNameBy = symbolNameBy;
		}

		public KeyValue<String> getSelectedExchange() {
			// Holds the combo's key and text; the key CUSTOM marks the custom symbol list, and
			// loadDefaultConfiguration clears it for defaults.
			return selectedExchange;
		}

		public void setSelectedExchange(KeyValue<String> selectedExchange) {
			this.selectedExchange = selectedExchange;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public int getContainerState() {
			return containerState;
		}

		public void setContainerState(int containerState) {
			this.containerState = containerState;
		}

		public String[] getSymbols()
		{
			return symbols;
		}

		public void setSymbols(String[] symbols)
		{
			this.symbols = symbols;
		}

	}
}
