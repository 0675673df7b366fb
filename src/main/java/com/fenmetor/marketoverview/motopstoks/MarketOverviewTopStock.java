/*
 * Shows seven top-stock lists for one exchange (gainers, losers, most active by volume, trades and
 * turnover, plus the lists held in the tgbvc and tlbvc tables) as a grid of tables with a
 * sub-market selector. setStatus must run first: it restores saved column layouts from JSON,
 * builds the tables and registers the one-second refresh. reload then picks the exchange, starts a
 * background task and fills the sub-market combo. isSymbolSupported fills the seven tables either
 * from real-time snapshots, which updateTable re-reads every second, or by registering seven
 * requests with the top-stocks request handler and binding the store's lists. getStatus writes the
 * current column widths and order back into the JSON state, and closePlugin removes the seven
 * requests.
 */
package com.fenmetor.marketoverview.motopstoks;

import com.fenmetor.marketsummery.MarketSummeryDataPanel;
import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.SubMarket;
import com.fenmetor.pro.datastore.topstock.TopStocksRTStore;
import com.fenmetor.pro.datastore.topstock.TopStocksRequest;
import com.fenmetor.pro.datastore.topstock.TopStocksStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.font.FontListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

public class MarketOverviewTopStock extends AbstractPlugin implements Themeable, UpdatableTable {
    /**
     * The seven tables are package-visible; each one has a matching title label, TopStockTableMenu
     * helper, data list and column-layout object in the fields below.
     */
    DfnTable topGainersTable;
    DfnTable topLosersTable;
    DfnTable mostActiveByVolTable;
    DfnTable mostActiveByTradesTable;
    DfnTable tgbvcTable;
    DfnTable tlbvcTable;
    DfnTable mostActiveByTurnoverTable;
    private JLabel topGainersLabel;
    private JLabel topLosersLabel;
    private JLabel mostActiveByVolLabel;
    private JLabel mostActiveByTradesLabel;
    private JLabel topGainersByPctLabel;
    private JLabel topLosersByPctLabel;
    private JLabel mostActiveByTurnoverLabel;
    private TopStockTableMenu topGainersHelper;
    private TopStockTableMenu topLosersHelper;
    private TopStockTableMenu mostActiveByVolHelper;
    private TopStockTableMenu mostActiveByTradesHelper;
    private TopStockTableMenu tgbvcHelper;
    private TopStockTableMenu tlbvcHelper;
    private TopStockTableMenu mostActiveByTurnoverHelper;
    /**
     * Lists handed to the tables when they are built; isSymbolSupported later replaces them with
     * the lists the store returns and sets those on the models, so after that the fields and the
     * models point to the same list objects.
     */
    List<DataObject> topGainersData = new ArrayList<DataObject>();
    List<DataObject> topLosersData = new ArrayList<DataObject>();
    List<DataObject> mostActiveByVolData = new ArrayList<DataObject>();
    List<DataObject> mostActiveByTradesData = new ArrayList<DataObject>();
    List<DataObject> tgbvcData = new ArrayList<DataObject>();
    List<DataObject> tlbvcData = new ArrayList<DataObject>();
    List<DataObject> mostActiveByTurnoverData = new ArrayList<DataObject>();
    /**
     * Sub-market id sent with every request and snapshot lookup; "-1" is used when the selected
     * exchange has no sub-markets, otherwise populateSubMarkets sets it to the key of the first
     * combo entry.
     */
    String selectedMarketId = "-1";
    private DfnTableObject topStockTableObject;
    /**
     * Fetched in isSymbolSupported and null until then; setActiveOnRoot checks for null, and
     * closePlugin swallows the failure it would cause.
     */
    private TopStocksStore topStocksStore;
    private String selectedExchangeName = null;
    /**
     * Set by reload from the exchange name; populateSubMarkets reads its sub-markets.
     */
    Exchange selectedExchange;
    /**
     * Set when setActiveOnRoot arrives before isSymbolSupported has fetched the store, so that the
     * flag can be handed to the request handler later.
     */
    private boolean storeWasNull = false;
    DFNComboBox subMarketCombo;
    /**
     * Set to the plugin id in setStatus and used by buildRequestId as the leading digits of every
     * request key.
     */
    private int requestIdPrefix;
    AbstractPlugin parentPlugin;
    private JPanel tablesPanel;
    /**
     * Defaults to true, so a panel that is never told otherwise is treated as active.
     */
    private boolean activeOnRoot = true;
    /**
     * True only while the last isSymbolSupported call took the snapshot path; updateTable checks
     * it before re-reading the snapshots.
     */
    private boolean fullMarketSubscribed = false;
    private DfnTableObject topGainersTableObject;
    private DfnTableObject topLosersTableObject;
    private DfnTableObject mostActiveByVolTableObject;
    private DfnTableObject mostActiveByTradesTableObject;
    private DfnTableObject tgbvcTableObject;
    private DfnTableObject tlbvcTableObject;
    private DfnTableObject mostActiveByTurnoverTableObject;
    private TableMenuComponent tableMenuComponent;
    /**
     * Holds the per-table column layouts and is serialized to JSON by getStatus and read back by
     * setStatus.
     */
    private TableObjectHolder topStockState;
    public boolean isTopstocksDetached = false;

    /**
     * BorderLayout lets the scroll pane that createTables adds in the centre fill the whole panel.
     */
    public MarketOverviewTopStock() {
        this.setLayout(new BorderLayout());
    }

    /**
     * Read at the end of isSymbolSupported to decide whether a deferred setActiveOnRoot call must
     * be replayed.
     */
    public boolean isStoreWasNull() {
        return storeWasNull;
    }

    public void setStoreWasNull(boolean storeWasNull) {
        this.storeWasNull = storeWasNull;
    }

    /**
     * Only logs; the tables and listeners are built later in setStatus.
     */
    @Override
    public void init() {
        DFNLogger.log(MarketOverviewTopStock.class, "TopStock Called");
    }

    /**
     * Builds a new instance that reuses this instance's plugin and config beans, then sets the new
     * plugin id on the copy's plugin bean. The copy has no tables until setStatus is called on it.
     */
    @Override
    public AbstractPlugin createFreshCopy(String pluginID, String groupName) {
        MarketOverviewTopStock freshTopStock = new MarketOverviewTopStock();
        freshTopStock.setBeans(this.getPluginBean(), this.getConfigBean());
        freshTopStock.getPluginBean().setPluginID(pluginID);
        DFNLogger.log(MarketOverviewTopStock.class, "TopStock Loding");
        return freshTopStock;
    }

