/*
 * Builds the right-click menus for one group table of a multi-column watchlist, and keeps the
 * parent plugin's selected symbol in step with the row selection. The constructor wraps the table
 * in a JTableWrapper and takes its header and body menus from it. Unless the parent plugin's id is
 * ID_FULL_MULTI_COLUMN_WATCHLIST, it adds row editing items to the body menu and group removal and
 * column repetition to the header menu. Each action reaches the shared watchlist table and state
 * through the table's mediator, so every group sees the same changes. Before the body menu opens,
 * menuComponentWillBecomeVisible turns the selected row's stock into a SymbolSearchObject for the
 * parent plugin.
 */
package com.fenmetor.multicolumnwatchlist;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.JTableWrapper;
import com.fenmetor.pro.ui.dfntable.TableHeaderMenuComponent;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent;
import com.fenmetor.pro.ui.dfntable.TableMenuComponentContract;
import com.fenmetor.pro.ui.shared.TWMenu;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

/**
 * Passed as the contract to getTableMenuComponent, so the wrapper calls back into getParentPlugin,
 * menuComponentWillBecomeVisible and showMenuComponent.
 */
public class MultiColumnWatchlistMenu implements TableMenuComponentContract {

    /**
     * The group table whose menus are built here; its mediator supplies the shared watchlist
     * table, the state and the parent plugin for every action.
     */
    GroupWatchlistTable table;

    private TableHeaderMenuComponent headerMenu;
    private TableMenuComponent tableMenu;

    /**
     * Used to read the parent plugin's id when choosing which items to add, and as the parent of
     * the last-group message dialog.
     */
    WatchlistMediator owner;

    public MultiColumnWatchlistMenu(GroupWatchlistTable table, WatchlistMediator owner) {

        this.table = table;
        this.owner = owner;
        JTableWrapper wrapper = JTableWrapper.wrap(table);
        wrapper.setRowSpacing(table.getRowSpacing());
        wrapper.setParetPlugin(this.table.getMediator().getParentPlugin());
        wrapper.setShowTableMenuComponent(true);
        wrapper.setEnableRightClickRowSelection(true);
        wrapper.setShowTableMenuToolBar(true);
        wrapper.setCustomizableTable(table);
        wrapper.getTableMenuToolBar().setCopyEnabled(false);
        wrapper.getTableMenuToolBar().setCellSelectionEnabled(false);

        headerMenu = wrapper.getTableHeaderMenuComponent();
        // Items added later in this class are appended to the menu returned here; ADD_TO_SAME is
        // the invoke type passed to the wrapper, with this object as the contract.
        tableMenu = wrapper.getTableMenuComponent(TableMenuComponent.InvokeMenuType.ADD_TO_SAME, this);

        // The full multi-column watchlist plugin gets only the wrapper's default menus; any other
        // parent also gets the row items and the group header items.
        if(!owner.getParentPlugin().getId().equals("ID_FULL_MULTI_COLUMN_WATCHLIST")){
            addRowMenuItems();
            addRepeatColumnsMenu();
        }

    }

