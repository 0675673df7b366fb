package com.fenmetor.pro.ui.menubar;

/**
 * A node of the watchlist menu tree that shows a display name of its own.
 */
public interface DisplayNameHolder {

    /**
     * Name shown for the node in the watchlist menu tree.
     */
    public String getDisplayName();
}
