/*
 * Supplies table cells for four global market summary views chosen by the window id given at
 * construction: 0 reads the shared store's summary list, 1 the equity list stored under the
 * current region id, 2 the metal list and 3 the currency list. Row counts come straight from the
 * chosen store list, not from the model's data list, so callers must set a data list that matches
 * the window id. Negative column indexes act as side channels for a country code and for decimal
 * places. Window 1 resolves its other columns through the field dictionary, and column 0 in the
 * other windows shows the symbol with an end-of-day marker. Any exception while reading a cell
 * yields 0.
 */
package com.fenmetor.globalmarketsummery;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.globalmarketsummary.MarketSummaryItem;
import com.fenmetor.pro.datastore.globalmarketsummary.GlobalMarketSummaryStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jidesoft.grid.SortableTable;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;

import java.awt.Point;
import java.io.IOException;
import java.util.List;

import javax.swing.event.TableModelListener;

public class GlobalMarketSummeryTableModel extends DfnTableModel {

    private int decimalCount = 2;
    private int window_id = 0;
    private com.fenmetor.symbolsearch.SymbolSearchObject sso = null;
    public static final int GMS_SYMBOL_COLUMN = 0;
    public static final int GMS_LAST_COLUMN = 1;
    public static final int GMS_CHG_COLUMN = 2;
    public static final int GMS_PCTCHG_COLUMN = 3;
    public static final int ROW_COUNT = 1;

    /**
     * Key of the equity list to show, read only when the window id is 1 and turned into a string
     * key, so region 1 reads the list stored under "1".
     */
    private int region_id = 1;
    private int period_id = 1;
    /**
     * Row index kept for callers; the commodity panel's chart update reads the metal list at this
     * index.
     */
    private int selectedRow = 0;
    Stock stock = null;

    /**
     * window_id fixes which store list every later call to getValueAt and getRowCount reads.
     */
    public GlobalMarketSummeryTableModel(int window_id, com.fenmetor.pro.ui.dfntable.DfnTableObject tableObject) {
        super(tableObject);
        this.window_id = window_id;
    }


    /**
     * Gets the value at.
     *
     * @param rowIndex the row index
     * @param colIndex the col index
     * @return the value at
     */

