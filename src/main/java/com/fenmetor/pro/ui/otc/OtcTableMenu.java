/*
 * Builds the right-click menus for an OTC symbol table, either as custom items added to a
 * DfnTable's TableMenuComponent or as a JPopupMenu shown from a plain JTable's mouse listener. The
 * sourceKind field decides which table the private row accessors read. Both menus carry six
 * ContextMenuActionListener actions plus a Send To submenu whose watchlist items each get a
 * SendToWatchlistListener. Those listeners call menuComponentWillBecomeVisible, which rebuilds
 * stocks and symbolKeys from the current selection and updates the plugin's symbol search object,
 * before they read either list.
 */
package com.fenmetor.pro.ui.otc;

import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNFont;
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
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionalWatchlistStore;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

public class OtcTableMenu implements TableMenuComponentContract {

    /**
     * Parent plugin handed to the action listeners and given the symbol search object; replaced by
     * each setMenuList, createPopupMenu and setParent call, and must be non-null before
     * menuComponentWillBecomeVisible runs.
     */
    private AbstractPlugin plugin;

    private DfnTable dfnTable;

    private JTable jTable;

    /**
     * Refreshed only when exactly one row is selected, becoming null if that lookup fails; other
     * selection counts leave the previous value in place.
     */
    private Stock selectedStock;
    /**
     * Parallel lists rebuilt by menuComponentWillBecomeVisible: entry i of symbolKeys is the
     * symbol key of entry i of stocks. SendToWatchlistListener reads both directly.
     */
    List<Stock> stocks;
    List<String> symbolKeys;

    /**
     * Either DFNTABLE or JTABLE, or 0 after the no-argument constructor, in which case every row
     * accessor falls back to null or 0.
     */
    private int sourceKind;
    public static final int JTABLE = 2;
    public static final int DFNTABLE = 1;

    /**
     * Leaves the plugin and both tables unset, so setMenuList or setParent must run before the
     * menu is used.
     */
    public OtcTableMenu() {

    }

    public OtcTableMenu(AbstractPlugin parentPlugin, DfnTable dfnTable) {
        this.plugin = parentPlugin;
        this.dfnTable = dfnTable;
        sourceKind = DFNTABLE;
    }

    public OtcTableMenu(AbstractPlugin parentPlugin, JTable otcTable) {
        this.plugin = parentPlugin;
        this.jTable = otcTable;
        sourceKind = JTABLE;
    }

    /**
     * Adds the six action items, a split, and the Send To submenu to the table's menu component,
     * and registers this object with it. selectedRow is the selection at the time of this call and
     * is handed unchanged to every ContextMenuActionListener. Each call also adds another
     * TableDoubleClickListener to the inner table.
     */
    public void setMenuList(DfnTable table, AbstractPlugin parent) {
        this.plugin = parent;
        this.dfnTable = table;
        sourceKind = DFNTABLE;
        int selectedRow = table.getTable().getSelectedRow();
        TWMenuItem item;
        TableMenuComponent menuComp = table.getTableMenuComponent(TableMenuComponent.InvokeMenuType.NONE);
        item = new TWMenuItem(Language.getString("MAIN_INDEXIES_ALERT"), Theme.getImageIcon("rightclick/alert.png"));
        item.addActionListener(new ContextMenuActionListener(selectedRow, table, parent));
        menuComp.addCustomMenuItem(item);
        item = new TWMenuItem(Language.getString("MAIN_INDEXIES_DES_PAGE"), Theme.getImageIcon("rightclick/description_page.png"));
        item.addActionListener(new ContextMenuActionListener(selectedRow, table, parent));
        menuComp.addCustomMenuItem(item);
        item = new TWMenuItem(Language.getString("DP_PLUG_QUOTE"), Theme.getImageIcon("rightclick/quote.png"));
        item.addActionListener(new ContextMenuActionListener(selectedRow, table, parent));
        menuComp.addCustomMenuItem(item);
        item = new TWMenuItem(Language.getString("CHART"), Theme.getImageIcon("rightclick/chart.png"));
        item.addActionListener(new ContextMenuActionListener(selectedRow, table, parent));
        menuComp.addCustomMenuItem(item);
        item = new TWMenuItem(Language.getString("MAIN_INDEXIES_PRO_CHART"), Theme.getImageIcon("rightclick/prochart.gif"));
        item.addActionListener(new ContextMenuActionListener(selectedRow, table, parent));
        menuComp.addCustomMenuItem(item);
        item = new TWMenuItem(Language.getString("MAIN_INDEXIES_PROGRESS_MONITOR"), Theme.getImageIcon("rightclick/chart.png"));
        item.addActionListener(new ContextMenuActionListener(selectedRow, table, parent));
        menuComp.addCustomMenuItem(item);
        menuComp.addCustomMenusplit();     
        menuComp.setOtcMenuItemSetter(this);

        menuComp.addCustomMenu(getSendToMenu());
        table.getTable().addMouseListener(new TableDoubleClickListener(table, parent));
    }

