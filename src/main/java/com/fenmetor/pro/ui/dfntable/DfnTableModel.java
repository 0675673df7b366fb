/*
 * Serves rows from a list of data objects to a table whose columns are described by a
 * DfnTableObject. For non-negative columns, getValueAt resolves the column's field definition and
 * picks a typed getter from its data type. The definition is cached on the column after the first
 * dictionary lookup. Negative column indexes form a side channel for per-table settings and
 * per-row fields such as decimal places, exchange and symbol. setValueAt writes the two decimal
 * settings. An exchange or symbol set on the model overrides the row's own value. Replacing the
 * list through setDataList fires a data-changed event.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.shared.DFNLogger;
import com.jidesoft.grid.AbstractSpanTableModel;
import com.mubasher.mmdi.dictionary.Dictionary;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.util.List;

public class DfnTableModel extends AbstractSpanTableModel {

    private DfnTableObject dfnObject;
    private List<? extends DataObjectInterface> dataList;
    private int decimalCount = 2;
    private Object customValue;
    /**
     * A value of -1 means no user preference; any value above -1 wins in the column -1 lookup.
     */
    private int userPreferredDecimalCount = -1;
    private Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
    private String symbolKey = null;
    private int tableID = 0;
    private String type = "";
    private String exchange;
    private String symbol;
    Dictionary dictionary = new Dictionary();

    protected DfnTableModel() {
    }

    public DfnTableModel(DfnTableObject dfnObject, List<? extends DataObjectInterface> dataList) {
        this.dfnObject = dfnObject;
        this.dataList = dataList;
    }

    public DfnTableModel(DfnTableObject dfnObject) {
        this.dfnObject = dfnObject;
    }

    public int getRowCount() {
        try {
            // When no list has been set, the resulting exception is caught and the table shows
            // zero rows.
            return dataList.size();
        } catch (Exception ex) {
            return 0;
        }
    }

    public int getColumnCount() {
        return dfnObject.getColumns().length;
    }

    public Object getValueAt(final int rowIndex, final int columnIndex) {
        if (columnIndex >= 0) {
            try {
                // A row past the end of the list gives null instead of an index exception.
                if (dataList.size() <= rowIndex) return null;
                DataObjectInterface doi = dataList.get(rowIndex);
                FieldDefinition fd;
                // The field definition is cached on the column, so the dictionary is consulted
                // once per column. If the lookup returns null, nothing useful is cached and the
                // lookup repeats on each call.
                if (dfnObject.getColumns()[columnIndex].getFieldDefinition() != null) {
                    fd = dfnObject.getColumns()[columnIndex].getFieldDefinition();
                } else {
                    fd = DictionaryContext.getInstance().getFieldDefinitionByName(dfnObject.getColumns()[columnIndex].getColumnId());
                    dfnObject.getColumns()[columnIndex].setFieldDefinition(fd);
                }
                if (fd != null) {
                    // Data types 2 and 4 read as double, 1 and 8 as int, 3 as long, and all others
                    // as string, each keyed by the field's code.
                    switch (fd.getDataType()) {
                        case 2:
                        case 4:
                            return doi.getDoubleValue(fd.getCode());
                        case 1:
                        case 8:
                            return doi.getIntValue(fd.getCode());
                        case 3:
                            return doi.getLongValue(fd.getCode());
                        default:
                            return doi.getStringValue(fd.getCode());
                    }
                } else {
                    // Without a field definition, the value is fetched by the raw column id
                    // instead.
                    return doi.getIfInAny(dfnObject.getColumns()[columnIndex].getColumnId());
                }
            } catch (Exception ex) {
                // Any failure during the lookup is logged, and the cell shows null.
                DFNLogger.error(DfnTableModel.class, "Exception in DfnTableModel -> public Object getValueAt(int rowIndex, int columnIndex)", ex);
                return null;
            }
        } else {
            // negative column indexes address hidden values
            switch (columnIndex) {
                case -7:
                    return userPreferredDecimalCount;
                case -6:
                    return decimalCount;
                case -5:
                    return customValue;
                case -4:
                    // Column -4 gives the row's CONTRIBUTOR_CODE. It is null when there is no list
                    // or the row is out of range.
                    return dataList == null ? null : (dataList.size() <= rowIndex ? null : (dataList.get(rowIndex).getStringValue("CONTRIBUTOR_CODE")));
                case -3:
                    // An exchange set on the model applies to every row. Only when it is unset
                    // does column -3 read the row's EXCHANGE field.
                    if (getExchange() != null) {
                        return getExchange();
                    } else
                        return dataList == null ? null : (dataList.size() <= rowIndex ? null : (dataList.get(rowIndex).getStringValue("EXCHANGE")));
                case -2:
                    // Like column -3, a model-level symbol overrides the row's SYMBOL field.
                    if (getSymbol() != null)
                        return getSymbol();

                    return dataList == null ? null : (dataList.size() <= rowIndex ? null : (dataList.get(rowIndex).getStringValue("SYMBOL")));
                case -8:
                    // Column -8 hands back the row's data object itself.
                    return dataList.get(rowIndex);
                case -1:
                    // Decimal places resolve in this order: the user preference if it is above -1;
                    // else the row's DECIMAL_PLACES unless that is Integer.MIN_VALUE or 0; else
                    // decimalCount, with 0 mapped to 2. A row out of range, or a missing list,
                    // skips the row step. Example: preference -1, row value 0 and decimalCount 0
                    // give 2.
                    if (userPreferredDecimalCount > -1)
                        return userPreferredDecimalCount;
                    else if (dataList != null && dataList.size() <= rowIndex) {
                        return decimalCount == 0 ? 2 : decimalCount;
                    } else {
                        if (dataList != null && dataList.get(rowIndex).getIntValue("DECIMAL_PLACES") != Integer.MIN_VALUE && dataList.get(rowIndex).getIntValue("DECIMAL_PLACES") != 0)
                            return dataList.get(rowIndex).getIntValue("DECIMAL_PLACES");
                        return decimalCount == 0 ? 2 : decimalCount;
                    }
                default:
                    return null;
            }
        }
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setValueAt(Object aValue, final int rowIndex, final int columnIndex) {
        // Only non-negative columns reach the superclass. Negative columns are handled entirely
        // here.
        if (columnIndex > -1) {
            super.setValueAt(aValue, rowIndex, columnIndex);
        } else {
            try {
                switch (columnIndex) {
                    // -7 sets only the preference. -6 sets both fields, so the column -1 lookup
                    // returns the new count at once even if an older preference existed. A
                    // non-Integer value, or null, throws, is logged, and leaves both fields
                    // unchanged.
                    case -7:
                        userPreferredDecimalCount = (Integer) aValue;
                        break;
                    case -6:
                        decimalCount = (Integer) aValue;
                        userPreferredDecimalCount = (Integer) aValue;
                        break;
                }
            } catch (Exception ex) {
                DFNLogger.error(this.getClass(), "", ex);
            }
        }
    }

    public void setCustomValue(Object customValue) {
        this.customValue = customValue;
    }

    public String getColumnName(int column) {
        return dfnObject.getColumns()[column].getColumnName();
    }

    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        return super.isCellEditable(rowIndex, columnIndex);

    }

    public Class<?> getColumnClass(int columnIndex) {
        return super.getColumnClass(columnIndex);
    }

    public List<? extends DataObjectInterface> getDataList() {
        return dataList;
    }

    public void setDataList(List<? extends DataObjectInterface> dataList) {
        this.dataList = dataList;
        // The event makes the table re-read the row count and every cell from the new list.
        fireTableDataChanged();
    }

    public void clearDataList() {
        // The stored list is the caller's own object, so clearing it here empties it for its owner
        // too. No change event is fired.
        this.dataList.clear();
    }

    public void fireTableDataChanged() {
        super.fireTableDataChanged();
    }

    public int getDecimalCount() {
        return decimalCount;
    }

    public void setDecimalCount(int decimalCount) {
        // Unlike setValueAt with column -6, this leaves the user preference untouched. A
        // preference above -1 still wins.
        this.decimalCount = decimalCount;
    }

    public DataObjectInterface getSelectedDataObject(int rowIndex) {
        // The row index must be within the list, or the list's index exception propagates.
        return this.dataList.get(rowIndex);
    }

    protected DfnTableObject getDfnTableObject() {
        return this.dfnObject;
    }

    public void setDataStoreName(String type) {
        this.type = type;
    }

    public String getDataStoreName() {
        return this.type;
    }

    public void setSymbolKey(String symbolKey) {
        this.symbolKey = symbolKey;
    }

    public String getSymbolKey() {
        return this.symbolKey;
    }

    public void setTableID(int tableID) {
        this.tableID = tableID;
    }

    public int getUserPreferredDecimalCount() {
        return userPreferredDecimalCount;
    }

    public DfnTableObject getDfnObject() {
        return dfnObject;
    }
}
