/*
 * Reads symbol keys from the system clipboard, keeps those the stock store can resolve, and passes
 * the list to the paste handler. The clipboard text must begin with the SK_ONLY marker and hold
 * keys split by the line separator, which is the format CopySymbolsAction writes. Any other text,
 * empty clipboard contents or a missing store gives an empty list.
 */
package com.fenmetor.pro.ui.watchlist.actions.toolbar;

import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.plugins.dataupdate.SymbolListPasteAction;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class PasteSymbolsAction implements ActionListener {
    private SymbolListPasteAction dataUpdateHandler;
    private String lineSeparator = System.getProperty("line.separator");
    private AbstractDataStore dataStore;

    /**
     * Leaves the paste handler unset; getStockList works the same with either constructor.
     */
    public PasteSymbolsAction() {
        dataStore = DataStoreContext.get(3);
    }

    public PasteSymbolsAction(SymbolListPasteAction dataUpdateHandler) {
        this.dataUpdateHandler = dataUpdateHandler;
        dataStore = DataStoreContext.get(3);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Passes the list even when it is empty.
            dataUpdateHandler.pasteSymbolListAction(getStockList());
        } catch (Exception ex) {
            DFNLogger.error(PasteSymbolsAction.class, "", ex);
        }
    }

    public List<String> getStockList() {
        List<String> keyVector = new ArrayList<String>();
        Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);


        if (t != null && dataStore != null) {
            try {
                String data = (String) t.getTransferData(DataFlavor.stringFlavor);
                // Text without the marker produces no keys at all.
                if (data.startsWith(WatchlistDefinition.SK_ONLY)) {
                    // replace drops every occurrence of the marker, not only the leading one.
                    String list = data.replace(WatchlistDefinition.SK_ONLY, "");
                    // StringTokenizer treats each separator character as a delimiter and skips
                    // empty tokens, so "\r\n" yields no blank keys.
                    StringTokenizer tokenizer = new StringTokenizer(list, lineSeparator);
                    // The store taken from slot 3 must be a StockDataStore, or this cast throws.
                    StockDataStore stockStore = (StockDataStore) dataStore;
                    while (tokenizer.hasMoreElements()) {
                        String SK = tokenizer.nextToken();
                        String ex = SharedMethods.getExchangeFromKey(SK);
                        String cnt = SharedMethods.getContributorFromKey(SK);
                        String sym = SharedMethods.getSymbolFromKey(SK);
                        // Tokens with no stock in the store are dropped, so group header names
                        // copied along with keys do not reach the handler.
                        if (stockStore.get(ex, cnt, sym, true) != null) {
                            keyVector.add(SK);
                        }
                    }
                }
            } catch (UnsupportedFlavorException e) {
                DFNLogger.error(PasteSymbolsAction.class, "", e);
            } catch (IOException e) {
                DFNLogger.error(PasteSymbolsAction.class, "", e);
            }
        }
        return keyVector;
    }
}
