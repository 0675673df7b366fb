/*
 * Serves one group's cells to a Swing table. It maps each row index through a data table to a
 * stock key, then reads that stock's fields from the shared stock store. Columns come from the
 * table object, and each column's rendering id picks the typed getter to read and the reusable
 * record that carries the value; getColumnClass reports a record class per id. Negative column
 * indices ask for row metadata, such as the stock itself, its suspension, exchange or decimal
 * places. The row count is whatever setNoOfRows last gave, not the data table's size, so callers
 * must set both.
 */
package com.fenmetor.multicolumnwatchlist;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.transfer.BooleanValue;
import com.fenmetor.pro.ui.dfntable.transfer.DoubleRecord;
import com.fenmetor.pro.ui.dfntable.transfer.IntRecord;
import com.fenmetor.pro.ui.dfntable.transfer.LongRecord;
import com.fenmetor.pro.ui.dfntable.transfer.StringRecord;

import java.util.Hashtable;

import javax.swing.table.AbstractTableModel;

public class MultiColumnWatchlistTableModel extends AbstractTableModel {

    private DfnTableObject tableObject;
    /**
     * Maps row index to stock key. Until setDataTable is called it is null, and getValueAt then
     * returns null for every column except -1 and -7.
     */
    private Hashtable<Integer, String> dataTable;


    /**
     * These records are static and shared by every model instance. getValueAt fills and returns
     * the same object on each call, so a caller must read the value before the next call
     * overwrites it.
     */
    private final static StringRecord stringTransfer = new StringRecord();
    private final static DoubleRecord doubleTransfer = new DoubleRecord();
    private final static IntRecord intTransfer = new IntRecord();
    private final static LongRecord longTransfer = new LongRecord();
    private final static BooleanValue defaultTransfer = new BooleanValue();

    /**
     * -1 means no override; the -4000 lookup then falls back to the stock's own decimal places.
     */
    private int decimalPlaces = -1;
    /**
     * Set only through setNoOfRows; getRowCount reports 0 for zero or negative values.
     */
    private int rowCount;


    public MultiColumnWatchlistTableModel(DfnTableObject dfnTableObject) {
        tableObject = dfnTableObject;
    }

    public DfnTableObject getDfnTableObject() {
        return tableObject;
    }

    public Hashtable<Integer, String> getDataTable() {
        return dataTable;
    }

