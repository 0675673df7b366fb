/*
 * Callback for receiving watchlists picked in the dialog; the dialog in this package calls
 * watchlistsSelected with every chosen watchlist and passes null as userData.
 */
package com.fenmetor.pro.ui.shared.watchlistselectiondialog;

import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public interface MultiWatchlistSelectionListener {

    public static final String INVOKER = "invoker";
    public static final String WL_DEFINITION  = "WLDefinition";

    void watchlistsSelected(ArrayList<WatchlistDefinition> selectedWatchlists, Map<String,Object> userData);
    
    void watchlistSelected(Hashtable<String,List<String>> data, String downloadTime, String errorMessage, Map<String, Object> userData);
    
}
