/*
 * Opens a new plugin window, chosen by pluginId, for the symbol shown in the parent plugin. It
 * uses the parent's searched symbol object when there is one. Otherwise it builds one from the
 * parent's symbol key and the matching stock record in the data store. With a symbol the window
 * opens and the plugin name is sent to the analytics updater; without one an error dialog is
 * shown.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class FeatureComponentClosure2
  implements ActionListener
{
  final String pluginId;
  final AbstractPlugin plugin;
  final FeatureComponent featureComponent;

  FeatureComponentClosure2(FeatureComponent component, String pluginId, AbstractPlugin plugin)
  {
    this.featureComponent = component;
    this.pluginId = pluginId;
    this.plugin = plugin;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    SymbolSearchObject symbolObj = this.featureComponent.parentPlugin.getSymbolSearchedObject();
    // A rebuild is tried only when no searched object exists but a symbol key does; a null key
    // goes straight to the error dialog.
    if ((symbolObj == null) && (this.featureComponent.parentPlugin.getSymbolKey() != null)) {
      try
      {
        // The store is cast to StockDataStore. Any exception here, such as a failed cast or a null
        // stock, is logged and leaves symbolObj null.
        Stock stock = ((StockDataStore)DataStoreContext.get(3)).get(this.featureComponent.parentPlugin
          .getSymbolKey());
        // An uninitialized stock produces no symbol object, which also ends in the error dialog.
        if (stock.isInitialized()) {
          symbolObj = new SymbolSearchObject(SharedMethods.getContributorFromKey(this.featureComponent.parentPlugin.getSymbolKey()), 
            SharedMethods.getExchangeFromKey(this.featureComponent.parentPlugin.getSymbolKey()), 
            SharedMethods.getSymbolFromKey(this.featureComponent.parentPlugin.getSymbolKey()), 
            stock.getInstrumentType(), stock.getSector(), stock.getShortDescription(), stock.getDescription());
          // The constructor takes no decimal count, so it is copied from the stock afterwards.
          symbolObj.setDecimalCount(stock.getDecimalPlaces());
        }
      }
      catch (Exception e2)
      {
        DFNLogger.error(FeatureComponent.class, "Invoking failed", e2);
      }
    }
    if (symbolObj != null)
    {
      this.featureComponent.parentPlugin.openNewPluginWindow(this.pluginId, symbolObj);
      GoogleAnalyticsUpdater.getSharedInstance().addTag(this.plugin.getPluginName());
    }
    else
    {
      JOptionPane.showMessageDialog(this.featureComponent.parentPlugin, Language.getString("ERROR_NO_SYMBOL"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
    }
  }
}
