/*
 * Runs on the event thread after an invoke-menu click. It resolves a symbol search object for the
 * owning menu's selected stock and opens a new window of the listener's plugin through the menu's
 * parent plugin. News and announcements windows are then set to mode 0, and the opened window's
 * name is recorded as a usage tag.
 */
package com.fenmetor.pro.ui.topstocks;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;

class PluginInvokeTask implements Runnable {
   final PluginInvokeListener listener;

   PluginInvokeTask(PluginInvokeListener listener) {
      this.listener = listener;
   }

   public void run() {
      try {
         SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(this.listener.owner.selectedStock.getSymbol(), this.listener.owner.selectedStock.getExchange(), this.listener.owner.selectedStock.getContributor(), true);
         // Fallback search object built from the selected stock's fields when the symbol lookup
         // returns null, so the opened window always receives a symbol.
         if (symbolSearchObject == null) {
            symbolSearchObject = new SymbolSearchObject(this.listener.owner.selectedStock.getContributor(), this.listener.owner.selectedStock.getExchange(), this.listener.owner.selectedStock.getSymbol(), this.listener.owner.selectedStock.getInstrumentType(), this.listener.owner.selectedStock.getSector(), this.listener.owner.selectedStock.getShortDescription(), this.listener.owner.selectedStock.getDescription());
            symbolSearchObject.setDecimalCount(this.listener.owner.selectedStock.getDecimalPlaces());
            symbolSearchObject.setInsType(this.listener.owner.selectedStock.getInstrumentType());
            symbolSearchObject.setDescription(this.listener.owner.selectedStock.getDescription());
         }

         AbstractPlugin openedPlugin = this.listener.owner.plugin.openNewPluginWindow(this.listener.plugin.getPluginBean().getPluginID(), symbolSearchObject);
         // The ID is compared constant-first, so a null plugin ID simply fails both tests; other
         // plugins keep whatever mode the window opened in.
         if ("ID_NEWS".equals(this.listener.plugin.getPluginBean().getPluginID()) || "ID_ANNOUNCEMENTS".equals(this.listener.plugin.getPluginBean().getPluginID())) {
            openedPlugin.setMode(0);
         }

         // Unlike BuySellTask, the tag uses the opened window's name; a null opened window throws
         // here and is caught below.
         com.fenmetor.google.GoogleAnalyticsUpdater.getSharedInstance().addTag(openedPlugin.getPluginName());
      } catch (Exception ex) {
         // Every failure ends here and is only logged, so a click with no selected stock opens
         // nothing.
         DFNLogger.error(this.getClass(), "", ex);
      }

   }
}
