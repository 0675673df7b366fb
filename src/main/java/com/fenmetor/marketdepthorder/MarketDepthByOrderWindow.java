/*
 * Shows the market depth by order for one symbol as two tables side by side, one for bids and one
 * for asks, inside a plugin window. setStatus must run first. It builds the table layouts and
 * colour settings from saved JSON, from a cached or workspace default, or from the file-system
 * table definitions, then renders the SwixML layouts, wires the toolbar buttons and joins the link
 * store. Symbol changes from search, linking, drag and drop or restore all end in changeSymbolKey,
 * which drops the previous subscription, checks entitlements, subscribes and gives both table
 * models the data store's lists. getStatus writes layouts, fonts, settings and key back to JSON
 * through the nested SavedDBOProperties, and closePlugin ends the subscription.
 */
package com.fenmetor.marketdepthorder;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.mdepth.MDepthByOrderDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.LinkStore;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.PagePrinter;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.AskCommonTableSettings;
import com.fenmetor.pro.ui.dfntable.BidCommonTableSettings;
import com.fenmetor.pro.ui.dfntable.CustomizableSmartTable;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.GradientPanel;
import com.fenmetor.pro.ui.shared.PreviewButton;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.swixml.SwingEngine;
import com.fenmetor.pro.ui.dfntable.TableSettingObj;
import java.util.HashMap;

public class MarketDepthByOrderWindow extends AbstractPlugin implements SymbolSearchEventListener, Linkable, DfnEventListener {

	/**
	 * Classpath resource that renderLayout renders through this class's class loader; the icon
	 * layout below is rendered separately, after it.
	 */
	private static String layoutPath = "xml/marketdepthorder/DepthByOrderWindow.xml";
	private static String iconLayoutPath = "xml/marketdepthorder/Icon.xml";
	/**
	 * Fallback size returned by getComponentWidth and getComponentHeight when no default state
	 * gives a positive value; buildTables sizes each table at this width and 20 pixels less than
	 * this height.
	 */
	private final int defaultWidth = 500;
	private final int defaultHeight = 300;
	MDepthByOrderDataStore dataStore;
	/**
	 * Starts as an empty instance, so getStatus, changeSymbolKey and setLinkGroup have an object
	 * to write to even when nothing was restored; setStatus replaces it when it parses status
	 * JSON.
	 */
	MarketDepthByOrderWindow.SavedDBOProperties savedProperties = new MarketDepthByOrderWindow.SavedDBOProperties();
	private SwingEngine swingEngine;
	private JPanel iconPanel;
	/**
	 * Built in buildTables to hold both tables, and also returned as the preview component.
	 */
	JPanel tablePanel;
	DfnTable bidTable;
	DfnTable askTable;
	private PreviewButton previewButton;
	private JButton emailButton;
	private JButton printButton;
	private JButton columnResizeButton;
	private JButton fontSettingsButton;
	/**
	 * Set once saved JSON has been parsed in setStatus; together with embedded, it suppresses the
	 * unsupported-symbol dialog in changeSymbolKey.
	 */
	private boolean restored = false;
	private String statusJson;
	private int instanceNumber;
	private boolean dataLoaded = false;
	boolean activeOnRoot = true;
	/**
	 * Lazily parsed workspace default shared by setStatus and the default size getters; once set
	 * it is not read again, except when loadDefaultConfiguration replaces it.
	 */
	private MarketDepthByOrderWindow.SavedDBOProperties defaultProperties;
	private boolean embedded = false;
	/**
	 * Created fresh on each setStatus, so both stay null until that call; applyTheme checks for
	 * this.
	 */
	private BidCommonTableSettings bidSettings;
	private AskCommonTableSettings askSettings;

	@Override
	public void init(){
		addToRightClickMenu();
	}

	@Override
	public int getComponentWidth() {
		return defaultWidth;
	}

	@Override
	public int getComponentHeight() {
		return defaultHeight;
	}


	@Override
	public ImageIcon getRightClickMenuImageIcon() {
		return Theme.getImageIcon("rightclick/market_depth_by_order.png");

	}

