/*
 * Feeds a trading matrix grid from a data store's list, showing entries newest first by mapping
 * model row r to list index size-1-r, and converting the store's high, low, VWAP, open and close
 * indexes into rows the same way. Adjacent rows that the store's comparator judges equal share one
 * merged TRADE_PRICE cell, and the CANDLE column is one cell spanning every row. Each span query
 * rebuilds the set of merged rows and then a row-to-shading map, so alternating row shading treats
 * a merged pair as one row. Negative column indexes serve as side channels for renderers,
 * returning indicator codes, store maxima, VWAP or the shading flag instead of cell data.
 */
package com.fenmetor.tradingmatrix;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.jidesoft.grid.CellSpan;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Hashtable;

public class TradingMatrixTableModel extends DfnTableModel {

    /**
     * Row kinds, matched against the value getObjectType returns for each entry.
     */
    static final int BID = 0;
    static final int ASK = 1;
    static final int SUMMARY = 2;
    /**
     * Codes returned through column -100 so a renderer can mark the high, low and VWAP rows.
     */
    static final int MAX= 4;
    static final int MIN= 5;
    static final int VWAP= 6;

    private TradingMatrixDataStore dataStore;
    /**
     * Model rows whose TRADE_PRICE cell is merged into the row above; filled and pruned by
     * getCellSpanAt.
     */
    private ArrayList<Integer> spannedRowList;
    /**
     * Row to shading flag, rebuilt after every span query; it stays empty while no rows are
     * merged, so column -500 then yields null.
     */
    private Hashtable<Integer, Boolean> rowOddEvenTrackingMap;
    /**
     * Written only through setValueAt with column -500; nothing in this class reads it back.
     */
    private boolean isEven;
    /**
     * One shared instance, overwritten on each CANDLE read, so callers must use it before the next
     * read.
     */
    private CandleParams candleParams;

    public TradingMatrixTableModel(DfnTableObject dfnTableObject, TradingMatrixDataStore dataStore) {
        // The model is built over the store's own list, so rows follow whatever the store holds.
        super(dfnTableObject, dataStore.getDataList());
        this.dataStore = dataStore;
        spannedRowList = new ArrayList<Integer>();
        rowOddEvenTrackingMap = new Hashtable<Integer, Boolean>();
        candleParams = new CandleParams();
    }

    @Override
    public CellSpan getCellSpanAt(int modelRow, int modelCol) {

        String columnId = getDfnTableObject().getColumns()[modelCol].getColumnId();

        try {

            if (columnId.equals("TRADE_PRICE")) {

                // Needs a row below to compare with; the last row never starts a merge.
                if (getDataList() != null && getDataList().size() > 0 && modelRow + 1 < getRowCount()) {

                    DataObject dataObjectCurrent;
                    DataObject dataObjectNext;

                    // Rows run in reverse, so row r and r+1 map to list indexes size-1-r and
                    // size-2-r.
                    dataObjectCurrent = (DataObject) getDataList().get(getDataList().size() - 1 - (modelRow));
                    dataObjectNext = (DataObject) getDataList().get(getDataList().size() - 1 - (modelRow + 1));

                    if (dataStore.getComparator().compare(dataObjectCurrent,dataObjectNext)==0) {
                        if (!spannedRowList.contains(modelRow + 1)) {
                            spannedRowList.add(modelRow + 1);
                        }
                        // Spans two rows and one column, merging this price cell with the one
                        // beneath it.
                        return new CellSpan(modelRow, modelCol, 2, 1);
                    } else {
                        if (spannedRowList.contains(modelRow + 1)) {
                            // Boxed so the list removes the value, not the element at that
                            // position.
                            spannedRowList.remove(new Integer(modelRow + 1));
                        }
                    }
                }
            } else if(columnId.equals("CANDLE")){
                // Always starts at row 0, so every row reports the same candle cell covering the
                // whole column.
                return new CellSpan(0, modelCol, getRowCount(), 1);
            }
        }finally {
            // Runs even when a span is returned early, so shading always matches the latest merge
            // list.
            trackOddEvenRows();
        }

        return null;
    }

