/*
 * Table model for the time-and-sales summary: it maps each row's summary entry and column id to a
 * typed value and feeds the candle column from the data manager's price indexes. setDataManager
 * must come before setSSO, which forwards the symbol to the manager. A symbol must be set before
 * getValueAt runs, because getValueAt reads it on every call. The candle column is a single cell
 * spanning every row.
 */
package com.fenmetor.timeandsalessummary;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.tradingmatrix.CandleParams;
import com.jidesoft.grid.CellSpan;

import java.util.ArrayList;
import java.util.Hashtable;

public class TimeAndSalesModel
        extends DfnTableModel
{
    private StockDataStore stockDataStore;
    private CandleParams candleParams;
    private SymbolSearchObject symbolSearchObject;
    private TimeAndSalesDataManager dataManager;
    private ArrayList<Integer> continuationRows;
    /**
     * Per-row shading flags, returned when the requested column is -500.
     */
    private Hashtable<Integer, Boolean> rowShading;

    public TimeAndSalesModel(DfnTableObject object, ArrayList<Stock> stocks)
    {
        super(object, stocks);

        this.stockDataStore = ((StockDataStore)DataStoreContext.get(3));

        this.candleParams = new CandleParams();
        this.rowShading = new Hashtable();
    }

    public void setDataManager(TimeAndSalesDataManager manager) {
        this.dataManager = manager;
    }

    public Object getValueAt(int row, int col)
    {
        DataObject tradeSumEntry = (DataObject)getDataList().get(row);

        this.stockDataStore.get(SharedMethods.getSymbolKey(this.symbolSearchObject
                .getSymbol(), this.symbolSearchObject
                .getExchange(), this.symbolSearchObject.getContributorCode()));
        // Non-negative columns resolve by the column's id; negative columns are handled by the
        // switch below.
        if (col >= 0) {
            String columnId = getDfnTableObject().getColumns()[col].getColumnId();
            try
            {
                if ((columnId.equals("S")) || (columnId.equals("E")) || (columnId.equals("SYMBOL_DESCRIPTION"))) {
                    return tradeSumEntry.getStringValue(columnId);
                }
                if ((columnId.equals("CF_IN_VOLUME")) || (columnId.equals("CF_OUT_VOLUME"))) {
                    return tradeSumEntry.getLongValue(columnId);
                }
                if ((columnId.equals("CF_IN_COUNT")) || (columnId.equals("CF_OUT_COUNT"))) {
                    return tradeSumEntry.getIntValue(columnId);
                }
                if (columnId.equals("NO_OF_TRADES")) {
                    // Total trades at this price row: in-count plus out-count, so 3 in and 5 out
                    // gives 8.
                    return tradeSumEntry.getIntValue("CF_IN_COUNT") + tradeSumEntry.getIntValue("CF_OUT_COUNT");
                }
                if ((columnId.equals("TRADE_PRICE")) || (columnId.equals("CF_IN_TURNOVER")) || (columnId.equals("CF_OUT_TURNOVER"))) {
                    return tradeSumEntry.getDoubleValue(columnId);
                }
                if (columnId.equals("TRADE_QTY")) {
                    return tradeSumEntry.getIntValue(columnId);
                }
                if (columnId.equals("CF_CANDLE")) {
                    // Manager indexes count from the top of the ascending list; subtracting them
                    // from the last row index flips them to count from the bottom. With 10 rows,
                    // rc is 9 and an open index of 2 becomes 7, while an index of -1 becomes 10,
                    // one past the last row.
                    int rc = getDataList().size() - 1;
                    int open = rc - this.dataManager.getOpenIndex();
                    int close = rc - this.dataManager.getCloseIndex();
                    int low = rc - this.dataManager.getMinTradingPriceIndex();
                    int high = rc - this.dataManager.getMaxTradingPriceIndex();

                    this.candleParams.setParams(getRowCount(), high, low, open, close);
                    return this.candleParams;
                }

                return super.getValueAt(row, col);
            }
            catch (Exception e) {
                // Any failure is logged and the cell shows null.
                DFNLogger.error(TimeAndSalesModel.class, "Exception in getValueAt(int rowIndex, int columnIndex) method", e);
            }
            return null;
        }

        switch (col) {
            case -500:
                return this.rowShading.get(row);
            case -300:
                // The manager's largest traded quantity from its last poll, -1 before the first.
                return Integer.valueOf(this.dataManager.getMaxTradedQty());
        }

        return super.getValueAt(row, col);
    }

    public void setSSO(SymbolSearchObject sso)
    {
        this.symbolSearchObject = sso;
        this.dataManager.setSymbolSearchObject(sso);
    }

    public boolean isCellSpanOn() {
        return true;
    }

    /**
     * For the candle column the span starts at row 0 and covers getRowCount() rows and one column,
     * so every row shares one candle cell; other columns get null, meaning no span.
     */
    public CellSpan getCellSpanAt(int row, int col) {
        String columnId = getDfnTableObject().getColumns()[col].getColumnId();
        try {
            if (columnId.equals("CF_CANDLE")) {
                return new CellSpan(0, col, getRowCount(), 1);
            }
            return null;
        }
        catch (Exception e)
        {
            DFNLogger.error(TimeAndSalesModel.class, "Error - ", e);
        }return null;
    }
    private final void updateRowShading() {
        this.rowShading.clear();
        if (this.continuationRows.size() > 0) {
            boolean shaded = true;
            for (int i = 0; i < getRowCount(); i++) {
                this.rowShading.put(i, Boolean.valueOf(shaded));
                if (!this.continuationRows.contains(new Integer(i))) {
                    if (shaded)
                        shaded = false;
                    else
                        shaded = true;
                }
                else {
                    this.rowShading.put(i, this.rowShading.get(i - 1));
                    if (this.rowShading.get(i - 1).booleanValue())
                        shaded = false;
                    else
                        shaded = true;
                }
            }
        }
    }
}
