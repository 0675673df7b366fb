/*
 * Supplies cell values for the volume watcher table by reading each row's data object according to
 * the column id. The average volume and percentage columns are not fixed: whichever 5, 30 or 90
 * day id is asked for, the value follows the criteria set through setSelectedCriteria, which the
 * criteria combo listener calls. Ids not handled directly are read from a stock found in the
 * shared stock store. Negative column indexes are not columns but queries for decimal counts and
 * the row's exchange value.
 */
package com.fenmetor.volumewatcher;

import com.fenmetor.pro.core.TicketDefinitionContext;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.mubasher.mmdi.dictionary.DictionaryContext;

import java.util.List;

public class VolumeWatcherTableModel extends DfnTableModel {
    /**
     * Starts as the localized 7 day label. No branch below matches that label, so the default
     * branch picks the 5 day fields.
     */
    private String selectedCriteria = Language.getString("VOLUME_WATCH_7DAY");

    /**
     * The last decimal count worked out by case -1. It is shared across rows, so case -6 returns
     * the value from whichever row was resolved last.
     */
    private int decimalCount = 0;
    /**
     * -1 means no user preference. Any value above -1 overrides the looked-up decimal count in
     * case -1.
     */
    private int userPreferredDecimalCount = -1;
    private SymbolSearchObject symbolSearchObject;
    /**
     * One store for all models, fetched once when the class loads.
     */
    private static StockDataStore stockStore;

    static {
        stockStore = (StockDataStore) DataStoreContext.get(3);
    }

    public VolumeWatcherTableModel() {

    }

