/*
 * Rebuilds the children of one tree node as stock entries taken from a watchlist, and then
 * refreshes the tree. Only stocks whose instrument types belong to the asset class with id 1 are
 * kept. The node is found by key in the shared node map. Each added symbol is recorded in the
 * shared symbol-to-key map, so a node's bare symbol can later be turned back into its full symbol
 * key.
 */
package com.fenmetor.pro.ui.treemarketchooser;

import com.fenmetor.pro.core.TicketDefinitionContext;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.InstrumentType;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.jidesoft.swing.CheckBoxTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AssetClassStockLoader implements Runnable {

    private HashMap<String, String> symbolKeyMap;
    private HashMap<String, MarketTreeNode> nodeMap;
    private WatchlistDefinition watchlist;
    private CheckBoxTree tree;
    private boolean showDescriptions;
    private String nodeKey;


    public AssetClassStockLoader(HashMap<String, String> symbolKeyMap, HashMap<String, MarketTreeNode> nodeMap, WatchlistDefinition watchlist,
                            CheckBoxTree tree, boolean showDescriptions, String nodeKey) {
        this.symbolKeyMap = symbolKeyMap;
        this.nodeMap = nodeMap;
        this.watchlist = watchlist;
        this.tree = tree;
        this.showDescriptions = showDescriptions;
        this.nodeKey = nodeKey;        
    }


    @Override
    public void run() {
        MarketTreeNode node = nodeMap.get(nodeKey);

        // Clearing first means a repeated run replaces the stock list instead of appending to it.
        node.removeAllChildren();

        Vector<InstrumentType> instrumentTypes = AssetClassStore.getInstance().getAssetClassById(1).getInstrumentTypes();
        List<Integer> instumentTypeDisplayIds = new ArrayList<Integer>();

        for (InstrumentType type : instrumentTypes) {
            instumentTypeDisplayIds.add(type.getInstrumentTypeId());
        }
        // These instrument type ids are passed as a filter, so stocks of any other type never
        // reach the loop below.
        List<String> symbolKeyList = WatchlistStore.getInstance().getStockList(watchlist, false, instumentTypeDisplayIds);


        MarketTreeNode stockNode;
        // Any exception stops the loop, leaves the children added so far in place and is logged;
        // the tree is still refreshed afterwards.
        try {
            for (String symbolKey : symbolKeyList) {
                Stock stock = StockDataStore.getSharedInstance().get(symbolKey);
                stockNode = new MarketTreeNode(stock.getSymbol(), TicketDefinitionContext.getSharedInstance().getSymbolDescription(stock.getExchange(),stock.getSymbol()));
                stockNode.setDescriptionEnbld(showDescriptions);
                node.add(stockNode);
                // The map is keyed by bare symbol, so two stocks with the same symbol on different
                // exchanges share one entry and the later one wins.
                symbolKeyMap.put(stock.getSymbol(), stock.getSymbolKey());

            }
        } catch (Exception e) {
            DFNLogger.error(AssetClassStockLoader.class, "", e);
        }

        // updateUI makes the tree re-read its nodes, since the node was changed directly rather
        // than through the model.
        tree.updateUI();
    }
}
