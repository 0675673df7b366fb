/*
 * Builds the right-click menu for a top stocks table: a send-to submenu listing watchlists and an
 * edit submenu with two copy actions, both added to the table's menu component. Each time the menu
 * is about to show, menuComponentWillBecomeVisible rebuilds the watchlist entries and turns the
 * selected rows into Stock objects. It looks each one up in the stock data store under the
 * window's selected exchange and keeps the results in selectedStocks and selectedSymbolKeys.
 * WatchlistMenuItemListener reads those fields on click, so they hold the selection from the
 * latest menu opening. showMenuComponent allows the menu only while the window is not detached.
 */
package com.fenmetor.marketoverview.motopstoks;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Menu for Top Stocks Table
 *
 */
public class TopStockTableMenu implements TableMenuComponentContract {
    private DfnTable table;
    private AbstractPlugin windowPlugin;
    private AbstractPlugin parentPlugin;
    JMenu popupMenu;
    JMenu editMenu;
    JMenu sendToMenu;
    JMenu watchlistMenu;
    /**
     * Stock for a single selected row, or null when the last opening had several rows or the
     * lookup failed.
     */
    private Stock selectedStock;
    /**
     * Stocks resolved at the last menu opening; the watchlist listener appends one row per entry.
     */
    List<Stock> selectedStocks;
    /**
     * Symbol keys added in step with selectedStocks, so both lists always have the same length and
     * order.
     */
    List<String> selectedSymbolKeys;
    /**
     * Set from windowPlugin each time showMenuComponent runs.
     */
    public MarketOverviewTopStock motopStocksWindow;

    public TopStockTableMenu(AbstractPlugin parentPlugin, AbstractPlugin windowPlugin, DfnTable table) {
        this.parentPlugin = parentPlugin;
        this.windowPlugin = windowPlugin;
        this.table = table;
        // Turns on the table's menu component and right-click row selection before the custom
        // menus are registered.
        this.table.setShowTableMenuComponent(true);
        this.table.setEnableRightClickRowSelection(true);
        addCustomMenus();
    }

    private void addCustomMenus() {
        // The two submenus are registered in this order, send-to first and edit second.
        TableMenuComponent menuComp = table.getTableMenuComponent(TableMenuComponent.InvokeMenuType.SEPARATE, this);
        menuComp.addCustomMenu(getSendToMenu());
        menuComp.addCustomMenu(getEditMenu());
    }

    /**
     * The first call builds the submenu and its watchlist child. Later calls keep the same submenu
     * and only refill that child through refreshSendToMenu.
     */
    private JMenu getSendToMenu() {
        if (sendToMenu == null) {
            sendToMenu = new TWMenu(Language.getString("SEND_TO"));
            sendToMenu.setIcon(Theme.getImageIcon("watchlist/send_to.png"));
            try {
                // createWatchlistMenu assigns watchlistMenu before anything else, which
                // refreshSendToMenu needs on later calls.
                sendToMenu.add(createWatchlistMenu());
            } catch (Exception e) {
            }
        } else {
            refreshSendToMenu();
        }
        return sendToMenu;
    }

    /**
     * Same filter and sort as createWatchlistMenu, but it reuses the existing watchlistMenu so
     * that watchlists created or removed since the last opening are reflected.
     */
    private void refreshSendToMenu() {
        watchlistMenu.removeAll();
        Vector wlDefinitions = new Vector(WatchlistStore.getInstance().getPreCreatedWatchlistDefinitions(true));
        List<Integer> allConditionalIds = ConditionalWatchlistStore.getSharedInstance().getAllConditionalPluginIds();
        List<Integer> predefinedWatchlists = WorkspaceContext.getWorkspaceSettingsObject().getSavedPredefinedWLIds();
        // Case-insensitive name order, so "alpha" sorts before "Beta".
        Collections.sort(wlDefinitions, new Comparator<WatchlistDefinition>() {
            @Override
            public int compare(WatchlistDefinition o1, WatchlistDefinition o2) {
                return o1.getWatchlistName().compareToIgnoreCase(o2.getWatchlistName());
            }
        });
        for (Object object : wlDefinitions) {
            WatchlistDefinition wlDef = (WatchlistDefinition) object;
            try {
                // A watchlist name found among the created items uses its created id; otherwise
                // the unsaved-watchlist id for that name is used.
                int itemId = WorkspaceContext.getCreatedItems().containsKey(wlDef.getWatchlistName()) ? WorkspaceContext.getCreatedItemId(wlDef.getWatchlistName()) : WorkspaceContext.getUnsavedWLId(wlDef.getWatchlistName());
                // Predefined and conditional watchlists are left out, so only the remaining
                // watchlists can receive stocks.
                if (!predefinedWatchlists.contains(itemId) && !allConditionalIds.contains(itemId)) {
                    JMenuItem item = new TWMenuItem(wlDef.getWatchlistName());
                    // Each item carries the workspace plugin for its id; the listener uses that
                    // plugin's id to find an open window or the saved content.
                    item.addActionListener(new WatchlistMenuItemListener(this, WorkspaceContext.getPlugin(itemId)));
                    item.setIcon(Theme.getImageIcon("watchlist/rightclick_menu_arrow.png"));
                    watchlistMenu.add(item);
                }
            } catch (Exception ex) {
                // A failure on one watchlist is logged and skips only that entry; the loop goes on
                // with the rest.
                DFNLogger.error(this.getClass(),"",ex);
            }
        }
    }

