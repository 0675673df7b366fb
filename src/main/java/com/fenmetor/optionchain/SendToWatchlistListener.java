/*
 * Adds the option chain menu's current selection to one workspace watchlist when its menu item is
 * clicked. It first looks for an open plugin whose id matches the component; if one is found, that
 * plugin is reloaded with menu.selectedSymbolKeys, its own title and the "loadList" mode.
 * Otherwise the component's saved JSON is parsed with Gson into a WatchlistState, the selected
 * stocks are appended after the existing rows as collapsed, unselected row states, and the result
 * is saved back through WorkSpaceLoader. It depends on OptionChainMenu having filled its lists in
 * menuComponentWillBecomeVisible; while selectedSymbolKeys is null nothing is done.
 */
package com.fenmetor.optionchain;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.watchlist.state.WatchlistState;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendToWatchlistListener implements ActionListener {
    private WorkSpaceComponent component;
    private OptionChainMenu menu;

    public SendToWatchlistListener(OptionChainMenu menu, WorkSpaceComponent component) {
        this.menu = menu;
        this.component = component;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            AbstractPlugin plugin = null;
            for (AbstractPlugin pl : WorkspaceContext.getWorkspacePluginStore().values()) {
                if (pl.getPluginId() == component.getId()) {
                    plugin = pl;
                    break;
                }
            }
            if (menu.selectedSymbolKeys != null) {
                if (plugin != null) {
                    plugin.reload(menu.selectedSymbolKeys, plugin.getTitle(), "loadList");
                } else {
                    String content = component.getContent();
                    WatchlistState watchlistState = new Gson().fromJson(content, WatchlistState.class);
                    WatchlistState.RowState[] oldStates = watchlistState.getRowList();
                    // Existing rows keep their order and new rows follow; for example, 4 saved
                    // rows and 2 selected stocks give an array of 6, with the new rows at indexes
                    // 4 and 5.
                    WatchlistState.RowState[] newStates = new WatchlistState.RowState[oldStates.length + menu.selectedStocks.size()];
                    for (int i = 0; i < oldStates.length; i++) {
                        newStates[i] = oldStates[i];
                    }
                    for (int i = 0; i < menu.selectedStocks.size(); i++) {
                        WatchlistState.RowState temp = menu.getWachlistState(menu.selectedStocks.get(i));
                        temp.setExpanded(false);
                        temp.setSelected(false);
                        newStates[oldStates.length + i] = temp;
                    }
                    watchlistState.setRowList(newStates);
                    String contentt = new Gson().toJson(watchlistState);
                    WorkSpaceLoader.getSharedInstance().saveExistingPlugin(component.getId(), contentt, -1);
                }
            }

        } catch (Exception ex) {
            // Any failure, such as content Gson cannot parse, is logged and the click has no
            // further effect.
            DFNLogger.error(getClass(), "", ex);
        }
    }
}
