/*
 * Builds and maintains the right-click menu of a top-stocks table and keeps track of the stocks
 * that menu acts on. The constructor builds the menu once through the table's menu component. When
 * the table reports that the menu is about to show, menuComponentWillBecomeVisible rebuilds the
 * watchlist items and refreshes selectedStock, selectedStocks and selectedSymbolKeys from the
 * current selection. The listener and task classes in this package read those package-private
 * fields when an item is clicked, so they only hold useful data after the menu has been opened.
 * showMenuComponent lets the menu appear only while the parent window is not detached.
 */
package com.fenmetor.pro.ui.topstocks;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.shared.watchlist.state.WatchlistState;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent;
import com.fenmetor.pro.ui.dfntable.TableMenuComponentContract;
import com.fenmetor.pro.ui.shared.TWMenu;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.pro.ui.topstocks.listeners.TableCopyListener;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionalWatchlistStore;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class TopStocksMenu implements TableMenuComponentContract {

    private DfnTable table;
    /**
     * Parent plugin; the task classes open new plugin windows through it, and this class casts it
     * to TopStocksWindow for the exchange and detached flag.
     */
    AbstractPlugin plugin;
    private static final String BUY_SIDE = "BUY";
    private static final String SELL_SIDE = "SELL";
    private JMenu invokeMenu;
    private JMenu editMenu;
    private JMenu sendToMenu;
    private JMenu watchlistMenu;
    private JMenuItem buyItem;
    private JMenuItem sellItem;
    private HashMap<String, JMenuItem> menuItems;
    /**
     * Set only for a single-row selection: it becomes the looked-up stock, or null if the lookup
     * fails, and it is left unchanged when another number of rows is selected.
     */
    Stock selectedStock;
    /**
     * Stocks for all selected rows in ascending row order; rows whose lookup fails are dropped, so
     * it can be shorter than the selection.
     */
    List<Stock> selectedStocks;
    /**
     * Symbol keys of selectedStocks, index-aligned with it because both are appended together.
     */
    List<String> selectedSymbolKeys;
    /**
     * Assigned in showMenuComponent from the parent plugin.
     */
    private TopStocksWindow window;

    /**
     * The table must be set before buildMenu, because the menu component and the copy listeners
     * are taken from it.
     */
    public TopStocksMenu(AbstractPlugin parentPlugin, DfnTable table) {
        this.plugin = parentPlugin;
        this.table = table;
        this.table.setShowTableMenuComponent(true);
        this.table.setEnableRightClickRowSelection(true);
        this.menuItems = new HashMap<String, JMenuItem>();

        buildMenu();
    }

    /**
     * Registers this object as the contract of the table's menu component. The buy and sell items
     * come first and only when trading is enabled in settings, followed by the invoke, send-to and
     * edit submenus.
     */
    private void buildMenu() {
        TableMenuComponent menuComponent = this.table.getTableMenuComponent(TableMenuComponent.InvokeMenuType.NONE, this);
        if (Settings.isIsTradingEnable()) {
            menuComponent.addCustomMenuItem(createBuyMenuItem());
            menuComponent.addCustomMenuItem(createSellMenuItem());
        }
        menuComponent.addCustomMenu(createInvokeMenu());
        menuComponent.addCustomMenu(createSendToMenu());
        menuComponent.addCustomMenu(createEditMenu());
    }

    /**
     * Reads the isTradingAuthenticated system property: a missing property gives false, and only
     * "true" in any letter case gives true, so "yes" also gives false.
     */
    private boolean isTradingAuthenticated() {
        boolean isAuth = false;
        try {
            if (System.getProperty("isTradingAuthenticated") != null) {
                isAuth = Boolean.valueOf(System.getProperty("isTradingAuthenticated"));
            }
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "TRADING_AUTHENTICATION_ERROR", e);
        }

        return isAuth;
    }

    private JMenuItem createBuyMenuItem() {
        buyItem = new TWMenuItem(Language.getString("TRADE_BUY"));
        buyItem.setFont(Theme.getSharedInstance().getDefaultFont());
        buyItem.setIcon(Theme.getImageIcon("trade/buy.gif"));
        // getPlugin may return null, as createInvokeMenu allows for; a null here is passed on to
        // BuySellTask, which then fails and logs when clicked.
        AbstractPlugin buyPlugin = PluginContext.getPluginContext().getPlugin("ID_BUY_ORDER_WINDOW");
        buyItem.addActionListener(new BuySellListener(this, buyPlugin));
        // The enabled state is taken once, when the menu is built, and is not re-read when the
        // menu opens.
        buyItem.setEnabled(isTradingAuthenticated());

        return buyItem;
    }

    private JMenuItem createSellMenuItem() {
        sellItem = new TWMenuItem(Language.getString("STW_SELL"));
        sellItem.setFont(Theme.getSharedInstance().getDefaultFont());
        sellItem.setIcon(Theme.getImageIcon("trade/sell.gif"));
        AbstractPlugin sellPlugin = PluginContext.getPluginContext().getPlugin("ID_SELL_ORDER_WINDOW");
        sellItem.addActionListener(new BuySellListener(this, sellPlugin));
        sellItem.setEnabled(isTradingAuthenticated());

        return sellItem;
    }

    /**
     * Built once and cached; later calls return the same menu.
     */
    private JMenu createInvokeMenu() {
        if (invokeMenu == null) {
            invokeMenu = new TWMenu(Language.getString("WATCHLIST_INVOKE"));
            invokeMenu.setIcon(Theme.getImageIcon("watchlist/invoke.png"));
            String[] ids = {"ID_ALERT", "ID_ANNOUNCEMENTS", "ID_DETAIL_QUOTE", "ID_CHART",
                "ID_MARKET_DEPTH_PRICE", "ID_DEPTH_BYPRICE_ORDER", "ID_MARKET_DEPTH_ORDER",
                "ID_TIME_AND_SALES", "ID_NEWS", "ID_FEILD_LIST", "ID_OPTION_CHAIN", "ID_CASH_FLOW_DQ","ID_DESCRIPTION_PAGE"};
            // Sorting is by the ID strings, not the translated titles, so the item order follows
            // the IDs whatever the language.
            Arrays.sort(ids);
            for (String key : ids) {
                try {
                    AbstractPlugin plugin = PluginContext.getPluginContext().getPlugin(key);
                    // IDs with no registered plugin are skipped, and a failure for one ID is
                    // logged without stopping the others.
                    if (plugin != null) {
                        String title = Language.getString(plugin.getLanguageID());
                        TWMenuItem item = new TWMenuItem(title);
                        item.setIcon(plugin.getModuleImageIcon());
                        item.addActionListener(new PluginInvokeListener(this, plugin));
                        invokeMenu.add(item);
                    }
                } catch (Exception ex) {
                    DFNLogger.error(TopStocksMenu.class, "getModuleInvokerMenu: id-" + key, ex);
                }
            }
        }
        return invokeMenu;
    }

    /**
     * The first call builds the send-to menu with its watchlist submenu. Each later call,
     * including the one made on every menu opening, rebuilds only the watchlist items, so
     * watchlists created or removed since then are reflected.
     */
    private JMenu createSendToMenu() {
        if (sendToMenu == null) {
            sendToMenu = new TWMenu(Language.getString("SEND_TO"));
            sendToMenu.setIcon(Theme.getImageIcon("watchlist/send_to.png"));
            try {
                sendToMenu.add(createWatchlistMenu());
            } catch (Exception ex) {
                DFNLogger.error(TopStocksMenu.class, "getSendToMenu", ex);
            }
        } else {
            reloadWatchlistMenu();
        }
        return sendToMenu;
    }

    /**
     * Applies the same filtering as createWatchlistMenu to the existing watchlistMenu after
     * emptying it, but each entry has its own try, so one failing watchlist is logged and skipped
     * instead of stopping the rest.
     */
    private void reloadWatchlistMenu() {
        watchlistMenu.removeAll();
        // Copied into a new Vector so sorting does not reorder the store's own collection.
        Vector<WatchlistDefinition> watchlistList = new Vector<WatchlistDefinition>(WatchlistStore.getInstance().getPreCreatedWatchlistDefinitions(true));
        List conditionalIds = ConditionalWatchlistStore.getSharedInstance().getAllConditionalPluginIds();
        List predefinedIds = WorkspaceContext.getWorkspaceSettingsObject().getSavedPredefinedWLIds();
        // Case-insensitive name order, so "alpha" comes before "Beta".
        Collections.sort(watchlistList, new Comparator<WatchlistDefinition>() {
            public int compare(WatchlistDefinition o1, WatchlistDefinition o2) {
                return o1.getWatchlistName().compareToIgnoreCase(o2.getWatchlistName());
            }
        });
        for (WatchlistDefinition watchlistDefinition : watchlistList) {
            try {
                int itemId;
                // The workspace ID comes from the created items when the name is registered there,
                // otherwise from the unsaved-watchlist IDs.
                if (WorkspaceContext.getCreatedItems().containsKey(watchlistDefinition.getWatchlistName())) {
                    itemId = WorkspaceContext.getCreatedItemId(watchlistDefinition.getWatchlistName());
                } else {
                    itemId = WorkspaceContext.getUnsavedWLId(watchlistDefinition.getWatchlistName());
                }
                // itemId is boxed to Integer for contains on these raw lists, so predefined and
                // conditional watchlists are excluded only when the lists hold Integer values.
                if (!predefinedIds.contains(itemId) && !conditionalIds.contains(itemId)) {
                    TWMenuItem towl = new TWMenuItem(watchlistDefinition.getWatchlistName());
                    // Each item's listener keeps the workspace component for that ID;
                    // WatchlistSendListener matches it against open plugins by ID.
                    towl.addActionListener(new WatchlistSendListener(this, WorkspaceContext.getPlugin(itemId)));
                    towl.setIcon(Theme.getImageIcon("watchlist/rightclick_menu_arrow.png"));
                    watchlistMenu.add(towl);
                }
            } catch (Exception ex) {
                DFNLogger.error(this.getClass(), "reloadWatchlistMenu", ex);
            }
        }
    }

    /**
     * Replaces watchlistMenu with a new menu on every call; unlike the reload path, an exception
     * from any entry stops the build and reaches the caller's catch in createSendToMenu.
     */
    private JMenu createWatchlistMenu() {
        watchlistMenu = new TWMenu(Language.getString("WATCHLIST"));
        watchlistMenu.setIcon(Theme.getImageIcon("watchlist/watch_list.png"));
        Vector<WatchlistDefinition> watchlistList = new Vector<WatchlistDefinition>(WatchlistStore.getInstance().getPreCreatedWatchlistDefinitions(true));
        List conditionalIds = ConditionalWatchlistStore.getSharedInstance().getAllConditionalPluginIds();
        List predefinedIds = WorkspaceContext.getWorkspaceSettingsObject().getSavedPredefinedWLIds();
        Collections.sort(watchlistList, new Comparator<WatchlistDefinition>() {
            public int compare(WatchlistDefinition o1, WatchlistDefinition o2) {
                return o1.getWatchlistName().compareToIgnoreCase(o2.getWatchlistName());
            }
        });
        for (WatchlistDefinition watchlistDefinition : watchlistList) {
            int itemId;
            if (WorkspaceContext.getCreatedItems().containsKey(watchlistDefinition.getWatchlistName())) {
                itemId = WorkspaceContext.getCreatedItemId(watchlistDefinition.getWatchlistName());
            } else {
                itemId = WorkspaceContext.getUnsavedWLId(watchlistDefinition.getWatchlistName());
            }
            if (!predefinedIds.contains(itemId) && !conditionalIds.contains(itemId)) {
                TWMenuItem towl = new TWMenuItem(watchlistDefinition.getWatchlistName());
                towl.addActionListener(new WatchlistSendListener(this, WorkspaceContext.getPlugin(itemId)));
                towl.setIcon(Theme.getImageIcon("watchlist/rightclick_menu_arrow.png"));
                watchlistMenu.add(towl);
            }
        }
        return watchlistMenu;
    }

    /**
     * Builds a watchlist row state for one stock: a collapsed row of type "s" marked as having
     * children, with one collapsed child of type "p" that has none. The row is keyed by symbol,
     * exchange and contributor.
     */
    public WatchlistState.RowState getWachlistState(Stock stock) {
        WatchlistState.RowState state = new WatchlistState.RowState();
        state.setExpanded(false);
        state.setType("s");
        state.setHasChildren(true);
        String symbol = stock.getSymbol();
        String exchange = stock.getExchange();
        String contributor = stock.getContributor();

        // A null symbol or exchange falls back to the stock's SYMBOL and EXCHANGE string values.
        if (symbol == null) {
            symbol = stock.getStringValue("SYMBOL");
        }
        if (exchange == null) {
            exchange = stock.getStringValue("EXCHANGE");
        }
        // A missing contributor reuses the exchange, so a stock on exchange "X" without a
        // contributor is keyed as (symbol, "X", "X").
        if (contributor == null) {
            contributor = exchange;
        }
        state.setSymbolKey(SharedMethods.getSymbolKey(symbol, exchange, contributor));
        state.setInstrumentType(String.valueOf(stock.getInstrumentType()));
        // Exactly one child is created.
        WatchlistState.RowState[] children = new WatchlistState.RowState[1];

        for (int i = 0; i < children.length; i++) {
            children[i] = new WatchlistState.RowState();
            children[i].setType("p");
            children[i].setExpanded(false);
            children[i].setHasChildren(false);
        }

        state.setChildren(children);

        return state;
    }

    /**
     * Built once; the two copy items act on this menu's table and differ only in the flag passed
     * to TableCopyListener, false for the plain copy and true for the copy with headers.
     */
    private JMenu createEditMenu() {
        if (editMenu == null) {
            editMenu = new TWMenu(Language.getString("WATCHLIST_EDIT"));
            editMenu.setFont(Theme.getSharedInstance().getDefaultFont());
            editMenu.setIcon(Theme.getImageIcon("watchlist/edit.png"));
            JMenuItem item = new TWMenuItem(Language.getString("MENU_COPY"));
            item.setIcon(Theme.getImageIcon("common/copy.png"));
            item.addActionListener(new TableCopyListener(table, false));
            editMenu.add(item);
            item = new TWMenuItem(Language.getString("COPY_WITH_HEADERS"));
            item.setIcon(Theme.getImageIcon("common/copy_with_headers.png"));
            item.addActionListener(new TableCopyListener(table, true));
            editMenu.add(item);
        }
        return editMenu;
    }

    @Override
    public AbstractPlugin getParentPlugin() {
        return plugin;
    }

    /**
     * Called before the menu shows. It refreshes the watchlist items, clears the parent plugin's
     * symbol search object, and sets it again only when exactly one row is selected and that row
     * resolves to a stock.
     */
    @Override
    public void menuComponentWillBecomeVisible() {
        createSendToMenu();
        // Cleared first, so a multi-row or unresolved selection does not leave the previous
        // opening's symbol on the parent plugin.
        plugin.setSymbolSearchObject(null);
        String symbol = "";
        String exchange = "";

        if (table.getTable().getSelectedRowCount() == 1) {
            try {
                // model column -8 holds the row's data object
                if (table.getTable().getModel().getValueAt(table.getTable().getSelectedRow(), -8) instanceof DataObject) {
                    symbol = ((DataObject) table.getTable().getModel().getValueAt(table.getTable().getSelectedRow(), -8)).getStringValue("SYMBOL_ORIGINAL");
                    // SYMBOL_ORIGINAL is preferred, with a fallback to SYMBOL when it is null or
                    // empty.
                    if (SharedMethods.isNullOrEmptyString(symbol)) {
                        symbol = ((DataObject) table.getTable().getModel().getValueAt(table.getTable().getSelectedRow(), -8)).getStringValue("SYMBOL");
                    }
                }

                // The exchange comes from the window's current exchange selection, not from the
                // row, and the same string fills the lookup's first two arguments.
                exchange = ((TopStocksWindow) plugin).getSelectedExchangeString();

                selectedStock = ((StockDataStore) DataStoreContext.get(3)).get(exchange, exchange, symbol);
            } catch (Exception e) {
                selectedStock = null;
            }

            if (selectedStock != null) {
                SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(selectedStock.getSymbol(), selectedStock.getExchange(), selectedStock.getContributor(), true);

                // The fallback is built from the stock's fields; unlike the task classes, it
                // copies the currency but does not set the instrument type a second time.
                if (symbolSearchObject == null) {
                    symbolSearchObject = new SymbolSearchObject(selectedStock.getContributor(), selectedStock.getExchange(), selectedStock.getSymbol(),
                            selectedStock.getInstrumentType(), selectedStock.getSector(), selectedStock.getShortDescription(), selectedStock.getDescription());
                    symbolSearchObject.setDecimalCount(selectedStock.getDecimalPlaces());
                    symbolSearchObject.setCurrency(selectedStock.getCurrency());
                }
                plugin.setSymbolSearchObject(symbolSearchObject);
            }
        }
        // Runs for any selection size; new lists replace the old ones, so an empty selection
        // leaves two empty lists rather than null.
        int[] selectedRows = table.getTable().getSelectedRows();
        selectedStocks = new ArrayList<Stock>(selectedRows.length);
        selectedSymbolKeys = new ArrayList<String>(selectedRows.length);
        for (int i : selectedRows) {
            try {
                // Reset for each row, so a row without a DataObject is looked up with an empty
                // symbol instead of the previous row's symbol.
                symbol = "";
                if (table.getTable().getModel().getValueAt(i, -8) instanceof DataObject) {
                    symbol = ((DataObject) table.getTable().getModel().getValueAt(i, -8)).getStringValue("SYMBOL_ORIGINAL");
                    if (SharedMethods.isNullOrEmptyString(symbol)) {
                        symbol = ((DataObject) table.getTable().getModel().getValueAt(i, -8)).getStringValue("SYMBOL");
                    }
                }

                exchange = ((TopStocksWindow) plugin).getSelectedExchangeString();

                Stock stock = ((StockDataStore) DataStoreContext.get(3)).get(exchange, exchange, symbol);

                // Rows that resolve to no stock are skipped, and an exception on one row is
                // swallowed so the remaining rows are still processed.
                if (stock != null) {
                    selectedStocks.add(stock);
                    selectedSymbolKeys.add(stock.getSymbolKey());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the menu only while the window is not detached; the parent plugin must be a
     * TopStocksWindow, or the cast throws ClassCastException.
     */
    @Override
    public boolean showMenuComponent(Component component, int row, int column) {
        boolean status = false;
        window = (TopStocksWindow) plugin;

        if (window.isTopstocksDetached == false) {
            status = true;
        }
        return status;
    }

}