	@Override
	public void setStatus(Object[] statusObject) {
		bidSettings = new BidCommonTableSettings();
		askSettings = new AskCommonTableSettings();

		// The first status element is either the literal "embedded", matched ignoring case, or
		// saved JSON; any other non-empty text goes to Gson and marks the window as restored.
		if (statusObject[0] != null) {
			statusJson = statusObject[0].toString();
			if (!SharedMethods.isNullOrEmptyString(statusJson)) {
				if (statusJson.equalsIgnoreCase("embedded")) {
					this.setEmbedded(true);
				}else {
					savedProperties = new Gson().fromJson(statusJson,MarketDepthByOrderWindow.SavedDBOProperties.class);
					restored = true;
				}
			}
		}

		// The second status element must parse as an int; a null element or non-numeric text
		// throws out of setStatus.
		instanceNumber = Integer.parseInt(statusObject[1].toString());
		// The engine gets this window as its client, so rendered components whose ids match field
		// names are bound to those fields; the tags registered next must exist before the first
		// render.
		swingEngine = new SwingEngine(this);
		setLayout(new BorderLayout());
		swingEngine.getTaglib().registerTag("SortableTable", com.jidesoft.grid.SortableTable.class);
		swingEngine.getTaglib().registerTag("SymbolSearchUI", com.fenmetor.symbolsearch.SymbolSearchUI.class);
		swingEngine.getTaglib().registerTag("GradientPanel", GradientPanel.class);
		swingEngine.getTaglib().registerTag("PreviewButton", PreviewButton.class);

		final String bidTableId = "DBy_ORDER_BID_TABLE";
		final String askTableId = "DBy_ORDER_ASK_TABLE";
		DfnTableObject bidTableObject = null;
		DfnTableObject askTableObject = null;

		// Order of sources for layouts and colour settings: saved state when both table objects
		// exist, then an already cached default, then the workspace default for this component
		// name, which is parsed and cached here. defaultProperties is non-null at this point only
		// if a default size getter or loadDefaultConfiguration ran earlier.
		if (savedProperties != null && (savedProperties.getBidTableObject() != null && savedProperties.getAskTableObject() != null)) {
			bidTableObject = savedProperties.getBidTableObject();
			askTableObject = savedProperties.getAskTableObject();
			// A failure while applying the setting maps is logged and leaves the fresh settings as
			// they were; the table objects chosen above are still used.
			try {
				bidSettings.setTableSettingMap(savedProperties.getBidTableSettingObjHashMap());
				askSettings.setTableSettingMap(savedProperties.getAskTableSettingObjHashMap());

			}catch (Exception e){
				DFNLogger.error(MarketDepthByOrderWindow.class, "Error-",e);
			}
		}else if(defaultProperties!=null){
			bidTableObject = defaultProperties.getBidTableObject();
			askTableObject = defaultProperties.getAskTableObject();
			try {
				bidSettings.setTableSettingMap(defaultProperties.getBidTableSettingObjHashMap());
				askSettings.setTableSettingMap(defaultProperties.getAskTableSettingObjHashMap());

			}catch (Exception e){
				DFNLogger.error(MarketDepthByOrderWindow.class, "Error-",e);
			}
		} else if(!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
			String defaultState = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
			if(!SharedMethods.isNullOrEmptyString(defaultState))
			{
				defaultProperties = new Gson().fromJson(defaultState, MarketDepthByOrderWindow.SavedDBOProperties.class);
				bidTableObject = defaultProperties.getBidTableObject();
				askTableObject = defaultProperties.getAskTableObject();
				try {
					bidSettings.setTableSettingMap(defaultProperties.getBidTableSettingObjHashMap());
					askSettings.setTableSettingMap(defaultProperties.getAskTableSettingObjHashMap());
				}catch (Exception e){
					DFNLogger.error(MarketDepthByOrderWindow.class, "Error-",e);
				}
			}

		}
		try {
			// Each chosen layout is merged with the file-system definition for the same table id;
			// on an exception the unmerged objects are kept and the error is logged.
			bidTableObject = SharedMethods.mergeTableColumns(bidTableObject, FileSystemManager.getSharedInstance().getDfnTableObject(bidTableId));
			askTableObject = SharedMethods.mergeTableColumns(askTableObject, FileSystemManager.getSharedInstance().getDfnTableObject(askTableId));

		}catch (Exception e){
			DFNLogger.error(MarketDepthByOrderWindow.class, "Error in merge colomns-",e);
		}

		// If either side still has no layout, both sides are taken from the file-system
		// definitions, so the two tables come from the same source.
		if(bidTableObject ==null || askTableObject ==null) {
			bidTableObject = FileSystemManager.getSharedInstance().getDfnTableObject(bidTableId);
			askTableObject = FileSystemManager.getSharedInstance().getDfnTableObject(askTableId);
		}

		// renderLayout builds both tables and sets dataStore, so it must run before anything below
		// touches bidTable, askTable or changeSymbolKey.
		renderLayout(layoutPath, bidTableObject, askTableObject);

		try {
			swingEngine.render(this.getClass().getClassLoader().getResource(iconLayoutPath));
		} catch (Exception ex) {
			DFNLogger.error(this.getClass(),"", ex);
		}

		// The four buttons are read only after both renders have bound them; they are drawn flat,
		// with themed icons and localized tooltips, and setupButtonActions attaches their
		// listeners.
		previewButton.setContentAreaFilled(false);
		previewButton.setBorderPainted(false);
		printButton.setContentAreaFilled(false);
		printButton.setBorderPainted(false);
		columnResizeButton.setContentAreaFilled(false);
		columnResizeButton.setBorderPainted(false);
		fontSettingsButton.setContentAreaFilled(false);
		fontSettingsButton.setBorderPainted(false);
		printButton.setToolTipText(Language.getString("FIELDLIST_PRINT"));
		previewButton.setToolTipText(Language.getString("FIELDLIST_PREVIEW"));
		columnResizeButton.setToolTipText(Language.getString("TXT_BUTTON_COLUMN_RESIZE"));
		fontSettingsButton.setToolTipText(Language.getString("WATCHLIST_FONT_SETTINGS"));
		previewButton.setIcon(Theme.getImageIcon("common/preview.png"));
		printButton.setIcon(Theme.getImageIcon("common/print.png"));
		columnResizeButton.setIcon(Theme.getImageIcon("common/column_resize.png"));
		fontSettingsButton.setIcon(Theme.getImageIcon("common/font_settings.png"));
		setupButtonActions();

		// The window joins the link store under the "unlink" group before any symbol is set.
		addToLinkStore();

		setDropTarget();

		// A sixth status element, when present, is a symbol handed in at creation;
		// fireSymbolChanged sets it and subscribes straight away.
		if (statusObject.length > 5 && statusObject[5] != null) {
			fireSymbolChanged((SymbolSearchObject) statusObject[5]);
		}

		// Restores the saved key only when status text was present and the parsed state holds a
		// key; for "embedded" text savedProperties is still the empty instance, so getMyKey is
		// null and this step is skipped.
		if (!SharedMethods.isNullOrEmptyString(statusJson) && (savedProperties.getMyKey() != null)) {
			changeSymbolKey(savedProperties.getMyKey());
			setSymbolSearchObject(SharedMethods.getSymbolSearchObject(savedProperties.symbolCode, savedProperties.exchangeCode, savedProperties.contributorCode, true));
		}
		applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());