    public VolumeWatcherTableModel(DfnTableObject obj, List<Stock> data) {
        super(obj, data);
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        DataObject dataObject = null;
        // A row index at or past the list's size leaves the data object null, so the method
        // returns null.
        if (getDataList().size() > rowIndex) {
            dataObject = (DataObject) getDataList().get(rowIndex);
        }

        if (dataObject != null) {
            if (columnIndex >= 0) {
                // Non-negative indexes are real columns, resolved to their id through the table
                // definition.
                String columnID = getDfnTableObject().getColumns()[columnIndex].getColumnId();

                try {
                    // These four ids are stored as strings on the data object and are returned as
                    // they are.
                    if ("E".equals(columnID) || "S".equals(columnID) ||
                            "INS".equals(columnID) || "SDES".equals(columnID)) {
                        return dataObject.getStringValue(columnID);
                    } else if("COMPANY_CODE".equals(columnID)){
                        // Any failure resolving the company code falls back to an empty string
                        // rather than null.
                        try{
                            return TicketDefinitionContext.getSharedInstance().getCompanyCode(dataObject.getStringValue("E"), dataObject.getStringValue("S"));
                        }catch(Exception ex){

                        }
                        return "";
                    } else if ("SHRT_DESC".equals(columnID)) {
                        return dataObject.getStringValue("SDES");
                    } else if ("VOL".equals(columnID)) {
                        return dataObject.getLongValue(columnID);
                    } else if ("AV5D".equals(columnID) || "AV30D".equals(columnID) || "AV90D".equals(columnID)) {

                        if(selectedCriteria.equals(Language.getString("VOLUME_WATCH_30DAY"))){
                            return dataObject.getDoubleValue("AV30D");
                        }else if(selectedCriteria.equals(Language.getString("VOLUME_WATCH_90DAY"))){
                            return dataObject.getDoubleValue("AV90D");
                        }else{
                            return dataObject.getDoubleValue("AV5D");
                        }
                    } else if ("PAV5D".equals(columnID) || "PAV30D".equals(columnID) || "PAV90D".equals(columnID)) {
                        if(selectedCriteria.equals(Language.getString("VOLUME_WATCH_30DAY"))){
                            return dataObject.getDoubleValue("PAV30D");
                        }else if(selectedCriteria.equals(Language.getString("VOLUME_WATCH_90DAY"))){
                            return dataObject.getDoubleValue("PAV90D");
                        }else{
                            return dataObject.getDoubleValue("PAV5D");
                        }
                    } else if ("LTP".equals(columnID)) {
                        return dataObject.getDoubleValue(columnID);
                    } else if ("PCHG".equals(columnID) || "CHG".equals(columnID) || "PERCENTAGE_CASHMAP".equals(columnID)) {
                        return dataObject.getDoubleValue(columnID);
                    } else {
                        // Looks up the stock for this row's exchange and symbol.
                        Stock stock = stockStore.get(dataObject.getStringValue("E"), dataObject.getStringValue("E"), dataObject.getStringValue("S"));
                        // A few ids are read straight off the stock as doubles. Any other id is
                        // resolved by the data object against the stock.
                        if ("RANGE".equals(columnID) || "RANGE".equals(columnID)) {
                            return stock.getDoubleValue("RANGE");
                        } else if ("90D_VOL_CHG_PER".equals(columnID)) {
                            return stock.getDoubleValue("90D_VOL_CHG_PER");
                        } else if ("30D_VOL_CHG_PER".equals(columnID)) {
                            return stock.getDoubleValue("30D_VOL_CHG_PER");
                        } else if ("SPREAD".equals(columnID)) {
                            return stock.getDoubleValue("SPREAD");
                        } else if ("COUPON_FREQ".equals(columnID)) {
                            return stock.getDoubleValue("COUPON_FREQ");
                        } else if ("PRECENTAGE_RANGE".equals(columnID)) {
                            return stock.getDoubleValue("PRECENTAGE_RANGE");
                        } else if ("CASH_FLOW_INDEX".equals(columnID)) {
                            return stock.getDoubleValue("CASH_FLOW_INDEX");
                        }
                        return dataObject.getNewActualValue(stock, columnID);
                    }
                } catch (Exception e) {
                    DFNLogger.error(VolumeWatcherTableModel.class, "Exception in getValueAt(int rowIndex, int columnIndex) method", e);
                }
            } else {
                // Case -7 returns the user preference, -6 the last computed decimal count, -3 the
                // row's E value and -1 the decimal count to use. Any other negative index returns
                // null.
                switch (columnIndex) {
                    case -7:
                        return userPreferredDecimalCount;

                    case -6:
                        return decimalCount;

                    case -3:
                        return dataObject.getStringValue("E");

                    case -1:
                        // A user preference above -1 wins. Otherwise the row's DECIMAL_PLACES
                        // field is used when positive, or else the count from a symbol search
                        // lookup. Example: preference -1 and field 0 leads to the lookup, while
                        // field 3 gives 3.
                        if(userPreferredDecimalCount > -1){
                            return userPreferredDecimalCount;
                        }
                       try {
                            int decimalPlace = dataObject.getIntValue(DictionaryContext.getInstance().getFieldDefinitionByName("DECIMAL_PLACES").getCode());
                            if (decimalPlace > 0){
                                decimalCount = decimalPlace;
                            } else{
                                symbolSearchObject = SharedMethods.getSymbolSearchObject(dataObject.getStringValue("S"), dataObject.getStringValue("E"),
                                        dataObject.getStringValue("E"), true);
                                decimalCount = symbolSearchObject.getDecimalCount();
                            }
                        } catch (Exception e) {
                            DFNLogger.error(VolumeWatcherTableModel.class, "Exception in getValueAt(int rowIndex, int columnIndex) method", e);
                        }
                        return decimalCount;
                }
            }
        }
        return null;
    }

    /**
     * Receives the localized label shown in the criteria combo. It must equal the
     * VOLUME_WATCH_30DAY or VOLUME_WATCH_90DAY string exactly to switch the averages away from the
     * 5 day fields.
     */
    protected void setSelectedCriteria(String selectedCriteria) {
        this.selectedCriteria = selectedCriteria;
    }
}
