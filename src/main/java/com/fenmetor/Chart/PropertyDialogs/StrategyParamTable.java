/*
 * Value cells pick their editor and renderer per row from the row's parameter type, found through
 * the model; other columns use the table's defaults.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.PropertyDialogs.CommonElements.ParamCellEditors;
import com.fenmetor.EasyLanguage.ELException;
import com.fenmetor.EasyLanguage.ELParam;
import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.pro.shared.DFNLogger;
import com.jidesoft.grid.SortableTable;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Input table of the strategy editor: value cells are edited and drawn by parameter type, and a
 * parameter the strategy reads as a source field is edited as a data array.
 */
class StrategyParamTable extends SortableTable {
    final StrategyEditorDialog dialog;

    StrategyParamTable(StrategyEditorDialog dialog, PropertyTableModel model) {
        super(model);
        this.dialog = dialog;
    }

    /**
     * Returns null when the model has no parameter for the row; a parameter used as a source field
     * becomes DATA_ARRAY, and if that check throws, the error is logged and the declared type is
     * kept.
     */
    private ParamType typeOf(int row) {
        // column -100 gives the row's ELParam
        ELParam param = (ELParam) getModel().getValueAt(row, -100);
        if (param == null) {
            return null;
        }
        ParamType type = param.getParamType();
        try {
            if (this.dialog.strategy.getCalcFunction().isParamASourceField(param.getName())) {
                type = ParamType.DATA_ARRAY;
            }
        } catch (ELException e) {
            DFNLogger.error(StrategyEditorDialog.class, "", e);
        }
        return type;
    }

    private boolean isValueColumn(int col) {
        // Matched by the column's identifier through the column model, so the test follows the
        // column even when columns are moved.
        return "EPE_TABLE_VALUE".equals(getColumnModel().getColumn(col).getIdentifier().toString());
    }

    public TableCellEditor getCellEditor(int row, int col) {
        ParamType type = isValueColumn(col) ? typeOf(row) : null;
        return type != null ? ParamCellEditors.getCellEditor(type, this, this.dialog) : super.getCellEditor(row, col);
    }

    public TableCellRenderer getCellRenderer(int row, int col) {
        ParamType type = isValueColumn(col) ? typeOf(row) : null;
        // A type without its own renderer falls back to the default one.
        TableCellRenderer renderer = type != null ? ParamCellEditors.getCellRenderer(type) : null;
        return renderer != null ? renderer : super.getCellRenderer(row, col);
    }
}