		((CustomizableSmartTable)bidTable.getTable()).setTableSettings(bidSettings);
		((CustomizableSmartTable)askTable.getTable()).setTableSettings(askSettings);
		// The settings are attached to both custom tables before their grids are applied; an error
		// here is logged and the window still opens.
		try {
				bidSettings.applyGridToTable(bidTable.getTable());
				askSettings.applyGridToTable(askTable.getTable());
		}catch (Exception e){
			DFNLogger.error(MarketDepthByOrderWindow.class,"Error--",e);
		}

		// Both tables join the THREE_HUNDRED_MILLISECONDS update group, and the window registers
		// for EXCHANGE_ADDED events.
		addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, bidTable);
		addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, askTable);
		DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
	}

	@Override
	public void fireTableFontChanged(Font headerFontStyle, Font bodyFontStyle, Font numericFontStyle, String plugInID) {

		// The plugin id picks the side whose settings take the three fonts as strings; any other
		// id changes nothing.
		if ("dboTableBid".equals(plugInID)) {
			bidSettings.setTableHeaderFontStr(FontChooser.fontToString(headerFontStyle));
			bidSettings.setTableBodyFontStr(FontChooser.fontToString(bodyFontStyle));
			bidSettings.setTableNumericFontStr(FontChooser.fontToString(numericFontStyle));
		}else if("dboTableAsk".equals(plugInID)) {
			askSettings.setTableHeaderFontStr(FontChooser.fontToString(headerFontStyle));
			askSettings.setTableBodyFontStr(FontChooser.fontToString(bodyFontStyle));
			askSettings.setTableNumericFontStr(FontChooser.fontToString(numericFontStyle));
		}
	}

	@Override
	public Object[] getStatus(StatusInvokeType invokeType) {

		// Copies the live colour settings and table fonts into savedProperties before serializing;
		// each group has its own try, so a failure in one group still lets the others be saved.
		try {
			savedProperties.setBidTableSettingObjHashMap(bidSettings.getTableSettingMap());
			savedProperties.setAskTableSettingObjHashMap(askSettings.getTableSettingMap());
		}catch (Exception e){
			DFNLogger.error(MarketDepthByOrderWindow.class,"Error--",e);
		}
		try {
			bidTable.getDfnTableObject().setBodyFontStr(FontChooser.fontToString(bidTable.getBodyFont()));
			bidTable.getDfnTableObject().setHeaderFontStr(FontChooser.fontToString(bidTable.getHeaderFont()));
			bidTable.getDfnTableObject().setNumericFontStr(FontChooser.fontToString(bidTable.getNumericBodyFont()));
		}catch (Exception e){
			DFNLogger.error(MarketDepthByOrderWindow.class,"Error-bidTable ",e);
		}

		try {

			askTable.getDfnTableObject().setBodyFontStr(FontChooser.fontToString(askTable.getBodyFont()));
			askTable.getDfnTableObject().setHeaderFontStr(FontChooser.fontToString(askTable.getHeaderFont()));
			askTable.getDfnTableObject().setNumericFontStr(FontChooser.fontToString(askTable.getNumericBodyFont()));
		}catch (Exception e){
			DFNLogger.error(MarketDepthByOrderWindow.class,"Error-askTable ",e);
		}
		savedProperties.bidTableObject = bidTable.getDfnTableObject();
		savedProperties.askTableObject = askTable.getDfnTableObject();
		// JSON is returned only when the symbol, exchange and contributor codes are all non-empty;
		// otherwise the result is null and nothing is saved. Width and height are stored only when
		// the parent is a DesktopFrame.
		if (savedProperties.hasCompleteKey()) {
			if(parentComponentObject instanceof DesktopFrame) {
				savedProperties.setWidth(((DesktopFrame) parentComponentObject).getWidth());
				savedProperties.setHeight(((DesktopFrame) parentComponentObject).getHeight());
			}
			return new Object[]{new Gson().toJson(savedProperties)};
		}

		return null;
	}

	@Override
	public boolean isTableCustomizeEnable(){
		return true;
	}

	@Override
	public JComponent getPreviewComponent() {
		return tablePanel;
	}

	@Override
	public void addToRightClickMenu() {
		super.addToRightClickMenu();
	}

	@Override
	public AbstractPlugin createFreshCopy(String id, String tabGroup) {
		// The new window is given this plugin's beans and then the new id; no table, symbol or
		// settings state from this window is set on it.
		MarketDepthByOrderWindow marketDepthByOrder = new MarketDepthByOrderWindow();
		marketDepthByOrder.setBeans(this.getPluginBean(),this.getConfigBean());
		marketDepthByOrder.getPluginBean().setPluginID(id);
		return marketDepthByOrder;
	}

	@Override
	public void changeSymbol(SymbolSearchObject searchedSymbolObject) {
		// super handles the base change first, then fireSymbolChanged sets the search object and
		// the key.
		super.changeSymbol(searchedSymbolObject);
		fireSymbolChanged(searchedSymbolObject);
	}

	@Override
	public void changeSymbolKey(String key) {
		// The asset class comes from the search object that was set before this call, so callers
		// set that object first; any exception, including one from a null object, leaves an empty
		// AssetClass whose id then goes into the entitlement check.
		SymbolSearchObject ssObject = getSymbolSearchedObject();
		AssetClass assetClassInfo;
		try {
			assetClassInfo = AssetClassStore.getInstance().getAssetClassByInstrumentType(ssObject.getInsType());
		} catch (Exception ex) {
			assetClassInfo = new AssetClass();
		}

		super.changeSymbolKey(key);

		// The old codes are read before setMyKey overwrites them, so the previous request can be
		// removed before the new one is sent.
		if (savedProperties != null && savedProperties.hasValidKey()) {
			//unsubscribe from previous symbol
			RealTimePriceDataContext.removeMDepthByOrderRequest(savedProperties.symbolCode, savedProperties.exchangeCode, savedProperties.contributorCode);
		}

		//update props
		savedProperties.setMyKey(key);

		//update tables
		bidTable.getModel().setSymbolKey(key);
		askTable.getModel().setSymbolKey(key);

		//send new subscription
		DFNLogger.log(MarketDepthByOrderWindow.class,"..isExchangeWindowTypeAvailable--"+ProUser.getSharedInstance().isExchangeWindowTypeAvailable(savedProperties.exchangeCode, 20) +
				"...isAssertClassAvailable ..." + isAssertClassAvailable(assetClassInfo.getAssetClassId())+ "..............isExchangeAssertClassWindowType............." + ProUser.getSharedInstance().isExchangeAssertClassWindowType(savedProperties.exchangeCode, assetClassInfo.getAssetClassId(), 20));

		// Subscribes only when the exchange allows this window type and either the asset class is
		// available or the exchange allows the window type for that asset class. Each model then
		// gets the data store's current list for this exchange, contributor and symbol.
		if (ProUser.getSharedInstance().isExchangeWindowTypeAvailable(savedProperties.exchangeCode,20) &&
				(isAssertClassAvailable(assetClassInfo.getAssetClassId()) || ProUser.getSharedInstance().isExchangeAssertClassWindowType(savedProperties.exchangeCode, assetClassInfo.getAssetClassId(), 20))) {

			RealTimePriceDataContext.sendMDepthByOrderRequest(savedProperties.symbolCode, savedProperties.exchangeCode, savedProperties.contributorCode);

			// 0 selects the bid side, 1 the ask side
			ArrayList bidData = dataStore.get(savedProperties.exchangeCode, savedProperties.contributorCode, savedProperties.symbolCode, 0);
			ArrayList askData = dataStore.get(savedProperties.exchangeCode, savedProperties.contributorCode, savedProperties.symbolCode, 1);

			bidTable.getModel().setDataList(bidData);
			bidTable.getModel().setExchange(savedProperties.exchangeCode);
			bidTable.getModel().setSymbol(savedProperties.symbolCode);
			askTable.getModel().setDataList(askData);
			askTable.getModel().setExchange(savedProperties.exchangeCode);
			askTable.getModel().setSymbol(savedProperties.symbolCode);

			// The decimal count comes from a search object rebuilt from the key, so both tables
			// show prices at the symbol's own precision.
			SymbolSearchObject symbolSearchObject =  SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(key), SharedMethods.getExchangeFromKey(key),SharedMethods.getContributorFromKey(key), true);
			bidTable.getModel().setDecimalCount(symbolSearchObject.getDecimalCount());
			askTable.getModel().setDecimalCount(symbolSearchObject.getDecimalCount());

			setSymbolSpecificTitle(key);
		} else {
			//clear table data
			bidTable.getModel().setDataList(new ArrayList());
			bidTable.getModel().setExchange(null);
			bidTable.getModel().setSymbol(null);
			askTable.getModel().setDataList(new ArrayList());
			askTable.getModel().setExchange(null);
			askTable.getModel().setSymbol(null);

			if (restored == false && !isEmbedded()) {
				JOptionPane.showMessageDialog(MarketDepthByOrderWindow.this,
						Language.getString("FUNCTION_NOT_SUPPORT_FOR_SELECT_SYMBOL").replace("[FEATURE_NAME]", Language.getString("MARKET_DEPTH_ORDER")),
						Language.getString("MESSAGE") + ":" + Language.getString("MARKET_DEPTH_ORDER"), JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/**
	 * Rendering, table building and theme registration share one try, so an exception stops the
	 * later steps and is only logged; closePlugin undoes the theme registration.
	 */
	private final void renderLayout(String layoutPath, DfnTableObject bidTableObject, DfnTableObject askTableObject) {
		try {
			swingEngine.render(this.getClass().getClassLoader().getResource(layoutPath));
			buildTables(bidTableObject, askTableObject);
			Theme.getSharedInstance().registerComponent(this);
		} catch (Exception e) {
			DFNLogger.error(this.getClass(), "", e);
		}
	}

	/**
	 * The preview button gets the plugin itself; print, column resize and font settings each get a
	 * closure object that holds this window.
	 */
	private final void setupButtonActions() {
		previewButton.setPlugin(this);
		printButton.addActionListener(new MarketDepthByOrderWindowClosure(this));
		columnResizeButton.addActionListener(new MarketDepthByOrderWindowClosure2(this));
		fontSettingsButton.addActionListener(new MarketDepthByOrderWindowClosure3(this));

	}

	/**
	 * Splits the table's current width evenly over the visible columns, treating a width of 0 as
	 * hidden. Example: width 601 with four columns, one of them at 0, gives cnt 3, so each visible
	 * column becomes 200 wide and integer division drops the last pixel. If every column is at 0,
	 * nothing changes.
	 */
	private final void resizeColumns(DfnTable table) {
		DFNLogger.log(MarketDepthByOrderWindow.class,"col.resize");
		int width = table.getTable().getWidth();
		int cnt = 0;
		for (int i = 0; i < table.getTable().getColumnModel().getColumnCount(); i++) {
			if (table.getTable().getColumnModel().getColumn(i).getWidth() > 0) {
				cnt++;
			}
		}
		if (cnt > 0) {
			width = width / cnt;
		}
		for (int i = 0; i < table.getTable().getColumnModel().getColumnCount(); i++) {
			TableColumn col = table.getTable().getColumnModel().getColumn(i);
			if (col.getWidth() != 0) {
				col.setPreferredWidth(width);
				col.setWidth(width);
			}
		}

	}

	/**
	 * Each table starts with its own empty list, which changeSymbolKey later replaces; the data
	 * store is fetched here, so changeSymbolKey depends on renderLayout having run.
	 */
	private final void buildTables(DfnTableObject bidTableObject, DfnTableObject askTableObject) {

		ArrayList list = new ArrayList();
		ArrayList list2 = new ArrayList();
		dataStore = (MDepthByOrderDataStore) DataStoreContext.get(7);

		bidTable = new DfnTable(bidTableObject, list, false);
		// The DDE exporters are labelled BID and ASK by side.
		bidTable.setDDELinkInterface(new DfnTableDdeExporter(bidTable, "BID"));
		bidTable.setShowTableMenuToolBar(true);
		bidTable.setParentPlugin(this);
		bidTable.getTable().setRowSelectionAllowed(true);
		bidTable.setPreferredSize(new Dimension(defaultWidth, defaultHeight - 20));
		// Auto resize is off, so the column widths from the layout object, or from resizeColumns,
		// stay as they were set.
		bidTable.getTable().setColumnAutoResizable(false);
		bidTable.setAdjustRows(false);
		bidTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		bidTable.setInitialTableWidthHeights(200, 120);


		askTable = new DfnTable(askTableObject, list2, false);
		askTable.setDDELinkInterface(new DfnTableDdeExporter(askTable, "ASK"));
		askTable.setShowTableMenuToolBar(true);
		askTable.setParentPlugin(this);
		askTable.getTable().setRowSelectionAllowed(true);
		askTable.setPreferredSize(new Dimension(defaultWidth, defaultHeight - 20));
		askTable.getTable().setColumnAutoResizable(false);
		askTable.setAdjustRows(false);
		askTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		askTable.setInitialTableWidthHeights(200, 120);


		// Two columns at half width each in one full-height row; the bid table is added first and
		// takes the first column.
		tablePanel = new JPanel(new FlexGridLayout(new String[]{"50%", "50%"}, new String[]{"100%"}));
		tablePanel.add(bidTable);
		tablePanel.add(askTable);

		// removeAll clears whatever the window held, so the table panel becomes its only child and
		// fills it.
		this.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}));
		this.removeAll();
		this.add(tablePanel);
	}

	@Override
	public void fireLinkSymbolChanged(SymbolSearchObject symbolSearchObject) {

		// Returns when the incoming object equals the key built from the stored codes; otherwise
		// the object is set before changeSymbolKey, so the asset-class lookup there uses the new
		// symbol.
		if(symbolSearchObject.equals(SharedMethods.getSymbolKey(savedProperties.symbolCode,savedProperties.exchangeCode,savedProperties.contributorCode))){
			return;
		}

		setSymbolSearchObject(symbolSearchObject);
		changeSymbolKey(symbolSearchObject.getSymbolKey());
	}

	@Override
	public String getLinkGroup() {
		return linkGroup;
	}

	@Override
	public void setLinkGroup(String linkGroup) {
		// The link group also becomes the saved title and is passed on to the component object.
		this.linkGroup = linkGroup;
		savedProperties.setTitle(this.linkGroup);
		getComponentObject().setLinkGroup(this.linkGroup);
	}

	@Override
	public LinkSelectionCombo getLinkSelectionCombo() {
		return getFeatureComponent().getLinkSelectionCombo();
	}

	public void addToLinkStore() {
		// Every window starts in the "unlink" group; setLinkGroup changes it later.
		linkGroup = "unlink";
		LinkStore.getSharedInstance().add(linkGroup, this);

	}

	@Override
	public boolean closePlugin() {
		// Mirrors setStatus and renderLayout: the subscription, the link store entry and the theme
		// registration are removed before super closes the plugin.
		if(savedProperties!=null && savedProperties.hasValidKey()) {
			//unsubscribe market depth by order request
			RealTimePriceDataContext.removeMDepthByOrderRequest(savedProperties.symbolCode, savedProperties.exchangeCode, savedProperties.contributorCode);
		}
		LinkStore.getSharedInstance().removePlug(this);
		Theme.getSharedInstance().unRegisterComponent(this);
		return super.closePlugin();
	}

	@Override
	public void applyTheme() {
		try {
			SwingUtilities.updateComponentTreeUI(this);

			// The settings are null until setStatus runs, hence these checks; reset drops the
			// previous colours before the colours for the current Theme id are loaded.
			if (bidSettings != null) {
				bidSettings.reset();
				bidSettings.fromJsonObject(bidSettings.getColorSettingsForTheme(Theme.getID()));
			}

			if (askSettings != null) {
				askSettings.reset();
				askSettings.fromJsonObject(askSettings.getColorSettingsForTheme(Theme.getID()));
			}

			super.applyTheme();
		} catch (Exception ex) {
			DFNLogger.error(MarketDepthByOrderWindow.class,"[applyTheme()]", ex);
		}
	}

	/**
	 * Passes this window to PagePrinter as both of its arguments.
	 */
	final void printWindow() {
		PagePrinter pagePrinter = new PagePrinter(this, this);
		pagePrinter.print();
	}

	@Override
	public boolean isActiveOnRoot() {
		return activeOnRoot;
	}

	@Override
	public void setActiveOnRoot(boolean activeOnRoot) {
		this.activeOnRoot = activeOnRoot;
		// The closure runs on a new thread at maximum priority, so the caller returns at once; the
		// flag is already set when the thread starts.
		Thread initParam = new Thread(new MarketDepthByOrderWindowClosure4(this));
		initParam.setPriority(Thread.MAX_PRIORITY);
		initParam.start();
	}

	@Override
	public void eventOccurred(DfnEvent event, Object obj) {

	}

	@Override
	public void exitThread() {
	}

	@Override
	public void cleanUpData() {
	}

	@Override
	public boolean isSymbolSpecific() {
		return true;
	}

	@Override
	public void fireSymbolChanged(SymbolSearchObject searchObject) {
		// The object is set before changeSymbolKey so the asset-class lookup there sees it; both
		// models are then given the stored key once more.
		setSymbolSearchObject(searchObject);
		changeSymbolKey(SharedMethods.getSymbolKey(searchObject.getSymbol(), searchObject.getExchange(), searchObject.getContributorCode()));
		bidTable.getModel().setSymbolKey(savedProperties.getMyKey());
		askTable.getModel().setSymbolKey(savedProperties.getMyKey());
	}

	@Override
	public void setDragDropString(String text, JComponent uiCombo) {
		// Here the key is applied first, and the search object rebuilt from the same key is set
		// afterwards.
		changeSymbolKey(text);
		setSymbolSearchObject(SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(text), SharedMethods.getExchangeFromKey(text),SharedMethods.getContributorFromKey(text), true));
	}

	@Override
	public int getDefaultComponentWidth() {
		// The width comes from the cached default state, else from the workspace default parsed
		// and cached here, else 500. A cached default with width 0 returns 500 without reading the
		// workspace again.
		if(defaultProperties!=null) {
			if (defaultProperties.getWidth() > 0) {
				return defaultProperties.getWidth();
			}
		} else if(!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
			String defaultState = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
			if(!SharedMethods.isNullOrEmptyString(defaultState))
			{
				defaultProperties = new Gson().fromJson(defaultState, MarketDepthByOrderWindow.SavedDBOProperties.class);
				if (defaultProperties.getWidth() > 0) {
					return defaultProperties.getWidth();
				}
			}
		}

		return this.getComponentWidth();
	}

	@Override
	public int getDefaultComponentHeight() {
		// Same lookup as for the width, with 300 as the fallback height.
		if(defaultProperties!=null){
			if (defaultProperties.getHeight() > 0) {
				return defaultProperties.getHeight();
			}
		}else if(!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
			String defaultState = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
			if(!SharedMethods.isNullOrEmptyString(defaultState))
			{
				defaultProperties = new Gson().fromJson(defaultState, MarketDepthByOrderWindow.SavedDBOProperties.class);
				if (defaultProperties.getHeight() > 0) {
					return defaultProperties.getHeight();
				}
			}
		}
		return this.getComponentHeight();
	}

	@Override
	public boolean isTableColumnsAutoResizable(){
		return true;
	}

	public boolean isEmbedded() {
		return this.embedded;
	}

	public void setEmbedded(boolean status) {
		this.embedded = status;
	}

	@Override
	public boolean isAllSetAsDefaultEnable(){
		return true;
	}

	@Override
	public void loadDefaultConfiguration() {
		// Reads the workspace default on every call and replaces the cache; each non-null table
		// object is merged with its file definition before the state is stored under this plugin's
		// id. An error is logged and leaves the stored default state as it was.
		try {
			if(!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
				String defaultState = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
				if (!SharedMethods.isNullOrEmptyString(defaultState)) {
					defaultProperties = new Gson().fromJson(defaultState, MarketDepthByOrderWindow.SavedDBOProperties.class);

					final String bidTableId = "DBy_ORDER_BID_TABLE";
					final String askTableId = "DBy_ORDER_ASK_TABLE";

					DfnTableObject bidTableObject = defaultProperties.getBidTableObject();
					DfnTableObject askTableObject = defaultProperties.getAskTableObject();
					if (bidTableObject != null) {
						bidTableObject = SharedMethods.mergeTableColumns(bidTableObject, FileSystemManager.getSharedInstance().getDfnTableObject(bidTableId));
						defaultProperties.setBidTableObject(bidTableObject);
					}
					if (askTableObject != null) {
						askTableObject = SharedMethods.mergeTableColumns(askTableObject, FileSystemManager.getSharedInstance().getDfnTableObject(askTableId));
						defaultProperties.setAskTableObject(askTableObject);
					}
					WorkspaceContext.setDefaultState(getId(), defaultProperties);
				}
			}
		}catch (Exception e){
			DFNLogger.error(MarketDepthByOrderWindow.class,"Error--loadDefaultConfiguration",e);
		}

	}

	/**
	 * Package-level entry point, so other classes in the package can run the private
	 * resizeColumns.
	 */
	static void resizeTableColumns(MarketDepthByOrderWindow window, DfnTable table) {
		window.resizeColumns(table);
	}

	/**
	 * Gson form of the window's state; field names become JSON keys, so renaming a field stops
	 * saved and default state from loading into it.
	 */
	static class SavedDBOProperties {
	    String myKey;
	    String title;
	    String contributorCode;
	    String exchangeCode;
	    String symbolCode;
	    DfnTableObject tableObject;
	    int width;
	    int height;
	    DfnTableObject bidTableObject;
	    DfnTableObject askTableObject;
	    private HashMap<String, TableSettingObj> bidTableSettingObjHashMap;
	    private HashMap<String, TableSettingObj> askTableSettingObjHashMap;

	    public String getMyKey() {
	        return this.myKey;
	    }

	    /**
	     * Derives the contributor, exchange and symbol codes from the key with SharedMethods, so
	     * the codes match the last key set through this method.
	     */
	    final void setMyKey(String myKey) {
	        this.myKey = myKey;
	        this.contributorCode = SharedMethods.getContributorFromKey(myKey);
	        this.exchangeCode = SharedMethods.getExchangeFromKey(myKey);
	        this.symbolCode = SharedMethods.getSymbolFromKey(myKey);
	    }

	    final void setTitle(String title) {
	        this.title = title;
	    }

	    /**
	     * Both checks require all three codes to be non-empty; hasCompleteKey gates saving in
	     * getStatus, and hasValidKey gates unsubscribing in changeSymbolKey and closePlugin.
	     */
	    final boolean hasCompleteKey() {
	        return (!SharedMethods.isNullOrEmptyString(this.symbolCode)) && (!SharedMethods.isNullOrEmptyString(this.exchangeCode)) && (!SharedMethods.isNullOrEmptyString(this.contributorCode));
	    }

	    final boolean hasValidKey() {
	        return (!SharedMethods.isNullOrEmptyString(this.symbolCode)) && (!SharedMethods.isNullOrEmptyString(this.exchangeCode)) && (!SharedMethods.isNullOrEmptyString(this.contributorCode));
	    }

	    public DfnTableObject getTableObject() {
	        return this.tableObject;
	    }

	    public int getWidth() {
	        return this.width;
	    }

	    public void setWidth(int width) {
	        this.width = width;
	    }

	    public int getHeight() {
	        return this.height;
	    }

	    public void setHeight(int height) {
	        this.height = height;
	    }

	    public DfnTableObject getBidTableObject() {
	        return this.bidTableObject;
	    }

	    public void setBidTableObject(DfnTableObject bidTableObject) {
	        this.bidTableObject = bidTableObject;
	    }

	    public DfnTableObject getAskTableObject() {
	        return this.askTableObject;
	    }

	    public void setAskTableObject(DfnTableObject askTableObject) {
	        this.askTableObject = askTableObject;
	    }

	    public HashMap<String, TableSettingObj> getBidTableSettingObjHashMap() {
	        return this.bidTableSettingObjHashMap;
	    }

	    public void setBidTableSettingObjHashMap(HashMap<String, TableSettingObj> bidTableSettingObjHashMap) {
	        this.bidTableSettingObjHashMap = bidTableSettingObjHashMap;
	    }

	    public HashMap<String, TableSettingObj> getAskTableSettingObjHashMap() {
	        return this.askTableSettingObjHashMap;
	    }

	    public void setAskTableSettingObjHashMap(HashMap<String, TableSettingObj> askTableSettingObjHashMap) {
	        this.askTableSettingObjHashMap = askTableSettingObjHashMap;
	    }
	}
}
