/*
 * Opens a plugin window for the selected symbol when the top stocks table is double-clicked with
 * the left button. The header of the selected column decides which: either of the two description
 * columns opens a description page for the symbol on the current exchange, while any other column
 * opens a detail quote reloaded with the exchange's source id. The new plugin's name is then
 * passed to the analytics tag updater.
 */
package com.fenmetor.pro.ui.topstocks;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class TopStocksWindowClosure4 extends MouseAdapter {

  final TopStocksWindow window;

  TopStocksWindowClosure4(TopStocksWindow window) {
    this.window = window;
  }

  @Override
  public void mouseClicked(MouseEvent event) {
    // Only the left button counts; other buttons and single clicks are ignored.
    if (event.getButton() == MouseEvent.BUTTON1) {
      if (event.getClickCount() == 2) {
        // Row and column come from the table's selection rather than from the click position.
        int row = this.window.dfnTable.getTable().getSelectedRow();
        String keyValue = this.window.selectedSymbol(row);
        TableColumnModel columnModel = this.window.dfnTable.getTable()
            .getTableHeader().getColumnModel();
        TableColumn column = columnModel
            .getColumn(this.window.dfnTable.getTable().getSelectedColumn());
        // Headers are compared with the localized captions, so the choice follows the current
        // language strings.
        if (!column.getHeaderValue()
            .equals(Language.getString("WL_SHORT_DESCRIPTION"))
            && !column.getHeaderValue()
                .equals(Language.getString("HA_DESCRIPTION"))) {
          // No search object is passed here; the symbol reaches the detail quote afterwards
          // through reload with the exchange's source id.
          AbstractPlugin plugin = this.window.openNewPluginWindow(
              "ID_DETAIL_QUOTE", (SymbolSearchObject) null,
              this.window.isTopstocksDetached);
          plugin.reload(this.window.selectedExchange.getSourceId(),
              keyValue);
          GoogleAnalyticsUpdater.getSharedInstance()
              .addTag(plugin.getPluginName());
        } else {
          this.window.exchangeComboBox.getSelectedItem();
          // The selected exchange key string is passed as both the second and the third argument.
          SymbolSearchObject symbolObject = SharedMethods
              .getSymbolSearchObject(keyValue,
                  (this.window.exchangeComboBox
                      .getSelectedItem().getKey()).toString(),
                  (this.window.exchangeComboBox
                      .getSelectedItem().getKey()).toString(),
                  true);
          AbstractPlugin plugin = this.window
              .openNewPluginWindow("ID_DESCRIPTION_PAGE", symbolObject,
                  this.window.isTopstocksDetached);
          GoogleAnalyticsUpdater.getSharedInstance()
              .addTag(plugin.getPluginName());
        }
      }
    }
  }
}
