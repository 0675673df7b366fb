/*
 * Stand-in for the JIDE QuickTreeFilterField: a search box over a tree model. Its display tree
 * model shows only the nodes whose text contains the typed text (ignoring case), with the nodes
 * leading to them.
 */
package com.jidesoft.tree;

import com.jidesoft.grid.AbstractQuickFilterField;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

public class QuickTreeFilterField extends AbstractQuickFilterField {
    private final FilterableTreeModel _displayModel;
    private JTree _tree;

    public QuickTreeFilterField() {
        this(new DefaultTreeModel(null));
    }

    public QuickTreeFilterField(TreeModel model) {
        _displayModel = new FilterableTreeModel(model);
    }

    public TreeModel getDisplayTreeModel() {
        return _displayModel;
    }

    public void setTree(JTree tree) {
        _tree = tree;
    }

    public void setHideEmptyParentNode(boolean hide) {
        _displayModel.setHideEmptyParentNode(hide);
    }

    protected void filterTextChanged(String text) {
        if (_displayModel != null) {
            _displayModel.setFilterText(text);
        }
    }
}
