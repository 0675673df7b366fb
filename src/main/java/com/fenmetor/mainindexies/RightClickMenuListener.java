/*
 * Handles the index table's right-click menu items. It compares the event's action command with
 * the localized labels the items were built with, opens the matching plugin window through the
 * owner's parent plugin, and reloads that window with the owner's exchange code and the symbol of
 * the selected row. Each branch reads the selected row from the table when the item fires.
 * Whenever a window was opened, its plugin name is tagged through GoogleAnalyticsUpdater.
 */
package com.fenmetor.mainindexies;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class RightClickMenuListener implements ActionListener {
   int rowIndex;
   final MainIndexies owner;

   RightClickMenuListener(MainIndexies mainIndexies, int rowIndex) {
      this.owner = mainIndexies;
      this.rowIndex = rowIndex;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      AbstractPlugin plugin = null;
      // Matching works because a JMenuItem with no action command set reports its label as the
      // command, so these Language keys must match those used in installTableMenu.
      if (event.getActionCommand().equals(Language.getString("INDEX_CONSTITUENTS"))) {
         plugin = this.owner.parentPlugin.openNewPluginWindow("ID_WATCHLIST", null);
         WatchlistStore watchlistStore = WatchlistStore.getInstance();
         String symbol = this.owner.selectedSymbol(this.owner.table.getSelectedRow());
         // Constituent symbols are looked up by a symbol key built with the owner's exchange code
         // as both exchange arguments.
         List indexSymbols = watchlistStore.getIndexSymbols(SharedMethods.getSymbolKey(symbol, this.owner.exchangeCode, this.owner.exchangeCode));
         // The watchlist window receives the constituent list, the index symbol and the "loadList"
         // marker as its reload arguments.
         plugin.reload(new Object[]{indexSymbols, this.owner.selectedSymbol(this.owner.table.getSelectedRow()), "loadList"});
      } else if (event.getActionCommand().equals(Language.getString("MAIN_INDEXIES_DES_PAGE"))) {
         // The description, pro chart, progress monitor and alert windows each get a
         // SymbolSearchObject for the selected symbol when opened, and the exchange and symbol on
         // reload.
         SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(this.owner.selectedSymbol(this.owner.table.getSelectedRow()), this.owner.exchangeCode, this.owner.exchangeCode, false);
         plugin = this.owner.parentPlugin.openNewPluginWindow("ID_DESCRIPTION_PAGE", symbolSearchObject);
         plugin.reload(new Object[]{this.owner.exchangeCode, this.owner.selectedSymbol(this.owner.table.getSelectedRow())});
      } else if (event.getActionCommand().equals(Language.getString("MAIN_INDEXIES_PRO_CHART"))) {
         SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(this.owner.selectedSymbol(this.owner.table.getSelectedRow()), this.owner.exchangeCode, this.owner.exchangeCode, false);
         plugin = this.owner.parentPlugin.openNewPluginWindow("ID_PRO_CHART", symbolSearchObject);
         plugin.reload(new Object[]{this.owner.exchangeCode, this.owner.selectedSymbol(this.owner.table.getSelectedRow())});
      } else if (event.getActionCommand().equals(Language.getString("MAIN_INDEXIES_PROGRESS_MONITOR"))) {
         SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(this.owner.selectedSymbol(this.owner.table.getSelectedRow()), this.owner.exchangeCode, this.owner.exchangeCode, false);
         plugin = this.owner.parentPlugin.openNewPluginWindow("ID_PROGRESS_MONITOR", symbolSearchObject);
         plugin.reload(new Object[]{this.owner.exchangeCode, this.owner.selectedSymbol(this.owner.table.getSelectedRow())});
      } else if (event.getActionCommand().equals(Language.getString("MAIN_INDEXIES_ALERT"))) {
         SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(this.owner.selectedSymbol(this.owner.table.getSelectedRow()), this.owner.exchangeCode, this.owner.exchangeCode, false);
         plugin = this.owner.parentPlugin.openNewPluginWindow("ID_ALERT", symbolSearchObject);
         plugin.reload(new Object[]{this.owner.exchangeCode, this.owner.selectedSymbol(this.owner.table.getSelectedRow())});
      } else if (event.getActionCommand().equals(Language.getString("DP_PLUG_QUOTE"))) {
         plugin = this.owner.parentPlugin.openNewPluginWindow("ID_DETAIL_QUOTE", null);
         // The quote window also gets the index name from column 1, the same three arguments a
         // double-click on the table passes.
         plugin.reload(new Object[]{this.owner.exchangeCode, this.owner.selectedSymbol(this.owner.table.getSelectedRow()), this.owner.selectIndexName(this.owner.table.getSelectedRow())});
      } else if (event.getActionCommand().equals(Language.getString("CHART"))) {
         plugin = this.owner.parentPlugin.openNewPluginWindow("ID_CHART", null);
         plugin.reload(new Object[]{this.owner.exchangeCode, this.owner.selectedSymbol(this.owner.table.getSelectedRow())});
      }

      // When the command matches none of the labels, no window is opened and nothing is tagged.
      if (plugin != null) {
         GoogleAnalyticsUpdater.getSharedInstance().addTag(plugin.getPluginName());
      }

   }
}
