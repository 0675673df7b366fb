/*
 * Presents a MarketTreeNode hierarchy as a Swing TreeModel, created lazily as a synchronized
 * singleton. The root shows an all-selected label from Language. Structural queries cast each node
 * to MarketTreeNode and delegate to it. Listeners are not kept and edits are ignored, so a tree
 * bound to this model receives no change events.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.treemarketchooser.MarketTreeNode;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Singleton tree model of the markets, rooted at an all-selected node.
 *
 */
public class TreeMarketContext implements TreeModel {

    private MarketTreeNode rowObjectRoot = new MarketTreeNode("[]", Language.getString("DFN_CHECK_BOX_TREE_COMBO_ALL_SELECTED"));
    private static TreeMarketContext treeMarketContext = null;

    private TreeMarketContext() {
    }

    public synchronized static TreeMarketContext getSingletonObject() {
        if (treeMarketContext == null) {
            treeMarketContext = new TreeMarketContext();
            return treeMarketContext;
        }
        return treeMarketContext;
    }

    @Override
    public Object getRoot() {
        return rowObjectRoot;
    }

    @Override
    public Object getChild(Object parent, int index) {
        MarketTreeNode node = (MarketTreeNode) parent;
        return node.getChild(index);
    }

    @Override
    public int getChildCount(Object parent) {
        MarketTreeNode node = (MarketTreeNode) parent;
        return node.getChildCount();
    }

    @Override
    public boolean isLeaf(Object node) {
        // A node counts as a leaf whenever it has no children, including a node that could gain
        // children later.
        return (((MarketTreeNode) node).getChildCount() == 0) ? true : false;
    }

    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        MarketTreeNode node = (MarketTreeNode) parent;
        return node.getIndexOfChild((MarketTreeNode) child);
    }

    @Override
    public void addTreeModelListener(TreeModelListener l) {
    }

    @Override
    public void removeTreeModelListener(TreeModelListener l) {
    }
}
