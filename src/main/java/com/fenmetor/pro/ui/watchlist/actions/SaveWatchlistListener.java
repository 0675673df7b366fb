/*
 * Adds the owner menu's selected stock rows to a saved watchlist identified by a workspace
 * component. If an open plugin has that component's id, each stock is added through the panel's
 * addSymbol. Otherwise the component's stored JSON content is parsed with Gson, the rows' states
 * are appended after the existing ones, and the result is saved back through WorkSpaceLoader.
 * Nothing happens when the owner has no selected-row list, and any exception is logged.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.watchlist.state.WatchlistState;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.ui.watchlist.WatchlistRow;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

class SaveWatchlistListener implements ActionListener {

    /**
     * The target watchlist: its id is matched against open plugin ids, and its content holds the
     * saved JSON state used when no plugin matches.
     */
    private WorkSpaceComponent workspaceComponent;
    final WatchlistRightClickMenu owner;

    public SaveWatchlistListener(WatchlistRightClickMenu owner, WorkSpaceComponent component) {
        this.owner = owner;
        workspaceComponent = component;
    }

    public void actionPerformed(ActionEvent e) {
        try {

            WatchlistPanel watchlistPanel = null;

            // Scans all open workspace plugins and casts the first one with the component's id to
            // WatchlistPanel. If none matches, the panel stays null and the stored content is
            // edited instead.
            Iterator pluginIterator = WorkspaceContext.getWorkspacePluginStore().values().iterator();
            while (pluginIterator.hasNext()) {

                AbstractPlugin plugin = (AbstractPlugin) pluginIterator.next();
                if (plugin.getPluginId() == workspaceComponent.getId()) {
                    watchlistPanel = (WatchlistPanel) plugin;
                    break;
                }
            }

            if (owner.selectedStockRows != null) {
                /**
                 * Watchlist preset in opened Plugin already
                 */
                if (watchlistPanel != null) {

                    for (WatchlistRow selectedDragRow : owner.selectedStockRows) {

                        Stock stock = selectedDragRow.getStock();
                        watchlistPanel.addSymbol(stock.getSymbol(), stock.getExchange(), stock.getContributor(), true, stock.getInstrumentType(), true);
                    }

                } else { // watchlist plugin still not opened.

                    String watchlistString = workspaceComponent.getContent();
                    Gson gson = new Gson();
                    WatchlistState watchlistState = gson.fromJson(watchlistString, WatchlistState.class);

                    WatchlistState.RowState[] oldRowList = watchlistState.getRowList();
                    // Example: 5 stored rows and 2 selected rows give an array of 7, with the
                    // selected rows' states at indices 5 and 6.
                    WatchlistState.RowState[] newRowList = new WatchlistState.RowState[oldRowList.length + owner.selectedStockRows.size()];

                    for (int j = 0; j < oldRowList.length; j++) {
                        newRowList[j] = oldRowList[j];
                    }


                    for (int i = 0; i < owner.selectedStockRows.size(); i++) {

                        WatchlistRow watchlistRow = owner.selectedStockRows.get(i);

                        // Each appended state is set to collapsed and unselected before saving,
                        // whatever the row shows on screen.
                        WatchlistState.RowState rowState = watchlistRow.getState();
                        rowState.setExpanded(false);
                        rowState.setSelected(false);
                        newRowList[oldRowList.length + i] = rowState;
                    }

                    watchlistState.setRowList(newRowList);
                    String newWatchlistString = new Gson().toJson(watchlistState);

                    // The rebuilt JSON replaces the stored content for this component id.
                    WorkSpaceLoader.getSharedInstance().saveExistingPlugin(workspaceComponent.getId(), newWatchlistString, -1);

                }

            }

        } catch (Exception ex) {
            DFNLogger.error(WatchlistRightClickMenu.class, "", ex);
        }
    }
}
