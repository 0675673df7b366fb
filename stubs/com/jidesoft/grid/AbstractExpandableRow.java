/*
 * Stand-in for the JIDE AbstractExpandableRow: a tree table row with a parent, a list of children
 * and an expanded flag. Children are always reached through getChildren(), so subclasses that keep
 * their own list stay in charge of it. Expanding, collapsing and changing the children tell the
 * model that shows the row, which updates its flattened rows.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableRow implements Row, Expandable {
    private Expandable _parent;
    private boolean _expanded;
    private boolean _expandable = true;
    private List<Object> _children;
    /** The model that showed this row last; set by the model. */
    RowContainer _container;

    public AbstractExpandableRow() {
    }

    public Expandable getParent() {
        return _parent;
    }

    public void setParent(Expandable parent) {
        _parent = parent;
    }

    public List<?> getChildren() {
        return _children;
    }

    public void setChildren(List<?> children) {
        _children = children == null ? null : new ArrayList<Object>(children);
        if (_children != null) {
            for (Object child : _children) {
                if (child instanceof Node) {
                    ((Node) child).setParent(this);
                }
            }
        }
        childrenChanged();
    }

    /** Uses the list itself as the children, without copying (the tree model's root). */
    void useChildren(List<?> children) {
        @SuppressWarnings("unchecked")
        List<Object> list = (List<Object>) children;
        _children = list;
    }

    /** The children list itself (the one useChildren set, or set by setChildren). */
    List<Object> getChildrenList() {
        return _children;
    }

    public boolean hasChildren() {
        List<?> children = getChildren();
        return children != null && !children.isEmpty();
    }

    public int getChildrenCount() {
        List<?> children = getChildren();
        return children == null ? 0 : children.size();
    }

    public Object getChildAt(int index) {
        List<?> children = getChildren();
        return children == null || index < 0 || index >= children.size() ? null : children.get(index);
    }

    public int getChildIndex(Object child) {
        List<?> children = getChildren();
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                if (children.get(i) == child) {
                    return i;
                }
            }
        }
        return -1;
    }

    public Object addChild(Object child) {
        return addChild(getChildrenCount(), child);
    }

    @SuppressWarnings("unchecked")
    public Object addChild(int index, Object child) {
        List<Object> children = (List<Object>) getChildren();
        if (children == null) {
            setChildren(new ArrayList<Object>());
            children = (List<Object>) getChildren();
        }
        if (index < 0 || index > children.size()) {
            index = children.size();
        }
        children.add(index, child);
        if (child instanceof Node) {
            ((Node) child).setParent(this);
        }
        childrenChanged();
        return child;
    }

    public void addChildren(int index, List<? extends Row> rows) {
        for (Row row : rows) {
            addChild(index < 0 ? index : index++, row);
        }
    }

    public boolean removeChild(Object child) {
        List<?> children = getChildren();
        boolean removed = children != null && children.remove(child);
        if (child instanceof Node && ((Node) child).getParent() == this) {
            ((Node) child).setParent(null);
        }
        childrenChanged();
        return removed;
    }

    public void removeAllChildren() {
        List<?> children = getChildren();
        if (children != null) {
            for (Object child : children) {
                if (child instanceof Node && ((Node) child).getParent() == this) {
                    ((Node) child).setParent(null);
                }
            }
            children.clear();
        }
        childrenChanged();
    }

    public boolean isExpanded() {
        return _expanded;
    }

    public void setExpanded(boolean expanded) {
        if (_expanded != expanded) {
            _expanded = expanded;
            RowContainer container = findContainer();
            if (container != null) {
                container.rowExpansionChanged(this);
            }
        }
    }

    public boolean isExpandable() {
        return _expandable;
    }

    public void setExpandable(boolean expandable) {
        _expandable = expandable;
    }

    public boolean isCellEditable(int column) {
        return false;
    }

    /** The class of the cell's value, null to use the column class. */
    public Class<?> getCellClassAt(int column) {
        return null;
    }

    private void childrenChanged() {
        RowContainer container = findContainer();
        if (container != null) {
            container.rowChildrenChanged(this);
        }
    }

    RowContainer findContainer() {
        Node node = this;
        while (node != null) {
            if (node instanceof AbstractExpandableRow && ((AbstractExpandableRow) node)._container != null) {
                return ((AbstractExpandableRow) node)._container;
            }
            node = node.getParent();
        }
        return null;
    }
}