    /**
     * Instead of registering items up front, attaches a listener that builds a fresh popup on each
     * qualifying mouse release, plus the same double-click listener.
     */
    public void setMenuList(javax.swing.JTable table, AbstractPlugin parent) {
        this.plugin = parent;
        this.jTable = table;
        sourceKind = JTABLE;

        table.addMouseListener(new MouseAdapter() {
            int selectedRow = table.getSelectedRow();

            @Override
            public void mouseReleased(MouseEvent e) {

                // Moves the selection to the row under the pointer so the menu acts on the clicked
                // row; a release outside the rows clears the selection, and the early return then
                // shows no menu.
                int row = table.rowAtPoint(e.getPoint());
                if (row >= 0 && row < table.getRowCount()) {
                    table.setRowSelectionInterval(row, row);
                } else {
                    table.clearSelection();
                }
                if (table.getSelectedRow() < 0) {
                    return;
                }
                // The popup appears only when this release event is the popup trigger and came
                // from a JTable.
                if (e.isPopupTrigger() && e.getComponent() instanceof javax.swing.JTable) {
                    JPopupMenu popup = createPopupMenu(selectedRow, table, parent);
                    popup.show(e.getComponent(), e.getX(), e.getY());
                }
            }

        });
        table.addMouseListener(new TableDoubleClickListener(table, parent));

    }

    /**
     * Builds a new popup on every call: a title item with the symbol of the current selected row,
     * the six actions, a separator and a freshly built Send To submenu.
     */
    final JPopupMenu createPopupMenu(int selectedRow, javax.swing.JTable table, AbstractPlugin parent) {
        this.plugin = parent;
        JPopupMenu menu = new JPopupMenu();
        TWMenuItem item;
        // getSymbolAt reads from the table chosen by sourceKind, not from the table argument.
        JMenuItem dummy = new JMenuItem(getSymbolAt(table.getSelectedRow())); // to display symbol as title of popup
        dummy.setFont(new DFNFont("Courier New", Font.BOLD, 18));
        // Keeps the item's natural width but fixes its height at 30 pixels to fit the 18-point
        // bold font.
        dummy.setPreferredSize(new Dimension(dummy.getPreferredSize().width, 30));
        menu.add(dummy, 0);
        menu.add(item = new TWMenuItem(Language.getString("MAIN_INDEXIES_ALERT"), Theme.getImageIcon("rightclick/alert.png")));
        item.addActionListener(new ContextMenuActionListener(selectedRow, table, parent));
        menu.add(item = new TWMenuItem(Language.getString("MAIN_INDEXIES_DES_PAGE"), Theme.getImageIcon("rightclick/description_page.png")));
        item.addActionListener(new ContextMenuActionListener(selectedRow, table, parent));
        menu.add(item = new TWMenuItem(Language.getString("DP_PLUG_QUOTE"), Theme.getImageIcon("rightclick/quote.png")));
        item.addActionListener(new ContextMenuActionListener(selectedRow, table, parent));
        menu.add(item = new TWMenuItem(Language.getString("CHART"), Theme.getImageIcon("rightclick/chart.png")));
        item.addActionListener(new ContextMenuActionListener(selectedRow, table, parent));
        menu.add(item = new TWMenuItem(Language.getString("MAIN_INDEXIES_PROGRESS_MONITOR"), Theme.getImageIcon("rightclick/chart.png")));
        item.addActionListener(new ContextMenuActionListener(selectedRow, table, parent));
        menu.add(item = new TWMenuItem(Language.getString("MAIN_INDEXIES_PRO_CHART"), Theme.getImageIcon("rightclick/prochart.gif")));
        item.addActionListener(new ContextMenuActionListener(selectedRow, table, parent));     

        menu.addSeparator();
        menu.add(getSendToMenu());

        return menu;
    }