    public String getColumnName(int columnIndex) {
        String columnId = getDfnTableObject().getColumns()[columnIndex].getColumnId();

        if (columnId.equals("BID_ASK_QTY")){
            Color greenFontColor = Theme.getColor("GREEN_FONT_COLOR");
            Color redFontColor = Theme.getColor("RED_FONT_COLOR");
            // Theme colours become hex for the HTML font tags, e.g. RGB (0, 128, 0) gives
            // "#008000".
            String columnName = "<html>" +
                    "<font color=\"" + String.format("#%02x%02x%02x", greenFontColor.getRed(),greenFontColor.getGreen(),greenFontColor.getBlue()) + "\">" +
                    Language.getString("TM_BID")+"</font>" +"/" +
                    "<font color=\"" + String.format("#%02x%02x%02x", redFontColor.getRed(),redFontColor.getGreen(),redFontColor.getBlue()) + "\">" +
                    Language.getString("TM_ASK")+"</font>" +
                    " "+ Language.getString("TM_QUANTITY")+
                    "</html>";
            // The built header is also stored on the column object, replacing its name.
            getDfnTableObject().getColumns()[columnIndex].setColumnName(columnName);
            return columnName;
        }

        return super.getColumnName(columnIndex);
    }

    public boolean isCellSpanOn() {
        return true;
    }

    public Object getValueAt(int modelRow, int modelCol) {
        int mbpType=-1;
        try {
            if (getDataList() != null && getDataList().size() > 0) {

                DataObject dataObject = (DataObject) getDataList().get(getDataList().size() - 1 - (modelRow));

                if (dataObject != null) {
                    mbpType = getObjectType(dataObject);

                    if (modelCol >= 0) {

                        String columnId = getDfnTableObject().getColumns()[modelCol].getColumnId();
                        if (columnId.equals("INDICATOR")) {
                            // High is tested first, so a row that is both the high and the low
                            // shows only TM_HIGH.
                            if (modelRow == getDataList().size() - 1 - dataStore.getMaxTradingPriceIndex()) {
                                return Language.getString("TM_HIGH");
                            } else if (modelRow == getDataList().size() - 1 - dataStore.getMinTradingPriceIndex()) {
                                return Language.getString("TM_LOW");
                            } else if (modelRow == getDataList().size() - 1 - dataStore.getVWAPIndex()) {
                                return Language.getString("TM_VWAP") + " " + dataStore.getVWAP();
                            }
                        } else if (columnId.equals("TRADE_PRICE")) {
                            // Bid and ask entries carry their price in MBP_PRICE; summary entries
                            // use TRADE_PRICE.
                            if (mbpType == BID || mbpType == ASK) {
                                return dataObject.getDoubleValue("MBP_PRICE");
                            } else {
                                return dataObject.getDoubleValue("TRADE_PRICE");
                            }
                        } else if (columnId.equals("BID_ASK_QTY")) {
                            if (mbpType == BID || mbpType == ASK) {
                                return dataObject.getIntValue("MBP_QTY");
                            }
                        } else if (columnId.equals("SPLITS")) {
                            if (mbpType == BID || mbpType == ASK) {
                                return dataObject.getIntValue("MBP_SPLITS");
                            }
                        } else if (columnId.equals("NO_OF_TRADES")) {
                            if (mbpType == SUMMARY) {
                                return dataObject.getIntValue(columnId);
                            } else if (dataStore.getDuplicatedPriceEntryMap().containsKey(dataObject.getDoubleValue("MBP_PRICE"))) {
                                return dataStore.getDuplicatedPriceEntryMap().get(dataObject.getDoubleValue("MBP_PRICE")).getIntValue(columnId);
                            }
                        } else if (columnId.equals("TRADE_QTY")) {
                            if (mbpType == SUMMARY) {
                                return dataObject.getIntValue(columnId);
                            } else if (dataStore.getDuplicatedPriceEntryMap().containsKey(dataObject.getDoubleValue("MBP_PRICE"))) {
                                return dataStore.getDuplicatedPriceEntryMap().get(dataObject.getDoubleValue("MBP_PRICE")).getIntValue(columnId);
                            }
                        } else if(columnId.equals("CANDLE")){
                            // Each store index becomes a displayed row, e.g. with 10 entries an
                            // open index of 2 lands on row 7.
                            int openRow = getDataList().size() - 1  - dataStore.getOpenIndex();
                            int closeRow = getDataList().size() - 1  - dataStore.getCloseIndex();
                            int minRow = getDataList().size() - 1  - dataStore.getMinTradingPriceIndex();
                            int maxRow =getDataList().size() - 1  - dataStore.getMaxTradingPriceIndex();

                            candleParams.setParams(getRowCount(),maxRow,minRow,openRow,closeRow);
                            return candleParams;
                        }
                    }
                }
            }
            // Columns -1 to -9 pass the row kind on and defer to the base model.
            if (modelCol < 0 && modelCol > -10) { // Set custom values
                setCustomValue(mbpType);
                return super.getValueAt(modelRow, modelCol);
            } else if(modelCol < -10){

                switch(modelCol){
                    // Returns MAX, MIN or VWAP for the marked rows, with the same precedence as
                    // the INDICATOR column.
                    case -100:
                        if(modelRow == getDataList().size() - 1 - dataStore.getMaxTradingPriceIndex()){
                            return MAX;
                        }else if(modelRow == getDataList().size() - 1 - dataStore.getMinTradingPriceIndex()){
                            return MIN;
                        }else if(modelRow == getDataList().size() - 1 - dataStore.getVWAPIndex()){
                            return VWAP;
                        }
                        break;
                    case -200:
                        return dataStore.getMaxFromBidAskQty();
                    case -300:
                        return dataStore.getMaxTradedQty();
                    case -400:
                        return dataStore.getVWAP();
                    case -500:
                        // Shading flag for the row, built by trackOddEvenRows.
                        return rowOddEvenTrackingMap.get(modelRow);
                }
            }
        } catch (Exception e) {
            // Any lookup failure yields an empty cell
        }

        return null;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Column -10 and below are side channels; only -500 has an effect.
        if (columnIndex > -10) {
            //Set values
            super.setValueAt(aValue, rowIndex, columnIndex);
        }else{
            try {
                switch (columnIndex){
                    case -500:
                        // A non-Boolean value fails the cast and is logged rather than thrown.
                        isEven = (Boolean)aValue;
                        break;
                }
            } catch (Exception e) {
                DFNLogger.error(this.getClass(), "", e);
            }
        }
    }

