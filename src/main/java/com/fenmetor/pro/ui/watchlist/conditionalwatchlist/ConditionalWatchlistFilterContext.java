/*
 * Filters a watchlist's symbol keys against the user's conditions on a five-second update thread.
 * The parent panel supplies the condition builder and the master list of keys. Each updateTable
 * run tests every stock with the builder, records pass or fail per key in filterStatus, hands that
 * map to the panel and refreshes the watchlist and filter table models. The context joins the
 * panel's updatable tables only when conditions exist at construction, and resetFilter drops the
 * builder and removes the context again.
 */
package com.fenmetor.pro.ui.watchlist.conditionalwatchlist;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Constants.ThreadTypes;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.state.WatchlistState;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * This class is implemented to get the filtered symbols among the symbols in the
 * master list, based on the condition set by the user.
 */
public class ConditionalWatchlistFilterContext implements UpdatableTable {

    /**
     * Holds the list passed to setMasterList itself, not a copy.
     */
    private ArrayList<String> masterList = new ArrayList<String>();
    private ArrayList<String> filteredList = new ArrayList<String>();
    /**
     * Rebuilt in place on every run; filteredList may point to this same list.
     */
    private ArrayList<String> tempFilteredList = new ArrayList<String>();
    /**
     * Entries are overwritten on each run but never removed, so a key dropped from the master list
     * keeps its last status.
     */
    private Hashtable<String, Boolean> filterStatus = new Hashtable<String, Boolean>();
    private ConditionBuilderInterface filterClass;
    private WatchlistPanel parent;
    private ThreadTypes threadType = ThreadTypes.FIVE_SECONDS;


    /**
     * Takes the condition builder from the parent's condition setter and registers
     * for periodic updates when conditions exist.
     *
     * @param parent
     */

    public ConditionalWatchlistFilterContext(WatchlistPanel parent) {
        DFNLogger.log(ConditionalWatchlistFilterContext.class, "Init filter");
        this.parent = parent;
        // The builder is read once here and used for every run until resetFilter clears it.
        filterClass = parent.getConditionSetterUI().getBuilder();

        if (parent.getConditionSetterUI().getConditionStore() != null && parent.getConditionSetterUI().getConditionStore().getSize() != 0) {
            parent.addUpdatableTable(threadType, this);
        }
    }

    /**
     * Removes the filter context from the updatableTable and reseting the filter class
     */
    public void resetFilter() {
        DFNLogger.log(ConditionalWatchlistFilterContext.class, "Resetting the filter");
        // With the builder gone, updateTable leaves the lists and statuses as they are even if it
        // is still called.
        filterClass = null;
        ComponentUpdateContext.getInstance().unregisterFromTableUpdater(parent, this);
        parent.removeUpdatableTable(threadType, this);
    }

    /**
     * Master list holds all the symbols in the watchlist
     * filtered list holds only the filtered symbols
     *
     * @param masterList Master list which contains the list of ids at the current time
     */
    public void setMasterList(ArrayList<String> masterList) {
        DFNLogger.log(ConditionalWatchlistFilterContext.class, "Set Master List:" + masterList);
        // Kept by reference, so later changes the caller makes to the list show up in the next
        // run; in full view, filteredList becomes this very list.
        this.masterList = masterList;
    }

    /**
     * return the filtered list based on the condition set by the user
     *
     * @return ArrayList contains the symbols which passed the test
     */
    protected ArrayList<String> getFilteredList() {
        return filteredList;
    }

    /**
     * Size of the latest filtered list, which is 0 before the first run.
     */
    protected int getRowCount() {
        return filteredList.size();
    }

    @Override
    public void updateTable() {
        // With no conditions left, any rows still shown are cleared through the watchlist panel.
        if (parent.getConditionSetterUI().getConditionStore() == null || parent.getConditionSetterUI().getConditionStore().getSize() == 0) {
            if (parent.getMediator().getWatchlistModel().getRowList().size() > 0) {
                try {
                    parent.getMediator().getWatchlistPanel().verifyClearExistingData();
                } catch (Exception ex) {
                    DFNLogger.error(ConditionalWatchlistFilterContext.class, ex.getMessage(), ex);
                }
            }
        } else {
            try {
                // Since filteredList may be this same object, clearing it also empties what
                // getFilteredList returned until the loop below refills it.
                tempFilteredList.clear();
                if (filterClass != null && masterList != null ) {
                    Stock stock;
                    for (String key:masterList){
                        stock = StockDataStore.getSharedInstance().get(key);
                        // A stock with both trade price and previous close at zero is skipped, so
                        // it fails the filter and gets status false outside full view.
                        if ((stock.getDoubleValue("TRADE_PRICE") == 0) && (stock.getDoubleValue("PREV_CLOSED") == 0)) {
                            continue;
                        }
                        if (filterClass.isValidSymbol(stock)) {
                            tempFilteredList.add(key);
                        }
                    }
                    // In full market full view every key passes, so all statuses come out true
                    // whatever the conditions say.
                    if (parent.getViewMode() == WatchlistPanel.FULL_MARKET_FULL_VIEW) {
                        filteredList = masterList;
                    } else {
                        filteredList = tempFilteredList;
                    }
                    for (String key : masterList) {
                        filterStatus.put(key, filteredList.contains(key));

                    }
                    parent.setFilterStatus(filterStatus);
                    parent.getMediator().getWatchlistModel().fireTableDataChanged();
                    if (parent.getMediator().getFilterModel() != null) {
                        parent.getMediator().getFilterModel().fireTableDataChanged();
                    }
                }
            } catch (Exception e) {
                DFNLogger.error(ConditionalWatchlistFilterContext.class, e.getMessage(), e);
            }
        }
    }

    /**
     * Builds a collapsed, childless row state of type "s" for one stock. A missing symbol or
     * exchange falls back to the stock's SYMBOL and EXCHANGE values, and a missing contributor
     * takes the exchange, so symbol "A", exchange "B" and no contributor give the key for ("A",
     * "B", "B").
     */
    public WatchlistState.RowState getWachlistState(Stock stock) {
        WatchlistState.RowState rowState = new WatchlistState.RowState();
        rowState.setExpanded(false);
        rowState.setType("s");
        rowState.setHasChildren(false);
        String symbol = stock.getSymbol();
        String exchange = stock.getExchange();
        String contributor = stock.getContributor();
        if (symbol == null) {
            symbol = stock.getStringValue("SYMBOL");
        }
        if (exchange == null) {
            exchange = stock.getStringValue("EXCHANGE");
        }
        if (contributor == null) {
            contributor = exchange;
        }
        rowState.setSymbolKey(SharedMethods.getSymbolKey(symbol, exchange, contributor));
        rowState.setInstrumentType(String.valueOf(stock.getInstrumentType()));
        return rowState;
    }

}
