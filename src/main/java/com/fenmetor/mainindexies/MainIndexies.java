/*
 * Shows the indexes of one exchange in a table plugin, kept live by subscribing to index
 * watch-list price data and by registering the table with the parent plugin for one-second
 * updates. setStatus has to run first: it restores the saved column layout from Gson JSON, builds
 * the table with its right-click menu and mouse handler, and registers for theme and font changes,
 * while getStatus writes the layout back. reload, called directly or through ExchangeMenuListener,
 * swaps the subscribed exchange, refills the rows with the exchange's IM indexes ahead of the
 * rest, and points the parent plugin, the chart plugin and the market overview at the first index.
 * chartPlugin and the market overview come from their setters and are needed before reload or a
 * left click uses them.
 */
package com.fenmetor.mainindexies;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.marketoverview.MarketOverview;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Index;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent;
import com.fenmetor.pro.ui.font.FontListener;
import com.google.gson.Gson;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class MainIndexies extends AbstractPlugin implements FontListener, Themeable, DfnEventListener {
    private DfnTable indexTable;
    AbstractPlugin chartPlugin;
    private MarketOverview marketOverview;
    /**
     * Exchange currently shown, set at the start of each reload; the menu listeners use it for
     * symbol keys and for reloading the windows they open.
     */
    String exchangeCode;
    /**
     * Exchange whose quote requests are still open; reload removes them before subscribing the new
     * exchange and copies exchangeCode here at the end.
     */
    private String previousExchange;
    JideTable table;
    private IndexTableState state;
    private int[] hiddenColumnIndexes;
    /**
     * Selection that existed just before reload cleared it; -1 means no row was selected.
     */
    private int lastSelectedRow;
    /**
     * Symbol from the previous left click. The chart and parent plugin are reloaded only when a
     * click picks a different symbol, and the empty start value makes the first click on any
     * non-empty symbol reload them.
     */
    String lastSymbol = "";
    TableMenuComponent tableMenu;
    JMenuItem constituentsMenuItem;
    JMenuItem quoteMenuItem;
    JMenuItem chartMenuItem;
    JMenuItem proChartMenuItem;
    JMenuItem descriptionMenuItem;
    JMenuItem progressMonitorMenuItem;
    JMenuItem alertMenuItem;
    String lastExchange;
    /**
     * Column layout for the table: the default layout from FileSystemManager, merged with any
     * saved layout in setStatus.
     */
    DfnTableObject watchListTableObject;
    /**
     * Host plugin set through setParent; it opens detail windows, takes the updatable table and
     * font listener, and is reloaded with the chosen symbol.
     */
    AbstractPlugin parentPlugin;
    private boolean active = true;

    public MainIndexies() {

    }

    @Override
    public void init() {
        DFNLogger.log(MainIndexies.class, "MainIndex Called");
    }

    @Override
    public boolean closePlugin() {
        // Drops the quote requests of the shown exchange before leaving theme updates and letting
        // the base class close.
        sendRemoveRequest(exchangeCode);
        Theme.getSharedInstance().unRegisterComponent(this);
        return super.closePlugin();
    }

    @Override
    public AbstractPlugin createFreshCopy(String copyID, String beanID) {
        // The copy gets this instance's plugin and config beans, then copyID as its plugin id.
        MainIndexies mainIndexies = new MainIndexies();
        mainIndexies.setBeans(getPluginBean(), getConfigBean());
        mainIndexies.getPluginBean().setPluginID(copyID); //changes the plugin id
        DFNLogger.log(MainIndexies.class, "MainIndex Loding");
        return mainIndexies;
    }

    @Override
    public int getComponentWidth() {
        return 500;
    }

    @Override
    public int getComponentHeight() {
        return 400;
    }

    @Override
    public ActionListener getActionListner() {
        // Each call builds a new listener, which reloads this plugin for the chosen exchange on
        // the event thread.
        return new ExchangeMenuListener(this);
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
    public void applyTheme() {

        SwingUtilities.updateComponentTreeUI(this);

    }

    @Override
    public void setParent(AbstractPlugin parent) {
        this.parentPlugin = parent;
    }

    @Override
    public void setStatus(Object[] values) {
        Theme.getSharedInstance().registerComponent(this);
        try {
            parentPlugin.setFontListener(this);
            // Default column definition, used as is when no saved layout can be applied.
            watchListTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("INDEX_WATCH_LIST_TABLE");
            Gson gson = new Gson();
            String stateJson = (String) values[0];
            // values[0] is expected to hold the JSON produced by getStatus.
            state = gson.fromJson(stateJson, IndexTableState.class);

            DfnTableObject origTableObj = state.getTableObject();
            if (origTableObj != null) {
                // The saved layout is merged onto the default column definition instead of
                // replacing it.
                watchListTableObject = SharedMethods.mergeTableColumns(origTableObj, watchListTableObject);
            }

        } catch (Exception e) {
            // Any restore failure ends here, including a missing entry, malformed JSON, or null
            // JSON, for which Gson returns null so the next call throws; the table is still built
            // below with an empty state.
            state = new IndexTableState();
        }
        try {
            getIndexTablePanel();
            // The table is registered with the parent under the one-second update type so its rows
            // refresh.
            parentPlugin.addUpdatableTable(Constants.ThreadTypes.ONE_SECOND, indexTable);
        } catch (Exception ex) {
            DFNLogger.error(MainIndexies.class, "", ex);
        }
        applyComponentOrientation(
                UIContext.getSharedInstance().getComponentOrientation());
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    @Override
    public Object[] getStatus(AbstractPlugin.StatusInvokeType type) {
        Object[] vec = null;
        try {
            // The table's current layout is stored in state first so the JSON carries what
            // setStatus reads back. If the table was never built the error is logged and null is
            // returned.
            state.setTableObject(indexTable.getDfnTableObject());
            Gson gson = new Gson();
            String json = gson.toJson(state);
            vec = new Object[]{json};
        } catch (Exception e) {
            DFNLogger.error(MainIndexies.class, "MainIndex getStatus error", e);
        }
        return vec;
    }

    /**
     * Builds the table from watchListTableObject, so that field must already be set, which
     * setStatus does before calling this.
     */
    public void getIndexTablePanel() {
        // The model starts with an empty list; reload supplies the rows.
        indexTable = new DfnTable(watchListTableObject, new IndexForecastTableModel(watchListTableObject, new ArrayList()), null, true);
        // Column 1 holds the index description that selectIndexName reads, and is given leading
        // alignment.
        indexTable.getTable().getColumnModel().getColumn(1).setCellRenderer(LeadingAlignStringRenderer.getSharedInstance());
        indexTable.setParentPlugin(this);
        indexTable.setShowTableMenuToolBar(true);
        indexTable.setShowTableMenuComponent(true);
        indexTable.setEnableRightClickRowSelection(true); // for right click menu
        indexTable.setParentPlugin(this);
        table = indexTable.getTable();
        indexTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setRowSelectionAllowed(true);

        // installTableMenu reads the table field, so it has to run after table is assigned above.
        installTableMenu(indexTable);
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                AbstractPlugin plugin = null;
                if (e.getButton() == MouseEvent.BUTTON1) {
                    Point p = e.getPoint(); // gets the coordinates
                    // The row comes from the table's current selection, not from the click point.
                    int lRow = table.getSelectedRow();
                    String selectedSymbol = selectedSymbol(lRow);
                    String selectedDescription;

                    // Only a change of symbol reloads the chart and parent plugins, so repeated
                    // clicks on the same row send nothing.
                    if (!lastSymbol.equals(selectedSymbol)) {
                        chartPlugin.reload(exchangeCode, selectedSymbol);
                        parentPlugin.reload(exchangeCode, selectedSymbol);
                    }

                    // A double click also opens a detail quote window; its index name comes from
                    // the row under the pointer while the symbol comes from the selection.
                    if (e.getClickCount() == 2) {
                        plugin = parentPlugin.openNewPluginWindow("ID_DETAIL_QUOTE", null);
                        //getIndexName off the row
                        selectedDescription = selectIndexName(p);
                        plugin.reload(exchangeCode, selectedSymbol, selectedDescription);
                    }
                    lastSymbol = selectedSymbol;
                } else if (e.getButton() == MouseEvent.BUTTON2) /** middle button setting **/
                {
                    int lRow = table.getSelectedRow();
                    String selectedSymbol = selectedSymbol(lRow);
                    plugin = parentPlugin.openNewPluginWindow("ID_DETAIL_QUOTE", null);
                    String selectedDescription = selectIndexName(lRow);
                    plugin.reload(exchangeCode, selectedSymbol, selectedDescription);
                }
                // Whenever a window was opened, its plugin name is tagged through
                // GoogleAnalyticsUpdater.
                if (plugin != null) {
                    GoogleAnalyticsUpdater.getSharedInstance().addTag(plugin.getPluginName());
                }
            }
        });
        setLayout(new BorderLayout(0, 0));
        add("Center", indexTable);
    }

    /**
     * Adds seven items to the table's menu, each with its own RightClickMenuListener. The labels
     * also serve as the action commands that the listener compares, so both sides must use the
     * same Language keys.
     */
    private final void installTableMenu(DfnTable indexTable) {

        // sRow is read once here; the listeners look up the selected row again when they fire.
        int sRow = indexTable.getTable().getSelectedRow();
        tableMenu = indexTable.getTableMenuComponent(TableMenuComponent.InvokeMenuType.NONE);
        constituentsMenuItem = new JMenuItem(Language.getString("INDEX_CONSTITUENTS"), Theme.getImageIcon("rightclick/watch_list.png"));
        constituentsMenuItem.addActionListener(new RightClickMenuListener(this, sRow));
        tableMenu.addCustomMenuItem(constituentsMenuItem);

        alertMenuItem = new JMenuItem(Language.getString("MAIN_INDEXIES_ALERT"), Theme.getImageIcon("rightclick/alert.png"));
        alertMenuItem.addActionListener(new RightClickMenuListener(this, sRow));
        tableMenu.addCustomMenuItem(alertMenuItem);

        descriptionMenuItem = new JMenuItem(Language.getString("MAIN_INDEXIES_DES_PAGE"), Theme.getImageIcon("rightclick/description_page.png"));
        descriptionMenuItem.addActionListener(new RightClickMenuListener(this, sRow));
        tableMenu.addCustomMenuItem(descriptionMenuItem);

        quoteMenuItem = new JMenuItem(Language.getString("DP_PLUG_QUOTE"), Theme.getImageIcon("rightclick/quote.png"));
        quoteMenuItem.addActionListener(new RightClickMenuListener(this, sRow));
        tableMenu.addCustomMenuItem(quoteMenuItem);

        chartMenuItem = new JMenuItem(Language.getString("CHART"), Theme.getImageIcon("rightclick/chart.png"));
        chartMenuItem.addActionListener(new RightClickMenuListener(this, sRow));
        tableMenu.addCustomMenuItem(chartMenuItem);

        proChartMenuItem = new JMenuItem(Language.getString("MAIN_INDEXIES_PRO_CHART"), Theme.getImageIcon("rightclick/prochart.gif"));
        proChartMenuItem.addActionListener(new RightClickMenuListener(this, sRow));
        tableMenu.addCustomMenuItem(proChartMenuItem);

        progressMonitorMenuItem = new JMenuItem(Language.getString("MAIN_INDEXIES_PROGRESS_MONITOR"), Theme.getImageIcon("rightclick/chart.png"));
        progressMonitorMenuItem.addActionListener(new RightClickMenuListener(this, sRow));
        tableMenu.addCustomMenuItem(progressMonitorMenuItem);


        // The check runs once at install, so these items are hidden only if several rows are
        // already selected at that moment.
        if (table.getSelectedRows().length > 1) {
            constituentsMenuItem.setVisible(false);
            quoteMenuItem.setVisible(false);
            chartMenuItem.setVisible(false);
        }

    }


    /**
     * Column 0 holds the index symbol.
     */
    public String selectedSymbol(int row)
    {
        return table.getValueAt(row, 0).toString();
    }

    public String selectIndexName(Point p) //gets the selected index name
    {
        // rowAtPoint gives -1 when the point is below the last row.
        int row = table.rowAtPoint(p);
        return table.getValueAt(row, 1).toString();

    }

    public String selectIndexName(int row) //gets the selected index name
    {
        return table.getValueAt(row, 1).toString();

    }

    public DfnTable getIndexTable() {
        return indexTable;
    }

    /**
     * Subscribes or unsubscribes the current exchange's index quotes as the plugin becomes active
     * or inactive; nothing is sent before an exchange has been loaded.
     */
    @Override
    public void setActiveOnRoot(boolean active) {
        this.active = active;
        if (!SharedMethods.isNullOrEmptyString(exchangeCode)) {
            if (active) {
                RealTimePriceDataContext.sendIndexWatchListRequest(exchangeCode);
            } else {
                sendRemoveRequest(exchangeCode);
            }
        }
    }

    @Override
    public boolean isActiveOnRoot() {
        return active;
    }

    /**
     * Walks the exchange's index rows and removes the quote request for each SYMBOL, with the
     * exchange as both exchange arguments and the fixed level 7. The first exception is logged and
     * returns false; otherwise the result is true, also when no rows come back.
     */
    public boolean sendRemoveRequest(String exchange) {
        try {
            ResultSet indexTableRS = SharedMethods.getIndexResultSet(exchange);
            while (indexTableRS.next()) {
                String symbol = indexTableRS.getString("SYMBOL");
                int level = 7;
                RealTimePriceDataContext.removeQuoteRequest(symbol, exchange, exchange, level);
            }
        } catch (Exception e) {
            DFNLogger.error(MainIndexies.class, "", e);
            return false;
        }
        return true;
    }

    /**
     * objects[0] is the exchange code. The steps run in order: clear the table, drop the previous
     * exchange's subscriptions, subscribe the new exchange, rebuild the rows, then point the
     * linked plugins at the first index.
     */
    @Override
    public void reload(Object... objects) {
        try {
            String exchange = objects[0].toString();
            exchangeCode = exchange;

            if (indexTable != null) {
                indexTable.getModel().setDataList(null);
            }

            if (!SharedMethods.isNullOrEmptyString(previousExchange)) {
                // Skipped on the first load, while previousExchange is still null. Reloading the
                // same exchange removes its requests and then subscribes it again.
                sendRemoveRequest(previousExchange);
            }

            RealTimePriceDataContext.sendIndexWatchListRequest(exchange);

            // Rows are built only when this data store exists; without it the table stays empty.
            AbstractDataStore dataStore = DataStoreContext.get(4);
            ArrayList<DataObject> time = new ArrayList<DataObject>();
            ArrayList<DataObject> IMData = new ArrayList<DataObject>();
            ArrayList<DataObject> MData = new ArrayList<DataObject>();
            if (dataStore != null) {
                try {
                    Enumeration indexes = ExchangeStore.getSharedInstance().getExchange(exchange).getIndexes().elements();
                    while (indexes.hasMoreElements()) {
                        Index index = (Index) indexes.nextElement();
                        DataObject obj = new DataObject();
                        obj.put("SYMBOL", index.getIndexId());
                        obj.put("EXCHANGE", exchange);
                        obj.put("CONTRIBUTOR", "");
                        obj.put("SYMBOL_DESCRIPTION", Language.getNativeString(index.getDescription()));
                        // IM indexes form the first group and all others the second, each sorted
                        // by symbol; for example IM symbols Z and X with a non-IM symbol A give
                        // rows X, Z, A.
                        if (index.getIndexType().equals("IM")) {
                            IMData.add(obj);
                        } else {
                            MData.add(obj);
                        }
                    }
                    Collections.sort(IMData, new SymbolComparator());
                    Collections.sort(MData, new SymbolComparator());
                    time.addAll(0, IMData);
                    time.addAll(MData);
                    indexTable.getModel().setDataList(time);

                } catch (Exception e) {
                    DFNLogger.error(MainIndexies.class, " error", e);
                }
            }

            // The selection from before this reload is kept, then cleared so no row stays
            // highlighted against the new data.
            lastSelectedRow = table.getSelectedRow();
            //if the index plugin has been openning for the first time the lastSelectRow has to be -1;
            table.clearSelection();
            String selectedSymbol;

            // With a previous selection the first IM index is used. If IMData is empty, get(0)
            // throws and the outer catch logs it, so previousExchange is not updated.
            if (lastSelectedRow != -1) {
                selectedSymbol = IMData.get(0).getStringValue("SYMBOL");
                // The plain SYMBOL is passed to the plugins, while the market overview gets the
                // row's symbol key.
                String symbol = IMData.get(0).getSymbolKey();

                parentPlugin.reload(exchangeCode, selectedSymbol);
                chartPlugin.reload(exchangeCode, selectedSymbol);
                getMktoverview().sendRequests(symbol);
            } else {
                // Without a previous selection the first row overall is used, which is the first
                // IM index whenever any exist.
                if (!time.isEmpty()) {
                    try {
                        selectedSymbol = time.get(0).getStringValue("SYMBOL");
                        String symbol = time.get(0).getSymbolKey();
                        parentPlugin.reload(exchangeCode, selectedSymbol);
                        chartPlugin.reload(exchangeCode, selectedSymbol);
                        getMktoverview().sendRequests(symbol);
                    } catch (Exception e) {
                        DFNLogger.error(MainIndexies.class, "", e);
                    }
                } else {
                    // An exchange with no indexes resets the parent plugin and market overview
                    // with empty values, while the chart keeps the exchange code.
                    try {
                        parentPlugin.reload("", "");
                        chartPlugin.reload(exchangeCode, "");
                        getMktoverview().sendRequests("");
                    } catch (Exception e) {
                        DFNLogger.error(MainIndexies.class, "", e);
                    }
                }

            }

            // Recorded last, so the next reload removes this exchange's requests.
            previousExchange = exchangeCode;
        } catch (Exception ex) {
            DFNLogger.error(MainIndexies.class, "", ex);
        }
    }

    /**
     * Hides the columns set through setHideColumnsIndex and adds a header popup for choosing
     * columns; the table must already be built.
     */
    public void setHideColumns() {
        TableColumnChooser.hideColumns(table, getHideColumnsIndex());
        new TableHeaderPopupMenuInstaller(table).addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());
    }

    public void setChartPlugin(AbstractPlugin childPlugin) {
        chartPlugin = childPlugin;
    }

    public MarketOverview getMktoverview() {
        return marketOverview;
    }

    public void setMktoverview(MarketOverview marketOverview) {
        this.marketOverview = marketOverview;
    }

    public DfnTable getDfnTable() {
        return indexTable;
    }


    public void setHideColumnsIndex(int[] indexes) {
        hiddenColumnIndexes = indexes;
    }

    public int[] getHideColumnsIndex() {
        return hiddenColumnIndexes;
    }


    @Override
    public void setFont(Font headerFont, Font bodyFont, Font numericFont) {
        // Applies the header and body fonts, then refreshes the UI of both components so the
        // change shows.
        table.getTableHeader().setFont(headerFont);
        table.setFont(bodyFont);
        table.updateUI();
        table.getTableHeader().updateUI();
    }

    @Override
    public Font getHeaderFont() {
        return table.getTableHeader().getFont();
    }

    @Override
    public Font getBodyFont() {
        return table.getFont();
    }

    @Override
    public Font getNumericBodyFont() {
        return null;
    }


    /**
     * Copies the selected rows to the system clipboard as tab-separated lines, skipping columns
     * whose width is 0. For example, a selected row with three visible columns holding X, Y and
     * 1.5 gives "X\tY\t1.5\n".
     */
    public void copyIndexToClipBoard() {
        StringBuffer buf = new StringBuffer();
        int cols = table.getColumnCount();
        int[] selectedRows = table.getSelectedRows();
        int rows = selectedRows.length;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                if (table.getColumnModel().getColumn(j).getWidth() != 0) {
                    buf.append(table.getValueAt(selectedRows[i], j));
                    if (j < cols - 1) {
                        buf.append("\t");
                    }
                }
            }
            buf.append("\n");
        }
        StringSelection cpyData = new StringSelection(buf.toString());

        // The selection object is passed as its own clipboard owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(cpyData, cpyData);
    }

}
