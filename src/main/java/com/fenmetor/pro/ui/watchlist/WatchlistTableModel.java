/*
 * Serves a JIDE tree table of watchlist rows (stocks, panels, group headers and symbol-search
 * rows), turning each row and column pair into a value for rendering. Column layout comes from a
 * DfnTableObject whose column objects carry a rendering id and a field id. getValueAt switches on
 * that rendering id to read typed values from the row's Stock, wraps them in shared static record
 * objects, and applies this model's currency and decimal-place overrides. Negative column indexes
 * act as side channels that return raw values or row metadata instead of records. Currency
 * refresh, filter status, row highlight settings and updateColumns all read through the mediator,
 * which is supplied by setMediator after construction.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.WatchlistListener;
import com.fenmetor.pro.datastore.BidOfferMinMaxUpdater;
import com.fenmetor.pro.datastore.Chart.OHLCMapDataInitializer;
import com.fenmetor.pro.datastore.DisabledSymbolsStore;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.SubMarket;
import com.fenmetor.pro.datastore.symbolforecast.SymbolForecast;
import com.fenmetor.pro.formulaCol.FormulaColumnStore;
import com.fenmetor.pro.marketdata.currency.CurrencyRateManager;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.trade.MarginSymbolStoreInterface;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.transfer.BooleanValue;
import com.fenmetor.pro.ui.dfntable.transfer.DoubleArrayRecord;
import com.fenmetor.pro.ui.dfntable.transfer.DoubleRecord;
import com.fenmetor.pro.ui.dfntable.transfer.IntRecord;
import com.fenmetor.pro.ui.dfntable.transfer.LongRecord;
import com.fenmetor.pro.ui.dfntable.transfer.StringRecord;
import com.fenmetor.pro.ui.settings.UserSettings;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.SpanTableModel;
import com.jidesoft.grid.TableColumnGroup;
import com.jidesoft.grid.TreeTableModel;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.table.TableColumn;

/**
 * Implements SpanTableModel so that non-stock rows can span the whole width, as getCellSpanAt
 * decides.
 */
public class WatchlistTableModel extends TreeTableModel<WatchlistRow> implements SpanTableModel, Cloneable {

    /**
     * These records are static, so every instance of the model and every call to getValueAt fills
     * and returns the same object. A caller must read the returned record before the next
     * getValueAt call, and values from two calls can't be held side by side.
     */
    private static final StringRecord stringRecord = new StringRecord();
    private static final DoubleRecord doubleRecord = new DoubleRecord();
    private static final IntRecord intRecord = new IntRecord();
    private static final LongRecord longRecord = new LongRecord();
    private static final BooleanValue booleanValue = new BooleanValue();
    private static final DoubleArrayRecord doubleArrayRecord = new DoubleArrayRecord();
    /**
     * Stored and handed out only through getSettings and setSettings; nothing else in this class
     * reads it.
     */
    private ColorPalette watchlistSettings;
    private DfnTableObject dfnTableObject;
    /**
     * -1 means no override. Column -4000 then falls back to each stock's own decimal places, while
     * columns -1 and -990 return this raw value.
     */
    private int decimalPlaces = -1;
    /**
     * Null means no conversion. When set, column -4001 looks up a rate from each stock's currency
     * to this one, and CURRENCY string cells show this code instead of the stock's.
     */
    private String currency = null;
    private boolean symbolNameEditable;
    private WatchlistMediator mediator;
    /**
     * Integer symbol keys kept unique by setSypendedSymbol; contains and remove scan the list
     * linearly.
     */
    private ArrayList<Integer> suspendedSymbols = new ArrayList<Integer>();
    /**
     * Scratch field written by getWatchlistRowSetting and returned by column -7000. It holds the
     * setting object of whichever row was asked for last.
     */
    private WatchlistRowSetting watchlistRowSetting;
    /**
     * Null or empty makes getMarginSymbolFieldValues do nothing.
     */
    private String marginProductId;

    public WatchlistTableModel(List<WatchlistRow> list) {
        // The list becomes the model's rows through TreeTableModel; the dfn object, mediator and
        // settings are all set later through setters.
        super(list);
    }


    public ColorPalette getSettings() {
        return watchlistSettings;
    }

    public void setSettings(ColorPalette watchlistSettings) {
        this.watchlistSettings = watchlistSettings;
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    /**
     * No range check is made. Any value above -1 overrides every row's own decimal places through
     * column -4000.
     */
    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
        // Without a mediator or table yet, only the field changes. Otherwise the table is
        // refreshed at once and registered with the currency rate manager, so converted cells can
        // follow rate updates.
        if (mediator != null && mediator.getWatchlistTable() != null) {
            mediator.getWatchlistTable().updateWatchlist();
            CurrencyRateManager.getSharedInstance().addObserver(mediator.getWatchlistTable());
        }
    }


    public DfnColumnObject getDfnColumnObject(int column) {
        // Indexes the column array directly, so an index outside it throws
        // ArrayIndexOutOfBoundsException rather than returning null.
        return dfnTableObject.getColumns()[column];
    }

    @Override
    public void removeRow(WatchlistRow r) {
        // The superclass removes the row from the tree. The following line also removes it from
        // the backing row list, so both stay in step.
        super.removeRow(r);
        getRows().remove(r);

        // Finds the pre-created watchlist whose name equals the saved-module path of the row's
        // panel plugin. The loop doesn't break, so the last match wins, and wd stays null when
        // nothing matches.
        WatchlistDefinition wd = null;
        for (WatchlistDefinition wd1 : WatchlistStore.getInstance().getAllPreCreatedWatchlistDefinitions()) {
            if (wd1.getWatchlistName().equals(WorkspaceContext.getPathForSavedModule(r.getMediator().getWatchlistPanel().getPluginId()))) {
                wd = wd1;
            }
        }

        // Every workspace plugin that is a WatchlistListener is told about the removed stock
        // together with the definition found above, which may be null.
        Enumeration plugins = WorkspaceContext.getWorkspacePluginStore().elements();
        while (plugins.hasMoreElements()) {
            AbstractPlugin plugin = (AbstractPlugin) plugins.nextElement();
            if (plugin instanceof WatchlistListener) {
                ((WatchlistListener) plugin).removeStock(r.getStock(), wd);
            }
        }
    }

    public List<WatchlistRow> getRowList() {
        // Same list as getRows(); it is exposed under this name for callers such as
        // getMarginSymbolFieldValues.
        return super.getRows();
    }