    /**
     * Lists the pre-created watchlists sorted case-insensitively by name, so "beta", "Alpha",
     * "Core" appear as Alpha, beta, Core. Each name resolves to a plugin id from the workspace's
     * created items, or else from the unsaved-watchlist ids; names whose id is a saved predefined
     * id or a conditional watchlist id get no item.
     */
    public JMenu getWatchListsMenu() {
        TWMenu wlMenu = new TWMenu(Language.getString("WATCHLIST"));
        wlMenu.setIcon(Theme.getImageIcon("watchlist/watch_list.png"));
        //getting predefined watchlIst defs
        Vector<WatchlistDefinition> watchListDefs = new Vector(WatchlistStore.getInstance().getPreCreatedWatchlistDefinitions(true));
        //getting conditional watchlIst ids to be excluded from list
        List<Integer> conditionalWlIds = ConditionalWatchlistStore.getSharedInstance().getAllConditionalPluginIds();
        List<Integer> predefinedWLIds = WorkspaceContext.getWorkspaceSettingsObject().getSavedPredefinedWLIds();
        Collections.sort(watchListDefs, new Comparator<WatchlistDefinition>() {
            public int compare(WatchlistDefinition t1, WatchlistDefinition t2) {
                return t1.getWatchlistName().compareToIgnoreCase(t2.getWatchlistName());
            }
        });
        for (WatchlistDefinition def : watchListDefs) {
            int pluginId;
            if (WorkspaceContext.getCreatedItems().containsKey(def.getWatchlistName())) {
                pluginId = WorkspaceContext.getCreatedItemId(def.getWatchlistName());
            } else {
                pluginId = WorkspaceContext.getUnsavedWLId(def.getWatchlistName());
            }
            if (!predefinedWLIds.contains(pluginId) && !conditionalWlIds.contains(pluginId)) {
                JMenuItem mnuItem = new TWMenuItem(def.getWatchlistName());
                SendToWatchlistListener menuListener;
                // The listener keeps the workspace component for this id and looks up the open
                // plugin only when clicked.
                menuListener = new SendToWatchlistListener(this, WorkspaceContext.getPlugin(pluginId));
                mnuItem.addActionListener(menuListener);
                mnuItem.setIcon(Theme.getImageIcon("watchlist/rightclick_menu_arrow.png"));
                wlMenu.add(mnuItem);
            }
        }

        return wlMenu;
    }

    /**
     * Builds a new submenu on every call, holding just the watchlist submenu.
     */
    public JMenu getSendToMenu() {
        TWMenu sendToMenu = new TWMenu(Language.getString("SEND_TO"));
        sendToMenu.setIcon(Theme.getImageIcon("watchlist/send_to.png"));

        sendToMenu.add(getWatchListsMenu());
        return sendToMenu;
    }

    @Override
    public AbstractPlugin getParentPlugin() {
        return plugin;
    }

