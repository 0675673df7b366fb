/*
 * Handles clicks on the watchlist tree. A single click on a row opens the clicked watchlist, or
 * shows a "not supported" message in a read-only shared workspace. Multi-clicks, and clicks that
 * miss every row, clear the tree selection instead.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

class WatchlistTreeMouseAdapter extends MouseAdapter {

    private WatchlistPopupMenu popupMenu;

    final TopMenuBar owner;

    public WatchlistTreeMouseAdapter(TopMenuBar top, WatchlistPopupMenu popup) {
        this.owner = top;
        this.popupMenu = popup;
    }

    public void mouseClicked(MouseEvent e) {
        TreePath path = owner.watchlistTree.getPathForLocation(e.getX(), e.getY());
        // A click count of 1 or less on a row is treated as an open request; for example, a double
        // click has a count of 2 and falls to the else branch.
        if ((e.getClickCount() <= 1) && (path != null)) {
            DFNLogger.log(getClass(), "============================ wlTreeDoubleClick =======================" + e.getClickCount());
            // Opens the clicked path, rather than the current selection set by the hover listener.
            TreePath leadingPath = path;
            if (!SharedMethods.isReadOnlySharedWorkspace()) {
                owner.openWatchlist(leadingPath);
            }else if (leadingPath != null) {
                JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(),  Language.getString("FEATURE_NOT_SUPPORT"));
            }

        } else {
            // Reached by multi-clicks or by clicks outside any row, leaving no row selected.
            owner.watchlistTree.setSelectionPath(null);
        }
    }

}
