package com.fenmetor.pro.ui.menubar;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A leaf of the watchlist menu tree that is a menu command rather than a watchlist, so it is drawn
 * without the watchlist icon.
 */
public class MenuTreeItemNode extends DefaultMutableTreeNode {
}
