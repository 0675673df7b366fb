package com.fenmetor.pro.ui.treemarketchooser;

import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.InstrumentType;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.jidesoft.swing.CheckBoxTree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree of the user's saved watchlists for the market chooser: one node per watchlist, whose
 * stocks are loaded when it is expanded (AssetClassStockLoader). The chooser takes the symbol
 * keys of the checked watchlists and stocks from OKActionPerformed.
 */
public class WatchlistTreeModel {

    /**
     * Watchlist name to its node and to its definition; the name is the key, so a later watchlist
     * with the same name is skipped.
     */
    private final HashMap<String, MarketTreeNode> watchlistNodes = new HashMap<String, MarketTreeNode>();
    private final HashMap<String, WatchlistDefinition> definitions = new HashMap<String, WatchlistDefinition>();
    /**
     * Symbol to symbol key of every stock loaded into the tree.
     */
    private final HashMap<String, String> symbolKeyMap = new HashMap<String, String>();
    /**
     * Every expanded path in order, repeats included; returned by getExpndPaths.
     */
    private final ArrayList<TreePath> expandedPaths = new ArrayList<TreePath>();
    private String loadingText;

    /**
     * Rebuilds the root's children from the saved watchlists, each with a placeholder child so it
     * shows as expandable until treeExpanded fills it.
     */
    public TreeModel createTreeModel(String loading) {
        loadingText = loading;
        // The model comes from getSingletonObject, so its root is emptied and refilled and the
        // earlier nodes do not survive.
        TreeModel model = EmptyTreeModel.getSingletonObject();
        MarketTreeNode root = (MarketTreeNode) model.getRoot();
        root.removeAllChildren();
        // symbolKeyMap is not cleared, so symbols loaded earlier stay mapped.
        watchlistNodes.clear();
        definitions.clear();
        try {
            List<WatchlistDefinition> watchlists = new ArrayList<WatchlistDefinition>(WatchlistStore.getInstance().getPreCreatedWatchlistDefinitions());
            // Sorted before the duplicate check, so of two equal names the one first after sorting
            // is kept.
            Collections.sort(watchlists, new WatchlistNameComparator());
            for (WatchlistDefinition definition : watchlists) {
                String name = definition.getWatchlistName();
                if (watchlistNodes.containsKey(name)) {
                    continue;
                }
                MarketTreeNode node = new MarketTreeNode(name, name);
                // The loading node marks the watchlist as not loaded yet; getWatchlistStocks tests
                // for its text.
                node.add(new MarketTreeNode(loading, loading));
                root.add(node);
                watchlistNodes.put(name, node);
                definitions.put(name, definition);
            }
        } catch (Exception e) {
            DFNLogger.error(WatchlistTreeModel.class, "", e);
        }
        return model;
    }

    /**
     * Records the expanded path and loads the stocks of an expanded watchlist node on the event
     * thread.
     */
    public void treeExpanded(TreeExpansionEvent event, CheckBoxTree checkBoxTree, boolean showDescriptions) {
        TreePath expandedPath = event.getPath();
        expandedPaths.add(expandedPath);
        // Only watchlist nodes, whose path is root and watchlist, start a load; stock nodes have
        // longer paths.
        if (expandedPath.getPathCount() == 2) {
            String key = ((MarketTreeNode) expandedPath.getPathComponent(1)).getKey();
            WatchlistDefinition definition = definitions.get(key);
            if (definition != null) {
                // Loaded later on the event thread, after the expansion event has been handled.
                SwingUtilities.invokeLater(new AssetClassStockLoader(symbolKeyMap, watchlistNodes, definition, checkBoxTree, showDescriptions, key));
            }
        }
    }

    public ArrayList<TreePath> getExpndPaths() {
        return expandedPaths;
    }

    /**
     * Collects the symbol keys of every checked watchlist or stock. Returns null when nothing is
     * checked; otherwise the list is stored under NO_NAME and under the label: the watchlist name
     * when one watchlist is checked, else the title.
     */
    public Hashtable<String, List<String>> OKActionPerformed(CheckBoxTree checkBoxTree, String title) {
        TreePath[] selectedPaths = checkBoxTree.getCheckBoxTreeSelectionModel().getSelectionPaths();
        if (selectedPaths == null || selectedPaths.length == 0) {
            return null;
        }
        List<String> selectedStocks = new ArrayList<String>();
        String label = null;
        for (TreePath path : selectedPaths) {
            if (path.getPathCount() == 1) {
                // The root: every watchlist.
                for (String name : definitions.keySet()) {
                    addAll(selectedStocks, getWatchlistStocks(name));
                }
                label = title;
            } else if (path.getPathCount() == 2) {
                String name = ((MarketTreeNode) path.getPathComponent(1)).getKey();
                addAll(selectedStocks, getWatchlistStocks(name));
                // A single checked watchlist gives its name; checking a second path as well, such
                // as watchlists A and B, switches the label to the title.
                label = (label == null) ? name : title;
            } else {
                // A deeper path is a stock, and component 2 is its node.
                String symbol = ((MarketTreeNode) path.getPathComponent(2)).getKey();
                String symbolKey = symbolKeyMap.get(symbol);
                // A stock with no loaded symbol key is skipped, and duplicates are added once.
                if (symbolKey != null && !selectedStocks.contains(symbolKey)) {
                    selectedStocks.add(symbolKey);
                }
                label = title;
            }
        }
        Hashtable<String, List<String>> result = new Hashtable<String, List<String>>();
        // Both keys share one list; checking only watchlist A gives NO_NAME and "A", each mapped
        // to A's keys.
        result.put(WatchlistDefinition.NO_NAME, selectedStocks);
        result.put(label == null ? title : label, selectedStocks);
        return result;
    }

    /**
     * The stocks of a watchlist as loaded in the tree, or read from the store when its node was
     * never expanded; limited to the instrument types of asset class 1 as the loader is.
     */
    private final List<String> getWatchlistStocks(String name) {
        List<String> symbolKeys = new ArrayList<String>();
        MarketTreeNode node = watchlistNodes.get(name);
        // A first child holding the loading text means the node was never expanded, so the store
        // is read instead.
        if (node != null && node.getChildCount() > 0 && !node.getChildAt(0).getKey().equals(loadingText)) {
            for (MarketTreeNode stockNode : node.getChildren()) {
                // Children without a known symbol key are left out.
                if (symbolKeyMap.get(stockNode.getKey()) != null) {
                    symbolKeys.add(symbolKeyMap.get(stockNode.getKey()));
                }
            }
            return symbolKeys;
        }
        try {
            List<Integer> instrumentTypes = new ArrayList<Integer>();
            for (InstrumentType type : AssetClassStore.getInstance().getAssetClassById(1).getInstrumentTypes()) {
                instrumentTypes.add(type.getInstrumentTypeId());
            }
            List<String> stored = WatchlistStore.getInstance().getStockList(definitions.get(name), false, instrumentTypes);
            // A null list from the store gives an empty result.
            if (stored != null) {
                symbolKeys.addAll(stored);
            }
        } catch (Exception e) {
            // On a failure an empty list is returned.
            DFNLogger.error(WatchlistTreeModel.class, "Stocks of " + name + " not read", e);
        }
        return symbolKeys;
    }

    /**
     * Adds only keys not yet present and keeps the order in which they were first seen.
     */
    private static void addAll(List<String> target, List<String> symbolKeys) {
        for (String symbolKey : symbolKeys) {
            if (!target.contains(symbolKey)) {
                target.add(symbolKey);
            }
        }
    }
}
