/*
 * Table model for the child rows under one exchange in the market summary tree, one row per
 * submarket MarketSummery passed in by the parent model. getValueAt names each row from the
 * submarket of the parent exchange whose id matches the summary's exchange field. It fills the
 * summary-backed counters and the status, and returns empty strings for symbol, change, percent
 * change and currency. Decimal settings use the parent's negative column codes but read the parent
 * exchange's decimal places. The hierarchy methods make every row a leaf.
 */
package com.fenmetor.marketsummarymodule;

import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.SubMarket;
import com.fenmetor.pro.datastore.marketOverview.MarketSummery;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.jidesoft.grid.HierarchicalTableModel;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

public class SubMarketTableModel extends DefaultTableModel implements HierarchicalTableModel {

    private String exchangeId;
    private String exchangeCode;
    /**
     * currentExchange and currentSummary are overwritten on each getValueAt call with the row just
     * read, so they hold only the most recent cell's row.
     */
    private String currentExchange;
    private int decimalOverride = -1;
    private int defaultDecimals = 2;
    private MarketSummery currentSummary;

    private DfnColumnObject[] columnDefs;
    /**
     * columnDefs is the array as passed by the parent, and columns is a clone that changeColumns
     * reorders, so swaps here never reach the parent or its other children.
     */
    private DfnColumnObject[] columns;
    /**
     * Supplied by the parent; its size sets the row count.
     */
    ArrayList<MarketSummery> summaries;


    public SubMarketTableModel(String exchangeCode, ArrayList<MarketSummery> summaries, DfnColumnObject[] columns) {
        // The column array becomes the DefaultTableModel identifiers that getColumnCount counts.
        // Cell values never come from the superclass rows, because getValueAt is overridden to
        // read summaries.
        super(columns, summaries.size());
        this.summaries = summaries;
        this.exchangeCode = exchangeCode;
        this.columnDefs = columns;
        this.columns = this.columnDefs.clone();

    }

    /**
     * Same swap as the parent's changeColumns, but applied only to this model's clone.
     * columnIdentifiers and the column count are left as they were, and nothing is pushed to a
     * table.
     */
    public void changeColumns(int colId1, int colId2) {
        int ind1 = 0;
        int ind2 = 0;
        for (ind1 = 0; ind1 < this.columns.length; ind1++) {
            if (this.columns[ind1].getColumnIndex() == colId1) {
                break;
            }
        }
        for (ind2 = 0; ind2 < this.columns.length; ind2++) {
            if (this.columns[ind2].getColumnIndex() == colId2) {
                break;
            }
        }
        DfnColumnObject temp = this.columns[ind1];
        this.columns[ind1] = this.columns[ind2];
        this.columns[ind2] = temp;


    }

    public int getRowCount() {
        // A null list yields zero rows.
        if(summaries==null){

            return 0;

        }else{

            return summaries.size();
        }

    }

