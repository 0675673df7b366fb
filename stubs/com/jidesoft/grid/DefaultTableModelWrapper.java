/*
 * Stand-in for the JIDE DefaultTableModelWrapper: the common base of the sortable, filterable
 * and group models. It holds the actual model and a row map (view row -> actual row, null for
 * one to one), delegates every cell call through the map, and re-fires the actual model's events.
 */
package com.jidesoft.grid;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public abstract class DefaultTableModelWrapper extends AbstractTableModel implements TableModelWrapper, TableModelListener {
    protected TableModel _model;
    /** View row to actual row; null while the rows are shown one to one. */
    protected int[] _indexes;

    protected DefaultTableModelWrapper(TableModel model) {
        _model = model;
        if (model != null) {
            model.addTableModelListener(this);
        }
    }

    public TableModel getActualModel() {
        return _model;
    }

    /** Maps a row of this model to the row of the actual model, -1 when there is none. */
    public int getActualRowAt(int row) {
        if (_indexes == null) {
            return row;
        }
        return row >= 0 && row < _indexes.length ? _indexes[row] : -1;
    }

    public int getRowCount() {
        return _indexes == null ? (_model == null ? 0 : _model.getRowCount()) : _indexes.length;
    }

    public int getColumnCount() {
        return _model == null ? 0 : _model.getColumnCount();
    }

    public String getColumnName(int column) {
        return _model.getColumnName(column);
    }

    public Class<?> getColumnClass(int column) {
        return _model.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        int actual = getActualRowAt(row);
        return actual < 0 ? null : _model.getValueAt(actual, column);
    }

    public void setValueAt(Object value, int row, int column) {
        int actual = getActualRowAt(row);
        if (actual >= 0) {
            _model.setValueAt(value, actual, column);
        }
    }

    public boolean isCellEditable(int row, int column) {
        int actual = getActualRowAt(row);
        return actual >= 0 && _model.isCellEditable(actual, column);
    }

    /** Rebuilds the row map from the actual model; called before an event is passed on. */
    abstract void rebuildIndexes();

    /** Whether a change of cell values in place needs the row map rebuilt. */
    boolean isRebuildOnUpdate() {
        return true;
    }

    /** Called when the actual model's columns change, before the map is rebuilt. */
    void structureChanged() {
    }

    public void tableChanged(TableModelEvent e) {
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            structureChanged();
            rebuildIndexes();
            fireTableStructureChanged();
            return;
        }
        boolean identityBefore = _indexes == null;
        if (!identityBefore && e.getType() == TableModelEvent.UPDATE && e.getLastRow() != Integer.MAX_VALUE
                && !isRebuildOnUpdate()) {
            // Values changed in place and the row order is kept: repaint every shown row.
            if (getRowCount() > 0) {
                fireTableChanged(new TableModelEvent(this, 0, getRowCount() - 1, e.getColumn()));
            }
            return;
        }
        rebuildIndexes();
        if (identityBefore && _indexes == null) {
            // Rows are one to one: the event is valid for this model as it is.
            fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
        } else {
            fireTableDataChanged();
        }
    }
}
