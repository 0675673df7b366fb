/*
 * Shows global market figures in four tabs (Summery, EquityPanel, CommodityPanel and
 * CurrencyPanel) as a desktop plugin. setStatus restores a saved JSON state, or falls back to the
 * workspace default state, sends the summary requests and builds the UI. createUI picks each tab's
 * table layout from the saved state first, then the default state, then a built-in table
 * definition, and registers every table for 300 ms updates. getStatus writes the inverse JSON:
 * table layouts, selected periods, regions, selected tab and frame size. window_id is shared by
 * stateChanged, reloadOnConnect, getStatus and createUI. setActiveOnRoot may arrive before the
 * tabs exist, so flags let setStatus replay it later.
 */
package com.fenmetor.globalmarketsummery;

import com.fenmetor.globalmarketsummery.commodity.CommodityPanel;
import com.fenmetor.globalmarketsummery.currency.CurrencyPanel;
import com.fenmetor.globalmarketsummery.equity.EquityPanel;
import com.fenmetor.globalmarketsummery.summery.Summery;
import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.datastore.globalmarketsummary.MarketSummaryItem;
import com.fenmetor.pro.datastore.globalmarketsummary.GlobalMarketSummaryStore;
import com.fenmetor.pro.datastore.globalmarketsummary.GlobalMarketSummaryRequester;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.font.FontListener;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.swixml.SwingEngine;

/**
 * Listens to its own tab pane for ChangeEvents, is registered with Theme in setStatus and
 * unregistered in closePlugin, and subscribes to EXCHANGE_ADDED events in setStatus.
 */
