/*
 * Builds and runs a desktop plugin window that shows a trading matrix table for one symbol, with a
 * status bar of VWAP, last price and bid/offer ratio values. setStatus builds everything in a
 * fixed order: it registers with the theme, creates the data store, restores symbol, link group
 * and table layout from a JSON status string, then builds the UI and registers with the 300 ms
 * updater, which calls updateTable. Symbol changes from links, drag and drop, key changes and
 * direct calls all go through fireSymbolChanged. That method drops the old market-data
 * subscriptions, points the data store and table model at the new symbol, and subscribes again on
 * a background thread. getStatus writes the state back to JSON, and closePlugin undoes the
 * subscriptions and registrations.
 */
package com.fenmetor.tradingmatrix;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.LinkStore;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.TradingMatrixPriceRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class TradingMatrixPlugin extends AbstractPlugin implements DfnEventListener, Linkable, UpdatableTable {

    /**
     * Fallback size, used when the default state holds no positive width or height.
     */
    private static final int WIDTH = 552, HEIGHT = 293;
    /**
     * Kept even before the data store exists, so initialize can hand the current value to the
     * store when it is created.
     */
    private boolean isActiveOnRoot = true;
    /**
     * Set only when setStatus restores a saved symbol, and never cleared here. While it is true,
     * fireSymbolChanged skips the unsupported-feature dialog for every later symbol change as
     * well.
     */
    private boolean isSavedWorkspace = false;
    /**
     * "unlink" means no link group. setStatus applies a link selection only when the value differs
     * from it.
     */
    private String linkGroup = "unlink";

    private DfnTable tradingMatixTable;
    private TradingMatrixTableModel tradingMatrixTableModel;
    private TradingMatrixDataStore dataStore;
    /**
     * Parsed from workspace custom settings. It is used for the table layout and the default size
     * when setStatus gets no status object.
     */
    private TradingMatrixStatusObject defaultState;

    private JLabel lblVWAP;
    private StockDataLabel lblVWAPVal;
    private JLabel lblLast;
    private StockDataLabel lblLastVal;
    private JLabel lblBidOffer;
    private StockDataLabel lblBidOfferVal;
    private JPanel mainPanel;
    /**
     * Set in setStatus when args[0] equals "embedded" ignoring case. createTable then swaps in the
     * embedded table layout.
     */
    private boolean isEmbeddedMode = false;

    /**
     * Must run before initComponents, because createTable passes dataStore into the table model.
     * setStatus calls it before any JSON is parsed, so the LinkStore entry is always added under
     * the initial "unlink" group.
     */
    private void initialize() {
        dataStore = new TradingMatrixDataStore(this);
        dataStore.setActive(isActiveOnRoot);
        LinkStore.getSharedInstance().add(linkGroup, this);
    }

    private void initComponents(TradingMatrixStatusObject state) {
        setLayout(new BorderLayout(0, 0));
        mainPanel = new JPanel();
        // A single full-width column. The first row gives the table all remaining height, and the
        // second is a fixed 22-high row for the status bar.
        mainPanel.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%", "22"}));
        mainPanel.add(createTable(state));
        mainPanel.add(createStatusBar());

        this.add(mainPanel, BorderLayout.CENTER);
        // Registering here makes the update thread call updateTable periodically. closePlugin
        // unregisters the same thread type.
        ComponentUpdateContext.getInstance().put(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
    }

    /**
     * Create table
     */
    private JPanel createTable(TradingMatrixStatusObject state) {
        // Layout priority: the saved state's table object is tried first, then the embedded layout
        // replaces it in embedded mode, then the standard layout fills in if the result is still
        // null. For example, embedded mode with a saved layout still shows the embedded layout.
        DfnTableObject tableObj = null;
        if (state != null) {
            tableObj = state.getTableObject();
        }
        if (isEmbeddedMode) {
            tableObj = FileSystemManager.getSharedInstance().getDfnTableObject("TRADING_MATRIX_EMBEDDED_TABLE");
        }
        if (tableObj == null) {
            tableObj = FileSystemManager.getSharedInstance().getDfnTableObject("TRADING_MATRIX_TABLE");
        }
        tradingMatrixTableModel = new TradingMatrixTableModel(tableObj, dataStore);
        // DfnTable is returned as the panel below, so it is itself a JPanel and is added to
        // mainPanel directly.
        tradingMatixTable = new DfnTable(tableObj, tradingMatrixTableModel, null, false);
        tradingMatixTable.setParentPlugin(this);
        tradingMatixTable.setShowTableMenuToolBar(true);
        tradingMatixTable.setShowTableHeaderMenuComponent(true);
        tradingMatixTable.setShowTableMenuComponent(false);
        tradingMatixTable.getTable().setAutoscrolls(false);

        // With AUTO_RESIZE_OFF, columns keep their configured widths instead of being squeezed to
        // fit the viewport.
        tradingMatixTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        return tradingMatixTable;

    }

    /**
     * Create status bar
     */
    private JPanel createStatusBar() {
        // Labels sit in columns 2, 6 and 10 and their values in 4, 8 and 12. The growing gaps at
        // columns 5 and 9 spread the three pairs across the bar, and row 2 sits between two 2dlu
        // margins.
        JPanel statusBarPanel = new JPanel(new FormLayout("2dlu,fill:pref,10dlu,fill:pref,2dlu:grow,fill:pref,10dlu,fill:pref,2dlu:grow,fill:pref,10dlu,fill:pref,2dlu", "2dlu,fill:pref,2dlu"));
        lblVWAP = new JLabel(Language.getString("TM_VWAP"));
        lblVWAP.setForeground(Theme.getColor("BLUE_FONT_COLOR"));
        statusBarPanel.add(lblVWAP, CC.xy(2, 2));
        // Each value label is bound by field source, field name and field type. The ratio label
        // uses a different field type from the two price labels.
        lblVWAPVal = new TradingMatrixDataLabel();
        lblVWAPVal.setFieldSource(3);
        lblVWAPVal.setFieldName("TRADE_VWAP");
        lblVWAPVal.setFieldType(4);
        statusBarPanel.add(lblVWAPVal, CC.xy(4, 2));
        lblLast = new JLabel(Language.getString("TM_LAST"));
        statusBarPanel.add(lblLast, CC.xy(6, 2));
        lblLastVal = new TradingMatrixDataLabel();
        lblLastVal.setFieldSource(3);
        lblLastVal.setFieldName("TRADE_PRICE");
        lblLastVal.setFieldType(4);
        statusBarPanel.add(lblLastVal, CC.xy(8, 2));
        lblBidOffer = new JLabel(Language.getString("TM_BID_ASK_RATIO"));
        statusBarPanel.add(lblBidOffer, CC.xy(10, 2));
        lblBidOfferVal = new TradingMatrixDataLabel();
        lblBidOfferVal.setFieldSource(3);
        lblBidOfferVal.setFieldName("BID_OFFER_RATIO");
        lblBidOfferVal.setFieldType(2);
        statusBarPanel.add(lblBidOfferVal, CC.xy(12, 2));
        return statusBarPanel;
    }

    private void sendRequests() {
        // The three subscriptions go out on a new thread, so the caller does not wait for them.
        // The symbol is read inside run, so it is whatever is set when the thread executes.
        Thread t = new Thread() {
            @Override
            public void run() {
                if (getSymbolSearchedObject() != null) {
                    SymbolSearchObject symbolObject = getSymbolSearchedObject();
                    // Subscribes only when the user's exchange allows window types 45 and 3.
                    // removeRequests uses the same test, so unsubscriptions mirror subscriptions.
                    if (ProUser.getSharedInstance().isExchangeWindowTypeAvailable(symbolObject.getExchange(), 45)
                            && ProUser.getSharedInstance().isExchangeWindowTypeAvailable(symbolObject.getExchange(), 3)) {
                        RealTimePriceDataContext.sendMDepthByPriceRequest(symbolObject.getSymbol(), symbolObject.getExchange(), symbolObject.getContributorCode());
                        RealTimePriceDataContext.sendTimeNSalesSummeryRequest(symbolObject.getSymbol(), symbolObject.getExchange(), symbolObject.getContributorCode());
                        RealTimePriceDataContext.sendQuoteRequest(symbolObject.getSymbol(), symbolObject.getExchange(), symbolObject.getContributorCode(), symbolObject.getInsType());
                    }
                }
            }
        };
        t.start();
    }

    /**
     * Runs synchronously on the caller's thread. fireSymbolChanged calls it before replacing the
     * symbol, so it is the previous symbol's subscriptions that are removed.
     */
    private void removeRequests() {
        if (getSymbolSearchedObject() != null) {
            SymbolSearchObject symbolObject = getSymbolSearchedObject();
            if (ProUser.getSharedInstance().isExchangeWindowTypeAvailable(symbolObject.getExchange(), 45)
                    && ProUser.getSharedInstance().isExchangeWindowTypeAvailable(symbolObject.getExchange(), 3)) {
                RealTimePriceDataContext.removeMDepthByPriceRequest(symbolObject.getSymbol(), symbolObject.getExchange(), symbolObject.getContributorCode());
                RealTimePriceDataContext.removeTimeAndSalesSummaryRequest(symbolObject.getSymbol(), symbolObject.getExchange(), symbolObject.getContributorCode(), symbolObject.getInsType());
                RealTimePriceDataContext.removeQuoteRequest(symbolObject.getSymbol(), symbolObject.getExchange(), symbolObject.getContributorCode(), symbolObject.getInsType());
            }
        }
    }

    @Override
    public void init() {
        // Only logs and adds the right-click menu entry. The UI itself is built later, in
        // setStatus.
        DFNLogger.log(TradingMatrixPlugin.class, "TradingMatrixPlugin is Called");
        addToRightClickMenu();
    }

    @Override
    public int getComponentWidth() {
        return WIDTH;
    }

    @Override
    public int getComponentHeight() {
        return HEIGHT;
    }

    @Override
    public void setStatus(Object[] args) {
        // This is where the plugin is actually built: theme registration, data store, argument
        // parsing, components, symbol change, link selection, drop target, then event
        // registration.
        Theme.getSharedInstance().registerComponent(this);
        initialize();
        TradingMatrixStatusObject statusObject = null;
        try {
            // args[0] is either "embedded" or a JSON status string, args[1] is an optional plugin
            // id, and args[5] is an optional SymbolSearchObject.
            if (args != null && args.length > 0) {
                if ("embedded".equalsIgnoreCase((String) args[0])) {//embedded mode
                    isEmbeddedMode = true;
                }
                // A non-numeric id throws NumberFormatException into the outer catch, which skips
                // the JSON restore and the args[5] symbol entirely.
                if (args.length > 1 && args[1] != null) {
                    setPluginId(Integer.parseInt(args[1].toString()));
                }

                if (args[0] != null) {
                    // The inner catch keeps a malformed JSON string from also skipping args[5].
                    try {
                        Gson gSon = new Gson();
                        statusObject = gSon.fromJson((String) args[0], TradingMatrixStatusObject.class);
                        // When no symbol is saved, statusObject is still kept, so initComponents
                        // uses its table layout.
                        if (statusObject.isStatusSaved()) {
                            SymbolSearchObject symbolObject = SharedMethods.getSymbolSearchObject(statusObject.getSymbol(), statusObject.getExchange(), statusObject.getContributor(), true);
                            // If the saved symbol cannot be resolved, one is built from the stored
                            // fields, including the decimal count, so the window still opens on
                            // that symbol.
                            if (symbolObject == null) {
                                symbolObject = new SymbolSearchObject(statusObject.getContributor(), statusObject.getExchange(), statusObject.getSymbol(), statusObject.getInstrumentType(), null, null, null);
                                symbolObject.setDecimalCount(statusObject.getDecimalCount());
                            }
                            linkGroup = statusObject.getLinkGroup();
                            setSymbolSearchObject(symbolObject);
                            if (statusObject.getTableObject() != null) {
                                // The saved column layout is reconciled with the current standard
                                // table definition before use, the same step
                                // loadDefaultConfiguration applies to the default state.
                                DfnTableObject tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("TRADING_MATRIX_TABLE");
                                statusObject.setTableObject(SharedMethods.mergeTableColumns(statusObject.getTableObject(), tableObject));
                            }
                            isSavedWorkspace = true;
                        }
                    } catch (Exception e) {
                        DFNLogger.error(TradingMatrixPlugin.class, "[setStatus()]", e);
                    }
                }
                // args[5] is read without a length check. With a shorter array, the exception
                // lands in the outer catch after the JSON state has already been applied;
                // otherwise this symbol overrides the restored one.
                if (args[5] != null) {
                    setSymbolSearchObject((SymbolSearchObject) args[5]);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(TradingMatrixPlugin.class, "[setStatus()]", e);
        }
        // If defaultState is also null, createTable falls back to the standard table layout.
        initComponents(statusObject == null ? defaultState : statusObject);
        GUISettings.applyOrientation(this);
        // Must come after initComponents, because fireSymbolChanged uses the table model that
        // createTable creates.
        if (getSymbolSearchedObject() != null) {
            fireSymbolChanged(getSymbolSearchedObject());
        }
        if (!linkGroup.equals("unlink")) {
            getFeatureComponent().getLinkSelectionCombo().linkSelectionActionPerformed(linkGroup);
        }
        setDropTarget();
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    @Override
    public Object[] getStatus(StatusInvokeType status) {
        try {
            TradingMatrixStatusObject statusObject = new TradingMatrixStatusObject();
            if (status == StatusInvokeType.SAVE_STATE) {
                SymbolSearchObject symbolObject = getSymbolSearchedObject();
                if (symbolObject != null) {
                    statusObject.setContributor(symbolObject.getContributorCode());
                    statusObject.setSymbol(symbolObject.getSymbol());
                    statusObject.setExchange(symbolObject.getExchange());
                    statusObject.setInstrumentType(symbolObject.getInsType());
                    statusObject.setDecimalCount(symbolObject.getDecimalCount());
                    statusObject.setLinkGroup(linkGroup);
                }
            }
            statusObject.setTableObject(tradingMatixTable.getDfnTableObject());
            // Outside a DesktopFrame, width and height stay 0, which getDefaultComponentWidth and
            // getDefaultComponentHeight treat as unset.
            if (parentComponentObject instanceof DesktopFrame) {
                statusObject.setWidth(((DesktopFrame) parentComponentObject).getWidth());
                statusObject.setHeight(((DesktopFrame) parentComponentObject).getHeight());
            }
            Gson gSon = new Gson();
            return new Object[]{gSon.toJson(statusObject)};
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void loadDefaultConfiguration() {
        // A blank component name or blank content leaves defaultState unchanged. Only
        // JsonSyntaxException is caught here.
        if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
            String settingContent = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
            if (!SharedMethods.isNullOrEmptyString(settingContent)) {
                try {
                    Gson gson = new Gson();
                    defaultState = gson.fromJson(settingContent, TradingMatrixStatusObject.class);
                    if (defaultState.getTableObject() != null) {
                        DfnTableObject tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("TRADING_MATRIX_TABLE");
                        DfnTableObject mergedTable = SharedMethods.mergeTableColumns(defaultState.getTableObject(), tableObject);
                        defaultState.setTableObject(mergedTable);
                    }
                    // Stored under getId(), so createFreshCopy reuses the parsed state only when
                    // that id matches the fresh plugin id it looks up.
                    WorkspaceContext.setDefaultState(this.getId(), defaultState);
                } catch (JsonSyntaxException e) {
                    DFNLogger.error(TradingMatrixPlugin.class, "[loadDefaultConfiguration()]", e);
                }
            }
        }
    }

    @Override
    public int getDefaultComponentWidth() {
        // A width of 0, which is what a JSON string without a width field gives, falls back to the
        // fixed default.
        if (defaultState != null && defaultState.getWidth() > 0) {
            return defaultState.getWidth();
        } else {
            return getComponentWidth();
        }
    }

    @Override
    public int getDefaultComponentHeight() {
        if (defaultState != null && defaultState.getHeight() > 0) {
            return defaultState.getHeight();
        } else {
            return getComponentHeight();
        }
    }

    @Override
    public AbstractPlugin createFreshCopy(String freshPluginId, String windowType) {
        // The copy shares this plugin's beans and then receives the new plugin id. Its default
        // state is taken from the workspace cache when one exists, and parsed from settings
        // otherwise.
        TradingMatrixPlugin tradingMatrixPlugin = new TradingMatrixPlugin();
        tradingMatrixPlugin.setBeans(this.getPluginBean(), this.getConfigBean());
        tradingMatrixPlugin.getPluginBean().setPluginID(freshPluginId);
        DFNLogger.log(TradingMatrixPlugin.class, "TradingMatrixPlugin is loading");
        tradingMatrixPlugin.defaultState = (TradingMatrixStatusObject) WorkspaceContext.getDefaultState(freshPluginId);
        if (tradingMatrixPlugin.defaultState == null) {
            tradingMatrixPlugin.loadDefaultConfiguration();
        }
        return tradingMatrixPlugin;
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/trading_matrix.png");
    }

    @Override
    public boolean closePlugin() {
        // Teardown mirrors setup in setStatus and initComponents: the data store, subscriptions,
        // link group, theme registration and update thread are all released before the superclass
        // closes the window.
        dataStore.exit();
        removeRequests();
        LinkStore.getSharedInstance().removePlug(this);
        Theme.getSharedInstance().unRegisterComponent(this);
        ComponentUpdateContext.getInstance().unregisterFromDataUpdater(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
        return super.closePlugin();
    }

    @Override
    public void setActiveOnRoot(boolean zeroOn) {
        // The null check covers calls made before setStatus has run initialize. The stored flag is
        // then handed to the data store when it is created.
        this.isActiveOnRoot = zeroOn;
        if (dataStore != null) {
            dataStore.setActive(zeroOn);
        }
        if (zeroOn) {
            sendRequests();
        } else {
            removeRequests();
        }
    }

    @Override
    public boolean isActiveOnRoot() {
        return this.isActiveOnRoot;
    }

    @Override
    public void eventOccurred(DfnEvent dfnEvent, Object o) {
    }

    @Override
    public JComponent getPreviewComponent() {
        return mainPanel;
    }

    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            // Re-applies the current look and feel to every child component, so the table and the
            // status bar labels pick up the new theme.
            SwingUtilities.updateComponentTreeUI(this);
            super.themechanged();
        } catch (Exception e) {
            DFNLogger.error(TradingMatrixPlugin.class, "[applyTheme()]", e);
        }
    }

    @Override
    public void changeSymbolKey(String key) {
        super.changeSymbolKey(key);
        // An unresolvable key yields null, and then only the superclass change takes effect.
        SymbolSearchObject symbolObject = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(key), SharedMethods.getExchangeFromKey(key), SharedMethods.getContributorFromKey(key), true);
        if (symbolObject != null) {
            fireSymbolChanged(symbolObject);
        }
    }

    @Override
    public void fireSymbolChanged(SymbolSearchObject symbolObject) {
        // The order matters: old subscriptions are removed first, then the symbol is set on the
        // plugin, data store and model, and only then are new requests sent.
        removeRequests();
        setSymbolSearchObject(symbolObject);
        dataStore.setSymbolSearchObject(symbolObject);
        tradingMatrixTableModel.setDecimalCount(symbolObject.getDecimalCount());
        super.changeSymbolKey(symbolObject.getSymbolKey());
        sendRequests();
        AssetClass assetClass = null;
        // If the lookup fails, an empty AssetClass lets the permission checks below still run.
        try {
            assetClass = AssetClassStore.getInstance().getAssetClassByInstrumentType(symbolObject.getInsType());
        } catch (Exception e) {
            assetClass = new AssetClass();
        }
        // The dialog is shown when either window type is missing at exchange level, or when the
        // asset class is neither available nor enabled for both types on that exchange.
        // Subscriptions were already attempted above, based on the exchange-level check alone.
        if (!ProUser.getSharedInstance().isExchangeWindowTypeAvailable(symbolObject.getExchange(), 45)
                || !ProUser.getSharedInstance().isExchangeWindowTypeAvailable(symbolObject.getExchange(), 3)
                || !(isAssertClassAvailable(assetClass.getAssetClassId())
                || (ProUser.getSharedInstance().isExchangeAssertClassWindowType(symbolObject.getExchange(), assetClass.getAssetClassId(), 45)
                && ProUser.getSharedInstance().isExchangeAssertClassWindowType(symbolObject.getExchange(), assetClass.getAssetClassId(), 3)))) {
            if (!isSavedWorkspace) {
                // Each missing feature is appended with a trailing comma. For example, when both
                // are missing the placeholder becomes "<depth label>,<summary label>,".
                String featureName = "";
                if (!(ProUser.getSharedInstance().isExchangeWindowTypeAvailable(symbolObject.getExchange(), 3)
                        && ProUser.getSharedInstance().isExchangeAssertClassWindowType(symbolObject.getExchange(), assetClass.getAssetClassId(), 3))) {
                    featureName += Language.getString("MARKET_DEPTH_PRICE") + ",";
                }
                if (!(ProUser.getSharedInstance().isExchangeWindowTypeAvailable(symbolObject.getExchange(), 45)
                        && ProUser.getSharedInstance().isExchangeAssertClassWindowType(symbolObject.getExchange(), assetClass.getAssetClassId(), 45))) {
                    featureName += Language.getString("TIMEANDSALESSUMMARY") + ",";
                }
                JOptionPane.showMessageDialog(this,
                        Language.getString("FUNCTION_NOT_SUPPORT_FOR_SELECT_SYMBOL").replace("[FEATURE_NAME]", featureName),
                        Language.getString("MESSAGE") + ":" + Language.getString("TRADING_MATRIX"), JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    @Override
    public void setDragDropString(String dragString, JComponent component) {
        // Drag strings are treated as symbol keys and resolved the same way changeSymbolKey
        // resolves them.
        fireSymbolChanged(SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(dragString), SharedMethods.getExchangeFromKey(dragString), SharedMethods.getContributorFromKey(dragString), true));
    }

    @Override
    public boolean isSymbolSpecific() {
        return true;
    }

    @Override
    public void changeSymbol(SymbolSearchObject symbolObject) {
        try {
            // Errors from either the superclass or fireSymbolChanged are logged rather than
            // propagated.
            super.changeSymbol(symbolObject);
            fireSymbolChanged(symbolObject);
        } catch (Exception e) {
            DFNLogger.error(TradingMatrixPlugin.class, "Error--", e);
        }
    }

    @Override
    public void fireLinkSymbolChanged(SymbolSearchObject symbolObject) {
        fireSymbolChanged(symbolObject);
    }

    @Override
    public void setLinkGroup(String linkGroupID) {
        this.linkGroup = linkGroupID;
        // Also pushes the group to the component object, so the frame and the plugin report the
        // same group.
        getComponentObject().setLinkGroup(this.linkGroup);
    }

    @Override
    public String getLinkGroup() {
        return this.linkGroup;
    }

    @Override
    public LinkSelectionCombo getLinkSelectionCombo() {
        return getFeatureComponent().getLinkSelectionCombo();
    }

    @Override
    public void updateTable() {
        try {
            // The renderer's shared state is cleared before each table update pass. Exceptions are
            // discarded, so nothing propagates to the caller.
            TradingMatrixPriceRenderer.clear();
            tradingMatixTable.updateTable();
        } catch (Exception c) {
        }
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
    }

    /**
     * The state that travels as JSON between getStatus and setStatus or loadDefaultConfiguration:
     * symbol identity, link group, frame size and table column layout.
     */
    class TradingMatrixStatusObject {
        private String symbol;
        private String exchange;
        private String contributor;
        private int instrumentType;
        private int decimalCount;
        String linkGroup;
        private int width, height;
        private DfnTableObject tableObject;

        public void setContributor(String contributor) {
            this.contributor = contributor;
        }

        public String getContributor() {
            return contributor;
        }

        public void setDecimalCount(int decimalCount) {
            this.decimalCount = decimalCount;
        }

        public int getDecimalCount() {
            return decimalCount;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public String getExchange() {
            return exchange;
        }

        public void setInstrumentType(int insType) {
            this.instrumentType = insType;
        }

        public int getInstrumentType() {
            return instrumentType;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setLinkGroup(String linkGroup) {
            this.linkGroup = linkGroup;
        }

        public String getLinkGroup() {
            return linkGroup;
        }

        /**
         * True only when both symbol and exchange are non-empty; the contributor may be empty. For
         * example, a default-state JSON string holding only a table layout returns false, so no
         * symbol is restored but the layout is still used.
         */
        public boolean isStatusSaved() {
            if (!SharedMethods.isNullOrEmptyString(this.symbol)
                    && !SharedMethods.isNullOrEmptyString(exchange)) {
                return true;
            } else {
                return false;
            }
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

        public DfnTableObject getTableObject() {
            return tableObject;
        }

        public void setTableObject(DfnTableObject tableObject) {
            this.tableObject = tableObject;
        }
    }
}
