/*
 * Builds and serves the right-click menu of an option chain table: the constructor wraps the
 * JTable, registers this object as its menu contract and DDE value source, and adds a calculator
 * item, a Send To watchlist submenu and an Edit copy submenu. Just before the menu shows,
 * menuComponentWillBecomeVisible refreshes the plugin's symbol search object and refills
 * selectedStocks and selectedSymbolKeys, which SendToWatchlistListener reads later when a
 * watchlist item is clicked. getDDEString and getHeaderString turn the selection into
 * tab-separated text. The selected column, row, month, option type and base symbol all come from
 * the shared OptionChainTableModel.
 */
package com.fenmetor.optionchain;

import com.fenmetor.optionchain.action.CopyTableAction;
import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.optionChain.OptionDataStore;
import com.fenmetor.pro.datastore.optionChain.OptionMap;
import com.fenmetor.pro.datastore.optionChain.OptionRecord;
import com.fenmetor.pro.datastore.optionChain.OptionTimePeriod;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.shared.watchlist.state.WatchlistState;
import com.fenmetor.pro.ui.dfntable.JTableWrapper;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent;
import com.fenmetor.pro.ui.dfntable.TableMenuComponentContract;
import com.fenmetor.pro.ui.ddeserver.DdeValueSource;
import com.fenmetor.pro.ui.shared.TWMenu;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionalWatchlistStore;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jidesoft.grid.HierarchicalTable;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.SortedMap;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class OptionChainMenu
        implements TableMenuComponentContract, DdeValueSource {

    private AbstractPlugin plugin;
    private JTable table;
    private HierarchicalTable hierarchicalTable;
    private HierarchicalTable secondaryHierarchicalTable;
    private JTableWrapper tableWrapper;
    /**
     * Left null if DataStoreContext has no store for id 3; the symbol lookups in this class call
     * it directly, so they depend on that store being registered at construction time.
     */
    private StockDataStore stockStore = null;

    HashMap<String, JMenuItem> menuItems = new HashMap<String, JMenuItem>();

    /**
     * Supplies the selected column, row, month, option type, near-the-money flag and base symbol
     * key used to locate the option record behind a row.
     */
    private OptionChainTableModel selection;

    /**
     * Rebuilt on every menuComponentWillBecomeVisible and read directly by
     * SendToWatchlistListener; both stay null until the menu has been shown once, and a null
     * selectedSymbolKeys makes that listener do nothing.
     */
    List<Stock> selectedStocks;
    List<String> selectedSymbolKeys;

    /**
     * Set as side effects of updateSymbolSearchObject and getSymbolSearchObject, for the last
     * one-row selection that resolved to a stock.
     */
    private Stock selectedStock;
    private Stock baseStock;
    private OptionRecord selectedRecord;

    /**
     * Column separator for both the DDE text and the header line.
     */
    private static final String TAB = "\t";

    public OptionChainMenu(AbstractPlugin plugin, JTable table, OptionChainTableModel selection) {
        this.plugin = plugin;
        this.table = table;
        this.selection = selection;

        // Store id 3 is cast to StockDataStore here and in every other stock lookup in this class.
        AbstractDataStore store = DataStoreContext.get(3);
        if (store != null) {
            stockStore = (StockDataStore) store;
        }

        tableWrapper = JTableWrapper.wrap(table);
        tableWrapper.setParetPlugin(plugin);
        tableWrapper.setDDELinkInterface(this);
        tableWrapper.setShowTableMenuComponent(true);
        tableWrapper.setShowTableMenuToolBar(true);

        // Called last, once the wrapper already knows the parent plugin and this DDE source,
        // because setupTableMenu asks the wrapper for its menu component.
        setupTableMenu();
    }

    /**
     * Adds the calculator item first (only when a calculator plugin is registered), then Send To,
     * then Edit; createCalculatorMenuItem is called once for the null test and again to build the
     * item actually added.
     */
    private final void setupTableMenu() {
        tableWrapper.getTableMenuComponent(TableMenuComponent.InvokeMenuType.ADD_TO_SAME, this);
        if (createCalculatorMenuItem() != null) {
            tableWrapper.getTableMenuComponent().addCustomMenuItem(createCalculatorMenuItem());
        }
        tableWrapper.getTableMenuComponent().addCustomMenu(createSendToMenu());
        tableWrapper.getTableMenuComponent().addCustomMenu(createEditMenu());
    }

    /**
     * Both items copy from the same table through CopyTableAction; the boolean chooses whether
     * column headers are included.
     */
    private final JMenu createEditMenu() {
        JMenu menu = new TWMenu(Language.getString("WATCHLIST_EDIT"));
        menu.setFont(Theme.getSharedInstance().getDefaultFont());
        String iconPath = "watchlist/edit.png";
        menu.setIcon(Theme.getImageIcon(iconPath));

        TWMenuItem menuItem = new TWMenuItem(Language.getString("MENU_COPY"));
        menuItem.setIcon(Theme.getImageIcon("common/copy.png"));
        menuItem.addActionListener(new CopyTableAction(false, table));
        menu.add(menuItem);

        TWMenuItem menuItem1 = new TWMenuItem(Language.getString("COPY_WITH_HEADERS"));
        menuItem1.setIcon(Theme.getImageIcon("common/copy_with_headers.png"));
        menuItem1.addActionListener(new CopyTableAction(true, table));
        menu.add(menuItem1);

        return menu;
    }

    private final JMenu createSendToMenu() {
        TWMenu sentToMenu = new TWMenu(Language.getString("SEND_TO"));
        sentToMenu.setIcon(Theme.getImageIcon("watchlist/send_to.png"));
        sentToMenu.add(createWatchlistMenu());
        return sentToMenu;
    }

    /**
     * Lists the pre-created watchlists sorted by name without regard to case, skipping any whose
     * workspace id is among the saved predefined ids or the conditional watchlist plugin ids; each
     * remaining entry gets a SendToWatchlistListener bound to its workspace component.
     */
    private final JMenu createWatchlistMenu() {
        TWMenu watchlistMenu = new TWMenu(Language.getString("WATCHLIST"));
        watchlistMenu.setIcon(Theme.getImageIcon("watchlist/watch_list.png"));

        Vector<WatchlistDefinition> wl = new Vector<WatchlistDefinition>(WatchlistStore.getInstance().getPreCreatedWatchlistDefinitions(true));
        List<Integer> allPlugins = ConditionalWatchlistStore.getSharedInstance().getAllConditionalPluginIds();

        List savedPredefinedWLIds = WorkspaceContext.getWorkspaceSettingsObject().getSavedPredefinedWLIds();
        Collections.sort(wl, new Comparator<WatchlistDefinition>() {
            @Override
            public int compare(WatchlistDefinition o1, WatchlistDefinition o2) {
                return o1.getWatchlistName().compareToIgnoreCase(o2.getWatchlistName());
            }
        });
        for (WatchlistDefinition watchlistDefinition : wl) {
            int id;
            // The id of a created workspace item wins; otherwise the unsaved-watchlist id for the
            // same name is used.
            if (WorkspaceContext.getCreatedItems().containsKey(watchlistDefinition.getWatchlistName())) {
                id = WorkspaceContext.getCreatedItemId(watchlistDefinition.getWatchlistName());
            } else {
                id = WorkspaceContext.getUnsavedWLId(watchlistDefinition.getWatchlistName());
            }

            if (savedPredefinedWLIds.contains(id) || allPlugins.contains(id)) {
                continue;
            }
            JMenuItem menuItem = new TWMenuItem(watchlistDefinition.getWatchlistName());

            // The component is looked up while the menu is built, so the listener keeps the
            // component that existed at setup time.
            WorkSpaceComponent p = WorkspaceContext.getPlugin(id);
            menuItem.addActionListener(new SendToWatchlistListener(this, p));
            menuItem.setIcon(Theme.getImageIcon("watchlist/rightclick_menu_arrow.png"));
            watchlistMenu.add(menuItem);
        }
        return watchlistMenu;
    }

    /**
     * Returns null when no plugin is registered under ID_OPTION_CALCULATOR, which makes
     * setupTableMenu leave the item out; the label and icon are taken from that plugin.
     */
    private final JMenuItem createCalculatorMenuItem() {
        AbstractPlugin p = PluginContext.getPluginContext().getPlugin("ID_OPTION_CALCULATOR");
        if (p == null) {
            return null;
        }
        TWMenuItem menuItem = new TWMenuItem(Language.getString(p.getLanguageID()));

        menuItem.setIcon(p.getModuleImageIcon());
        menuItem.addActionListener(new OpenCalculatorListener(table, plugin));

        return menuItem;
    }

    /**
     * Resolves the stock behind a one-row selection and hands a SymbolSearchObject for it to the
     * plugin, or null for several rows, no row, the strike column or a key that gives no stock.
     * For example, if the selected column's identifier contains PUT, keys are read from model
     * column -6 of each selected row; for STRIKE_COLUMN no keys are read, symbolAl stays empty and
     * null is set.
     */
    private final void updateSymbolSearchObject() {
        int[] selectedIndexes = table.getSelectedRows();

        ArrayList<Stock> symbolAl = new ArrayList<Stock>(selectedIndexes.length);
        String symbolKey;

        int symbolIndex = -5;
        // selection.getSelectedColumn() is used as a view index into the column model, not the
        // table's own selected column.
        if (table.getColumnModel().getColumn(selection.getSelectedColumn()).getIdentifier().toString().contains("PUT")) {
            symbolIndex = -6;
        } else if (table.getColumnModel().getColumn(selection.getSelectedColumn()).getIdentifier().toString().equals("STRIKE_COLUMN")) {
            symbolIndex = 0;
        }

        if (symbolIndex != 0) {
            for (int selectedIndex : selectedIndexes) {
                symbolKey = (String) table.getModel().getValueAt(selectedIndex, symbolIndex);
                // Null or empty keys are skipped, but a null returned by the store is still added,
                // and the check below turns that into a null search object.
                if (!SharedMethods.isNullOrEmptyString(symbolKey)) {
                    symbolAl.add(stockStore.get(symbolKey));
                }
            }
        }

        // Only a one-row selection with at least one key reaches this branch, so symbolAl.get(0)
        // is that row's stock.
        if (table.getSelectedRowCount() == 1 && symbolAl.size() > 0) {
            if (symbolAl.get(0) == null) {
                plugin.setSymbolSearchObject(null);
                return;
            }
            selectedStock = symbolAl.get(0);
            baseStock = stockStore.get(selection.getBaseSymbolKey());
            // Walks option store, then option type, then month to reach the OptionMap, and takes
            // the record at the model's selected row in near-the-money or full view; each step
            // expects the previous map to hold an entry.
            Hashtable<String, OptionTimePeriod> optionType = OptionDataStore.getOptionStore().get(selection.getBaseSymbolKey());
            OptionTimePeriod OptionTimePeriod = optionType.get(selection.getOptionType());
            SortedMap<String, OptionMap> optionTree = OptionTimePeriod.getOptionTree();
            OptionMap optionMap = optionTree.get(selection.getSelectedMonth());

            selectedRecord = optionMap.getRecord(selection.getSelectedRow(), selection.isNearTheMoney());
            // An existing search object from SharedMethods is preferred; only a newly built one
            // gets the base stock's symbol, exchange and type and the call display symbol as its
            // description.
            SymbolSearchObject searchObject = SharedMethods.getSymbolSearchObject(selectedStock.getSymbol(), selectedStock.getExchange(), selectedStock.getContributor(), true);

            if (searchObject == null) {
                searchObject = new SymbolSearchObject(selectedStock.getContributor(), selectedStock.getExchange(),
                        selectedStock.getSymbol(), selectedStock.getInstrumentType(), selectedStock.getSector(), selectedStock.getShortDescription(), selectedStock.getDescription());
                searchObject.setBaseSymbol(baseStock.getSymbol());
                searchObject.setBaseExchange(baseStock.getExchange());
                searchObject.setBaseInsType(baseStock.getInstrumentType());
                searchObject.setDescription(selectedRecord.getCallDisplaySymbol());
            }
            plugin.setSymbolSearchObject(searchObject);
        } else {
            plugin.setSymbolSearchObject(null);
        }
    }

    /**
     * Same resolution as updateSymbolSearchObject, but the result is returned instead of set on
     * the plugin; it is null for a multi-row, empty or strike-column selection, and selectedStock,
     * baseStock and selectedRecord are still updated.
     */
    public SymbolSearchObject getSymbolSearchObject() {
        int[] selectedIndexes = table.getSelectedRows();

        ArrayList<Stock> symbolAl = new ArrayList<Stock>(selectedIndexes.length);
        String symbolKey;
        SymbolSearchObject searchObject = null;
        int symbolIndex = -5;
        if (table.getColumnModel().getColumn(selection.getSelectedColumn()).getIdentifier().toString().contains("PUT")) {
            symbolIndex = -6;
        } else if (table.getColumnModel().getColumn(selection.getSelectedColumn()).getIdentifier().toString().equals("STRIKE_COLUMN")) {
            symbolIndex = 0;
        }

        if (symbolIndex != 0) {
            for (int selectedIndex : selectedIndexes) {
                symbolKey = (String) table.getModel().getValueAt(selectedIndex, symbolIndex);
                if (!SharedMethods.isNullOrEmptyString(symbolKey)) {
                    symbolAl.add(stockStore.get(symbolKey));
                }
            }
        }

        if (table.getSelectedRowCount() == 1 && symbolAl.size() > 0) {
            if (symbolAl.get(0) == null) {
                return null;
            }
            selectedStock = symbolAl.get(0);
            baseStock = stockStore.get(selection.getBaseSymbolKey());
            Hashtable<String, OptionTimePeriod> optionType = OptionDataStore.getOptionStore().get(selection.getBaseSymbolKey());
            OptionTimePeriod OptionTimePeriod = optionType.get(selection.getOptionType());
            SortedMap<String, OptionMap> optionTree = OptionTimePeriod.getOptionTree();
            OptionMap optionMap = optionTree.get(selection.getSelectedMonth());

            selectedRecord = optionMap.getRecord(selection.getSelectedRow(), selection.isNearTheMoney());
            searchObject = SharedMethods.getSymbolSearchObject(selectedStock.getSymbol(), selectedStock.getExchange(), selectedStock.getContributor(), true);

            if (searchObject == null) {
                searchObject = new SymbolSearchObject(selectedStock.getContributor(), selectedStock.getExchange(),
                        selectedStock.getSymbol(), selectedStock.getInstrumentType(), selectedStock.getSector(), selectedStock.getShortDescription(), selectedStock.getDescription());
                searchObject.setBaseSymbol(baseStock.getSymbol());
                searchObject.setBaseExchange(baseStock.getExchange());
                searchObject.setBaseInsType(baseStock.getInstrumentType());
                searchObject.setDescription(selectedRecord.getCallDisplaySymbol());
            }
        }
        return searchObject;
    }

    @Override
    public AbstractPlugin getParentPlugin() {
        return plugin;
    }

    /**
     * Runs before the menu shows: refreshes the plugin's symbol search object, then rebuilds
     * selectedStocks and selectedSymbolKeys for every selected row, so the Send To items always
     * act on the current selection.
     */
    @Override
    public void menuComponentWillBecomeVisible() {
        updateSymbolSearchObject();

        int[] selectedIndexes = table.getSelectedRows();

        String masterSymbol, optionSymbol;

        int symbolIndex = -5;
        if (table.getColumnModel().getColumn(selection.getSelectedColumn()).getIdentifier().toString().contains("PUT")) {
            symbolIndex = -6;
        } else if (table.getColumnModel().getColumn(selection.getSelectedColumn()).getIdentifier().toString().equals("STRIKE_COLUMN")) {
            symbolIndex = 0;
        }

        selectedStocks = new ArrayList<Stock>(selectedIndexes.length);
        selectedSymbolKeys = new ArrayList<String>(selectedIndexes.length);

        for (int selectedIndex : selectedIndexes) {
            try {
                optionSymbol = "";
                masterSymbol = "";
                // Model column -3 is expected to hold an OptionRecord; for any other value both
                // symbols stay empty and the store is queried with empty strings.
                if (table.getModel().getValueAt(selectedIndex, -3) instanceof OptionRecord) {
                    // Unlike the lookups above, the strike column (index 0) falls through to the
                    // call symbol, so a strike-column selection still collects call options.
                    if (symbolIndex == -6) {
                        optionSymbol = ((OptionRecord) table.getModel().getValueAt(selectedIndex, -3)).getPutSymbol();
                    } else {
                        optionSymbol = ((OptionRecord) table.getModel().getValueAt(selectedIndex, -3)).getCallSymbol();
                    }
                    masterSymbol = ((OptionRecord) table.getModel().getValueAt(selectedIndex, -3)).getExchange();
                }

                StockDataStore store = (StockDataStore) DataStoreContext.get(3);
                // The record's exchange is passed as the first two arguments and the put or call
                // symbol last; only non-null stocks are kept, so both lists stay the same length
                // and in row order.
                Stock base = store.get(masterSymbol, masterSymbol, optionSymbol);
                if (base != null) {
                    selectedStocks.add(base);
                    selectedSymbolKeys.add(base.getSymbolKey());
                }
            } catch (Exception ex) {
                // rows that cannot be resolved are skipped
            }
        }
    }

    /**
     * Always allows the menu, whatever component, row or column was clicked.
     */
    @Override
    @SuppressWarnings({"JavaDoc"})
    public boolean showMenuComponent(final Component c, final int row, final int column) {
        return true;
    }

    /**
     * Builds a collapsed stock row of type s keyed by symbol, exchange and contributor, with one
     * collapsed child of type p that has no children. A missing symbol or exchange falls back to
     * the stock's SYMBOL or EXCHANGE string value, and a missing contributor falls back to the
     * exchange; SendToWatchlistListener appends these rows to a saved watchlist.
     */
    public WatchlistState.RowState getWachlistState(Stock stk) {
        WatchlistState.RowState rs = new WatchlistState.RowState();

        rs.setExpanded(false);
        rs.setType("s");
        rs.setHasChildren(true);

        String symbol = stk.getSymbol();
        String exchange = stk.getExchange();
        String contributor = stk.getContributor();

        if (symbol == null) {
            symbol = stk.getStringValue("SYMBOL");
        }
        if (exchange == null) {
            exchange = stk.getStringValue("EXCHANGE");
        }
        if (contributor == null) {
            contributor = exchange;
        }
        String symbolKey = SharedMethods.getSymbolKey(symbol, exchange, contributor);
        rs.setSymbolKey(symbolKey);

        String itype = String.valueOf(stk.getInstrumentType());
        rs.setInstrumentType(itype);


        WatchlistState.RowState[] children = new WatchlistState.RowState[1];
        for (int i = 0; i < children.length; i++) {
            children[i] = new WatchlistState.RowState();
            children[i].setType("p");
            children[i].setExpanded(false);
            children[i].setHasChildren(false);
        }
        rs.setChildren(children);
        return rs;
    }

    /**
     * Writes one line per selected row, optionally after the header line. A column with width
     * above zero always gets a tab, but its value only if its identifier lacks GREEKS and, in
     * cell-selection mode, the cell is selected. For example, with four visible columns in cell
     * mode and only view cell (r, 1) selected, the line is tab, value, tab, tab, newline, since
     * the last column is never visited.
     */
    @Override
    public String getDDEString(boolean withHeadings) {
        StringBuffer strBuffOut = new StringBuffer("");
        String instrumentType;
        String colVisible = "";
        int colStart = 0;
        // Every selected row is emitted in view order. With no selection, no rows are emitted.
        boolean isMultiSelect = table.getCellSelectionEnabled();

        if (withHeadings) {
            strBuffOut.append(getHeaderString());
        }

        // this is for rows
        for (int row : table.getSelectedRows()) {
            // this is for columns; the last column is skipped
            for (int col = 0; col < (table.getColumnCount() - 1); col++) {
                // The view index col is used for the column lookup and width test, and the model
                // index for reading the value.
                int actaulCol = table.convertColumnIndexToModel(col);
                TableColumn tcol = table.getColumnModel().getColumn(col);
                colVisible = (String) (tcol.getIdentifier());
                boolean visible = false;
                if (((table.getColumnModel().getColumn(col)).getWidth()) > 0) {
                    visible = true;
                }

                if (visible) {
                    if (!colVisible.contains("GREEKS") && (!isMultiSelect || table.isCellSelected(row, col))) {

                        boolean headingShown = false;
                        int sRow = table.convertRowIndexToModel(row);

                        Object value = table.getModel().getValueAt(sRow, actaulCol);

                        StockDataStore stkDS = (StockDataStore) DataStoreContext.get(3);

                        String symbolKey = "" + table.getModel().getValueAt(row, -5);
                        instrumentType = "" + table.getModel().getValueAt(row, -6);

                        // The value is read from the model with the model row and column indexes.
                        strBuffOut.append(value);

                        if (headingShown) {
                            strBuffOut.append("*1");
                        }
                    }
                    strBuffOut.append(TAB);
                }
            }
            // append a new line
            strBuffOut.append("\n");
        }
        return strBuffOut.toString();
    }

    /**
     * Counts the selected columns in cell-selection mode, otherwise all columns, and writes the
     * header of each view column from 0 up to that count whose width is above zero, tab-separated,
     * then a newline. The GREEKS test reads only the column at colStart, before the loop, so it
     * keeps or drops every header together.
     */
    private final String getHeaderString() {
        StringBuffer strBuffOut = new StringBuffer("");
        boolean visible = false;
        String colVisible = "";
        int colStart;
        int columnCount;
        if (table.getCellSelectionEnabled()) {
            colStart = table.getSelectedColumn();
            columnCount = table.getSelectedColumnCount();
        } else {
            colStart = 0;
            columnCount = table.getColumnCount();
        }
        TableColumn tcol = table.getColumnModel().getColumn(colStart);
        colVisible = (String) (tcol.getIdentifier());
        for (int x = 0; x < columnCount; x++) {

            visible = false;
            if (!colVisible.contains("GREEKS")) {
                if (((table.getColumnModel().getColumn(x)).getWidth()) > 0) {
                    visible = true;
                }
                if (visible) {
                    strBuffOut.append(table.getColumnModel().getColumn(x).getHeaderValue().toString());
                    // The tab is left out only after position columnCount - 1, so a hidden last
                    // column leaves a trailing tab from the column before it.
                    if (x != columnCount - 1) {
                        strBuffOut.append(TAB);
                    }
                }
            }
        }
        strBuffOut.append("\n");
        return strBuffOut.toString();
    }

}
