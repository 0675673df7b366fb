/*
 * Supplies cell values for a portfolio valuation table, with one row per Valuation followed by a
 * single totals row. getRowCount adds that extra row only when the list is non-empty, and
 * getValueAt compares the row index with the row count to tell a holding from the totals line.
 * Negative column indexes answer table-internal queries such as decimal places, symbol keys and
 * the row's Valuation itself, while non-negative ones are turned into a column id through the
 * table object. Money columns are multiplied by each holding's conversion rate for baseCurrency,
 * so setBaseCurrency changes both per-row figures and totals, which are summed afresh from the
 * list on every call.
 */
package com.fenmetor.tradingportfolio;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.tradedata.beans.Valuation;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import config.AppConfig;

import java.util.List;

public class TPValuationTableModel extends DfnTableModel {

    /**
     * Rows of the table; setValuationList replaces this and the superclass list together so both
     * refer to the same list.
     */
    private List<Valuation> dataList;

    /**
     * Count of trailing summary rows after the data; getValueAt compares row indexes against
     * getRowCount() minus this to tell data rows from the totals row.
     */
    private int EXTRA_ROWS = 1;
    /**
     * Currency passed to getConvRate for every converted amount; stays null until setBaseCurrency
     * is called.
     */
    private String baseCurrency = null;

    /**
     * Used to turn a column index into its column id through its column array.
     */
    private DfnTableObject valuationTableObject;

    public TPValuationTableModel(DfnTableObject dfnObject,
                                 List<Valuation> dataList) {
        super(dfnObject, dataList);
        this.dataList = dataList;
        this.valuationTableObject = dfnObject;
    }

