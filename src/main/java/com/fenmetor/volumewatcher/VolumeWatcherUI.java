/*
 * Shows a Swing table of stocks judged by trading volume, above a bar holding an
 * exchange/market/sector picker, a criteria combo with 5, 30 and 90 day labels, and a
 * trigger-factor percentage field. setStatus is the entry point: it creates the data store,
 * restores the saved JSON state, builds the UI through initializeUI, replays any reload that
 * arrived early, and registers for periodic table updates. Stocks arrive through sendRequest,
 * which groups them into the data store. sendBulkQuoteRequest cancels the previous real-time quote
 * subscription and then subscribes per exchange, contributor and instrument type. updateTable
 * refilters the store into the table model, getStatus serializes settings and column layout for
 * the next setStatus, and closePlugin cancels quotes and unregisters.
 */
package com.fenmetor.volumewatcher;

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
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNExchangePanel;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ResourceDisposer;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent;
import com.fenmetor.pro.ui.dfntable.TableMenuComponentContract;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class VolumeWatcherUI extends AbstractPlugin implements Themeable, UpdatableTable, DfnEventListener, TableMenuComponentContract {

    private boolean predefined;
    /**
     * Maps exchange to contributor to instrument type to a comma-joined symbol string. It records
     * exactly what sendBulkQuoteRequest subscribed, so removePreviousRequest can cancel the same
     * groups with the same strings.
     */
    private Hashtable<String, Hashtable<String, Hashtable<Integer, String>>> exchangeContributorInstrumentSymbolList;

    private WatchlistStore watchlistStore;
    private DfnTable intradayTable;
    /**
     * The table inside intradayPanel, built by setTable. updateTable, getStatus, the column
     * renaming and the right-click menu code all read it.
     */
    DfnTable table;
    /**
     * State parsed from the first element passed to setStatus. For the table layout it takes
     * priority over defaultState.
     */
    private SavedVWProperties savedVWProperties;
    private boolean isActiveOnRoot = false;
    AbstractPlugin plugin;
    StockDataStore stockStore;
    private String selectedExchangeString;
    VolumeWatcherTableModel tableModel;
    private Exchange selectedExchange;
    private JPanel mainPanel;
    private JPanel topPanel;
    DFNComboBox criteriaCombo;
    JTextField triggerFactorTxt;
    private JPanel intradayPanel;
    /**
     * A new instance is made on each setStatus, so sendRequest and updateTable need setStatus to
     * have run first.
     */
    VolumeWatcherDataStore dataStore;
    private DFNExchangePanel exchangePanel;

    /**
     * setStatus registers with this thread type and closePlugin removes with it, so both calls
     * must see the same value.
     */
    private Constants.ThreadTypes threadType = Constants.ThreadTypes.THREE_SECONDS;
    /**
     * Workspace default settings, filled by createFreshCopy, loadDefaultConfiguration or lazily by
     * getDefaultComponentState. They supply the fallback table layout and the default frame size
     * and state.
     */
    private SavedVWProperties defaultState;
    private WatchlistDefinition watchlistDefinition;

    private DfnTableObject dfnTableObject;

    /**
     * Keys passed to changeName: VOLUME_COL relabels the AV5D column, and any other key relabels
     * PAV5D.
     */
    static private String VOLUME_COL = "VOLUME";
    static private String VOLUME_PCT_COL = "VOLUMEPCT";
    private Stock stock;
    private boolean includeFullMarket = true;
    /**
     * Becomes true only after setStatus has built the UI. reload calls made before then are parked
     * in reloadingParams and replayed.
     */
    private boolean statusSet = false;
    private Object[] reloadingParams;

    public VolumeWatcherUI() {
        this.plugin = this;
    }

    /**
     * Components must exist before setTable, because createIntraDayTable puts the table into
     * intradayPanel. Saved selections are applied only after the table exists. Any failure while
     * restoring them falls back to the panel's default selection, so the view still opens.
     */
    public void initializeUI() {

        exchangeContributorInstrumentSymbolList = new Hashtable<String, Hashtable<String, Hashtable<Integer, String>>>();
        watchlistStore = WatchlistStore.getInstance();
        this.linkGroup = "unlink";
        initComponents();
        setTable();
        try {
            if (savedVWProperties != null) {
                triggerFactorTxt.setText(savedVWProperties.getTriggerFactor() + "");
                criteriaCombo.setSelectedItem(savedVWProperties.getCriteria());
                exchangePanel.setStatus(savedVWProperties.getExchange(), savedVWProperties.getMarket(), savedVWProperties.getSector());
            } else {
                exchangePanel.startAsDefault();
            }
        } catch (Exception ex) {
            DFNLogger.error(VolumeWatcherUI.class, "Load default selection", ex);
            exchangePanel.startAsDefault();
        }
    }

    /**
     * Picks the column layout in priority order: the saved state's table JSON, then the default
     * state's JSON, then the shipped "VOLUME_WATCHER_COLUMNS" definition. A JSON layout found
     * earlier in that order is merged with the shipped one, so columns added to the shipped
     * definition still appear in an older saved layout.
     */
    private void setTable() {

        Gson gson = new Gson();
        DfnTableObject defaultTable = FileSystemManager.getSharedInstance().getDfnTableObject("VOLUME_WATCHER_COLUMNS");

        if ((savedVWProperties != null) && !SharedMethods.isNullOrEmptyString(savedVWProperties.getTableString())) {
            dfnTableObject = gson.fromJson(savedVWProperties.getTableString(), DfnTableObject.class);

        } else if ((defaultState != null) && !SharedMethods.isNullOrEmptyString(defaultState.getTableString())) {
            dfnTableObject = gson.fromJson(defaultState.getTableString(), DfnTableObject.class);

        }

        if (dfnTableObject == null) {
            dfnTableObject = defaultTable;
        } else {
            dfnTableObject = SharedMethods.mergeTableColumns(dfnTableObject, defaultTable);
        }

        table = createIntraDayTable(dfnTableObject);

        table.setShowTableMenuToolBar(true);
        table.setShowTableMenuComponent(true);
        table.setEnableRightClickRowSelection(true);
        // Adds the custom unsort entry to the table's own menu, alongside its standard items.
        createMenuItems(table.getTableMenuComponent(TableMenuComponent.InvokeMenuType.ADD_TO_SAME, this));
        table.setParentPlugin(this);

    }

    private void createMenuItems(final TableMenuComponent menu) {

        JMenuItem menuUnSort = new TWMenuItem(Language.getString("WATCHLIST_UNSORT"));
        menuUnSort.setIcon(Theme.getImageIcon("rightclick/unsort.gif"));
        menuUnSort.addActionListener(new VolumeWatcherUIClosure(this));
        menu.addCustomMenuItem(menuUnSort);

    }

    /**
     * The model starts with an empty list, and rows only arrive through updateTable. The new table
     * is also registered for updates on the plugin's thread group.
     */
    private DfnTable createIntraDayTable(DfnTableObject tableDefinition) {

        tableModel = new VolumeWatcherTableModel(tableDefinition, new ArrayList());
        final DfnTable dfnTable = new VolumeWatcherUIClosure2(this, tableDefinition, tableModel, null, true);

        dfnTable.getTable().getTableHeader().addMouseListener(new VolumeWatcherUIClosure3(this, dfnTable));

        // A zero preferred viewport size stops the table's row count from driving the panel size,
        // so the enclosing layout decides it.
        dfnTable.getTable().setPreferredScrollableViewportSize(new Dimension(0, 0));
        dfnTable.setAndMode(false);

        ((SortableTable) dfnTable.getTable()).setShowSortOrderNumber(false);
        dfnTable.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Initial sort is on PAV5D, the column whose header doRenamings relabels as the volume
        // change.
        dfnTable.sortColumn("PAV5D", true, false);

        dfnTable.getTable().setLoadSelectionOnTableDataChanged(true);
        dfnTable.getTable().getSelectionModel().addListSelectionListener(new VolumeWatcherUIClosure4(this, dfnTable));

        dfnTable.getScrollPane().addMouseListener(new VolumeWatcherUIClosure5(this, dfnTable));


        addUpdatableTable(this.getThreadGroup(), dfnTable);
        // intradayPanel uses a 1x1 GridLayout, so clearing it first keeps exactly one table in
        // view when a table is rebuilt.
        intradayPanel.removeAll();
        intradayPanel.add(dfnTable);
        dfnTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        return dfnTable;
    }

    //bulk Quote
    void sendBulkQuoteRequest(List<String> stockList) {

        // Cancels the previous subscription and resets the grouping map before the new references
        // are added to the data store.
        removePreviousRequest();
        dataStore.addToStocks(stockList);
        for (String refNo : stockList) {
            // A reference missing from the store makes the calls below throw inside the try. That
            // stock is logged and skipped, and the rest are still grouped.
            Stock stock = StockDataStore.getSharedInstance().get(refNo);

            try {
                String symbol;
                // The grouping map is reset by removePreviousRequest at the start of each call,
                // so only the symbols of this call are grouped and sent.
                if (exchangeContributorInstrumentSymbolList.containsKey(stock.getExchange())) {
                    Hashtable<String, Hashtable<Integer, String>> contributorInstrumentSymbolList = exchangeContributorInstrumentSymbolList.get(stock.getExchange());
                    if (contributorInstrumentSymbolList.containsKey(stock.getContributor())) {
                        Hashtable<Integer, String> instrumentSymbolList = contributorInstrumentSymbolList.get(stock.getContributor());
                        if (instrumentSymbolList.containsKey(stock.getInstrumentType())) {
                            symbol = instrumentSymbolList.get(stock.getInstrumentType());
                            // Example: symbols A then B on the same exchange, contributor and
                            // instrument type end up as "A,B". Duplicate references are not
                            // removed, so a repeated symbol is appended twice.
                            symbol += "," + stock.getSymbol();
                            instrumentSymbolList.put(stock.getInstrumentType(), symbol);
                        } else {
                            instrumentSymbolList.put(stock.getInstrumentType(), stock.getSymbol());
                        }
                    } else {
                        Hashtable<Integer, String> instrumentSymbolList = new Hashtable<Integer, String>();
                        instrumentSymbolList.put(stock.getInstrumentType(), stock.getSymbol());
                        contributorInstrumentSymbolList.put(stock.getContributor(), instrumentSymbolList);
                    }
                } else {
                    Hashtable<Integer, String> instrumentSymbolList = new Hashtable<Integer, String>();
                    instrumentSymbolList.put(stock.getInstrumentType(), stock.getSymbol());
                    Hashtable<String, Hashtable<Integer, String>> contributorInstrumentSymbolList = new Hashtable<String, Hashtable<Integer, String>>();
                    contributorInstrumentSymbolList.put(stock.getContributor(), instrumentSymbolList);
                    exchangeContributorInstrumentSymbolList.put(stock.getExchange(), contributorInstrumentSymbolList);
                }
            } catch (Exception ex) {
                DFNLogger.error(VolumeWatcherUI.class, "sendBulkQuoteRequest method", ex);
            }
        }

        // Sends one bulk request per exchange/contributor/instrument-type group. A failing group
        // is logged and the remaining groups are still sent. The initial values here are always
        // overwritten inside the loops.
        String exgName = "";
        String contributor = "";
        Integer instrumentType = 1;
        Enumeration enuExchange = exchangeContributorInstrumentSymbolList.keys();
        while (enuExchange.hasMoreElements()) {
            exgName = (String) enuExchange.nextElement();
            Hashtable<String, Hashtable<Integer, String>> contributorInstrumentSymbolList = exchangeContributorInstrumentSymbolList.get(exgName);
            Enumeration enuContributor = contributorInstrumentSymbolList.keys();
            while (enuContributor.hasMoreElements()) {
                contributor = (String) enuContributor.nextElement();
                Hashtable<Integer, String> instrumentSymbolList = contributorInstrumentSymbolList.get(contributor);
                Enumeration enuInstType = instrumentSymbolList.keys();
                while (enuInstType.hasMoreElements()) {
                    instrumentType = (Integer) enuInstType.nextElement();

                    try {
                        RealTimePriceDataContext.sendBulkQuoteRequest(
                                instrumentSymbolList.get(instrumentType),
                                exgName,
                                contributor,
                                instrumentType);

                    } catch (Exception e) {
                        DFNLogger.error(VolumeWatcherUI.class, "Exception in sendRequest() method", e);
                    }
                }
            }
        }
    }


    /**
     * Builds exchange → instrument type → symbol → Stock. A symbol repeated within the same
     * exchange and type keeps the last Stock. Unlike sendBulkQuoteRequest, there is no try here,
     * so a reference missing from the store throws out of the method before setData.
     */
    void sendRequest(WatchlistDefinition definition, List<String> stockList) {

        Hashtable<String, Hashtable<Integer, Hashtable<String, Stock>>> dataTable = new Hashtable<String, Hashtable<Integer, Hashtable<String, Stock>>>();

        for (String refNo : stockList) {

            Hashtable<String, Stock> refNoList;
            Stock stock = StockDataStore.getSharedInstance().get(refNo);
            if (dataTable.containsKey(stock.getExchange())) {
                Hashtable<Integer, Hashtable<String, Stock>> instrumentList = dataTable.get(stock.getExchange());
                if (instrumentList.containsKey(stock.getInstrumentType())) {
                    refNoList = instrumentList.get(stock.getInstrumentType());
                    refNoList.put(stock.getSymbol(), stock);
                } else {
                    refNoList = new Hashtable<String, Stock>();
                    refNoList.put(stock.getSymbol(), stock);
                    instrumentList.put(stock.getInstrumentType(), refNoList);
                }
            } else {
                refNoList = new Hashtable<String, Stock>();
                refNoList.put(stock.getSymbol(), stock);
                Hashtable<Integer, Hashtable<String, Stock>> instrumentList = new Hashtable<Integer, Hashtable<String, Stock>>();
                instrumentList.put(stock.getInstrumentType(), refNoList);
                dataTable.put(stock.getExchange(), instrumentList);

            }
        }

        // The grouped data is handed to the store together with its watchlist definition. The
        // refresh is then queued on the Swing event thread, so this method can be called from a
        // non-UI thread.
        dataStore.setData(definition, dataTable);
        triggerValueUpdateActionPerformed();
    }


    @Override
    public void updateTable() {
        try {

            dataStore.filterData();
            table.getModel().setDataList(dataStore.getFilteredList());
            table.getModel().fireTableDataChanged();
            table.updateUI();
        } catch (Exception e) {
            DFNLogger.error(VolumeWatcherUI.class, e.getMessage(), e);
        }
    }

    /**
     * Walks the same nested map that sendBulkQuoteRequest filled and removes each group with the
     * exact comma-joined string that was sent. Replacing the map afterwards means a second call
     * removes nothing.
     */
    private void removePreviousRequest() {

        String exgName = "";
        String contributor = "";
        Integer instrumentType = 1;
        Enumeration enuExchange = exchangeContributorInstrumentSymbolList.keys();
        while (enuExchange.hasMoreElements()) {
            exgName = (String) enuExchange.nextElement();
            Hashtable<String, Hashtable<Integer, String>> contributorInstrumentSymbolList = exchangeContributorInstrumentSymbolList.get(exgName);
            Enumeration enuContributor = contributorInstrumentSymbolList.keys();
            while (enuContributor.hasMoreElements()) {
                contributor = (String) enuContributor.nextElement();
                Hashtable<Integer, String> instrumentSymbolList = contributorInstrumentSymbolList.get(contributor);
                Enumeration enuInstType = instrumentSymbolList.keys();
                while (enuInstType.hasMoreElements()) {
                    instrumentType = (Integer) enuInstType.nextElement();

                    try {
                        RealTimePriceDataContext.removeBulkQuoteRequest(
                                instrumentSymbolList.get(instrumentType),
                                exgName,
                                contributor); // remove request
                    } catch (Exception ex) {
                        DFNLogger.error(VolumeWatcherUI.class, "Exception in removePreviousRequest()", ex);
                    }
                }
            }
        }
        exchangeContributorInstrumentSymbolList = new Hashtable<String, Hashtable<String, Hashtable<Integer, String>>>();

    }

    @Override
    public void init() {
        addToRightClickMenu();
    }

    @Override
    public int getComponentWidth() {
        // Fallback width, used by getDefaultComponentWidth when no default state exists.
        return 800;
    }

    @Override
    public int getComponentHeight() {
        // Fallback height, used by getDefaultComponentHeight when no default state exists.
        return 500;
    }

    @Override
    public boolean closePlugin() {
        // Quote subscriptions are cancelled before the theme and update-thread unregistrations,
        // and all of these happen before the superclass closes the plugin.
        removePreviousRequest();
        Theme.getSharedInstance().unRegisterComponent(this);
        ComponentUpdateContext.getInstance().unregisterFromTableUpdater(this, this);
        removeUpdatableTable(threadType, this);
        return super.closePlugin();
    }

    @Override
    public AbstractPlugin createFreshCopy(String id, String strRegion) {
        VolumeWatcherUI volumeWatcherV2Plugin = new VolumeWatcherUI();
        volumeWatcherV2Plugin.setBeans(this.getPluginBean(), this.getConfigBean());
        volumeWatcherV2Plugin.getPluginBean().setPluginID(id);
        DFNLogger.log(SavedVWProperties.class, "SavedVWProperties Loding");
        volumeWatcherV2Plugin.defaultState = (SavedVWProperties) WorkspaceContext.getDefaultState(id);
        if (volumeWatcherV2Plugin.defaultState == null) {
            volumeWatcherV2Plugin.loadDefaultConfiguration();
        }
        return volumeWatcherV2Plugin;
    }

    @Override
    public void loadDefaultConfiguration() {
        try {
            if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
                String settings = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
                if (!SharedMethods.isNullOrEmptyString(settings)) {
                    defaultState = new Gson().fromJson(settings, SavedVWProperties.class);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(VolumeWatcherUI.class, "Load default settings", e);
        }
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/volumewatchview.gif");
    }

    @Override
    public void setStatus(Object[] changedStatus) {

        Theme.getSharedInstance().registerComponent(this);
        this.stockStore = (StockDataStore) DataStoreContext.get(3);
        this.dataStore = new VolumeWatcherDataStore();
        if (changedStatus != null) {
            if (!SharedMethods.isNullOrEmptyString(changedStatus[1].toString())) {
                setPluginId(Integer.parseInt(changedStatus[1].toString()));
            }
            if (!SharedMethods.isNullOrEmptyString(changedStatus[0].toString())) {
                savedVWProperties = new Gson().fromJson(changedStatus[0].toString(), SavedVWProperties.class);
            }
        }
        initializeUI();
        statusSet = true;
        if (reloadingParams != null) {
            reload(reloadingParams);
            reloadingParams = null;

        }
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        addUpdatableTable(threadType, this);
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);

    }

    @Override
    public Object[] getStatus(AbstractPlugin.StatusInvokeType statusInvokeType) {

        Gson gson = new Gson();
        SavedVWProperties ssp = new SavedVWProperties();
        if (statusInvokeType == AbstractPlugin.StatusInvokeType.SAVE_STATE) {
            ssp.setExchange(exchangePanel.getExchange());
            ssp.setMarket(exchangePanel.getMarket());
            ssp.setSector(exchangePanel.getSector());
            // Never null here, since setCriteriaCombo always adds three items.
            ssp.setCriteria(criteriaCombo.getSelectedItem().toString());
            // Reads the field as an int. A value that is not a whole number is logged and not
            // stored, so the rest of the state is still saved.
            try {
                ssp.setTriggerFactor(Integer.parseInt(triggerFactorTxt.getText()));
            } catch (NumberFormatException ex) {
                DFNLogger.error(VolumeWatcherUI.class, "Invalid trigger factor", ex);
            }
        }

        ssp.setTableString(gson.toJson(table.getReduceDfnTableObject()));
        if (this.parentComponentObject instanceof DesktopFrame) {
            ssp.setWidth(((DesktopFrame) this.parentComponentObject).getWidth());
            ssp.setHeight(((DesktopFrame) this.parentComponentObject).getHeight());
            ssp.setContainerState(((DesktopFrame) this.parentComponentObject).getState());
        }

        return new Object[]{gson.toJson(ssp), getPluginId()};
    }

    @Override
    public JComponent getPreviewComponent() {
        return table;
    }

    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            SwingUtilities.updateComponentTreeUI(this);
            super.themechanged();
        } catch (Exception ex) {
            DFNLogger.error(VolumeWatcherUI.class, "appplyTheme()", ex);
        }
    }

    @Override
    public boolean hasManualSaveOption() {
        return true;
    }

    @Override
    public boolean isTableColumnsAutoResizable() {
        return true;
    }

    private void initComponents() {
        // setCriteriaCombo runs during the first build, while table is still null, so its renaming
        // step does nothing then. The trigger field starts at 100 (percent).
        mainPanel = new JPanel();
        topPanel = new JPanel();
        criteriaCombo = new DFNComboBox();
        exchangePanel = new VolumeWatcherUIClosure6(this, this, true, false);
        setCriteriaCombo();
        triggerFactorTxt = new JTextField();
        triggerFactorTxt.setText("100");
        triggerFactorTxt.setHorizontalAlignment(JTextField.RIGHT);
        triggerFactorTxt.addKeyListener(new VolumeWatcherUIClosure7(this));
        intradayPanel = new JPanel();

        setLayout(new FormLayout("pref:grow", "fill:pref:grow"));

        //======== mainPanel ========
        {
            // Two rows: the top bar at its preferred height, and the table row, which takes the
            // remaining height.
            mainPanel.setLayout(new FormLayout("pref:grow", "fill:pref, fill:pref:grow"));

            //======== topPanel ========
            {
                // Odd columns 1, 3, 5, 7, 9 and 10 hold the exchange panel, labels, combo, trigger
                // field and "%" sign. Columns 2, 4, 6 and 8 are fixed gaps. The single row is 25
                // pixels high.
                topPanel.setLayout(new FormLayout("pref,10dlu,pref,2dlu,60dlu,10dlu,pref,2dlu,20dlu,pref", "25"));
                CellConstraints cc = new CellConstraints();
                topPanel.add(exchangePanel, cc.xy(1, 1));
                topPanel.add(new JLabel(Language.getString("VOLUME_WATCHER_CRITERIA")), cc.xy(3, 1));
                topPanel.add(criteriaCombo, cc.xy(5, 1));
                topPanel.add(new JLabel(Language.getString("VOLUME_WATCHER_TRIGGER_FACTOR")), cc.xy(7, 1));
                topPanel.add(triggerFactorTxt, cc.xy(9, 1));
                topPanel.add(new JLabel("%"), cc.xy(10, 1));
            }
            mainPanel.add(topPanel, CC.xy(1, 1));

            //======== intradayPanel ========
            {
                // A single grid cell makes the table fill the whole panel.
                intradayPanel.setLayout(new GridLayout(1, 1));
            }
            mainPanel.add(intradayPanel, CC.xy(1, 2));

        }
        add(mainPanel, CC.xy(1, 1));
    }

    /**
     * Posts the work to the Swing event thread so that callers on data threads, such as
     * sendRequest, never touch components directly.
     */
    void triggerValueUpdateActionPerformed() {
        SwingUtilities.invokeLater(new VolumeWatcherUIClosure8(this));
    }

    /**
     * Item order fixes the index meaning: 0 is 5-day, 1 is 30-day, 2 is 90-day.
     * getColumnNameForVolume and getColumnNameForPctVolume rely on that order.
     */
    private void setCriteriaCombo() {
        criteriaCombo.addItem(Language.getString("VOLUME_WATCH_5DAY"));
        criteriaCombo.addItem(Language.getString("VOLUME_WATCH_30DAY"));
        criteriaCombo.addItem(Language.getString("VOLUME_WATCH_90DAY"));
        criteriaCombo.addItemListener(new VolumeWatcherUIClosure9(this));

        doColumnRenamings();
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
        this.exchangeContributorInstrumentSymbolList = null;
        this.watchlistStore = null;
        this.table = null;

        this.savedVWProperties = null;

    }

    public void registerAsDisposable() {
        ResourceDisposer.getSharedInstance().registerDisposable(this);
    }


    @Override
    public void setActiveOnRoot(boolean onroot) {
        isActiveOnRoot = onroot;
    }


    @Override
    public boolean isActiveOnRoot() {
        return isActiveOnRoot;
    }

    @Override
    public void eventOccurred(DfnEvent event, Object properties) {
    }

    @Override
    public AbstractPlugin getParentPlugin() {
        return this;
    }

    @Override
    public void menuComponentWillBecomeVisible() {

        try {
            String asset = null;
            String symbol = null;
            if (table.getTable().getSelectedRowCount() == 1) {
                asset = (String) table.getTable().getModel().getValueAt(table.getTable().getSelectedRow(), 0);
                symbol = (String) table.getTable().getModel().getValueAt(table.getTable().getSelectedRow(), -3);

                stock = ((StockDataStore) DataStoreContext.get(3)).get(symbol, symbol, asset);

                SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(stock.getSymbol(), stock.getExchange(), stock.getContributor(), true);
                if (symbolSearchObject == null) {
                    symbolSearchObject = new SymbolSearchObject(stock.getContributor(), stock.getExchange(), stock.getSymbol(), stock.getInstrumentType(), stock.getSector(), stock.getShortDescription(), stock.getDescription());
                    symbolSearchObject.setDecimalCount(stock.getDecimalPlaces());
                    symbolSearchObject.setCurrency(stock.getCurrency());
                }
                setSymbolSearchObject(symbolSearchObject);
            } else {
                setSymbolSearchObject(null);
            }
        } catch (Exception e) {
            setSymbolSearchObject(null);
        }

    }

    @Override
    public boolean showMenuComponent(Component invoker, int x, int y) {

        // Always lets the menu show.
        return true;
    }


    /**
     * Computed once and cached, together with selectedExchange. It takes whichever region key the
     * regions table enumerates first, then finds the first user exchange whose long description
     * (or its code, when the description is null) matches that region's first priority entry,
     * ignoring case. Errors are swallowed, and null is returned when nothing matched.
     */
    public String getSelectedExchangeString() {
        try {
            if (selectedExchangeString == null) {
                String targetRegionName = SharedMethods.getRegionsExg().keys().nextElement();
                List targetExchangePriorities = (List) SharedMethods.getRegionsExg().get(targetRegionName);
                List exchanges = ProUser.getSharedInstance().getExchangeDetails();
                for (int e = 0; e < exchanges.size(); e++) {
                    Exchange exchange = ExchangeStore.getSharedInstance().getExchange((String) exchanges.get(e));
                    String description;
                    if (exchange.getLongDescription() == null) {
                        description = (String) exchanges.get(e);
                    } else {
                        description = exchange.getLongDescription();
                    }
                    if (description.equalsIgnoreCase((String) targetExchangePriorities.get(0))) {
                        selectedExchangeString = (String) exchanges.get(e);
                        selectedExchange = exchange;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return selectedExchangeString;
    }

    @Override
    public void reload(Object... params) {
        if (!statusSet) {
            reloadingParams = params;
            return;
        }
        reloadingParams = null;
        String exchange = (String) params[0];
        exchangePanel.reloadAction(exchange);
    }

    /**
     * Relabels the AV5D and PAV5D headers to match the chosen criterion. Example: selecting index
     * 1 gives AV5D the 30-day label and PAV5D the 30-day change label. This does nothing until the
     * table exists.
     */
    final void doColumnRenamings() {
        if (table != null) {
            changeName(table.getTable(), VOLUME_COL, getColumnNameForVolume());
            changeName(table.getTable(), VOLUME_PCT_COL, getColumnNameForPctVolume());
            table.updateUI();
        }
    }

    /**
     * Index -1 (no selection) or any index beyond 2 falls back to the literal English header.
     */
    private String getColumnNameForVolume() {
        if (criteriaCombo.getSelectedIndex() == 0) {
            return Language.getString("VOLUME_WATCH_5DAY");
        } else if (criteriaCombo.getSelectedIndex() == 1) {
            return Language.getString("VOLUME_WATCH_30DAY");
        } else if (criteriaCombo.getSelectedIndex() == 2) {
            return Language.getString("VOLUME_WATCH_90DAY");
        } else {
            return "Avg. Volume";
        }

    }

    private String getColumnNameForPctVolume() {
        if (criteriaCombo.getSelectedIndex() == 0) {
            return Language.getString("VOLUME_WATCH_5DAYCHANGE");
        } else if (criteriaCombo.getSelectedIndex() == 1) {
            return Language.getString("VOLUME_WATCH_30DAYCHANGE");
        } else if (criteriaCombo.getSelectedIndex() == 2) {
            return Language.getString("VOLUME_WATCH_90DAYCHANGE");
        } else {
            return "Volume Chg";
        }
    }


    /**
     * getColumnIndex throws IllegalArgumentException when the layout lacks the column identifier.
     * That is caught and logged here, so a layout without AV5D or PAV5D just keeps its headers.
     */
    public void changeName(JTable table, String columnKey, String newTableValue) {
        try {
            if (columnKey.equals(VOLUME_COL)) {
                table.getColumnModel().getColumn(table.getColumnModel().getColumnIndex("AV5D")).setHeaderValue(newTableValue);
            } else {
                table.getColumnModel().getColumn(table.getColumnModel().getColumnIndex("PAV5D")).setHeaderValue(newTableValue);
            }

        } catch (Exception ex) {
            DFNLogger.error(VolumeWatcherUI.class, "", ex);
        }
    }

    @Override
    public int getDefaultComponentWidth() {
        if (defaultState != null) {
            return defaultState.getWidth();
        }
        return getComponentWidth();
    }

    @Override
    public int getDefaultComponentHeight() {
        if (defaultState != null) {
            return defaultState.getHeight();
        }
        return getComponentHeight();

    }

    @Override
    public int getDefaultComponentState() {
        if (defaultState != null) {
            return defaultState.getContainerState();
        }
        if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
            String settings = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
            if (!SharedMethods.isNullOrEmptyString(settings)) {
                defaultState = new Gson().fromJson(settings, SavedVWProperties.class);
                return defaultState.getContainerState();

            }
        }
        return 0;
    }


    @Override
    public String getSymbolKeyForDetailQuote() {
        String exchange = "";
        DfnTable dfnTable = table;
        int row = dfnTable.getActualRowAt(dfnTable.getTable().getSelectedRow());
        String symbol = table.getModel().getValueAt(row, 0).toString();
        return SharedMethods.getSymbolKey(symbol, exchangePanel.getExchange(), exchangePanel.getExchange());
    }

}
