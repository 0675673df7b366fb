/*
 * Chooses a value editor and renderer for each row of the parameter table from that row's
 * parameter type. A parameter that the indicator's calculation function reports as a source field
 * is treated as DATA_ARRAY, whatever its declared type. Other columns, and rows for which the
 * model returns no ELParam, fall back to SortableTable's defaults.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.PropertyDialogs.CommonElements.ParamCellEditors;
import com.fenmetor.EasyLanguage.ELException;
import com.fenmetor.EasyLanguage.ELParam;
import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.EasyLanguage.functions.FunctionBase;
import com.fenmetor.pro.shared.DFNLogger;
import com.jidesoft.grid.SortableTable;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class ParamValueTable extends SortableTable {
    /**
     * The function is captured once from the indicator when the table is built, so later lookups
     * use it even if the indicator's function is replaced.
     */
    FunctionBase calcFunction;
    final IndicatorPropertiesDialog owner;

    ParamValueTable(IndicatorPropertiesDialog owner, TableModel model) {
        super(model);
        this.owner = owner;
        this.calcFunction = owner.indicator.getCalcFunction();
    }

    public TableCellEditor getCellEditor(int row, int col) {
        TableCellEditor tmpEditor = null;
        // The column is matched by its identifier, not its index, so the check still holds when
        // columns are reordered.
        String columnID = this.getColumnModel().getColumn(col).getIdentifier().toString();

        if (columnID.equals("EPE_TABLE_VALUE")) {
            // column -100 returns the ELParam object of the row
            ELParam elParam = (ELParam) this.getModel().getValueAt(row, -100);

            if (elParam != null) {
                ParamType paramType = elParam.getParamType();
                try {
                    if (calcFunction.isParamASourceField(elParam.getName())) {
                        paramType = ParamType.DATA_ARRAY;
                    }
                } catch (ELException e) {
                    // If the source-field check throws, the error is logged and the declared type
                    // is kept.
                    DFNLogger.error(IndicatorPropertiesDialog.class, "", e);
                }
                tmpEditor = ParamCellEditors.getCellEditor(paramType, this, owner);
            } else {
                tmpEditor = super.getCellEditor(row, col);
            }

        } else {
            tmpEditor = super.getCellEditor(row, col);
        }
        return tmpEditor;
    }

    public TableCellRenderer getCellRenderer(int row, int col) {
        TableCellRenderer tmpRenderer = null;
        String columnID = this.getColumnModel().getColumn(col).getIdentifier().toString();
        if (columnID.equals("EPE_TABLE_VALUE")) {
            ELParam elParam = (ELParam) this.getModel().getValueAt(row, -100);
            if (elParam != null) {
                ParamType paramType = elParam.getParamType();
                try {
                    if (calcFunction.isParamASourceField(elParam.getName())) {
                        paramType = ParamType.DATA_ARRAY;
                    }
                } catch (ELException e) {
                    DFNLogger.error(IndicatorPropertiesDialog.class, "", e);
                }
                // A null here means there is no special renderer for that type, so the default
                // renderer is used.
                TableCellRenderer renderer = ParamCellEditors.getCellRenderer(paramType);

                if (renderer != null) {
                    tmpRenderer = renderer;
                } else {
                    tmpRenderer = super.getCellRenderer(row, col);
                }
            } else {
                tmpRenderer = super.getCellRenderer(row, col);
            }
        } else {
            tmpRenderer = super.getCellRenderer(row, col);
        }

        return tmpRenderer;
    }
}
