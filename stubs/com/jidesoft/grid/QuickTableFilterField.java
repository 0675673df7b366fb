/*
 * Stand-in for the JIDE QuickTableFilterField: a search box over a table model. Its display model
 * (a FilterableTableModel over that model) shows only the rows where one of the searched columns
 * (all columns by default) contains the typed text, ignoring case.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ObjectConverterManager;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableModel;

public class QuickTableFilterField extends AbstractQuickFilterField {
    private static final Color MISMATCH = new Color(255, 200, 200);
    private QuickFilterModel _displayModel;
    private int[] _columnIndices;
    private JTable _table;
    private boolean _showMismatchColor;
    private boolean _objectConverterManagerEnabled = true;

    public QuickTableFilterField() {
        this(null);
    }

    public QuickTableFilterField(TableModel model) {
        this(model, null);
    }

    public QuickTableFilterField(TableModel model, int[] columnIndices) {
        this(model, columnIndices, null);
    }

    /** The column tags name the searched columns in JIDE's search syntax, which is not used here. */
    public QuickTableFilterField(TableModel model, int[] columnIndices, String[] columnTags) {
        _columnIndices = columnIndices;
        setTableModel(model);
    }

    public void setTableModel(TableModel model) {
        _displayModel = model == null ? null : new QuickFilterModel(model);
    }

    public IFilterableTableModel getDisplayTableModel() {
        return _displayModel;
    }

    /** The model columns searched; null for all of them. */
    public void setColumnIndices(int[] columnIndices) {
        _columnIndices = columnIndices;
        filterTextChanged(getText());
    }

    public void setTable(JTable table) {
        _table = table;
    }

    public void setShowMismatchColor(boolean showMismatchColor) {
        _showMismatchColor = showMismatchColor;
    }

    public void setObjectConverterManagerEnabled(boolean enabled) {
        _objectConverterManagerEnabled = enabled;
    }

    public void setColumns(int columns) {
        getTextField().setColumns(columns);
    }

    protected void filterTextChanged(String text) {
        if (_displayModel == null) {
            return;
        }
        _displayModel.refresh();
        boolean mismatch = _showMismatchColor && !text.isEmpty() && _displayModel.getRowCount() == 0;
        getTextField().setBackground(mismatch ? MISMATCH : UIManager.getColor("TextField.background"));
        if (_table != null) {
            _table.repaint();
        }
    }

    private class QuickFilterModel extends FilterableTableModel {
        QuickFilterModel(TableModel model) {
            super(model);
        }

        boolean isFiltering() {
            return super.isFiltering() || !getText().isEmpty();
        }

        boolean isRowShown(int row) {
            return super.isRowShown(row) && matches(row);
        }

        private boolean matches(int row) {
            String text = getText().toLowerCase();
            if (text.isEmpty()) {
                return true;
            }
            int count = _model.getColumnCount();
            int n = _columnIndices == null ? count : _columnIndices.length;
            for (int i = 0; i < n; i++) {
                int column = _columnIndices == null ? i : _columnIndices[i];
                if (column < 0 || column >= count) {
                    continue;
                }
                Object value = _model.getValueAt(row, column);
                if (value != null) {
                    String s = _objectConverterManagerEnabled ? ObjectConverterManager.toString(value) : value.toString();
                    if (s != null && s.toLowerCase().contains(text)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
