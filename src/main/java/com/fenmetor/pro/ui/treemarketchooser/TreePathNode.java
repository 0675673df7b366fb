package com.fenmetor.pro.ui.treemarketchooser;

import javax.swing.tree.TreePath;

/**
 * A TreePath built from a parent path and a market tree node.
 */
class TreePathNode extends TreePath {

    /**
     * Never assigned; the parent is kept by TreePath itself.
     */
    TreePath parentPath = null;

    public TreePathNode(TreePath parentPath, Object marketTreeNode) {
        super(parentPath, marketTreeNode);
    }
}
