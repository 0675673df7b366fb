/*
 * Table model for one exchange and date of historical trades, filled asynchronously by a DBLoader
 * thread that the constructor starts. Rows come from dbStore, which starts empty and is replaced
 * whole through setModel when a load finishes. The filter map and symbol list given to the
 * constructor are kept by reference and read by that thread. Cell values come from each
 * DailyTradesDBRecord. The description, decimal places and turnover adjustment are looked up in
 * the stock data store by a symbol key built from the exchange.
 */
package com.fenmetor.downloadmanager.historicaltimeandsales;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.timeNSales.ValueFilter;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.jidesoft.grid.AbstractSpanTableModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class DailyTradesTableModel extends AbstractSpanTableModel {

    @Override
    public int getColumnCount() {
        return cols.length;
    }

    @Override
    public String getColumnName(int i) {
        // cols holds keys for Language.getString, so the header is the localized string, which
        // DailyTradesTable also uses as the column id.
        return Language.getString(cols[i]);
    }

    @Override
    public int getRowCount() {
        return dbStore.size();
    }
    
        @Override
    public void fireTableDataChanged() {
        
        super.fireTableDataChanged();
        
    }
        
            /**
             * Replaces the whole row list instead of merging and notifies listeners; DBLoader
             * calls this from its own thread.
             */
            public void setModel(List<DailyTradesDBRecord> dBStore) {
        this.dbStore = dBStore;
        this.fireTableDataChanged();

    }

    @Override
    public Object getValueAt(int r, int c) {
        // Columns 0 to 8 are the visible data; -1, -7 and -8 return decimal places or the exchange
        // to callers that ask for those indexes, and any other index gives an empty string.
        try {
            switch (c) {
                case 0:
                    return getRecord(r).getSymbol();
                case 1:
                    return getShortDesc(getRecord(r).getSymbol());
                case 2:
                    return getRecord(r).getTime();
                case 3:
                    return getRecord(r).getPrice();
                case 4:
                    return getRecord(r).getQty();
                case 5:
                    return getRecord(r).getChg();
                case 6:
                    return getRecord(r).getPctChg();
                case 7:
                    return getRecord(r).getSide();
                case 8:
                    // Turnover is the price rounded to the symbol's decimal places times quantity,
                    // then passed through getTurnover for the bond adjustment.
                    return getTurnover(getRecord(r).getSymbol(), getRecord(r).getTurnOver(getDecimalPlaces(getRecord(r).getSymbol())));
                case -7:
                    return getDecimalPlaces(getRecord(r).getSymbol());
                case -8:
                    return exchange;
                case -1:
                    return getDecimalPlaces(getRecord(r).getSymbol());
                default:
                    return "";
            }

        } catch (NullPointerException npe) {
            return "";
        } catch (IndexOutOfBoundsException ie) {
            return "";
        }
    }

    public DailyTradesDBRecord getRecord(int r) {
        return dbStore.get(r);
    }

    private final String getShortDesc(String sym) {
        try {
            if (sym != null && !sym.isEmpty()) {
                Stock stock = stockStore.get(SharedMethods.getSymbolKey(sym, exchange, null));

                // Lookup order: the stock's stored short description, then the same after
                // initializing the stock through the watchlist store if it was not initialized,
                // then the symbol search object's short description; any exception is logged and
                // gives an empty string.
                if (!stock.getShortDescription().isEmpty()) {
                    return stock.getShortDescription();
                } else {
                    if (!stock.isInitialized()) {
                        WatchlistStore.getInstance().initStocks(stock.getSymbolKey());
                    }

                    if (!stock.getShortDescription().equals("")) {
                        return stock.getShortDescription();
                    } else {
                        return SharedMethods.getSymbolSearchObject(sym, exchange, null, false).getShortDes();
                    }
                }
            } else {
                return "";
            }
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }

        return "";
    }

    private final double getTurnover(String sym, double turnoverValue) {
        if (sym == null || sym.isEmpty()) {
            return turnoverValue;
        } else {
            Stock stock = stockStore.get(SharedMethods.getSymbolKey(sym, exchange, null));
            // TDWL bonds (instrument type 75) report turnover scaled by the bond factor
            if ("TDWL".equals(stock.getExchange()) && (stock.getInstrumentType() == 75)) {
                // Example: a turnover of 150000 for such a bond is shown as 1500.
                return turnoverValue / tdwlBondDecimalFactor;
            }
        }
        return turnoverValue;
    }
    
    /**
     * Defaults to 2 for a null or empty symbol, or when the stock reports zero or fewer decimal
     * places; DBLoader also uses this for its turnover filter.
     */
    final int getDecimalPlaces(String sym) {

        if (sym == null || sym.isEmpty()) {
            return 2;
        } else {
            Stock stock = stockStore.get(SharedMethods.getSymbolKey(sym, exchange, null));
            if (stock.getDecimalPlaces() > 0) {
                return stock.getDecimalPlaces();
            } else {
                return 2;
            }
        }
    }

    public void setOptionalCondition(String s) {
        optionalCondition = s;
    }
    
    public void setExchange(String s) {
        // Changing the exchange does not reload; cell lookups use the new value at once, and the
        // data changes only on the next startDbLoader.
        exchange = s;
    }

    /**
     * Stops any running loader first, then starts a new one with this model as both the source of
     * parameters and the receiver of results.
     */
    public void startDbLoader() {
        stopDbLoader();
        dbLoader = new DBLoader(this, this);
    }

    public void stopDbLoader() {
        if (dbLoader != null) {
            // Only clears the flag; an earlier load still running then finishes without calling
            // setModel.
            dbLoader.setCanRun(false);
            dbLoader = null;
        }
    }
    String exchange;
    private String[] cols;
    private StockDataStore stockStore;
    protected List<DailyTradesDBRecord> dbStore;
    protected String optionalCondition = "";
    protected DBLoader dbLoader;
    protected String date;
    private int tdwlBondDecimalFactor = 100;
    /**
     * key     - filter name (price, volume or turnover filter).
     * value   - the value filters applied for that key.
     */
    Hashtable<String, List<ValueFilter>> filerMap;
    List<String> symList;

    /**
     * cols is cloned but filerMap and symList are shared with the caller; startDbLoader runs last
     * because the loader thread reads exchange, date and both collections as soon as it starts.
     */
    public DailyTradesTableModel(String exchange, String date, String[] col, Hashtable<String, List<ValueFilter>> filerMap, List<String> symList) throws SQLException {
        this.exchange = exchange;
        cols = col.clone();
        this.date = date;
        this.filerMap = filerMap;
        this.symList = symList;
        stockStore = (StockDataStore) DataStoreContext.get(3);
        dbStore = new ArrayList<DailyTradesDBRecord>();
        startDbLoader();
    }
    
}
