/*
 * Sends the stocks selected in the top-stocks menu to one watchlist. If a workspace plugin with
 * the component's ID is open, that plugin is reloaded with the selected symbol keys. Otherwise the
 * component's saved JSON state gets one new row per selected stock and is saved back through the
 * workspace loader under the same ID.
 */
package com.fenmetor.pro.ui.topstocks;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.watchlist.state.WatchlistState;
import com.fenmetor.pro.shared.watchlist.state.WatchlistState.RowState;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

class WatchlistSendListener implements ActionListener {
   private WorkSpaceComponent component;
   final TopStocksMenu owner;

   public WatchlistSendListener(TopStocksMenu owner, WorkSpaceComponent component) {
      this.owner = owner;
      this.component = component;
   }

   public void actionPerformed(ActionEvent e) {
      try {
         AbstractPlugin plugin = null;
         // Searches every plugin in the workspace store; the first one whose ID matches the
         // component's is used, and no match leaves plugin null.
         Iterator<AbstractPlugin> iterator = WorkspaceContext.getWorkspacePluginStore().values().iterator();

         while(iterator.hasNext()) {
            AbstractPlugin abstractPlugin = iterator.next();
            if (abstractPlugin.getPluginId() == this.component.getId()) {
               plugin = abstractPlugin;
               break;
            }
         }

         // Does nothing until the menu has been opened at least once, because only
         // menuComponentWillBecomeVisible sets selectedSymbolKeys.
         if (this.owner.selectedSymbolKeys != null) {
            if (plugin != null) {
               plugin.reload(this.owner.selectedSymbolKeys, plugin.getTitle(), "loadList");
            } else {
               // No open window: the saved content is parsed as a WatchlistState, so rows can be
               // added without opening the watchlist.
               String content = this.component.getContent();
               WatchlistState newWatchlistState = (new Gson()).fromJson(content, WatchlistState.class);
               RowState[] existingRowStates = newWatchlistState.getRowList();
               // Sized for the old rows plus the new stocks, so 3 saved rows and 2 selected stocks
               // give 5, with the old rows first in their order. New rows are not compared with
               // existing ones, so a stock already in the list is added again.
               RowState[] newRowStates = new RowState[existingRowStates.length + this.owner.selectedStocks.size()];

               for(int i = 0; i < existingRowStates.length; ++i) {
                  newRowStates[i] = existingRowStates[i];
               }

               for(int i = 0; i < this.owner.selectedStocks.size(); ++i) {
                  // Each new row comes from getWachlistState and is forced to collapsed and
                  // unselected.
                  RowState rowState = this.owner.getWachlistState(this.owner.selectedStocks.get(i));
                  rowState.setExpanded(false);
                  rowState.setSelected(false);
                  newRowStates[existingRowStates.length + i] = rowState;
               }

               newWatchlistState.setRowList(newRowStates);
               String newContent = (new Gson()).toJson(newWatchlistState);
               // The rebuilt JSON is saved under the component's own ID, so the watchlist shows
               // the added rows when it is next loaded from that content.
               WorkSpaceLoader.getSharedInstance().saveExistingPlugin(this.component.getId(), newContent, -1);
            }
         }
      } catch (Exception ex) {
         DFNLogger.error(this.getClass(), "", ex);
         ex.printStackTrace();
      }

   }
}
