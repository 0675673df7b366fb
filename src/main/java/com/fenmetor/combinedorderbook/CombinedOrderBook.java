/*
 * Shows a symbol's market depth by price as one ladder table, using a JSON column layout that is
 * restored from the window status or taken from DEFAULT_TABLE. The model and the table read the
 * shared rows list. updateTable fills that list from the bid and ask sides of the depth store and
 * is registered on the 300 ms update thread. A symbol change drops the old depth request, stores
 * the new symbol, exchange and contributor, sends a new request and refreshes at once. closePlugin
 * stops the updates and drops the request.
 */
package com.fenmetor.combinedorderbook;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.mdepth.MDepthByPriceDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.CustomizableSmartTable;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * The market depth by price of a symbol as one ladder: every price level of both sides in one
 * table, highest price first, with the bid quantity and splits on one side of the price and the
 * ask quantity and splits on the other. A price quoted on both sides gives one row holding both
 * (a hybrid row). The rows are rebuilt from the depth store every 300 ms.
 */
public class CombinedOrderBook extends AbstractPlugin implements UpdatableTable {

    /** Column layout used when the workspace holds none. */
    private static final String DEFAULT_TABLE = "{\"id\":\"ID_COMBINED_ORDERBOOK\",\"columns\":["
            + "{\"columnId\":\"BID_MBP_SPLITS\",\"renderingId\":87,\"columnNameID\":\"CO_BID_SPLITS\",\"columnIndex\":0,\"columnSize\":60,\"prefSize\":60},"
            + "{\"columnId\":\"BID_MBP_QTY\",\"renderingId\":88,\"columnNameID\":\"CO_BID_QTY\",\"columnIndex\":1,\"columnSize\":90,\"prefSize\":90},"
            + "{\"columnId\":\"MBP_PRICE\",\"renderingId\":89,\"columnNameID\":\"CO_PRICE\",\"columnIndex\":2,\"columnSize\":80,\"prefSize\":80},"
            + "{\"columnId\":\"ASK_MBP_QTY\",\"renderingId\":90,\"columnNameID\":\"CO_ASK_QTY\",\"columnIndex\":3,\"columnSize\":90,\"prefSize\":90},"
            + "{\"columnId\":\"ASK_MBP_SPLITS\",\"renderingId\":91,\"columnNameID\":\"CO_ASK_SPLITS\",\"columnIndex\":4,\"columnSize\":60,\"prefSize\":60}]}";
    /**
     * Side codes passed to the depth store's get. Row kinds in the ladder use
     * CombineOrderBookModel's own type constants instead.
     */
    private static final int TYPE_BID = 0;
    private static final int TYPE_ASK = 1;

    /**
     * Column layout in use, written back as JSON by getStatus so the same layout returns when the
     * window is restored.
     */
    private DfnTableObject tableObject;
    private DfnTable table;
    private CombineOrderBookModel model;
    /**
     * The one list behind the table model. updateTable replaces its contents only inside a
     * Swing-thread runnable, so the table never paints while it is half filled.
     */
    private final List<DataObject> rows = new ArrayList<DataObject>();
    /**
     * These three fields identify the current depth request. They stay null until the first symbol
     * arrives, so unsubscribe and updateTable do nothing before then.
     */
    private String symbol;
    private String exchange;
    private String contributor;

    public CombinedOrderBook() {
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/market_depth_by_price.png");
    }

    @Override
    public AbstractPlugin createFreshCopy(String pluginID, String symbolKey) {
        // The copy shares this plugin's beans and differs only in the plugin id. Its table is
        // built later, when its setStatus runs.
        CombinedOrderBook copy = new CombinedOrderBook();
        copy.setBeans(getPluginBean(), getConfigBean());
        copy.getPluginBean().setPluginID(pluginID);
        return copy;
    }

    /** Builds the table; a saved table layout (JSON) in status[0] is used when given. */
    @Override
    public void setStatus(Object[] status) {
        super.setStatus(status);
        try {
            // Only a non-null first status entry is read, through toString.
            String saved = status == null || status.length == 0 || status[0] == null ? null : status[0].toString();
            // Only text that begins with "{" after trimming is parsed. Any other value, including
            // the empty string that getStatus writes when there is no layout, falls through to
            // DEFAULT_TABLE below.
            if (!SharedMethods.isNullOrEmptyString(saved) && saved.trim().startsWith("{")) {
                tableObject = new Gson().fromJson(saved, DfnTableObject.class);
            }
        } catch (Exception e) {
            // Malformed saved JSON is discarded, so the default layout is used instead of leaving
            // the window without a table.
            tableObject = null;
        }
        if (tableObject == null) {
            tableObject = new Gson().fromJson(DEFAULT_TABLE, DfnTableObject.class);
        }
        // The model is given the same rows list that updateTable refills, so a
        // fireTableDataChanged shows the new ladder.
        model = new CombineOrderBookModel(tableObject, rows);
        table = new DfnTable(tableObject, model, null, false);
        table.setParentPlugin(this);
        ((CustomizableSmartTable) table.getTable()).setTableSettings(new COTableSettings());
        setLayout(new BorderLayout());
        add(table, BorderLayout.CENTER);
        // Timed refresh on the 300 ms thread. It is undone by the matching removal in closePlugin.
        addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
        // the symbol the window is opened for (right-click or ticker menu)
        if (status != null && status.length > 5 && status[5] instanceof SymbolSearchObject) {
            fireSymbolChanged((SymbolSearchObject) status[5]);
        }
    }

    @Override
    public Object[] getStatus(StatusInvokeType type) {
        // The layout sits at index 0, where setStatus reads it back.
        return new Object[]{tableObject == null ? "" : new Gson().toJson(tableObject), "ID_COMBINED_ORDERBOOK"};
    }

