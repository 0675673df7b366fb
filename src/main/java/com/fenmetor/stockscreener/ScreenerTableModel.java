/*
 * Supplies a screener table with one row per symbol code in a list, resolving each row's stock
 * from the shared stock store on every cell read and choosing the value by the column's id.
 * Columns come from the table object given to the constructor and the exchange from the parent
 * model; the list can be swapped through its setter and the row count follows it.
 */
package com.fenmetor.stockscreener;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.List;

public class ScreenerTableModel extends DfnTableModel {

    private List<String> symbolList;
    /**
     * Overwritten on every getValueAt call, so these hold only the most recently read row's stock
     * and its sector entry.
     */
    private Stock stock;
    private Stock sectorStock;

    public ScreenerTableModel(DfnTableObject dfnTableObject,List<String> list) {
        super(dfnTableObject);
        this.symbolList = list;
    }

    public List<String> getSymbolList() {
        return symbolList;
    }

    public void setSymbolList(List<String> symbolList) {
        this.symbolList = symbolList;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            // The model's exchange is passed for both exchange arguments of getSymbolKey.
            String symbolKey =SharedMethods.getSymbolKey(symbolList.get(rowIndex),getExchange(),getExchange());
            stock= StockDataStore.getSharedInstance().get(symbolKey);
            // A null stock makes this line throw; the catch then logs it and the parent's value is
            // returned.
            sectorStock=StockDataStore.getSharedInstance().get(stock.getExchange(),stock.getContributor(),stock.getSector());
            if (columnIndex >= 0) {
                String fieldKey = this.getDfnObject().getColumns()[columnIndex].getColumnId();
                // For example a MARKET_CAP column reads the stock's MARKETCAP double and SECTOR_PE
                // reads PER from the sector entry; an unknown id shows an empty string.
                if(fieldKey.equals("SYMBOL"))
                    return stock.getSymbol();
                else if(fieldKey.equals("DESCRIPTION"))
                    return stock.getShortDescription();
                else if(fieldKey.equals("SECTOR"))
                    return stock.getSector();
                else if(fieldKey.equals("LAST_PRICE"))
                    return stock.getLastTradePrice();
                else if(fieldKey.equals("MARKET_CAP"))
                    return stock.getDoubleValue("MARKETCAP");
                else if(fieldKey.equals("DIVIDEND_YIELD"))
                    return stock.getDoubleValue("DIVIDEND_YIELD_PCT");
                else if(fieldKey.equals("PE_RATIO"))
                    return stock.getDoubleValue("PER");
                else if(fieldKey.equals("PB_RATIO"))
                    return stock.getDoubleValue("PBR");
                else if(fieldKey.equals("EPS"))
                    return stock.getDoubleValue("SYMBOL_EPS");
                else if(fieldKey.equals("SECTOR_PE"))
                    return sectorStock.getDoubleValue("PER");
                else if(fieldKey.equals("SECTOR_DIVIDEND_YIELD"))
                    return sectorStock.getDoubleValue("DIVIDEND_YIELD_PCT");
                else
                    return "";
            }
        } catch (Exception e) {
            DFNLogger.error(ScreenerTableModel.class, "getValueAt ", e);
        }
        // Reached only for a negative column index or after an exception.
        return super.getValueAt(rowIndex, columnIndex);
    }
    @Override
    public int getRowCount() {
        // A null list means an empty table rather than a failure.
        if (symbolList == null)
            return 0;
        else
            return symbolList.size();
    }
}
