/*
 * Handles a click on one watchlist in the Send To menu: it refreshes the owner's selection lists,
 * then either reloads the open watchlist plugin with the selected symbol keys or, when no open
 * plugin has the component's id, appends rows to the component's saved JSON state and saves that
 * back.
 */
package com.fenmetor.pro.ui.otc;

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

    final OtcTableMenu owner;
    private WorkSpaceComponent component;

    public SendToWatchlistListener(OtcTableMenu owner, WorkSpaceComponent component) {
        this.owner = owner;
        this.component = component;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {

        try {
            AbstractPlugin plugin = null;
            // Matches open plugins by plugin id against the component id; plugin stays null when
            // none matches.
            for (AbstractPlugin p : WorkspaceContext.getWorkspacePluginStore().values()) {
                if (p.getPluginId() == component.getId()) {
                    plugin = p;
                    break;
                }
            }
            owner.menuComponentWillBecomeVisible();
            if (owner.symbolKeys != null) {
                if (plugin != null) {
                    plugin.reload(owner.symbolKeys, plugin.getTitle(), "loadList");

                } else {
                    // plugin is not open: append the rows to its saved state instead
                    String json = component.getContent();
                    Gson gson = new Gson();
                    WatchlistState state = gson.fromJson(json, WatchlistState.class);
                    WatchlistState.RowState[] rowList = state.getRowList();
                    // Saved rows keep their positions and new rows follow them: 4 saved rows and 2
                    // stocks give 6 slots, with the stocks at indices 4 and 5.
                    WatchlistState.RowState[] combined = new WatchlistState.RowState[rowList.length + owner.stocks.size()];
                    for (int i = 0; i < rowList.length; i++) {
                        combined[i] = rowList[i];
                    }
                    for (int i = 0; i < owner.stocks.size(); i++) {
                        WatchlistState.RowState s = owner.getWachlistState(owner.stocks.get(i));
                        s.setExpanded(false);
                        s.setSelected(false);
                        combined[rowList.length + i] = s;
                    }
                    rowList = combined;
                    state.setRowList(rowList);

                    json = new Gson().toJson(state);
                    WorkSpaceLoader.getSharedInstance().saveExistingPlugin(component.getId(), json, -1);
                }
            }
        } catch (Exception ex) {
            // Any exception, such as malformed JSON or a null component, is logged and printed and
            // not rethrown, so the click ends quietly.
            DFNLogger.error(getClass(), "", ex);
            ex.printStackTrace();
        }

    }

}