    private JMenu createWatchlistMenu() {
        watchlistMenu = new TWMenu(Language.getString("WATCHLIST"));
        watchlistMenu.setIcon(Theme.getImageIcon("watchlist/watch_list.png"));
        Vector wlDefinitions = new Vector(WatchlistStore.getInstance().getPreCreatedWatchlistDefinitions(true));
        List<Integer> allConditionalIds = ConditionalWatchlistStore.getSharedInstance().getAllConditionalPluginIds();
        List<Integer> predefinedWatchlists = WorkspaceContext.getWorkspaceSettingsObject().getSavedPredefinedWLIds();
        Collections.sort(wlDefinitions, new Comparator<WatchlistDefinition>() {
            @Override
            public int compare(WatchlistDefinition o1, WatchlistDefinition o2) {
                return o1.getWatchlistName().compareToIgnoreCase(o2.getWatchlistName());
            }
        });
        for (Object object : wlDefinitions) {
            WatchlistDefinition wlDef = (WatchlistDefinition) object;
            int itemId = WorkspaceContext.getCreatedItems().containsKey(wlDef.getWatchlistName()) ? WorkspaceContext.getCreatedItemId(wlDef.getWatchlistName()) : WorkspaceContext.getUnsavedWLId(wlDef.getWatchlistName());
            if (!predefinedWatchlists.contains(itemId) && !allConditionalIds.contains(itemId)) {
                JMenuItem item = new TWMenuItem(wlDef.getWatchlistName());
                item.addActionListener(new WatchlistMenuItemListener(this, WorkspaceContext.getPlugin(itemId)));
                item.setIcon(Theme.getImageIcon("watchlist/rightclick_menu_arrow.png"));
                watchlistMenu.add(item);
            }
        }
        return watchlistMenu;
    }

    /**
     * Builds the saved-state row for a stock when it is appended to a watchlist that is not open.
     * It has one unexpanded child row and a symbol key made from symbol, exchange and contributor.
     */
    public WatchlistState.RowState getWachlistState(Stock stock) {
        WatchlistState.RowState stateObject = new WatchlistState.RowState();
        stateObject.setExpanded(false);
        stateObject.setType("s");
        stateObject.setHasChildren(true);
        String sym = stock.getSymbol();
        String exg = stock.getExchange();
        String cont = stock.getContributor();
        // Null symbol or exchange fall back to the stock's string fields. A null contributor takes
        // the exchange, so symbol "ABC" on exchange "X" gives the key for ("ABC", "X", "X").
        if (sym == null) {
            sym = stock.getStringValue("SYMBOL");
        }
        if (exg == null) {
            exg = stock.getStringValue("EXCHANGE");
        }
        if (cont == null) {
            cont = exg;
        }
        stateObject.setSymbolKey(SharedMethods.getSymbolKey(sym, exg, cont));
        stateObject.setInstrumentType(String.valueOf(stock.getInstrumentType()));
        WatchlistState.RowState[] children = new WatchlistState.RowState[1];
        for (int i = 0; i < children.length; i++) {
            children[i] = new WatchlistState.RowState();
            children[i].setType("p");
            children[i].setExpanded(false);
            children[i].setHasChildren(false);
        }
        stateObject.setChildren(children);
        return stateObject;
    }