    /**
     * Fixed dimensions returned whatever the exchange or the number of rows shown.
     */
    @Override
    public int getComponentWidth() {
        return 500;
    }

    @Override
    public int getComponentHeight() {
        return 350;
    }

    /**
     * Refreshes each table's layout object from the live column model, stores all seven in
     * topStockState and returns the holder as one JSON string in a one-element array, the shape
     * setStatus reads back. It depends on setStatus having created topStockState and the tables,
     * so it must not be called before that.
     */
    @Override
    public Object[] getStatus(StatusInvokeType invokeType) {

        // Layouts are captured again on every save, so column moves and resizes made since the
        // last restore are kept.
        topStockState.setDfnTableObjectTopGainer(applyColumnLayout(topGainersTableObject, topGainersTable));
        topStockState.setDfnTableObjectTopLoser(applyColumnLayout(topLosersTableObject, topLosersTable));
        topStockState.setDfnTableObjectMostActiveByVol(applyColumnLayout(mostActiveByVolTableObject, mostActiveByVolTable));
        topStockState.setDfnTableObjectMostActiveByTrades(applyColumnLayout(mostActiveByTradesTableObject, mostActiveByTradesTable));
        topStockState.setDfnTableObjectTGBVC(applyColumnLayout(tgbvcTableObject, tgbvcTable));
        topStockState.setDfnTableObjectTLBVC(applyColumnLayout(tlbvcTableObject, tlbvcTable));
        topStockState.setDfnTableObjectMostActiveByTurnover(applyColumnLayout(mostActiveByTurnoverTableObject, mostActiveByTurnoverTable));

        // Gson serializes the whole holder; setStatus parses it back into the same
        // TableObjectHolder class.
        return new Object[]{ new Gson().toJson(topStockState) };
    }

    /**
     * Copies the on-screen column order and widths into the layout object. Its columns array is
     * indexed by model index, so each visible column is looked up by identifier to find its model
     * slot, which then gets the current width and the view position i. Example: if model column 2
     * was dragged to the far left and widened to 80 pixels, columns[2] gets size 80 and index 0.
     * Any exception is logged and the object is returned with the columns already updated.
     */
    private final DfnTableObject applyColumnLayout(DfnTableObject dfnTableObject, DfnTable dfnTable) {
        try {
            for (int i = 0; i < dfnTable.getTable().getColumnModel().getColumnCount(); i++) {
                TableColumn column = dfnTable.getTable().getColumnModel().getColumn(i);
                dfnTableObject.getColumns()[dfnTable.getTable().getColumn(column.getIdentifier()).getModelIndex()]
                        .setColumnSize(column.getWidth());
                dfnTableObject.getColumns()[dfnTable.getTable().getColumn(column.getIdentifier()).getModelIndex()]
                        .setColumnIndex(i);
            }

        } catch (Exception e) {
            DFNLogger.error(MarketOverviewTopStock.class, e.getMessage(), e);
        }

        return dfnTableObject;
    }

    /**
     * Order matters: the request prefix and the restored layout state must exist before createUI
     * builds the tables, because createTables merges that state and buildRequestId uses the
     * prefix.
     */
    @Override
    public void setStatus(Object[] status) {
        super.setStatus(status);
        requestIdPrefix = this.getPluginId();
        // A missing, empty or non-JSON status leaves topStockState unset, and the fallback below
        // then supplies a fresh holder.
        if (status.length > 0) {
            if (status[0] != null) {
                String topStockStatus = status[0].toString();
                if (!SharedMethods.isNullOrEmptyString(topStockStatus)) {
                    try {
                        // A syntax error is logged and leaves topStockState as it was.
                        topStockState = new Gson().fromJson(topStockStatus, TableObjectHolder.class);
                    } catch (JsonSyntaxException e) {
                        DFNLogger.error(this.getClass(), "", e);
                    }

                }

            }

        }

        if (topStockState == null) {
            // Fresh holder built with this panel, used when no saved state could be read.
            topStockState = new TableObjectHolder(this);

        }

        // The tables are built here rather than in the constructor, so none of the table fields
        // exist until setStatus has run.
        this.createUI();
        // Registers this panel on the one-second timer, which drives updateTable.
        this.addUpdatableTable(Constants.ThreadTypes.ONE_SECOND, this);

    }