    public DfnTableObject getDfnObject() {
        return dfnTableObject;
    }

    public void setDfnObject(DfnTableObject dfnTableObject) {
        this.dfnTableObject = dfnTableObject;
    }

    /**
     * The 52-week status takes priority over today's status; only rows whose class is exactly
     * WatchlistRow are checked, so subclasses always report NONE.
     */
    public Stock.PriceStatus getPriceStatus(int row) {
        WatchlistRow watchlineRow = getRowAt(row);

        if (watchlineRow.getClass() == WatchlistRow.class) {
            WatchlistRow wlinerow = watchlineRow;

            Stock.PriceStatus priceStatus = wlinerow.getStock().getWk52PriceStatus();
            if (priceStatus != null && priceStatus != Stock.PriceStatus.NONE) {
                return priceStatus;
            }

            // A null status is treated the same as NONE, so the method falls through to the next
            // check.
            priceStatus = wlinerow.getStock().getTodaysPriceStatus();
            if (priceStatus != null && priceStatus != Stock.PriceStatus.NONE) {
                return priceStatus;
            }
        }
        return Stock.PriceStatus.NONE;
    }

    /**
     * Dispatches on columnIndex. -1 and -990 return the decimal-place override. -2 to -499 read a
     * column by position and return a raw, unwrapped value. -500 and below are named side
     * channels. Non-negative indexes return the shared records used for rendering. Every other
     * case ends in the final return null.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        if (columnIndex == -1 || columnIndex == -990) {
            return getDecimalPlaces();
        }
        // -1 was handled above, so this branch only sees indexes below -1.
        if (columnIndex <= -1) {
            // indexes above -500 address a column by its negated position
            if (columnIndex > -500) {
                try {
                    // Example: columnIndex -3 gives -1 * (-3 + 1) = 2, the third column. The first
                    // column can't be reached this way, because -1 already returned the decimal
                    // places.
                    DfnColumnObject columnObject = dfnTableObject.getColumns()[-1 * (columnIndex + 1)];
                    Stock stock;
                    stock = getRowAt(rowIndex).getStock();
                    SymbolForecast sfo;
                    sfo = getRowAt(rowIndex).getSymbolForecastObject();
                    // The raw branch groups rendering ids by the Stock getter they use (string,
                    // long, int or double), with no record wrapping, currency conversion or
                    // disabled-symbol markers.
                    switch (columnObject.getRenderingId()) {
                        case 1:
                        case 2:
                        case 4:
                        case 40:
                        case 41:
                        case 42:
                        case 50:
                        case 51:
                        case 112:
                        case 113:
                        case 118:
                        case 123:
                        case 125:
                        case 130:
                        case 131:
                        case 133:
                            return stock.getStringValue(columnObject.getFieldId());
                        case 3:
                            // If getGroupStatus throws, the break leads to the return "" after the
                            // switch.
                            try {
                                return stock.getGroupStatus();
                            } catch (Exception e) {
                            }
                            break;
                        case 6:
                        case 21:
                        case 23:
                        case 26:
                            return stock.getLongValue(columnObject.getFieldId());
                        case 7:
                        case 11:
                            return stock.getIntValue(columnObject.getFieldId());
                        case 8:
                        case 9:
                        case 20:
                        case 24:
                        case 25:
                        case 27:
                        case 30:
                        case 31:
                        case 32:
                        case 33:
                        case 34:
                        case 35:
                        case 36:
                        case 37:
                        case 38:
                        case 39:
                            // The percentage cash map field reports -1.0 when both turnover and
                            // the cash map value are zero. The record branch below uses the same
                            // sentinel.
                            if (isPreCashMap(columnObject.getFieldId())) {
                                if (stock.getDoubleValue("TURNOVER") == 0 && stock.getDoubleValue(Constants.FIELD_PERCENTAGE_CASHMAP) == 0) {
                                    return -1.0d;
                                }
                            }
                            return stock.getDoubleValue(columnObject.getFieldId());
                        case 100:
                        case 103:
                        case 104:
                        case 106:
                        case 109:
                        case 111:
                        case 114:
                        case 115:
                        case 132:
                            return stock.getDoubleValue(columnObject.getFieldId());
                        case 101:
                        case 108:
                            return stock.getLongValue(columnObject.getFieldId());
                        case 102:
                        case 105:
                        case 107:
                        case 110:
                            return stock.getIntValue(columnObject.getFieldId());
                        case 116:
                            // Looks up the sub-market by the code held in the field. An unknown
                            // exchange or sub-market makes the chain throw, and the cell shows an
                            // empty string.
                            try {
                                SubMarket subMarket = ExchangeStore.getSharedInstance().getExchange(stock.getExchange())
                                        .getSubMarkets().get(stock.getStringValue(columnObject.getFieldId()));
                                return subMarket.getMarketDescription();
                            } catch (Exception ex) {
                                return "";
                            }
                        case 119:
                        case 121:
                        case 122:
                            // Rows without a forecast object yield NEGATIVE_INFINITY here and
                            // Long.MIN_VALUE for id 120, the same markers the record branch uses
                            // for disabled stocks.
                            if (sfo != null) {
                                return sfo.getDoubleValue(columnObject.getFieldId());
                            } else return Double.NEGATIVE_INFINITY;
                        case 120:
                            if (sfo != null) {
                                return sfo.getLongValue(columnObject.getFieldId());
                            } else return Long.MIN_VALUE;
                        default:
                            // Unlisted rendering ids get whatever object the stock holds for the
                            // field, untyped.
                            return stock.get(columnObject.getFieldId());
                    }
                    // Reached only when case 3 breaks out after an exception.
                    return "";
                } catch (Exception ex) {
                    // Any failure, such as a column position past the array or a missing row, is
                    // logged and yields null.
                    DFNLogger.error(this.getClass(), "", ex);
                    return null;
                }


            } else {
                try {
                    // Each constant here requests row metadata rather than a column. Values at or
                    // below -500 that match no case fall out of the switch and reach the final
                    // return null.
                    switch (columnIndex) {
                        case -8000:
                            return getRowAt(rowIndex).getStock().getSymbolKey();
                        case -7000:
                            // Refreshes the shared watchlistRowSetting field for this row
                            // (creating and attaching a setting if the row has none), then returns
                            // that same object.
                            getWatchlistRowSetting(getRowAt(rowIndex));
                            return watchlistRowSetting;
                        case -6000:
                            // A null row, or a stock that throws while checking suspension, both
                            // report false.
                            if (getRowAt(rowIndex) != null) {
                                try {
                                    return getRowAt(rowIndex).getStock().isSymbolSuspended();
                                } catch (Exception ex) {
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        case -5001:
                            return getRowAt(rowIndex).getStock().getDoubleValue("PREV_CLOSED");
                        case -5000:
                            return getRowAt(rowIndex).getStock().getStringValue("LAST_TRADED_DATE");
                        case -4001:
                            // Returns the pair rate from the stock's currency to the model
                            // currency. Example: a stock priced in currency A shown in a model set
                            // to B gets getCurrencyPairRate(A, B).getRate(). An Integer 1 is
                            // returned when there is no model currency, no stock, or the
                            // currencies match; getCurrencyConvertedValue tests for exactly that
                            // value with equals(1).
                            if (getCurrency() != null && getRowAt(rowIndex).getStock() != null) {
                                if (!getCurrency().equals(getRowAt(rowIndex).getStock().getCurrency())) {
                                    return CurrencyRateManager.getSharedInstance().getCurrencyPairRate(getRowAt(rowIndex).getStock().getCurrency(), getCurrency()).getRate();
                                } else {
                                    return 1;
                                }
                            } else {
                                return 1;
                            }
                        case -4000:
                            try {
                                // The model override wins whenever it is 0 or more; otherwise the
                                // stock's own decimal places are used.
                                if (getDecimalPlaces() > -1) {
                                    return getDecimalPlaces();
                                } else {
                                    return getRowAt(rowIndex).getStock().getDecimalPlaces();
                                }
                            } catch (Exception e) {
                                DFNLogger.error(this.getClass(), "", e);
                            }
                            // Fallback of 2 decimal places, reached only after an exception was
                            // logged.
                            return 2;
                        case -3000:
                            return getRowAt(rowIndex).getStock().getIntValue("SYMBOL_GROUP_STATUS");
                        case -2000:
                            return getRowAt(rowIndex).getExchange();
                        case -1000:
                            // Here rowIndex is used as a column position and the column object
                            // itself is returned; no row is read.
                            return dfnTableObject.getColumns()[rowIndex];
                    }
                } catch (Exception ex) {
                    // Logged, then control reaches the final return null.
                    DFNLogger.error(this.getClass(), "", ex);
                }

            }
        } else {
            WatchlistRow wr = getRowAt(rowIndex);

            if (wr == null) {
                return null;
            }

            // A null column slot yields null for every row, including non-stock rows.
            if (dfnTableObject.getColumns()[columnIndex] == null) {
                return null;
            }

            if (wr.isStock()) {

                final Stock stock = wr.getStock();
                // Each read refreshes the stock's disabled flag from DisabledSymbolsStore. The
                // disabled checks below therefore reflect the store at render time, and the shared
                // Stock object is changed as a side effect.
                stock.setDisabled(DisabledSymbolsStore.getSharedInstance().isDisabledSymbol(stock.getSymbolKey()));
                SymbolForecast sfo = wr.getSymbolForecastObject();

                // Formula columns take precedence over rendering ids. A column id registered in
                // FormulaColumnStore is computed from the stock, and any failure shows the Integer
                // 0.
                if (FormulaColumnStore.getSharedInstance().getColumnMap().containsKey(dfnTableObject.getColumns()[columnIndex].getColumnId())) {
                    try {
                        return FormulaColumnStore.getSharedInstance().getCustomColumnObject(dfnTableObject.getColumns()[columnIndex].getColumnId()).getValue(stock);
                    } catch (Exception e) {
                        return 0;
                    }
                } else if ("FILTER_STATUS".equals(dfnTableObject.getColumns()[columnIndex].getColumnId())) {
                    // With the panel's condition filter enabled, this returns the filter status
                    // entry for the symbol key, or false when the status collection is null or
                    // empty. With the filter off, a null stock, or an exception while reading, it
                    // returns true.
                    try {
                        if (stock != null) {
                            if (mediator.getWatchlistPanel().isConditionFilterEnabled()) {
                                if (mediator.getWatchlistPanel().getFilterStatus() != null &&
                                        !mediator.getWatchlistPanel().getFilterStatus().isEmpty()) {
                                    return mediator.getWatchlistPanel().getFilterStatus().get(stock.getSymbolKey());
                                }
                                return false;
                            }
                        }
                    } catch (Exception e) {
                        DFNLogger.error(WatchlistTableModel.class, "Error in setting condition filter", e);
                    }
                    return true;
                } else if (dfnTableObject.getColumns()[columnIndex].getRenderingId() == 60) {
                    // Rendering ids 60 and 61 return the raw instrument type and raw string value,
                    // with no record and no disabled handling.
                    return stock.getInstrumentType();
                } else if (dfnTableObject.getColumns()[columnIndex].getRenderingId() == 61) {
                    return stock.getStringValue(dfnTableObject.getColumns()[columnIndex].getFieldId());
                }
                try {
                    DfnColumnObject columnObject = dfnTableObject.getColumns()[columnIndex];
                    // Each case fills one shared record. Some groups deliberately fall through:
                    // the first group of a type sets the record's flag from the field's update
                    // timestamp, then continues into the value code it shares with the following
                    // group.
                    switch (columnObject.getRenderingId()) {
                        case 3:
                            try {
                                // A failing group-status lookup shows an empty string instead of
                                // an error.
                                stringRecord.setValue(stock.getGroupStatus());
                            } catch (Exception e) {
                                stringRecord.setValue("");
                            }
                            return stringRecord;
                        case 1:
                        case 2:
                        case 4:
                        case 118:
                        case 125:
                        case 131:
                        case 133:
                            // CURRENCY cells show the model currency when one is set and the stock
                            // has a non-empty currency, since the price cells are converted to it.
                            // EXCHANGE cells show the exchange's display code; an unknown exchange
                            // throws, is logged by the outer catch, and the cell gets null.
                            if ("CURRENCY".equals(columnObject.getFieldId())
                                    && getCurrency() != null && !SharedMethods.isNullOrEmptyString(stock.getStringValue(columnObject.getFieldId()))) {
                                stringRecord.setValue(getCurrency());
                            } else if ("EXCHANGE".equals(columnObject.getFieldId())) {
                                stringRecord.setValue(ExchangeStore.getSharedInstance().getExchange(stock.getStringValue(columnObject.getFieldId())).getDisplayCode());
                            } else {
                                stringRecord.setValue(stock.getStringValue(columnObject.getFieldId()));
                            }
                            return stringRecord;
                        case 11:
                        case 110:
                            // Ids 11 and 110 set the flag and fall into the value code for 7, 102,
                            // 105 and 107. Those four ids leave the flag as it was.
                            intRecord.setFlag(stock.getUpdateTimestamp(columnObject.getFieldId()));
                        case 7:
                        case 102:
                        case 105:
                        case 107:
                            intRecord.setValue(stock.getIntValue(columnObject.getFieldId()));
                            ;
                            // Disabled symbols show Integer.MIN_VALUE. The long, double, string
                            // and array cases use their own markers in the same way.
                            if (stock.isDisabled())
                                intRecord.setValue(Integer.MIN_VALUE);
                            return intRecord;
                        case 20:
                        case 24:
                        case 25:
                        case 27:
                        case 100:
                        case 103:
                        case 104:
                        case 106:
                        case 109:
                        case 111:
                        case 114:
                        case 115:
                        case 132:
                            // These ids set the timestamp flag, then fall through the
                            // BID_OFFER_MAP check for 30 and 39 into the general double handling
                            // below.
                            doubleRecord.setFlag(stock.getUpdateTimestamp(columnObject.getFieldId()));
                        case 30:
                        case 39:
                            // BID_OFFER_MAP is computed on each read by computeBidOfferMap, which
                            // stores it on the stock before it is read back. Any other field under
                            // ids 30 and 39 falls through to the general double handling.
                            if (columnObject.getFieldId().equals("BID_OFFER_MAP")) {
                                doubleRecord.setValue(computeBidOfferMap(stock).getDoubleValue(columnObject.getFieldId()));
                                if (stock.isDisabled()) {
                                    doubleRecord.setValue(Double.NEGATIVE_INFINITY);
                                }
                                return doubleRecord;
                            }
                        case 8:
                        case 9:
                        case 31:
                        case 32:
                        case 33:
                        case 34:
                        case 35:
                        case 36:
                        case 37:
                        case 38:
                            // Price-like fields are multiplied by the currency rate. Example: a
                            // raw value of 10.0 at rate 0.5 shows 5.0. Fields listed in
                            // isPriceRelatedDoubleField stay unconverted, and the cash map field
                            // keeps the -1.0 sentinel when turnover and cash map are both zero.
                            if (isPriceRelatedDoubleField(columnObject.getFieldId())) {
                                doubleRecord.setValue(getCurrencyConvertedValue(rowIndex, columnIndex, stock));
                            } else if (isPreCashMap(columnObject.getFieldId())) {
                                if (stock.getDoubleValue("TURNOVER") == 0 && stock.getDoubleValue(Constants.FIELD_PERCENTAGE_CASHMAP) == 0) {
                                    doubleRecord.setValue(-1.0d);
                                } else {
                                    doubleRecord.setValue(stock.getDoubleValue(columnObject.getFieldId()));
                                }
                            } else {
                                doubleRecord.setValue(stock.getDoubleValue(columnObject.getFieldId()));
                            }
                            if (stock.isDisabled()) {
                                doubleRecord.setValue(Double.NEGATIVE_INFINITY);
                            }
                            return doubleRecord;

                        case 21:
                        case 23:
                        case 26:
                        case 101:
                        case 108:
                            // The long ids with a timestamp flag fall into case 6, which sets the
                            // value without touching the flag.
                            longRecord.setFlag(stock.getUpdateTimestamp(columnObject.getFieldId()));
                        case 6:
                            longRecord.setValue(stock.getLongValue(columnObject.getFieldId()));
                            ;
                            if (stock.isDisabled())
                                longRecord.setValue(Long.MIN_VALUE);
                            return longRecord;
                        case 40:
                        case 41:
                        case 42:
                        case 50:
                        case 51:
                        case 112:
                        case 113:
                        case 123:
                        case 130:
                            // String fields of disabled symbols are blanked.
                            stringRecord.setValue(stock.getStringValue(columnObject.getFieldId()));
                            if (stock.isDisabled())
                                stringRecord.setValue("");
                            return stringRecord;
                        case 70:
                        case 71:
                            // Ids 70 and 71 read the double with neither timestamp flag nor
                            // currency conversion.
                            doubleRecord.setValue(stock.getDoubleValue(columnObject.getFieldId()));
                            if (stock.isDisabled())
                                doubleRecord.setValue(Double.NEGATIVE_INFINITY);
                            return doubleRecord;
                        case 80:
                            // For stocks on the user's default exchanges whose OHLC data hasn't
                            // been loaded from the database yet, this starts the initializer
                            // thread if it isn't active and queues the stock. The stock may be
                            // queued again on each read until the loaded flag turns true.
                            // Meanwhile the cell shows whatever getOHLCDataArray(true) currently
                            // holds.
                            if (ProUser.getSharedInstance().getDefaultExchangeList().contains(stock.getExchange()) && !stock.isOhlcDataArrayInitializedFromDB()) {
                                if(!OHLCMapDataInitializer.getSharedInstance().isActive()){
                                    OHLCMapDataInitializer.getSharedInstance().setIsActive(true);
                                    Thread thOHLCInitializer = new Thread(OHLCMapDataInitializer.getSharedInstance(), "OHLCMap Data Initializer-Thread");
                                    thOHLCInitializer.start();
                                }
                                OHLCMapDataInitializer.getSharedInstance().getOhlcInitializeWaitQueue().add(stock);
                            }
                            doubleArrayRecord.setValueArray(stock.getOHLCDataArray(true));
                            if (stock.isDisabled())
                                doubleArrayRecord.setValueArray(new double[0]);
                            return doubleArrayRecord;
                        case 116:
                            try {
                                SubMarket subMarket = ExchangeStore.getSharedInstance().getExchange(stock.getExchange())
                                        .getSubMarkets().get(stock.getStringValue(columnObject.getFieldId()));
                                stringRecord.setValue(subMarket.getMarketDescription());
                            } catch (Exception ex) {
                                stringRecord.setValue("");
                            }
                            return stringRecord;
                        case 119:
                        case 121:
                        case 122:
                            // No forecast object, or a disabled symbol, shows NEGATIVE_INFINITY.
                            if (sfo != null) {
                                doubleRecord.setValue(sfo.getDoubleValue(columnObject.getFieldId()));
                            } else doubleRecord.setValue(Double.NEGATIVE_INFINITY);
                            if (stock.isDisabled())
                                doubleRecord.setValue(Double.NEGATIVE_INFINITY);
                            return doubleRecord;
                        case 120:
                            if (sfo != null) {
                                longRecord.setValue(sfo.getLongValue(columnObject.getFieldId()));
                            } else longRecord.setValue(Long.MIN_VALUE);
                            if (stock.isDisabled())
                                longRecord.setValue(Long.MIN_VALUE);
                            return longRecord;
                        default:
                            // Rendering ids not listed here, including 0, produce null for stock
                            // rows.
                            return null;
                    }

                } catch (Exception ex) {
                    // Logged, then control reaches the final return null.
                    DFNLogger.error(WatchlistTableModel.class,
                            "Exception in DfnTableModel -> public Object getValueAt(int rowIndex, int columnIndex)", ex);
                }
            } else if (wr.isPanel()) {
                // Panel, group header and symbol-search rows return the row itself to every
                // column, which the full-width span from getCellSpanAt renders. The FILTER_STATUS
                // column always gets true for these rows.
                if ("FILTER_STATUS".equals(dfnTableObject.getColumns()[columnIndex].getColumnId())) {
                    return true;
                }
                return wr;
            } else if (wr.isGroupHeader()) {
                if ("FILTER_STATUS".equals(dfnTableObject.getColumns()[columnIndex].getColumnId())) {
                    return true;
                }
                return wr;
            } else if (wr.isSymbolSearchRow()) {
                if ("FILTER_STATUS".equals(dfnTableObject.getColumns()[columnIndex].getColumnId())) {
                    return true;
                }
                return wr;
            }
        }

        return null;
    }

    /**
     * Returns raw, unwrapped values for stock rows, choosing the getter from the dictionary field
     * definition's data type and falling back to the rendering id when no definition exists. Panel
     * rows, and group headers in column 0, return the row; anything else gives null.
     */
    public Object getValueAt(int row, int column, boolean is) {

        Row wr = getRowAt(row);
        if (wr == null) {
            return null;
        }

        if (wr instanceof WatchlistRow) {
            WatchlistRow watchlineRow = (WatchlistRow) wr;
            if (watchlineRow.isStock()) {
                final Stock stock = watchlineRow.getStock();
                if (dfnTableObject.getColumns()[column].getRenderingId() == 60) {
                    return stock.getInstrumentType();
                } else if (dfnTableObject.getColumns()[column].getRenderingId() == 61) {
                    return stock.getStringValue(dfnTableObject.getColumns()[column].getFieldId());
                }
                try {
                    FieldDefinition fieldDef = null;
                    // A definition found in the dictionary by column id is cached on the column
                    // object. The lookup repeats on each call only while it keeps returning null.
                    if (dfnTableObject.getColumns()[column].getFieldDefinition() != null) {
                        fieldDef = dfnTableObject.getColumns()[column].getFieldDefinition();
                    } else {
                        fieldDef = DictionaryContext.getInstance().getFieldDefinitionByName(dfnTableObject.getColumns()[column].getColumnId());
                        dfnTableObject.getColumns()[column].setFieldDefinition(fieldDef);
                    }

                    if (fieldDef != null) {
                        String fieldCode = fieldDef.getCode();
                        // Dictionary type codes 1 and 8 read ints, 2 and 4 read doubles, 3 reads
                        // longs, and any other code reads a string.
                        switch (fieldDef.getDataType()) {
                            case 1:
                            case 8:
                                return stock.getIntValue(fieldCode);
                            case 2:
                            case 4:
                                return stock.getDoubleValue(fieldCode);
                            case 3:
                                return stock.getLongValue(fieldCode);
                            default:
                                return stock.getStringValue(fieldDef.getCode());
                        }
                    } else {
                        // Without a definition the rendering id decides. Unlisted ids, or a null
                        // stock, break out and end at return null.
                        DfnColumnObject columnObject = dfnTableObject.getColumns()[column];
                        switch (columnObject.getRenderingId()) {
                            // Group status is always an empty string on this path, unlike the
                            // record path, which reads it.
                            case 3:
                                return "";
                            case 1:
                            case 2:
                            case 4:
                            case 125:
                            case 131:
                            case 133:
                                if (stock != null) {
                                    return stock.getStringValue(columnObject.getFieldId());
                                }
                                break;
                            case 8:
                            case 9:
                            case 20:
                            case 25:
                            case 27:
                            case 30:
                            case 31:
                            case 32:
                            case 33:
                            case 34:
                            case 35:
                            case 36:
                            case 37:
                            case 38:
                            case 39:
                            case 100:
                            case 103:
                            case 104:
                            case 106:
                            case 109:
                            case 111:
                            case 114:
                            case 115:
                            case 132:
                                if (stock != null) {
                                    return stock.getDoubleValue(columnObject.getFieldId());
                                }
                                break;
                            case 116:
                                try {
                                    // Same sub-market lookup as in getValueAt; any missing link in
                                    // the chain gives an empty string.
                                    SubMarket subMarket = ExchangeStore.getSharedInstance().getExchange(stock.getExchange())
                                            .getSubMarkets().get(stock.getStringValue(columnObject.getFieldId()));
                                    return subMarket.getMarketDescription();
                                } catch (Exception ex) {
                                    return "";
                                }
                        }
                    }
                } catch (Exception ex) {
                    // Logged, then null is returned.
                    DFNLogger.error(WatchlistTableModel.class,
                            "Exception in DfnTableModel -> public Object getValueAt(int rowIndex, int columnIndex)", ex);
                    return null;
                }
            } else if (watchlineRow.isPanel()) {
                // Group headers return the row only in column 0; other columns of a header row
                // fall to return null.
                return wr;
            } else if (watchlineRow.isGroupHeader() && column == 0) {
                return wr;
            } else if (watchlineRow instanceof WatchlistLeafRow) {
            }
        }
        return null;
    }

