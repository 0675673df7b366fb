/*
 * Stand-in for the JIDE FilterableTreeModel: a tree model over an actual tree model that, while
 * its quick filter field has text, shows only the nodes whose text contains it (ignoring case),
 * the nodes on the way to them and everything under them. With hide-empty-parent on, a parent node
 * shows only when something under it shows, whatever its own text.
 */
package com.jidesoft.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class FilterableTreeModel implements TreeModel {
    private final TreeModel _model;
    private final Map<Object, List<Object>> _visible = new HashMap<Object, List<Object>>();
    private final EventListenerList _listeners = new EventListenerList();
    private String _filterText = "";
    private boolean _hideEmptyParentNode;

    public FilterableTreeModel(TreeModel model) {
        _model = model;
        model.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
                changed(e.getTreePath());
            }

            public void treeNodesInserted(TreeModelEvent e) {
                changed(e.getTreePath());
            }

            public void treeNodesRemoved(TreeModelEvent e) {
                changed(e.getTreePath());
            }

            public void treeStructureChanged(TreeModelEvent e) {
                changed(e.getTreePath());
            }
        });
    }

    void setFilterText(String text) {
        _filterText = text == null ? "" : text.toLowerCase();
        changed(null);
    }

    void setHideEmptyParentNode(boolean hide) {
        _hideEmptyParentNode = hide;
        changed(null);
    }

    private void changed(TreePath path) {
        _visible.clear();
        if (getRoot() == null) {
            return;
        }
        TreeModelEvent event = new TreeModelEvent(this, path != null && _filterText.isEmpty() ? path : new TreePath(getRoot()));
        for (TreeModelListener listener : _listeners.getListeners(TreeModelListener.class)) {
            listener.treeStructureChanged(event);
        }
    }

    private boolean matches(Object node) {
        return String.valueOf(node).toLowerCase().contains(_filterText);
    }

    /** Works out the shown children of node and of everything under it. */
    private List<Object> compute(Object node, boolean underMatch) {
        List<Object> shown = new ArrayList<Object>();
        for (int i = 0, n = _model.getChildCount(node); i < n; i++) {
            Object child = _model.getChild(node, i);
            boolean matched = matches(child);
            boolean leaf = _model.isLeaf(child);
            List<Object> below = compute(child, underMatch || (matched && !leaf && !_hideEmptyParentNode));
            if (underMatch || !below.isEmpty() || (matched && (leaf || !_hideEmptyParentNode))) {
                shown.add(child);
            }
        }
        _visible.put(node, shown);
        return shown;
    }

    private List<Object> children(Object parent) {
        if (_filterText.isEmpty()) {
            List<Object> all = new ArrayList<Object>();
            for (int i = 0, n = _model.getChildCount(parent); i < n; i++) {
                all.add(_model.getChild(parent, i));
            }
            return all;
        }
        if (_visible.isEmpty()) {
            compute(getRoot(), false);
        }
        List<Object> shown = _visible.get(parent);
        return shown == null ? new ArrayList<Object>() : shown;
    }

    public Object getRoot() {
        return _model.getRoot();
    }

    public Object getChild(Object parent, int index) {
        return children(parent).get(index);
    }

    public int getChildCount(Object parent) {
        return children(parent).size();
    }

    public boolean isLeaf(Object node) {
        return _model.isLeaf(node);
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
        _model.valueForPathChanged(path, newValue);
    }

    public int getIndexOfChild(Object parent, Object child) {
        return children(parent).indexOf(child);
    }

    public void addTreeModelListener(TreeModelListener l) {
        _listeners.add(TreeModelListener.class, l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        _listeners.remove(TreeModelListener.class, l);
    }
}
