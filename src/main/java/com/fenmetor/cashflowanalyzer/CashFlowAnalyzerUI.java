/*
 * Runs a desktop plugin that shows cash flow figures for a symbol list in two tables: an intraday
 * table backed by live quote subscriptions, and a history table filled from CashFlowDataLoader.
 * setStatus restores saved JSON state and then builds the UI through initializeUI, which creates
 * the layout, period combo, table objects and tables in that order. Reload calls made before
 * setStatus are queued and replayed afterwards. startLoadingThreads keeps the current symbol list
 * and starts two worker threads, while subscribeQuotes groups symbols into bulk quote requests
 * tracked in subscribedSymbols until removePreviousRequests cancels them. getStatus writes table
 * layouts, window size and, on a save, the selection back to JSON.
 */
package com.fenmetor.cashflowanalyzer;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNExchangePanel;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ResourceDisposer;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent;
import com.fenmetor.pro.ui.dfntable.TableMenuComponentContract;
import com.fenmetor.pro.ui.font.FontListener;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.SortableTable;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class CashFlowAnalyzerUI extends AbstractPlugin implements DfnEventListener, TableMenuComponentContract {
    /**
     * Nested as exchange, then contributor, then instrument type, ending in a comma-joined string
     * of symbols; each leaf becomes one bulk quote request.
     */
    private Hashtable<String, Hashtable<String, Hashtable<Integer, String>>> subscribedSymbols = new Hashtable();
    private WatchlistStore watchlistStore;
    DfnTable intradayTable;
    DfnTable historyTable;
    private CashFlowAnalyzerState savedState;
    /**
     * Maps "INTRADAY" and "HISTORY" to JSON table layouts, taken from the saved state or else from
     * the default state.
     */
    private HashMap<String, String> tableSettings;
    private String filterText;
    JLabel periodLabel;
    DFNComboBox periodComboBox;
    private boolean activeOnRoot = false;
    AbstractPlugin selfPlugin;
    private StockDataStore stockDataStore;
    private String selectedExchange;
    private Exchange selectedExchangeDetail;
    private DFNExchangePanel exchangePanel;
    private CashFlowAnalyzerState defaultState;
    /**
     * Card names for tableCardPanel, and the values stored in currentView.
     */
    static final String INTRADAY_VIEW = "Intraday";
    static final String HISTORY_VIEW = "History";
    private boolean selectionPending = false;
    private Stock selectedStock;
    DfnTable activeTable;
    /**
     * Static, so the current view is shared by every instance of this plugin rather than kept per
     * window.
     */
    static String currentView = INTRADAY_VIEW;
    private String lastFilter;
    public boolean isCashFlowAnalyzerDetached = false;
    private DfnTableObject intradayTableObject;
    private DfnTableObject historyTableObject;
    private boolean predefinedWatchlist = true;
    private boolean updatesEnabled = true;
    /**
     * Turns true only at the end of setStatus; until then reload stores its arguments in
     * pendingArgs instead of acting on them.
     */
    private boolean statusSet = false;
    private Object[] pendingArgs;
    /**
     * Last list handed to startLoadingThreads, kept so setActiveOnRoot can subscribe again without
     * reloading.
     */
    private List<String> symbolList;
    private JPanel mainPanel;
    JPanel tableCardPanel;
    JPanel toolbarPanel;
    JTextField filterField;
    DfnTabbedPane viewTabs;
    private JPanel intradayPanel;
    JPanel historyPanel;

    public void eventOccurred(DfnEvent event, Object obj) {
    }

    public AbstractPlugin getParentPlugin() {
        return this;
    }

    public void menuComponentWillBecomeVisible() {
        // Chooses the table that matches the current view; if currentView holds neither constant,
        // the table chosen earlier stays in place.
        if (currentView == HISTORY_VIEW) {
            activeTable = historyTable;
        } else if (currentView == INTRADAY_VIEW) {
            activeTable = intradayTable;
        }
        try {
            // A symbol is offered only when exactly one row is selected; zero or several rows, or
            // any exception (no stock found, no table yet), clear the menu's symbol.
            if (activeTable.getTable().getSelectedRowCount() == 1) {
                String symbol = (String) activeTable.getTable().getModel().getValueAt(activeTable.getTable().getSelectedRow(), 0);
                String exchange = exchangePanel.getExchange();
                // The symbol comes from column 0 of the model and the exchange from the exchange
                // panel, which is passed as both the exchange and the second argument.
                selectedStock = ((StockDataStore) DataStoreContext.get(3)).get(exchange, exchange, symbol);
                SymbolSearchObject symbolToAdd = SharedMethods.getSymbolSearchObject(selectedStock.getSymbol(), selectedStock.getExchange(), selectedStock.getContributor(), true);
                // When no search object is known for the stock, one is built from the stock's own
                // fields, with its decimal places and currency copied over.
                if (symbolToAdd == null) {
                    symbolToAdd = new SymbolSearchObject(selectedStock.getContributor(), selectedStock.getExchange(), selectedStock.getSymbol(),
                            selectedStock.getInstrumentType(), selectedStock.getSector(), selectedStock.getShortDescription(),
                            selectedStock.getDescription());
                    symbolToAdd.setDecimalCount(selectedStock.getDecimalPlaces());
                    symbolToAdd.setCurrency(selectedStock.getCurrency());
                }
                setSymbolSearchObject(symbolToAdd);
            } else {
                setSymbolSearchObject(null);
            }
        } catch (Exception e) {
            setSymbolSearchObject(null);
        }
    }

    public boolean showMenuComponent(Component source, int row, int column) {
        boolean showMenu = false;
        // The table menu is offered only while the plugin is attached; getDetachMenu and
        // getAttachMenu flip this flag.
        if (!isCashFlowAnalyzerDetached) {
            showMenu = true;
        }
        return showMenu;
    }

    private final void isSymbolSupported() {
        // Only refreshes the look of the period label and combo, so it must run after
        // createPeriodControls has created them.
        periodComboBox.updateUI();
        periodLabel.updateUI();
    }

    public CashFlowAnalyzerUI() {
        selfPlugin = this;
        stockDataStore = (StockDataStore) DataStoreContext.get(3);
    }

    public void initializeUI() {
        try {
            // Starts with an empty subscription map so the first subscribeQuotes call builds its
            // requests from scratch.
            subscribedSymbols = new Hashtable();
            watchlistStore = WatchlistStore.getInstance();
            filterText = "";
            linkGroup = "unlink";
            // Order matters: createLayout makes viewTabs and the table panels,
            // createPeriodControls adds a listener to viewTabs, and createTables needs the table
            // objects from loadTableObjects.
            createLayout();
            createPeriodControls();
            loadTableObjects();
            createTables();
            isSymbolSupported();
            try {
                if (savedState != null) {
                    // The combo lists Period values in declaration order, so a saved period's
                    // ordinal is also its index in the combo.
                    periodComboBox.setSelectedIndex(savedState.getPeriod().ordinal());
                    exchangePanel.setStatus(savedState.getText(), savedState.getMarket(), savedState.getSector());
                } else {
                    exchangePanel.startAsDefault();
                }
            } catch (Exception e) {
                DFNLogger.error(CashFlowAnalyzerUI.class, "Load default selection", e);
                exchangePanel.startAsDefault();
            }
        } catch (Exception e) {
            DFNLogger.error(CashFlowAnalyzerUI.class, "initializeUI", e);
        }
    }

    private final void createPeriodControls() {
        periodLabel = new JLabel(Language.getString("CFA_PERIOD"));
        periodComboBox = new DFNComboBox();
        periodComboBox.setPreferredSize(new Dimension(80, 20));
        periodComboBox.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        // Fills the combo from Period.values() in order; getStatus and initializeUI depend on
        // index i matching ordinal i.
        Vector<String> periods = new Vector();
        Period[] periodValues = Period.values();
        int periodCount = periodValues.length;
        for (int index = 0; index < periodCount; index++) {
            Period period = periodValues[index];
            periods.add(period.getName());
        }
        DefaultComboBoxModel defaultComboBoxModel = new DefaultComboBoxModel(periods);
        periodComboBox.setModel(defaultComboBoxModel);
        periodComboBox.addActionListener(new CashFlowAnalyzerUIClosure(this));
        viewTabs.addChangeListener(new CashFlowAnalyzerUIClosure2(this));
    }

    private final void createTables() {
        // Both tables get the same setup: toolbar and menu on, right-click selecting a row, an
        // extra Unsort menu item, and this plugin as parent.
        intradayTable = createIntradayTable(intradayTableObject);
        intradayTable.setShowTableMenuToolBar(true);
        intradayTable.setShowTableMenuComponent(true);
        intradayTable.setEnableRightClickRowSelection(true);
        TableMenuComponent tmc = intradayTable.getTableMenuComponent(TableMenuComponent.InvokeMenuType.ADD_TO_SAME, this);
        addUnsortMenuItem(tmc);
        intradayTable.setParentPlugin(this);
        historyTable = createHistoryTable(historyTableObject);
        historyTable.setShowTableMenuToolBar(true);
        historyTable.setShowTableMenuComponent(true);
        historyTable.setEnableRightClickRowSelection(true);
        TableMenuComponent historyMenu = historyTable.getTableMenuComponent(TableMenuComponent.InvokeMenuType.ADD_TO_SAME, this);
        addUnsortMenuItem(historyMenu);
        historyTable.setParentPlugin(this);
    }

    private final void addUnsortMenuItem(TableMenuComponent tmc) {
        JMenuItem jmnUnsort = new TWMenuItem(Language.getString("WATCHLIST_UNSORT"));
        jmnUnsort.setIcon(Theme.getImageIcon("rightclick/unsort.gif"));
        jmnUnsort.addActionListener(new CashFlowAnalyzerUIClosure3(this));
        tmc.addCustomMenuItem(jmnUnsort);
    }

    private final DfnTable createIntradayTable(DfnTableObject tableObject) {
        SymbolTableModel model = new SymbolTableModel(tableObject, new ArrayList());
        DfnTable table = new DfnTable(tableObject, model, null, true);
        table.setParentPlugin(this);
        // A zero preferred viewport leaves the size of the scroll area to the enclosing GridLayout
        // panel.
        table.getTable().setPreferredScrollableViewportSize(new Dimension());
        table.setAndMode(false);
        ((SortableTable) table.getTable()).setShowSortOrderNumber(false);
        // Several rows may be selected, but the menu offers a symbol only when exactly one row is
        // selected.
        table.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Starts sorted on the PERCENTAGE_CASHMAP column.
        table.sortColumn("PERCENTAGE_CASHMAP", true, false);
        table.getTable().setLoadSelectionOnTableDataChanged(true);
        table.getTable().getSelectionModel().addListSelectionListener(new CashFlowAnalyzerUIClosure4(this, table));
        table.getTable().addMouseListener(new DetailQuoteMouseAdapter(this, table));
        // Registers the table with this plugin's thread group, as the history table does too.
        addUpdatableTable(getThreadGroup(), table);
        // Clearing the panel first means the panel holds only the newest table if this is called
        // again.
        intradayPanel.removeAll();
        intradayPanel.add(table);
        table.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        return table;
    }

    private final DfnTable createHistoryTable(DfnTableObject tableObject) {
        // Same setup as the intraday table, but with the history model, its own selection listener
        // and a breakdown mouse adapter in place of the detail quote one.
        CashFlowAnalyzerTableModel model = new CashFlowAnalyzerTableModel(tableObject, new ArrayList());
        DfnTable table = new DfnTable(tableObject, model, null, true);
        table.setParentPlugin(this);
        table.getTable().setPreferredScrollableViewportSize(new Dimension());
        table.setAndMode(false);
        ((SortableTable) table.getTable()).setShowSortOrderNumber(false);
        table.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.sortColumn("PERCENTAGE_CASHMAP", true, false);
        table.getTable().setLoadSelectionOnTableDataChanged(true);
        table.getTable().getSelectionModel().addListSelectionListener(new CashFlowAnalyzerUIClosure5(this, table));
        table.getTable().addMouseListener(new CashFlowBreakdownMouseAdapter(this, table));
        addUpdatableTable(getThreadGroup(), table);
        historyPanel.removeAll();
        historyPanel.add(table);
        table.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        return table;
    }

    private final void loadWatchlistData(WatchlistDefinition wl, List<String> symbols) {
        // Groups stocks as exchange, then instrument type, then symbol; for example two stocks on
        // one exchange with the same instrument type share one inner table keyed by their symbols.
        Hashtable<String, Hashtable<Integer, Hashtable<String, Stock>>> watchlistData = new Hashtable();
        for (String symbol : symbols) {
            // Each entry is looked up as a full key in the shared store. A key the store cannot
            // resolve leaves stock null, and that entry is skipped.
            Stock stock = StockDataStore.getSharedInstance().get(symbol);
            if (stock == null) {
                continue;
            }
            // A repeated symbol with the same exchange and type replaces its earlier entry, so
            // each stock appears once.
            if (watchlistData.containsKey(stock.getExchange())) {
                Hashtable<Integer, Hashtable<String, Stock>> exchSymbols = watchlistData.get(stock.getExchange());
                if (exchSymbols.containsKey(stock.getInstrumentType())) {
                    Hashtable<String, Stock> intStore = exchSymbols.get(stock.getInstrumentType());
                    intStore.put(stock.getSymbol(), stock);
                } else {
                    Hashtable<String, Stock> intStore = new Hashtable();
                    intStore.put(stock.getSymbol(), stock);
                    exchSymbols.put(stock.getInstrumentType(), intStore);
                }
            } else {
                Hashtable<String, Stock> intSymbols = new Hashtable();
                intSymbols.put(stock.getSymbol(), stock);
                Hashtable<Integer, Hashtable<String, Stock>> exchSymbols = new Hashtable();
                exchSymbols.put(stock.getInstrumentType(), intSymbols);
                watchlistData.put(stock.getExchange(), exchSymbols);
            }
        }
        // The loader receives the watchlist definition along with the grouped stocks, and its
        // result becomes the history table's rows.
        List data = CashFlowDataLoader.getSharedInstance().getData(wl, watchlistData);
        try {
            // While historyTable is null, for example after cleanUpData, the NullPointerException
            // is caught and the rows are dropped.
            historyTable.getModel().setDataList(data);
        } catch (NullPointerException e) {
        }
    }

    private final void subscribeQuotes(List<String> symbols) {
        for (String symbol : symbols) {
            // A symbol the store cannot resolve gives a null stock; the exception that follows is
            // caught below and that symbol is skipped.
            Stock stock = StockDataStore.getSharedInstance().get(symbol);
            try {
                if (subscribedSymbols.containsKey(stock.getExchange())) {
                    Hashtable cntributors = (Hashtable) subscribedSymbols.get(stock.getExchange());
                    if (cntributors.containsKey(stock.getContributor())) {
                        Hashtable exchID = (Hashtable) cntributors.get(stock.getContributor());
                        if (exchID.containsKey(stock.getInstrumentType())) {
                            // Adds the symbol to the existing string for its group, so "X" becomes
                            // "X,Y" when Y shares X's exchange, contributor and instrument type.
                            exchID.put(stock.getInstrumentType(), (String) exchID.get(stock.getInstrumentType()) + "," + stock.getSymbol());
                        } else {
                            exchID.put(stock.getInstrumentType(), stock.getSymbol());
                        }
                    } else {
                        Hashtable exchID = new Hashtable();
                        exchID.put(stock.getInstrumentType(), stock.getSymbol());
                        cntributors.put(stock.getContributor(), exchID);
                    }
                } else {
                    // First stock on a new exchange: the inner table maps instrument type to
                    // symbol, and the middle table maps contributor to that inner table, matching
                    // the nesting used above.
                    Hashtable cntributors = new Hashtable();
                    cntributors.put(stock.getInstrumentType(), stock.getSymbol());
                    Hashtable exchID = new Hashtable();
                    exchID.put(stock.getContributor(), cntributors);
                    subscribedSymbols.put(stock.getExchange(), exchID);
                }
            } catch (Exception e) {
            }
        }
        // Sends one bulk request per exchange, contributor and instrument type; for stocks X and Y
        // on exchange E with contributor C and type 1, the call is sendBulkQuoteRequest("X,Y", E,
        // C, 1).
        Enumeration exchanges = subscribedSymbols.keys();
        while (exchanges.hasMoreElements()) {
            String exchange = (String) exchanges.nextElement();
            Hashtable cntributors = subscribedSymbols.get(exchange);
            Enumeration cntKeys = cntributors.keys();
            while (cntKeys.hasMoreElements()) {
                String contributor = (String) cntKeys.nextElement();
                Hashtable exchID = (Hashtable) cntributors.get(contributor);
                Enumeration exchIDKeys = exchID.keys();
                while (exchIDKeys.hasMoreElements()) {
                    Integer exchangeID = (Integer) exchIDKeys.nextElement();
                    try {
                        // A failed request is logged, and the loop carries on with the remaining
                        // groups.
                        RealTimePriceDataContext.sendBulkQuoteRequest((String) exchID.get(exchangeID), exchange, contributor, exchangeID);
                    } catch (Exception e) {
                        DFNLogger.error(CashFlowAnalyzerUI.class, "Exception in sendRequest() method", e);
                    }
                }
            }
        }
        try {
            SymbolTableModel model = (SymbolTableModel) intradayTable.getModel();
            // The intraday table receives the full symbol list, including any symbols skipped
            // while grouping.
            model.setData(symbols);
        } catch (NullPointerException e) {
        }
    }

    final void removePreviousRequests() {
        // Walks the same nesting as subscribeQuotes and cancels each comma-joined group; the
        // instrument type is used only to reach its symbol string.
        Enumeration exchanges = subscribedSymbols.keys();
        while (exchanges.hasMoreElements()) {
            String exchange = (String) exchanges.nextElement();
            Hashtable cntributors = subscribedSymbols.get(exchange);
            Enumeration cntKeys = cntributors.keys();
            while (cntKeys.hasMoreElements()) {
                String contributor = (String) cntKeys.nextElement();
                Hashtable exchID = (Hashtable) cntributors.get(contributor);
                Enumeration exchIDKeys = exchID.keys();
                while (exchIDKeys.hasMoreElements()) {
                    Integer exchangeID = (Integer) exchIDKeys.nextElement();
                    try {
                        RealTimePriceDataContext.removeBulkQuoteRequest((String) exchID.get(exchangeID), exchange, contributor);
                    } catch (Exception e) {
                        DFNLogger.error(CashFlowAnalyzerUI.class, "Exception in removePreviousRequest()", e);
                    }
                }
            }
        }
        // A new empty map lets the next subscribeQuotes call start afresh; without it, old symbols
        // would be sent again and strings would keep growing.
        subscribedSymbols = new Hashtable();
    }

    public void init() {
        addToRightClickMenu();
    }

    public int getComponentWidth() {
        return 800;
    }

    public int getComponentHeight() {
        return 500;
    }

    public boolean closePlugin() {
        // Cancels the quote subscriptions before the base class closes the plugin.
        removePreviousRequests();
        return super.closePlugin();
    }

    public AbstractPlugin createFreshCopy(String id, String compName) {
        CashFlowAnalyzerUI plugin = new CashFlowAnalyzerUI();
        // The copy shares this plugin's beans, and the bean's plugin ID is then set to the given
        // id.
        plugin.setBeans(getPluginBean(), getConfigBean());
        plugin.getPluginBean().setPluginID(id);
        DFNLogger.log(CashFlowAnalyzerUI.class, "CashFlowAnalyzerUI Loding");
        // Uses the default state cached for this id when one exists; otherwise
        // loadDefaultConfiguration reads it from workspace settings and caches it.
        plugin.defaultState = ((CashFlowAnalyzerState) WorkspaceContext.getDefaultState(id));
        if (plugin.defaultState == null) {
            plugin.loadDefaultConfiguration();
        }
        return plugin;
    }

    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/cash_flow_analyzer.gif");
    }

    public void setStatus(Object[] status) {
        DFNLogger.log(CashFlowAnalyzerUI.class, ".............In side setStatus...........");
        Theme.getSharedInstance().registerComponent(this);
        try {
            if (status != null) {
                // status[0] holds the state JSON and status[1] the plugin ID; an exception here,
                // such as one from a null element, skips initializeUI, but statusSet still becomes
                // true below.
                if (!(SharedMethods.isNullOrEmptyString(status[1].toString()))) {
                    setPluginId(Integer.parseInt(status[1].toString()));
                }
                if (status.length > 5 && status[5] != null) {
                }
                if (!(SharedMethods.isNullOrEmptyString(status[0].toString()))) {
                    Gson gson = new Gson();
                    // savedState has to be parsed before initializeUI, because loadTableObjects
                    // and the selection restore read it.
                    savedState = gson.fromJson(status[0].toString(), CashFlowAnalyzerState.class);
                    predefinedWatchlist = savedState.isPredefinedWatchlist();
                }
            }
            initializeUI();
            applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
            DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
        } catch (Exception e) {
            DFNLogger.error(CashFlowAnalyzerUI.class, " <<<<<<<<<<<<<<<<<<<<< Set status >>>>>>>>>>>>>>>>>>>>>>>>>", e);
        }
        statusSet = true;
        // Replays a reload that arrived before the UI existed, now that exchangePanel has been
        // built.
        if (pendingArgs != null) {
            reload(pendingArgs);
            pendingArgs = null;
        }
        DFNLogger.log(CashFlowAnalyzerUI.class, ".............End setStatus...........");
    }

    public void reload(Object... args) {
        if (!statusSet) {
            // Only the latest early call is kept; each new call before setStatus overwrites the
            // last one.
            pendingArgs = args;
            return;
        }
        pendingArgs = null;
        // args[0] is a link type string, passed on unchanged to the exchange panel.
        String linkType = (String) args[0];
        exchangePanel.reloadAction(linkType);
    }

    private final void loadTableObjects() {
        Gson gson = new Gson();
        // Both tables fall back to this one stored table object, and saved layouts are merged with
        // its columns.
        DfnTableObject cashMapObject = FileSystemManager.getSharedInstance().getDfnTableObject("CASH_FLOW_ANALYZER_INTRADAY");
        // Saved state wins over default state, but only when it has an "INTRADAY" entry; the
        // "HISTORY" entry is then read from the same map.
        if ((savedState != null) && (savedState.getTable() != null) && (savedState.getTable().get("INTRADAY") != null)) {
            tableSettings = savedState.getTable();
        } else if ((defaultState != null) && (defaultState.getTable() != null) && (defaultState.getTable().get("INTRADAY") != null)) {
            tableSettings = defaultState.getTable();
        }
        if (tableSettings != null) {
            if (!(SharedMethods.isNullOrEmptyString(tableSettings.get("INTRADAY")))) {
                intradayTableObject = (gson.fromJson(tableSettings.get("INTRADAY"), DfnTableObject.class));
            }
            if (!(SharedMethods.isNullOrEmptyString(tableSettings.get("HISTORY")))) {
                historyTableObject = gson.fromJson(tableSettings.get("HISTORY"), DfnTableObject.class);
            }
        }
        // With no saved layout the base object is used as is; otherwise mergeTableColumns combines
        // the saved layout with the base columns.
        if (intradayTableObject == null) {
            intradayTableObject = cashMapObject;
        } else {
            intradayTableObject = SharedMethods.mergeTableColumns(intradayTableObject, cashMapObject);
        }
        if (historyTableObject == null) {
            historyTableObject = cashMapObject;
        } else {
            historyTableObject = SharedMethods.mergeTableColumns(historyTableObject, cashMapObject);
        }
    }

    public Object[] getStatus(AbstractPlugin.StatusInvokeType invokeType) {
        Gson gson = new Gson();
        HashMap<String, String> tables = new HashMap();

        // A fresh state object is built from this plugin on every call, so earlier saved values
        // are not carried over.
        savedState = new CashFlowAnalyzerState(this);
        tables.put("INTRADAY", gson.toJson(intradayTable.getDfnTableObject()));
        tables.put("HISTORY", gson.toJson(historyTable.getDfnTableObject()));
        savedState.setTableString(tables);
        // Window size is recorded only when the plugin sits in a DesktopFrame.
        if ((parentComponentObject instanceof DesktopFrame)) {
            savedState.setWidth(((DesktopFrame) parentComponentObject).getWidth());
            savedState.setHeight(((DesktopFrame) parentComponentObject).getHeight());
        }
        // The selection is stored only on SAVE_STATE; the period is saved as a Period value by
        // combo index, which initializeUI later turns back into an index through ordinal.
        if (AbstractPlugin.StatusInvokeType.SAVE_STATE == invokeType) {
            savedState.setText(exchangePanel.getExchange());
            savedState.setSector(exchangePanel.getSector());
            savedState.setMarket(exchangePanel.getMarket());
            savedState.setPeriod(Period.values()[periodComboBox.getSelectedIndex()]);
        }
        // Returned in the same layout setStatus reads: state JSON first, plugin ID second.
        return new Object[]{gson.toJson(savedState), getPluginId()};
    }

    public JComponent getPreviewComponent() {
        // Tab index 0 is the intraday view and 1 the history view, the order in which createLayout
        // adds the tabs.
        if (viewTabs.getSelectedIndex() == 0) {
            return intradayTable;
        }
        if (viewTabs.getSelectedIndex() == 1) {
            return historyTable;
        }
        return null;
    }

    public void applyTheme() {
        try {
            super.applyTheme();
            super.themechanged();
        } catch (Exception e) {
            DFNLogger.error(CashFlowAnalyzerUI.class, "[applyTheme()]", e);
        }
    }

    public boolean hasManualSaveOption() {
        return true;
    }

    final void scheduleFilterRefresh() {
        // The closure runs on the event dispatch thread after any events already queued.
        SwingUtilities.invokeLater(new CashFlowAnalyzerUIClosure6(this));
    }

    final void restoreFilterText() {
        // Puts the stored filter text back, replacing the placeholder prompt.
        filterField.setText(filterText);
    }

    final void readFilterText() {
        // Keeps what was typed; an empty field then shows the localized prompt, while filterText
        // keeps the empty value.
        filterText = filterField.getText();
        if (SharedMethods.isNullOrEmptyString(filterField.getText())) {
            filterField.setText(Language.getString("CFA_FILTER"));
        }
    }

    private final void createLayout() {
        mainPanel = new JPanel();
        toolbarPanel = new JPanel();
        toolbarPanel.setPreferredSize(new Dimension(20, 30));
        // Holds the two table panels as cards named INTRADAY_VIEW and HISTORY_VIEW; the tabs above
        // hold only empty labels.
        tableCardPanel = new JPanel(new CardLayout());

        filterField = new JTextField();
        filterField.setText(Language.getString("CFA_FILTER"));
        filterField.setHorizontalAlignment(SwingConstants.LEADING);
        viewTabs = new DfnTabbedPane();
        intradayPanel = new JPanel();
        historyPanel = new JPanel();
        exchangePanel = new CashFlowAnalyzerUIClosure7(this, this, true, false);


        setLayout(new FormLayout("pref:grow", "fill:pref:grow"));
        mainPanel.setLayout(new FormLayout("pref:grow", "fill:pref, fill:pref:grow"));
        // Seven columns: tabs at 1 with a fixed width of 150, exchange panel at 2, and the growing
        // column 6 pushes the filter field in column 7 to the right edge.
        toolbarPanel.setLayout(new FormLayout("150,pref,pref,2dlu,pref,0:grow,[70dlu,pref]", "30"));

        filterField.addKeyListener(new CashFlowAnalyzerUIClosure8(this));
        filterField.addFocusListener(new CashFlowAnalyzerUIClosure9(this));
        toolbarPanel.add(viewTabs, CC.xy(1, 1));
        toolbarPanel.add(exchangePanel, CC.xy(2, 1));

        toolbarPanel.add(filterField, CC.xy(7, 1));

        viewTabs.setTabPlacement(SwingConstants.TOP);

        intradayPanel.setLayout(new GridLayout(1, 1));
        viewTabs.addTab(Language.getString("CFA_INTRADAY"), new JLabel());

        historyPanel.setLayout(new GridLayout());
        viewTabs.addTab(Language.getString("CFA_HISTORY"), new JLabel());

        tableCardPanel.add(intradayPanel, INTRADAY_VIEW);
        tableCardPanel.add(historyPanel, HISTORY_VIEW);

        mainPanel.add(toolbarPanel, CC.xy(1, 1));
        mainPanel.add(tableCardPanel, CC.xy(1, 2));

        add(mainPanel, CC.xy(1, 1));
    }

    public void exitThread() {
    }

    public void getDetachMenu() {
        isCashFlowAnalyzerDetached = true;
    }

    public void getAttachMenu() {
        isCashFlowAnalyzerDetached = false;
    }

    public void cleanUpData() {
        // Drops references to tables, state and stores; later table updates guarded by
        // NullPointerException catches then do nothing.
        subscribedSymbols = null;
        tableSettings = null;
        watchlistStore = null;
        intradayTable = null;
        historyTable = null;
        savedState = null;
        periodComboBox = null;
    }

    public void registerAsDisposable() {
        ResourceDisposer.getSharedInstance().registerDisposable(this);
    }

    public void setActiveOnRoot(boolean activeOnRoot) {
        this.activeOnRoot = activeOnRoot;
        // Subscribes only when active, when the UI has been built and when a symbol list has been
        // loaded; any other case cancels all subscriptions.
        if ((activeOnRoot) && (exchangePanel != null) && (symbolList != null)) {
            subscribeQuotes(symbolList);
        } else {
            removePreviousRequests();
        }
    }

    public boolean isActiveOnRoot() {
        return activeOnRoot;
    }

    public boolean isLinkable() {
        return false;
    }

    public boolean isInvokable() {
        return false;
    }

    public boolean isTableColumnsAutoResizable() {
        return true;
    }

    public void loadDefaultConfiguration() {
        DFNLogger.log(CashFlowAnalyzerUI.class, ">>>>>>>>>>>>>>>>>>>.Load Default Configuration [Start]<<<<<<<<<<<<<<<<<<<<<");
        try {
            if (!(SharedMethods.isNullOrEmptyString(getDefaultComponentName()))) {
                String content = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
                if (!(SharedMethods.isNullOrEmptyString(content))) {
                    DFNLogger.log(CashFlowAnalyzerUI.class, ">>>>>>>>>>>>>>>>>>>.Load Default Configuration [before deserialize]<<<<<<<<<<<<<<<<<<<<<");
                    defaultState = new Gson().fromJson(content, CashFlowAnalyzerState.class);
                    DFNLogger.log(CashFlowAnalyzerUI.class, ">>>>>>>>>>>>>>>>>>>.Load Default Configuration [after deserialize]<<<<<<<<<<<<<<<<<<<<<");
                    WorkspaceContext.setDefaultState(getId(), defaultState);
                }
            }
        } catch (Exception e) {

            DFNLogger.error(CashFlowAnalyzerUI.class, "Failed to load default state", e);
        }
        DFNLogger.log(CashFlowAnalyzerUI.class, ">>>>>>>>>>>>>>>>>>>.Load Default Configuration [End]<<<<<<<<<<<<<<<<<<<<<");
    }

    public int getDefaultComponentHeight() {
        // A saved height above zero wins; otherwise the fixed 500 is used, and
        // getDefaultComponentWidth does the same with 800.
        if ((defaultState != null) && (defaultState.getHeight() > 0)) {
            return defaultState.getHeight();
        }
        return getComponentHeight();
    }

    public int getDefaultComponentWidth() {
        if ((defaultState != null) && (defaultState.getWidth() > 0)) {
            return defaultState.getWidth();
        }
        return getComponentWidth();
    }

    public String getSelectedExchangeString() {
        // Worked out once and cached; if the lookup fails, the exception is caught, the value
        // stays null and the next call tries again.
        if (selectedExchange == null) {
            try {
                // Takes the first key returned by the region table's enumeration, whose order
                // Hashtable does not define, and then the first exchange name in that region.
                String regionName = SharedMethods.getRegionsExg().keys().nextElement();
                List<String> exchangeListToDisplay = (List) SharedMethods.getRegionsExg().get(regionName);

                List exchangeDetails = ProUser.getSharedInstance().getExchangeDetails();
                for (int i = 0; i < exchangeDetails.size(); i++) {
                    Exchange exchange = ExchangeStore.getSharedInstance().getExchange((String) exchangeDetails.get(i));
                    String longDescription = exchange.getLongDescription();
                    // When an exchange has no long description, its code is compared instead; the
                    // first case-insensitive match is selected.
                    if (longDescription == null) {
                        longDescription = (String) exchangeDetails.get(i);
                    }
                    if (longDescription.equalsIgnoreCase(exchangeListToDisplay.get(0))) {
                        selectedExchange = (String) exchangeDetails.get(i);
                        selectedExchangeDetail = exchange;
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
        return selectedExchange;
    }

    private final void setTableFonts(Font fromFont, Font fromFont2, Font fromFont3) {
        // Each table's inner JTable is cast to FontListener; if either table is missing or the
        // cast fails, the exception is caught and no more fonts are set.
        try {
            ((FontListener) intradayTable.getTable()).setFont(fromFont, fromFont2, fromFont3);
            ((FontListener) historyTable.getTable()).setFont(fromFont, fromFont2, fromFont3);
        } catch (Exception e) {
        }
    }

    private final void startLoadingThreads(List<String> dataList, String id) {
        // Stored first so setActiveOnRoot can subscribe this list again later.
        symbolList = dataList;
        try {
            // The two threads run at the same time and are given the same list.
            Thread threadToLoadQuotes = new Thread(new CashFlowAnalyzerUIClosure10(this, dataList));
            threadToLoadQuotes.start();

            Thread threadToLoadCashFlowData = new Thread(new CashFlowAnalyzerUIClosure11(this, dataList));
            threadToLoadCashFlowData.start();
        } catch (Exception e) {
            DFNLogger.error(CashFlowAnalyzerUI.class, e.getMessage(), e);
        }
    }

    public void fireTableFontChanged(Font tableFont, Font tableBoldFont, Font tableItalicFont) {
        setTableFonts(tableFont, tableBoldFont, tableItalicFont);
    }

    public String getSymbolKeyForDetailQuote() {
        String symbo = "";
        if (currentView == HISTORY_VIEW) {
            // The selected view row is converted to its model row before column 0 is read, so the
            // right symbol is found even when the table is sorted.
            int selecedRow = historyTable.getActualRowAt(historyTable.getTable().getSelectedRow());
            symbo = historyTable.getModel().getValueAt(selecedRow, 0).toString();
        } else if (currentView == INTRADAY_VIEW) {
            int selecedRow = intradayTable.getActualRowAt(intradayTable.getTable().getSelectedRow());
            symbo = intradayTable.getModel().getValueAt(selecedRow, 0).toString();
        }
        return SharedMethods.getSymbolKey(symbo, exchangePanel.getExchange(), exchangePanel.getExchange());
    }

    /**
     * Package-level static bridges that let other classes in this package call the private methods
     * they wrap.
     */
    static void startLoadingThreads(CashFlowAnalyzerUI ui, List list, String id) {
        ui.startLoadingThreads(list, id);
    }

    static void subscribeQuotes(CashFlowAnalyzerUI ui, List list) {
        ui.subscribeQuotes(list);
    }

    static void loadWatchlistData(CashFlowAnalyzerUI ui, WatchlistDefinition definition, List list) {
        ui.loadWatchlistData(definition, list);
    }
}
