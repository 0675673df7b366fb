/*
 * Stand-in for the JIDE JideTable: a JTable that can keep its selection across full data
 * refreshes (by the rows of the model under the wrappers), give rows their own heights (computed
 * by the calculateRowHeight hook when rows auto-resize), run validators when an edit stops,
 * auto-fit a column on a double click of its header border, and pick special renderers and
 * editors for the editor contexts a ContextSensitiveTableModel names.
 */
package com.jidesoft.grid;

import com.jidesoft.validation.TableValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class JideTable extends JTable {
    private boolean _loadSelectionOnTableDataChanged;
    private Set<Object> _selectedKeys;
    private boolean _inTableChanged;
    private ListSelectionListener _selectionListener;
    private MouseAdapter _headerListener;
    private boolean _columnAutoResizable;
    private boolean _rowAutoResizes;
    private RowHeights _rowHeights;
    private List<Validator> _validators;
    private int _clickCountToStart = -1;
    private boolean _alwaysRequestFocusForEditor;
    private boolean _cellRendererManagerEnabled = true;
    private boolean _cellEditorManagerEnabled = true;
    private TableCellRenderer _defaultCellRenderer;
    private boolean _cellContentVisible = true;
    private JLabel _blank;
    private List<CellEditorListener> _editorListeners;

    public JideTable() {
        super();
        initTable();
    }

    public JideTable(TableModel model) {
        super(model);
        initTable();
    }

    private void initTable() {
        _selectionListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!_inTableChanged && !e.getValueIsAdjusting()) {
                    recordSelection();
                }
            }
        };
        getSelectionModel().addListSelectionListener(_selectionListener);
        installHeaderListener(getTableHeader());
    }

    public void setSelectionModel(ListSelectionModel selectionModel) {
        ListSelectionModel old = getSelectionModel();
        super.setSelectionModel(selectionModel);
        if (_selectionListener != null) {
            if (old != null) {
                old.removeListSelectionListener(_selectionListener);
            }
            selectionModel.addListSelectionListener(_selectionListener);
        }
    }

    protected JTableHeader createDefaultTableHeader() {
        return new NestedTableHeader(getColumnModel());
    }

    public void setTableHeader(JTableHeader tableHeader) {
        JTableHeader old = getTableHeader();
        super.setTableHeader(tableHeader);
        if (_headerListener != null && old != tableHeader) {
            if (old != null) {
                old.removeMouseListener(_headerListener);
            }
            installHeaderListener(tableHeader);
        }
    }

    private void installHeaderListener(JTableHeader header) {
        if (_headerListener == null) {
            _headerListener = new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    if (_columnAutoResizable && e.getClickCount() == 2 && e.getSource() instanceof JTableHeader) {
                        int column = columnAtBorder((JTableHeader) e.getSource(), e.getPoint());
                        if (column >= 0) {
                            TableUtils.autoResizeColumn(JideTable.this, column);
                        }
                    }
                }
            };
        }
        if (header != null) {
            header.addMouseListener(_headerListener);
        }
    }

    /** The column whose right border is under the point (within 3 pixels), -1 if none. */
    private static int columnAtBorder(JTableHeader header, Point p) {
        int column = header.columnAtPoint(p);
        if (column < 0) {
            return -1;
        }
        Rectangle r = header.getHeaderRect(column);
        boolean ltr = header.getComponentOrientation().isLeftToRight();
        int right = ltr ? r.x + r.width : r.x;
        int left = ltr ? r.x : r.x + r.width;
        if (Math.abs(p.x - right) <= 3) {
            return column;
        }
        if (Math.abs(p.x - left) <= 3) {
            int next = ltr ? column - 1 : column + 1;
            return next >= 0 && next < header.getColumnModel().getColumnCount() ? next : -1;
        }
        return -1;
    }

    // ---- selection kept across data refreshes ----

    public void setLoadSelectionOnTableDataChanged(boolean load) {
        _loadSelectionOnTableDataChanged = load;
    }

    /** The key a selected row is remembered by: its row in the innermost model. */
    Object getSelectionKey(int row) {
        int actual = TableModelWrapperUtils.getActualRowAt(getModel(), row);
        return actual < 0 ? null : actual;
    }

    private void recordSelection() {
        ListSelectionModel sm = getSelectionModel();
        Set<Object> keys = new HashSet<Object>();
        if (sm != null && !sm.isSelectionEmpty()) {
            int max = Math.min(sm.getMaxSelectionIndex(), getRowCount() - 1);
            for (int row = Math.max(0, sm.getMinSelectionIndex()); row <= max; row++) {
                if (sm.isSelectedIndex(row)) {
                    Object key = getSelectionKey(row);
                    if (key != null) {
                        keys.add(key);
                    }
                }
            }
        }
        _selectedKeys = keys;
    }

    private void restoreSelection(Set<Object> keys) {
        ListSelectionModel sm = getSelectionModel();
        sm.setValueIsAdjusting(true);
        try {
            sm.clearSelection();
            for (int row = 0, n = getRowCount(); row < n; row++) {
                Object key = getSelectionKey(row);
                if (key != null && keys.contains(key)) {
                    sm.addSelectionInterval(row, row);
                }
            }
        } finally {
            sm.setValueIsAdjusting(false);
        }
    }

    public void tableChanged(TableModelEvent e) {
        if (_selectionListener == null) {
            super.tableChanged(e);
            return;
        }
        Set<Object> keys = _selectedKeys;
        boolean restore = _loadSelectionOnTableDataChanged && keys != null && !keys.isEmpty() && e != null
                && e.getType() == TableModelEvent.UPDATE && e.getLastRow() == Integer.MAX_VALUE;
        _inTableChanged = true;
        try {
            super.tableChanged(e);
            if (restore) {
                restoreSelection(keys);
            }
        } finally {
            _inTableChanged = false;
        }
        recordSelection();
        if (_rowAutoResizes) {
            calculateRowHeights();
        }
    }

    // ---- row heights ----

    /** Rows keep their own heights in this stand-in whatever the flag. */
    public void setVariousRowHeights(boolean variousRowHeights) {
    }

    public void setRowAutoResizes(boolean rowAutoResizes) {
        _rowAutoResizes = rowAutoResizes;
        if (rowAutoResizes) {
            calculateRowHeights();
        }
    }

    public RowHeights getRowHeights() {
        if (_rowHeights == null) {
            _rowHeights = new RowHeights(this);
        }
        return _rowHeights;
    }

    /** Sets every row to the height calculateRowHeight gives it. */
    public void calculateRowHeights() {
        for (int row = 0, n = getRowCount(); row < n; row++) {
            int height = calculateRowHeight(row);
            if (height > 0 && getRowHeight(row) != height) {
                setRowHeight(row, height);
            }
        }
    }

    /** The height a row needs: the tallest preferred height of its rendered cells. */
    protected int calculateRowHeight(int row) {
        int height = 0;
        for (int column = 0, n = getColumnCount(); column < n; column++) {
            Component c = prepareRenderer(getCellRenderer(row, column), row, column);
            height = Math.max(height, c.getPreferredSize().height);
        }
        return height > 0 ? height + getRowMargin() : getRowHeight();
    }

    // ---- columns ----

    public void setColumnAutoResizable(boolean columnAutoResizable) {
        _columnAutoResizable = columnAutoResizable;
    }

    /** Columns are resized from the header only in this stand-in, so there is nothing to set. */
    public void setColumnResizable(boolean columnResizable) {
    }

    public void setFillsBottom(boolean fillsBottom) {
        setFillsViewportHeight(fillsBottom);
    }

    public void setNestedTableHeader(boolean nestedTableHeader) {
        if (nestedTableHeader && !(getTableHeader() instanceof NestedTableHeader)) {
            setTableHeader(new NestedTableHeader(getColumnModel()));
        }
    }

    // ---- editing ----

    public void addValidator(Validator validator) {
        if (_validators == null) {
            _validators = new ArrayList<Validator>();
        }
        _validators.add(validator);
    }

    /** Runs the validators on the edited value; a rejected value is dropped and the old one kept. */
    public void editingStopped(ChangeEvent e) {
        TableCellEditor editor = getCellEditor();
        if (editor != null && _validators != null && !_validators.isEmpty()) {
            int row = getEditingRow();
            int column = getEditingColumn();
            Object newValue = editor.getCellEditorValue();
            Object oldValue = getValueAt(row, column);
            TableValidationObject object = new TableValidationObject(this, newValue, oldValue,
                    TableModelWrapperUtils.getActualRowAt(getModel(), row), convertColumnIndexToModel(column));
            for (Validator validator : _validators) {
                ValidationResult result = validator.validating(object);
                if (result != null && !result.isValid()) {
                    removeEditor();
                    return;
                }
            }
        }
        super.editingStopped(e);
        if (_editorListeners != null) {
            for (CellEditorListener listener : new ArrayList<CellEditorListener>(_editorListeners)) {
                listener.editingStopped(e);
            }
        }
    }

    /** Told whenever an edit in this table stops or is cancelled. */
    public void addCellEditorListener(CellEditorListener listener) {
        if (_editorListeners == null) {
            _editorListeners = new ArrayList<CellEditorListener>();
        }
        _editorListeners.add(listener);
    }

    public void editingCanceled(ChangeEvent e) {
        super.editingCanceled(e);
        if (_editorListeners != null) {
            for (CellEditorListener listener : new ArrayList<CellEditorListener>(_editorListeners)) {
                listener.editingCanceled(e);
            }
        }
    }

    public void setClickCountToStart(int clickCountToStart) {
        _clickCountToStart = clickCountToStart;
    }

    public void setAlwaysRequestFocusForEditor(boolean alwaysRequestFocusForEditor) {
        _alwaysRequestFocusForEditor = alwaysRequestFocusForEditor;
    }

    /** Editors here have no auto completion, so the mode is not used. */
    public void setEditorAutoCompletionMode(int mode) {
    }

    public boolean editCellAt(int row, int column, EventObject e) {
        boolean editing = super.editCellAt(row, column, e);
        if (editing && _alwaysRequestFocusForEditor && getEditorComponent() != null) {
            getEditorComponent().requestFocusInWindow();
        }
        return editing;
    }

    public TableCellEditor getCellEditor(int row, int column) {
        TableCellEditor editor = null;
        if (getColumnModel().getColumn(column).getCellEditor() == null && _cellEditorManagerEnabled) {
            EditorContext context = getEditorContextAt(row, column);
            editor = context == null ? null : CellEditorManager.getEditor(context);
        }
        if (editor == null) {
            editor = super.getCellEditor(row, column);
        }
        if (_clickCountToStart > 0 && editor instanceof DefaultCellEditor) {
            ((DefaultCellEditor) editor).setClickCountToStart(_clickCountToStart);
        }
        return editor;
    }

    public void setCellEditorManagerEnabled(boolean enabled) {
        _cellEditorManagerEnabled = enabled;
    }

    // ---- rendering ----

    public void setCellRendererManagerEnabled(boolean enabled) {
        _cellRendererManagerEnabled = enabled;
    }

    /** The renderer of every cell whose column has none of its own. */
    public void setDefaultCellRenderer(TableCellRenderer renderer) {
        _defaultCellRenderer = renderer;
        repaint();
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        TableCellRenderer renderer = getColumnModel().getColumn(column).getCellRenderer();
        if (renderer != null) {
            return renderer;
        }
        if (_defaultCellRenderer != null) {
            return _defaultCellRenderer;
        }
        if (_cellRendererManagerEnabled) {
            EditorContext context = getEditorContextAt(row, column);
            renderer = context == null ? null : CellRendererManager.getRenderer(context);
            if (renderer != null) {
                return renderer;
            }
        }
        return super.getCellRenderer(row, column);
    }

    private EditorContext getEditorContextAt(int row, int column) {
        TableModel model = TableModelWrapperUtils.getActualTableModel(getModel(), ContextSensitiveTableModel.class);
        if (model == null) {
            return null;
        }
        int actualRow = TableModelWrapperUtils.getRowAt(getModel(), row, model);
        return actualRow < 0 ? null
                : ((ContextSensitiveTableModel) model).getEditorContextAt(actualRow, convertColumnIndexToModel(column));
    }

    /** While false, cells paint their background only (used while scrolling fast). */
    public void setCellContentVisible(boolean visible) {
        if (_cellContentVisible != visible) {
            _cellContentVisible = visible;
            repaint();
        }
    }

    /** Kept for callers; painting here is already limited to the visible cells. */
    public void setOptimized(boolean optimized) {
    }

    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        if (!_cellContentVisible) {
            if (_blank == null) {
                _blank = new JLabel();
                _blank.setOpaque(true);
            }
            _blank.setBackground(isRowSelected(row) ? getSelectionBackground() : getBackground());
            return _blank;
        }
        return super.prepareRenderer(renderer, row, column);
    }
}