    @Override
    public void menuComponentWillBecomeVisible() {

        plugin.setSymbolSearchObject(null);
        if (getSelectedCount() == 1) {
            try {
                String key = "";
                int index = getSelectedRowIndex();
                String symbol = getSymbolAt(index);
                String exchange = getExchangeAt(index);
                // The store is given the exchange as both key and exchange; any exception while
                // reading the row, such as a cell of another type, leaves selectedStock null.
                key = exchange;

                selectedStock = ((StockDataStore) DataStoreContext.get(3)).get(key, exchange, symbol);
            } catch (Exception e) {
                selectedStock = null;
            }
            if (selectedStock != null) {
                SymbolSearchObject symbolSearchObject = new SymbolSearchObject(selectedStock.getContributor(),
                        selectedStock.getExchange(), selectedStock.getSymbol(),
                        selectedStock.getInstrumentType(), selectedStock.getSector(),
                        selectedStock.getShortDescription(), selectedStock.getDescription());
                symbolSearchObject.setDecimalCount(selectedStock.getDecimalPlaces());
                symbolSearchObject.setCurrency(selectedStock.getCurrency());
                plugin.setSymbolSearchObject(symbolSearchObject);
            }
        }

        int[] selections = getSelectedRowIndices();
        // Fresh lists replace the old ones, so earlier references keep the previous selection.
        stocks = new ArrayList(selections.length);
        symbolKeys = new ArrayList(selections.length);

        // Rows whose lookup throws or returns null are skipped: with three rows selected and one
        // failing, both lists end with two entries in selection order.
        for (int index : selections) {
            try {
                String key = "";
                String symbol = getSymbolAt(index);
                String exchange = getExchangeAt(index);
                key = exchange;

                Stock stock = ((StockDataStore) DataStoreContext.get(3)).get(key, exchange, symbol);
                if (stock != null) {
                    stocks.add(stock);
                    symbolKeys.add(stock.getSymbolKey());
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public boolean showMenuComponent(Component component, int x, int y) {
        return false;
    }

    /**
     * Converts a Stock into a collapsed symbol row of type "s" with one collapsed child of type
     * "p" that has no children. A null symbol or exchange falls back to the stock's "SYMBOL" or
     * "EXCHANGE" string value, and a null contributor falls back to the exchange before the three
     * form the symbol key.
     */
    public WatchlistState.RowState getWachlistState(Stock stock) {
        WatchlistState.RowState state = new WatchlistState.RowState();
        state.setExpanded(false);
        state.setType("s");
        state.setHasChildren(true);
        String symbol = stock.getSymbol();
        String exchange = stock.getExchange();
        String contributor = stock.getContributor();
        if (symbol == null) {
            symbol = stock.getStringValue("SYMBOL");
        }
        if (exchange == null) {
            exchange = stock.getStringValue("EXCHANGE");
        }
        if (contributor == null) {
            contributor = exchange;
        }
        state.setSymbolKey(SharedMethods.getSymbolKey(symbol, exchange, contributor));
        state.setInstrumentType(String.valueOf(stock.getInstrumentType()));

        // The array length sets how many child rows are made; the loop fills each slot.
        WatchlistState.RowState[] childNodes = new WatchlistState.RowState[1]; // child nodes that come with this symbol
        for (int i = 0; i < childNodes.length; i++) {
            childNodes[i] = new WatchlistState.RowState();
            childNodes[i].setType("p");
            childNodes[i].setExpanded(false);
            childNodes[i].setHasChildren(false);
        }
        state.setChildren(childNodes);
        return state;
    }

    /**
     * Calls toString on the model value at the fixed column index -2, so a null cell throws;
     * returns null when no table matches sourceKind.
     */
    private final String getSymbolAt(int row) {
        if (sourceKind == DFNTABLE && dfnTable != null) {
            return dfnTable.getTable().getModel().getValueAt(row, -2).toString();
        } else if (sourceKind == JTABLE && jTable != null) {
            return jTable.getModel().getValueAt(row, -2).toString();
        } else {
            return null;
        }

    }

    /**
     * Casts the value at column index -8 to DataObjectInterface and takes the exchange from its
     * symbol key; a value of another type throws ClassCastException.
     */
    private final String getExchangeAt(int row) {
        if (sourceKind == DFNTABLE && dfnTable != null) {
            return SharedMethods.getExchangeFromKey(((DataObjectInterface) dfnTable.getTable().getModel().getValueAt(row, -8)).getSymbolKey());
        } else if (sourceKind == JTABLE && jTable != null) {
            return SharedMethods.getExchangeFromKey(((DataObjectInterface) jTable.getModel().getValueAt(row, -8)).getSymbolKey());
        } else {
            return null;
        }
    }

    /**
     * Returns 0 when no table matches sourceKind, so menuComponentWillBecomeVisible then skips the
     * single-row step.
     */
    private final int getSelectedCount() {
        if (sourceKind == DFNTABLE && dfnTable != null) {
            return dfnTable.getTable().getSelectedRowCount();
        } else if (sourceKind == JTABLE && jTable != null) {
            return jTable.getSelectedRowCount();
        } else {
            return 0;
        }
    }

    /**
     * Falls back to row 0, not -1, when no table matches sourceKind.
     */
    private final int getSelectedRowIndex() {
        if (sourceKind == DFNTABLE && dfnTable != null) {
            return dfnTable.getTable().getSelectedRow();
        } else if (sourceKind == JTABLE && jTable != null) {
            return jTable.getSelectedRow();
        } else {
            return 0;
        }
    }

    /**
     * Returns null, not an empty array, when no table matches sourceKind.
     */
    private final int[] getSelectedRowIndices() {
        if (sourceKind == DFNTABLE && dfnTable != null) {
            return dfnTable.getTable().getSelectedRows();
        } else if (sourceKind == JTABLE && jTable != null) {
            return jTable.getSelectedRows();
        } else {
            return null;
        }
    }

    public AbstractPlugin getParent() {
        return this.plugin;
    }

    public void setParent(AbstractPlugin parent) {
        this.plugin = parent;
    }
}