    public int getColumnType(int columnIndex) {
        return 0;
    }

    @Override
    public String getColumnName(int column) {
        if (dfnTableObject.getColumns()[column] != null) {
            // The column's name is passed through Language for the display text; a null column
            // slot shows an empty header.
            return Language.getNativeString(dfnTableObject.getColumns()[column].getColumnName());
        } else {
            return "";
        }
    }

    @Override
    public int getColumnCount() {
        // Counts array slots, so null entries still count as columns.
        return dfnTableObject.getColumns().length;
    }

    public boolean isCellStyleOn() {
        return false;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Indexes past the column array report DoubleRecord instead of throwing.
        if (columnIndex >= dfnTableObject.getColumns().length) {
            return DoubleRecord.class;
        }
        DfnColumnObject columnObject = dfnTableObject.getColumns()[columnIndex];
        if (columnObject != null) {
            // Maps each rendering id to the class reported for its column. Ids 0, any unlisted id,
            // and a null column object report Object.
            switch (columnObject.getRenderingId()) {
                case 0:
                    return Object.class;
                case 1:
                case 2:
                case 3:
                case 4:
                case 50:
                case 51:
                case 116:
                case 118:
                case 125:
                case 130:
                case 131:
                case 133:
                    return StringRecord.class;
                case 6:
                case 21:
                case 23:
                case 26:
                    return LongRecord.class;
                case 7:
                case 11:
                    return IntRecord.class;
                case 8:
                case 9:
                case 20:
                case 24:
                case 25:
                case 27:
                    return DoubleRecord.class;
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 70:
                case 71:
                    return DoubleRecord.class;
                case 40:
                case 41:
                case 42:
                case 112:
                case 113:
                case 123:
                    return StringRecord.class;
                case 60:
                    return IntRecord.class;
                case 61:
                    return StringRecord.class;
                case 80:
                    return DoubleArrayRecord.class;
                case 100:
                case 103:
                case 104:
                case 106:
                case 109:
                case 111:
                case 114:
                case 115:
                case 119:
                case 121:
                case 122:
                case 132:
                    return DoubleRecord.class;
                case 101:
                case 108:
                case 120:
                    return LongRecord.class;
                case 102:
                case 105:
                case 107:
                case 110:
                    return IntRecord.class;
                default:
                    return Object.class;
            }
        } else {
            return Object.class;
        }
    }

