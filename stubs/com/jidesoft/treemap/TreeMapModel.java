/*
 * Stand-in for the tree map's model of com.jidesoft.treemap: builds the node tree from a table
 * model, one leaf per row, grouped under one level of group nodes per group-by field, and sized
 * by the absolute value of the size field (every leaf 1 without one). It rebuilds the tree when
 * the table or the grouping or size field changes, keeps the selected rows selected, and reports
 * the values, formatted values and numeric ranges of the fields.
 */
package com.jidesoft.treemap;

import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class TreeMapModel<N extends AbstractTreeMapNode> {

    private final TableModel table;
    private final List<TreeMapField<N>> fields = new ArrayList<TreeMapField<N>>();
    private final TreeMapSettings<N> settings;
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();
    private final List<N> selection = new CopyOnWriteArrayList<N>();
    private volatile N root;
    private List<TreeMapField<N>> builtGroups;
    private TreeMapField<N> builtSize;

    TreeMapModel(TableModel table) {
        this.table = table;
        for (int c = 0; c < table.getColumnCount(); c++) {
            fields.add(new TreeMapField<N>(table.getColumnName(c), c));
        }
        settings = new TreeMapSettings<N>(new Runnable() {
            public void run() {
                settingsChanged();
            }
        });
        table.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                rebuild();
            }
        });
        rebuild();
    }

    public TreeMapSettings<N> getSettings() {
        return settings;
    }

    public int getColumnCount() {
        return fields.size();
    }

    public TreeMapField<N> getTreeMapField(int column) {
        return fields.get(column);
    }

    /** The field of the column with this name, or null. */
    public TreeMapField<N> getTreeMapField(String name) {
        for (TreeMapField<N> f : fields) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;
    }

    List<TreeMapField<N>> getTreeMapFields() {
        return fields;
    }

    public N getRoot() {
        return root;
    }

    @SuppressWarnings("unchecked")
    public List<N> getChildren(N node) {
        return Collections.unmodifiableList((List<N>) node.children);
    }

    public boolean isLeaf(Object node) {
        return node instanceof AbstractTreeMapNode && ((AbstractTreeMapNode) node).isLeaf();
    }

    /** The selected nodes; the view's controller changes it. */
    public List<N> getSelection() {
        return selection;
    }

    /** The smallest number in the field, or null when it holds none. */
    public Number getNumericMin(TreeMapField<N> field) {
        return extreme(field, -1);
    }

    public Number getNumericMax(TreeMapField<N> field) {
        return extreme(field, 1);
    }

    private Number extreme(TreeMapField<N> field, int sign) {
        Double best = null;
        for (int r = 0; field != null && r < table.getRowCount(); r++) {
            Object v = valueAt(r, field);
            if (v instanceof Number && (best == null || sign * Double.compare(((Number) v).doubleValue(), best) > 0)) {
                best = ((Number) v).doubleValue();
            }
        }
        return best;
    }

    /** The node's value in the field: a leaf's cell, or null. */
    Object getValue(AbstractTreeMapNode node, TreeMapField<?> field) {
        return node.isLeaf() ? valueAt(node.row, field) : null;
    }

    /** The node's value in the field as text, in the field's format; a group gives its value. */
    String formatValue(Object node, TreeMapField<?> field) {
        if (!(node instanceof AbstractTreeMapNode)) {
            return "";
        }
        AbstractTreeMapNode n = (AbstractTreeMapNode) node;
        if (!n.isLeaf()) {
            return n.group;
        }
        Object v = getValue(n, field);
        @SuppressWarnings("unchecked")
        Format format = settings.getFieldSettings((TreeMapField<N>) field).getFormat();
        return v == null ? "" : format != null && v instanceof Number ? format.format(v) : String.valueOf(v);
    }

    String leafName(AbstractTreeMapNode leaf) {
        List<TreeMapField<N>> labels = settings.getLabelTreeMapFields();
        return formatValue(leaf, labels.isEmpty() ? fields.isEmpty() ? null : fields.get(0) : labels.get(0));
    }

    private Object valueAt(int row, TreeMapField<?> field) {
        if (field == null || field.column < 0) {
            return null;
        }
        try {
            return table.getValueAt(row, field.column);
        } catch (RuntimeException rowGoneMeanwhile) {
            // the table changed under a reader on another thread; the rebuild that follows fixes it
            return null;
        }
    }

    void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    private void settingsChanged() {
        if (!settings.getGroupByTreeMapFields().equals(builtGroups) || settings.getSizeTreeMapField() != builtSize) {
            rebuild();
        } else {
            fireChanged();
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized void rebuild() {
        builtGroups = new ArrayList<TreeMapField<N>>(settings.getGroupByTreeMapFields());
        builtSize = settings.getSizeTreeMapField();
        N top = (N) new AbstractTreeMapNode(this, -1, "");
        Set<Integer> selectedRows = new HashSet<Integer>();
        for (N n : selection) {
            selectedRows.add(n.row);
        }
        List<N> reselected = new ArrayList<N>();
        for (int r = 0; r < table.getRowCount(); r++) {
            AbstractTreeMapNode parent = top;
            for (TreeMapField<N> g : builtGroups) {
                String key = String.valueOf(valueAt(r, g));
                AbstractTreeMapNode group = parent.groups.get(key);
                if (group == null) {
                    group = new AbstractTreeMapNode(this, -1, key);
                    parent.groups.put(key, group);
                    parent.children.add(group);
                }
                parent = group;
            }
            N leaf = (N) new AbstractTreeMapNode(this, r, null);
            Object v = builtSize == null || builtSize.column < 0 ? Integer.valueOf(1) : valueAt(r, builtSize);
            leaf.size = v instanceof Number ? Math.abs(((Number) v).doubleValue()) : 0;
            parent.children.add(leaf);
            if (selectedRows.contains(r)) {
                reselected.add(leaf);
            }
        }
        sum(top);
        root = top;
        selection.clear();
        selection.addAll(reselected);
        fireChanged();
    }

    private static double sum(AbstractTreeMapNode node) {
        if (!node.isLeaf()) {
            node.size = 0;
            for (AbstractTreeMapNode c : node.children) {
                node.size += sum(c);
            }
        }
        return node.size;
    }

    void fireChanged() {
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : listeners) {
            l.stateChanged(e);
        }
    }
}
