/*
 * Shares one JTextField as the tree's rename editor. The action, key and focus listeners it
 * registers read the package-visible textField, tree and editingNode fields. Through them they
 * commit, revert or refresh an edit.
 */
package com.fenmetor.sideBar;

import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.AbstractCellEditor;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;

/**
 * Text field editor for renaming navigator tree nodes.
 */
public class TreeNodeEditor extends AbstractCellEditor implements TreeCellEditor {

    JTextField textField;
    JTree tree;
    protected boolean selected;
    protected boolean focused;
    private boolean leaf;
    /**
     * Set each time editing starts; listeners revert the field to this node's text.
     */
    NavigatorTreeNodeObject editingNode;
    private String originalText;

    public TreeNodeEditor() {
        super();
        textField = new JTextField();

        textField.addActionListener(new EditorActionListener(this));
        textField.addKeyListener(new EditorKeyListener(this));
        textField.addFocusListener(new EditorFocusListener(this));
    }

    @Override
    public Object getCellEditorValue() {
        // Returns the node object, not the typed name; the new text comes from
        // getCellEditorNewValue.
        return editingNode;
    }

    public String getCellEditorNewValue() {
        return textField.getText();
    }

    @Override
    public Component getTreeCellEditorComponent(JTree tree, Object node, boolean selected, boolean expanded, boolean leaf, int row) {
        DefaultMutableTreeNode _node = (DefaultMutableTreeNode) node;
        editingNode = (NavigatorTreeNodeObject) _node.getUserObject();
        // The node's current name, passed through the tree's convertValueToText, becomes the
        // field's starting text.
        originalText = tree.convertValueToText(editingNode.getNodeText(), selected, expanded, leaf, row, focused);
        textField.setPreferredSize(new Dimension(130, 22));
        // Kept so the focus listener can refresh the tree being edited; it is set before the field
        // is shown.
        this.tree = tree;
        this.focused = focused;
        this.leaf = leaf;
        textField.setText(originalText);
        return textField;
    }
}