    /**
     * Panel, group header and symbol search rows span the full width of the table from the first
     * column.
     */
    public CellSpan getCellSpanAt(int row, int column) {
        WatchlistRow wr = getRowAt(row);
        if (wr != null && (wr.isPanel() || wr.isGroupHeader() || wr.isSymbolSearchRow())) {
            return new CellSpan(row, 0, 1, getColumnCount());
        }
        // Stock rows return null, meaning no span.
        return null;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // -990 only sets the decimal-place override and never reaches the superclass. A value that
        // isn't an Integer is silently ignored through the caught cast exception.
        if (columnIndex == -990) {
            try {
                setDecimalPlaces((Integer) value);
            } catch (Exception ex) {
            }
            return;
        }
        super.setValueAt(value, rowIndex, columnIndex);

        WatchlistRow wlrow = getRowAt(rowIndex);
        if (wlrow != null && value != null) {
            // Renaming a group header locks it again, so isCellEditable returns false for that
            // header until its editable flag is set back.
            if (wlrow.isGroupHeader()) {
                wlrow.setName(value.toString());
                wlrow.setEditable(false);
            } else if (wlrow.isStock()) {
                if (symbolNameEditable) {
                }
            }
        }
    }

    public boolean isCellSpanOn() {
        return true;
    }