    public Object getValueAt(int rowIndex, int columnIndex) {

        // rowIndex selects a summary from the list the parent passed.
        currentSummary = summaries.get(rowIndex);
        currentExchange = currentSummary.getExchange();

        SubMarket subMarket = null;

        if (columnIndex >= 0) {
            String columnID = columns[columnIndex].getColumnId();

            if (columnID.equals("MKTSUM_MARKET")) {
                if ((exchangeCode != null) && (!exchangeCode.equals(""))) {

                    try {
                        // The summary's exchange field is treated as a submarket id of the parent
                        // exchange, and the description is indented two spaces to sit under the
                        // parent row. If no submarket matches, getSubMarket returns null and the
                        // next call throws. The text then falls back to two spaces plus the parent
                        // exchange code.
                        subMarket = getSubMarket(currentExchange);
                        String desc = subMarket.getMarketDescription();
                        return "  " + desc;
                    } catch (Exception e) {
                        return "  " + exchangeCode;
                    }

                }
                return null;
            } else if (columnID.equals("SYMBOL")) {
                // These columns show empty strings, since a submarket row has no index stock.
                // Columns without a branch here, such as TRADE_PRICE or the period changes, return
                // null.
                return "";

            } else if (columnID.equals("CHANGE")) {
                return "";
            } else if (columnID.equals("VOLUME")) {
                // Volume, turnover and the counters come straight from the submarket summary.
                return currentSummary.getLongValue(columnID);
            } else if (columnID.equals("PCT_CHANGE")) {
                return "";
            } else if (columnID.equals("CURRENCY")) {
                return "";

            } else if (columnID.equals("TURNOVER")) {
                return currentSummary.getDoubleValue(columnID);
            } else if (columnID.equals("NO_OF_TRADES")) {
                return currentSummary.getIntValue(columnID);
            } else if (columnID.equals("NO_UPS")) {
                return currentSummary.getIntValue(columnID);
            } else if (columnID.equals("NO_DOWNS")) {
                return currentSummary.getIntValue(columnID);
            } else if (columnID.equals("NO_CHANGE")) {
                return currentSummary.getIntValue(columnID);

            } else if (columnID.equals("SYM_TRADED")) {
                return currentSummary.getIntValue(columnID);
            } else if (columnID.equals("MKT_STATUS")) {
                // Maps status codes to localized labels. Codes 16 and 27 share the closing auction
                // label, and -1 or any unlisted code shows "-".
                int status = currentSummary.getIntValue(columnID);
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
                        return Language.getString("MARKET_STATUS_TRADING_AT_LAST");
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
            }


        } else {
            // Only -7, -6 and -1 are answered here; -8 and -9 fall through to null, unlike in the
            // parent model.
            switch (columnIndex) {

                case -7: // decimal place override
                    return decimalOverride;
                case -6: // default decimal places
                    return defaultDecimals;

                case -1: // decimal places
                    try {
                        // Decimals come from the parent exchange (exchangeCode), not from the
                        // summary's own exchange field. Precedence is the override, then exchange
                        // decimal places above 1, then defaultDecimals, e.g. decimals "3" give 3.
                        // No code in this class changes the two fields after construction, so they
                        // stay -1 and 2. A failed lookup or parse is logged before the default is
                        // returned.
                        Exchange exchange = ExchangeStore.getSharedInstance().getExchange(exchangeCode);
                        if (decimalOverride > -1) {
                            return decimalOverride;
                        } else {
                            if (exchangeCode != null && Integer.parseInt(exchange.getDecimalPlaces()) > 1) {
                                return Integer.parseInt(exchange.getDecimalPlaces());
                            }
                        }
                    } catch (Exception e) {
                        DFNLogger.error(this.getClass(), "", e);
                        return defaultDecimals;
                    }
                    return defaultDecimals;
            }

        }


        return null;
    }

    public int getColumnCount() {
        // Counts the identifiers given to the superclass, that is, the length of the column array
        // passed in.
        return this.columnIdentifiers.size();
    }

    /**
     * Linear, case-insensitive match of subMarketId against each submarket id of the parent
     * exchange; returns null when none matches. If the exchange lookup yields null, the call
     * throws, and the MKTSUM_MARKET branch catches it.
     */
    private final SubMarket getSubMarket(String subMarketId) {
            SubMarket subMarket;
            Exchange exchange = ExchangeStore.getSharedInstance().getExchange(exchangeCode);
            ArrayList<SubMarket> subMarketList = new ArrayList<SubMarket>(exchange.getSubMarkets().values());
            int size = subMarketList.size();
            for (int i = 0; i < size; i++) {
                subMarket = subMarketList.get(i);
                if (subMarket.getMarketId().equalsIgnoreCase(subMarketId)) {
                    return subMarket;
                }
            }
            subMarket = null;
            return subMarket;
        }

    public String getColumnName(int columnIndex) {
        // Reads this model's clone, so names follow changeColumns.
        return columns[columnIndex].getColumnName();
    }

    //for tree table
    public boolean hasChild(int row) {
        // Submarket rows are leaves: they have no children and are never expandable, even though
        // isHierarchical returns true.
        return false;
    }

    public boolean isHierarchical(int row) {
        return true;
    }

    public Object getChildValueAt(int row) {
        return null;
    }

    public boolean isExpandable(int row) {
        return false;
    }

}