    /**
     * Adds two header entries: one removes this table's group, and one copies its columns into one
     * to three new groups numbered after it.
     */
    private final void addRepeatColumnsMenu() {

        JMenuItem removeGroup = new TWMenuItem(Language.getString("MCWL_REMOVE_GROUP"));
        removeGroup.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // A watchlist must keep at least one group, so when only one remains it is
                        // not removed and the user is shown a message instead.
                        if (table.getMediator().getMultiColumnWatchlistTable().getWatchlistGroupMap().size() == 1) {
                            JOptionPane.showMessageDialog(owner.getParentPlugin(), Language.getString("MCWL_MESSAGE_GROUP_CANNOT_REMOVE"));
                        } else {
                            // The group's saved table object is dropped from the state before the
                            // group leaves the table. Then the table and the whole plugin UI are
                            // refreshed so the removed group disappears.
                            table.getMediator().getMultiColumnWatchlistState().removeTableObject(table.getGroupId());
                            table.getMediator().getMultiColumnWatchlistTable().removeGroup(table.getGroupId());
                            table.getMediator().getMultiColumnWatchlistTable().update();

                            table.getMediator().getParentPlugin().updateUI();
                        }

                    }
                });
            }
        });
        headerMenu.addCustomMenuItem(removeGroup);

        JMenu sourceMenu = new TWMenu(Language.getString("MCWL_REPEAT_COLUMNS"));
        JMenuItem[] windowTypeItems = new TWMenuItem[3];

        // Language keys for the three entries; entry i asks for i + 1 copies.
        final String[] windowFilters = new String[]{"MCWL_REPEAT_ONCE", "MCWL_REPEAT_TWICE", "MCWL_REPEAT_THRICE"};

        for (int i = 0; i < 3; i++) {
            windowTypeItems[i] = new TWMenuItem(Language.getString(windowFilters[i]));
            windowTypeItems[i].setActionCommand(String.valueOf(i + 1));//+1 for repeat index since it starts from 0
            windowTypeItems[i].addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // Example: with this group's id at 4, choosing the second entry gives
                            // repeat 2 and adds groups 5 and 6. Both are registered in the state
                            // with the single clone made on the next line.
                            int repeat = Integer.parseInt(e.getActionCommand());
                            DfnTableObject dfnTableObject = table.getDfnTableObject().clone();
                            for (int i = 0; i < repeat; i++) {
                                // On each pass the row state map is cleared before the new group's
                                // table object is stored and the group is added, and the table is
                                // updated after every group.
                                table.getMediator().getMultiColumnWatchlistState().clearRowStateGroupMap();
                                table.getMediator().getMultiColumnWatchlistState().addTableObject(table.getGroupId() + i + 1, dfnTableObject);
                                table.getMediator().getMultiColumnWatchlistTable().addGroup(table.getGroupId() + i + 1);
                                table.getMediator().getMultiColumnWatchlistTable().update();
                            }
                        }
                    });

                }
            });
            sourceMenu.add(windowTypeItems[i]);
        }

        headerMenu.addCustomMenu(sourceMenu);

    }

    /**
     * After a separator, adds four body entries: fill with symbols, insert a row, delete the
     * selected rows, and remove every symbol from this group.
     */
    private final void addRowMenuItems() {

        JMenuItem addToSymbol = new TWMenuItem(Language.getString("TREE_MARKET_CHOOSER_ADD_SYMBOLS"));
        addToSymbol.setIcon(Theme.getImageIcon("common/open_pre_defined.png"));
        addToSymbol.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Opens a chooser on the application frame, giving it both the shared watchlist
                // table and this group table, then calls init on it.
                FillModeChooser fillModeChooser = new FillModeChooser(UIContext.getFrame(), table.getMediator().getMultiColumnWatchlistTable(), table);
                fillModeChooser.init();
            }
        });
        tableMenu.addCustomMenusplit();
        tableMenu.addCustomMenuItem(addToSymbol);

        JMenuItem insertRow = new TWMenuItem(Language.getString("MCWL_INSERT_ROW"));
        insertRow.setIcon(Theme.getImageIcon("mc_watchlist/insert_row.png"));
        insertRow.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // getSelectedRow gives -1 when no row is selected, and that value goes to
                        // insertRowAt unchanged.
                        int selectedRow = table.getSelectedRow();
                        table.getMediator().getMultiColumnWatchlistTable().insertRowAt(selectedRow);
                    }
                });
            }
        });
        tableMenu.addCustomMenuItem(insertRow);

        JMenuItem deleteRow = new TWMenuItem(Language.getString("MCWL_DELETE_ROW"));
        deleteRow.setIcon(Theme.getImageIcon("mc_watchlist/remove_symbol.png"));
        deleteRow.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        int selectedRow = table.getSelectedRow();
                        int[] selectedRows = table.getSelectedRows();
                        int groupId = table.getGroupId();
                        // When more than one row is selected, the full index array goes to
                        // deleteRowsAt. With one row or none, deleteRowAt gets the first selected
                        // row, which is -1 when nothing is selected.
                        if (selectedRows.length > 1) {
                            table.getMediator().getMultiColumnWatchlistTable().deleteRowsAt(selectedRows, groupId);
                        } else {
                            table.getMediator().getMultiColumnWatchlistTable().deleteRowAt(selectedRow, groupId);
                        }
                    }
                });
            }
        });
        tableMenu.addCustomMenuItem(deleteRow);

        JMenuItem deleteAll = new TWMenuItem(Language.getString("MCWL_REMOVE_ALL_SYMBOLS"));
        deleteAll.setIcon(Theme.getImageIcon("watchlist/remove_all.png"));
        deleteAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // Only this group is cleared; the group id tells the shared table which
                        // group to empty.
                        int groupId = table.getGroupId();
                        table.getMediator().getMultiColumnWatchlistTable().deleteAll(groupId);
                    }
                });
            }
        });
        tableMenu.addCustomMenuItem(deleteAll);
    }

    @Override
    public AbstractPlugin getParentPlugin() {

        return table.getMediator().getParentPlugin();
    }

    /**
     * Runs before the body menu shows. It cancels any cell edit, then sets the parent plugin's
     * symbol from the current selection.
     */
    @Override
    public void menuComponentWillBecomeVisible() {
        table.editingCanceled(new ChangeEvent(table));
        // Null when the menu has no performance map item, so each use below is guarded.
        JMenuItem activeMenu = tableMenu.getCustomModuleInvokeMenuItems().get("ID_PERFORMANCE_MAP");
        SymbolSearchObject sso = null;
        if (table.getSelectedRowCount() == 1) {
            // Converts the selected view row to the data row that keys the data table.
            int row = table.getActualRowAt(table.getSelectedRow());
            if (table.getDataTable().get(row) != null) {
                Stock stock = StockDataStore.getSharedInstance().get(table.getDataTable().get(row));
                // Looks up an existing search object first. Only if none is found is one built
                // from the stock's own fields, with its decimal places and CURRENCY value copied
                // in.
                sso = SharedMethods.getSymbolSearchObject(stock.getSymbol(), stock.getExchange(), stock.getContributor(), false);
                if (sso == null) {
                    sso = new SymbolSearchObject(stock.getContributor(), stock.getExchange(), stock.getSymbol(),
                            stock.getInstrumentType(), stock.getSector(), stock.getShortDescription(), stock.getDescription());
                    sso.setDecimalCount(stock.getDecimalPlaces());
                    sso.setCurrency(stock.getStringValue("CURRENCY"));
                }
            }
            // With exactly one row selected, the performance map item is hidden and the plugin
            // gets that row's search object, which stays null when the row has no key. With any
            // other count, the item is shown and the plugin's symbol is cleared.
            if (activeMenu != null) {
                activeMenu.setVisible(false);
            }
            table.getMediator().getParentPlugin().setSymbolSearchObject(sso);
        } else {
            if (activeMenu != null) {
                activeMenu.setVisible(true);
            }
            table.getMediator().getParentPlugin().setSymbolSearchObject(null);
        }
    }

    /**
     * Lets the menu show for any component and position.
     */
    @Override
    public boolean showMenuComponent(Component component, int x, int y) {
        return true;
    }
}
