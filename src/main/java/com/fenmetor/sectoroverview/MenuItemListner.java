/*
 * Handles the table's context-menu commands by matching the action command against localized
 * labels and opening a related plugin window for the selected row. Most branches convert the
 * selected view row to a model row, read that row's symbol, exchange and contributor code from the
 * plugin, open a window by its identifier, then reload it with the exchange and symbol. The
 * watchlist branch instead loads the symbol list from WatchlistStore. An analytics tag is added
 * whenever a window was opened.
 */
package com.fenmetor.sectoroverview;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jidesoft.grid.SortableTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class MenuItemListner implements ActionListener {

	int index;
	final SectorOverviewPlugin plugin;

	MenuItemListner(SectorOverviewPlugin plugin, int index) {
		this.plugin = plugin;
		this.index = index;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AbstractPlugin plugin1 = null;
		int actualRow = -1;
		// The view row is mapped to the model row because sorting changes the on-screen order. For
		// example, if sorting puts model row 3 in view row 0 and view row 0 is selected, actualRow
		// is 3, so symbol, exchange and contributor code all come from row 3.
		actualRow = ((SortableTable) plugin.table.getTable()).getActualRowAt(plugin.table.getTable().getSelectedRow());
		// Matching works only when each menu item's command equals the localized text. Swing
		// supplies the item's label as its command when no explicit command is set. This test is a
		// separate if, so the else-if chain below is still checked afterwards.
		if (e.getActionCommand().equals(Language.getString("WATCHLIST"))) {
			plugin1 = plugin.plugins.openNewPluginWindow("ID_WATCHLIST", null);
			// The symbol key combines the symbol at the selected view row with the exchange and
			// contributor code from the first entry of selectedData. WatchlistStore then returns
			// the symbols held under that key.
			List indexSymbols = WatchlistStore.getInstance().getIndexSymbols(SharedMethods.getSymbolKey(plugin.selectedSymbol(plugin.table.getTable().getSelectedRow()), plugin.selectedData.get(0).get("EXCHANGE").toString(), plugin.selectedData.get(0).get("CONTRIBUTOR_CODE").toString()));
			// The reload receives one array holding the symbol list, the symbol and the "loadList"
			// command string.
			plugin1.reload(new Object[] { indexSymbols, plugin.selectedSymbol(plugin.table.getTable().getSelectedRow()), "loadList" });
		}
		if (e.getActionCommand().equals(Language.getString("MAIN_INDEXIES_DES_PAGE"))) {
			SymbolSearchObject symbolSearchObject = null;
			// The description, pro chart, progress monitor, alert, announcement and news branches
			// all build the same SymbolSearchObject, passing false as its last argument. They
			// differ only in the window identifier given to openNewPluginWindow.
			symbolSearchObject = SharedMethods.getSymbolSearchObject(plugin.selectedSymbol(actualRow), plugin.selectedExchange(actualRow), plugin.selectedContributorCode(actualRow), false);
			plugin1 = plugin.plugins.openNewPluginWindow("ID_DESCRIPTION_PAGE", symbolSearchObject);
			plugin1.reload(plugin.selectedExchange(actualRow), plugin.selectedSymbol(actualRow));
		} else if (e.getActionCommand().equals(Language.getString("MAIN_INDEXIES_PRO_CHART"))) {
			SymbolSearchObject symbolSearchObject = null;
			symbolSearchObject = SharedMethods.getSymbolSearchObject(plugin.selectedSymbol(actualRow), plugin.selectedExchange(actualRow), plugin.selectedContributorCode(actualRow), false);
			plugin1 = plugin.plugins.openNewPluginWindow("ID_PRO_CHART", symbolSearchObject);
			plugin1.reload(plugin.selectedExchange(actualRow), plugin.selectedSymbol(actualRow));
		} else if (e.getActionCommand().equals(Language.getString("MAIN_INDEXIES_PROGRESS_MONITOR"))) {
			SymbolSearchObject symbolSearchObject = null;
			symbolSearchObject = SharedMethods.getSymbolSearchObject(plugin.selectedSymbol(actualRow), plugin.selectedExchange(actualRow), plugin.selectedContributorCode(actualRow), false);
			plugin1 = plugin.plugins.openNewPluginWindow("ID_PROGRESS_MONITOR", symbolSearchObject);
			plugin1.reload(plugin.selectedExchange(actualRow), plugin.selectedSymbol(actualRow));
		} else if (e.getActionCommand().equals(Language.getString("MAIN_INDEXIES_ALERT"))) {
			SymbolSearchObject symbolSearchObject = null;
			symbolSearchObject = SharedMethods.getSymbolSearchObject(plugin.selectedSymbol(actualRow), plugin.selectedExchange(actualRow), plugin.selectedContributorCode(actualRow), false);
			plugin1 = plugin.plugins.openNewPluginWindow("ID_ALERT", symbolSearchObject);
			plugin1.reload(plugin.selectedExchange(actualRow), plugin.selectedSymbol(actualRow));
		} else if (e.getActionCommand().equals(Language.getString("ANNOUNCEMENT"))) {
			SymbolSearchObject symbolSearchObject = null;
			symbolSearchObject = SharedMethods.getSymbolSearchObject(plugin.selectedSymbol(actualRow), plugin.selectedExchange(actualRow), plugin.selectedContributorCode(actualRow), false);
			plugin1 = plugin.plugins.openNewPluginWindow("ID_ANNOUNCEMENTS", symbolSearchObject);
			plugin1.reload(plugin.selectedExchange(actualRow), plugin.selectedSymbol(actualRow));
		} else if (e.getActionCommand().equals(Language.getString("NEWS"))) {
			SymbolSearchObject symbolSearchObject = null;
			symbolSearchObject = SharedMethods.getSymbolSearchObject(plugin.selectedSymbol(actualRow), plugin.selectedExchange(actualRow), plugin.selectedContributorCode(actualRow), false);
			plugin1 = plugin.plugins.openNewPluginWindow("ID_NEWS", symbolSearchObject);
			plugin1.reload(plugin.selectedExchange(actualRow), plugin.selectedSymbol(actualRow));
		} else if (e.getActionCommand().equals(Language.getString("DP_PLUG_QUOTE"))) {
			// The detail quote and chart windows are opened with a null search object. They get
			// their exchange and symbol only through reload.
			plugin1 = plugin.plugins.openNewPluginWindow("ID_DETAIL_QUOTE", null);
			plugin1.reload((plugin.selectedExchange(actualRow)), plugin.selectedSymbol(actualRow));
		} else if (e.getActionCommand().equals(Language.getString("CHART"))) {
			plugin1 = plugin.plugins.openNewPluginWindow("ID_CHART", null);
			plugin1.reload((plugin.selectedExchange(actualRow)), plugin.selectedSymbol(actualRow));
		}
		// plugin1 stays null when no label matched, so an unknown command opens nothing and adds
		// no tag. The tag uses the name reported by plugin.plugins.
		if (plugin1 != null) {
			GoogleAnalyticsUpdater.getSharedInstance().addTag(plugin.plugins.getPluginName());
		}
	}

}