    public void setDataTable(Hashtable<Integer, String> dataTable) {
        this.dataTable = dataTable;
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(int precision) {
        this.decimalPlaces = precision;
    }

    public void setNoOfRows(int rowCount){
        this.rowCount = rowCount;
    }

    /**
     * Returns false for the ten listed percentage, range and ratio field ids and true for any
     * other id, including unknown ones. A null id throws.
     */
    public boolean isPriceRelatedDoubleField(String fieldId) {
        if (fieldId.equals("YTD_PRICE_PERCENT_CHG") ||
                fieldId.equals("PERCENTAGE_CASHMAP") ||
                fieldId.equals("WK52_PRE_RANGE") ||
                fieldId.equals("TODAY_PRE_RANGE") ||
                fieldId.equals("WEIGHTED_AVG_BID") ||
                fieldId.equals("PCT_CHANGE") ||
                fieldId.equals("PER") ||
                fieldId.equals("PRECENTAGE_SPREAD") ||
                fieldId.equals("BID_OFFER_RATIO") ||
                fieldId.equals("PRECENTAGE_RANGE")) {
            return false;
        } else
            return true;
    }

    @Override
    public String getColumnName(int i) {
        // Any failure, such as a null table object or an index past the last column, gives an
        // empty name instead of an exception.
        try {
            return tableObject.getColumns()[i].getColumnName();
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public int getColumnCount() {
        // Gives 0 when the columns cannot be read, so the table then shows no columns.
        try {
            return tableObject.getColumns().length;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getRowCount() {

        if (rowCount > 0) {
            return rowCount;
        } else {
            return 0;
        }
    }

    @Override
    public Object getValueAt(int dataIndex, int columnIndex) {
        // These two indices are answered before the data table check, so they return the model's
        // decimal places even when no data table is set.
        if (columnIndex == -1 || columnIndex == -7) {
            return getDecimalPlaces();
        }
        if (dataTable == null) {
            return null;
        } else {
            String stockKey = dataTable.get(dataIndex);
            // When no stock is found, the metadata cases below that test for null give false or
            // null, and the cell branch returns null.
            Stock stock = StockDataStore.getSharedInstance().get(stockKey);

            // negative column indices request row metadata instead of a cell value
            if (columnIndex < 0) {
                try {
                    switch (columnIndex) {
                        case -7000:
                            return stock;
                        case -6000:
                            return stock == null ? false : stock.isSymbolSuspended();
                        case -5000:
                            return (stock == null ? null : stock.getStringValue("LAST_TRADED_DATE"));
                        // Order of precedence: the model's own decimal places if set, then the
                        // stock's if set, else 2. Example: a model at -1 and a stock at 3 gives 3.
                        // A null stock throws inside the try and also gives 2.
                        case -4000:
                            try {
                                if (getDecimalPlaces() > -1) {
                                    return getDecimalPlaces();
                                } else if (stock.getDecimalPlaces() > -1) {
                                    return stock.getDecimalPlaces();
                                } else {
                                    return 2;
                                }
                            } catch (Exception e) {
                                return 2;
                            }
                        case -3000:
                            return (stock == null ? null : Integer.valueOf(stock.getIntValue("SYMBOL_GROUP_STATUS")));
                        case -2000:
                            return (stock == null ? null : stock.getExchange());
                        // Returns the column object at position dataIndex, so here the row
                        // argument is read as a column index.
                        case -1000:
                            return tableObject.getColumns()[dataIndex];
                        default:
                            return null;

                    }
                } catch (Exception ex) {
                    DFNLogger.error(MultiColumnWatchlistTableModel.class, "[getValueAt()]", ex);
                    return null;
                }
            } else {
                if (stock != null) {
                    try {
                        DfnColumnObject column = tableObject.getColumns()[columnIndex];
                        // The rendering id picks the field getter and the record type. Ids not
                        // listed fall out of the switch to the final null.
                        switch (column.getRenderingId()) {
                            case 1:
                            case 2:
                            case 4:
                            case 40:
                            case 41:
                            case 42:
                            case 50:
                            case 51:
                                stringTransfer.setValue(stock.getStringValue(column.getFieldId()));
                                return stringTransfer;
                            case 3:
                                stringTransfer.setValue(stock.getGroupStatus());
                                return stringTransfer;
                            // Falls through to case 7: the timestamped int id sets the flag from
                            // the field's update time, then shares the value read below.
                            case 11:
                                intTransfer.setFlag(stock.getUpdateTimestamp(column.getFieldId()));
                            case 7:
                                intTransfer.setValue(stock.getIntValue(column.getFieldId()));
                                return intTransfer;
                            // These timestamped long ids set the flag, then fall through to case 6
                            // for the value.
                            case 21:
                            case 23:
                            case 26:
                                longTransfer.setFlag(stock.getUpdateTimestamp(column.getFieldId()));
                            case 6:
                                longTransfer.setValue(stock.getLongValue(column.getFieldId()));
                                return longTransfer;
                            // These timestamped double ids set the flag, then fall through to the
                            // plain double ids for the value.
                            case 20:
                            case 24:
                            case 25:
                            case 27:
                                doubleTransfer.setFlag(stock.getUpdateTimestamp(column.getFieldId()));
                            case 8:
                            case 9:
                            case 30:
                            case 31:
                            case 32:
                            case 33:
                            case 34:
                            case 35:
                            case 36:
                            case 37:
                            case 38:
                            case 39:
                                if (isPriceRelatedDoubleField(column.getFieldId()))
                                    doubleTransfer.setValue(stock.getDoubleValue(column.getFieldId()));
                                else
                                    doubleTransfer.setValue(stock.getDoubleValue(column.getFieldId()));
                                return doubleTransfer;
                            // Ids 61 and 60 return the raw string or instrument type directly,
                            // without a transfer record.
                            case 61:
                                return stock.getStringValue(column.getFieldId());
                            case 60:
                                return stock.getInstrumentType();
                            case 70:
                            case 71:
                                doubleTransfer.setValue(stock.getDoubleValue(column.getFieldId()));
                                return doubleTransfer;
                        }
                    } catch (Exception ex) {
                        DFNLogger.error(MultiColumnWatchlistTableModel.class, "[getValueAt()]", ex);
                        return null;
                    }
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Only a column whose id is SYMBOL can be edited, in any row; with no table object, nothing is
     * editable.
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        if (tableObject == null) {
            return false;
        } else {
            if (tableObject.getColumns()[col].getColumnId().equals("SYMBOL")) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Maps each rendering id to the record class used to render its column; unlisted ids
        // report Object.
        switch (tableObject.getColumns()[columnIndex].getRenderingId()) {
            case 8:
            case 9:
            case 20:
            case 24:
            case 25:
            case 27:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
                return DoubleRecord.class;

            case 7:
            case 11:
                return IntRecord.class;
            case 6:
            case 21:
            case 23:
            case 26:
                return LongRecord.class;
            case 1:
            case 2:
            case 3:
            case 4:
            case 40:
            case 41:
            case 42:
            case 50:
            case 51:
                return StringRecord.class;
            case 60:
                return IntRecord.class;
            case 61:
                return StringRecord.class;
            case 70:
            case 71:
                return DoubleRecord.class;
            default:
                return Object.class;
        }
    }
}
