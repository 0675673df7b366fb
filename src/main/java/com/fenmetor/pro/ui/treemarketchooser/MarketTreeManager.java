/*
 * Builds and reads a checkbox tree of exchanges, their sub-markets and their predefined
 * watchlists, used for choosing symbols. The constructor groups the predefined watchlists by
 * exchange. createTreeModel then fills the shared tree model from that grouping and caches each
 * node in maps keyed by exchange description, exchange id or market id, so repeated builds reuse
 * nodes. treeExpanded and OKActionPerformed read those caches, so they rely on createTreeModel
 * having run first. The first queues a loader for the expanded watchlist, and the second turns the
 * checked paths into one list of symbol keys.
 */
package com.fenmetor.pro.ui.treemarketchooser;

import com.fenmetor.pro.core.TicketDefinitionContext;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.SubMarket;
import com.fenmetor.pro.datastore.TreeMarketContext;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.jidesoft.swing.CheckBoxTree;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class MarketTreeManager {

    /**
     * Keyed by exchange long description, not by id. It is filled only in createTreeModel, which
     * reads it to decide whether an exchange node already exists.
     */
    private HashMap<String, MarketTreeNode> exchangeNodes;//key exchange description value MarketTreeNode
    /**
     * The outer key is the exchange id, while the inner key is the sub-market description. That
     * description is the text OKActionPerformed and treeExpanded read from path position 2 to get
     * back the market id.
     */
    private HashMap<String, HashMap<String, MarketTreeNode>> subMarketNodes;//key exchangeId value hashMap <market description,MarketTreeNode>
    /**
     * The middle key is "ALL" for exchanges without sub-markets and the sub-market id otherwise.
     * treeExpanded hands one inner map to MarketNodeLoader. In the select-all case,
     * OKActionPerformed uses the outer keys as the exchanges to include.
     */
    private HashMap<String, HashMap<String, HashMap<String, MarketTreeNode>>> watchlistNodes;//key exchange description value hashMap (key - marketid or ALL value hashMap<watchListname,MarketTreeNode >)>
    /**
     * Ordered by ExchangeNameComparator, so keys sort by exchange long description, and two ids
     * whose descriptions compare equal share one entry. Each set is sorted by watchlist name, and
     * a definition whose name equals one already in the set is not added.
     */
    private TreeMap<String, TreeSet<WatchlistDefinition>> exchangeWatchlists; //key exchangeId value Treeset watchlistDefinitions
    /**
     * Every expanded path is appended, with no removal or de-duplication here; getExpndPaths
     * exposes this list.
     */
    private ArrayList<TreePath> expandedPaths;
    StockDataStore stockDataStore = (StockDataStore) DataStoreContext.get(3);
    /**
     * The same map is passed to every MarketNodeLoader created on expansion, so all loaders share
     * it.
     */
    private TreeMap<String, TreeSet<String>> checkedSymbols;
    private TreePath selectedPath;
    /**
     * When true, createTreeModel attaches an exchange without sub-markets to the root only if it
     * is the default market. Exchanges with sub-markets are attached either way.
     */
    private boolean checkDefaultMarket = false;

    public MarketTreeManager() {
        exchangeNodes = new HashMap<String, MarketTreeNode>();
        subMarketNodes = new HashMap<String, HashMap<String, MarketTreeNode>>();
        watchlistNodes = new HashMap<String, HashMap<String, HashMap<String, MarketTreeNode>>>();
        expandedPaths =new ArrayList<TreePath>();
        checkedSymbols = new TreeMap<String, TreeSet<String>>();
        // The watchlist grouping has to exist before createTreeModel, getSectorId or
        // getSectorWLDefinition iterate it.
        createExchangeWatchListMap();
    }

    /**
     * Method creates exchangeWatchLists
     */
    public void createExchangeWatchListMap() {
        Vector<String> exchanges=new Vector<String>();
        // Replaces any previous map, so a later call regroups from the current WatchlistStore
        // contents but leaves the node caches untouched.
        exchangeWatchlists = new TreeMap<String, TreeSet<WatchlistDefinition>>(new ExchangeNameComparator());

        Collection<WatchlistDefinition> definitionCollection = WatchlistStore.getInstance().getPreDefinedWatchlists();
        for (WatchlistDefinition watchlist : definitionCollection) {

            exchanges.add(watchlist.getWatchlistName());
            // The first definition seen for an exchange creates its name-sorted set, and later
            // ones join it. Example: definitions named "B" then "A" for exchange X end up as the
            // set [A, B] under X.
            if (exchangeWatchlists.get(watchlist.getExchange()) == null) {
                TreeSet<WatchlistDefinition> watchlistDefinitions = new TreeSet<WatchlistDefinition>(new WatchlistNameComparator());
                watchlistDefinitions.add(watchlist);
                exchangeWatchlists.put(watchlist.getExchange(), watchlistDefinitions);
            } else {
                exchangeWatchlists.get(watchlist.getExchange()).add(watchlist);
            }
        }

    }

    /**
     * Returns the field itself, so a caller's changes affect later tree builds and lookups.
     */
    public TreeMap<String, TreeSet<WatchlistDefinition>> getExchangeWatchListMap() {
        return exchangeWatchlists;
    }

    /**
     * Rebuilds the root's children from exchangeWatchlists and returns the shared model. If an
     * exception is thrown inside the loop, it is logged and null is returned, leaving the root
     * with whatever was added before the failure. The loading argument becomes both the key and
     * the description of the placeholder put under each watchlist node.
     */
    public TreeModel createTreeModel(String loading) {
        TreeModel model = TreeMarketContext.getSingletonObject();

        String currentExchange = "";
        String lastExchange = "";
        MarketTreeNode treeNode = null;

        MarketTreeNode root = (MarketTreeNode) model.getRoot();

        Iterator exchangeKeys = exchangeWatchlists.keySet().iterator();
        // Only the root's direct children are cleared here. Cached exchange, sub-market and
        // watchlist nodes keep their children and are looked up again below.
        root.removeAllChildren();
        try {
            while (exchangeKeys.hasNext()) {
                String exchangeId = (String) exchangeKeys.next();
                Exchange ex = ExchangeStore.getSharedInstance().getExchange(exchangeId);
                currentExchange = ex.getLongDescription();
                Object[] watchlists = exchangeWatchlists.get(exchangeId).toArray();
                Collection<SubMarket> marketcol = ex.getSubMarkets().values();
                // Exchanges without sub-markets hang their watchlists directly under the exchange
                // node, filed under "ALL". Other exchanges get a sub-market level in between,
                // filed under each market id.
                if (ex.getSubMarkets().size() == 0) {
                    for (int i = 0; i < watchlists.length; i++) {
                        WatchlistDefinition definition = (WatchlistDefinition) watchlists[i];
                        String wlName = definition.getWatchlistName();
                        // Sub-market watchlists never become tree nodes.
                        if (definition.getWatchlistType().equals(WatchlistDefinition.SUB_MARKET)) {
                            continue;

                        }
                        // A full-market watchlist is kept only when it is the exchange's single
                        // definition. Example: with [Full, Banks] the length is 2, so Full is
                        // skipped and only Banks is shown. With just [Full], the outer test is
                        // false and Full is shown.
                        if (!((watchlists.length == 1 && definition.getWatchlistType().equals(WatchlistDefinition.FULL_MARKET)))) {
                            if (watchlists.length > 1 && definition.getWatchlistType().equals(WatchlistDefinition.FULL_MARKET)) {
                                continue;
                            }

                        }

                        treeNode = exchangeNodes.get(currentExchange);
                        HashMap<String, HashMap<String, MarketTreeNode>> wlnodes = watchlistNodes.get(currentExchange);
                        // The exchange node and its watchlist map are created together on the
                        // first watchlist that passes the filters. An exchange whose watchlists
                        // are all filtered out therefore gets no node.
                        if (treeNode == null && wlnodes == null) {
                            treeNode = new MarketTreeNode(exchangeId, currentExchange);
                            wlnodes = new HashMap<String, HashMap<String, MarketTreeNode>>();
                            exchangeNodes.put(currentExchange, treeNode);
                            watchlistNodes.put(currentExchange, wlnodes);
                            Exchange defaultEx = ExchangeStore.getSharedInstance().getExchange(currentExchange);
                            // With the default-market check on, a non-default exchange is still
                            // cached here but is not attached to the root.
                            if (isCheckDefaultMarket()) {
                                if(defaultEx.isDefaultMarket())
                                root.add(treeNode);
                            } else {
                                root.add(treeNode);
                            }
                        }

                        HashMap<String, MarketTreeNode> markwls = wlnodes.get("ALL");
                        if (markwls == null) {
                            markwls = new HashMap<String, MarketTreeNode>();
                            wlnodes.put("ALL", markwls);

                        }

                        // A cached watchlist node is reused and is not added to the exchange node
                        // a second time.
                        MarketTreeNode wlnode = markwls.get(wlName);
                        if (wlnode == null) {
                            wlnode = new MarketTreeNode(definition.getWatchlistId(), wlName);
                            markwls.put(wlName, wlnode);
                            treeNode.add(wlnode);

                        }
                        // On every build, whatever was under the watchlist is dropped and replaced
                        // by a single loading placeholder.
                        wlnode.removeAllChildren();
                        wlnode.add(new MarketTreeNode(loading, loading));
                    }
                } else {
                    // Each sub-market yields a node even if no watchlist passes the filters. The
                    // exchange node is created on the first sub-market.
                    for (SubMarket sm : marketcol) {
                        treeNode = exchangeNodes.get(currentExchange);
                        HashMap<String, HashMap<String, MarketTreeNode>> wlnodes = watchlistNodes.get(currentExchange);
                        if (treeNode == null && wlnodes == null) {
                            treeNode = new MarketTreeNode(exchangeId, currentExchange);
                            wlnodes = new HashMap<String, HashMap<String, MarketTreeNode>>();
                            exchangeNodes.put(currentExchange, treeNode);
                            watchlistNodes.put(currentExchange, wlnodes);
                            root.add(treeNode);

                        }

                        // Sub-market nodes are cached per exchange id and found by market
                        // description, so two sub-markets with the same description share one
                        // node.
                        HashMap<String, MarketTreeNode> submarkets = subMarketNodes.get(exchangeId);
                        if (submarkets == null) {
                            submarkets = new HashMap<String, MarketTreeNode>();
                            subMarketNodes.put(exchangeId, submarkets);
                        }
                        MarketTreeNode smnode = submarkets.get(sm.getMarketDescription());
                        if (smnode == null) {
                            smnode = new MarketTreeNode(sm.getMarketId(), sm.getMarketDescription());
                            submarkets.put(sm.getMarketDescription(), smnode);
                            treeNode.add(smnode);
                        }


                        // The same watchlist filter runs for every sub-market, so each sub-market
                        // node gets its own copy of the exchange's watchlists.
                        for (int i = 0; i < watchlists.length; i++) {
                            WatchlistDefinition definition = (WatchlistDefinition) watchlists[i];
                            if (definition.getWatchlistType().equals(WatchlistDefinition.SUB_MARKET)) {


                                continue;


                            }

                            if (!((watchlists.length == 1 && definition.getWatchlistType().equals(WatchlistDefinition.FULL_MARKET)))) {
                                if (watchlists.length > 1 && definition.getWatchlistType().equals(WatchlistDefinition.FULL_MARKET)) {
                                    continue;
                                }

                            }
                            String wlName = definition.getWatchlistName();
                            // Watchlist nodes here are cached per sub-market id, which keeps each
                            // sub-market's copies separate.
                            HashMap<String, MarketTreeNode> markwls = wlnodes.get(sm.getMarketId());
                            if (markwls == null) {
                                markwls = new HashMap<String, MarketTreeNode>();
                                wlnodes.put(sm.getMarketId(), markwls);

                            }

                            MarketTreeNode wlnode = markwls.get(wlName);
                            if (wlnode == null) {
                                wlnode = new MarketTreeNode(definition.getWatchlistId(), wlName);
                                markwls.put(wlName, wlnode);
                                smnode.add(wlnode);

                            }
                            wlnode.removeAllChildren();
                            wlnode.add(new MarketTreeNode(loading, loading));

                        }


                    }
                }


            }

            return model;
        } catch (Exception ex) {
            DFNLogger.error(MarketTreeManager.class, "", ex);
        }


        return null;

    }

    /**
     * Works out which exchange and watchlist the expanded path names, then queues a
     * MarketNodeLoader for that watchlist. Path positions are: 0 root, 1 exchange, 2 watchlist or
     * sub-market, and 3 watchlist under a sub-market. Nothing is queued when no watchlist name
     * matched or when no exchange description matched.
     */
    public void treeExpanded(TreeExpansionEvent event, CheckBoxTree checkBoxTree, boolean useDFMarketForFullMarket) {
        TreePath expandedPath = event.getPath();

        // The path is recorded before any check, so expanding an exchange or sub-market node is
        // recorded too.
        expandedPaths.add(expandedPath);
        String sectorId = null;
        // The path needs at least two components; a one-component path makes getPathComponent(1)
        // throw.
        MarketTreeNode exchNode = (MarketTreeNode) expandedPath.getPathComponent(1);
        String exchangeId = null;
        String watchListName = null;
        String marketId = "ALL";
        WatchlistDefinition definition = null;

        // Walks the exchanges in description order and stops at the one whose description equals
        // the exchange node's text. The watchlist match below runs for each exchange visited on
        // the way. So sectorId keeps the last match found, and watchListName and definition keep
        // the last definition examined.
        Iterator it = exchangeWatchlists.keySet().iterator();
        while (it.hasNext()) {//check for exchange
            String tmp = (String) it.next();
            Object[] definitions = exchangeWatchlists.get(tmp).toArray();
            Exchange foundEx = ExchangeStore.getSharedInstance().getExchange(tmp);
            String exDescr = foundEx.getLongDescription();
            if (foundEx.getSubMarkets().size() > 0) {//exchange has sub markets
                // With sub-markets, a watchlist sits at position 3, so only paths longer than
                // three can name one.
                if (expandedPath.getPathCount() > 3) {//have submarket and watchlist
                    for (Object obj : definitions) {

                        definition = (WatchlistDefinition) obj;
                        watchListName = definition.getWatchlistName();

                        if (watchListName.equalsIgnoreCase(expandedPath.getPathComponent(3).toString())) {
                            // The sector id is the second part of the upper-cased watchlist id
                            // when splitting on "_" gives exactly two parts, otherwise "".
                            // Example: "fin_bank" gives "BANK", while "bank" or "a_b_c" give "".
                            sectorId = definition.getWatchlistId().toUpperCase().split("_").length == 2 ? definition.getWatchlistId().toUpperCase().split("_")[1] : "";
                            try {
                                // Maps the sub-market description at position 2 back to its market
                                // id. If no cached node exists, the exception is caught and
                                // marketId keeps its previous value.
                                marketId = subMarketNodes.get(tmp).get(expandedPath.getPathComponent(2).toString()).getKey();
                                break;
                            } catch (NullPointerException e) {
                                break;
                            }
                        }
                    }

                }


            } else {//else check for watchlist path
                // Without sub-markets, the watchlist sits at position 2.
                if (expandedPath.getPathCount() > 2) {
                    for (Object obj : definitions) {
                        definition = (WatchlistDefinition) obj;
                        watchListName = definition.getWatchlistName();

                        if (watchListName.equalsIgnoreCase(expandedPath.getPathComponent(2).toString())) {
                            sectorId = definition.getWatchlistId().toUpperCase().split("_").length == 2 ? definition.getWatchlistId().toUpperCase().split("_")[1] : "";
                            break;

                        }
                    }

                }


            }
            // The exchange is identified by comparing the node's displayed text with the long
            // description. exchangeId stays null when no description matches.
            if (exchNode.toString().equals(exDescr)) {
                exchangeId = tmp;
                break;
            }

        }
        if (sectorId != null && exchangeId != null) {
            String exDescr = ExchangeStore.getSharedInstance().getExchange(exchangeId).getLongDescription();
            // The loader gets the cached watchlist nodes of the chosen market ("ALL" for exchanges
            // without sub-markets). invokeLater runs it later on the Swing event thread.
            MarketNodeLoader loader = new MarketNodeLoader(sectorId, exchangeId, watchListName, watchlistNodes.get(exDescr).get(marketId), checkBoxTree, checkedSymbols, useDFMarketForFullMarket, marketId, definition);
            SwingUtilities.invokeLater(loader);
        }

    }
    
      /**
       * Returns the live list of every path recorded by treeExpanded.
       */
      public ArrayList<TreePath> getExpndPaths() {
          return expandedPaths;
      }

    /**
     * Turns the checked paths into one list of symbol keys and returns it in a table under several
     * keys, or null when nothing is checked. Path depth decides what was picked: an exchange, a
     * sub-market, a watchlist or a single symbol node. The list is not de-duplicated, so
     * overlapping checks add a symbol more than once.
     */
    public Hashtable<String, List<String>> OKActionPerformed(CheckBoxTree checkBoxTree, String title) {
        List<String> largestExchangeWLSelectedStocks = new ArrayList<String>();
        TreePath[] selectedPaths = checkBoxTree.getCheckBoxTreeSelectionModel().getSelectionPaths();
        if (selectedPaths == null || selectedPaths.length == 0) {
            return null;
        }
        String textToBeDisplayed = "";
        // When the title equals the localized WATCHLIST string, full-market and sector lists come
        // from the getStockList overload that takes an extra true argument.
        boolean favousNotDef = title.equals(Language.getString("WATCHLIST"));
         String selAll = Language.getString("DFN_CHECK_BOX_TREE_COMBO_ALL_SELECTED") ;

        // A one-element TreePath prints as "[" plus its component plus "]". This test therefore
        // catches the case where only the all-selected node is checked.
        if (selectedPaths.length == 1 && selectedPaths[0].toString().equals("[" + selAll + "]")) {//selected all
            List<String> allWatchListSymbols = new ArrayList<String>();
            TreePath[] paths = new TreePath[watchlistNodes.size()];
            int index = 0;
            TreePath watchlistpath;
            for (Map.Entry<String, HashMap<String, HashMap<String, MarketTreeNode>>> entrySet : watchlistNodes.entrySet()) {
                String obj = entrySet.getKey().toString();
                // Builds one path per cached exchange description from "All" and that description.
                // Position 1 in the loop below then reads each exchange's description, as for an
                // exchange pick.
                watchlistpath = new TreePathNode(new TreePath("All"), obj);
                paths[index] = watchlistpath;
                index++;
            }
            selectedPaths = paths;

        }

        if (selectedPaths != null) {
            for (TreePath o : selectedPaths) {
               
                long startTime = new Date().getTime();

                // Position 1 holds the exchange description, which is converted back to an id.
                // Paths whose description yields no id are skipped.
                String EX_ID = TicketDefinitionContext.getSharedInstance().getExchangeIdFromDescription(o.getPathComponent(1).toString());
                if (SharedMethods.isNullOrEmptyString(EX_ID)) {
                    continue;
                }

                // The depth tests below differ by one level between exchanges without sub-markets
                // and those with them.
                if (ExchangeStore.getSharedInstance().getExchange(EX_ID).getSubMarkets().size() == 0) {//exchange without sub markets
                    // A path of four or more: root, exchange, watchlist, then a node whose key is
                    // used as the symbol.
                    if (o.getPathCount() > 3) {//watchlist is selected
                        MarketTreeNode watchlistNode = (MarketTreeNode) o.getPathComponent(3);
                         // get stock list for selected watchlists and add it to the list
                        Stock stock = stockDataStore.get(EX_ID, EX_ID, watchlistNode.getKey());

                        largestExchangeWLSelectedStocks.add(stock.getSymbolKey());

                    } else if (o.getPathCount() > 2) {//watchlist category is selected

                        String WL_SELECTED = o.getPathComponent(2).toString();
                        MarketTreeNode watchlistCategoryNode = (MarketTreeNode) o.getPathComponent(2);
                        
                        List<MarketTreeNode> wlNodes = watchlistCategoryNode.getChildren();
                        // A watchlist whose first child's key equals the
                        // TREE_MARKET_CHOOSER_DF_NODE string is treated as a sector. Its symbols
                        // then come from the sector list rather than from the child nodes.
                        if (wlNodes.size()>0 && wlNodes.get(0).getKey().equals(Language.getString("TREE_MARKET_CHOOSER_DF_NODE"))) {//sector watchlist slected
                            List<String> sectorSymbolList = SharedMethods.getSectorSymbolList(getSectorId(o.getPathComponent(2).toString(), EX_ID), EX_ID, true);
                            for (String symbol : sectorSymbolList) {
                                Stock stock = stockDataStore.get(SharedMethods.getExchangeFromKey(symbol), SharedMethods.getExchangeFromKey(symbol), SharedMethods.getSymbolFromKey(symbol));

                                largestExchangeWLSelectedStocks.add(stock.getSymbolKey());
                            }

                            // Each exchange-level pick toggles the label: empty becomes the
                            // exchange description, and non-empty becomes empty. Example: one pick
                            // leaves the description, while two picks leave "", which later falls
                            // back to the title.
                            textToBeDisplayed = textToBeDisplayed.length() == 0 ? ExchangeStore.getSharedInstance().getExchange(EX_ID).getLongDescription() : "";
                        
                        }else{ //normal watchlist selected
                            // Otherwise, each child's key is taken as a symbol of this exchange.
                            int childCount = wlNodes.size();
                            for (int i = 0; i < childCount; i++) {
                                MarketTreeNode watchlistNode = wlNodes.get(i);
                                // get stock list for selected watchlists and add it to the list
                                Stock stock = stockDataStore.get(EX_ID, EX_ID, watchlistNode.getKey());

                                largestExchangeWLSelectedStocks.add(stock.getSymbolKey());
                            }
                        }
                        
                    


                    } else if (o.getPathCount() >= 1) {//exchange selected

                        String selectedMkt = "Full Market";
                        List<String> selectedSymbols = favousNotDef?WatchlistStore.getInstance().getStockList(WatchlistStore.getInstance().getFullMarketORPrefDEFMarketDefinitionForExchange(EX_ID), true,null,true):WatchlistStore.getInstance().getStockList(WatchlistStore.getInstance().getFullMarketORPrefDEFMarketDefinitionForExchange(EX_ID), true,null);
                        if (selectedSymbols != null && selectedSymbols.size() > 0) {
                            for (String symbol : selectedSymbols) {
                                if (symbol != null) {
                                    largestExchangeWLSelectedStocks.add(symbol);
                                }

                            }

                        }
                        textToBeDisplayed = textToBeDisplayed.length() == 0 ? ExchangeStore.getSharedInstance().getExchange(EX_ID).getLongDescription() : "";

                    }

                } else {//else if sub market
                    // With sub-markets, a symbol node sits at position 4.
                    if (o.getPathCount() > 4) {//watchlist is selected
                        MarketTreeNode watchlistNode = (MarketTreeNode) o.getPathComponent(4);
                        Stock stock = stockDataStore.get(EX_ID, EX_ID, watchlistNode.getKey());

                        largestExchangeWLSelectedStocks.add(stock.getSymbolKey());
                    } else if (o.getPathCount() > 3) {//watchlist category is selected

                        String marketId = o.getPathComponent(2).toString();
                        // The market description at position 2 maps back to its market id, which
                        // is used to keep only that market's symbols.
                        String marketIdKey = subMarketNodes.get(EX_ID).get(marketId).getKey();
                        String WL_SELECTED = o.getPathComponent(3).toString();
                        MarketTreeNode subcatoTreeNode = (MarketTreeNode) o.getPathComponent(3);
                        List<MarketTreeNode> wlNodes = subcatoTreeNode.getChildren();
                         
                        // If the first child's key equals the WATCHLIST_LOADING string, symbols
                        // come from the watchlist definition and are filtered by market id. Stocks
                        // missing from the store, or with no market id, are skipped.
                        if (wlNodes.size()>0 && wlNodes.get(0).getKey().equals(Language.getString("WATCHLIST_LOADING"))) {
                            List<String> selectedSymbols = favousNotDef?WatchlistStore.getInstance().getStockList(getSectorWLDefinition(o.getPathComponent(3).toString(), EX_ID), true,null,true):WatchlistStore.getInstance().getStockList(getSectorWLDefinition(o.getPathComponent(3).toString(), EX_ID), true,null);
                            if (selectedSymbols != null && selectedSymbols.size() > 0) {
                                for (String symbol : selectedSymbols) {
                                    Stock stock = StockDataStore.getSharedInstance().get(symbol);

                                    try {
                                        if (stock == null) {
                                            continue;
                                        }
                                        boolean existsMrket = stock.getMarketId() != null;
                                        if (existsMrket) {
                                            if (stock.getMarketId().equals(marketIdKey)) {
                                                largestExchangeWLSelectedStocks.add(symbol);
                                            }
                                        }
                                    } catch (NullPointerException e) {
                                        continue;
                                    }

                                }

                            }


                            textToBeDisplayed = textToBeDisplayed.length() == 0 ? ExchangeStore.getSharedInstance().getExchange(EX_ID).getLongDescription() : "";

                        }else{
                        // Otherwise, the child keys are the symbols, each kept only when its
                        // stock's market id matches.
                        int childCount = wlNodes.size();
                        for (int i = 0; i < childCount; i++) {
                               MarketTreeNode watchlistNode = wlNodes.get(i);
                        
                               Stock stock = stockDataStore.get(EX_ID, EX_ID, watchlistNode.getKey());
                              
                              
                              if (stock.getMarketId().equals(marketIdKey)) {
                                  largestExchangeWLSelectedStocks.add(stock.getSymbolKey());
                              }
                            }
                              textToBeDisplayed = textToBeDisplayed.length() == 0 ? ExchangeStore.getSharedInstance().getExchange(EX_ID).getLongDescription() : "";
                              
                        }


                    } else if (o.getPathCount() > 2) {//market is selected

                        String marketId = o.getPathComponent(2).toString();
                        String marketIdKey = subMarketNodes.get(EX_ID).get(marketId).getKey();
                        try {
                            // A picked sub-market takes every symbol listed for that exchange and
                            // market in the database, read from the SYMBOL column. An SQLException
                            // is logged, and the symbols read before it are kept.
                            ResultSet rs = RealTimePriceDataContext.getSymbolDefinitionsFromDB(EX_ID, marketIdKey);

                            while (rs.next()) {
                                largestExchangeWLSelectedStocks.add(stockDataStore.get(EX_ID, EX_ID, rs.getString("SYMBOL")).getSymbolKey());
                            }
                            rs.close();
                            rs = null;
                        } catch (SQLException e) {
                            DFNLogger.error(MarketTreeManager.class, "SQLException : ", e);

                        }

                        textToBeDisplayed = textToBeDisplayed.length() == 0 ? ExchangeStore.getSharedInstance().getExchange(EX_ID).getLongDescription() : "";


                    } else if (o.getPathCount() >= 1) {//exchange selected

                        String selectedMkt = "Full Market";
                       List<String> selectedSymbols = favousNotDef? WatchlistStore.getInstance().getStockList(WatchlistStore.getInstance().getFullMarketORPrefDEFMarketDefinitionForExchange(EX_ID), true,null,true):WatchlistStore.getInstance().getStockList(WatchlistStore.getInstance().getFullMarketORPrefDEFMarketDefinitionForExchange(EX_ID), true,null);
                        if (selectedSymbols != null && selectedSymbols.size() > 0) {
                            for (String symbol : selectedSymbols) {
                                if (symbol != null) {
                                    largestExchangeWLSelectedStocks.add(symbol);
                                }
                            }

                        }

                        textToBeDisplayed = textToBeDisplayed.length() == 0 ? ExchangeStore.getSharedInstance().getExchange(EX_ID).getLongDescription() : "";

                    }

                }
                long endTime = new Date().getTime();

            }
        }
         // When the exchange picks leave no label, the dialog title is used instead.
         textToBeDisplayed = textToBeDisplayed.length() == 0 ? title : textToBeDisplayed;
                
        // The same list is stored under NO_NAME and under the label. It is stored again under
        // "MULTIPLE_EXCHANGE" when more than one path is in play, otherwise under the label again.
        // Example: two checked exchanges give the keys NO_NAME, the title and "MULTIPLE_EXCHANGE".
        Hashtable<String, List<String>> retTbl = new Hashtable<String, List<String>>();
         retTbl.put(WatchlistDefinition.NO_NAME, largestExchangeWLSelectedStocks);
         retTbl.put(textToBeDisplayed, largestExchangeWLSelectedStocks);
         textToBeDisplayed = selectedPaths.length > 1 ? "MULTIPLE_EXCHANGE" : (selectedPaths.length == 0 ? "" : textToBeDisplayed);
         
        retTbl.put(textToBeDisplayed, largestExchangeWLSelectedStocks);
        
        return retTbl;
    }

    /**
     * Finds the sector id of the named watchlist on the given exchange. It uses the same filter as
     * the tree, so only watchlists the tree shows can match, and names are compared ignoring case.
     * Returns null when the exchange or name is not found, and "" when the id does not split into
     * exactly two parts.
     */
    public String getSectorId(String selectedWLName, String SELECTED_EXCH) {
        String retStr = null;
        Object[] watchlists = null;
        Iterator it = exchangeWatchlists.keySet().iterator();
        while (it.hasNext()) {//check for exchange
            String exId = (String) it.next();
            if (exId.equals(SELECTED_EXCH)) {
                watchlists = exchangeWatchlists.get(exId).toArray();
                for (int i = 0; i < watchlists.length; i++) {
                    WatchlistDefinition definition = (WatchlistDefinition) watchlists[i];
                    if (definition.getWatchlistType().equals(WatchlistDefinition.SUB_MARKET)) {
                        continue;
                    } else {
                        if (!((watchlists.length == 1 && definition.getWatchlistType().equals(WatchlistDefinition.FULL_MARKET)))) {
                            if (watchlists.length > 1 && definition.getWatchlistType().equals(WatchlistDefinition.FULL_MARKET)) {
                                continue;
                            }

                        }
                    }
                    if (definition.getWatchlistName().equalsIgnoreCase(selectedWLName)) {
                        retStr = definition.getWatchlistId().toUpperCase().split("_").length == 2 ? definition.getWatchlistId().toUpperCase().split("_")[1] : "";
                        break;
                    }
                }

            }
        }
        return retStr;
    }

    /**
     * Same lookup as getSectorId, but returns the matching definition itself, or null when none
     * matches.
     */
    public WatchlistDefinition getSectorWLDefinition(String selectedWLName, String SELECTED_EXCH) {
               Object[] watchlists = null;
        Iterator it = exchangeWatchlists.keySet().iterator();
        while (it.hasNext()) {//check for exchange
            String exId = (String) it.next();
            if (exId.equals(SELECTED_EXCH)) {
                watchlists = exchangeWatchlists.get(exId).toArray();
                for (int i = 0; i < watchlists.length; i++) {
                    WatchlistDefinition definition = (WatchlistDefinition) watchlists[i];
                    if (definition.getWatchlistType().equals(WatchlistDefinition.SUB_MARKET)) {
                        continue;
                    } else {
                        if (!((watchlists.length == 1 && definition.getWatchlistType().equals(WatchlistDefinition.FULL_MARKET)))) {
                            if (watchlists.length > 1 && definition.getWatchlistType().equals(WatchlistDefinition.FULL_MARKET)) {
                                continue;
                            }

                        }
                    }
                    if (definition.getWatchlistName().equalsIgnoreCase(selectedWLName)) {
                           return definition;
                        
                    }
                }

            }
        }
        return null;

    }
    
      public void setCheckDefaultMarket(boolean checkDefaultMarket) {
        this.checkDefaultMarket = checkDefaultMarket;
    }
    
     public boolean isCheckDefaultMarket() {
        return checkDefaultMarket;
    }

    /**
     * Returns true unless the default-market check is on and the exchange is not the default
     * market.
     */
    public boolean checkDefaultMarketEnabled(Exchange ex) {
       if (isCheckDefaultMarket()) {
                                return ex.isDefaultMarket();
                            }else{
                                return true;
                            }

    }
}
