/*
 * Orders sibling tree nodes so that folders come first, then by trimmed node text, ignoring case.
 */
package com.fenmetor.sideBar;

import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

class NodeComparator implements Comparator {

    final SortedTreeModel model;

    NodeComparator(SortedTreeModel adaptee) {

        model = adaptee;

    }

    public int compare(Object first, Object second) {
        // Both arguments must be DefaultMutableTreeNodes holding NavigatorTreeNodeObjects, or
        // these casts throw ClassCastException.
        NavigatorTreeNodeObject node1 = (NavigatorTreeNodeObject) ((DefaultMutableTreeNode) first).getUserObject();
        NavigatorTreeNodeObject node2 = (NavigatorTreeNodeObject) ((DefaultMutableTreeNode) second).getUserObject();
        if (node1.getType().equals("FOLDER") && !node2.getType().equals("FOLDER")) {
            return -1;
        }
        if (node2.getType().equals("FOLDER") && !node1.getType().equals("FOLDER")) {
            return 1;
        }
        // Reached when both nodes or neither are folders. For example, " beta" and "Alpha" compare
        // as beta and alpha, so Alpha sorts first.
        return node1.getNodeText().trim().compareToIgnoreCase(node2.getNodeText().trim());
    }
}
