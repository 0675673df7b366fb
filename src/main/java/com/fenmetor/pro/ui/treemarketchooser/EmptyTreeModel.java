/*
 * Read-only tree model holding one shared root with an empty key and label, so a tree can be shown
 * with nothing in it. Node queries are passed to MarketTreeNode. Listeners are not kept and value
 * edits are ignored, so the model never reports changes.
 */
package com.fenmetor.pro.ui.treemarketchooser;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class EmptyTreeModel implements TreeModel {

	private MarketTreeNode rootNode;

	private static EmptyTreeModel instance = null;

    private EmptyTreeModel() {
        rootNode = new MarketTreeNode("", "");
	}

    /**
     * Creates the single instance on first call; synchronized so two threads calling at once
     * cannot build two models.
     */
    public static synchronized EmptyTreeModel getSingletonObject() {
        if (instance == null) {
            instance = new EmptyTreeModel();
        }
        return instance;
    }

	public Object getRoot() {
		return rootNode;
	}

	public Object getChild(Object p1, int p2) {

		return ((MarketTreeNode) p1).getChild(p2);
	}

	public int getChildCount(Object p1) {

		return ((MarketTreeNode) p1).getChildCount();
	}

	/**
	 * A node counts as a leaf only when it has no children, so an empty folder node is treated as
	 * a leaf.
	 */
	public boolean isLeaf(Object p1) {

		return ((MarketTreeNode) p1).getChildCount() == 0;

	}

	public void valueForPathChanged(TreePath p1, Object p2) {

	}

	public int getIndexOfChild(Object p1, Object p2) {

		return ((MarketTreeNode) p1).getIndexOfChild((MarketTreeNode)p2);
	}

	public void addTreeModelListener(TreeModelListener p1) {

	}

	public void removeTreeModelListener(TreeModelListener p1) {

	}

}