    /**
     * Re-applies the current look and feel to this panel and every child, including all seven
     * tables.
     */
    @Override
    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);
    }

    /**
     * Expects the exchange name as the first launch code. An exchange lookup error is logged on
     * its own so the background task still starts; a missing launch code or any later failure is
     * logged by the outer catch.
     */
    @Override
    public void reload(Object... launchCodes) {
        try {
            this.setSelectedExchangeString(launchCodes[0].toString());

            try {
                this.setSelectedExchange(ExchangeStore.getSharedInstance().getExchange(this.getSelectedExchangeString()));
            } catch (Exception e) {
                DFNLogger.error(MarketOverviewTopStock.class, "", e);
            }
            // MarketOverviewTopStockClosure runs on a new thread, so populateSubMarkets below runs
            // on the calling thread without waiting for it.
            Runnable runnable = new MarketOverviewTopStockClosure(this);
            new Thread(runnable).start();
            populateSubMarkets();

        } catch (Exception e) {
            DFNLogger.error(MarketSummeryDataPanel.class, "", e);
        }
    }

    /**
     * Each call returns a new ExchangeListener bound to this panel.
     */
    @Override
    public ActionListener getActionListner() {
        return new ExchangeListener(this);
    }

    @Override
    public void exitThread() {

    }

    @Override
    public void cleanUpData() {

    }

    /**
     * Called by the one-second timer registered in setStatus; tables loaded through the request
     * path are not touched here.
     */
    @Override
    public void updateTable() {
        if (fullMarketSubscribed)
            refreshRealTimeData();
    }

    /**
     * Returns the SYMBOL_ORIGINAL value of the row selected in the given table. The row object is
     * fetched through the table model with a fixed negative column key rather than a visible
     * column index.
     */
    public String selectedSymbol(int tableId, final DfnTable dfnTable) {
        final int tableId1 = tableId;
        int key_symbol_original = -8;
        Object item;
        String symbol_original;
        symbol_original = "";
        // With no row selected, getSelectedRow gives -1 and that is passed to the model unchanged.
        item = dfnTable.getTable().getModel().getValueAt(dfnTable.getTable().getSelectedRow(), key_symbol_original);
        // Anything other than a DataObject leaves the empty string as the result.
        if (item instanceof DataObject)
            symbol_original = ((DataObject) item).getStringValue("SYMBOL_ORIGINAL");
        return symbol_original;
    }

    @Override
    public void setParent(AbstractPlugin PARENT) {
        this.parentPlugin = PARENT;

    }

    /**
     * The combo listener is attached after createTables because that method creates
     * subMarketCombo.
     */
    public void createUI() {
        createTables();
        addSubMarketListener();

    }

    /**
     * If the store is already known, passes the flag to its request handler through setActiveForMO
     * and calls interruptRequestHandler; otherwise it records storeWasNull, and isSymbolSupported
     * replays the call once it has fetched the store, but only when the flag is true.
     */
    @Override
    public void setActiveOnRoot(boolean activeOnRoot) {

        this.activeOnRoot = activeOnRoot;
        if (topStocksStore != null) {
            topStocksStore.getRequestHandler().setActiveForMO(this.activeOnRoot);
            topStocksStore.interruptRequestHandler();
        } else {
            this.setStoreWasNull(true);
        }
    }

    @Override
    public boolean isActiveOnRoot() {
        return activeOnRoot;
    }

    /**
     * Builds the whole grid. The outer layout has a margin, the left table column, a gap, the
     * right table column and a margin; row 2 holds the combo, rows 3, 6, 9 and 12 the titles and
     * rows 4, 7, 10 and 13 the tables, two per row with the turnover table alone on the left of
     * the last row. Every table is then registered for the three-second refresh.
     */
    public void createTables() {

        tablesPanel = new JPanel(new FormLayout("10dlu, fill:100dlu:grow, 16dlu, fill:100dlu:grow, 10dlu",
                "10dlu, fill:pref, 17dlu, fill:120dlu:grow, 8dlu, 14dlu, fill:120dlu:grow, 8dlu, 17dlu, fill:120dlu:grow,  8dlu, 17dlu, fill:120dlu:grow, 10dlu"));
        // When saved state has a layout for this table it is merged with the default
        // TOP_STOCK_TABLE definition; otherwise the default definition is used on its own. The
        // same choice is repeated for each of the seven tables below.
        if (topStockState != null && topStockState.getDfnTableObjectTopGainer() != null) {
            topGainersTableObject = SharedMethods.mergeTableColumns(topStockState.getDfnTableObjectTopGainer(),
                    FileSystemManager.getSharedInstance().getDfnTableObject("TOP_STOCK_TABLE"));

        } else {
            topGainersTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("TOP_STOCK_TABLE");

        }

        if (topStockState != null && topStockState.getDfnTableObjectTopLoser() != null) {
            topLosersTableObject = SharedMethods.mergeTableColumns(topStockState.getDfnTableObjectTopLoser(),
                    FileSystemManager.getSharedInstance().getDfnTableObject("TOP_STOCK_TABLE"));

        } else {
            topLosersTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("TOP_STOCK_TABLE");

        }
        if (topStockState != null && topStockState.getDfnTableObjectMostActiveByVol() != null) {
            mostActiveByVolTableObject = SharedMethods.mergeTableColumns(topStockState.getDfnTableObjectMostActiveByVol(),
                    FileSystemManager.getSharedInstance().getDfnTableObject("TOP_STOCK_TABLE"));

        } else {
            mostActiveByVolTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("TOP_STOCK_TABLE");

        }

        if (topStockState != null && topStockState.getDfnTableObjectMostActiveByTrades() != null) {
            mostActiveByTradesTableObject = SharedMethods.mergeTableColumns(topStockState.getDfnTableObjectMostActiveByTrades(),
                    FileSystemManager.getSharedInstance().getDfnTableObject("TOP_STOCK_TABLE"));

        } else {
            mostActiveByTradesTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("TOP_STOCK_TABLE");

        }

        if (topStockState != null && topStockState.getDfnTableObjectTGBVC() != null) {
            tgbvcTableObject = SharedMethods.mergeTableColumns(topStockState.getDfnTableObjectTGBVC(),
                    FileSystemManager.getSharedInstance().getDfnTableObject("TOP_STOCK_TABLE"));

        } else {
            tgbvcTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("TOP_STOCK_TABLE");

        }

        if (topStockState != null && topStockState.getDfnTableObjectTLBVC() != null) {
            tlbvcTableObject = SharedMethods.mergeTableColumns(topStockState.getDfnTableObjectTLBVC(),
                    FileSystemManager.getSharedInstance().getDfnTableObject("TOP_STOCK_TABLE"));

        } else {
            tlbvcTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("TOP_STOCK_TABLE");

        }

        if (topStockState != null && topStockState.getDfnTableObjectMostActiveByTurnover() != null) {
            mostActiveByTurnoverTableObject = SharedMethods.mergeTableColumns(topStockState.getDfnTableObjectMostActiveByTurnover(),
                    FileSystemManager.getSharedInstance().getDfnTableObject("TOP_STOCK_TABLE"));

        } else {
            mostActiveByTurnoverTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("TOP_STOCK_TABLE");

        }
        // The combo sits in the right cell of a layout whose left column grows, which pushes it to
        // the right edge; the panel itself goes in the right table column.
        JPanel comboPanel = new JPanel(new FormLayout("fill:pref:grow,fill:pref", "fill:pref"));

        subMarketCombo = new DFNComboBox();
        comboPanel.add(subMarketCombo, CC.xy(2, 1));

        topGainersLabel = new JLabel();
        JPanel topGainersPanel = new JPanel();
        topGainersPanel.setLayout(new FormLayout("2dlu,pref,fill:pref:grow", "fill:12dlu:grow"));
        topGainersPanel.add(topGainersLabel, CC.xy(2, 1));
        topGainersLabel.setText(Language.getString("TOP_GAINERS"));

        topLosersLabel = new JLabel();
        JPanel topLosersPanel = new JPanel();
        topLosersPanel.setLayout(new FormLayout("2dlu,pref,fill:pref:grow", "fill:12dlu:grow"));
        topLosersPanel.add(topLosersLabel, CC.xy(2, 1));
        topLosersLabel.setText(Language.getString("TOP_LOSERS"));

        mostActiveByVolLabel = new JLabel();
        JPanel mostActiveByVolPanel = new JPanel();
        mostActiveByVolPanel.setLayout(new FormLayout("2dlu,pref,fill:pref:grow", "fill:12dlu:grow"));
        mostActiveByVolPanel.add(mostActiveByVolLabel, CC.xy(2, 1));
        mostActiveByVolLabel.setText(Language.getString("MOST_ACTIVE_BY_VOL"));

        mostActiveByTradesLabel = new JLabel();
        JPanel mostActiveByTradesPanel = new JPanel();
        mostActiveByTradesPanel.setLayout(new FormLayout("2dlu,pref,fill:pref:grow", "fill:12dlu:grow"));
        mostActiveByTradesPanel.add(mostActiveByTradesLabel, CC.xy(2, 1));
        mostActiveByTradesLabel.setText(Language.getString("MOST_ACTIVE_BY_TRADES"));

        topGainersByPctLabel = new JLabel();
        JPanel topGainersByPctPanel = new JPanel();
        topGainersByPctPanel.setLayout(new FormLayout("2dlu,pref,fill:pref:grow", "fill:12dlu:grow"));
        topGainersByPctPanel.add(topGainersByPctLabel, CC.xy(2, 1));
        topGainersByPctLabel.setText(Language.getString("TOP_GAINERS_BY_PCT_CHANGE"));

        topLosersByPctLabel = new JLabel();
        JPanel topLosersByPctPanel = new JPanel();
        topLosersByPctPanel.setLayout(new FormLayout("2dlu,pref,fill:pref:grow", "fill:12dlu:grow"));
        topLosersByPctPanel.add(topLosersByPctLabel, CC.xy(2, 1));
        topLosersByPctLabel.setText(Language.getString("TOP_LOSERS_BY_PCT_CHANGE"));

        mostActiveByTurnoverLabel = new JLabel();
        JPanel mostActiveByTurnoverPanel = new JPanel();
        mostActiveByTurnoverPanel.setLayout(new FormLayout("2dlu,pref,fill:pref:grow", "fill:12dlu:grow"));
        mostActiveByTurnoverPanel.add(mostActiveByTurnoverLabel, CC.xy(2, 1));
        mostActiveByTurnoverLabel.setText(Language.getString("MOST_ACTIVE_BY_TURNOVER"));

        // Every table gets the same setup: this panel as parent, menu toolbar and menu component
        // shown, row selection, its own mouse listener, a viewport sized to the table's preferred
        // size, auto-resize off so Swing keeps each column at its set width instead of stretching
        // columns to fit, and a TopStockTableMenu helper.
        topGainersTable = new DfnTable(topGainersTableObject, topGainersData, false);
        topGainersTable.setParentPlugin(this);
        topGainersTable.setShowTableMenuToolBar(true);
        topGainersTable.setParentPlugin(this);
        topGainersTable.getTable().setRowSelectionAllowed(true);
        topGainersTable.getTable().addMouseListener(new MarketOverviewTopStockClosure2(this));
        topGainersTable.getTable().setPreferredScrollableViewportSize(topGainersTable.getTable().getPreferredSize());
        topGainersTable.getTable().setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        topGainersTable.setShowTableMenuComponent(true);
        topGainersHelper = new TopStockTableMenu(parentPlugin, this, topGainersTable);

        topLosersTable = new DfnTable(topLosersTableObject, topLosersData, false);
        topLosersTable.setParentPlugin(this);
        topLosersTable.setShowTableMenuToolBar(true);
        topLosersTable.setParentPlugin(this);
        topLosersTable.getTable().setRowSelectionAllowed(true);
        topLosersTable.getTable().addMouseListener(new MarketOverviewTopStockClosure3(this));
        topLosersTable.getTable().setPreferredScrollableViewportSize(topLosersTable.getTable().getPreferredSize());
        topLosersTable.getTable().setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        topLosersTable.setShowTableMenuComponent(true);
        topLosersHelper = new TopStockTableMenu(parentPlugin, this, topLosersTable);

        mostActiveByVolTable = new DfnTable(mostActiveByVolTableObject, mostActiveByVolData, false);
        mostActiveByVolTable.setParentPlugin(this);
        mostActiveByVolTable.setShowTableMenuToolBar(true);
        mostActiveByVolTable.setParentPlugin(this);
        mostActiveByVolTable.getTable().setRowSelectionAllowed(true);
        mostActiveByVolTable.getTable().addMouseListener(new MarketOverviewTopStockClosure4(this));
        mostActiveByVolTable.getTable().setPreferredScrollableViewportSize(mostActiveByVolTable.getTable().getPreferredSize());
        mostActiveByVolTable.getTable().setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        mostActiveByVolTable.setShowTableMenuComponent(true);
        mostActiveByVolHelper = new TopStockTableMenu(parentPlugin, this, mostActiveByVolTable);

        mostActiveByTradesTable = new DfnTable(mostActiveByTradesTableObject, mostActiveByTradesData, false);
        mostActiveByTradesTable.setParentPlugin(this);
        mostActiveByTradesTable.setShowTableMenuToolBar(true);
        mostActiveByTradesTable.setParentPlugin(this);
        mostActiveByTradesTable.getTable().setRowSelectionAllowed(true);
        mostActiveByTradesTable.getTable().addMouseListener(new MarketOverviewTopStockClosure5(this));
        mostActiveByTradesTable.getTable().setPreferredScrollableViewportSize(mostActiveByTradesTable.getTable().getPreferredSize());
        mostActiveByTradesTable.getTable().setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        mostActiveByTradesTable.setShowTableMenuComponent(true);
        mostActiveByTradesHelper = new TopStockTableMenu(parentPlugin, this, mostActiveByTradesTable);

        tgbvcTable = new DfnTable(tgbvcTableObject, tlbvcData, false);
        tgbvcTable.setParentPlugin(this);
        tgbvcTable.setShowTableMenuToolBar(true);
        tgbvcTable.setParentPlugin(this);
        tgbvcTable.getTable().setRowSelectionAllowed(true);
        tgbvcTable.getTable().addMouseListener(new MarketOverviewTopStockClosure6(this));
        tgbvcTable.getTable().setPreferredScrollableViewportSize(tgbvcTable.getTable().getPreferredSize());
        tgbvcTable.getTable().setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tgbvcTable.setShowTableMenuComponent(true);
        tgbvcHelper = new TopStockTableMenu(parentPlugin, this, tgbvcTable);

        tlbvcTable = new DfnTable(tlbvcTableObject, tlbvcData, false);
        tlbvcTable.setParentPlugin(this);
        tlbvcTable.setShowTableMenuToolBar(true);
        tlbvcTable.setParentPlugin(this);
        tlbvcTable.getTable().setRowSelectionAllowed(true);
        tlbvcTable.getTable().addMouseListener(new MarketOverviewTopStockClosure7(this));
        tlbvcTable.getTable().setPreferredScrollableViewportSize(tlbvcTable.getTable().getPreferredSize());
        tlbvcTable.getTable().setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tlbvcTable.setShowTableMenuComponent(true);
        tlbvcHelper = new TopStockTableMenu(parentPlugin, this, tlbvcTable);

        mostActiveByTurnoverTable = new DfnTable(mostActiveByTurnoverTableObject, mostActiveByTurnoverData, false);
        mostActiveByTurnoverTable.setParentPlugin(this);
        mostActiveByTurnoverTable.setShowTableMenuToolBar(true);
        mostActiveByTurnoverTable.setParentPlugin(this);
        mostActiveByTurnoverTable.getTable().setRowSelectionAllowed(true);
        mostActiveByTurnoverTable.getTable().addMouseListener(new MarketOverviewTopStockClosure8(this));
        mostActiveByTurnoverTable.getTable().setPreferredScrollableViewportSize(mostActiveByTurnoverTable.getTable().getPreferredSize());
        mostActiveByTurnoverTable.getTable().setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        mostActiveByTurnoverTable.setShowTableMenuComponent(true);
        mostActiveByTurnoverHelper = new TopStockTableMenu(parentPlugin, this, mostActiveByTurnoverTable);

        // Cell positions follow the row spec above, with each title one row above its table.
        tablesPanel.add(comboPanel, CC.xy(4, 2));
        tablesPanel.add(topGainersPanel, CC.xy(2, 3));
        tablesPanel.add(topLosersPanel, CC.xy(4, 3));
        tablesPanel.add(mostActiveByVolPanel, CC.xy(2, 6));
        tablesPanel.add(mostActiveByTradesPanel, CC.xy(4, 6));
        tablesPanel.add(topGainersByPctPanel, CC.xy(2, 9));
        tablesPanel.add(topLosersByPctPanel, CC.xy(4, 9));
        tablesPanel.add(mostActiveByTurnoverPanel, CC.xy(2, 12));
        tablesPanel.add(topGainersTable, CC.xy(2, 4));
        tablesPanel.add(topLosersTable, CC.xy(4, 4));
        tablesPanel.add(mostActiveByVolTable, CC.xy(2, 7));
        tablesPanel.add(mostActiveByTradesTable, CC.xy(4, 7));
        tablesPanel.add(tgbvcTable, CC.xy(2, 10));
        tablesPanel.add(tlbvcTable, CC.xy(4, 10));
        tablesPanel.add(mostActiveByTurnoverTable, CC.xy(2, 13));

        // The grid scrolls as a whole, since each table row is laid out at a fixed 120dlu that
        // only grows when extra space is available.
        this.add(new JScrollPane(tablesPanel), BorderLayout.CENTER);

        // This three-second registration is for the tables themselves and is separate from the
        // one-second registration of this panel in setStatus.
        this.addUpdatableTable(Constants.ThreadTypes.THREE_SECONDS, topGainersTable);
        this.addUpdatableTable(Constants.ThreadTypes.THREE_SECONDS, topLosersTable);
        this.addUpdatableTable(Constants.ThreadTypes.THREE_SECONDS, mostActiveByVolTable);
        this.addUpdatableTable(Constants.ThreadTypes.THREE_SECONDS, mostActiveByTradesTable);
        this.addUpdatableTable(Constants.ThreadTypes.THREE_SECONDS, tgbvcTable);
        this.addUpdatableTable(Constants.ThreadTypes.THREE_SECONDS, tlbvcTable);
        this.addUpdatableTable(Constants.ThreadTypes.THREE_SECONDS, mostActiveByTurnoverTable);

    }

    /**
     * Applies the fonts to each live table, which must implement FontListener, then stores their
     * string forms in each table's layout object so the next getStatus saves them. A failure on
     * one table is logged and the tables after it are skipped.
     */
    @Override
    public void fireTableFontChanged(Font headerFont, Font fixedFont, Font textFont) {
        try {
            ((FontListener) topGainersTable.getTable()).setFont(headerFont, fixedFont, textFont);
            ((FontListener) topLosersTable.getTable()).setFont(headerFont, fixedFont, textFont);
            ((FontListener) mostActiveByVolTable.getTable()).setFont(headerFont, fixedFont, textFont);
            ((FontListener) mostActiveByTradesTable.getTable()).setFont(headerFont, fixedFont, textFont);
            ((FontListener) tgbvcTable.getTable()).setFont(headerFont, fixedFont, textFont);
            ((FontListener) tlbvcTable.getTable()).setFont(headerFont, fixedFont, textFont);
            ((FontListener) mostActiveByTurnoverTable.getTable()).setFont(headerFont, fixedFont, textFont);

            topGainersTable.getDfnTableObject().setFont(FontChooser.fontToString(headerFont),
                    FontChooser.fontToString(fixedFont), FontChooser.fontToString(textFont));
            topLosersTable.getDfnTableObject().setFont(FontChooser.fontToString(headerFont),
                    FontChooser.fontToString(fixedFont), FontChooser.fontToString(textFont));
            mostActiveByVolTable.getDfnTableObject().setFont(FontChooser.fontToString(headerFont),
                    FontChooser.fontToString(fixedFont), FontChooser.fontToString(textFont));
            mostActiveByTradesTable.getDfnTableObject().setFont(FontChooser.fontToString(headerFont),
                    FontChooser.fontToString(fixedFont), FontChooser.fontToString(textFont));
            tgbvcTable.getDfnTableObject().setFont(FontChooser.fontToString(headerFont),
                    FontChooser.fontToString(fixedFont), FontChooser.fontToString(textFont));
            tlbvcTable.getDfnTableObject().setFont(FontChooser.fontToString(headerFont),
                    FontChooser.fontToString(fixedFont), FontChooser.fontToString(textFont));
            mostActiveByTurnoverTable.getDfnTableObject().setFont(FontChooser.fontToString(headerFont),
                    FontChooser.fontToString(fixedFont), FontChooser.fontToString(textFont));
        } catch (Exception e) {
            DFNLogger.error(MarketOverviewTopStock.class, "fireTableFontChanged()-", e);
        }
    }

    /**
     * Reloads all seven tables for the current exchange and sub-market. It first empties the
     * models, then takes the snapshot path when the full-market feature is on and the exchange is
     * the default market; otherwise it registers live requests if the user is real-time
     * authenticated, or offline requests in price offline mode, and if neither holds the tables
     * stay empty. It ends by replaying a setActiveOnRoot call that arrived before the store
     * existed.
     */
    final void isSymbolSupported() {
        clearData();

        // The store is fetched from the shared data-store context on every call and kept in the
        // field, so setActiveOnRoot and closePlugin can use it afterwards.
        topStocksStore = (TopStocksStore) DataStoreContext.get(64);
        // This local name string shadows the selectedExchange field of type Exchange for the rest
        // of the method.
        String selectedExchange = getSelectedExchangeString();
        // Snapshot path: lists are read straight from TopStocksRTStore, and fullMarketSubscribed
        // lets updateTable repeat this read every second.
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("isFullMarketSubscription") && ExchangeStore.getSharedInstance().getExchange(selectedExchange).isDefaultMarket()) {
            // The type codes match the ones used for the requests below, so each table shows the
            // same list on either path: 1 feeds top gainers, 3 top losers, 4 by volume, 5 by
            // trades, 0 the tgbvc table, 2 the tlbvc table and 9 by turnover.
            ArrayList<? extends DataObject> topGainers = TopStocksRTStore.getSharedInstance().getTopStockList(selectedExchange, 1, selectedMarketId);
            ArrayList<? extends DataObject> topLosers = TopStocksRTStore.getSharedInstance().getTopStockList(selectedExchange, 3, selectedMarketId);
            ArrayList<? extends DataObject> mostActiveByVol = TopStocksRTStore.getSharedInstance().getTopStockList(selectedExchange, 4, selectedMarketId);
            ArrayList<? extends DataObject> mostActiveByTrade = TopStocksRTStore.getSharedInstance().getTopStockList(selectedExchange, 5, selectedMarketId);
            ArrayList<? extends DataObject> tgbvcTable = TopStocksRTStore.getSharedInstance().getTopStockList(selectedExchange, 0, selectedMarketId);
            ArrayList<? extends DataObject> tlbvc = TopStocksRTStore.getSharedInstance().getTopStockList(selectedExchange, 2, selectedMarketId);
            ArrayList<? extends DataObject> mostActiveByTurnover = TopStocksRTStore.getSharedInstance().getTopStockList(selectedExchange, 9, selectedMarketId);
            // Firing fireTableDataChanged after each setDataList makes the table repaint with the
            // new rows.
            topGainersTable.getModel().setDataList(topGainers);
            topGainersTable.getModel().fireTableDataChanged();

            topLosersTable.getModel().setDataList(topLosers);
            topLosersTable.getModel().fireTableDataChanged();

            mostActiveByVolTable.getModel().setDataList(mostActiveByVol);
            mostActiveByVolTable.getModel().fireTableDataChanged();

            mostActiveByTradesTable.getModel().setDataList(mostActiveByTrade);
            mostActiveByTradesTable.getModel().fireTableDataChanged();

            this.tgbvcTable.getModel().setDataList(tgbvcTable);
            this.tgbvcTable.getModel().fireTableDataChanged();

            tlbvcTable.getModel().setDataList(tlbvc);
            tlbvcTable.getModel().fireTableDataChanged();

            mostActiveByTurnoverTable.getModel().setDataList(mostActiveByTurnover);
            mostActiveByTurnoverTable.getModel().fireTableDataChanged();

            // Returning here skips the replay block at the end of the method.
            fullMarketSubscribed = true;
            return;

        } else {
            // Clearing the flag stops updateTable from overwriting the lists set on this path.
            fullMarketSubscribed = false;
            if (ProUser.getSharedInstance().isRealTimeAuthenticated()) {
                if (selectedExchange != null) {
                    // Seven requests keyed by plugin id plus a digit from 0 to 6; closePlugin
                    // removes the same keys. Because the keys depend only on those two parts, a
                    // later call for another exchange or sub-market reuses the same seven keys.
                    topStocksStore.getRequestHandler().getRequestTable().put(
                            buildRequestId("0"),
                            new TopStocksRequest(selectedExchange, "", selectedMarketId, 1).toString());
                    topStocksStore.getRequestHandler().getRequestTable().put(
                            buildRequestId("1"),
                            new TopStocksRequest(selectedExchange, "", selectedMarketId, 3).toString());
                    topStocksStore.getRequestHandler().getRequestTable().put(
                            buildRequestId("2"),
                            new TopStocksRequest(selectedExchange, "", selectedMarketId, 4).toString());
                    topStocksStore.getRequestHandler().getRequestTable().put(
                            buildRequestId("3"),
                            new TopStocksRequest(selectedExchange, "", selectedMarketId, 5).toString());
                    topStocksStore.getRequestHandler().getRequestTable().put(
                            buildRequestId("4"),
                            new TopStocksRequest(selectedExchange, "", selectedMarketId, 0).toString());
                    topStocksStore.getRequestHandler().getRequestTable().put(
                            buildRequestId("5"),
                            new TopStocksRequest(selectedExchange, "", selectedMarketId, 2).toString());
                    topStocksStore.getRequestHandler().getRequestTable().put(
                            buildRequestId("6"),
                            new TopStocksRequest(selectedExchange, "", selectedMarketId, 9).toString());

                    // The handler is only switched active here when both flags are true.
                    if (initiallyActiveOnRoot && activeOnRoot) {
                        topStocksStore.getRequestHandler().setActiveForMO(true);
                    }

                    // Called after all seven requests are in the table and the active flag is set.
                    topStocksStore.interruptRequestHandler();
                    // The store's lists are assigned to the data fields and then set on the
                    // models, so the tables show those list objects.
                    topGainersData = topStocksStore.get(selectedExchange, null,
                            1, selectedMarketId);
                    topLosersData = topStocksStore.get(selectedExchange, null,
                            3, selectedMarketId);
                    mostActiveByVolData = topStocksStore.get(selectedExchange, null,
                            4, selectedMarketId);
                    mostActiveByTradesData = topStocksStore.get(selectedExchange, null,
                            5, selectedMarketId);
                    tgbvcData = topStocksStore.get(selectedExchange, null,
                            0, selectedMarketId);
                    tlbvcData = topStocksStore.get(selectedExchange, null,
                            2, selectedMarketId);
                    mostActiveByTurnoverData = topStocksStore.get(selectedExchange, null,
                            9, selectedMarketId);

                    topGainersTable.getModel().setDataList(topGainersData);
                    topGainersTable.getModel().fireTableDataChanged();

                    topLosersTable.getModel().setDataList(topLosersData);
                    topLosersTable.getModel().fireTableDataChanged();

                    mostActiveByVolTable.getModel().setDataList(mostActiveByVolData);
                    mostActiveByVolTable.getModel().fireTableDataChanged();

                    mostActiveByTradesTable.getModel().setDataList(mostActiveByTradesData);
                    mostActiveByTradesTable.getModel().fireTableDataChanged();

                    this.tgbvcTable.getModel().setDataList(tgbvcData);
                    this.tgbvcTable.getModel().fireTableDataChanged();

                    tlbvcTable.getModel().setDataList(tlbvcData);
                    tlbvcTable.getModel().fireTableDataChanged();

                    mostActiveByTurnoverTable.getModel().setDataList(mostActiveByTurnoverData);
                    mostActiveByTurnoverTable.getModel().fireTableDataChanged();

                }
            } else {
                // The offline path puts the same keys in the separate offline request table and
                // marks the handler active with setActive instead of setActiveForMO.
                if (Settings.isPriceOfflineModeEnabled()) {
                    topStocksStore.getRequestHandler().getOfflineRequestTable().put(
                            buildRequestId("0"),
                            new TopStocksRequest(selectedExchange, "", selectedMarketId, 1).toString());
                    topStocksStore.getRequestHandler().getOfflineRequestTable().put(
                            buildRequestId("1"),
                            new TopStocksRequest(selectedExchange, "", selectedMarketId, 3).toString());
                    topStocksStore.getRequestHandler().getOfflineRequestTable().put(
                            buildRequestId("2"),
                            new TopStocksRequest(selectedExchange, "", selectedMarketId, 4).toString());
                    topStocksStore.getRequestHandler().getOfflineRequestTable().put(
                            buildRequestId("3"),
                            new TopStocksRequest(selectedExchange, "", selectedMarketId, 5).toString());
                    topStocksStore.getRequestHandler().getOfflineRequestTable().put(
                            buildRequestId("4"),
                            new TopStocksRequest(selectedExchange, "", selectedMarketId, 0).toString());
                    topStocksStore.getRequestHandler().getOfflineRequestTable().put(
                            buildRequestId("5"),
                            new TopStocksRequest(selectedExchange, "", selectedMarketId, 2).toString());
                    topStocksStore.getRequestHandler().getOfflineRequestTable().put(
                            buildRequestId("6"),
                            new TopStocksRequest(selectedExchange, "", selectedMarketId, 9).toString());

                    topGainersData = topStocksStore.get(selectedExchange, null,
                            1, selectedMarketId);
                    topLosersData = topStocksStore.get(selectedExchange, null,
                            3, selectedMarketId);
                    mostActiveByVolData = topStocksStore.get(selectedExchange, null,
                            4, selectedMarketId);
                    mostActiveByTradesData = topStocksStore.get(selectedExchange, null,
                            5, selectedMarketId);
                    tgbvcData = topStocksStore.get(selectedExchange, null,
                            0, selectedMarketId);
                    tlbvcData = topStocksStore.get(selectedExchange, null,
                            2, selectedMarketId);
                    mostActiveByTurnoverData = topStocksStore.get(selectedExchange, null,
                            9, selectedMarketId);

                    topStocksStore.getRequestHandler().setActive(true);
                    topGainersTable.getModel().setDataList(topGainersData);
                    topGainersTable.getModel().fireTableDataChanged();

                    topLosersTable.getModel().setDataList(topLosersData);
                    topLosersTable.getModel().fireTableDataChanged();

                    mostActiveByVolTable.getModel().setDataList(mostActiveByVolData);
                    mostActiveByVolTable.getModel().fireTableDataChanged();

                    mostActiveByTradesTable.getModel().setDataList(mostActiveByTradesData);
                    mostActiveByTradesTable.getModel().fireTableDataChanged();

                    this.tgbvcTable.getModel().setDataList(tgbvcData);
                    this.tgbvcTable.getModel().fireTableDataChanged();

                    tlbvcTable.getModel().setDataList(tlbvcData);
                    tlbvcTable.getModel().fireTableDataChanged();

                    mostActiveByTurnoverTable.getModel().setDataList(mostActiveByTurnoverData);
                    mostActiveByTurnoverTable.getModel().fireTableDataChanged();
                }
            }
        }

        // Replays a pending setActiveOnRoot(true) now that the store is known, then clears the
        // pending flag so the replay happens once. Exceptions in this block are ignored.
        try {
            if (activeOnRoot && isStoreWasNull() && topStocksStore != null) {
                setActiveOnRoot(true);
                setStoreWasNull(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces every model's list with a new empty list, so a path that loads nothing leaves all
     * tables empty.
     */
    public void clearData() {

        topGainersTable.getModel().setDataList(new ArrayList<DataObject>());
        topLosersTable.getModel().setDataList(new ArrayList<DataObject>());
        mostActiveByVolTable.getModel().setDataList(new ArrayList<DataObject>());
        mostActiveByTradesTable.getModel().setDataList(new ArrayList<DataObject>());
        tgbvcTable.getModel().setDataList(new ArrayList<DataObject>());
        tlbvcTable.getModel().setDataList(new ArrayList<DataObject>());
        mostActiveByTurnoverTable.getModel().setDataList(new ArrayList<DataObject>());
    }

    public String getSelectedExchangeString() {
        return selectedExchangeName;
    }

    /**
     * This name is the key passed to ExchangeStore, TopStocksRTStore and every request.
     */
    public void setSelectedExchangeString(String selectedExchange) {
        this.selectedExchangeName = selectedExchange;
    }

    public Exchange getSelectedExchange() {
        return selectedExchange;
    }

    public void setSelectedExchange(Exchange exchange) {
        this.selectedExchange = exchange;
    }

    /**
     * Removes the seven request keys that isSymbolSupported built, boxing each id to Integer like
     * the autoboxed keys added by put. Any failure, such as the store never having been fetched,
     * is ignored so the superclass close still runs.
     */
    @Override
    public boolean closePlugin() {
        try {
            topStocksStore.getRequestHandler().getRequestTable()
                    .remove(Integer.valueOf(buildRequestId("0")));
            topStocksStore.getRequestHandler().getRequestTable()
                    .remove(Integer.valueOf(buildRequestId("1")));
            topStocksStore.getRequestHandler().getRequestTable()
                    .remove(Integer.valueOf(buildRequestId("2")));
            topStocksStore.getRequestHandler().getRequestTable()
                    .remove(Integer.valueOf(buildRequestId("3")));
            topStocksStore.getRequestHandler().getRequestTable()
                    .remove(Integer.valueOf(buildRequestId("4")));
            topStocksStore.getRequestHandler().getRequestTable()
                    .remove(Integer.valueOf(buildRequestId("5")));
            topStocksStore.getRequestHandler().getRequestTable()
                    .remove(Integer.valueOf(buildRequestId("6")));
        } catch (Exception e) {

        }
        return super.closePlugin();
    }

    /**
     * MarketOverviewTopStockClosure9 handles changes of the combo selection.
     */
    private final void addSubMarketListener() {

        subMarketCombo.addActionListener(new MarketOverviewTopStockClosure9(this));
    }

    /**
     * Rebuilds the combo from the exchange's sub-markets. Entries whose marketDef is 1 are
     * inserted at index 0, so after the loop the first item is the last such entry seen, or the
     * first entry added when none has marketDef 1. With no sub-markets the combo is hidden but
     * keeps its old items, and "-1" is used. A null exchange throws, and reload logs it.
     */
    private final void populateSubMarkets() {
        Exchange exchange = getSelectedExchange();
        if (exchange.getSubMarkets().size() > 0) {
            Collection<SubMarket> subMarkets = exchange.getSubMarkets().values();
            subMarketCombo.removeAllItems();
            for (SubMarket subMarket : subMarkets) {
                KeyValue keyValue = new KeyValue(subMarket.getMarketId(), subMarket.getMarketDescription());
                if (subMarket.getMarketDef() == 1) {
                    subMarketCombo.insertItemAt(keyValue, 0);
                } else {
                    subMarketCombo.addItem(keyValue);
                }
            }
            subMarketCombo.setVisible(true);
            subMarketCombo.setSelectedIndex(0);
            // Index 0 was just selected, so the market id comes from the first combo entry; its
            // key is cast to String.
            selectedMarketId = (String) ((KeyValue) subMarketCombo.getSelectedItem()).getKey();
        } else {
            subMarketCombo.setVisible(false);
            selectedMarketId = "-1";
        }
    }

    // Request id is the plugin id followed by the table's index digit
    private final int buildRequestId(String requestId) {
        // The concatenation is decimal: prefix 12 and "3" give "123", then 123; a negative prefix
        // -5 with "3" gives -53. A prefix with enough digits that the result exceeds the int range
        // makes parseInt throw NumberFormatException.
        String strId = String.valueOf(requestIdPrefix);
        return Integer.parseInt(strId + requestId);
    }

    /**
     * Repeats the snapshot read for the one-second timer. If the feature is off or the exchange is
     * no longer the default market, nothing changes and the tables keep their last lists.
     */
    private final void refreshRealTimeData() {
        String selectedExchange = getSelectedExchangeString();
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("isFullMarketSubscription") && ExchangeStore.getSharedInstance().getExchange(selectedExchange).isDefaultMarket()) {
            ArrayList<? extends DataObject> topGainers = TopStocksRTStore.getSharedInstance().getTopStockList(selectedExchange, 1, selectedMarketId);
            ArrayList<? extends DataObject> topLosers = TopStocksRTStore.getSharedInstance().getTopStockList(selectedExchange, 3, selectedMarketId);
            ArrayList<? extends DataObject> mostActiveByVol = TopStocksRTStore.getSharedInstance().getTopStockList(selectedExchange, 4, selectedMarketId);
            ArrayList<? extends DataObject> mostActiveByTrade = TopStocksRTStore.getSharedInstance().getTopStockList(selectedExchange, 5, selectedMarketId);
            ArrayList<? extends DataObject> tgbvcTable = TopStocksRTStore.getSharedInstance().getTopStockList(selectedExchange, 0, selectedMarketId);
            ArrayList<? extends DataObject> tlbvc = TopStocksRTStore.getSharedInstance().getTopStockList(selectedExchange, 2, selectedMarketId);
            ArrayList<? extends DataObject> mostActiveByTurnover = TopStocksRTStore.getSharedInstance().getTopStockList(selectedExchange, 9, selectedMarketId);
            topGainersTable.getModel().setDataList(topGainers);
            topGainersTable.getModel().fireTableDataChanged();

            topLosersTable.getModel().setDataList(topLosers);
            topLosersTable.getModel().fireTableDataChanged();

            mostActiveByVolTable.getModel().setDataList(mostActiveByVol);
            mostActiveByVolTable.getModel().fireTableDataChanged();

            mostActiveByTradesTable.getModel().setDataList(mostActiveByTrade);
            mostActiveByTradesTable.getModel().fireTableDataChanged();

            this.tgbvcTable.getModel().setDataList(tgbvcTable);
            this.tgbvcTable.getModel().fireTableDataChanged();

            tlbvcTable.getModel().setDataList(tlbvc);
            tlbvcTable.getModel().fireTableDataChanged();

            mostActiveByTurnoverTable.getModel().setDataList(mostActiveByTurnover);
            mostActiveByTurnoverTable.getModel().fireTableDataChanged();

        }

    }

}//end of class
