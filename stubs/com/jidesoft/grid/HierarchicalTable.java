/*
 * Stand-in for the JIDE HierarchicalTable: a sortable table whose rows can open a child
 * component (made by its HierarchicalTableComponentFactory from the HierarchicalTableModel's
 * child value) right below them. An open row is as tall as its cells plus the child; the child is
 * a component of the table laid out in that extra room.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class HierarchicalTable extends SortableTable {
    private HierarchicalTableComponentFactory _factory;
    private int _hierarchicalColumn;
    private boolean _singleExpansion = true;
    private boolean _mouseEnabled = true;
    private boolean _doubleClickEnabled = true;
    /** The open rows, by row of the hierarchical model, with their child components. */
    private Map<Integer, Component> _children;

    public HierarchicalTable() {
        super();
    }

    public HierarchicalTable(TableModel model) {
        super(model);
    }

    private Map<Integer, Component> children() {
        if (_children == null) {
            _children = new LinkedHashMap<Integer, Component>();
        }
        return _children;
    }

    private HierarchicalTableModel getHierarchicalModel() {
        return (HierarchicalTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), HierarchicalTableModel.class);
    }

    /** The row of the hierarchical model that a view row shows, -1 if none. */
    private int getHierarchicalRow(int row) {
        HierarchicalTableModel model = getHierarchicalModel();
        return model == null ? -1 : TableModelWrapperUtils.getRowAt(getModel(), row, model);
    }

    public void setComponentFactory(HierarchicalTableComponentFactory factory) {
        _factory = factory;
    }

    /** The column whose cells open a row on a click at their start; -1 for none. */
    public void setHierarchicalColumn(int column) {
        _hierarchicalColumn = column;
    }

    public void setSingleExpansion(boolean singleExpansion) {
        _singleExpansion = singleExpansion;
    }

    public void setMouseEnabled(boolean mouseEnabled) {
        _mouseEnabled = mouseEnabled;
    }

    public void setDoubleClickEnabled(boolean doubleClickEnabled) {
        _doubleClickEnabled = doubleClickEnabled;
    }

    /** Child components stay open across row updates here in any case. */
    public void setAutoRefreshOnRowUpdate(boolean refresh) {
    }

    public Icon getExpandedIcon() {
        return UIManager.getIcon("Tree.expandedIcon");
    }

    public boolean isExpanded(int row) {
        int key = getHierarchicalRow(row);
        return key >= 0 && _children != null && _children.containsKey(key);
    }

    public void toggleRow(int row) {
        int key = getHierarchicalRow(row);
        if (key < 0) {
            return;
        }
        if (children().containsKey(key)) {
            collapse(key);
        } else {
            expand(key);
        }
        updateChildRows();
    }

    private void expand(int key) {
        HierarchicalTableModel model = getHierarchicalModel();
        if (_factory == null || !model.hasChild(key) || !model.isExpandable(key)) {
            return;
        }
        if (_singleExpansion) {
            for (Integer open : new ArrayList<Integer>(children().keySet())) {
                collapse(open);
            }
        }
        Component child = _factory.createChildComponent(this, model.getChildValueAt(key), key);
        if (child != null) {
            children().put(key, child);
            add(child);
        }
    }

    private void collapse(int key) {
        Component child = children().remove(key);
        if (child != null) {
            remove(child);
            if (_factory != null) {
                _factory.destroyChildComponent(this, child, key);
            }
        }
    }

    /** Gives open rows room for their child and lays the children out. */
    private void updateChildRows() {
        if (_children == null) {
            return;
        }
        int base = getRowHeight();
        for (Integer key : new ArrayList<Integer>(_children.keySet())) {
            if (key >= getHierarchicalModel().getRowCount()) {
                collapse(key);
            }
        }
        for (int row = 0, n = getRowCount(); row < n; row++) {
            Component child = _children.isEmpty() ? null : _children.get(getHierarchicalRow(row));
            int height = child == null ? base : base + child.getPreferredSize().height;
            if (super.getRowHeight(row) != height) {
                super.setRowHeight(row, height);
            }
        }
        revalidate();
        repaint();
    }

    public void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
        updateChildRows();
    }

    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        if (_children != null && !_children.isEmpty()) {
            updateChildRows();
        }
    }

    public void doLayout() {
        super.doLayout();
        if (_children == null || _children.isEmpty()) {
            return;
        }
        int base = getRowHeight();
        for (Component child : _children.values()) {
            child.setVisible(false);
        }
        for (int row = 0, n = getRowCount(); row < n; row++) {
            Component child = _children.get(getHierarchicalRow(row));
            if (child != null) {
                Rectangle r = super.getCellRect(row, 0, true);
                child.setBounds(0, r.y + base, getWidth(), Math.max(0, r.height - base));
                child.setVisible(true);
                child.validate();
            }
        }
    }

    /** An open row's cells keep the normal height; the child fills the rest of the row. */
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        Rectangle r = super.getCellRect(row, column, includeSpacing);
        if (_children != null && !_children.isEmpty() && _children.containsKey(getHierarchicalRow(row))) {
            r.height = Math.min(r.height, getRowHeight() - (includeSpacing ? 0 : getRowMargin()));
        }
        return r;
    }

    protected void processMouseEvent(MouseEvent e) {
        super.processMouseEvent(e);
        if (e.isConsumed() || !SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        int row = rowAtPoint(e.getPoint());
        if (row < 0) {
            return;
        }
        if (e.getID() == MouseEvent.MOUSE_CLICKED && _doubleClickEnabled && e.getClickCount() == 2) {
            toggleRow(row);
        } else if (e.getID() == MouseEvent.MOUSE_PRESSED && _mouseEnabled && _hierarchicalColumn >= 0
                && e.getClickCount() == 1 && columnAtPoint(e.getPoint()) == convertColumnIndexToView(_hierarchicalColumn)) {
            Rectangle cell = getCellRect(row, columnAtPoint(e.getPoint()), false);
            Icon icon = getExpandedIcon();
            int iconWidth = (icon == null ? 12 : icon.getIconWidth()) + 4;
            int x = getComponentOrientation().isLeftToRight() ? e.getX() - cell.x : cell.x + cell.width - e.getX();
            if (x >= 0 && x < iconWidth && e.getY() < cell.y + cell.height) {
                toggleRow(row);
            }
        }
    }
}
