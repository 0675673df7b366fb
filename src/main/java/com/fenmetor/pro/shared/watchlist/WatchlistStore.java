/*
 * Keeps the predefined watchlist definitions read from each exchange's WATCHLISTMETA metadata, and
 * lists user-created watchlists taken from the workspace plugin stores. It also turns a watchlist
 * into symbol keys, either from WL_TICKER_DEFINITIONS rows or from the saved JSON row state. It
 * fills Stock objects from ticker or index definition rows through initStock. That method writes a
 * stock only while it is not yet initialized, so the first row applied wins. A single instance
 * holds the shared caches: the predefined definition list, which is loaded once, sub-market names,
 * and the watchlist ids opened per parent. Metadata is queried through FileSubSystem using paths
 * of the form WATCHLISTMETA/<exchange>/<language id>.
 */
package com.fenmetor.pro.shared.watchlist;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.PropertyContext;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Sector;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DFNPreparedStatement;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SymbolTreeNodeObject;
import com.fenmetor.pro.shared.watchlist.state.WatchlistState;
import com.fenmetor.pro.shared.watchlist.state.WatchlistState.RowState;
import com.fenmetor.pro.trade.MarginSymbolStoreInterface;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.mubasher.mmdi.filesystem.FileSubSystem;
import com.mubasher.mmdi.webcontent.metadata.context.FileContextRegister;
import lombok.SneakyThrows;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Singleton holder of watchlist metadata caches; callers reach it through getInstance.
 */
public class WatchlistStore {

    /**
     * Created on the first getInstance call and returned from then on.
     */
    private static WatchlistStore instance;
    /**
     * Column and table names used to build metadata queries and to read result rows by name.
     */
    private final String wIdField = "WL_ID";
    private final String wlNameField = "WL_DSC";
    private final String fieldListField = "FLD_LST";
    private final String wlType = "WL_TYPE";
    private final String ast = "AST";
    private final String isEditable ="IS_EDT";
    private final String watchlistDefinitionsTable = "WATCH_LIST_DEFINITIONS";
    private final String watchlistSymbolDefinitionsTable = "WL_TICKER_DEFINITIONS";
    private final String tickerListField ="TKR_LST";
    private final String wathclistTableDef = "WATHCLIST_TABLE";
    private final String tickerDefinitionsTable = "TICKER_DEFINITIONS";
    private final String indexDefinitionsTable = "INDEX_DEFINITIONS";
    private final String exchangeField ="EXCHANGE";
	private final String instrumentTypeField = "INSTRUMENT_TYPE";
	private final String symbolField = "SYMBOL";
	private final String symbolDescriptionField = "SYMBOL_DESCRIPTION";
    private final String companyCode = "COMPANY_CODE";
	private final String sectorField = "SECTOR";
	private final String currencyField = "CURRENCY";
	private final String shortDecriptionField = "SHRT_DSC";
	private final String decimalPlacesField = "DECIMAL_PLACES";
    private final String marketIdField = "MARKET_ID";
	/**
	 * A SUB_MARKET definition whose WL_ID ends with this suffix is treated as the exchange's full
	 * market by the full-market lookups.
	 */
	private final String FULL_MARKET_SUFFIX ="_DEF";

    /**
     * Maps an exchange code to a set of tickers; getExchange scans it and returns the first
     * exchange whose set holds the ticker.
     */
    private  Hashtable< String,HashSet<String>> exchangeWatchlistMap = new Hashtable<String,HashSet<String>>();

    /**
     * Filled by getSubMarketDisplayName, which also stores an empty name when the lookup finds
     * nothing, so that id is not queried again.
     */
    private Hashtable<String,String> subMarketsNames = new Hashtable<String, String>(); // key - watchlist id, value = name of watchlist

    /*
     List of all watchlist definitions
     */
    private List<WatchlistDefinition> watchlistDefinitions = new Vector<WatchlistDefinition>();
	
	/**
	 * Set at the end of the first getPreDefinedWatchlists run; after that the cached list is
	 * returned without reading metadata, even if some exchanges failed to load.
	 */
	private  boolean wLDefCreated = false;

	/**
	 * Only stored and returned through the getter and setter; nothing in this class calls it.
	 */
	private MarginSymbolStoreInterface marginSymbolStoreInterface;

	/**
	 * Parent id mapped to the first non-null watchlist id recorded for it by addToWlId.
	 */
	private Hashtable<Integer,String> openedWlIds =new Hashtable<>();


	/**
	 * Creates the instance on first use and returns that same object on every later call.
	 */
	public static WatchlistStore getInstance() {

		if(instance == null){
			instance = new WatchlistStore();
		}

		return instance;
	}

	/**
	 * Builds name-only definitions from the saved plugin store for saved ID_WATCHLIST components
	 * that are not marked deleted and still exist in the navigator tree. Each is marked as not
	 * predefined, and entries whose derived name is empty are dropped.
	 */
	public List<WatchlistDefinition> getPreCreatedWatchlistDefinitions()
	{
		List<WatchlistDefinition> objs =new ArrayList<>();
		Collection<WorkSpaceComponent> wscLst = WorkspaceContext.getSavedPluginStore().values();
		Iterator<WorkSpaceComponent> itr = wscLst.iterator();
		while (itr.hasNext()) {
            WorkSpaceComponent wsc = itr.next();
            if (wsc.getStatus()==-1) {// if deleted
                continue;
            }
			if (!WorkspaceContext.getAllNodes().keySet().contains(wsc.getId())) {// if deleted
				continue;
			}
			if (wsc.getType().equals("ID_WATCHLIST")) {
			WatchlistDefinition wd =new WatchlistDefinition();//todo need to consider the manual watchlists too.
                    // The name is the saved module path with the first match of the home-path
                    // regex removed; any folder part after the home path stays in the name.
                    String wlName=    WorkspaceContext.getPathForSavedModule(wsc.getId()).replaceFirst(WatchlistState.getHomePathRegex(),""); 
			wd.setWatchlistName(wlName);
			wd.setPreDefined(false);
                    if (!SharedMethods.isNullOrEmptyString(wlName)) {
			objs.add(wd);
                    }
		}
		}
		
		return objs;
	}

