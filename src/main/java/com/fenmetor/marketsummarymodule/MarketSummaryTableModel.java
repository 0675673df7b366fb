/*
 * Supplies the rows of a market summary tree table, one row per exchange that has a market index
 * of type "IM". An exchange set for the index panel that lists no indexes also gets a row, with a
 * blank index. The constructor fills indexByExchange, sends a real-time request for each such
 * index, and caches each index's stock in stockByExchange. getValueAt then joins the exchange's
 * MarketSummery with that stock, chosen by column id. Negative column codes return decimal
 * settings, the exchange code and the stock to renderers and the tree. Expandable rows get a
 * SubMarketTableModel built over the exchange's submarket summaries, in the current column order.
 */
package com.fenmetor.marketsummarymodule;

import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Index;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.SubMarket;
import com.fenmetor.pro.datastore.SubmarketSummeryDataStore;
import com.fenmetor.pro.datastore.marketOverview.MarketSummery;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimeRequestHandler;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.MarketSummarySymbolTransferObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.jidesoft.grid.HierarchicalTableModel;
import com.mubasher.mmdi.data.transfer.RealTimeRequest;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.table.AbstractTableModel;

public class MarketSummaryTableModel extends AbstractTableModel implements HierarchicalTableModel {

    private DfnTableObject dataTable;
    private Object[] exchanges;
    /**
     * Keyed by exchange code. Its key iteration order is the row order, since getValueAt indexes a
     * fresh list of its keys and getRowCount returns its size.
     */
    private Hashtable<String, Index> indexByExchange;
    /**
     * Has an entry only for exchanges whose index code is non-empty and whose stock was found
     * during construction. Without an entry, the stock-backed columns of that row return null.
     */
    private Hashtable<String, Stock> stockByExchange;
    private DfnColumnObject[] columns;
    /**
     * Clone of the column array. changeColumns swaps only this copy, and it is the order handed to
     * child sub-market models. getValueAt and getColumnName keep reading columns.
     */
    private DfnColumnObject[] columnsCopy;
    /**
     * -1 means no override; any value above -1 takes precedence over the exchange's decimal places
     * in column -1.
     */
    private int decimalOverride = -1;
    private int defaultDecimals = 2;
    // custom column code that yields the exchange of a row
    private int hierarchyColumn = -8;
    /**
     * One object shared by every instance and reset on each SYMBOL lookup, so the object returned
     * for one cell is overwritten by the next SYMBOL lookup.
     */
    private static MarketSummarySymbolTransferObject symbolTransfer = new MarketSummarySymbolTransferObject();

    public MarketSummaryTableModel(DfnTableObject dataTable) {
        this.dataTable = dataTable;
        this.columns = dataTable.getColumns();
        this.columnsCopy = columns.clone();
        // The exchange codes are read once, from the market summary store as it stands at
        // construction.
        this.exchanges = MarketSummeryDataStore.getSharedInstance().getMarketSummeryExchanges().toArray();

        indexByExchange = new Hashtable<String, Index>();
        stockByExchange = new Hashtable<String, Stock>();

        if (exchanges != null) {
            for (Object exchangeObj : exchanges) {
                String s = (String) exchangeObj;
                if (!SharedMethods.isNullOrEmptyString(s)) {
                    // Any exception while reading one exchange is logged, and only that exchange
                    // is skipped.
                    try {
                        Exchange e = ExchangeStore.getSharedInstance().getExchange(s);
                        // Virtual exchanges never get a row.
                        if (!e.isVirtualExchange()) {
                            Enumeration eInd = e.getIndexes().elements();
                            if (eInd.hasMoreElements()) {
                                while (eInd.hasMoreElements()) {
                                    Index ind = (Index) eInd.nextElement();
                                    // Every "IM" index gets a real-time request, but the map keeps
                                    // one per exchange. With two such indexes, the later one in
                                    // the enumeration becomes the row's index.
                                    if (ind.getIndexType().equals("IM")) {
                                        indexByExchange.put(s, ind);
                                        requestRealTimeIndex(s, ind.getIndexCode());
                                    }
                                }
                            } else if (ExchangeStore.getSharedInstance().getExchange(s).isIndexPanelDisplay()) {
                                // if the exchange is configured to show in index panel, but no index configurations
                                // are found, then show a blank row
                                indexByExchange.put(s, new Index());
                            }
                        }
                    } catch (Exception e) {
                        DFNLogger.error(MarketSummaryTableModel.class, "", e);
                    }
                }
            }
        }

        // The stock is read once here, so an exchange whose index stock is not yet in the store
        // keeps no entry at all.
        AbstractDataStore dataStore = DataStoreContext.get(4);

        // Runs after all index requests are sent. An index whose code is null or empty gets no
        // stock, and its row shows only the summary-backed columns.
        for (String exchange_ : indexByExchange.keySet()) {
            Index ind = indexByExchange.get(exchange_);
            if (!SharedMethods.isNullOrEmptyString(ind.getIndexCode())) {
                Stock s = (Stock) dataStore.get(exchange_, exchange_, ind.getIndexCode());
                if (s != null) {
                    stockByExchange.put(exchange_, s);
                }
            }
        }
    }


