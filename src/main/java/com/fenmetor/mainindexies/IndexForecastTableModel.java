/*
 * Supplies table cell values for index rows, overlaying forecast figures when the matching stock
 * is flagged for forecasting. Each getValueAt call resolves the row's data object to a Stock from
 * the shared StockDataStore. It then takes the value from the forecast fields, from the stock by
 * the column's dictionary field type, or, for column -1, as a decimal-place count, and leaves the
 * rest to DfnTableModel.
 */
package com.fenmetor.mainindexies;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;

import java.util.List;

public class IndexForecastTableModel extends DfnTableModel {

    /**
     * Set only by the two-argument constructor; the other constructors leave it null.
     */
    private DfnTableObject table;

    public IndexForecastTableModel() {
    }

    public IndexForecastTableModel(DfnTableObject dfnTable, List<? extends DataObject> dataList) {

        super(dfnTable, dataList);
        this.table = dfnTable;
    }

    public IndexForecastTableModel(DfnTableObject dfnTable) {

        super(dfnTable);
    }


    @Override
    public Object getValueAt(int row, int column) {
        DataObject dataObject = (DataObject) getDataList().get(row);
        // The stock is keyed by the row's exchange, contributor and symbol, and is null when the
        // store has no such entry.
        Stock rowStock = StockDataStore.getSharedInstance().get(dataObject.getStringValue("EXCHANGE"), dataObject.getStringValue("CONTRIBUTOR"), dataObject.getStringValue("SYMBOL"));
        if (rowStock != null) {
            rowStock.put("SYMBOL_DESCRIPTION", dataObject.getStringValue("SYMBOL_DESCRIPTION"));
        }

        // Forecast mode applies only when INDEX_FORECASTING equals 1; four columns then show
        // forecast data, and any other column falls through to the normal lookup.
        if ((rowStock != null) && (rowStock.getIntValue("INDEX_FORECASTING") == 1) && (column >= 0)) {
            if (getDfnObject().getColumns()[column].getColumnId().equals("SYMBOL_DESCRIPTION")) {
                return ("<html><font COLOR=\"#cc6600\">" + (Language.getString("FORECAST")) + "</font>" + " " + dataObject.getStringValue("SYMBOL_DESCRIPTION") + "</html>");
            } else if (getDfnObject().getColumns()[column].getColumnId().equals("TRADE_PRICE")) {
                return rowStock.getDoubleValue("INDEX_FORCASTED_VALUE");
            } else if (getDfnObject().getColumns()[column].getColumnId().equals("CHANGE")) {
                return rowStock.getDoubleValue("INDEX_FORCASTED_CHANGE");
            } else if (getDfnObject().getColumns()[column].getColumnId().equals("PCT_CHANGE")) {
                return rowStock.getDoubleValue("INDEX_FORCASTED_PCT_CHANGE");
            }
        }
        if (column >= 0) {
            try {
                if (getDataList().size() <= row) {
                    return null;
                }
                FieldDefinition field = DictionaryContext.getInstance().getFieldDefinitionByName(getDfnObject().getColumns()[column].getColumnId());
                if (field != null) {
                    // pick the stock getter by the dictionary data type of the column
                    switch (field.getDataType()) {

                        case 1:
                        case 8:
                            return rowStock.getIntValue(field.getCode());
                        case 2:
                        case 4:
                            return rowStock.getDoubleValue(field.getCode());
                        case 3:
                            return rowStock.getLongValue(field.getCode());
                        default:
                            return rowStock.getStringValue(field.getCode());
                    }
                } else {
                    // Column ids unknown to the dictionary are read from the stock directly by the
                    // id.
                    return rowStock.getIfInAny(getDfnObject().getColumns()[column].getColumnId());
                }
            } catch (Exception e) {
                // On any failure the error is logged and control falls through to the switch
                // below, where a non-negative column goes to the superclass.
                DFNLogger.error(DfnTableModel.class, "Exception in DfnTableModel -> public Object getValueAt(int rowIndex, int columnIndex)", e);
            }
        }
        switch (column) {
            case -1: // decimal places of the row
                // A user preference above -1 wins; a row past the list end gets the model's
                // decimal count, with 0 treated as 2; otherwise a positive DECIMAL_PLACES on the
                // stock is used, else that same default. With no preference, stock places 0 and
                // model count 0, the result is 2.
                if (getUserPreferredDecimalCount() > -1) {
                    return getUserPreferredDecimalCount();
                } else if (getDataList() != null && getDataList().size() <= row) {
                    return getDecimalCount() == 0 ? 2 : getDecimalCount();
                } else if (rowStock != null && rowStock.getIntValue("DECIMAL_PLACES") > 0) {
                    return rowStock.getIntValue("DECIMAL_PLACES");
                } else {
                    return getDecimalCount() == 0 ? 2 : getDecimalCount();
                }
            default:
                return super.getValueAt(row, column);
        }
    }

    @Override
    public List<? extends DataObjectInterface> getDataList() {
        return super.getDataList();
    }


}