    /**
     * Same filters as the saved-store variant but over getAllWATCHLISTComponentsList, and each
     * definition also gets display name, plugin id, parent and child links and the tree parent id.
     * Watchlists whose saved state parses as conditional are left out.
     */
    public List<WatchlistDefinition> getAllPreCreatedWatchlistDefinitions() {
        List<WatchlistDefinition> objs = new ArrayList<>();
        List<WorkSpaceComponent> wscLst = WorkspaceContext.getAllWATCHLISTComponentsList();
        Iterator<WorkSpaceComponent> itr = wscLst.iterator();
        while (itr.hasNext()) {
            WorkSpaceComponent wsc = itr.next();
            if (wsc.getStatus() == -1) {// if deleted
                continue;
            }
			if (!WorkspaceContext.getAllNodes().keySet().contains(wsc.getId())) {// if deleted
				continue;
			}
            if (wsc.getType().equals("ID_WATCHLIST")) {
				// The id was just confirmed as a key of getAllNodes, so this is the navigator node
				// for the component.
				NavigatorTreeNodeObject node = WorkspaceContext.getAllNodes().get(wsc.getId());
                WatchlistDefinition wd = new WatchlistDefinition();//todo need to consider the manual watchlists too.
                String wlName = WorkspaceContext.getPathForSavedModule(wsc.getId()).replaceFirst(WatchlistState.getHomePathRegex(), "");
                wd.setWatchlistName(wlName);
                wd.setPreDefined(false);
                wd.setDisplayName(wsc.getName());
                wd.setPluginID(wsc.getId());
                wd.setHasWatchlistParent(wsc.isHasWatchlistParent());
                wd.setWatchlistParentID(wsc.getWatchlistParentID());
                wd.setHasWatchlistChild(wsc.isHasWatchlistChild());
				// A non-numeric parent id is logged and the definition keeps its default parent
				// id.
				try {
					wd.setParentID(Integer.parseInt(node.getParentId()));
				} catch (NumberFormatException ex) {
					DFNLogger.error(WatchlistStore.class, "", ex);
				}
					
                if (!SharedMethods.isNullOrEmptyString(wlName)) {
                    // The JSON state comes from the user plugin store, keyed by the same component
                    // id as the saved store.
                    String state = WorkspaceContext.getUserPluginStore().get(wsc.getId()).getContent();
					// conditional watchlists are not added
                    if (!SharedMethods.isNullOrEmptyString(state)) {
                        // Empty or missing state counts as non-conditional, so such watchlists are
                        // still listed by the else branch.
                        Gson gson = new Gson();
                        WatchlistState watchlistState = gson.fromJson(state, WatchlistState.class);
                        if (!watchlistState.isConditional()) {
                            objs.add(wd);
                        }
                    } else {
                        objs.add(wd);
                    }
                }
            }
        }

        return objs;
    }

	/**
	 * Lists every non-deleted component from getAllWLComponentsList, with no type, tree-membership
	 * or empty-name filter, and also copies the watchlist id. checkWLNameExists and getFromID
	 * search this list.
	 */
	public List<WatchlistDefinition> getAllPreCreatedDisplayWatchlistDefinitions() {
		List<WatchlistDefinition> objs = new ArrayList<>();
		List<WorkSpaceComponent> wscLst = WorkspaceContext.getAllWLComponentsList();
		Iterator<WorkSpaceComponent> itr = wscLst.iterator();
		while (itr.hasNext()) {
			WorkSpaceComponent wsc = itr.next();
            if (wsc.getStatus() == -1) {// if deleted
                continue;
            }
			NavigatorTreeNodeObject node = WorkspaceContext.getAllNodes().get(wsc.getId());
			WatchlistDefinition wd = new WatchlistDefinition();//todo need to consider the manual watchlists too.
			String wlName = WorkspaceContext.getPathForSavedModule(wsc.getId()).replaceFirst(WatchlistState.getHomePathRegex(), "");
			wd.setWatchlistName(wlName);
			wd.setPreDefined(false);
			wd.setDisplayName(wsc.getName());
			wd.setPluginID(wsc.getId());
			wd.setHasWatchlistParent(wsc.isHasWatchlistParent());
			wd.setWatchlistParentID(wsc.getWatchlistParentID());
			wd.setHasWatchlistChild(wsc.isHasWatchlistChild());
			wd.setWatchlistId(wsc.getWatchlistId());
			try {
				// Components with no navigator node keep the default parent id instead of failing.
				if (node != null) {
					wd.setParentID(Integer.parseInt(node.getParentId()));
				}
			} catch (NumberFormatException ex) {
				DFNLogger.error(WatchlistStore.class, "", ex);
			}catch (Exception e){
				DFNLogger.error(WatchlistStore.class, "", e);
			}
			objs.add(wd);
		}
		return objs;
	}

	// loadFromDB => also include the unsaved watchlists open in the workspace
	public List<WatchlistDefinition> getPreCreatedWatchlistDefinitions(boolean loadFromDB)
	{
		if(!loadFromDB){
			return getPreCreatedWatchlistDefinitions();
		}
		else
		{
			List<WatchlistDefinition> objs =new ArrayList<WatchlistDefinition>();
			Collection<WorkSpaceComponent> wscLst = WorkspaceContext.getUserPluginStore().values();
			Iterator<WorkSpaceComponent> itr = wscLst.iterator();
			while (itr.hasNext()) {
                WorkSpaceComponent userWorkspaceComponent = itr.next();
                if (userWorkspaceComponent.getStatus() == -1) {// if deleted
                    continue;
                }
                int id = userWorkspaceComponent.getId();
				if (userWorkspaceComponent.getType().equals("ID_WATCHLIST")) {
					NavigatorTreeNodeObject node = WorkspaceContext.getAllNodes().get(userWorkspaceComponent.getId());
					// Saved components are handled like the other listings, with a null node
					// tolerated.
					if (WorkspaceContext.getSavedPluginStore().containsKey(id)) {
						WatchlistDefinition wd = new WatchlistDefinition();//todo need to consider the manual watchlists too.
						String wlName = WorkspaceContext.getPathForSavedModule(userWorkspaceComponent.getId()).replaceFirst(WatchlistState.getHomePathRegex(), "");
						wd.setWatchlistName(wlName);
						wd.setPreDefined(false);
						wd.setDisplayName(userWorkspaceComponent.getName());
						wd.setPluginID(userWorkspaceComponent.getId());
						try {
							if (node != null) {
								wd.setParentID(Integer.parseInt(node.getParentId()));
							}
						} catch (Exception e) {
							DFNLogger.error(WatchlistStore.class, "", e);
						}
						// ignoring watch lists without a name.
						if (!SharedMethods.isNullOrEmptyString(wlName)) {
							objs.add(wd);
						}
					} else {
						try {

							// Unsaved branch: the name is built only when the id is in the
							// workspace plugin store; otherwise wlName stays null and the entry is
							// dropped by the empty-name check below.
							WatchlistDefinition wd = new WatchlistDefinition();
							String wlName = null;
	
							// if id exists inside workspacePluginStore then construct watchlist name
							if (WorkspaceContext.getWorkspacePluginStore().containsKey(id)) {
								// Uses the name of the plugin that contains this watchlist, so a
								// list "Banks" inside "Main" becomes "Main -> Banks", or "Main <-
								// Banks" when the language is not left to right.
								String parentName = WorkspaceContext.getPlugin(WorkspaceContext.getWorkspacePlugin(id).getComponentObject().getContainerId()).getName();
								
								if (Language.isLTR()) {
									wlName = parentName + " -> " + userWorkspaceComponent.getName();
								} else {
									wlName = parentName + " <- " + userWorkspaceComponent.getName();
								}
								
								// Records the composed name against the plugin id in
								// WorkspaceContext, so the unsaved watchlist can be referred to by
								// this name.
								WorkspaceContext.addUnsavedWL(wlName, id);
							}
							
							wd.setWatchlistName(wlName);
							wd.setPreDefined(false);
							wd.setPluginID(userWorkspaceComponent.getId());
							try {
								wd.setParentID(Integer.parseInt(node.getParentId()));
							} catch (NumberFormatException ex) {
								DFNLogger.error(WatchlistStore.class, "", ex);
							}
	
							if (!SharedMethods.isNullOrEmptyString(wlName)) {
								objs.add(wd);
							}
						} catch (Exception e) {
							// Any failure for one unsaved watchlist is logged and only that entry
							// is skipped.
							DFNLogger.error(getClass(), "", e);
						}
					}
				}
			}
			
			return objs;
		}
		
	
	}