    /**
     * Swaps the entries of columnsCopy whose getColumnIndex equals colId1 and colId2, then passes
     * the whole reordered copy to the data table. Each search stops at its first match. Example: a
     * copy with ids [0,1,2] and changeColumns(0,2) gives [2,1,0]. Child models built afterwards by
     * getChildValueAt receive the new order.
     */
    public void changeColumns(int colId1, int colId2) {
        int ind1 = 0;
        int ind2 = 0;
        for (ind1 = 0; ind1 < this.columnsCopy.length; ind1++) {
            if (this.columnsCopy[ind1].getColumnIndex() == colId1) {
                break;
            }
        }
        for (ind2 = 0; ind2 < this.columnsCopy.length; ind2++) {
            if (this.columnsCopy[ind2].getColumnIndex() == colId2) {
                break;
            }
        }

        DfnColumnObject temp = this.columnsCopy[ind1];
        this.columnsCopy[ind1] = this.columnsCopy[ind2];
        this.columnsCopy[ind2] = temp;

        dataTable.setColumns(columnsCopy);

    }

    /**
     * Row rowIndex is the exchange at that position in indexByExchange's key order. Its summary
     * comes from the shared MarketSummery store, and its index stock, if cached, from
     * stockByExchange. Negative columns answer the tree and the renderers. Other columns are
     * chosen by the id of columns[columnIndex], and an id with no branch returns null.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {


        // With no rows, every cell returns null.
        if (indexByExchange.size() > 0) {
            MarketSummery ms = MarketSummeryDataStore.getSharedInstance().get(new ArrayList(indexByExchange.keySet()).get(rowIndex));

            Stock stk = null;
            // stk stays null when the summary has no exchange code or no stock was cached for it.
            // Most stock-backed columns then return null.
            if (!SharedMethods.isNullOrEmptyString(ms.getExchange()) && stockByExchange.containsKey(ms.getExchange())) {
                stk = stockByExchange.get(ms.getExchange());
            }

            // for use by the tree table
            if (columnIndex < 0) {
                switch (columnIndex) {
                    case -7: // decimal place override
                        return decimalOverride;
                    case -6: // default decimal places
                        return defaultDecimals;
                    case -1: // decimal places
                        // Precedence is the override if set, then the exchange's decimal places
                        // when they parse to more than 1, then defaultDecimals. Example: with
                        // override -1, exchange decimals "3" give 3, while "1" or "0" give
                        // defaultDecimals (2 unless set). A non-numeric value throws inside the
                        // try and also gives the default.
                        try {
                            Exchange exchange = ExchangeStore.getSharedInstance().getExchange(ms.getExchange());
                            if (decimalOverride > -1) {
                                return decimalOverride;
                            } else {
                                if (exchange != null && Integer.parseInt(exchange.getDecimalPlaces()) > 1) {
                                    return Integer.parseInt(exchange.getDecimalPlaces());
                                }
                            }
                        } catch (Exception e) {
                            return defaultDecimals;
                        }
                        return defaultDecimals;
                    case -8: // exchange
                        return ms.getExchange();
                    case -9: // stock
                        return stk;
                    default:
                        return null;
                }
            } else {
                String columnID = columns[columnIndex].getColumnId();


                if (columnID.equals("MKTSUM_MARKET")) {
                    // Shows the exchange's long description. If that lookup throws, the raw
                    // exchange code is shown instead; a null or empty code gives null.
                    if ((ms.getExchange() != null) && (!ms.getExchange().equals(""))) {
                        try {
                            return ExchangeStore.getSharedInstance().getExchange(ms.getExchange()).getLongDescription();

                        } catch (Exception e) {
                            return ms.getExchange();
                        }
                    }
                    return null;
                } else if (columnID.equals("SYMBOL")) {
                    // The renderer gets the shared transfer object, loaded with the index stock
                    // and the index description from indexByExchange.
                    if (stk != null) {
                        symbolTransfer.setStock(stk);
                        symbolTransfer.setSymbolDescription(indexByExchange.get(ms.getExchange()).getDescription());
                        return symbolTransfer;
                    }
                    return null;
                } else if (columnID.equals("TRADE_PRICE")) {
                    if (stk != null)
                        return stk.getDoubleValue(columnID);
                    return null;
                } else if (columnID.equals("CHANGE")) {
                    if (stk != null) {
                        return stk.getChange();
                    }
                    return null;
                } else if (columnID.equals("VOLUME")) {
                    // Volume is read from the market summary, but only when an index stock exists
                    // for the row.
                    if (stk != null) {
                        return ms.getLongValue(columnID);
                    }
                    return null;

                } else if (columnID.equals("PCT_CHANGE")) {
                    if (stk != null) {
                        return stk.getPercentChange();
                    }
                    return null;
                } else if (columnID.equals("CURRENCY")) {
                    // if Currency available under stock
                    if (stk != null) {
                        // Currency comes from the exchange of the stock, not from the summary's
                        // exchange code.
                        return ExchangeStore.getSharedInstance().getExchange(stk.getExchange()).getCurrency();
                    }
                    return null;
                } else if (columnID.equals("TURNOVER")) {
                    // Turnover and the counters below come from the summary and show even when no
                    // index stock exists.
                    return ms.getDoubleValue(columnID);
                } else if (columnID.equals("NO_OF_TRADES")) {
                    return ms.getIntValue(columnID);
                } else if (columnID.equals("NO_UPS")) {
                    return ms.getIntValue(columnID);
                } else if (columnID.equals("NO_DOWNS")) {
                    return ms.getIntValue(columnID);
                } else if (columnID.equals("NO_CHANGE")) {
                    return ms.getIntValue(columnID);
                } else if (columnID.equals("SYM_TRADED")) {
                    return ms.getIntValue(columnID);
                } else if (columnID.equals("MKT_STATUS")) {
                    // Status codes map to localized labels. Codes 16 and 27 share the closing
                    // auction label, and -1 or any unlisted code shows "-".
                    int status = ms.getIntValue(columnID);
                    switch (status) {
                        case 1:
                            return Language.getString("MARKET_STATUS_PREOPEN");
                        case 2:
                            return Language.getString("MARKET_STATUS_OPEN");
                        case 3:
                            return Language.getString("MARKET_STATUS_CLOSED");
                        case 4:
                            return Language.getString("MARKET_STATUS_PRECLOSED");
                        case 5:
                            return Language.getString("MARKET_STATUS_OPEN_SUSPENDED");
                        case 6:
                            return Language.getString("MARKET_STATUS_PRECLOSED_SUSPENDED");
                        case 7:
                            return Language.getString("MARKET_STATUS_CLOSED_SUSPENDED");
                        case 8:
                            return Language.getString("MARKET_STATUS_PREOPEN_SUSPENDED");
                        case 9:
                            return Language.getString("MARKET_STATUS_MOVING_TO_PREOPEN");
                        case 10:
                            return Language.getString("MARKET_STATUS_MOVING_TO_OPEN");
                        case 11:
                            return Language.getString("MARKET_STATUS_MOVING_TO_PRECLOSED");
                        case 12:
                            return Language.getString("MARKET_STATUS_MOVING_TO_CLOSE");
                        case 16:
                            return Language.getString("MARKET_STATUS_CLOSING_AUCTION");
                        case 18:
                            return Language.getString("MARKET_STATUS_PRECLOSE_WITH_TRADES");
                        case 19:
                            return Language.getString("MARKET_STATUS_CLOSE_WITH_TRADES");
                        case 20:
                            return Language.getString("MARKET_STATUS_TRADE_AT_LAST");
                        case 21:
                            return Language.getString("MARKET_STATUS_CALL_MARKET");
                        case 22:
                            return Language.getString("MARKET_STATUS_SESSION_CLOSE");
                        case 23:
                            return Language.getString("MARKET_STATUS_ENQUIRY");
                        case 24:
                            return Language.getString("MARKET_STATUS_ORDER_ACCEPTANCE");
                        case 25:
                            return Language.getString("MARKET_STATUS_TRADING");
                        case 26:
                            return Language.getString("MARKET_STATUS_PRE_AUCTION");
                        case 27:
                            return Language.getString("MARKET_STATUS_CLOSING_AUCTION");
                        case 29:
                            return Language.getString("MARKET_STATUS_QUOTE_ENTRY");
                        case 30:
                            return Language.getString("MARKET_STATUS_QUOTE_ENQUIRY");
                        case 31:
                            return Language.getString("MARKET_STATUS_TRADING_FWD");
                        case 32:
                            return Language.getString("MARKET_STATUS_END_OF_DAY");
                        case 33:
                            return Language.getString("MARKET_STATUS_BREAK");
                        case 35:
                            return Language.getString("MARKET_STATUS_END_OF_MKT_HOURS");
                        case 37:
                            return Language.getString("MARKET_STATUS_MID_DAY_CALL");
                        case 277:
                            return Language.getString("MARKET_STATUS_CLOSING");
                        case 0:
                            return Language.getString("MARKET_STATUS_INITIALIZING");
                        case -1:
                            return "-";
                        default:
                            return "-";
                    }
                } else if (columnID.equals("WK52_PRE_RANGE")) {
                    if (stk != null)
                        return stk.getDoubleValue(columnID);
                    return null;
                } else if (columnID.equals("YTD_CHANGE")) {
                    // The period-change columns read stock fields whose names differ from their
                    // column ids, e.g. YTD_CHANGE reads YTD_PRICE_PERCENT_CHG, so the two sets of
                    // names must be kept in step.
                    if (stk != null)
                        return stk.getDoubleValue("YTD_PRICE_PERCENT_CHG");
                    return null;
                } else if (columnID.equals("1W_CHANGE")) {
                    if (stk != null)
                        return stk.getDoubleValue("WEEKLY_CHANGE");
                    return null;
                } else if (columnID.equals("1W_PER_CHANGE")) {
                    if (stk != null)
                        return stk.getDoubleValue("WEEKLY_PERCENT_CHG");
                    return null;
                } else if (columnID.equals("1M_CHANGE")) {
                    if (stk != null)
                        return stk.getDoubleValue("ONE_MONTH_CHANGE");
                    return null;
                } else if (columnID.equals("1M_PER_CHANGE")) {
                    if (stk != null)
                        return stk.getDoubleValue("MONTHLY_PERCENT_CHG");
                    return null;
                } else if (columnID.equals("3M_CHANGE")) {
                    if (stk != null)
                        return stk.getDoubleValue("3MONTHNETCHANGE");
                    return null;
                } else if (columnID.equals("3M_PER_CHANGE")) {
                    if (stk != null)
                        return stk.getDoubleValue("3MONTHPCTCHANGE");
                    return null;
                } else if (columnID.equals("1Y_CHANGE")) {
                    if (stk != null)
                        return stk.getDoubleValue("YEAR_NETCHANGE");
                    return null;
                } else if (columnID.equals("1Y_PER_CHANGE")) {
                    if (stk != null)
                        return stk.getDoubleValue("YEAR_PCTCHANGE");
                    return null;
                }


            }
        }


        return null;
    }

    /**
     * Only codes -6 and -7 are stored; other columns are ignored, and the values apply to every
     * row. Example: setValueAt(3, r, -6) sets both defaultDecimals and decimalOverride to 3, so
     * column -1 then returns 3. A non-Integer value fails the cast, is logged, and leaves the
     * fields unchanged.
     */
    public void setValueAt(Object aValue, int rowIndex, int colIndex) {
        try {
            switch (colIndex) {

                case -6:
                    defaultDecimals = (Integer) aValue;
                    // setting the default decimal places also sets the override
                case -7:
                    decimalOverride = (Integer) aValue;
                    break;
            }
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
    }

    /**
     * Fixed after construction, since indexByExchange is filled only in the constructor.
     */
    public int getRowCount() {
        return indexByExchange.size();
    }

    public int getColumnCount() {
        return columns.length;
    }


    public String getColumnName(int columnIndex) {
        return columns[columnIndex].getColumnName();
    }

    //for tree table
    public boolean hasChild(int row) {

        // A row has children when its exchange code (column -8) maps to a non-null, non-empty list
        // in the submarket summary store. Both getValueAt and the store lookup are repeated within
        // one call.
        if (getValueAt(row, hierarchyColumn) != null && SubmarketSummeryDataStore.getMarketSummeryDataList(getValueAt(row, hierarchyColumn).toString()) != null
                && SubmarketSummeryDataStore.getMarketSummeryDataList(getValueAt(row, hierarchyColumn).toString()).size() > 0) {
            return true;
        }
        return false;
    }

    public boolean isHierarchical(int row) {
        return true;
    }

    public Object getChildValueAt(int row) {
        SubMarketTableModel model = null;
        // Builds a fresh child model on each call from the exchange's submarket summaries and
        // columnsCopy, so it reflects column swaps made before the call. The child clones that
        // array, so later swaps do not reach it.
        ArrayList<MarketSummery> subList = SubmarketSummeryDataStore.getMarketSummeryDataList((String) getValueAt(row, hierarchyColumn));
        model = new SubMarketTableModel((String) getValueAt(row, hierarchyColumn), subList, columnsCopy);
        return model;
    }

    public boolean isExpandable(int row) {
        // Same test as hasChild, so expandability and children agree, while isHierarchical returns
        // true for every row.
        if (getValueAt(row, hierarchyColumn) != null && SubmarketSummeryDataStore.getMarketSummeryDataList(getValueAt(row, hierarchyColumn).toString()) != null
                && SubmarketSummeryDataStore.getMarketSummeryDataList(getValueAt(row, hierarchyColumn).toString()).size() > 0) {
            return true;
        }
        return false;
    }


    /**
     * Only delegates to AbstractTableModel, which tells listeners that any cell may have changed.
     */
    public void fireTableDataChanged() {
        super.fireTableDataChanged();
    }

    /**
     * Lists the submarkets of the row's exchange, with the code trimmed, in the order the
     * exchange's map yields them. A row with no exchange code gives an empty list.
     */
    private final ArrayList<SubMarket> getSubMarkets(int rowIndex) {
        Object objSubMarkets = getValueAt(rowIndex, hierarchyColumn);
        ArrayList<SubMarket> lstSubMarkets = null;

        if (objSubMarkets != null) {
            Exchange exchange = ExchangeStore.getSharedInstance().getExchange(objSubMarkets.toString().trim());
            lstSubMarkets = new ArrayList<SubMarket>(exchange.getSubMarkets().values());
        } else {
            lstSubMarkets = new ArrayList<SubMarket>();
        }
        return lstSubMarkets;
    }

    public DfnColumnObject[] getColumns() {
        return columns;
    }

    /**
     * Static so the constructor can call it once per "IM" index. It builds a request for the index
     * symbol on the given exchange with information type 7 and adds it to the shared handler under
     * 80.
     */
    protected static void requestRealTimeIndex(String exchange, String symbol) {
        RealTimeRequest request = new RealTimeRequest();
        request.setExchange(exchange);
        request.setSymbol(symbol);
        request.setInformationType(7);
        RealTimeRequestHandler.getSharedInstance().addRealTimeRequest(80, request);

    }

}
