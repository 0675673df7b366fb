/*
 * Opens a market-watch panel in the current screen's selected tab and fills it with the margin
 * symbols of one product. The constructor first loads the symbol keys from the margin symbol
 * store, then builds a WatchlistDefinition, launches the module and hands the keys to the panel.
 * The definition starts as a wizard-created full-market view and is switched to the exchange's
 * predefined full-market id before the panel reloads with it. Failures in either step are logged,
 * not thrown.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class MarginWatchlistOpener {
	private  String productId = null;
	private AbstractPlugin panel;
	private WatchlistDefinition watchlistDefinition;
	private ArrayList<String> marginSymbolKeys;

	/**
	 * Order matters: openMarginWatchlist reads marginSymbolKeys, so the keys are loaded first.
	 */
	public MarginWatchlistOpener(String productId){
		this.productId = productId;
		loadMarginSymbolKeys();
		openMarginWatchlist();
	}
		
	/**
	 * Returns the opened panel, or null when any step throws; the panel is also kept in the field.
	 */
	private final AbstractPlugin openMarginWatchlist() {
		try {
			String productName = WatchlistStore.getInstance().getMarginSymbolStore().getProductName(productId);
			int screenId = UIContext.getSharedInstance().getCurrentScreenId();
			watchlistDefinition = new WatchlistDefinition();
			watchlistDefinition.setExchange(ProUser.getSharedInstance().getSelectedExchange());
			watchlistDefinition.setDisplayName(productName);
			watchlistDefinition.setWatchlistName(productName);
			watchlistDefinition.setPreDefined(false);
			watchlistDefinition.setWatchlistType("WL_FULL_MARKETS_SYMBOLS");
			watchlistDefinition.setWatchlistId("FULL_MARKET_VIEW");
			watchlistDefinition.setIsCreatingByWizard(true);
			panel = ModuleLauncher.openNewModuleInGivenTab("ID_MARKET_WATCH", screenId,
					UIContext.getSharedInstance().getSelectedTab(UIContext.getSharedInstance().getCurrentScreenId()));
			// The column properties are keyed by the wizard id FULL_MARKET_VIEW set above, read
			// before the id is replaced below.
			String key = watchlistDefinition.getWatchlistId();
			panel.setColumnTypeProperties(key);

			if (panel instanceof WatchlistPanel) {
				((WatchlistPanel) panel).setFromWizard(true);
				((WatchlistPanel) panel).setWLNames(productName);
			}

			WatchlistDefinition fullMarketDef = WatchlistStore.getInstance()
					.getFullMarketDefinitionForExchange(watchlistDefinition.getExchange());

			// From here the definition points at the exchange's predefined full-market list, which
			// is what the panel reloads with at the end.
			watchlistDefinition.setWatchlistId(fullMarketDef.getWatchlistId());
			watchlistDefinition.setWatchlistType(WatchlistDefinition.PRE_DEFINED);
			watchlistDefinition.setPreDefined(true);
			watchlistDefinition.setTodayTradedView(false);
			Map<String, Object> watchlistInfo = new HashMap<>();
			watchlistInfo.put("invoker", "marketChooser");
			Hashtable<String, ArrayList<String>> selectedSymbols = new Hashtable<String, ArrayList<String>>();

			// All keys go under one fixed exchange label; an empty list is passed as is when no
			// keys were found.
			selectedSymbols.put("Saudi Stock Exchange", marginSymbolKeys);

			String title = "";
			String message = "";

			((WatchlistPanel) panel).watchlistSelected(selectedSymbols, title, message, watchlistInfo);
			((WatchlistPanel) panel).setWLNames(productName);
			((WatchlistPanel) panel).setMarginWatchList(true);
			((WatchlistPanel) panel).setMarginProductId(productId);
			panel.setSaved(false);
			panel.reload(watchlistDefinition);

		} catch (Exception e) {
			DFNLogger.log(MarginWatchlistOpener.class, "Error in creating margin watchList");
			return null;
		}

		return panel;
	}
	
	private final void loadMarginSymbolKeys() {
		marginSymbolKeys = new ArrayList<String>();

		try {
			// A null or empty product id, or a failing lookup, leaves the empty list created
			// above.
			if (productId != null && !productId.isEmpty()) {
				marginSymbolKeys = WatchlistStore.getInstance().getMarginSymbolStore().getMarginSymbolKeyList(productId);
			}
		} catch (Exception e) {
			DFNLogger.log(MarginWatchlistOpener.class, "Error in getting margin symbol List");
		}
	}
}