	/*
	 * Get profile string for the given watchlist definition.
	 * 
	 */
	public String getProfileString(WatchlistDefinition def) {

		Collection<WorkSpaceComponent> wscLst = WorkspaceContext.getSavedPluginStore().values();
		Iterator<WorkSpaceComponent> itr = wscLst.iterator();
		while (itr.hasNext()) {
			WorkSpaceComponent wsc = itr.next();
            if (wsc.getStatus()==-1) {// if deleted
                continue;
            }
			if (!WorkspaceContext.getAllNodes().keySet().contains(wsc.getId())) {// if deleted
				continue;
			}
			if (wsc.getType().equals("ID_WATCHLIST")) {			
				String wlName=    WorkspaceContext.getPathForSavedModule(wsc.getId()).replaceFirst(WatchlistState.getHomePathRegex(),"");
				if(def.getWatchlistName().equals(wlName)){
					return wsc.getContent();
				}
			}
		}
		
	    return null;
	}

	/**
	 * Get symbol keys for the given index from the watchlist metadata.
	 * Note that the index has to be available in the metadata.
	 * 
	 * "EGX20 Capped" is looked up as "EGX20".
	 * 
	 */
	public List<String> getIndexSymbols(String indexKey){

		List<String> symbolList = new ArrayList<String>(16);
		
		String exchange = SharedMethods.getExchangeFromKey(indexKey);
		String symbol = SharedMethods.getSymbolFromKey(indexKey);
		
		if(symbol.equalsIgnoreCase("EGX20 Capped")){
			symbol="EGX20";
		}



		FileSubSystem dfl = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
		try {

		      // Reads every ticker-definition row of the exchange; the WL_ID match is done in Java
		      // below.
		      ResultSet indexRs = dfl.excecuteQuery("WATCHLISTMETA" + "/" + exchange + "/" + ProUser.getSharedInstance().getLanguageID()
		                + "", "SELECT * FROM  " + watchlistSymbolDefinitionsTable);
		      StockDataStore store = (StockDataStore)DataStoreContext.get(3);
		      
		      String indexName = (exchange+"_"+symbol);
		      
		      if (indexRs != null) {
		           String indexTkrLst = null;
		           while (indexRs.next()) {
		               try {
		            	   String indexName1 = indexRs.getString(wIdField);
		            	   // Every matching row appends its tickers, so the list may hold
		            	   // duplicates if several rows share the id.
		            	   if(indexName.equals(indexName1)){
				               indexTkrLst = indexRs.getString(tickerListField); 
				               String exchange1 = indexRs.getString(exchangeField);
				               if (indexTkrLst != null && exchange1 != null) {
				                   StringTokenizer st = new StringTokenizer(indexTkrLst, "\u001c");
				
				                   while (st.hasMoreTokens()) {
				                       try {
										// Tickers are resolved on the row's own EXCHANGE value; a
										// ticker that fails to resolve is logged and skipped.
										symbolList.add(store.get(exchange1, exchange1, st.nextToken()).getSymbolKey());
				                       } catch (Exception e) {
					            		 DFNLogger.error(getClass(),"", e);
					            	 } 
				                   }
				               }
		            	   }
		                   
		               } catch (SQLException ex) {
		            	 DFNLogger.error(getClass(),"", ex);
		               }
		           }
		      }
		      // Fills descriptions, instrument types and similar fields for the collected keys
		      // before returning them.
		      initSymbolList(symbolList);
		 } catch (Exception e) {
		      DFNLogger.error(WatchlistStore.class,"", e);
		 }
		return symbolList;
	}

	/**
	 * Synchronized so concurrent first calls do not load the same definitions twice into the
	 * shared list. Loads every non-skipped exchange of the user once, appending one definition per
	 * WATCH_LIST_DEFINITIONS row.
	 */
	public synchronized List<WatchlistDefinition> getPreDefinedWatchlists(){

		if(wLDefCreated){
			return watchlistDefinitions;
		}
		if(wLDefCreated && !Settings.isPriceOfflineToOnline()){
			return watchlistDefinitions;
		}

		List<String> exchange = com.fenmetor.pro.core.ProUser.getSharedInstance().getExchangeDetails();

		// Sets the static working directory on FileContextRegister before any metadata query runs.
		FileContextRegister.workingDirectory = PropertyContext.getContext().getProperty("APP_DATA_META_FILE_PATH").toString();

		final FileSubSystem fl = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());