    public boolean isAutoExpand() {
        return false;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // The row must exist, because it is dereferenced without a null check. Group headers
        // follow their own editable flag, stock rows allow edits only in column 0, and every other
        // case returns false.
        WatchlistRow wlrow = getRowAt(rowIndex);

        if (wlrow.isGroupHeader()) {
            return wlrow.isEditable();
        } else if (wlrow.isStock()) {
            if (columnIndex == 0) {
                return true;
            }
        } else if (wlrow.isPanel()) {
            return false;
        }

        if (wlrow instanceof WatchlistLeafRow) {

        }

        return false;
    }

    public void setMediator(WatchlistMediator mediator) {
        this.mediator = mediator;
    }

    /**
     * True only for Constants.FIELD_PERCENTAGE_CASHMAP. A null fieldId throws, because equals is
     * called on it.
     */
    public boolean isPreCashMap(String fieldId) {
        boolean value = false;
        if (fieldId.equals(Constants.FIELD_PERCENTAGE_CASHMAP)) {
            value = true;
        }
        return value;
    }

    /**
     * Reads the suspension list kept through setSypendedSymbol. Column -6000 asks the Stock
     * instead, so the two sources can disagree.
     */
    public boolean isSymbolSuspended(int symbolKey) {
        return suspendedSymbols.contains(symbolKey);
    }

