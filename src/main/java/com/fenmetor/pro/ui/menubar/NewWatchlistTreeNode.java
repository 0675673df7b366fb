package com.fenmetor.pro.ui.menubar;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The "new watchlist" entry at the top of the watchlist menu tree; choosing it opens the watchlist
 * creation wizard.
 */
public class NewWatchlistTreeNode extends DefaultMutableTreeNode {

    public NewWatchlistTreeNode(String text) {
        // The text is the node's user object, which the tree shows as its label.
        super(text);
    }
}