    public Object getValueAt(int rowIndex, int colIndex) {
        // The outer catch turns any exception, such as a row index past the end of a list that has
        // shrunk, into 0 after a debug log.
        try {

            // Column -10 gives the country code, column -1 the decimal places of the row
            if ((window_id == 1) && (colIndex == -10)) {
                // Only window 1 answers column -10; in other windows that column falls through to
                // the base model.
                return ((DataObject) ((List) GlobalMarketSummaryStore.getSharedInstance().getEquityList().get("" + region_id)).get(rowIndex)).getStringValue("CTRY_CODE");
            } else if ((colIndex == -1) && (window_id == 3)) {
                // A stored 0 counts as unset: currency rows then default to 4 places, so 0 gives 4
                // and 3 gives 3, while the windows below default to 2.
                if (GlobalMarketSummaryStore.getSharedInstance().getCurrencyList().get(rowIndex).getIntValue("DECIMAL_PLACES") == 0) {
                    return 4;
                }
                return GlobalMarketSummaryStore.getSharedInstance().getCurrencyList().get(rowIndex).getIntValue("DECIMAL_PLACES");
            } else if ((colIndex == -1) && (window_id == 0)) {
                if (GlobalMarketSummaryStore.getSharedInstance().getSummeryList().get(rowIndex).getIntValue("DECIMAL_PLACES") == 0) {
                    return 2;
                }
                return GlobalMarketSummaryStore.getSharedInstance().getSummeryList().get(rowIndex).getIntValue("DECIMAL_PLACES");
            } else if ((colIndex == -1) && (window_id == 1)) {
                if (((com.fenmetor.pro.datastore.globalmarketsummary.MarketSummaryItem) ((List) GlobalMarketSummaryStore.getSharedInstance().getEquityList().get("" + region_id)).get(rowIndex)).getIntValue("DECIMAL_PLACES") == 0) {
                    return 2;
                }
                return ((com.fenmetor.pro.datastore.globalmarketsummary.MarketSummaryItem) ((List) GlobalMarketSummaryStore.getSharedInstance().getEquityList().get("" + region_id)).get(rowIndex)).getIntValue("DECIMAL_PLACES");
            } else if ((colIndex == -1) && (window_id == 2)) {
                if (GlobalMarketSummaryStore.getSharedInstance().getMetalList().get(rowIndex).getIntValue("DECIMAL_PLACES") == 0) {
                    return 2;
                }
                return GlobalMarketSummaryStore.getSharedInstance().getMetalList().get(rowIndex).getIntValue("DECIMAL_PLACES");
            } else if (window_id == 1) {
                DataObject dataObject = (DataObject) ((List) GlobalMarketSummaryStore.getSharedInstance().getEquityList().get("" + region_id)).get(rowIndex);

                FieldDefinition fd = null;
                try {
                    // The column id names a dictionary field, and that field's data type picks the
                    // typed getter below.
                    fd = DictionaryContext.getInstance().getFieldDefinitionByName(getDfnTableObject().getColumns()[colIndex].getColumnId());
                } catch (DefinitionFilesNotFoundException e) {
                    DFNLogger.error(GlobalMarketSummeryTableModel.class, "", e);
                } catch (IOException e) {
                    DFNLogger.error(GlobalMarketSummeryTableModel.class, "", e);
                }
                // If the lookup threw, fd is still null here, so this line throws and the outer
                // catch makes the cell 0.
                switch (fd.getDataType()) {
                    case 1:
                    case 8:
                        return dataObject.getIntValue(fd.getCode());
                    case 2:
                    case 4:
                        return dataObject.getDoubleValue(fd.getCode());
                    case 3:
                        return dataObject.getLongValue(fd.getCode());
                    default:
                        return dataObject.getStringValue(fd.getCode());
                }

            } else if ((colIndex == GMS_SYMBOL_COLUMN)) {
                // The other windows read from the model's data list, and the stock is looked up by
                // the row's symbol key to check for end-of-day data.
                Stock stock = StockDataStore.getSharedInstance().get(((DataObjectInterface) getDataList().get(rowIndex)).getSymbolKey());
                // A missing or non-EOD stock shows the bare symbol; an EOD stock gets a space and
                // the localized EOD label appended.
                if (stock != null && stock.isEOD()) {
                    return (((DataObjectInterface) getDataList().get(rowIndex)).getStringValue("SYMBOL") + " " + Language.getString("EOD"));
                }
                return (((DataObjectInterface) getDataList().get(rowIndex)).getStringValue("SYMBOL"));
            }
            // All remaining cases go to the base model: other columns of windows 0, 2 and 3,
            // column -10 outside window 1, and column -1 for an unknown window id.
            return super.getValueAt(rowIndex, colIndex);
        } catch (Exception e) {
            DFNLogger.getSharedInstance();
            DFNLogger.debug(GlobalMarketSummeryTableModel.class, " Exception in getValueAt(" + rowIndex + "," + colIndex + ") " + e);
            // This is an Integer 0 whatever type the column normally holds.
            return 0;
        }
    }

    public void addTableModelListener(TableModelListener l) {
        super.addTableModelListener(l);
    }

    public int getRowCount() {
        switch (window_id) {
            case 0:
                return GlobalMarketSummaryStore.getSharedInstance().getSummeryList().size();
            case 1:
                // An empty equity map gives 0 rows; otherwise the count is the size of the list
                // under the region id's string key.
                return GlobalMarketSummaryStore.getSharedInstance().getEquityList().size() > 0 ? ((List) GlobalMarketSummaryStore.getSharedInstance().getEquityList().get("" + region_id)).size() : 0;
            case 2:
                return GlobalMarketSummaryStore.getSharedInstance().getMetalList().size();
            case 3:
                return GlobalMarketSummaryStore.getSharedInstance().getCurrencyList().size();
        }

        // An unknown window id shows no rows.
        return 0;
    }


    /**
     * This only affects window 1 cells and counts, and no change event is fired here.
     */
    public void setRegionId(int region_id) {
        this.region_id = region_id;
    }

    public void setPeriod_id(int period_id) {
        this.period_id = period_id;
    }

    public int getWindow_id() {
        return window_id;
    }

    public int getRegion_id() {
        return region_id;
    }

    public int getPeriod_id() {
        return period_id;
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    public void setSelectedRow(int selectedRow) {
        this.selectedRow = selectedRow;
    }

    /**
     * Selects only the row under p in the given table and leaves the stored selectedRow unchanged.
     */
    public void selectRow(final Point p, final SortableTable table) {
        int iRow = table.rowAtPoint(p);
        // rowAtPoint returns -1 outside any row; such points select nothing.
        if (iRow >= 0 && iRow < table.getRowCount()) {
            table.setRowSelectionInterval(iRow, iRow);
        }
    }
}
