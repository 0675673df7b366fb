/*
 * Runs on the event thread after a buy or sell menu click. It resolves a symbol search object for
 * the owning menu's selected stock and opens a new window of the listener's order plugin through
 * the menu's parent plugin. It then reloads that window with the side that matches the plugin ID
 * and records the plugin name as a usage tag.
 */
package com.fenmetor.pro.ui.topstocks;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;

class BuySellTask implements Runnable {
   final BuySellListener listener;

   BuySellTask(BuySellListener listener) {
      this.listener = listener;
   }

   public void run() {
      try {
         SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(this.listener.owner.selectedStock.getSymbol(), this.listener.owner.selectedStock.getExchange(), this.listener.owner.selectedStock.getContributor(), true);
         // When the lookup finds nothing, a search object is built from the selected stock's own
         // fields, so the order window still gets symbol, exchange, decimals, type and
         // description.
         if (symbolSearchObject == null) {
            symbolSearchObject = new SymbolSearchObject(this.listener.owner.selectedStock.getContributor(), this.listener.owner.selectedStock.getExchange(), this.listener.owner.selectedStock.getSymbol(), this.listener.owner.selectedStock.getInstrumentType(), this.listener.owner.selectedStock.getSector(), this.listener.owner.selectedStock.getShortDescription(), this.listener.owner.selectedStock.getDescription());
            symbolSearchObject.setDecimalCount(this.listener.owner.selectedStock.getDecimalPlaces());
            symbolSearchObject.setInsType(this.listener.owner.selectedStock.getInstrumentType());
            symbolSearchObject.setDescription(this.listener.owner.selectedStock.getDescription());
         }

         String pluginId = this.listener.plugin.getPluginBean().getPluginID();
         // If getPlugin found no order plugin, this.listener.plugin is null and this line throws
         // into the logging catch below, so nothing opens.
         AbstractPlugin openedPlugin = this.listener.owner.plugin.openNewPluginWindow(this.listener.plugin.getPluginBean().getPluginID(), symbolSearchObject);
         // Only the two order-window IDs trigger a reload with a side; any other plugin ID opens
         // its window without one.
         if (pluginId.equals("ID_BUY_ORDER_WINDOW")) {
            openedPlugin.reload("BUY", symbolSearchObject);
         } else if (pluginId.equals("ID_SELL_ORDER_WINDOW")) {
            openedPlugin.reload("SELL", symbolSearchObject);
         }

         com.fenmetor.google.GoogleAnalyticsUpdater.getSharedInstance().addTag(this.listener.plugin.getPluginName());
      } catch (Exception ex) {
         DFNLogger.error(TopStocksMenu.class, "BuySellInvokingAction", ex);
      }

   }
}
