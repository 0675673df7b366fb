/*
 * Table model that shows an array of StockSnapshot scan results, one row per snapshot.
 * setScanResults swaps in a new array and fires a full data-changed event. getValueAt then
 * resolves each cell either from the snapshot or from the live Stock that StockDataStore holds for
 * the snapshot's symbol and exchange, and hands unmatched columns to DfnTableModel. Each lookup is
 * written into instance fields, so every call overwrites the values left by the previous one.
 */
package com.fenmetor.technicalscanner;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Sector;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.technicalscanner.StockSnapshot;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.List;

public class ScannerTableModel extends DfnTableModel {

    private transient DfnTableObject tableObject;
    /**
     * Starts empty so getRowCount reports 0 rows before the first scan result arrives.
     */
    private transient StockSnapshot[] scanResults = new StockSnapshot[0];
    private Stock stock;
    private String sectorName = "";
    private Sector sector;
    private String columnId;
    private String symbol;
    private String exchange;

    protected ScannerTableModel(DfnTableObject dfnTableObject, List<DataObject> bulkDataHashMap) {
        super(dfnTableObject, bulkDataHashMap);
        this.tableObject = dfnTableObject;
    }

    protected void setScanResults(StockSnapshot[] scanResults) {
        this.scanResults = scanResults;
        fireTableDataChanged();
    }

    @Override
    public Object getValueAt(int row, int col) {

        // negative column ids are special columns
        if (col == -12) {
            // Keeps the first 10 characters of the last-trade date string.
            return scanResults[row].getLTDate().getDate().substring(0, 10);

        } else if (col == -10) {
            return scanResults[row].getDecimalPlaces();

        } else if (col == -4 || col == -3) {
            return scanResults[row].getExchange();

        } else if (col == -2) {
            return scanResults[row].getSymbol();

        } else if ((col <= -1) && (col > -8)) { // remaining special columns are handled by the base model
            return super.getValueAt(row, col);

        } else {

            columnId = tableObject.getColumns()[col].getColumnId();
            symbol = scanResults[row].getSymbol();
            exchange = scanResults[row].getExchange();
            // The symbol key is built with the exchange passed twice. The stock is fetched for
            // every column, including those that read only from the snapshot.
            stock = StockDataStore.getSharedInstance().get(SharedMethods.getSymbolKey(symbol, exchange, exchange));

            if ("SYMBOL".equals(columnId)) {
                try {
                    return symbol;
                } catch (Exception e) {
                    return "";
                }

            } else if ("SYMBOL_DESCRIPTION".equals(columnId)) {
                return stock.getShortDescription();

            } else if ("SECTOR".equals(columnId)) {
                try {
                    // Looks up the stock's sector in its exchange's sector map. An exception
                    // anywhere in this chain, such as a null exchange or stock, shows " -  "
                    // instead of a name.
                    sector = ExchangeStore.getSharedInstance().getExchange(exchange).getSectors().get(stock.getSector());
                    if (sector != null) {
                        // If no sector is found, sectorName is "".
                        sectorName = (Language.getNativeString(sector.getSectorDescription()));
                    } else {
                        sectorName = "";
                    }
                    return sectorName;
                } catch (Exception e) {
                    return " -  ";
                }

            } else if ("TRADE_PRICE".equals(columnId)) {
                // Trade price and the 52-week low and high come from the snapshot, while change,
                // percent change, volume, turnover, trade time and description come from the live
                // stock record.
                return scanResults[row].getLast();

            } else if ("CHANGE".equals(columnId)) {
                return stock.getChange();

            } else if ("PCT_CHANGE".equals(columnId)) {
                return stock.getPercentChange();

            } else if ("VOLUME".equals(columnId)) {
                return stock.getVolume();

            } else if ("TURNOVER".equals(columnId)) {
                return stock.getTurnover();

            } else if ("52WK_LOW".equals(columnId)) {
                return scanResults[row].getLow52w();

            } else if ("52WK_HIGH".equals(columnId)) {
                return scanResults[row].getHigh52w();

            } else if ("LTDATE".equals(columnId)) {
                try {
                    String date = scanResults[row].getLTDate().getDate();
                    // A date shorter than 10 characters, or a null date, lands in the catch and
                    // shows an empty string.
                    return date.substring(0, 10);
                } catch (Exception e) {
                    return "";
                }

            } else if ("LTTIME".equals(columnId)) {
                return stock.getTradeTime();

            } else {
                return super.getValueAt(row, col);
            }
        }
    }

    @Override
    public int getRowCount() {
        // If scanResults has been set to null, the resulting exception is caught and the table
        // reports 0 rows.
        try { // Avoiding null pointer exceptions
            return scanResults.length;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getColumnCount() {
        return tableObject.getColumns().length;
    }

}
