/*
 * Two-column name/value model summarising one symbol's trading: column 0 holds localized labels
 * and column 1 reads the matching fields from the symbol's stock record. The stock record is
 * looked up by symbol key in data store 3, both at construction and in setSymbolSearchObject,
 * which also notifies listeners. Only asset class 1 has filled rows; other classes report 10 rows
 * that all read as null. Column -1 is a side channel returning the decimal count used by the
 * renderer.
 */
package com.fenmetor.trades;

import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import javax.swing.table.DefaultTableModel;

public class TradeDataTableModel extends DefaultTableModel {
    /**
     * Only the length of this array is used here, giving two columns.
     */
    private static String[] COLUMNS = {"MD_NAME", "MD_VALUE"};
    /**
     * Fixed precision handed to the renderer through column -1.
     */
    private int decimalCount = 2;
    /**
     * Stays 0 until a non-null symbol is set, which gives 10 empty rows.
     */
    private int asset_class = 0;
    private SymbolSearchObject sso = null;
    Stock stock = null;
    /**
     * Preferred widths indexed by column number; the window reads one entry per column.
     */
    private static int[] COLUMN_WIDTHS = {30, 40};
    public final static int NAME_COLUMN = 0;   // 0
    public final static int VALUE_COLUMN = 1;   // 1


    /**
     * These labels are resolved once, when the class is initialized.
     */
    public final static String OPEN = Language.getString("TRD_OPEN");
    public final static String PERFORMANCE = Language.getString("TRD_PERFORMANCE");
    public final static String HIGH = Language.getString("TRD_DAYS_HIGH");
    public final static String LOW = Language.getString("TRD_DAYS_LOW");
    public final static String VOLUME = Language.getString("TRD_TRADED_VOLUME");
    public final static String TRADES = Language.getString("TRD_NO_OF_TRADES");
    public final static String TURNOVER = Language.getString("TRD_TURNOVER");
    public final static String TRADES_DAY = Language.getString("TRD_TRADES_DAY");
    public final static String LAST_TIME = Language.getString("TRD_LAST_TIME");
    public final static String LAST_TRADE = Language.getString("TRD_LAST_TRADE");
    public final static String PREV_CLOSE = Language.getString("TRD_PREV_CLOSE");


    public TradeDataTableModel(SymbolSearchObject soo) {
        // A null symbol leaves asset class 0 and no stock record, so every cell except column -1
        // reads as null.
        if (soo == null) return;
        asset_class = AssetClassStore.getInstance().getAssetClassByInstrumentType(soo.getInsType()).getAssetClassId();
        this.sso = soo;
        // If this store is absent, stock stays null.
        AbstractDataStore as = DataStoreContext.get(3);
        if (as != null) {
            stock = (Stock) as.get(soo.getSymbolKey());
        }
    }

    public Object getValueAt(int row, int col) {
        // Checked before the symbol test, so the renderer gets a precision even when no symbol is
        // set.
        if (col == -1) {
            return decimalCount;
        }
        if (sso != null) {
            switch (asset_class) {
                case 1:
                    switch (col) {
                        case NAME_COLUMN:
                            // Row numbers here must line up with the value switch below: row 0 is
                            // the OPEN label and the OPEN field, through row 10 with PREV_CLOSE
                            // and PREV_CLOSED.
                            switch (row) {
                                case 0:
                                    return " " + OPEN;

                                case 1:
                                    return " " + PERFORMANCE;

                                case 2:
                                    return " " + HIGH;

                                case 3:
                                    return " " + LOW;

                                case 4:
                                    return " " + VOLUME;

                                case 5:
                                    return " " + TRADES;

                                case 6:
                                    return " " + TURNOVER;

                                case 7:
                                    return " " + TRADES_DAY;

                                case 8:
                                    return " " + LAST_TIME;

                                case 9:
                                    return " " + LAST_TRADE;

                                case 10:
                                    return " " + PREV_CLOSE;
                            }
                            break;
                        case VALUE_COLUMN:
                            // Each field is read through the getter named for its kind. The
                            // renderer then formats the returned value by its runtime type, so
                            // dates and times go through its parsing path and numbers through its
                            // number formats.
                            switch (row) {
                                case 0:
                                    return stock.getDoubleValue("OPEN");

                                case 1:
                                    return stock.getDoubleValue("PERFORMANCE");

                                case 2:
                                    return stock.getDoubleValue("HIGH");

                                case 3:
                                    return stock.getDoubleValue("LOW");

                                case 4:
                                    return stock.getLongValue("VOLUME");

                                case 5:
                                    return stock.getIntValue("NO_OF_TRADES");

                                case 6:
                                    return stock.getDoubleValue("TURNOVER");

                                case 7:
                                    return stock.getStringValue("LAST_TRADED_DATE");

                                case 8:
                                    return stock.getStringValue("TRADE_TIME");

                                case 9:
                                    return stock.getDoubleValue("TRADE_PRICE");

                                case 10:
                                    return stock.getDoubleValue("PREV_CLOSED");
                            }
                            break;
                    }
                    break;
            }
        }
        // Reached for asset classes other than 1, unknown columns, and rows above 10; the renderer
        // shows these cells blank.
        return null;
    }

    public int getColumnCount() {
        return TradeDataTableModel.COLUMNS.length;
    }

    public int getRowCount() {
        switch (asset_class) {
            case 1:
                // Eleven rows, matching cases 0 to 10 above.
                return 11;
        }
        return 10;
    }

    public static int[] getColumnWidths() {
        return COLUMN_WIDTHS;
    }

    public void setSymbolSearchObject(SymbolSearchObject symbolSearchObject) {
        sso = symbolSearchObject;
        // A null symbol returns before any lookup or event. asset_class and stock keep their old
        // values, but getValueAt yields null for everything except column -1.
        if (sso == null) return;
        asset_class = AssetClassStore.getInstance().getAssetClassByInstrumentType(sso.getInsType()).getAssetClassId();
        AbstractDataStore as = DataStoreContext.get(3);
        if (as != null) {
            stock = (Stock) as.get(symbolSearchObject.getSymbolKey());
        }
        // Tells the table that every cell may have changed, so it repaints with the new symbol's
        // data.
        fireTableDataChanged();
    }
}
