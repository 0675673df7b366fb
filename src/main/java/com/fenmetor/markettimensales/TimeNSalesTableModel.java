/*
 * Table model that exposes a list of trade records to the time-and-sales table, with the last list
 * element in row zero. Each getValueAt call fetches the row's trade, then that trade's stock from
 * a stock store shared by all instances. It resolves the cell first by the column's id string and
 * then by its numeric field map id. Negative column indexes work as a side channel for the symbol
 * key, exchange, decimal places, precision override and a highlight flag. setValueAt writes only
 * the two precision values through that channel. Column names and the column count come from the
 * table settings object, so that object must be set before the table queries the model.
 */
package com.fenmetor.markettimensales;

import com.fenmetor.pro.datastore.BrokerCodesStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.TimeAndSalesConstants;
import com.fenmetor.pro.datastore.TimeNSalesObject;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.CustomizableTableModel;
import com.fenmetor.pro.ui.dfntable.CustomizerRecord;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TimeNSalesTableModel extends AbstractTableModel implements CustomizableTableModel {
    private int decimalPlaces;
    /**
     * -1 means no override. Any value of 0 or more is returned for column -1 in place of the
     * trade's own decimal places.
     */
    private int precisionOverride = -1;
    private DfnTableObject tableObject;
    private boolean highLightSpecTrades;
    /**
     * Held by reference and not copied; row 0 maps to the last element. A null list shows as zero
     * rows in getRowCount.
     */
    private List<TimeNSalesObject> dataObjectList;

    /**
     * Static, so every model shares one store, fetched from the data store context when the class
     * loads.
     */
    private static StockDataStore stockDataStore = null;
    private Stock currentStock;
    /**
     * Both of these are overwritten on every getValueAt call, so they reflect only the most recent
     * cell read.
     */
    private TimeNSalesObject currentTrade;

    static {
        stockDataStore = (StockDataStore) DataStoreContext.get(4);
    }

    public TimeNSalesTableModel() {
        // Default precision until a trade's own decimal places have been read through column -1.
        this.decimalPlaces = 2;
    }

    public TimeNSalesTableModel(DfnTableObject dfnTableObject) {
        this();
        this.tableObject = dfnTableObject;
    }

    public TimeNSalesTableModel(DfnTableObject dfnTableObject, List<TimeNSalesObject> dataObjectList1) {
        this(dfnTableObject);
        this.dataObjectList = dataObjectList1;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // rows are shown newest first
        this.currentTrade = dataObjectList.get((this.dataObjectList.size() - rowIndex - 1));
        // The stock is looked up by exchange and symbol with an empty middle argument, on every
        // cell read, even for columns that use only the trade.
        this.currentStock = stockDataStore.get(currentTrade.getExchange(), "", this.currentTrade.getSymbol());

        // Non-negative indexes are display columns. Negative ones return row metadata instead of
        // cell text.
        if (columnIndex >= 0) {

            // Named column ids are checked first and take priority over the field map id.
            String columnId = this.tableObject.getColumns()[columnIndex].getColumnId();

            if (columnId.equals("SYMBOL_DESCRIPTION")) {
                return Language.getNativeString(this.currentTrade.getSymbolDescription());
            } else if (columnId.equals("COMPANY_CODE")) {
                return Language.getNativeString(this.currentStock.getStringValue("COMPANY_CODE"));
            } else if (columnId.equals("SHRT_DSC")) {
                return Language.getNativeString(this.currentStock.getStringValue("SHRT_DSC"));
            } else if (columnId.equals("SUCCESSIVE_TRADE")) {
                return "";
            } else if (columnId.equals("MTNS_INDI")) {
                // Returns the stock object itself rather than text.
                return this.currentStock;
            } else if (columnId.equals("MTNS_PATH")) {
                return getMessageModelLabel(this.currentTrade.getMessageModel());
            }

            try {
                // Columns not matched by id are chosen by field map id. An id not listed here
                // falls through to an empty string.
                switch ((tableObject.getColumns()[columnIndex].getFiledMapID())) {
                    case 65:
                        return BrokerCodesStore.getInstance().getBrokerDataString(this.currentTrade.getExchange(), this.currentTrade.getBuyerCode());
                    case 63:
                        return BrokerCodesStore.getInstance().getBrokerDataString(this.currentTrade.getExchange(), this.currentTrade.getSellerCode());
                    case 52:
                        return this.currentTrade.getTradeSplit();
                    case 3:
                        return this.currentTrade.getSymbol();
                    case 74:
                        return this.currentTrade.getTradeTick();
                    case 71:
                        return this.currentTrade.getOriginalZoneAdjustTradeTime();
                    case 55:
                        return this.currentTrade.getTradePrice();
                    case 56:
                        return this.currentTrade.getTradeQTY();
                    case 37:
                        return this.currentTrade.getTurnOver();
                    case 34:
                        return this.currentTrade.getChange();
                    case 35:
                        return this.currentTrade.getPctChange();
                    case 67:
                        return this.currentTrade.getTransactionType();
                    case 54:
                        return this.currentTrade.getTradeSequence();
                }
            } catch (Exception e) {
                // A failure while reading a field is logged, and the cell gets null instead of the
                // exception spreading to the caller.
                DFNLogger.error(TimeNSalesTableModel.class, "Exception in getValueAt(int rowIndex, int columnIndex) method", e);
                return null;
            }

            return "";
        } else {

            switch (columnIndex) {
                case -8:
                    return this.currentStock.getSymbolKey();
                case -3:
                    return this.currentTrade.getExchange();
                case -1:
                    // A set override wins. Otherwise the trade's decimal places are read and
                    // cached in decimalPlaces, which column -6 then returns. Example: with
                    // override -1 and a trade with 3 places, the result is 3 and 3 is stored. If
                    // the read fails, the last cached value is returned.
                    if (precisionOverride > -1)
                        return precisionOverride;
                    try {
                        this.decimalPlaces = this.currentTrade.getDecimalPlaces();
                    } catch (Exception e) {
                        DFNLogger.error(TimeNSalesTableModel.class, "Exception in getValueAt(int rowIndex, int columnIndex) method", e);
                    }
                    return this.decimalPlaces;
                case -6:
                    return this.decimalPlaces;
                case -7:
                    return this.precisionOverride;
                case -20:
                    // True only when highlighting is on and the trade type is neither AUTO nor
                    // AUTS.
                    return (this.highLightSpecTrades &&
                            currentTrade.getTradeType() != TimeAndSalesConstants.EXCHANGE_TRADE_TYPE.AUTO
                            && currentTrade.getTradeType() != TimeAndSalesConstants.EXCHANGE_TRADE_TYPE.AUTS);
            }
        }
        return null;
    }

    public int getRowCount() {
        // Catches the exception raised by a null list, so an unset list shows as an empty table.
        try {
            return this.dataObjectList.size();
        } catch (Exception e) {
            return 0;
        }
    }

    public int getColumnCount() {
        // Both the count and getColumnName index the same column array of the settings object.
        return this.tableObject.getColumns().length;
    }

    public void setDataObjectList(List<TimeNSalesObject> newDataObjectList) {
        this.dataObjectList = newDataObjectList;
        // Fires a full data-changed event so that views reread the row count and every cell.
        fireTableDataChanged();
    }

    /**
     * Replaces the list without firing any event, so views are not told of the change.
     */
    private void setDataObjectListSilently(List<TimeNSalesObject> newDataObjectList) {
        this.dataObjectList = newDataObjectList;
    }

    private void setTableObject(DfnTableObject tableObject) {
        this.tableObject = tableObject;
    }

    private void setStockDataStore(StockDataStore stockDataStore) {
        this.stockDataStore = stockDataStore;
    }

    public String getColumnName(int column) {
        return this.tableObject.getColumns()[column].getColumnName();
    }

    public void setValueAt(Object value, int rowIndex,
                           int columnIndex) {
        try {
            // Only -6 and -7 can be written, and every other column index is ignored. A value that
            // is not an Integer fails the cast; the exception is logged and the field is left
            // unchanged.
            switch (columnIndex) {
                case -6:
                    decimalPlaces = (Integer) value;
                    break;
                case -7:
                    precisionOverride = (Integer) value;
                    break;
            }

        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
    }

    public CustomizerRecord[] getCustomizerRecords() {
        // Always an empty array, so this model offers no customizer records.
        CustomizerRecord[] customizerRecord = new CustomizerRecord[0];

        return customizerRecord;

    }

    public void setHighLightSpecTrades(boolean highLightSpecTrades) {
        this.highLightSpecTrades = highLightSpecTrades;
    }


    /**
     * Method for Get Message model as String
     *
     * @param messageModel
     * @return String
     */

    private String getMessageModelLabel(final int messageModel) {
        // Both real-time message models share one label, and any model not matched falls back to
        // the undefined label.
        if (messageModel == TimeAndSalesConstants.TRADE_MESSAGE_MODEL.BACK_LOG.getMessageModel()) {
            return Language.getString("MTNS_BACKLOG");
        } else if (messageModel == TimeAndSalesConstants.TRADE_MESSAGE_MODEL.REAL_TIME.getMessageModel()
                || messageModel == TimeAndSalesConstants.TRADE_MESSAGE_MODEL.DETAILED_REAL_TIME.getMessageModel()) {
            return Language.getString("MTNS_REALTIME");
        }
        return Language.getString("MTNS_UNDIFINED");
    }


}