    /**
     * Negative column indexes return system values, others the display value for the column id,
     * either for a data row or for the totals row; any exception is logged and an empty string
     * returned.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            if (columnIndex < 0) {
                // for system columns
                if (((columnIndex == -1) || (columnIndex == -990)) && rowIndex < (getRowCount() - EXTRA_ROWS)) {
                    Valuation obj = dataList.get(rowIndex);
                    if (super.getUserPreferredDecimalCount() > -1) {
                        return super.getUserPreferredDecimalCount();
                    } else if (obj.getStock() != null && obj.getStock().getIntValue("DECIMAL_PLACES") == 0) {
                        return super.getValueAt(rowIndex, columnIndex);
                    } else if (obj.getStock() != null && obj.getStock().getIntValue("DECIMAL_PLACES") != Integer.MIN_VALUE) {
                        return obj.getStock().getIntValue("DECIMAL_PLACES");
                    } else {
                        return 2;
                    }
                } else if (columnIndex == -100)
                    return 1;
                else if (columnIndex == -101) {
                    // The totals row has no symbol, so it yields an empty string instead of
                    // calling dataList.get with an index equal to the list size.
                    if (rowIndex < (getRowCount() - EXTRA_ROWS)) {
                        Valuation obj = dataList.get(rowIndex);
                        return obj.getStock().getSymbolKey();
                    } else {
                        return "";
                    }
                } else if (columnIndex == -1000) {
                    // Returns the row's Valuation; there is no totals-row check here, so for the
                    // last row dataList.get goes out of range and the outer catch logs it and
                    // returns "".
                    return dataList.get(rowIndex);
                } else if (columnIndex == -1001) {
                    Valuation obj = dataList.get(rowIndex);
                    return obj.isUserAvgCostAvailable();
                } else if (columnIndex == -1002) {
                    Valuation obj = dataList.get(rowIndex);
                    return obj.isLiquidate();
                } else if (columnIndex == -8000) {
                    return false;

                } else {
                    return super.getValueAt(rowIndex, columnIndex);
                }
            } else {
                // The index must lie within the table object's column array; an index outside it
                // is caught by the outer handler and yields "".
                String columnID = valuationTableObject.getColumns()[columnIndex].getColumnId();
                // With 3 holdings getRowCount() is 4, so rows 0 to 2 take this branch and row 3 is
                // the totals row.
                if (rowIndex < (getRowCount() - EXTRA_ROWS)) {
                    Valuation obj = dataList.get(rowIndex);

                    if (obj == null)
                        return "";

                    setCustomValue(obj);

                    if ("SYMBOL".equals(columnID)) {
                        return obj.getSymbol();
                    } else if ("SYMBOL_DESCRIPTION".equals(columnID)) {
                        return obj.getDescription();
                    } else if ("CURR_DESC".equals(columnID)) {
                        return obj.getCurrency();
                    } else if ("OWNED".equals(columnID)) {
                        return obj.getOwned();
                    } else if ("PLEDGED".equals(columnID)) {
                        // When AppConfig.isSamba() is true the pledged column also counts the
                        // blocked quantity, so 100 pledged plus 20 blocked shows 120.
                        if (AppConfig.isSamba()) {
                            return obj.getPledged() + obj.getBlockedQty();
                        } else {
                            return obj.getPledged();
                        }
                    } else if ("BALANCE".equals(columnID)) {
                        return obj.getAvailableQty();
                    } else if ("AVG_COST".equals(columnID)) {
                        return obj.getAverageCost();
                    } else if ("COST_BASIS".equals(columnID)) {
                        // The amount is scaled to baseCurrency by getConvRate, so a cost basis of
                        // 1,000 at rate 3.75 shows 3,750; valuation, both G/L columns and market
                        // price follow the same pattern, while quantities and the G/L percentages
                        // are not converted.
                        return obj.getCostBasis() * obj.getConvRate(baseCurrency);
                    } else if ("VALUATION".equals(columnID)) {
                        return obj.getValuation() * obj.getConvRate(baseCurrency);
                    } else if ("TODAY_GL".equals(columnID)) {
                        return obj.getTodayGL() * obj.getConvRate(baseCurrency);
                    } else if ("UNREALIZED_GL".equals(columnID)) {
                        return obj.getUnrealizedGL() * obj.getConvRate(baseCurrency);
                    } else if ("PERCENT_TODAY_GL".equals(columnID)) {
                        return obj.getPercentTodayGL();
                    } else if ("PERCENT_UNREALIZED_GL".equals(columnID)) {
                        return obj.getPercentUnrealizedGL();
                    } else if ("PERCENT_HOLDING".equals(columnID)) {
                        // The share is taken against getTotalValuation(), which already sums
                        // converted valuations, and the result is then multiplied by this row's
                        // conversion rate.
                        return obj.getPercentHolding(getTotalValuation()) * obj.getConvRate(baseCurrency);
                    } else if ("BUY_PENDING".equals(columnID)) {
                        return obj.getPendingBuy();
                    } else if ("SELL_PENDING".equals(columnID)) {
                        return obj.getPendingSell();
                    } else if ("CONV_RATE".equals(columnID)) {
                        return obj.getConvRate(baseCurrency);
                    } else if ("MKT_PRICE".equals(columnID)) {
                        return obj.getMktPrice() * obj.getConvRate(baseCurrency);
                    } else if ("MARGIN_DUE".equals(columnID)) {
                        return obj.getMarginDue();
                    } else if ("DAILY_MARGIN_DUE".equals(columnID)) {
                        return obj.getDailyMarginDue();
                    } else if ("OPEN_BUY".equals(columnID)) {
                        return obj.getOpenBuy();
                    } else if ("OPEN_SELL".equals(columnID)) {
                        return obj.getOpenSell();
                    } else if ("PORTFOLIO_NO".equals(columnID)) {
                        // Reads the portfolio's name from the shared trading portfolio store,
                        // looked up by this row's portfolio id.
                        return DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getPortfolio(obj.getPortfolioID()).getName();
                    } else if ("EXCHANGE".equals(columnID)) {
                        return obj.getExchange();
                    } else if ("SYMBOL_CODE".equals(columnID)) {
                        return obj.getCompany();
                    } else if ("TPK_SYMBOL_CODE".equals(columnID)) {
                        try {
                            // Looks up the stock record by exchange and symbol, passing the
                            // exchange for both of the first two arguments; a null company code
                            // shows as "", and a failed lookup is logged and falls back to the
                            // plain symbol.
                            String tpkSymbolCode = StockDataStore.getSharedInstance().get(obj.getExchange(), obj.getExchange(), obj.getSymbol()).getCompanyCode();
                            return (tpkSymbolCode == null ? "" : tpkSymbolCode);
                        } catch (Exception e) {
                            TradeCoreLogger.error(TPValuationTableModel.class, "Exception in getValueAt()- TPK_SYMBOL_CODE- ", e);
                            return obj.getSymbol();
                        }
                    } else if ("TP_BOARD".equals(columnID)) {
                        try {
                            // Board name comes from the stock record's MARKET_ID_NAME; any failure
                            // is logged and leaves the cell blank.
                            return StockDataStore.getSharedInstance().get(obj.getExchange(), obj.getExchange(), obj.getSymbol()).getStringValue("MARKET_ID_NAME");
                        } catch (Exception e) {
                            TradeCoreLogger.error(TPValuationTableModel.class, "Exception in getValueAt()- TP_BOARD- ", e);
                            return "";
                        }
                    } else if ("BOOK_KEEPER".equals(columnID)) {
                        return obj.getBookKeeper();
                    } else if ("CHECK_BOX".equals(columnID)) {
                        // Only rows with a positive available quantity can be selected; other rows
                        // return the string "DISABLED", so this cell holds either a Boolean or
                        // that marker.
                        if (obj.getAvailableQty() > 0) {
                            return obj.isSeleced();
                        } else {
                            return "DISABLED";
                        }
                    } else if ("TRADABLE_RIGHTS".equals(columnID)) {
                        return obj.isRightsSubscriptionEnabled();
                    } else if ("SUBSCRIBED_QUNATITY".equals(columnID)) {
                        return obj.getSubscribedQty();
                    } else if ("PENDING_SUBSCRIPTION".equals(columnID)) {
                        return obj.getPendingSubscriptionQty();
                    } else if ("SUBSCRIPTION_PRICE".equals(columnID)) {
                        return obj.getStrikePrice();
                    } else if ("UNSETTLED_BUY".equals(columnID)) {
                        return obj.getPayableQty();
                    } else if ("UNSETTLED_SELL".equals(columnID)) {
                        return obj.getPendingSettle();
                    } else if ("CASH_DIVIDEND".equals(columnID)) {
                        return obj.getCashDividend();
                    } else if ("MARGIN_HOLDINGS".equals(columnID)) {
                        return obj.getMarginHolding();
                    } else if ("INSTRUMENT_TYPE".equals(columnID)) {
                        // The numeric instrument type from the stock record is turned into a label
                        // by getInstrumentType.
                        return getInstrumentType(obj.getStock().getInstrumentType());
                    } else if ("WANC".equals(columnID)) {
                        return obj.getWeightedAvgNetPrice();
                    } else if ("PAYABLE_QUANTITY".equals(columnID)) {
                        return obj.getPayableQty();
                    } else if ("RECEIVABLE_QUANTITY".equals(columnID)) {
                        // Shows the receivable quantity when positive, otherwise falls back to the
                        // pending-settle quantity, the same figure the UNSETTLED_SELL column
                        // shows.
                        if (obj.getReceivableQty() > 0) {
                            return obj.getReceivableQty();
                        } else {
                            return obj.getPendingSettle();
                        }
                    } else {
                        return "";
                    }

                } else if (rowIndex == getRowCount() - 1) {

                    if ("COST_BASIS".equals(columnID)) {
                        return getTotalCost();
                    } else if ("VALUATION".equals(columnID)) {
                        return getTotalValuation();
                    } else if ("TODAY_GL".equals(columnID)) {
                        return getTotalGL();
                    } else if ("UNREALIZED_GL".equals(columnID)) {
                        return getTotalUnrealizedGL();
                    } else if ("PERCENT_TODAY_GL".equals(columnID)) {
                        // Percentages here are recomputed from the summed converted amounts, not
                        // averaged from rows: a total G/L of 50 over a total cost of 1,000 gives
                        // 5.0.
                        return getPercentValue(getTotalGL(), getTotalCost());
                    } else if ("PERCENT_UNREALIZED_GL".equals(columnID)) {
                        return getPercentValue(getTotalUnrealizedGL(), getTotalCost());
                    } else if ("PERCENT_HOLDING".equals(columnID)) {
                        // The holdings together make up the whole table, so this is fixed at 100.
                        return 100.00;
                    } else if ("BUY_PENDING".equals(columnID)) {
                        return getTotalPendingBuy();
                    } else if ("SELL_PENDING".equals(columnID)) {
                        return getTotalPendingSell();
                    } else if ("CHECK_BOX".equals(columnID)) {
                        // The totals row returns "EMPTY" here rather than a Boolean or "DISABLED".
                        return "EMPTY";
                    } else {
                        return "";
                    }

                } else {
                    // Reached only for indexes past the totals row.
                    return "";
                }
            }
        } catch (Exception e) {
            TradeCoreLogger.error(TPValuationTableModel.class, "", e);
        }
        // Reached only after an exception has been logged.
        return "";
    }

    /**
     * Nothing is refreshed here; converted values and totals change on the next getValueAt call.
     */
    public void setBaseCurrency(String baseCurrency) {
        this.baseCurrency = baseCurrency;
    }