    public void setSypendedSymbol(int symbolKey, boolean suspended) {
        if (suspended) {
            if (!suspendedSymbols.contains(symbolKey)) {
                suspendedSymbols.add(symbolKey);
            }
        } else {
            if (suspendedSymbols.contains(symbolKey)) {
                // Integer.valueOf makes this remove by value. A plain int would call
                // List.remove(int) and remove by position instead.
                suspendedSymbols.remove(Integer.valueOf(symbolKey));
            }
        }
    }

    public boolean isSymbolNameEditable() {
        return symbolNameEditable;
    }

    public boolean isPriceRelatedDoubleField(String fieldId) {
        // Defaults to true, so any field not in the list below, including null, counts as
        // price-related and gets converted.
        boolean value = true;
        if ("YTD_PRICE_PERCENT_CHG".equals(fieldId) || "PERCENTAGE_CASHMAP".equals(fieldId)
                || "WK52_PRE_RANGE".equals(fieldId) || "TODAY_PRE_RANGE".equals(fieldId)
                || "WEIGHTED_AVG_BID".equals(fieldId) || "PCT_CHANGE".equals(fieldId)
                || "PER".equals(fieldId) || "PRECENTAGE_SPREAD".equals(fieldId)
                || "BID_OFFER_RATIO".equals(fieldId) || "PRECENTAGE_RANGE".equals(fieldId)) {
            value = false;
        }
        return value;
    }

