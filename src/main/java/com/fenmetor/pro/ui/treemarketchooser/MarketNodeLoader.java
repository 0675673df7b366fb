/*
 * Fills one sector node of the exchange tree with stock entries drawn from a watchlist, then
 * refreshes the tree. On its first run for a node key, it also stores that sector's symbol set in
 * a sector cache shared with the caller, so later runs for the same key skip that lookup. A stock
 * is kept when the market filter is "ALL" or equals the stock's market id. Each kept stock gets a
 * node labelled with its symbol and its short description on this loader's exchange.
 */
package com.fenmetor.pro.ui.treemarketchooser;

import com.fenmetor.pro.core.TicketDefinitionContext;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.jidesoft.swing.CheckBoxTree;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

public class MarketNodeLoader implements Runnable {

    private String sectorCode;
    private String exchangeCode;
    private String nodeKey;
    private HashMap<String, MarketTreeNode> nodeMap;
    private TreeMap<String, TreeSet<String>> sectorSymbolCache;
    private CheckBoxTree tree;
    private boolean showDescriptions;
    /**
     * Key passed to the symbol description lookup to ask for the short form.
     */
    private final String shortDescriptionKey = "SHRT_DSC";
    private String marketFilter;
    private WatchlistDefinition watchlist;

    /**
     * Fetched from the data store context when the loader is created, not on each run.
     */
    StockDataStore stockStore = (StockDataStore) DataStoreContext.get(3);


    public MarketNodeLoader(String sectorCode, String exchangeCode, String nodeKey, HashMap<String, MarketTreeNode> nodeMap, CheckBoxTree tree,
                            TreeMap<String, TreeSet<String>> sectorSymbolCache, boolean showDescriptions, String marketFilter, WatchlistDefinition watchlist) {
        this.sectorCode = sectorCode;
        this.exchangeCode = exchangeCode;
        this.nodeKey = nodeKey;
        this.nodeMap = nodeMap;
        this.tree = tree;
        this.sectorSymbolCache = sectorSymbolCache;
        this.showDescriptions = showDescriptions;
        this.marketFilter = marketFilter;
        this.watchlist = watchlist;
    }

    @Override
    public void run() {

            TreeSet<String> set;

            // The cache is keyed by node key, so two nodes with the same key share one entry.
            set = sectorSymbolCache.get(nodeKey);

            // cache the sector symbol list for this node on first use
            if (set == null) {
                List<String> symbolList = SharedMethods.getSectorSymbolList(sectorCode, exchangeCode);
                set = new TreeSet<String>(symbolList);
                sectorSymbolCache.put(nodeKey, set);
            }

            MarketTreeNode node = nodeMap.get(nodeKey);
            // Clearing first makes a rerun replace the node's stocks rather than append to them.
            node.removeAllChildren();

            List<String> symbolList = WatchlistStore.getInstance().getStockList(watchlist, true, null);
            MarketTreeNode stockNode;
            try {
                if (symbolList != null) {
                    for (String symbolKey : symbolList) {
                        Stock stock = stockStore.get(symbolKey);
                        // A NullPointerException while building one stock's node skips only that
                        // stock. Other exceptions end the loop and are logged, and the tree is
                        // still refreshed with the nodes added so far.
                        try {
                            // Stocks missing from the store, or without a market id, are skipped
                            // because the filter compares market ids.
                            if (stock != null && stock.getMarketId() != null) {
                                // Example: with filter "ALL" every remaining stock is added; with
                                // any other value, only stocks whose market id equals it exactly
                                // are added.
                                if ((marketFilter.equals("ALL")) || (stock.getMarketId().equals(marketFilter))) {
                                    // Descriptions are looked up with the loader's exchange code,
                                    // not the stock's own exchange.
                                    stockNode = new MarketTreeNode(stock.getSymbol(), TicketDefinitionContext.getSharedInstance().getSymbolDescription(exchangeCode, stock.getSymbol(), shortDescriptionKey));
                                    stockNode.setDescriptionEnbld(showDescriptions);
                                    node.add(stockNode);
                                }
                            }
                        } catch (NullPointerException npe) {

                        }

                    }
                }

                if (node.getChildCount() == 0) {
                    node.removeAllChildren();
                }

            } catch (Exception e) {
                DFNLogger.error(MarketNodeLoader.class, "", e);

            }
            // updateUI is used because the node was changed directly rather than through the
            // model.
            tree.updateUI();

    }
}
