/*
 * Stand-in for the JIDE NestedTableHeader: a table header that shows column groups
 * (TableColumnGroup) as extra rows of header cells above the columns they hold. On a sortable
 * table, clicking a column cell sorts by it (ctrl-click extends a multi-column sort).
 */
package com.jidesoft.grid;

import com.jidesoft.plaf.basic.BasicSortableTableHeaderUI;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class NestedTableHeader extends JTableHeader {
    private final List<TableColumnGroup> _groups = new ArrayList<TableColumnGroup>();
    private boolean _originalTableHeaderVisible = true;
    private boolean _showSortArrow = true;

    public NestedTableHeader(TableColumnModel model) {
        super(model);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(e)
                        && getCursor().getType() != Cursor.E_RESIZE_CURSOR) {
                    toggleSortOrderAt(e);
                }
            }
        });
    }

    private void toggleSortOrderAt(MouseEvent e) {
        JTable table = getTable();
        if (!(table instanceof SortableTable) || !((SortableTable) table).isSortable()) {
            return;
        }
        SortableTableModel model = ((SortableTable) table).getSortableModel();
        int column = columnCellAtPoint(e.getPoint());
        if (model == null || !model.isSortable() || column < 0) {
            return;
        }
        int modelColumn = table.convertColumnIndexToModel(column);
        if (model.isColumnSortable(modelColumn)) {
            model.toggleSortOrder(modelColumn, e.isControlDown());
        }
    }

    public void updateUI() {
        setUI(new BasicSortableTableHeaderUI());
        if (getDefaultRenderer() instanceof Component) {
            SwingUtilities.updateComponentTreeUI((Component) getDefaultRenderer());
        }
    }

    public void addColumnGroup(TableColumnGroup group) {
        _groups.add(group);
        resizeAndRepaint();
    }

    public void removeColumnGroup(TableColumnGroup group) {
        _groups.remove(group);
        resizeAndRepaint();
    }

    /** The top-level groups. */
    public TableColumnGroup[] getTableColumnGroups() {
        if (_groups == null) {
            return new TableColumnGroup[0];
        }
        return _groups.toArray(new TableColumnGroup[_groups.size()]);
    }

    /** The innermost group that holds the column, null if none does. */
    public TableColumnGroup getParent(TableColumn column) {
        TableColumnGroup parent = null;
        List<TableColumnGroup> groups = _groups;
        while (groups != null) {
            List<TableColumnGroup> next = null;
            for (TableColumnGroup group : groups) {
                if (group.contains(column)) {
                    parent = group;
                    next = new ArrayList<TableColumnGroup>();
                    for (Object child : group.getChildren()) {
                        if (child instanceof TableColumnGroup) {
                            next.add((TableColumnGroup) child);
                        }
                    }
                    break;
                }
            }
            groups = next;
        }
        return parent;
    }

    public boolean isOriginalTableHeaderVisible() {
        return _groups == null || _originalTableHeaderVisible;
    }

    /** false shows only the group rows, with each column's own cell hidden. */
    public void setOriginalTableHeaderVisible(boolean visible) {
        _originalTableHeaderVisible = visible;
        resizeAndRepaint();
    }

    public boolean isShowSortArrow() {
        return _groups == null || _showSortArrow;
    }

    public void setShowSortArrow(boolean showSortArrow) {
        _showSortArrow = showSortArrow;
        repaint();
    }

    public String getToolTipText(MouseEvent event) {
        if (getUI() instanceof BasicSortableTableHeaderUI) {
            TableColumnGroup group = ((BasicSortableTableHeaderUI) getUI()).getGroupAt(this, event.getPoint());
            if (group != null && group.getToolTipText() != null) {
                return group.getToolTipText();
            }
        }
        return super.getToolTipText(event);
    }

    /** The view column whose own header cell (below its groups) holds the point, -1 if none. */
    int columnCellAtPoint(Point p) {
        if (getUI() instanceof BasicSortableTableHeaderUI
                && ((BasicSortableTableHeaderUI) getUI()).getGroupAt(this, p) != null) {
            return -1;
        }
        return columnAtPoint(p);
    }
}