public class GlobalMarketSummeryWindow extends AbstractPlugin implements
		ChangeListener,Themeable, DfnEventListener {

	private static String MAIN_UI = "xml/globalmarketsummery_xml/MainUI.xml";
	private DfnTabbedPane tabpane;

	/**
	 * Keys for the tableString, period and region maps of GlobalMarketSummaryState, in both saved
	 * and default state.
	 */
	public static final String ID_SUMMERY = "summery";
	public static final String ID_EQUITY = "equity";
	public static final String ID_COMMODITY = "commodity";
	public static final String ID_CURRENCY = "currency";

	private JPanel topPanel;
	private JPanel tablePanel;
	private SwingEngine swingEngine;

	/**
	 * Index of the selected tab, where 0 is summary, 1 equity, 2 commodity and 3 currency,
	 * matching the addTab order in createUI; restored from state, updated in stateChanged and
	 * saved by getStatus.
	 */
	private int window_id = 0;

	// Summery
	private Summery summeryTab;
	// Equity
	private EquityPanel equityTab;
	// Commodity
	private CommodityPanel commodityTab;
	// Currency
	private CurrencyPanel currencyTab;

	/**
	 * Set from WorkspaceContext in createFreshCopy, or parsed from custom settings in
	 * loadDefaultConfiguration; createUI uses it as the second fallback and the size getters use
	 * its width and height.
	 */
	private GlobalMarketSummaryState defaultState;

	/**
	 * Per-tab table JSON taken from the state passed to setStatus; it stays null when that state
	 * is empty or unparsable, so createUI then moves on to defaultState.
	 */
	private HashMap<String, String> tableString;
	private DfnTableObject summaryTableObject;
	private DfnTableObject equityTableObject;
	private DfnTableObject commodityTableObject;
	private DfnTableObject currencyTableObject;

	/**
	 * Last value given to setActiveOnRoot, defaulting to true so a replay in setStatus activates
	 * the tabs.
	 */
	private boolean isActiveOnRoot = true;
	/**
	 * Records the value that last reached the tabs; closePlugin removes the requests only when it
	 * is true.
	 */
	private boolean isCallActiveOnRoot = false;
	/**
	 * Set when setActiveOnRoot ran before all four tabs existed, so setStatus calls it again once
	 * createUI has built them.
	 */
	private boolean isCallFailActiveOnRoot = false;
	/**
	 * Makes setStatus send the requests at most once per instance.
	 */
	private boolean isReqSendInActiveOnRoot = false;

	@Override
	public void setStatus(Object[] objects) {

		Theme.getSharedInstance().registerComponent(this);

		setPluginId(Integer.parseInt(objects[1].toString()));

		DFNLogger.log(GlobalMarketSummeryWindow.class,
				"Just before starting the GMS response process");
		// The summary request goes out before the UI is built, independent of whether a saved
		// state exists.
		GlobalMarketSummaryRequester.getSharedInstance()
				.sendGlobalMarketSummeryRequest();
		DFNLogger.log(GlobalMarketSummeryWindow.class,
				"Finish the GMS response process");

		GlobalMarketSummaryState obj = null;

		// A malformed state is logged and leaves obj null, so createUI takes the defaultState path
		// instead.
		try {

			if (!SharedMethods.isNullOrEmptyString(objects[0].toString())) {

				obj = new Gson().fromJson(objects[0].toString(),
						GlobalMarketSummaryState.class);

				if (obj != null) {
					tableString = obj.getTableString();
				}
			}

		} catch (Exception e) {
			DFNLogger.error(GlobalMarketSummeryWindow.class,
					"Failed to set status", e);
		}

		// createUI must run before applyTheme, which calls straight into the four tab panels.
		createUI(obj);
		applyTheme();
		
		if (!isReqSendInActiveOnRoot){
			GlobalMarketSummaryRequester.getSharedInstance().sendRequests();
			isReqSendInActiveOnRoot = true;
		}
		
		// Replays a setActiveOnRoot call that came too early, now that the tabs exist.
		if(isCallFailActiveOnRoot){
			setActiveOnRoot(isActiveOnRoot);
		}
		
		applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
		
		DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
		
		GoogleAnalyticsUpdater.getSharedInstance().addTag(GlobalMarketSummeryWindow.this.getPluginName());
	}
	
	@Override
	public void fireTableFontChanged(Font font, Font buyFontFg, Font sellFontFg){
		try{
			((FontListener) currencyTab.getTable().getTable()).setFont(font,buyFontFg, sellFontFg);
			((FontListener) summeryTab.getTable().getTable()).setFont(font,buyFontFg, sellFontFg);
			((FontListener) equityTab.getTable().getTable()).setFont(font,buyFontFg, sellFontFg);
			((FontListener) commodityTab.getTable().getTable()).setFont(font,buyFontFg, sellFontFg);
			currencyTab.getTable().getDfnTableObject().setFont(FontChooser.fontToString(font),FontChooser.fontToString(buyFontFg),FontChooser.fontToString(sellFontFg));
			summeryTab.getTable().getDfnTableObject().setFont(FontChooser.fontToString(font),FontChooser.fontToString(buyFontFg),FontChooser.fontToString(sellFontFg));
			equityTab.getTable().getDfnTableObject().setFont(FontChooser.fontToString(font),FontChooser.fontToString(buyFontFg),FontChooser.fontToString(sellFontFg));
			commodityTab.getTable().getDfnTableObject().setFont(FontChooser.fontToString(font),FontChooser.fontToString(buyFontFg),FontChooser.fontToString(sellFontFg));
		}catch(Exception e){
			DFNLogger.error(GlobalMarketSummeryWindow.class,"fireTableFontChange()-",e);
		}
	}

	@Override
	public ImageIcon getRightClickMenuImageIcon() {

		return Theme.getImageIcon("rightclick/gms.png");
	}

	@Override
	public JComponent getPreviewComponent() {
		// Returns the summary panel, which is null until createUI runs and again after
		// closePlugin.
		return summeryTab;
	}

	@Override
	public void init() {
		addToRightClickMenu();
		DFNLogger.log(GlobalMarketSummeryWindow.class,
				"GlobalMarketSummeryWindow init called");
	}

	@Override
	public void applyTheme() {

		try {
			super.applyTheme();

			SwingUtilities.updateComponentTreeUI(this);
			summeryTab.applyTheme();
			equityTab.applyTheme();
			commodityTab.applyTheme();
			currencyTab.applyTheme();
			super.themechanged();

		} catch (Exception e) {
			DFNLogger.error(GlobalMarketSummeryWindow.class, "[applyTheme()]", e);
		}
	}

	@Override
	public AbstractPlugin createFreshCopy(String id, String linkId) {
		Summery.selected_period_id = 0;
		GlobalMarketSummeryWindow globalMarket = new GlobalMarketSummeryWindow();
		DFNLogger.log(GlobalMarketSummeryWindow.class,
				"GlobalMarketSummeryWindow fresh copy called");
		// The copy shares this plugin's beans but gets the new id before its default state is
		// looked up by that id.
		globalMarket.setBeans(getPluginBean(), getConfigBean());
		globalMarket.getPluginBean().setPluginID(id);

		globalMarket.defaultState = (GlobalMarketSummaryState) WorkspaceContext
				.getDefaultState(id);

		// The copy loads defaults only when the workspace supplied no default state for the new
		// id.
		if (globalMarket.defaultState == null) {
			globalMarket.loadDefaultConfiguration();
		}

		return globalMarket;
	}

	@Override
	public void loadDefaultConfiguration() {

		if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {

			String content = WorkspaceContext.getCustomSettingsComponent(
					getDefaultComponentName()).getContent();

			if (!SharedMethods.isNullOrEmptyString(content)) {
				Gson gson = new Gson();
				defaultState = new Gson().fromJson(content,
						GlobalMarketSummaryState.class);

				// This map belongs to defaultState, so rewriting it in place below puts the merged
				// tables into the state stored at the end.
				HashMap<String, String> customSettingsTableString = defaultState
						.getTableString();

				if (customSettingsTableString != null) {
					
					DfnTableObject table = gson.fromJson(
							customSettingsTableString.get(ID_EQUITY),
							DfnTableObject.class);
					DfnTableObject defaultTable = FileSystemManager.getSharedInstance().getDfnTableObject("GMS_INDEX_TABLE");
					replaceChangedColumnIds(table, true);
					DfnTableObject mergedEquityTable = SharedMethods.mergeTableColumns(table, defaultTable);
					
					
					DfnTableObject table1 = gson.fromJson(customSettingsTableString.get(ID_SUMMERY),
							DfnTableObject.class);
					DfnTableObject defaultTable1 = FileSystemManager.getSharedInstance().getDfnTableObject("GMS_TABLE");
					replaceChangedColumnIds(table1, false);
					DfnTableObject mergedSummeryTable = SharedMethods.mergeTableColumns(table1, defaultTable1);
					
					DfnTableObject table2 = gson.fromJson(customSettingsTableString.get(ID_COMMODITY),
							DfnTableObject.class);
					DfnTableObject defaultTable2 = FileSystemManager.getSharedInstance().getDfnTableObject("GMS_TABLE");
					replaceChangedColumnIds(table2, false);
					DfnTableObject mergedCommodityTable = SharedMethods.mergeTableColumns(table2, defaultTable2);
				
					
					DfnTableObject table3 = gson.fromJson(customSettingsTableString.get(ID_CURRENCY),
							DfnTableObject.class);
					DfnTableObject defaultTable3 = FileSystemManager.getSharedInstance().getDfnTableObject("GMS_TABLE");
					replaceChangedColumnIds(table3, false);
					DfnTableObject mergedCurrencyTable = SharedMethods.mergeTableColumns(table3, defaultTable3);
				
					// Cleared before the four puts, so only the four ID_ keys remain, each holding
					// merged JSON.
					customSettingsTableString.clear();

					customSettingsTableString.put(ID_EQUITY, gson.toJson(mergedEquityTable));
					customSettingsTableString.put(ID_SUMMERY, gson.toJson(mergedSummeryTable));
					customSettingsTableString.put(ID_COMMODITY, gson.toJson(mergedCommodityTable));
					customSettingsTableString.put(ID_CURRENCY, gson.toJson(mergedCurrencyTable));
				}

				// Stored under this plugin's id, which is where createFreshCopy looks it up for
				// later copies.
				WorkspaceContext.setDefaultState(getId(), defaultState);
			}
		}
	}

	/**
	 * Builds the tab pane and the four tables; the order in setStatus matters, because tableString
	 * and defaultState must already be set.
	 */
	private final void createUI(GlobalMarketSummaryState obj) {

		DFNLogger.log(GlobalMarketSummeryWindow.class, "Start the createUI");

		// Any failure reading the window id is swallowed and window_id keeps its value, 0 on a new
		// instance.
		if (obj != null) {
			try {
				window_id = obj.getWindow_id();
			} catch (Exception e1) {
			}
		} else if (defaultState != null) {
			try {
				window_id = defaultState.getWindow_id();
			} catch (Exception e1) {
			}
		}

		setLayout(new BorderLayout());

		DFNLogger.log(GlobalMarketSummeryWindow.class,
				"Start createSummeryPanel");
		// Each create method builds its panel only when the field is null, so existing panels are
		// reused.
		createSummeryPanel();
		DFNLogger.log(GlobalMarketSummeryWindow.class,
				"End createSummeryPanel");

		DFNLogger.log(GlobalMarketSummeryWindow.class, "Start createEquityPanel");
		createEquityPanel();
		DFNLogger.log(GlobalMarketSummeryWindow.class, "End createEquityPanel");

		DFNLogger.log(GlobalMarketSummeryWindow.class,
				"Start createCommodityPanel");
		createCommodityPanel();
		DFNLogger.log(GlobalMarketSummeryWindow.class,
				"End createCommodityPanel");

		DFNLogger.log(GlobalMarketSummeryWindow.class,
				"Start createCurrencyPanel");
		createCurrencyPanel();
		DFNLogger.log(GlobalMarketSummeryWindow.class,
				"End createCurrencyPanel");

		tabpane = new DfnTabbedPane();

		// This tab order fixes the window_id values used by stateChanged, reloadOnConnect and
		// getSymbolKey.
		tabpane.addTab(Language.getString("GMS_SUMMARY"), summeryTab);
		tabpane.addTab(Language.getString("GMS_EQUITY"), equityTab);
		tabpane.addTab(Language.getString("GMS_COMMODITY"), commodityTab);
		tabpane.addTab(Language.getString("GMS_CURRENCY"), currencyTab);

		add(tabpane);
		
		Gson gson = new Gson();
		
		// Layout precedence per tab: a key present in the saved tableString, then a non-empty
		// entry in defaultState, then the built-in definition. For example, a fresh window with no
		// default state gets GMS_TABLE here.
		if ((tableString != null) && tableString.containsKey(ID_SUMMERY)) {
			summaryTableObject = gson.fromJson(tableString.get(ID_SUMMERY),
					DfnTableObject.class);
		} else if ((defaultState != null)
				&& (defaultState.getTableString() != null)
				&& (!SharedMethods.isNullOrEmptyString(defaultState
						.getTableString().get(ID_SUMMERY)))) {

			summaryTableObject = new Gson().fromJson(defaultState
					.getTableString().get(ID_SUMMERY), DfnTableObject.class);
		} else {
			summaryTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("GMS_TABLE");
		}
		// Column ids are refreshed even on built-in layouts, then the table is created and
		// registered with the 300 ms update thread.
		replaceChangedColumnIds(summaryTableObject, false);
		summeryTab.createTable(summaryTableObject, this);
		addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, summeryTab.getTable());

		if ((tableString != null) && tableString.containsKey(ID_EQUITY)) {
			equityTableObject = gson.fromJson(tableString.get(ID_EQUITY),
					DfnTableObject.class);
		} else if ((defaultState != null)
				&& (defaultState.getTableString() != null)
				&& !SharedMethods.isNullOrEmptyString(defaultState
						.getTableString().get(ID_EQUITY))) {

			equityTableObject = new Gson().fromJson(defaultState
					.getTableString().get(ID_EQUITY), DfnTableObject.class);
		} else {
			// Equity is the only tab whose built-in layout is GMS_INDEX_TABLE, and its id refresh
			// below is called with true to match.
			equityTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("GMS_INDEX_TABLE");
		}
		replaceChangedColumnIds(equityTableObject, true);
		equityTab.createTable(equityTableObject, this);
		addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, equityTab.getTable());

		if ((tableString != null) && tableString.containsKey(ID_COMMODITY)) {
			commodityTableObject = gson.fromJson(tableString.get(ID_COMMODITY),
					DfnTableObject.class);
		} else if (defaultState != null
				&& defaultState.getTableString() != null
				&& !SharedMethods.isNullOrEmptyString(defaultState
						.getTableString().get(ID_COMMODITY))) {

			commodityTableObject = new Gson().fromJson(defaultState
					.getTableString().get(ID_COMMODITY), DfnTableObject.class);
		} else {
			commodityTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("GMS_TABLE");
		}
		replaceChangedColumnIds(commodityTableObject, false);
		commodityTab.createTable(commodityTableObject, this);
		addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, commodityTab.getTable());

		if ((tableString != null) && tableString.containsKey(ID_CURRENCY)) {
			currencyTableObject = gson.fromJson(tableString.get(ID_CURRENCY),
					DfnTableObject.class);
		} else if (defaultState != null
				&& defaultState.getTableString() != null
				&& !SharedMethods.isNullOrEmptyString(defaultState
						.getTableString().get(ID_CURRENCY))) {

			currencyTableObject = new Gson().fromJson(defaultState
					.getTableString().get(ID_CURRENCY), DfnTableObject.class);
		} else {
			currencyTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("GMS_TABLE");
		}
		replaceChangedColumnIds(currencyTableObject, false);
		currencyTab.createTable(currencyTableObject, this);
		addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, currencyTab.getTable());

		if (tabpane == null) {
			try {
				add(swingEngine.render(GlobalMarketSummeryWindow.class
						.getClassLoader().getResource(MAIN_UI)));
			} catch (Exception e) {
				DFNLogger.error(GlobalMarketSummeryWindow.class, "", e);
			}
		}

		// The tab is selected before this window is added as a ChangeListener, so restoring it
		// does not trigger stateChanged's refresh; the shared static period id is reset here too.
		tabpane.setSelectedIndex(window_id);
		Summery.selected_period_id = 0;
		tabpane.addChangeListener(this);

		// Periods come from obj, or else defaultState. Only the equity region is restored, and a
		// single try means one failing getter skips every later setter.
		if (obj != null) {
			try {
				summeryTab.setSelected_period_id(obj.getPeriod().get(ID_SUMMERY));
				equityTab.setSelected_period_id(obj.getPeriod().get(ID_EQUITY));
				commodityTab.setSelected_period_id(obj.getPeriod().get(ID_COMMODITY));
				currencyTab.setSelected_period_id(obj.getPeriod().get(ID_CURRENCY));
				equityTab.setSelected_region_id(obj.getRegion().get(ID_EQUITY));
			} catch (Exception e) {
			}
		} else if (defaultState != null) {
			try {
				summeryTab.setSelected_period_id(defaultState.getPeriod().get(ID_SUMMERY));
				equityTab.setSelected_period_id(defaultState.getPeriod().get(ID_EQUITY));
				commodityTab.setSelected_period_id(defaultState.getPeriod().get(ID_COMMODITY));
				currencyTab.setSelected_period_id(defaultState.getPeriod().get(ID_CURRENCY));
				equityTab.setSelected_region_id(defaultState.getRegion().get(ID_EQUITY));
			} catch (Exception e) {
				System.out.println("Exception in CreateUI()");
			}
		}

		summeryTab.setTableMouseListener(this);
		equityTab.setTableMouseListener(this);
		commodityTab.setTableMouseListener(this);
		currencyTab.setTableMouseListener(this);

		// Each tab gets its own TableMenuListener instance bound to this window.
		summeryTab.setTableMenuComponent(new TableMenuListener(this));
		equityTab.setTableMenuComponent(new TableMenuListener(this));
		commodityTab.setTableMenuComponent(new TableMenuListener(this));
		currencyTab.setTableMenuComponent(new TableMenuListener(this));

		GUISettings.applyOrientation(this);
	}

	// Copies column and rendering ids from the current default table definition onto matching columns by name
	private final void replaceChangedColumnIds(DfnTableObject table,
			boolean equityTable) {

		DfnTableObject defaultTable = null;
		
		if (!equityTable) {
			defaultTable = FileSystemManager.getSharedInstance()
					.getDfnTableObject("GMS_TABLE");
		} else {
			defaultTable = FileSystemManager.getSharedInstance()
					.getDfnTableObject("GMS_INDEX_TABLE");
		}

		for (DfnColumnObject column : table.getColumns()) {
			for (DfnColumnObject defaultColumn : defaultTable.getColumns()) {
				if (column.getColumnName().equals(defaultColumn.getColumnName())) {
					column.setColumnId(defaultColumn.getColumnId());
					column.setRenderingId(defaultColumn.getRenderingId());
				}
			}
		}
	}

	/**
	 * The four create methods make their panel lazily, so calling createUI again reuses the
	 * existing panels.
	 */
	private final void createSummeryPanel() {
		if (summeryTab == null) {
			summeryTab = new Summery();
		}
	}

	private final void createEquityPanel() {
		if (equityTab == null) {
			equityTab = new EquityPanel();
		}
	}

	private final void createCommodityPanel() {
		if (commodityTab == null) {
			commodityTab = new CommodityPanel();
		}
	}

	private final void createCurrencyPanel() {
		if (currencyTab == null) {
			currencyTab = new CurrencyPanel();
		}
	}

	@Override
	public void stateChanged(ChangeEvent e) {

		if (e.getSource() == tabpane) {

			if (tabpane.getSelectedIndex() == 0) {

				summeryTab.updateButtonSet();
				summeryTab.setUpdateChart(true);
				summeryTab.updateTable();
				window_id = 0;
			} else if (tabpane.getSelectedIndex() == 1) {

				window_id = 1;
				equityTab.updateButtonSet();
				equityTab.setUpdateChart(true);
				equityTab.updateTable();

			} else if (tabpane.getSelectedIndex() == 2) {
				window_id = 2;
				commodityTab.updateButtonSet();
				commodityTab.setUpdateChart(true);
				commodityTab.updateTable();
			} else if (tabpane.getSelectedIndex() == 3) {
				window_id = 3;
				currencyTab.updateButtonSet();
				currencyTab.setUpdateChart(true);
				currencyTab.updateTable();
			}
		}
	}

	@Override
	public boolean closePlugin(boolean closingAll) {
		Theme.getSharedInstance().unRegisterComponent(this);
		GlobalMarketSummaryRequester.getSharedInstance().setActive(false);
		GlobalMarketSummaryStore.getSharedInstance().setRequested(false);
		summeryTab = null;
		equityTab = null;
		commodityTab = null;
		currencyTab = null;
		
		if(isCallActiveOnRoot){
			GlobalMarketSummaryRequester.getSharedInstance().removeRequests();
		}
		
		// The base close is called without the closingAll flag.
		return super.closePlugin();
	}

	@Override
	public boolean isLinkable() {
		return false;
	}

	@Override
	public boolean isInvokable() {
		return false;
	}

	@Override
	public void eventOccurred(DfnEvent event, Object oldObject) {

	}

	@Override
	public Object[] getStatus(StatusInvokeType invokeType) {

		Gson gson = new Gson();

		GlobalMarketSummaryState statusObj = new GlobalMarketSummaryState(this);

		// This local map shadows the tableString field, so saving never alters the layouts loaded
		// in setStatus.
		HashMap<String, String> tableString = new HashMap<String, String>();
		HashMap<String, Integer> period = new HashMap<String, Integer>();
		HashMap<String, Integer> region = new HashMap<String, Integer>();

		tableString.put(ID_EQUITY,
				gson.toJson(equityTab.getTable().getDfnTableObject()));
		tableString.put(ID_CURRENCY,
				gson.toJson(currencyTab.getTable().getDfnTableObject()));
		tableString.put(ID_COMMODITY,
				gson.toJson(commodityTab.getTable().getDfnTableObject()));
		tableString.put(ID_SUMMERY,
				gson.toJson(summeryTab.getTable().getDfnTableObject()));

		statusObj.setTableString(tableString);

		period.put(ID_SUMMERY, summeryTab.getSelected_period_id());
		period.put(ID_EQUITY, equityTab.getSelected_period_id());
		period.put(ID_COMMODITY, commodityTab.getSelected_period_id());
		period.put(ID_CURRENCY, currencyTab.getSelected_period_id());

		statusObj.setPeriod(period);

		region.put(ID_EQUITY, equityTab.getSelected_region_id());
		region.put(ID_COMMODITY, commodityTab.getSelected_region_id());

		statusObj.setRegion(region);
		statusObj.setWindow_id(window_id);

		if (parentComponentObject instanceof DesktopFrame) {
			statusObj.setWidth(((DesktopFrame) parentComponentObject)
					.getWidth());
			statusObj.setHeight(((DesktopFrame) parentComponentObject)
					.getHeight());
		}

		return new Object[] { new Gson().toJson(statusObj) };
	}

	@Override
	public int getDefaultComponentHeight() {

		if ((defaultState != null) && (defaultState.getHeight() > 0)) {
			return defaultState.getHeight();
		} else {
			return getComponentHeight();
		}
	}

	@Override
	public int getDefaultComponentWidth() {

		// Without a positive saved width this comes to getComponentWidth, which is 460.
		if ((defaultState != null) && (defaultState.getWidth() > 0)) {
			return defaultState.getWidth();
		} else {
			return getComponentWidth();
		}
	}

	@Override
	public int getComponentWidth() {

		return 460;
	}

	@Override
	public void exitThread() {

	}

	@Override
	public boolean isTableColumnsAutoResizable() {
		return true;
	}

	@Override
	public boolean isHelpTipsEnabled() {
		return true;
	}

	@Override
	public void cleanUpData() {

	}
	
	@Override
	public void reloadOnConnect() {
		DFNLogger.debug(GlobalMarketSummeryWindow.class,"reloadOnConnect is called!");
		try { 
			summeryTab.chartPlugin.reloadOnConnect();
			equityTab.chartPlugin.reloadOnConnect();
			commodityTab.chartPlugin.reloadOnConnect();
			currencyTab.chartPlugin.reloadOnConnect();
		} catch (Exception e) {
			 DFNLogger.error(GlobalMarketSummeryWindow.class,"",e);
		 }
		// Uses window_id, which tracks the last tab change, rather than asking the tab pane.
		switch (window_id) {

		case 0:
			// This selects the first row of the visible tab after reconnecting. An empty table is
			// left without a selection.
			if (summeryTab.getTable().getTable().getRowCount() > 0)
				summeryTab.getTable().getTable().setRowSelectionInterval(0, 0);
			break;

		case 1:
			if (equityTab.getTable().getTable().getRowCount() > 0)
				equityTab.getTable().getTable().setRowSelectionInterval(0, 0);
			break;

		case 2:
			if (commodityTab.getTable().getTable().getRowCount() > 0)
				commodityTab.getTable().getTable().setRowSelectionInterval(0, 0);
			break;

		case 3:
			if (currencyTab.getTable().getTable().getRowCount() > 0)
				currencyTab.getTable().getTable().setRowSelectionInterval(0, 0);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void setActiveOnRoot(boolean activeOnRoot) {
		isActiveOnRoot = activeOnRoot;
		
		if (summeryTab != null && equityTab != null && commodityTab != null && currencyTab != null){
			
			if ((summeryTab != null)){
				summeryTab.setActiveOnRoot(activeOnRoot);
				summeryTab.chartPlugin.setActiveOnRoot(isActiveOnRoot);
			}
			if (equityTab != null) {
				equityTab.setActiveOnRoot(activeOnRoot);
				equityTab.chartPlugin.setActiveOnRoot(isActiveOnRoot);
			}
			if (commodityTab != null) {
				commodityTab.setActiveOnRoot(activeOnRoot);
				commodityTab.chartPlugin.setActiveOnRoot(isActiveOnRoot);
			}
			if (currencyTab != null) {
				currencyTab.setActiveOnRoot(activeOnRoot);
				currencyTab.chartPlugin.setActiveOnRoot(isActiveOnRoot);
			}
			
			isCallActiveOnRoot = activeOnRoot;
		}else{
			isCallFailActiveOnRoot = true;
		}

	}
	
	@Override
	public String getSymbolKey() {
		if(tabpane == null){
			return null;
		}
		try{
			switch (tabpane.getSelectedIndex()) {
			case 0:
				return (String) GlobalMarketSummaryStore.getSharedInstance().getSummeryList().get(summeryTab.getTable().getTable().getSelectedRow()).get("CONTRIBUTOR_CODE");
			case 1:
				return (String) ((MarketSummaryItem) ((List) GlobalMarketSummaryStore.getSharedInstance().getEquityList().get(((GlobalMarketSummeryTableModel)equityTab.getTable().getModel()).getRegion_id()+"")).get(((GlobalMarketSummeryTableModel)equityTab.getTable().getModel()).getSelectedRow())).get("CONTRIBUTOR_CODE");
			case 2:
				return (String) GlobalMarketSummaryStore.getSharedInstance().getMetalList().get(commodityTab.getTable().getTable().getSelectedRow()).get("CONTRIBUTOR_CODE");
			case 3:
				return (String) GlobalMarketSummaryStore.getSharedInstance().getCurrencyList().get(currencyTab.getTable().getTable().getSelectedRow()).get("CONTRIBUTOR_CODE");
			default:
				return null;
			}
		}catch(Exception e){
			DFNLogger.error(GlobalMarketSummeryWindow.class,"",e);
			return null;
		}
	}
	
	@Override
	public SymbolSearchObject getSymbolSearchedObject() {
		// Prefers the validated symbol object for the stock's key and otherwise builds one from
		// the stock's own fields; it returns null when the key is empty or the stock is not in
		// StockDataStore.
		String symKey = getSymbolKey();
		
		if(! SharedMethods.isNullOrEmptyString(symKey)){
			Stock s = StockDataStore.getSharedInstance().get(symKey);
			
			SymbolSearchObject ssoValidated = (s != null) ? ValidatedSymbolStore.getSharedInstance().getObject(s.getSymbolKey()) : null;
			
			if(ssoValidated != null){
				return ssoValidated;
			}else{
				if (s != null) {
					return new SymbolSearchObject(
							s.getContributor(),
							s.getExchange(),
							s.getSymbol(),
							s.getInstrumentType(),
							s.getSector(),
							s.getShortDescription(),
							s.getDescription());
				}
			}
		}
		
		return null;
	}
	
	@Override
	public String getSymbolKeyForDetailQuote() {
		// Detail quotes use the same contributor code as symbol search.
		return getSymbolKey();
	}

}
