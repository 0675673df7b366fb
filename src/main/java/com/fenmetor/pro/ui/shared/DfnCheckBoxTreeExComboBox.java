package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.DFNCheckTreeExComboBoxIntermediate;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Check-box tree combo box that can find the tree path of an item, so a saved selection of items can
 * be put back as a selection of paths.
 */
public class DfnCheckBoxTreeExComboBox extends DFNCheckTreeExComboBoxIntermediate {

    public DfnCheckBoxTreeExComboBox() {
        super();
    }

    public DfnCheckBoxTreeExComboBox(TreeModel model) {
        super(model);
    }

    /**
     * The path of the first node, from the given row of the tree on, whose item equals the given
     * one; rows not shown are searched in the model. Null when there is none.
     */
    public TreePath getTreePath(Object item, int startRow) {
        JTree tree = getTree();
        if (tree == null || item == null) {
            return null;
        }
        // A negative start row counts as 0. Only rows that are shown are searched here.
        for (int row = Math.max(0, startRow); row < tree.getRowCount(); row++) {
            TreePath path = tree.getPathForRow(row);
            if (path != null && matches(path.getLastPathComponent(), item)) {
                return path;
            }
        }
        // The model search starts at the root whatever startRow is, and visits children before
        // their parents. It runs only for a DefaultMutableTreeNode root, and every node under it
        // must be one too.
        Object root = tree.getModel().getRoot();
        if (root instanceof DefaultMutableTreeNode) {
            Enumeration<?> nodes = ((DefaultMutableTreeNode) root).depthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
                if (matches(node, item)) {
                    return new TreePath(node.getPath());
                }
            }
        }
        return null;
    }

    private static boolean matches(Object node, Object item) {
        // The item's own equals decides. A node matches as itself or through its user object.
        if (item.equals(node)) {
            return true;
        }
        return node instanceof DefaultMutableTreeNode && item.equals(((DefaultMutableTreeNode) node).getUserObject());
    }
}
