/*
 * Opens a detail quote window when a table row is double-clicked with the left button. sourceType,
 * fixed by the constructor, chooses which table the row, symbol, exchange and data object come
 * from. When the symbol lookup returns null, a search object is built from the stock data store
 * entry, filled with the row's decimal places and descriptions, and added to the validated symbol
 * store before the window opens.
 */
package com.fenmetor.pro.ui.otc;

import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

public class TableDoubleClickListener extends MouseAdapter {

    private JTable jTable;
    private DfnTable dfnTable;
    private AbstractPlugin plugin;
    /**
     * Holds DFNTABLE (1) or JTABLE (2); the helpers check both this value and the matching field
     * being non-null.
     */
    private int sourceType;
    public final static int JTABLE = 2;
    public final static int DFNTABLE = 1;

    public TableDoubleClickListener(DfnTable dfnTable, AbstractPlugin plugin) {
        this.dfnTable = dfnTable;
        this.plugin = plugin;
        sourceType = DFNTABLE;
    }

    public TableDoubleClickListener(JTable jTable, AbstractPlugin plugin) {
        this.jTable = jTable;
        this.plugin = plugin;
        sourceType = JTABLE;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Only BUTTON1 with a click count of exactly 2 acts, so a third click in a burst (count 3)
        // does nothing.
        if (e.getButton() == MouseEvent.BUTTON1) {
            if (e.getClickCount() == 2) {
                // If nothing is selected, getSelectedRow gives -1 and that value is passed on to
                // the model lookups.
                int row = 0;
                if (sourceType == DFNTABLE) {
                    row = dfnTable.getTable().getSelectedRow();
                } else if (sourceType == JTABLE) {
                    row = jTable.getSelectedRow();
                }

                final String symbol = selectedSymbol(row);
                // Looked up with an empty third argument and false; null means no search object
                // exists yet and one is built below.
                SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(symbol, getExchange(row), "", false);
                if (symbolSearchObject == null) {

                    // The exchange is passed for both of the first two arguments of the store
                    // lookup.
                    Stock stock = ((StockDataStore) DataStoreContext.get(3)).get(getExchange(row), getExchange(row), symbol);

                    DataObjectInterface doi = getDataObject(row);
                    // The DEP, DES and SDES values from the row are copied onto the stock first,
                    // so the search object built next carries them.
                    stock.setDecimalPlaces(doi.getIntValue("DEP"));
                    stock.setDescription(doi.getStringValue("DES"));
                    stock.setShortDescription(doi.getStringValue("SDES"));

                    symbolSearchObject = new SymbolSearchObject(stock.getContributor(),
                            stock.getExchange(),
                            symbol,
                            stock.getInstrumentType(),
                            stock.getSector(),
                            stock.getShortDescription(),
                            stock.getDescription());
                    symbolSearchObject.setCurrency(stock.getCurrency());
                    ValidatedSymbolStore validatedSymbolStore = ValidatedSymbolStore.getSharedInstance();
                    validatedSymbolStore.addSymbolToStore(symbolSearchObject);
                }

                // The window gets either the found search object or the one just built and stored.
                plugin.openNewPluginWindow("ID_DETAIL_QUOTE", symbolSearchObject).reload(getExchange(row), symbol);
            }
        }
    }

    // the model exposes the symbol at column -2
    private final String selectedSymbol(int row) {
        // Returns null when the table for the current sourceType is absent.
        if (sourceType == DFNTABLE && dfnTable != null) {
            return dfnTable.getTable().getModel().getValueAt(row, -2).toString();
        } else if (sourceType == JTABLE && jTable != null) {
            return jTable.getModel().getValueAt(row, -2).toString();
        }
        return null;
    }

    // the model exposes the row's data object at column -8
    private final String getExchange(int row) {
        if (sourceType == DFNTABLE && dfnTable != null) {
            return SharedMethods.getExchangeFromKey(((DataObjectInterface) dfnTable.getTable().getModel().getValueAt(row, -8)).getSymbolKey());
        } else if (sourceType == JTABLE && jTable != null) {
            return SharedMethods.getExchangeFromKey(((DataObjectInterface) jTable.getModel().getValueAt(row, -8)).getSymbolKey());
        }
        return null;
    }

    /**
     * Same model column -8 that getExchange reads, returned without taking its symbol key.
     */
    private final DataObjectInterface getDataObject(int row) {
        if (sourceType == DFNTABLE && dfnTable != null) {
            return (DataObjectInterface) dfnTable.getTable().getModel().getValueAt(row, -8);
        } else if (sourceType == JTABLE && jTable != null) {
            return (DataObjectInterface) jTable.getModel().getValueAt(row, -8);
        }
        return null;
    }
}
