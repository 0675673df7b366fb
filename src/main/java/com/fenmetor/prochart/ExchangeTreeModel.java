/*
 * Adapts an ExchangeNode hierarchy to Swing's TreeModel so that a JTree can show one exchange root
 * and its children. Child lookups, counts and indexes are forwarded to the ExchangeNode given as
 * parent. Listener registration and value edits are ignored, so no listener is told about later
 * changes to the node lists.
 */
package com.fenmetor.prochart;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ExchangeTreeModel implements TreeModel {

	private ExchangeNode root;

	public ExchangeTreeModel(ExchangeNode root) {
		this.root = root;

	}

	@Override
	public Object getRoot() {
		return root;

	}

	@Override
	public Object getChild(Object parent, int index) {

		return ((ExchangeNode) parent).getChild(index);

	}

	@Override
	public int getChildCount(Object parent) {

		return ((ExchangeNode) parent).getChildCount();

	}

	@Override
	public boolean isLeaf(Object node) {

		// Every ExchangeNode counts as a branch even with no children, and every other object is a
		// leaf.
		if (node instanceof ExchangeNode) {
			return false;
		} else {
			return true;
		}

	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {

		// ExchangeNode.getIndex gives -1 for a child it does not hold.
		return ((ExchangeNode) parent).getIndex(child);

	}

	@Override
	public void addTreeModelListener(TreeModelListener l) {
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
	}

}
