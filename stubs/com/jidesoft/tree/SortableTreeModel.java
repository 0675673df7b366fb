/*
 * Stand-in for the JIDE SortableTreeModel: a tree model over an actual tree model that lists
 * every node's children sorted by their text. sort() sorts again after the tree was changed.
 */
package com.jidesoft.tree;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class SortableTreeModel implements TreeModel {
    private final TreeModel _model;
    private final Map<Object, List<Object>> _sorted = new HashMap<Object, List<Object>>();
    private final EventListenerList _listeners = new EventListenerList();
    private final Comparator<Object> _comparator = new Comparator<Object>() {
        private final Collator collator = Collator.getInstance();

        public int compare(Object a, Object b) {
            return collator.compare(String.valueOf(a), String.valueOf(b));
        }
    };

    public SortableTreeModel(TreeModel model) {
        _model = model;
        model.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
                changed(e);
            }

            public void treeNodesInserted(TreeModelEvent e) {
                changed(e);
            }

            public void treeNodesRemoved(TreeModelEvent e) {
                changed(e);
            }

            public void treeStructureChanged(TreeModelEvent e) {
                changed(e);
            }
        });
    }

    private void changed(TreeModelEvent e) {
        _sorted.clear();
        fireStructureChanged(e.getTreePath() != null ? e.getTreePath() : getRoot() == null ? null : new TreePath(getRoot()));
    }

    /** Sorts all children again and tells the listeners. */
    public void sort() {
        _sorted.clear();
        fireStructureChanged(getRoot() == null ? null : new TreePath(getRoot()));
    }

    private void fireStructureChanged(TreePath path) {
        if (getRoot() == null) {
            return;
        }
        TreeModelEvent event = new TreeModelEvent(this, path);
        for (TreeModelListener listener : _listeners.getListeners(TreeModelListener.class)) {
            listener.treeStructureChanged(event);
        }
    }

    private List<Object> children(Object parent) {
        List<Object> children = _sorted.get(parent);
        if (children == null) {
            children = new ArrayList<Object>();
            for (int i = 0, n = _model.getChildCount(parent); i < n; i++) {
                children.add(_model.getChild(parent, i));
            }
            Collections.sort(children, _comparator);
            _sorted.put(parent, children);
        }
        return children;
    }

    public Object getRoot() {
        return _model.getRoot();
    }

    public Object getChild(Object parent, int index) {
        return children(parent).get(index);
    }

    public int getChildCount(Object parent) {
        return _model.getChildCount(parent);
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
