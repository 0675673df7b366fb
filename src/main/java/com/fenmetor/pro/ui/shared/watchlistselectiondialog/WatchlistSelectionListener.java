/*
 * Callback that receives the single watchlist picked in the dialog.
 */
package com.fenmetor.pro.ui.shared.watchlistselectiondialog;

import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;

public interface WatchlistSelectionListener {
    void watchlistSelected(WatchlistDefinition wld);
    
}
