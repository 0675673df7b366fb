package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Hands the tree display text in place of nodes. For the root and for each child it asks the
 * underlying model for the node, replaces a watchlist definition with its watchlist name and a
 * display-name holder with its display name, and passes any other node through unchanged.
 */
public class WatchlistTreeModel extends DefaultTreeModel {

    public WatchlistTreeModel(TreeNode root) {
        super(root);
    }

    public Object getRoot() {
        if ((super.getRoot()) instanceof WatchlistDefinition) {
            return ((WatchlistDefinition) super.getRoot()).getWatchlistName();
        }else if (super.getRoot() instanceof DisplayNameHolder){
            return ((DisplayNameHolder)super.getRoot()).getDisplayName();
        }
        return super.getRoot();
    }

    public Object getChild(Object parent, int index) {
        // The underlying child is fetched again for each test and for the result, so one lookup
        // can call the superclass up to three times.
        if ((super.getChild(parent, index)) instanceof WatchlistDefinition) {
            return ((WatchlistDefinition) super.getChild(parent, index)).getWatchlistName();
        }else if (super.getChild(parent, index) instanceof DisplayNameHolder){
            return ((DisplayNameHolder)super.getChild(parent, index)).getDisplayName();
        }
        return super.getChild(parent, index);
    }
}
