/*
 * Re-sorts a node's children, and their descendants, with NodeComparator each time JTree asks for
 * a child or a child's index. Indexes handed to the tree therefore always follow folders-first,
 * name order. Sorting changes the DefaultMutableTreeNode structure directly rather than going
 * through model events.
 */
package com.fenmetor.sideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class SortedTreeModel extends DefaultTreeModel {

    private SideBarTree sideBarTree;

    public SortedTreeModel(TreeNode root) {
        super(root);
    }

    Comparator nodeComparator = new NodeComparator(this);

    @Override
    public Object getChild(Object parent, int index) {
        sortChildren(parent);
        return super.getChild(parent, index);
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        sortChildren(parent);
        return super.getIndexOfChild(parent, child);
    }

    @Override
    public int getChildCount(Object parent) {
        return super.getChildCount(parent);
    }

    // recursively re-orders the children of the given node with the comparator
    private final void sortChildren(Object parent) {
        if (parent == null) {
            return;
        }
        if (parent instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) parent;
            // Collections.sort is stable, so equal nodes keep their order. For example, [item b,
            // folder x, item A] becomes [folder x, item A, item b].
            ArrayList myNodes = Collections.list(treeNode.children());
            Collections.sort(myNodes, this.getComparator());
            // Children are detached and re-added in sorted order; calling add on the node itself
            // sends no model notifications.
            treeNode.removeAllChildren();
            for (DefaultMutableTreeNode myNode : (ArrayList<DefaultMutableTreeNode>) myNodes) {
                sortChildren(myNode);
                treeNode.add(myNode);
            }
        }
    }

    public Comparator getComparator() {
        return nodeComparator;
    }

    public void setTree(SideBarTree tree) {
        this.sideBarTree = tree;
    }
}