    public String getBaseCurrency() {
        return baseCurrency;
    }

    /**
     * An empty list gives zero rows, so no lone totals row is shown; otherwise the count is size
     * plus EXTRA_ROWS. A null list throws, is logged, and gives 0.
     */
    public int getRowCount() {
        try {
            //总共比数据条数多一行。
            if (dataList.size() > 0) {
                return dataList.size() + EXTRA_ROWS;
            } else {
                return dataList.size();
            }
        } catch (Exception e) {
            TradeCoreLogger.error(TPValuationTableModel.class, "", e);
        }
        return 0;
    }

    public List<? extends DataObject> getDataList() {
        return dataList;
    }

    /**
     * Updates both this field and the superclass list so that row counts and lookups use the same
     * data.
     */
    public void setValuationList(List<Valuation> dataList) {
        this.dataList = dataList;
        super.setDataList(dataList);
    }

    public DataObject getSelectedDataObject(int selectedRow) {
        // The index goes straight to the list, so the totals row index is out of range here.
        return this.dataList.get(selectedRow);
    }

    /**
     * Sums the cost basis of every holding, each converted to baseCurrency before adding; a null
     * list gives 0, and the other totals follow the same loop.
     */
    public double getTotalCost() {
        double totalCost = 0;

        if (dataList != null) {
            for (Valuation val : dataList) {
                totalCost = totalCost + (val.getCostBasis() * val.getConvRate(baseCurrency));
            }
        }

        return totalCost;
    }