    /**
     * Built once and cached; both items copy from the same table, the second one with headers
     * (flag true).
     */
    private JMenu getEditMenu() {
        if (editMenu == null) {
            editMenu = new TWMenu(Language.getString("WATCHLIST_EDIT"));
            editMenu.setFont(Theme.getSharedInstance().getDefaultFont());
            editMenu.setIcon(Theme.getImageIcon("watchlist/edit.png"));
            //Copy
            JMenuItem item1 = new TWMenuItem(Language.getString("MENU_COPY"));
            item1.setIcon(Theme.getImageIcon("common/copy.png"));
            item1.addActionListener(new TableCopyListener(table, false));
            editMenu.add(item1);
            //Copy with Headers
            item1 = new TWMenuItem(Language.getString("COPY_WITH_HEADERS"));
            item1.setIcon(Theme.getImageIcon("common/copy_with_headers.png"));
            item1.addActionListener(new TableCopyListener(table, true));
            editMenu.add(item1);
        }
        return editMenu;
    }

    @Override
    public AbstractPlugin getParentPlugin() {
        return this.parentPlugin;
    }

    @Override
    public void menuComponentWillBecomeVisible() {
        // Rebuilds the watchlist list before the menu is shown.
        getSendToMenu();

        // Cleared first so that an earlier selection's symbol does not stay on the parent plugin
        // when zero or several rows are selected.
        parentPlugin.setSymbolSearchObject(null);
        if (table.getTable().getSelectedRowCount() == 1) {
            try {
                // The symbol stays empty when the row's value is not a DataObject.
                String symbol = "";
                if (table.getTable().getModel().getValueAt(table.getTable().getSelectedRow(), -8) instanceof DataObject) {
                    DataObject dataObject = (DataObject) table.getTable().getModel().getValueAt(table.getTable().getSelectedRow(), -8);
                    symbol = dataObject.getStringValue("SYMBOL_ORIGINAL");
                }
                String exchange = ((MarketOverviewTopStock) windowPlugin).getSelectedExchangeString();
                // The window's selected exchange is passed as both of the first two arguments. Any
                // exception leaves selectedStock null, so no search object is set.
                selectedStock = ((StockDataStore) DataStoreContext.get(3)).get(exchange, exchange, symbol);
            } catch (Exception ex) {
                selectedStock = null;
            }
            if (selectedStock != null) {
                SymbolSearchObject soj = SharedMethods.getSymbolSearchObject(selectedStock.getSymbol(), selectedStock.getExchange(), selectedStock.getContributor(), true);
                // When no search object is found, one is built directly from the stock's fields,
                // including decimal places and currency.
                if (soj == null) {
                    soj = new SymbolSearchObject(selectedStock.getContributor()
                            , selectedStock.getExchange()
                            , selectedStock.getSymbol()
                            , selectedStock.getInstrumentType()
                            , selectedStock.getSector()
                            , selectedStock.getShortDescription(), selectedStock.getDescription());

                    soj.setDecimalCount(selectedStock.getDecimalPlaces());
                    soj.setCurrency(selectedStock.getCurrency());
                }
                parentPlugin.setSymbolSearchObject(soj);
            }
        }
        // Runs for every selection size, including single rows, so the send-to action always has
        // the current selection.
        int[] rowArr = table.getTable().getSelectedRows();
        this.selectedStocks = new ArrayList<Stock>(rowArr.length);
        this.selectedSymbolKeys = new ArrayList<String>(rowArr.length);
        for (int i : rowArr) {

            try {
                String symbol = "";
                if (table.getTable().getModel().getValueAt(i, -8) instanceof DataObject) {
                    DataObject dataObject = (DataObject) table.getTable().getModel().getValueAt(i, -8);
                    symbol = dataObject.getStringValue("SYMBOL_ORIGINAL");
                }
                String exchange = ((MarketOverviewTopStock) windowPlugin).getSelectedExchangeString();
                Stock stock = ((StockDataStore) DataStoreContext.get(3)).get(exchange, exchange, symbol);
                // Rows whose lookup returns null or throws are dropped. With 3 rows selected and
                // one failing, both lists end with 2 entries.
                if (stock != null) {
                    selectedStocks.add(stock);
                    selectedSymbolKeys.add(stock.getSymbolKey());
                }
            } catch (Exception ex) {

            }

        }
    }

    @Override
    public boolean showMenuComponent(Component component, int x, int y) {

        boolean status = false;
        TopStockTableMenu.this.motopStocksWindow = (MarketOverviewTopStock) windowPlugin;
        // The menu is shown only while the top stocks view is not detached.
        if (!motopStocksWindow.isTopstocksDetached) {
            status = true;
        }
        return status;
    }

}