    /**
     * Entries without an MBP_TYPE count as SUMMARY; bid and ask entries carry their MBP_TYPE, BID or
     * ASK.
     */
    private final int getObjectType(DataObject dataObject) {

        if (dataObject.getActualIntValue("MBP_TYPE") != null) {
            return dataObject.getIntValue("MBP_TYPE");
        } else {
            return SUMMARY;
        }
    }

    private final void trackOddEvenRows(){

        // Starts from a fresh map each time, so stale rows from a longer list do not survive.
        rowOddEvenTrackingMap.clear();
        boolean isEven = true;
        if(spannedRowList.size() > 0){
            for (int i=0;i<getRowCount();i++){
                rowOddEvenTrackingMap.put(i,isEven);
                // An unmerged row flips the shading for the next row.
                if(!spannedRowList.contains(new Integer(i))){
                    if (isEven) {
                        isEven = false;
                    } else {
                        isEven = true;
                    }
                }else{
                    // A spanned row shares the shading of the row above it
                    rowOddEvenTrackingMap.put(i,rowOddEvenTrackingMap.get(i-1));
                    // After a merged row, the next row takes the opposite of the shared shading;
                    // e.g. with row 1 merged, rows 0 and 1 get true and row 2 gets false.
                    if(rowOddEvenTrackingMap.get(i-1)){
                        isEven = false;
                    }else{
                        isEven = true;
                    }
                }
            }
        }
    }
}