    public double getTotalValuation() {
        double totalValuation = 0;
        if (dataList != null) {
            for (Valuation val : dataList) {
                totalValuation = totalValuation + (val.getValuation() * val.getConvRate(baseCurrency));
            }
        }
        return totalValuation;
    }

    /**
     * Today's G/L total, with each row converted before it is added.
     */
    private double getTotalGL() {
        double totalGL = 0;
        if (dataList != null) {
            for (Valuation val : dataList) {
                totalGL = totalGL + val.getTodayGL() * val.getConvRate(baseCurrency);
            }
        }
        return totalGL;
    }

    private double getTotalUnrealizedGL() {
        double totalGL = 0;
        if (dataList != null) {
            for (Valuation val : dataList) {
                totalGL = totalGL + val.getUnrealizedGL() * val.getConvRate(baseCurrency);
            }
        }
        return totalGL;
    }

    /**
     * With no cost the percentage is 0, which avoids dividing by zero and producing NaN or
     * infinity.
     */
    private double getPercentValue(double totalGL, double totalCost) {

        if (totalCost == 0)
            return 0;

        return (totalGL / totalCost) * 100;
    }

    /**
     * Pending quantities are summed as longs, with no currency conversion.
     */
    private long getTotalPendingBuy() {
        long total = 0;
        if (dataList != null) {
            for (Valuation val : dataList) {
                total = total + val.getPendingBuy();
            }
        }
        return total;
    }

    private long getTotalPendingSell() {
        long total = 0;
        if (dataList != null) {
            for (Valuation val : dataList) {
                total = total + val.getPendingSell();
            }
        }
        return total;
    }

    /**
     * Returns the converted valuation of the first holding matching both the symbol key and the
     * portfolio id, or 0 when none matches.
     */
    public double getMarketValueForSymbol(String symbolKey, String portId) {
        for (Valuation val : dataList)
            if (val.getSymbolKey().equals(symbolKey) && val.getPortfolioID().equals(portId)) {
                return val.getValuation() * val.getConvRate(baseCurrency);
            }
        return 0;
    }

    /**
     * Maps a numeric instrument type code to a display label; any code not listed gives an empty
     * string.
     */
    private String getInstrumentType(int ins) {

        if (ins == 0) {
            return "Common";
        } else if (ins == 66) {
            return "Rights";
        } else if (ins == 75) {
            return "Bonds";
        } else if (ins == 10) {
            return "Options";
        } else if (ins == 86) {
            return "ETF";
        } else if (ins == 3) {
            return "Mutual Funds";
        } else {
            return "";
        }

    }
}
