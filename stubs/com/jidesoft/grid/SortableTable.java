/*
 * Stand-in for the JIDE SortableTable: a CellStyleTable whose model is wrapped in a sortable
 * model (createSortableTableModel) unless the model chain already holds one, so getModel()
 * returns the sortable wrapper. Clicking a header sorts (ctrl-click adds a column to a
 * multi-column sort); getActualRowAt maps a view row through the wrappers down to the rows the
 * sortable model sorts.
 */
package com.jidesoft.grid;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class SortableTable extends CellStyleTable {
    private boolean _sortable = true;
    private boolean _showSortOrderNumber = true;
    private SortableTableModel _listenedModel;

    public SortableTable() {
        super();
    }

    public SortableTable(TableModel model) {
        super(model);
    }

    protected ISortableTableModel createSortableTableModel(TableModel model) {
        return new SortableTableModel(model);
    }

    public void setModel(TableModel model) {
        if (TableModelWrapperUtils.getActualTableModel(model, ISortableTableModel.class) == null) {
            model = createSortableTableModel(model);
        }
        super.setModel(model);
        if (_listenedModel != null) {
            _listenedModel._tables.remove(this);
        }
        _listenedModel = getSortableModel();
        if (_listenedModel != null) {
            _listenedModel._tables.add(this);
        }
    }

    protected JTableHeader createDefaultTableHeader() {
        return new SortableTableHeader(getColumnModel());
    }

    /** The sortable model in the chain of getModel(), null if there is none. */
    SortableTableModel getSortableModel() {
        return (SortableTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), SortableTableModel.class);
    }

    /** Maps a view row down to a row of the model that the sortable model sorts. */
    public int getActualRowAt(int row) {
        SortableTableModel sortable = getSortableModel();
        if (sortable == null) {
            return row;
        }
        int actual = TableModelWrapperUtils.getRowAt(getModel(), row, sortable);
        return actual < 0 ? -1 : sortable.getActualRowAt(actual);
    }

    public boolean isSortable() {
        return _sortable;
    }

    public void setSortable(boolean sortable) {
        _sortable = sortable;
        if (getTableHeader() != null) {
            getTableHeader().repaint();
        }
    }

    public void setMultiColumnSortable(boolean multiColumnSortable) {
        SortableTableModel sortable = getSortableModel();
        if (sortable != null) {
            sortable.setMultiColumnSortable(multiColumnSortable);
        }
    }

    public boolean isShowSortOrderNumber() {
        return _showSortOrderNumber;
    }

    public void setShowSortOrderNumber(boolean showSortOrderNumber) {
        _showSortOrderNumber = showSortOrderNumber;
        if (getTableHeader() != null) {
            getTableHeader().repaint();
        }
    }

    /** Sorts by the model column alone, ascending. */
    public void sortColumn(int column) {
        sortColumn(column, true, true);
    }

    public void sortColumn(int column, boolean reset, boolean ascending) {
        SortableTableModel sortable = getSortableModel();
        if (sortable != null) {
            sortable.sortColumn(column, reset, ascending);
        }
    }

    public void unsort() {
        SortableTableModel sortable = getSortableModel();
        if (sortable != null) {
            sortable.unsort();
        }
    }

    /** Told by the sortable model after its sort order changed. */
    public void sortChanged(SortEvent event) {
        if (getTableHeader() != null) {
            getTableHeader().repaint();
        }
    }
}
