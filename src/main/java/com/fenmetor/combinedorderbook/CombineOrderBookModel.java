/*
 * Table model for the combined order book. It reads rows from a list of data objects and picks
 * each column's field from the row's MBP_TYPE_TEMP value. Bid and ask columns show the row's own
 * MBP_QTY or MBP_SPLITS when the row is on that side, and the other side's BID_ or ASK_ field for
 * hybrid rows. The row count has one extra row past the list, which returns 0.0. Negative column
 * indexes give the exchange and the decimal places of the row's stock.
 */
package com.fenmetor.combinedorderbook;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.Hashtable;
import java.util.List;

public class CombineOrderBookModel extends DfnTableModel {

    /**
     * These are the values of MBP_TYPE_TEMP. For a hybrid row, the MBP_ fields hold the named side
     * and the BID_ or ASK_ fields hold the other side.
     */
    public static final int TYPE_BID = 0;
    public static final int TYPE_ASK = 1;
    public static final int TYPE_HYBRID_BID_CONTAIN = 2;
    public static final int TYPE_HYBRID_ASK_CONTAIN = 3;
    private DfnTableObject dfnTableObject;
    private List<? extends DataObjectInterface> dataList;
    Hashtable<Double, DataObject> combineOrderBook = new Hashtable<>();
    private int LastRow = 0;
    private StockDataStore stockDataStore;
    private Stock stock;

    public CombineOrderBookModel(DfnTableObject dfnTableObject, List<DataObject> dtataList) {
        super(dfnTableObject, dtataList);
        this.dfnTableObject = dfnTableObject;
        this.dataList = dtataList;
        // A model built with the other constructor has neither list nor store, and getRowCount
        // then falls back to 0 through its catch.
        stockDataStore = (StockDataStore) DataStoreContext.get(3);
    }

    public CombineOrderBookModel(DfnTableObject dfnTableObject) {
        this.dfnTableObject = dfnTableObject;
    }

    @Override
    public int getRowCount() {
        try {
            // The count is one more than the list. For example, 5 data objects give 6 rows, and
            // row 5 gets 0.0 from getValueAt.
            return dataList.size() + 1;

        } catch (Exception e) {
            return 0;
        }

    }

    @Override
    public int getColumnCount() {
        return dfnTableObject.getColumns().length;
    }

    @Override
    public String getColumnName(int col) {
        return dfnTableObject.getColumns()[col].getColumnName();
    }

    @Override
    public Object getValueAt(int row, int col) {
        // This is read again on each call, so a list set by setDataList is used. A row equal to
        // LastRow is the extra trailing row.
        LastRow = dataList.size();

        if ((!dataList.isEmpty()) && (LastRow != row)) {

            DataObject data = (DataObject) dataList.get(row);
            if (col >= 0) {
                String colId = dfnTableObject.getColumns()[col].getColumnId();
                if (colId.equals("BID_MBP_SPLITS")) {
                    // For example, a TYPE_HYBRID_ASK_CONTAIN row keeps its ask splits in
                    // MBP_SPLITS, so this bid column reads BID_MBP_SPLITS.
                    if (data.getIntValue("MBP_TYPE_TEMP") == CombineOrderBookModel.TYPE_BID || data.getIntValue("MBP_TYPE_TEMP") == CombineOrderBookModel.TYPE_HYBRID_BID_CONTAIN) {
                        return data.getIntValue("MBP_SPLITS");
                    } else if (data.getIntValue("MBP_TYPE_TEMP") == CombineOrderBookModel.TYPE_HYBRID_ASK_CONTAIN) {

                        return data.getIntValue("BID_MBP_SPLITS");
                    } else
                        return 0.0;
                } else if (colId.equals("ASK_MBP_SPLITS")) {
                    if (data.getIntValue("MBP_TYPE_TEMP") == CombineOrderBookModel.TYPE_ASK || data.getIntValue("MBP_TYPE_TEMP") == CombineOrderBookModel.TYPE_HYBRID_ASK_CONTAIN)
                        return data.getIntValue("MBP_SPLITS");
                    else if (data.getIntValue("MBP_TYPE_TEMP") == CombineOrderBookModel.TYPE_HYBRID_BID_CONTAIN) {
                        return data.getIntValue("ASK_MBP_SPLITS");
                    } else
                        return 0.0;
                } else if (colId.equals("BID_MBP_QTY")) {
                    if (data.getIntValue("MBP_TYPE_TEMP") == TYPE_BID || data.getIntValue("MBP_TYPE_TEMP") == CombineOrderBookModel.TYPE_HYBRID_BID_CONTAIN)
                        return data.getIntValue("MBP_QTY");
                    else if (data.getIntValue("MBP_TYPE_TEMP") == CombineOrderBookModel.TYPE_HYBRID_ASK_CONTAIN)
                        return data.getIntValue("BID_MBP_QTY");
                    else
                        return 0.0;
                } else if (colId.equals("ASK_MBP_QTY")) {
                    if (data.getIntValue("MBP_TYPE_TEMP") == CombineOrderBookModel.TYPE_ASK || data.getIntValue("MBP_TYPE_TEMP") == CombineOrderBookModel.TYPE_HYBRID_ASK_CONTAIN)
                        return data.getIntValue("MBP_QTY");
                    else if (data.getIntValue("MBP_TYPE_TEMP") == CombineOrderBookModel.TYPE_HYBRID_BID_CONTAIN)
                        return data.getIntValue("ASK_MBP_QTY");
                    else
                        return 0.0;
                } else if (colId.equals("MBP_PRICE")) {
                    return data.getDoubleValue("MBP_PRICE");
                }
            } else {
                switch (col) {
                    // exchange of the row
                    case -3: {
                        return (dataList == null || dataList.size() <= row) ? null : dataList.get(row).getStringValue("EXCHANGE");
                    }
                    // decimal places of the row's stock
                    case -4: {
                        // The value falls back to 2 when the lookup throws, including when no
                        // stock is found, and the error is logged.
                        int decimalPlace = 2;
                        try {
                            stock = stockDataStore.get(SharedMethods.getSymbolKey(data.getStringValue("SYMBOL"), data.getStringValue("EXCHANGE"), data.getStringValue("CONTRIBUTOR_CODE")));
                            decimalPlace = stock.getDecimalPlaces();
                        } catch (Exception e) {
                            DFNLogger.error(this.getClass(), "", e);
                        }

                        return decimalPlace;
                    }
                }


            }
        }
        // This is reached for the trailing row, an empty list, unmatched column ids and other
        // negative columns.
        return 0.0;
    }

    @Override
    public void setDataList(List<? extends DataObjectInterface> newList) {
        // The superclass version is not called, so only this model's list, used for rows and
        // values, changes.
        this.dataList = newList;
    }
}
