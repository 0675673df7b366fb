/*
 * Keeps one filter context per watchlist id in a lazily created shared instance, resetting the old
 * context whenever a new one is registered under the same id.
 */
package com.fenmetor.pro.ui.watchlist.conditionalwatchlist;

import java.util.Hashtable;

/**
 * Manager or handler class
 */
public class ConditionalWatchlistFilterHandler {

    private static ConditionalWatchlistFilterHandler instance;
    Hashtable<Integer, ConditionalWatchlistFilterContext> filterContextHashtable = new Hashtable<Integer, ConditionalWatchlistFilterContext>();

    private ConditionalWatchlistFilterHandler() {

    }

    public static ConditionalWatchlistFilterHandler getSharedInstance() {
        if (instance == null) {
            instance = new ConditionalWatchlistFilterHandler();
        }
        return instance;
    }

    /*
     * Register the filter context for the watchlist id, resetting any previously registered one
     */
    public void registerConditionalWatchlistFilterContext(int  wlId, ConditionalWatchlistFilterContext filterContext) {
        // The replaced context is reset, which removes it from periodic updates, before the new
        // one is stored.
        if (filterContextHashtable.get(wlId) != null) {
            //Need to unregister the existing context
            unregisterFilterContext(filterContextHashtable.get(wlId));
        }
        filterContextHashtable.put(wlId, filterContext);
    }

    private final void unregisterFilterContext(ConditionalWatchlistFilterContext filterContext) {
        filterContext.resetFilter();
    }
}
