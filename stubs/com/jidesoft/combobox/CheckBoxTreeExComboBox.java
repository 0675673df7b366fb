/*
 * Stand-in for the JIDE CheckBoxTreeExComboBox: a combo box whose drop-down is a check box tree
 * (built like a JTree from the given items or model). Closing the drop-down takes the checked
 * nodes as the value, which the combo shows joined by commas (and, with the type TreePath[],
 * holds as its selected item).
 */
package com.jidesoft.combobox;

import com.jidesoft.swing.CheckBoxTree;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CheckBoxTreeExComboBox extends ExComboBox {
    private CheckBoxTree _tree;
    private TreePath[] _selected;
    private Class<?> _type;

    public CheckBoxTreeExComboBox() {
        this(new CheckBoxTree());
    }

    public CheckBoxTreeExComboBox(Object[] items) {
        this(new CheckBoxTree(items));
    }

    public CheckBoxTreeExComboBox(Vector<?> items) {
        this(new CheckBoxTree(items));
    }

    public CheckBoxTreeExComboBox(Hashtable<?, ?> items) {
        this(new CheckBoxTree(items));
    }

    public CheckBoxTreeExComboBox(TreeNode root) {
        this(new CheckBoxTree(root));
    }

    public CheckBoxTreeExComboBox(TreeNode root, boolean asksAllowsChildren) {
        this(new CheckBoxTree(root, asksAllowsChildren));
    }

    public CheckBoxTreeExComboBox(TreeModel model) {
        this(new CheckBoxTree(model));
    }

    private CheckBoxTreeExComboBox(CheckBoxTree tree) {
        super(new DefaultComboBoxModel());
        _tree = tree;
        _selected = new TreePath[0];
    }

    public CheckBoxTree getTree() {
        return _tree;
    }

    /** With TreePath[].class, the checked paths become the combo's selected item. */
    public void setType(Class<?> type) {
        _type = type;
    }

    public void setSelectedItem(Object item) {
        if (item instanceof TreePath[]) {
            _selected = (TreePath[]) item;
        }
        super.setSelectedItem(item);
    }

    public PopupPanel createPopupComponent() {
        PopupPanel panel = new PopupPanel();
        panel.setLayout(new BorderLayout());
        panel.add(new JScrollPane(_tree), BorderLayout.CENTER);
        return panel;
    }

    void popupShowing(PopupPanel panel) {
        _tree.getCheckBoxTreeSelectionModel().setSelectionPaths(_selected);
    }

    void popupHiding(PopupPanel panel) {
        TreePath[] paths = _tree.getCheckBoxTreeSelectionModel().getSelectionPaths();
        _selected = paths == null ? new TreePath[0] : paths;
        if (getEditor() != null) {
            getEditor().setItem(getDisplayText());
        }
        if (_type == TreePath[].class) {
            super.setSelectedItem(_selected);
        }
        fireCommitted();
    }

    public void configureEditor(ComboBoxEditor editor, Object item) {
        editor.setItem(_selected == null ? item : getDisplayText());
    }

    private String getDisplayText() {
        StringBuilder text = new StringBuilder();
        for (TreePath path : _selected) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(path.getLastPathComponent());
        }
        return text.toString();
    }
}