    /**
     * Reads the column's raw double and multiplies it by the rate from column -4001. Example: raw
     * 20.0 with rate 0.25 gives 5.0. When -4001 returns Integer 1, the rate stays 1, and an
     * unparsable rate is logged and also stays 1.
     */
    public double getCurrencyConvertedValue(int rowIndex, int columnIndex, Stock stock) {
        double currencyRate = 1;
        double doubleValue = 0.0;
        try {
            doubleValue = stock.getDoubleValue(dfnTableObject.getColumns()[columnIndex].getFieldId());
            // getValueAt(-4001) returns null after an internal failure; the equals call then
            // throws, and the outer catch returns the unconverted value. If reading the field
            // itself fails, 0.0 is returned.
            if (!getValueAt(rowIndex, -4001).equals(1)) {
                try {
                    currencyRate = Double.parseDouble(getValueAt(rowIndex, -4001).toString());
                } catch (Exception e) {
                    DFNLogger.error(WatchlistTableModel.class, "", e);
                }
            }
            doubleValue = doubleValue * currencyRate;
        } catch (NumberFormatException e) {
        } catch (Exception e) {
        }
        return doubleValue;
    }

    /**
     * Despite its name, it returns nothing and instead sets the watchlistRowSetting field. It
     * creates and attaches a setting when the row has none, and uses a detached fresh one for a
     * null row. For stock rows it then updates the highlight flags from today's and 52-week price
     * status.
     */
    public void getWatchlistRowSetting(WatchlistRow stockRow) {
        WatchlistRow rowCurrent = stockRow;

        if (rowCurrent != null) {
            if (rowCurrent.getWatchlistRowSetting() == null) {
                watchlistRowSetting = new WatchlistRowSetting();
                rowCurrent.setWatchlistRowSetting(watchlistRowSetting);
            } else {
                watchlistRowSetting = rowCurrent.getWatchlistRowSetting();
            }
        } else {
            watchlistRowSetting = new WatchlistRowSetting();
        }

        if (rowCurrent != null && rowCurrent.isStock()) {

            Stock stockCurrent = rowCurrent.getStock();
            // NONE clears both flags. A reached low or high sets its flag true only when min/max
            // display is on (globally, or in the table's own settings) and the option is
            // highlightRows, and false otherwise. If neither switch is on, or the global settings
            // are null, the flag keeps its previous value, and reaching one side never clears the
            // other.
            if (stockCurrent.getTodaysPriceStatus() != null) {
                switch (stockCurrent.getTodaysPriceStatus()) {
                    case NONE:
                        watchlistRowSetting.setToday_low_reached(false);
                        watchlistRowSetting.setToday_high_reached(false);
                        break;
                    case TODAYS_LOW_REACHED:
                        // The table settings are read through the mediator only when the global
                        // switch is off, because of the short-circuit.
                        if (UserSettings.getGlobalSettings() != null && (UserSettings.getGlobalSettings().isSShowMinMax() || (mediator.getTableSettings().isMinEnabled()))) {
                            if (UserSettings.getGlobalSettings().getMinMaxOption() == UserSettings.highlightRows) {
                                watchlistRowSetting.setToday_low_reached(true);
                            } else {
                                watchlistRowSetting.setToday_low_reached(false);
                            }
                        }
                        break;
                    case TODAYS_HIGH_REACHED:
                        if (UserSettings.getGlobalSettings() != null && (UserSettings.getGlobalSettings().isSShowMinMax() || (mediator.getTableSettings().isMaxEnabled()))) {
                            if (UserSettings.getGlobalSettings().getMinMaxOption() == UserSettings.highlightRows) {
                                watchlistRowSetting.setToday_high_reached(true);
                            } else {
                                watchlistRowSetting.setToday_high_reached(false);
                            }
                        }
                        break;
                }
            }

            // Same rules for the 52-week flags, driven by the 52-week display settings and option.
            if (stockCurrent.getWk52PriceStatus() != null) {
                switch (stockCurrent.getWk52PriceStatus()) {
                    case NONE:
                        watchlistRowSetting.setLow_reached_52WK(false);
                        watchlistRowSetting.setHigh_reached_52WK(false);
                        break;
                    case WK52_LOW_REACHED:
                        if (UserSettings.getGlobalSettings() != null && (UserSettings.getGlobalSettings().isShow52Wk() || (mediator.getTableSettings().isWk52LowEnabled()))) {
                            if (UserSettings.getGlobalSettings().getWk52Option() == UserSettings.highlightRows) {
                                watchlistRowSetting.setLow_reached_52WK(true);
                            } else {
                                watchlistRowSetting.setLow_reached_52WK(false);
                            }
                        }
                        break;
                    case WK52_HIGH_REACHED:
                        if (UserSettings.getGlobalSettings() != null && (UserSettings.getGlobalSettings().isShow52Wk() || (mediator.getTableSettings().isWk52HighEnabled()))) {
                            if (UserSettings.getGlobalSettings().getWk52Option() == UserSettings.highlightRows) {
                                watchlistRowSetting.setHigh_reached_52WK(true);
                            } else {
                                watchlistRowSetting.setHigh_reached_52WK(false);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Scales the bid/offer ratio against the exchange's extremes, giving positive values above 1
     * and negative values below. Example: ratio 3 with max 5 gives (2 * 100) / 4 = 50. Ratio 0.5
     * with min 0.2 gives -(-50) / (-0.8) = -62.5. A ratio of exactly 0 is the -101 sentinel. When
     * max is 1 and the ratio is above 1, the double division by zero gives infinity.
     */
    private final Stock computeBidOfferMap(Stock stock) {

        double bidOfferRatio = stock.getDoubleValue("BID_OFFER_RATIO");
        double maxBidOfferRatio = BidOfferMinMaxUpdater.getSharedInstance().getMaxBidOfferRatio(stock.getExchange());
        double minBidOfferRatio = BidOfferMinMaxUpdater.getSharedInstance().getMinBidOfferRatio(stock.getExchange());
        double mapRatio = 0.0;

        if (bidOfferRatio - 1 > 0) {
            mapRatio = ((bidOfferRatio - 1) * 100) / (maxBidOfferRatio - 1);
        } else if (bidOfferRatio == 0) {
            mapRatio = -101d;
        } else {
            mapRatio = -((bidOfferRatio - 1) * 100) / (minBidOfferRatio - 1);
        }

        // The result is written into the stock, so later reads of BID_OFFER_MAP, including the
        // caller's, see the latest computed value.
        stock.put("BID_OFFER_MAP", mapRatio);

        return stock;
    }

    public void updateColumns(List<KeyValue> concredList) {
        // The plain form treats the call as coming from outside the manage window, so visibility
        // is also recomputed.
        updateColumns(concredList, false);
    }

    public void updateColumns(List<KeyValue> concredList, boolean isMangeCredWindow) {
        // Columns are copied and sorted with ColumnIndexComparator. The loops below index this
        // list with the table's view column positions.
        final List<DfnColumnObject> dfnColumnObjects = new ArrayList<DfnColumnObject>
                (Arrays.asList(mediator.getWatchlistTable().getDfnTableObject().getColumns()));

        Collections.sort(dfnColumnObjects, new ColumnIndexComparator(this));

        Vector<String> columnsAdded = new Vector<String>();
        NestedTableHeader header = (NestedTableHeader) mediator.getWatchlistTable().getTableHeader();
        HashMap<String, TableColumnGroup> groupMap = new HashMap<String, TableColumnGroup>();

        String newVal = null;
        TableColumn col = null;
        TableColumnGroup parentcc = null;
        DfnColumnObject dfnColumnObject = null;
        // Collects the display names of the columns currently visible, meaning those with a width
        // above zero.
        for (int index = 0; index < mediator.getWatchlistTable().getColumnCount(); index++) {
            col = mediator.getWatchlistTable().getColumnModel().getColumn(index);
            if (col.getWidth() > 0) {
                columnsAdded.add(Language.getNativeString(dfnColumnObjects.get(index).getColumnName()));
            }
        }
        for (KeyValue kv : concredList) {
            for (int count = 0; count < dfnColumnObjects.size(); count++) {
                dfnColumnObject = dfnColumnObjects.get(count);
                try {
                    // Columns without a field id are skipped. Outside the manage window, columns
                    // already shown are skipped too, so they aren't regrouped.
                    if (dfnColumnObject.getFieldId() == null ||
                            (!isMangeCredWindow && columnsAdded.contains(Language.getNativeString(dfnColumnObject.getColumnName())))) {
                        continue;
                    }

                    String fieldId = dfnColumnObject.getFieldId();
                    // Prefix match: a key "ABC" unhides both "ABC_1" and "ABC_2". A column already
                    // matched by an earlier key is skipped afterwards, because it was added to
                    // columnsAdded, unless the manage window is in use.
                    if (fieldId.startsWith((String) kv.getKey())) {
                        dfnColumnObject.setPermanentHidden(false);
                        if (!isMangeCredWindow) {
                            columnsAdded.add(Language.getNativeString(dfnColumnObject.getColumnName()));
                        }

                        if (((String) kv.getKey()).equalsIgnoreCase("BS_SIG")) {
                            newVal = ""; // to set header text to empty
                        } else {
                            newVal = kv.getValue();
                        }

                        col = mediator.getWatchlistTable().getColumn(dfnColumnObject.getColumnId());
                        col.setHeaderValue(dfnColumnObject.getColumnName());

                        // groupMap is local, so each distinct group name gets one TableColumnGroup
                        // per call, added once to the header. A column joins the group only if its
                        // column object has a group parent id.
                        if (!SharedMethods.isNullOrEmptyString(newVal)) {
                            if (!groupMap.containsKey(newVal)) {
                                parentcc = new TableColumnGroup(newVal);
                                parentcc.setIdentifier(newVal);
                                parentcc.setToolTipText(newVal);
                                groupMap.put(newVal, parentcc);
                                header.addColumnGroup(parentcc);
                            } else {
                                parentcc = groupMap.get(newVal);
                            }
                            if (!SharedMethods.isNullOrEmptyString(dfnColumnObject.getGroupParentId())) {
                                parentcc.add(col);
                            }
                        }
                    }
                } catch (Exception e) {
                    DFNLogger.error(WatchlistTableModel.class, "Exception | updateColumns| -", e);
                }
            }
        }

        // Re-applies the enclosing sortable model's current sorting columns, if any, after the
        // header changes.
        SortableTableModel sortableTableModel = SharedMethods.findEnclosedSortableModel(mediator.getWatchlistTable().getModel());
        List oldSortingColumns = sortableTableModel.getSortingColumns();
        if (oldSortingColumns != null && oldSortingColumns.size() > 0) {
            sortableTableModel.setSortingColumns(oldSortingColumns);
        }

        // cred window changes to col vis
        if (!isMangeCredWindow) {
            // Builds one character per view column: '1' if its name is in columnsAdded, '0'
            // otherwise. Reversing it makes column 0 the lowest bit. Example: A shown with B and C
            // hidden gives "100", reversed to "001", which is 1. A table with no columns yields an
            // empty string, which the BigInteger constructor rejects.
            StringBuilder binaryMask = new StringBuilder();
            for (int mainloop = 0; mainloop < mediator.getWatchlistTable().getColumnCount(); mainloop++) {
                dfnColumnObject = dfnColumnObjects.get(mainloop);
                try {
                    String columnName = Language.getNativeString(dfnColumnObject.getColumnName());
                    if (!columnsAdded.contains(columnName)) {
                        binaryMask.append("0");

                    } else {
                        binaryMask.append("1");
                    }
                } catch (Exception ex) {
                }
            }
            BigInteger maskHex = new BigInteger(binaryMask.reverse().toString(), 2);
            // The mask and the added names drive which columns the table shows, and
            // preserveColumnOrder then works from the same name list.
            mediator.getWatchlistTable().adjustColumns(maskHex, columnsAdded);
            SharedMethods.preserveColumnOrder(mediator.getWatchlistTable(), columnsAdded);
        }
    }

    public void getMarginSymbolFieldValues() {
        try {
            // Writes each row's discount and concentration percentages from the margin store into
            // its stock. Any exception, such as a row whose stock is null, ends the whole loop, so
            // rows after it aren't updated.
            if (marginProductId != null && !marginProductId.isEmpty()) {
                for (WatchlistRow oRow : getRowList()) {
                    Stock stock = oRow.getStock();
                    String skey = stock.getStockSymbolKey();
                    MarginSymbolStoreInterface marginStore = WatchlistStore.getInstance().getMarginSymbolStore();
                    if (marginStore != null) {
                        stock.put("DISCOUNT_PCT", marginStore.getDiscountForSymbol(marginProductId, skey));
                        stock.put("CONCENTRATION_PCT", marginStore.getConcentrationForSymbol(marginProductId, skey));
                    }
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(WatchlistTableModel.class, "Error in getting margin symbol fields", ex);
        }
    }

    public void setMarginProductId(String productId) {
        // Takes effect on the next getMarginSymbolFieldValues call; setting it doesn't refresh any
        // stock values.
        this.marginProductId = productId;
    }
}