		for(String e : exchange){

			Exchange exchange2 = ExchangeStore.getSharedInstance().getExchange(e);
			// Skips SYS, empty codes and virtual exchanges; any other code must resolve to an
			// Exchange here.
			if("SYS".equalsIgnoreCase(e) || e == null || e.length() <= 0 || exchange2.isVirtualExchange()) {
				continue; //Skip creating watchlist definitions for SYS, virtual exchanges and, empty exchanges
			}

			try {
				// This query path uses the system file separator where the other queries in this
				// class use "/".
				ResultSet resultSet = fl.excecuteQuery("WATCHLISTMETA" + System.getProperty("file.separator") + e + System.getProperty("file.separator") +ProUser.getSharedInstance().getLanguageID(), "SELECT WL_ID,WL_DSC,WL_TYPE,AST,IS_EDT  FROM  "+watchlistDefinitionsTable);

				while (resultSet != null && resultSet.next()) {
                    WatchlistDefinition watchlist = new WatchlistDefinition();
                    watchlist.setExchange(e);
                    watchlist.setWatchlistId(resultSet.getString(wIdField));
                    watchlist.setWatchlistName(Language.getNativeString(resultSet.getString(wlNameField)));
                    watchlist.setWatchlistType(resultSet.getString(wlType));

										// AST and IS_EDT are read in their own try, so metadata
										// without those columns still yields the definition with
										// those fields unset.
										try {
											watchlist.setAssetClass(resultSet.getString(ast));
											watchlist.setIsEditable(resultSet.getString(isEditable));
										}catch (Exception ex){
											DFNLogger.error(WatchlistStore.class,"Error--", ex);
										}
                    // A FULL_MARKET definition also marks its Exchange as having a full market
                    // available.
                    if(watchlist.getWatchlistType().equals(WatchlistDefinition.FULL_MARKET)){
						ExchangeStore.getSharedInstance().getExchange(e).setFullMarketAvailable(true);
					}
                    watchlistDefinitions.add(watchlist);
				}

			} catch (Exception e2) {
				// A failed exchange is logged and the loop moves on to the next exchange, keeping
				// the definitions already added.
				DFNLogger.error(getClass(), "", e2);
			}
		}
		wLDefCreated = true;
		return watchlistDefinitions;
	}


	/**
	 * Returns the cached name for the id if present, regardless of the exchange passed. Otherwise
	 * it reads the first matching definition row and caches its native-language name.
	 */
	public String getSubMarketDisplayName(String watchListId, String exchange){
		if(subMarketsNames.containsKey(watchListId)){
			return subMarketsNames.get(watchListId);
		}
		final FileSubSystem fl = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());

		ResultSet resultSet = null;
		DFNPreparedStatement  selectWatchListQuery = null;
		String name = "";

		try {
			// The ?1 and ?2 placeholders are replaced textually by set; the id sits inside quotes
			// in the WHERE clause.
			selectWatchListQuery = new DFNPreparedStatement("SELECT * FROM ?1 WHERE "+wIdField+"='?2'");
			selectWatchListQuery.set("?1",watchlistDefinitionsTable);
			selectWatchListQuery.set("?2", watchListId);
			resultSet = fl.excecuteQuery("WATCHLISTMETA" + "/" + exchange + "/" +ProUser.getSharedInstance().getLanguageID(),selectWatchListQuery.getQuery());

			if (resultSet != null && resultSet.next()) {
				name =  Language.getNativeString(resultSet.getString(wlNameField));

			}
		}catch (Exception e){

		}finally {
			resultSet =null;
			selectWatchListQuery = null;
		}


		subMarketsNames.put(watchListId, name);
		return name;
	}


	/**
	 * Collects the exchange of every SECTOR definition; an exchange with two sector definitions
	 * appears twice.
	 */
	public List<String> getPredefinedExchangeSectorList()
	{
		List<String> exchangeList = new ArrayList<String>();

		for(WatchlistDefinition wd : WatchlistStore.getInstance().getPreDefinedWatchlists()){

			if(wd.getWatchlistType().equals(WatchlistDefinition.SECTOR)){
				exchangeList.add(wd.getExchange());
			}
		}

		return exchangeList;
	}
	// if returns null means it is not found.
	private final String getExchange(String tkr){

		for (String exchange : exchangeWatchlistMap.keySet()) {
			if(exchangeWatchlistMap.get(exchange).contains(tkr)){
				return exchange;
			}
		}
		return null;
	}

	/**
	 * Convenience overload that initializes with the globe flag set to true.
	 */
	public void initExchangeSymbols(String exchange,String where){
		initExchangeSymbols(exchange,true,where);
	}

	/**
	 * A null exchange is a no-op; otherwise each ticker-definition row read for the exchange is
	 * passed to initStock.
	 */
	public void initExchangeSymbols(String exchange, boolean addGlobe,String where) {
		if (exchange == null) {
			return; // do nothing
		}
		final FileSubSystem fl = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());

		ResultSet rs = null;
		try {
			StockDataStore store = (StockDataStore) DataStoreContext.get(3);
			String tickerDesQuery ="";
			if(where != null && !where.isEmpty()){
				tickerDesQuery = "SELECT * FROM "+tickerDefinitionsTable+" WHERE "+symbolField+" IN ("+where+")"+ "AND "+"LANGUAGE"+" = "+"'"+Language.getLanguageTag()+"'";
			}else{
				tickerDesQuery = "SELECT * FROM "+tickerDefinitionsTable+"WHERE "+"LANGUAGE"+" = "+"'"+Language.getLanguageTag()+"'";
			}
			tickerDesQuery = "SELECT * FROM "+tickerDefinitionsTable;
			try {
				// A failed query is logged and leaves rs null, so the row loop is skipped.
				rs = fl.excecuteQuery("WATCHLISTMETA" + "/" + exchange + "/" + ProUser.getSharedInstance().getLanguageID() + "", tickerDesQuery);
			} catch (Exception e) {
				DFNLogger.error(WatchlistStore.class, "", e);
			}
            if (rs != null) {
				while (rs.next()) {
					try {

						// Both branches end in the four-argument initStock with addGlobe as the
						// flag, because the three-argument form passes false.
						if(addGlobe){
							initStock(store,exchange,rs,addGlobe);
						}else{
							initStock(store,exchange,rs);
						}

					} catch (Exception e) {
						// A bad row is logged and the next row is still processed.
						DFNLogger.error(getClass(), "", e);
					} 
				}
			}
		} catch (Exception e) {
			 DFNLogger.error(getClass(),"", e);
		} finally {
			// The result set is closed whether the loop finished or failed.
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
				DFNLogger.error(WatchlistStore.class, "", e);
			}
		}
	}


    /**
     * Wraps the varargs keys in a list and runs initSymbolList on them.
     */
    public void initStocks(String... stockKeys) {
		ArrayList<String> list = new ArrayList<>();
		Collections.addAll(list, stockKeys);
		initSymbolList(list);
	}

	/**
	 * Runs in two passes. First it groups the not-yet-initialized keys by exchange and applies
	 * matching TICKER_DEFINITIONS rows. Then it regroups the keys that are still uninitialized and
	 * applies matching SOURCEMETA INDEX_DEFINITIONS rows. For example, with symbols S1, already
	 * initialized, and S2 on one exchange, only S2 is looked up; if it is not a ticker, the index
	 * pass handles it.
	 */
	public void initSymbolList(Collection<String> stockKeys) {

		final HashMap<String, HashSet<String>> exchanageWiseSymbolSet = new HashMap<>();

		for (String stockKey : stockKeys) {
			String exchange = SharedMethods.getExchangeFromKey(stockKey);

			// Every exchange seen gets a set, even when all its stocks are already initialized and
			// the set stays empty.
			HashSet<String> exchangeSymbolSet = exchanageWiseSymbolSet.get(exchange);
			if (exchangeSymbolSet == null) {
				exchangeSymbolSet = new HashSet<>();
				exchanageWiseSymbolSet.put(exchange, exchangeSymbolSet);
			}

			// Each key must resolve to a Stock in the store; only uninitialized ones are queued.
			if(!((StockDataStore) DataStoreContext.get(3)).get(stockKey).isInitialized()){
			    exchangeSymbolSet.add(SharedMethods.getSymbolFromKey(stockKey));
            }

		}

		StockDataStore stockDataStore = StockDataStore.getSharedInstance();

		final FileSubSystem fl = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
		ResultSet rs = null;
		String where = null;
		try {
			for (String exchange : exchanageWiseSymbolSet.keySet()) {
				try {

					StringBuilder sb = new StringBuilder("");
					for (String symbol : exchanageWiseSymbolSet.get(exchange)) {
						sb.append("'");
						sb.append(symbol);
						sb.append("'");
						sb.append(",");
					}

					if (sb.length() > 1) {
						where = sb.substring(0, sb.length() - 1);
					}

					String tickerDesQuery = null;

					if (exchanageWiseSymbolSet.get(exchange).size() == 0) {
						tickerDesQuery = "SELECT * FROM  " + tickerDefinitionsTable +
								" WHERE " + exchangeField + " " + "=" + "" + "'" + exchange + "'" + " AND " + "LANGUAGE" + " =" + "'" + Language.getLanguageTag() + "'" + ";";
					} else if (exchanageWiseSymbolSet.get(exchange).size() == 1) {
						tickerDesQuery = "SELECT * FROM  " + tickerDefinitionsTable +
								" WHERE " + exchangeField + " " + "=" + "" + "'" + exchange + "'" + " AND " + symbolField + "" + "=" + "" + where +
								" AND " + "LANGUAGE" + "=" + "'" + Language.getLanguageTag() + "'" + ";";
					} else {
						tickerDesQuery = "SELECT * FROM  " + tickerDefinitionsTable +
								" WHERE " + exchangeField + " " + "=" + "" + "'" + exchange + "'" + " AND " + symbolField + "" + " IN " + "(" + where + ")" + " AND " + "LANGUAGE" + "=" + "'" + Language.getLanguageTag() + "'" + ";";
					}

					tickerDesQuery = "SELECT * FROM  " + tickerDefinitionsTable;
					// Rows are read per exchange, and only those whose SYMBOL is in that
					// exchange's set are applied below.
					rs = fl.excecuteQuery("WATCHLISTMETA" + "/" + exchange + "/" + ProUser.getSharedInstance().getLanguageID() + "", tickerDesQuery);

					HashSet<String> exchangeSymbolSet = exchanageWiseSymbolSet.get(exchange);
					while (rs.next()) {
						try {
							String symbol = rs.getString("SYMBOL");
							if (exchangeSymbolSet.contains(symbol)) {
								initStock(stockDataStore, exchange, rs);
							}
						} catch (SQLException e) {
							DFNLogger.error(getClass(), "", e);
						}
					}

				} catch (Exception e) {
					DFNLogger.error(getClass(), "", e);
				} finally {
					// The shared rs is closed after each exchange before the next query reuses the
					// variable.
					if (rs != null) {
						rs.close();
					}
				}

			}
		} catch (Exception e) {
			DFNLogger.error(getClass(), "", e);
		}

		try {
            // Rebuilt from the current stock states, so only keys that the first pass could not
            // initialize reach the index lookup.
            exchanageWiseSymbolSet.clear();

			String symbolKey;
			for (String stockKey : stockKeys){


				if(!((StockDataStore) DataStoreContext.get(3)).get(stockKey).isInitialized()){
                    symbolKey=stockKey;
                    String exchange = SharedMethods.getExchangeFromKey(symbolKey);

					HashSet<String> exchangeSymbolSet = exchanageWiseSymbolSet.get(exchange);
					if (exchangeSymbolSet == null) {
						exchangeSymbolSet = new HashSet<>();
						exchanageWiseSymbolSet.put(exchange, exchangeSymbolSet);
					}

					exchangeSymbolSet.add(SharedMethods.getSymbolFromKey(symbolKey));
				}

			}

			for (String exchange : exchanageWiseSymbolSet.keySet()) {
				String where1 =null;
				StringBuilder sb1 = new StringBuilder("");
				for (String symbol : exchanageWiseSymbolSet.get(exchange)) {
					sb1.append("'");
					sb1.append(symbol);
					sb1.append("'");
					sb1.append(",");
				}
				// Index definitions live under SOURCEMETA, not WATCHLISTMETA, with the same
				// exchange and language path parts.
				rs = fl.excecuteQuery("SOURCEMETA" + "/" + exchange + "/" + ProUser.getSharedInstance().getLanguageID(), "SELECT * FROM  "+indexDefinitionsTable);
                HashSet<String> exchangeSymbolSet = exchanageWiseSymbolSet.get(exchange);
				while (rs.next()) {
					try {
						String symbol = rs.getString("SYMBOL");
						if (exchangeSymbolSet.contains(symbol)) {
							initStock(stockDataStore, exchange, rs);
						}
					} catch (SQLException ex) {
						DFNLogger.error(getClass(), "", ex);
					}
				}
			}
		} catch (Exception e) {
			DFNLogger.error(getClass(), "", e);
		}
	}

	/**
	 * Non-globe form; delegates with the flag false.
	 */
	private final void initStock(StockDataStore stockDataStore, String exchange, ResultSet rs) {

	    initStock(stockDataStore,exchange,rs,false);

 	}

	@SneakyThrows
	private final void initStock(StockDataStore stockDataStore, String exchange, ResultSet rs,boolean instartGlobe) {
		String symbol1 = rs.getString("SYMBOL");
		// A null EXCHANGE column falls back to the exchange the caller queried.
		String exch = rs.getString("EXCHANGE");

		if (exch == null) {
			exch = exchange;
		}

		// Rows with a null or empty SYMBOL are ignored.
		if (symbol1 != null && symbol1.length() > 0) {
			Stock stock ;
			if(instartGlobe){
				stock = stockDataStore.get(exch, exch, symbol1, instartGlobe);
			}else{
				stock =  stockDataStore.get(exch, exch, symbol1);
			}

			// Only uninitialized stocks are written, so the first row applied for a stock wins and
			// later rows never overwrite it.
			if (!stock.isInitialized()) {
				stock.setExchange(exch);
				stock.setSymbol(symbol1);
				stock.setInstrumentType(rs.getInt(instrumentTypeField));
				stock.setCurrency(rs.getString(currencyField));
				stock.setDecimalPlaces(rs.getInt(decimalPlacesField));
				stock.setShortDescription(Language.getNativeString(rs.getString(shortDecriptionField)));
				stock.setDescription(Language.getNativeString(rs.getObject(symbolDescriptionField).toString()));
				stock.setSector(rs.getString(sectorField));
				// Company code and market id each have their own try, so a missing column is
				// logged and the remaining fields are still set.
				try{
					stock.setCompanyCode(Language.getNativeString(rs.getString(companyCode)));
				}catch(SQLException e){
					DFNLogger.error(getClass(),"", e);	
				}
				try{
					stock.setMarketId(rs.getString(marketIdField));
				}catch(SQLException e){
					DFNLogger.error(getClass(),"", e);
				}
				// The three extra properties share one try; a failure on the first skips the other
				// two.
				try {
					stock.put("DEC_CORR_FACTOR", rs.getInt("CORRECTION_FACTOR"));
					stock.put("COMPANY_CODE", rs.getString("COMPANY_CODE"));
					stock.put("MARKET_CODE", rs.getString("MARKET_ID"));
				} catch (Exception e1) {
					DFNLogger.error(WatchlistStore.class, "", e1);
				}
				try {
					// The sector description comes from the exchange's sector map; when no entry
					// exists, the raw sector code is stored instead.
					Sector sect = ExchangeStore.getSharedInstance().getExchange(stock.getExchange()).getSectors().get(stock.getSector());
					if(sect != null){
						stock.put("SECT_DSC", Language.getNativeString(sect.getSectorDescription()));
					}else{
						stock.put("SECT_DSC", stock.getSector());
					}
				} catch (Exception ex) {
					DFNLogger.error(getClass(), "", ex);
				}
				// Set last, so the flag means every required field above was read.
				stock.setInitialized(true);
			}
		}
	}


	/**
	 * Convenience overload with the globe flag false.
	 */
	public List<String> getStockList(ArrayList<WatchlistDefinition> watchlistLst,List<Integer> instrumentTypes){
	    return getStockList(watchlistLst,instrumentTypes,false);
    }


    /**
     * Unions the symbol keys of all given watchlists into a HashSet, so duplicates collapse and
     * the returned order is not the input order.
     */
    public List<String> getStockList(ArrayList<WatchlistDefinition> watchlistLst,List<Integer> instrumentTypes,boolean instartGlobe){

		HashSet<String> stocks = new HashSet<>();
		List<String> watchlistStocks = null;

		for(WatchlistDefinition watchlist : watchlistLst){
			// A watchlist with an id is read from metadata; one without an id is looked up as a
			// saved workspace watchlist by its name.
			if(watchlist.getWatchlistId() != null){
			    // As with initExchangeSymbols, both branches reach the four-argument form with
			    // instartGlobe as the flag.
			    if(instartGlobe){
                    watchlistStocks = getStockList(watchlist,true,instrumentTypes,instartGlobe);
                }else{
                    watchlistStocks = getStockList(watchlist,true,instrumentTypes);
                }
			}else{
                if(instartGlobe){
                    watchlistStocks = getStockList(watchlist,false,instrumentTypes,instartGlobe);
                }else{
                    watchlistStocks = getStockList(watchlist,false,instrumentTypes);
                }
			}

			if(watchlistStocks.size() > 0){
				stocks.addAll(watchlistStocks);
			}
			watchlistStocks = null;
		}

		ArrayList<String> stockList = new ArrayList<>(stocks.size());
		stockList.addAll(stocks);
		return stockList;
	}

	/**
	 * Convenience overload with the globe flag false.
	 */
	public List<String> getStockList(WatchlistDefinition watchlist, boolean isDBRead, List<Integer> instrumentTypes){

	    return getStockList(watchlist,isDBRead,instrumentTypes,false);
    }

	/**
	 * @param isDBRead true to read the tickers from the watchlist metadata, else from the saved watchlist
	 * @param instrumentTypes instrument types to keep; empty keeps all
	 */
	public List<String> getStockList(WatchlistDefinition watchlist, boolean isDBRead, List<Integer> instrumentTypes,boolean instartGlobe) {

		HashSet<String> symbols = new HashSet<String>();

		// A null filter becomes an empty list, which keeps every instrument type.
		if(instrumentTypes == null){
			instrumentTypes = new ArrayList<Integer>(1);
		}

		if (isDBRead) {

			final FileSubSystem fl = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
			ResultSet rs = null;
			try {

				// Selects only the WL_TICKER_DEFINITIONS rows for this watchlist's id.
				DFNPreparedStatement selectTickerQuery = new DFNPreparedStatement(
						"SELECT * FROM ?1 WHERE WL_ID='?2'");
				selectTickerQuery.set("?1", watchlistSymbolDefinitionsTable);
				selectTickerQuery.set("?2", watchlist.getWatchlistId());

				rs = fl.excecuteQuery("WATCHLISTMETA" + "/" + watchlist.getExchange() + "/"
						+ ProUser.getSharedInstance().getLanguageID() + "", selectTickerQuery.getQuery());

				if (rs != null) {
					while (rs.next()) {
						try {

						    String exchangestr = null;
						    // The watchlist's own exchange decides where stocks are initialized;
						    // the row's EXCHANGE is used only when the watchlist has none.
						    if(watchlist.getExchange()!=null && watchlist.getExchange().length() >=1){
						        exchangestr =watchlist.getExchange();
                            }else{
                                exchangestr = rs.getString(exchangeField);
                            }

                            // Stock lookups below always use the row's EXCHANGE value, which may
                            // differ from exchangestr.
                            String exchange1 = rs.getString(exchangeField);
                            String tkrs = rs.getString(tickerListField);
                            String[] tkrlst = tkrs.split("\u001c");
                            StringBuilder sb1 = new StringBuilder();

                            // Quotes and comma-joins the tickers: A and B become 'A','B', with the
                            // trailing comma removed below.
                            for (String tkr : tkrlst) {
                                sb1.append("'");
                                sb1.append(tkr);
                                sb1.append("',");
                            }

                            sb1.deleteCharAt(sb1.lastIndexOf(","));
                            if(instartGlobe){
                                initExchangeSymbols(exchangestr,instartGlobe,sb1.toString());
                            }else{
                                initExchangeSymbols(exchangestr,sb1.toString());
                            }

                            String indexTkrLst = rs.getString(tickerListField);

							if (indexTkrLst != null && exchangestr != null) {
								StringTokenizer st = new StringTokenizer(indexTkrLst, "\u001c");

								while (st.hasMoreTokens()) {
								    Stock stock  = null;
								    if(instartGlobe){
								         stock = StockDataStore.getSharedInstance().get(exchange1, exchange1, st.nextToken(),instartGlobe);
                                    }else{
                                        stock = StockDataStore.getSharedInstance().get(exchange1, exchange1, st.nextToken());
                                    }

									// With a filter, only stocks that are initialized and of a
									// listed type are kept. Without one, every ticker's key is
									// kept whether or not it was initialized.
									if(instrumentTypes != null && instrumentTypes.size() != 0){
										if(stock.isInitialized() && instrumentTypes.contains(stock.getInstrumentType())){
											symbols.add(stock.getSymbolKey());
										}

									}else{
										symbols.add(stock.getSymbolKey());
									}
								}
							}
						} catch (Exception ex) {
							// A failing row is logged and the remaining rows are still read.
							DFNLogger.error(getClass(), "", ex);
						} 
					}
				}
			} catch (Exception e) {
				DFNLogger.error(getClass(), "", e);
			} finally {
				try {
					if (rs != null) {
						rs.close();
					}
				} catch (SQLException e) {
					DFNLogger.error(WatchlistStore.class, "", e);
				}
			}
		}else {

			// Resolves the name to a created item id and then to the saved plugin; if nothing is
			// saved, the result is empty.
			WorkSpaceComponent wsc = WorkspaceContext.getSavedPlugin(WorkspaceContext.getCreatedItemId(watchlist.getWatchlistName()));

			if(wsc != null){
				try {
					StockDataStore stockDataStore = (StockDataStore) DataStoreContext.get(3);
					String content = wsc.getContent();

					Gson gson = new Gson();
					WatchlistState watchlistState = gson.fromJson(content, WatchlistState.class);
					RowState[] rowList = watchlistState.getRowList();

					for (RowState currRow : rowList) {
						if (currRow != null) {
							// Stays -1 when the row's instrument type is not numeric, so the row
							// passes only an empty filter.
							Integer currInsType = -1;
							try {
								currInsType = Integer.valueOf(currRow.getInstrumentType());
							} catch (NumberFormatException e) {
								DFNLogger.error(getClass(), "", e);
							}
							// "s" rows are single symbols; "g" rows are groups whose own type is
							// tested while their children are added unfiltered.
							if ("s".equals(currRow.getType()) && (instrumentTypes.contains(currInsType) || instrumentTypes.size() == 0)) {
								// Passing the key through the store returns the stock's own symbol
								// key form.
								symbols.add(stockDataStore.get(currRow.getSymbolKey()).getSymbolKey());
							}else if ("g".equals(currRow.getType()) && (instrumentTypes.contains(currInsType) || instrumentTypes.size() == 0)) {
								if(currRow.getChildren() != null){
									for(RowState childRow:currRow.getChildren()){
										symbols.add(stockDataStore.get(childRow.getSymbolKey()).getSymbolKey());
									}
								}
						    }
						}
					}
					// Initializes the collected stocks after the whole row list has been read.
					initSymbolList(symbols);
				} catch (Exception ex) {
					DFNLogger.error(getClass(), "", ex);
				}
			}
		}

		return new ArrayList<String>(symbols);
	}


	/**
	 * Reads every ticker-definition row of the watchlist's exchange. A row is kept when its WL_ID
	 * matches, or, when no instrument filter is given, when the row's EXCHANGE equals the
	 * watchlist's exchange.
	 */
	public List<String> getAllStocksForExchange(WatchlistDefinition watchlist, boolean isDBRead, List<Integer> instrumentTypes) {

		HashSet<String> symbols = new HashSet<String>();

		if(instrumentTypes == null){
			instrumentTypes = new ArrayList<Integer>(1);
		}

		if (isDBRead) {

			try {
				final FileSubSystem fl = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
				StockDataStore stockDataStore =(StockDataStore)DataStoreContext.get(3);


				   ResultSet rs = fl.excecuteQuery("WATCHLISTMETA" + "/" + watchlist.getExchange() + "/"
						+ ProUser.getSharedInstance().getLanguageID() + "", "SELECT *  FROM  " + watchlistSymbolDefinitionsTable);



				while (rs != null && rs.next()) {
					try {


						// For watchlist W1 on exchange X with no filter, every row whose EXCHANGE
						// is X is used besides W1's own; with a filter, only W1's row is used.
						if(!watchlist.getWatchlistId().equals(rs.getString(wIdField))  && (instrumentTypes.size() !=0 || !watchlist.getExchange().equals(rs.getString(exchangeField)))){
							continue;
						}


						String exchangestr = null;

						if (watchlist.getExchange() != null && watchlist.getExchange().length() >= 1) {
							exchangestr = watchlist.getExchange();
						} else {
						   exchangestr = rs.getString(exchangeField);
						}

						String exchange1 = rs.getString(exchangeField);
						String tkrs = rs.getString(tickerListField);
						String[] tkrlst = tkrs.split("\u001c");
						StringBuilder sb1 = new StringBuilder();

						for (String tkr : tkrlst) {
							sb1.append("'");
							sb1.append(tkr);
							sb1.append("',");
						}

						sb1.deleteCharAt(sb1.lastIndexOf(","));
						initExchangeSymbols(exchangestr,sb1.toString());

						String indexTkrLst = rs.getString(tickerListField);

						if (indexTkrLst != null && exchangestr != null) {
							StringTokenizer st = new StringTokenizer(indexTkrLst, "\u001c");

							while (st.hasMoreTokens()) {
								Stock stock = null;

								stock = stockDataStore.get(exchange1, exchange1, st.nextToken());

								if(instrumentTypes != null && instrumentTypes.size() != 0){
									if(stock.isInitialized() && instrumentTypes.contains(stock.getInstrumentType())){
										symbols.add(stock.getSymbolKey());
									}else{
										// Tickers rejected by the filter, including those still
										// uninitialized, are only logged.
										DFNLogger.log(this.getClass(),"dropping symbol:"+stock);
									}

								}else{
									symbols.add(stock.getSymbolKey());
								}
							}
						}
					} catch (Exception ex) {
						DFNLogger.error(getClass(), "", ex);
					}
				}
			} catch (Exception e) {
				DFNLogger.error(getClass(), "", e);
			}
		}else {

			WorkSpaceComponent wsc = WorkspaceContext.getSavedPlugin(WorkspaceContext.getCreatedItemId(watchlist.getWatchlistName()));

			if(wsc != null){
				try {
					StockDataStore stockDataStore = (StockDataStore) DataStoreContext.get(3);
					String content = wsc.getContent();

					Gson gson = new Gson();
					WatchlistState watchlistState = gson.fromJson(content, WatchlistState.class);
					RowState[] rowList = watchlistState.getRowList();

					for (RowState currRow : rowList) {
						if (currRow != null) {
							Integer currInsType = -1;
							try {
								currInsType = Integer.valueOf(currRow.getInstrumentType());
							} catch (NumberFormatException e) {
								DFNLogger.error(getClass(), "", e);
							}
							// Unlike getStockList, the saved keys are added as stored, without
							// being passed through the stock store.
							if ("s".equals(currRow.getType()) && (instrumentTypes.contains(currInsType) || instrumentTypes.size() == 0)) {
								symbols.add(currRow.getSymbolKey());
							}else if ("g".equals(currRow.getType()) && (instrumentTypes.contains(currInsType) || instrumentTypes.size() == 0)) {
								if(currRow.getChildren() != null){
									for(RowState childRow:currRow.getChildren()){
										symbols.add(childRow.getSymbolKey());
									}
								}
							}
						}
					}
					initSymbolList(symbols);
				} catch (Exception ex) {
					DFNLogger.error(getClass(),"", ex);
				} 
			}
		}

		return new ArrayList<String>(symbols);
	}




	/**
	 * Builds symbol tree nodes instead of keys. In the metadata path, each row matching the
	 * watchlist id adds a node for every ticker in TICKER_DEFINITIONS of that row's exchange, and
	 * instrument types are not checked. In the saved path, nodes come from ValidatedSymbolStore
	 * entries for the saved rows.
	 */
	public List<SymbolTreeNodeObject> getSSObjectList(WatchlistDefinition watchlist, boolean isDBRead, List<Integer> instrumentTypes){


		HashSet<SymbolTreeNodeObject> contributorTreeNodeObjectList = new HashSet<SymbolTreeNodeObject>();

		if(instrumentTypes == null){
			instrumentTypes = new ArrayList<Integer>(1);
		}

		if (isDBRead) {

			try {
				final FileSubSystem fl = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());

				 ResultSet rs = fl.excecuteQuery("WATCHLISTMETA" + "/" + watchlist.getExchange() + "/"
						+ ProUser.getSharedInstance().getLanguageID() + "", "SELECT *  FROM  " + watchlistSymbolDefinitionsTable);

				while (rs != null && rs.next()) {
					try {


						if(!watchlist.getWatchlistId().equals(rs.getString(wIdField))){
							continue;
						}

						String exchange = rs.getString(exchangeField);

						try {
							ResultSet rs2 = fl.excecuteQuery("WATCHLISTMETA" + "/" + exchange + "/"
									+ ProUser.getSharedInstance().getLanguageID() + "", "SELECT * FROM  " + tickerDefinitionsTable);
							if (rs2 != null) {
								while (rs2.next()) {
									try {
										String symbol1 = rs2.getString(symbolField);
										// The row's exchange is passed both as exchange and as
										// contributor code.
										final SymbolTreeNodeObject symbolTreeNodeObject = new SymbolTreeNodeObject(symbol1,exchange,exchange,Language.getNativeString(rs2.getString(shortDecriptionField)),Language.getNativeString(rs2.getObject(symbolDescriptionField).toString()));
										contributorTreeNodeObjectList.add(symbolTreeNodeObject);
									} catch (Exception e) {
										DFNLogger.error(getClass(), "", e);
									}
								}
							}
						} catch (Exception e) {
							DFNLogger.error(getClass(), "", e);
						} 




					} catch (Exception ex) {
						DFNLogger.error(getClass(), "", ex);
					} 
				}
			} catch (Exception e) {
				DFNLogger.error(getClass(), "", e);
			}
		}else {

			WorkSpaceComponent wsc = WorkspaceContext.getSavedPlugin(WorkspaceContext.getCreatedItemId(watchlist.getWatchlistName()));

			if(wsc != null){
				try {



					String content = wsc.getContent();

					Gson gson = new Gson();
					WatchlistState watchlistState = gson.fromJson(content, WatchlistState.class);
					RowState[] rowList = watchlistState.getRowList();

					SymbolSearchObject symbolSearchObject;
					for (RowState currRow : rowList) {
						if (currRow != null) {
							Integer currInsType = -1;
							try {
								currInsType = Integer.valueOf(currRow.getInstrumentType());
							} catch (NumberFormatException e) {
								DFNLogger.error(getClass(), "", e);
							}
							if ("s".equals(currRow.getType()) && (instrumentTypes.contains(currInsType) || instrumentTypes.size() == 0)) {

							    // Each saved symbol key must resolve to an entry in
							    // ValidatedSymbolStore.
							    symbolSearchObject = ValidatedSymbolStore.getSharedInstance().getObject(currRow.getSymbolKey());

								final SymbolTreeNodeObject symbolTreeNodeObject = new SymbolTreeNodeObject(symbolSearchObject.getSymbol(),symbolSearchObject.getExchange(),symbolSearchObject.getContributorCode(),symbolSearchObject.getShortDes(),symbolSearchObject.getDescription());
								contributorTreeNodeObjectList.add(symbolTreeNodeObject);
							}else if ("g".equals(currRow.getType()) && (instrumentTypes.contains(currInsType) || instrumentTypes.size() == 0)) {
								if(currRow.getChildren() != null){
									for(RowState childRow:currRow.getChildren()){
                                        symbolSearchObject = ValidatedSymbolStore.getSharedInstance().getObject(childRow.getSymbolKey());

                                        final SymbolTreeNodeObject symbolTreeNodeObject = new SymbolTreeNodeObject(symbolSearchObject.getSymbol(),symbolSearchObject.getExchange(),symbolSearchObject.getContributorCode(),symbolSearchObject.getShortDes(),symbolSearchObject.getDescription());
                                        contributorTreeNodeObjectList.add(symbolTreeNodeObject);
									}
								}
							}
						}
					}
				} catch (Exception ex) {
					DFNLogger.error(getClass(),"", ex);
				} 
			}
		}

		// Duplicates collapse according to SymbolTreeNodeObject equality in the HashSet.
		return new ArrayList<SymbolTreeNodeObject>(contributorTreeNodeObjectList);
	}

	/**
	 * 
	 * Get the full market definition for a given exchange.
	 * 
	 */
	public WatchlistDefinition getFullMarketDefinitionForExchange(String exchange){

		for(WatchlistDefinition wd :getPreDefinedWatchlists()){
	    	if((wd.getWatchlistType().equals(WatchlistDefinition.FULL_MARKET)||wd.getWatchlistType().equals(WatchlistDefinition.PRE_DEFINED)) && wd.getExchange().equals(exchange)){
	    		return wd;
	    	}
			if(wd.getExchange().equals(exchange) && wd.getWatchlistId().endsWith(FULL_MARKET_SUFFIX) && wd.getWatchlistType().equals(WatchlistDefinition.SUB_MARKET)){
				return wd;
			}

		}
		return null;
	}


    /**
     *
     * Get the full market definition for a given exchange.
     *
     */
    public WatchlistDefinition getFullMarketORPrefDEFMarketDefinitionForExchange(String exchange){

        for(WatchlistDefinition wd :getPreDefinedWatchlists()){
            if((wd.getWatchlistType().equals(WatchlistDefinition.FULL_MARKET)||wd.getWatchlistType().equals(WatchlistDefinition.PRE_DEFINED)) && wd.getExchange().equals(exchange)){
                return wd;
            }
            if(wd.getExchange().equals(exchange) && wd.getWatchlistId().endsWith(FULL_MARKET_SUFFIX) && wd.getWatchlistType().equals(WatchlistDefinition.SUB_MARKET)){
				return wd;
            }

        }
        return null;
    }



	/**
	 * Exact, case-sensitive match against the display names of all listed components, deleted ones
	 * excluded; wlName must be non-null.
	 */
	public boolean checkWLNameExists(String wlName){


		for(WatchlistDefinition wsc : WatchlistStore.getInstance().getAllPreCreatedDisplayWatchlistDefinitions()){

			if(wlName.equals(wsc.getDisplayName())){
				return true;
			}
			
		}

		return false;
	}


	/**
	 * Returns the first listed definition whose plugin id equals id, or null.
	 */
	public WatchlistDefinition getFromID(int id){

		for(WatchlistDefinition wsc : WatchlistStore.getInstance().getAllPreCreatedDisplayWatchlistDefinitions()){
			
			if(id==wsc.getPluginID()){
				return wsc;
			}
		}
		return null;
	}

	public MarginSymbolStoreInterface getMarginSymbolStore() {
		return marginSymbolStoreInterface;
	}

	public void setMarginSymbolStore(MarginSymbolStoreInterface marginSymbolStoreInterface) {
		this.marginSymbolStoreInterface = marginSymbolStoreInterface;
	}

	/**
	 * Keeps the first non-null watchlist id per parent and ignores later ones, but always asks
	 * WorkspaceContext to update the id for that parent.
	 */
	public void addToWlId(int parentId, String watchlistId){
		if(!openedWlIds.containsKey(parentId) && watchlistId!=null){
			openedWlIds.put(parentId,watchlistId);
		}
		WorkspaceContext.updateWatchlstId(parentId);
	}

	/**
	 * Null when no id was recorded for the parent.
	 */
	public String getWlId(int parentId){
		return openedWlIds.get(parentId);
	}
}
