/*
 * Handles a click on one watchlist entry of the send-to menu. It first looks for an open workspace
 * plugin with the same id as the chosen component. If one is found, that plugin is reloaded with
 * the menu's selected symbol keys. If not, the component's saved JSON is parsed as a
 * WatchlistState, one row per selected stock is appended after the existing rows, and the JSON is
 * saved back under the same id. Nothing is done until the menu has been opened once and
 * selectedSymbolKeys is set; any exception is logged.
 */
package com.fenmetor.marketoverview.motopstoks;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.watchlist.state.WatchlistState;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the stocks selected in the top stocks table to a watchlist.
 */
class WatchlistMenuItemListener implements ActionListener {

    /**
     * Workspace component of the target watchlist; only its id and saved content are used.
     */
    private com.fenmetor.pro.workspace.WorkSpaceComponent wc;
    /**
     * Shared menu whose selection fields are read at click time, not when the listener is created.
     */
    final TopStockTableMenu menu;

    public WatchlistMenuItemListener(TopStockTableMenu menu, WorkSpaceComponent workSpaceComponent) {
        this.menu = menu;
        this.wc = workSpaceComponent;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        try {
            AbstractPlugin foundPlugin = null;
            // Linear search of the open plugins by id; foundPlugin stays null when the watchlist
            // window is not open.
            for (AbstractPlugin pluginItem : WorkspaceContext.getWorkspacePluginStore().values()) {
                if (pluginItem.getPluginId() == wc.getId()) {
                    foundPlugin = pluginItem;
                    break;
                }
            }
            if (menu.selectedSymbolKeys != null) {
                if (foundPlugin != null) {
                    foundPlugin.reload(menu.selectedSymbolKeys, foundPlugin.getTitle(), "loadList");
                } else {
                    // plugin not open: append the rows to the saved watchlist content
                    String  watchlistState = wc.getContent();
                    WatchlistState state = new Gson().fromJson(watchlistState, WatchlistState.class);
                    WatchlistState.RowState[] rowlist = state.getRowList();
                    // The new array holds the existing rows followed by the selected stocks. With
                    // 3 saved rows and 2 stocks it has 5 slots, and the stocks go into indexes 3
                    // and 4.
                    WatchlistState.RowState[] rows = new WatchlistState.RowState[rowlist.length + menu.selectedStocks.size()];
                    for(int i=0; i<rowlist.length; i++){
                        rows[i] = rowlist[i];
                    }
                    for(int i=0; i<menu.selectedStocks.size(); i++){
                        WatchlistState.RowState rowState = menu.getWachlistState(menu.selectedStocks.get(i));
                        rowState.setExpanded(false);
                        // Appended rows are stored collapsed and unselected.
                        rowState.setSelected(false);
                        rows[rowlist.length + i] = rowState;
                    }
                    state.setRowList(rows);
                    String json =  new Gson().toJson(state);
                    WorkSpaceLoader.getSharedInstance().saveExistingPlugin(wc.getId(), json, -1);
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(),"",ex);
        }
    }
}
