/*
 * Stand-in for the JIDE TreeTable: a sortable table over a tree table model (rows of Row
 * objects). The first view column shows each row indented by its level with an expand/collapse
 * icon; clicking the icon toggles the row. Sorting keeps children under their parents.
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class TreeTable extends SortableTable {
    private static final int INDENT = 16;
    private Icon _expandedIcon;
    private Icon _collapsedIcon;
    private boolean _selectRowWhenToggling = true;
    private boolean _unselectInsertedRows;
    private TreeExpandablePanel _treePanel;

    public TreeTable() {
        super();
    }

    public TreeTable(TableModel model) {
        super(model);
    }

    protected ISortableTableModel createSortableTableModel(TableModel model) {
        return new SortableTreeTableModel(model);
    }

    /** The tree row shown at the view row, null if there is none. */
    public Row getRowAt(int row) {
        return TableModelWrapperUtils.getRowAt(getModel(), row);
    }

    Object getSelectionKey(int row) {
        Row r = getRowAt(row);
        return r != null ? r : super.getSelectionKey(row);
    }

    private int getViewRowOf(Row row) {
        for (int i = 0, n = getRowCount(); i < n; i++) {
            if (getRowAt(i) == row) {
                return i;
            }
        }
        return -1;
    }

    /** Expands a collapsed row or collapses an expanded one; false if it cannot expand. */
    public boolean toggleRow(Row row) {
        if (!(row instanceof Expandable) || !((Expandable) row).isExpandable()) {
            return false;
        }
        Expandable expandable = (Expandable) row;
        expandable.setExpanded(!expandable.isExpanded());
        return true;
    }

    public void expandAll() {
        Object root = TableModelWrapperUtils.getRoot(getModel());
        if (root instanceof Expandable) {
            expandAll((Expandable) root);
        }
    }

    private void expandAll(Expandable node) {
        if (node.isExpandable() && node.hasChildren()) {
            node.setExpanded(true);
        }
        for (int i = 0, n = node.getChildrenCount(); i < n; i++) {
            Object child = node.getChildAt(i);
            if (child instanceof Expandable) {
                expandAll((Expandable) child);
            }
        }
    }

    /** The room in pixels before the row's icon: one step per level under the top rows. */
    protected int getIndent(Row row) {
        Object root = TableModelWrapperUtils.getRoot(getModel());
        int level = 0;
        for (Expandable parent = row.getParent(); parent != null && parent != root; parent = parent.getParent()) {
            level++;
        }
        return level * INDENT;
    }

    public Icon getExpandedIcon() {
        return _expandedIcon != null ? _expandedIcon : UIManager.getIcon("Tree.expandedIcon");
    }

    public void setExpandedIcon(Icon icon) {
        _expandedIcon = icon;
        repaint();
    }

    public Icon getCollapsedIcon() {
        return _collapsedIcon != null ? _collapsedIcon : UIManager.getIcon("Tree.collapsedIcon");
    }

    public void setCollapsedIcon(Icon icon) {
        _collapsedIcon = icon;
        repaint();
    }

    private int getIconWidth() {
        Icon expanded = getExpandedIcon();
        Icon collapsed = getCollapsedIcon();
        return Math.max(expanded == null ? 0 : expanded.getIconWidth(), collapsed == null ? 0 : collapsed.getIconWidth()) + 4;
    }

    private Icon getIconFor(Row row) {
        if (row instanceof Expandable && ((Expandable) row).isExpandable() && ((Expandable) row).hasChildren()) {
            return ((Expandable) row).isExpanded() ? getExpandedIcon() : getCollapsedIcon();
        }
        return null;
    }

    /** Tree lines are not drawn by this stand-in. */
    public void setShowTreeLines(boolean showTreeLines) {
    }

    /** Tree lines are not drawn by this stand-in. */
    public void setShowLeafNodeTreeLines(boolean showLeafNodeTreeLines) {
    }

    /** Tree lines are not drawn by this stand-in. */
    public void setTreeLineColor(Color color) {
    }

    /** Rows are only expanded by clicks here, never while dragging over them. */
    public void setDragExpandDelay(int delay) {
    }

    /** There is no expand-all key in this stand-in. */
    public void setExpandAllAllowed(boolean allowed) {
    }

    /** The area below the rows is left plain. */
    public void setFillsViewportWithStripe(boolean fills) {
    }

    /** With false, rows inserted at a selected row are not selected with it, as a JTable does. */
    public void setSelectInsertedRows(boolean select) {
        _unselectInsertedRows = !select;
    }

    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        if (_unselectInsertedRows && e != null && e.getType() == TableModelEvent.INSERT && e.getFirstRow() >= 0
                && e.getLastRow() < getRowCount()) {
            removeRowSelectionInterval(e.getFirstRow(), e.getLastRow());
        }
    }

    /** Rows of every kind use the table's renderers here. */
    public void setUseTableRendererForCategoryRow(boolean use) {
    }

    public void setSelectRowWhenToggling(boolean select) {
        _selectRowWhenToggling = select;
    }

    public void resort() {
        SortableTableModel sortable = getSortableModel();
        if (sortable != null) {
            sortable.resort();
        }
    }

    public void setAutoResort(boolean autoResort) {
        SortableTableModel sortable = getSortableModel();
        if (sortable != null) {
            sortable.setAutoResort(autoResort);
        }
    }

    public void setSelectedRow(Row row) {
        int index = getViewRowOf(row);
        if (index >= 0) {
            setRowSelectionInterval(index, index);
        }
    }

    /** Takes the row out of the selection. */
    public void removeSelectedRow(Row row) {
        int index = getViewRowOf(row);
        if (index >= 0) {
            removeRowSelectionInterval(index, index);
        }
    }

    /** The renderer of the cell itself, without the tree column's indent and icon. */
    public TableCellRenderer getActualCellRenderer(int row, int column) {
        return getCellRenderer(row, column);
    }

    /** The cell at the point: x is the view column, y the view row. */
    public Point getCellAt(Point point) {
        return new Point(columnAtPoint(point), rowAtPoint(point));
    }

    public Class<?> getCellClassAt(int row, int column) {
        Row r = getRowAt(row);
        int modelColumn = convertColumnIndexToModel(column);
        Class<?> type = r instanceof AbstractExpandableRow ? ((AbstractExpandableRow) r).getCellClassAt(modelColumn) : null;
        return type != null ? type : getModel().getColumnClass(modelColumn);
    }

    public int getActualRowHeight(int row) {
        return getRowHeight(row);
    }

    /** The cell without the tree column's indent and icon, where an editor goes. */
    public Rectangle getEditorCellRect(int row, int column) {
        Rectangle rect = getCellRect(row, column, false);
        Row r = column == 0 ? getRowAt(row) : null;
        if (r != null) {
            int indent = getIndent(r);
            if (indent >= 0) {
                int offset = indent + getIconWidth();
                if (getComponentOrientation().isLeftToRight()) {
                    rect.x += offset;
                }
                rect.width = Math.max(0, rect.width - offset);
            }
        }
        return rect;
    }

    public boolean editCellAt(int row, int column, EventObject e) {
        boolean editing = super.editCellAt(row, column, e);
        if (editing && getEditorComponent() != null) {
            getEditorComponent().setBounds(getEditorCellRect(row, column));
        }
        return editing;
    }

    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        Row r = column == 0 ? getRowAt(row) : null;
        if (r == null) {
            return c;
        }
        int indent = getIndent(r);
        if (indent < 0) {
            return c;
        }
        if (_treePanel == null) {
            _treePanel = new TreeExpandablePanel();
        }
        _treePanel.configure(c, getIconFor(r), indent, getIconWidth(), getComponentOrientation().isLeftToRight());
        return _treePanel;
    }

    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isLeftMouseButton(e) && isOnIcon(e.getPoint())) {
            Row row = getRowAt(rowAtPoint(e.getPoint()));
            if (toggleRow(row) && !_selectRowWhenToggling) {
                e.consume();
            }
        }
        super.processMouseEvent(e);
    }

    private boolean isOnIcon(Point p) {
        int row = rowAtPoint(p);
        if (row < 0 || columnAtPoint(p) != 0) {
            return false;
        }
        Row r = getRowAt(row);
        if (r == null || getIconFor(r) == null) {
            return false;
        }
        int indent = getIndent(r);
        if (indent < 0) {
            return false;
        }
        Rectangle cell = getCellRect(row, 0, false);
        int x = getComponentOrientation().isLeftToRight() ? p.x - cell.x : cell.x + cell.width - p.x;
        return x >= indent && x < indent + getIconWidth();
    }
}