    @Override
    public void changeSymbol(SymbolSearchObject symbolSearchObject) {
        // The superclass handles the symbol object first; the depth request then moves through
        // changeSymbolKey.
        super.changeSymbol(symbolSearchObject);
        changeSymbolKey(symbolSearchObject.getSymbolKey());
    }

    @Override
    public void fireSymbolChanged(SymbolSearchObject symbolSearchObject) {
        changeSymbolKey(symbolSearchObject.getSymbolKey());
        setSymbolSearchObject(symbolSearchObject);
    }

    /** Moves the book to another symbol: the old depth subscription is dropped, the new one sent. */
    @Override
    public void changeSymbolKey(String symbolKey) {
        // A null key keeps the current subscription and rows.
        if (symbolKey == null) {
            return;
        }
        // Must run before the fields below are overwritten, because it removes the request using
        // the old symbol, exchange and contributor.
        unsubscribe();
        try {
            super.changeSymbolKey(symbolKey);
        } catch (Exception e) {
            // the title is set once the window is in its container
        }
        symbol = SharedMethods.getSymbolFromKey(symbolKey);
        exchange = SharedMethods.getExchangeFromKey(symbolKey);
        contributor = SharedMethods.getContributorFromKey(symbolKey);
        // Sent on every call, even for the same key, because the earlier request was just removed.
        RealTimePriceDataContext.sendMDepthByPriceRequest(symbol, exchange, contributor);
        // table is still null when a symbol arrives before setStatus has built it.
        if (table != null) {
            table.getModel().setSymbolKey(symbolKey);
        }
        // Refreshes at once instead of waiting up to 300 ms for the timer.
        updateTable();
    }

    private void unsubscribe() {
        if (symbol != null && exchange != null) {
            RealTimePriceDataContext.removeMDepthByPriceRequest(symbol, exchange, contributor);
        }
    }

    /** Rebuilds the ladder from the two sides of the depth store. */
    public void updateTable() {
        if (model == null || symbol == null) {
            return;
        }
        // The ladder is built on the calling thread. Only the swap into rows is queued to the
        // Swing thread.
        MDepthByPriceDataStore store = (MDepthByPriceDataStore) DataStoreContext.get(9);
        final List<DataObject> ladder = combine(store.get(exchange, contributor, symbol, TYPE_BID), store.get(exchange, contributor, symbol, TYPE_ASK));
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                rows.clear();
                rows.addAll(ladder);
                model.fireTableDataChanged();
            }
        });
    }

    /**
     * Merges both sides by exact double price into one list, highest price first; a null side
     * counts as empty. Example: bids 10.0 (qty 500) and 9.9, asks 10.0 (qty 300) and 10.1 give
     * three rows: 10.1 ask, then a 10.0 hybrid with MBP_QTY 500 and ASK_MBP_QTY 300, then 9.9 bid.
     */
    private static List<DataObject> combine(List<DataObject> bids, List<DataObject> asks) {
        Map<Double, DataObject> byPrice = new HashMap<Double, DataObject>();
        if (bids != null) {
            // Iterates a copy taken here rather than the store's list itself.
            for (DataObject bid : new ArrayList<DataObject>(bids)) {
                // If two bids share a price, the later one replaces the earlier row.
                byPrice.put(bid.getDoubleValue("MBP_PRICE"), row(bid, CombineOrderBookModel.TYPE_BID));
            }
        }
        if (asks != null) {
            for (DataObject ask : new ArrayList<DataObject>(asks)) {
                double price = ask.getDoubleValue("MBP_PRICE");
                DataObject bidRow = byPrice.get(price);
                if (bidRow == null) {
                    byPrice.put(price, row(ask, CombineOrderBookModel.TYPE_ASK));
                } else {
                    // both sides at one price: the bid row also carries the ask's quantity and splits
                    bidRow.put("MBP_TYPE_TEMP", CombineOrderBookModel.TYPE_HYBRID_BID_CONTAIN);
                    bidRow.put("ASK_MBP_QTY", ask.getIntValue("MBP_QTY"));
                    bidRow.put("ASK_MBP_SPLITS", ask.getIntValue("MBP_SPLITS"));
                }
            }
        }
        List<DataObject> ladder = new ArrayList<DataObject>(byPrice.values());
        // Descending order puts the highest price in the top row. Double.compare orders every
        // value, so the sort needs no null or NaN case.
        Collections.sort(ladder, new Comparator<DataObject>() {
            public int compare(DataObject a, DataObject b) {
                return Double.compare(b.getDoubleValue("MBP_PRICE"), a.getDoubleValue("MBP_PRICE"));
            }
        });
        return ladder;
    }

    /**
     * Builds a new object, so the hybrid fields written in combine never land in the depth store's
     * own level objects.
     */
    private static DataObject row(DataObject level, int type) {
        DataObject row = new DataObject();
        row.put("MBP_TYPE_TEMP", type);
        row.put("MBP_PRICE", level.getDoubleValue("MBP_PRICE"));
        row.put("MBP_QTY", level.getIntValue("MBP_QTY"));
        row.put("MBP_SPLITS", level.getIntValue("MBP_SPLITS"));
        row.put("SYMBOL", level.getStringValue("SYMBOL"));
        row.put("EXCHANGE", level.getStringValue("EXCHANGE"));
        row.put("CONTRIBUTOR_CODE", level.getStringValue("CONTRIBUTOR_CODE"));
        return row;
    }

    @Override
    public boolean closePlugin() {
        // Timer removal comes first, so updateTable is not scheduled again for a symbol whose
        // request is being dropped.
        removeUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
        unsubscribe();
        return super.closePlugin();
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
        // Empties the shared list; the next updateTable fills it again.
        rows.clear();
    }
}
