/*
 * Keeps the latest forecast per symbol from feed messages and serves sorted views of them from one
 * shared instance. setMessage decodes a message's field list into the SymbolForecast found or
 * created under its exchange, market code and symbol. It then refreshes that forecast's display
 * symbol, contributor code, key and description. Readers get copies of one market's forecasts,
 * sorted by symbol name or, through compare, by percent change for top gainers and losers. An
 * INITIALIZE critical event for an exchange drops all of that exchange's forecasts.
 */
package com.fenmetor.pro.datastore.symbolforecast;

import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.CriticalEvent;
import com.fenmetor.pro.shared.CriticalEventListener;
import com.fenmetor.pro.shared.CriticalEventListenerStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.mubasher.mmdi.omm.IOMM;
import com.mubasher.mmdi.omm.OMM;
import com.mubasher.mmdi.omm.OMMEntry;
import com.mubasher.mmdi.omm.OMMMsgContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;

@SuppressWarnings({"UnusedDeclaration"})

public class SymbolForecastStore extends AbstractDataStore implements CriticalEventListener, Comparator<SymbolForecast> {

    // These are the feed field ids for the four forecast values; setMessage switches on the same
    // numbers written as literals.
    private final int openPriceId = 55;
    private final int changeId = 34;
    private final int pctChangeId = 35;
    private final int openVolumeId = 56;
    public static final int TOP_STOCKS_GAINERS = 0;
    public static final int TOP_STOCKS_LOOSERS = 1;
    private IOMM omm = new OMM();
    // Maps exchange to market code (null stored as empty) to the raw feed symbol to its forecast.
    private Hashtable<String, Hashtable<String, Hashtable<String, SymbolForecast>>> forecasts = new Hashtable<String, Hashtable<String, Hashtable<String, SymbolForecast>>>();
    private static SymbolForecastStore instance;
    private SymbolNameComparator symbolComparator = new SymbolNameComparator(this);

    // Registers for critical events and joins the FIVE_HUNDRED_MILLISECONDS thread group as soon
    // as the shared instance is built.
    private SymbolForecastStore() {
        setName("Symbol Forecast DataStore Processing");
        CriticalEventListenerStore.addCriticalEventListener(this);
        addToThreadGroup(Constants.ThreadTypes.FIVE_HUNDRED_MILLISECONDS, this);
    }

    public static SymbolForecastStore getSharedInstance() {
        if (instance == null) {
            instance = new SymbolForecastStore();
        }
        return instance;
    }

    @Override
    public void setMessage(OMMMsgContext msgContext) {

        Iterator data = omm.getOMM(msgContext).getOmmFieldList().getData();


        String exchange = msgContext.getExchange();
        String marketcode = msgContext.getMarketCode();
        String symbol = msgContext.getSymbol();

        // The forecast is fetched or created before decoding, so even a message with no known
        // fields leaves an entry in the store.
        SymbolForecast symbolForecast = getOrCreateForecast(exchange, marketcode, symbol);

        while (data.hasNext()) {
            OMMEntry ommEntry = (OMMEntry) data.next();
            int id = ommEntry.getId();
            try {
                // Only ids 34, 35, 55 and 56 are kept and other ids are ignored; a failed decode
                // is logged without stopping the remaining entries.
                switch (id) {
                    case 34: {
                        symbolForecast.setFChange(ommEntry.decodeDoubleValue());
                        break;
                    }
                    case 35: {
                        symbolForecast.setFPctChange(ommEntry.decodeDoubleValue());
                        break;
                    }
                    case 55: {
                        symbolForecast.setFOpenPrice(ommEntry.decodeDoubleValue());
                        break;
                    }
                    case 56: {
                        symbolForecast.setFOpenVolume(ommEntry.decodeLongValue());
                        break;
                    }
                }
            } catch (Exception ex) {
                DFNLogger.error(SymbolForecastStore.class, "", ex);
            }
        }

        try {
            symbolForecast.setExchange(msgContext.getExchange());

            Exchange exg = ExchangeStore.getSharedInstance().getExchange(msgContext.getExchange());

            // An unknown exchange leaves the display symbol empty, and a delayed exchange gets the
            // delayed indicator appended.
            String displaySymbol = "";
            if (exg != null) {
                if (exg.isDelayed()) {
                    displaySymbol = msgContext.getSymbol().concat(Language.getDelayedIndicator());
                } else {
                    displaySymbol = msgContext.getSymbol();
                }
            }

            symbolForecast.setSymbol(displaySymbol);
            symbolForecast.setContributorCode(msgContext.getContributorCode());

            // When the message has no contributor, the exchange code is used, so the symbol key is
            // built with the exchange as contributor.
            if (SharedMethods.isNullOrEmptyString(symbolForecast.getContributorCode())) {
                symbolForecast.setContributorCode(symbolForecast.getExchange());
            }

            String key = SharedMethods.getSymbolKey(displaySymbol, symbolForecast.getExchange(), symbolForecast.getContributorCode());
            symbolForecast.setSymbolKey(key);

            // A missing validated symbol leaves the previous description untouched, and the
            // failure is swallowed here rather than logged.
            try {
                symbolForecast.setSymbolDes(ValidatedSymbolStore.getSharedInstance().getObject(key).getShortDes());
            } catch (Exception e1) {
            }

        } catch (Exception e) {
            DFNLogger.error(SymbolForecastStore.class, "", e);
        }
    }

    // Sorts a copy by symbol name, so the stored tables are not reordered.
    public ArrayList<SymbolForecast> getSymbolForecastList(String exchange, String marketCategory) {
        ArrayList<SymbolForecast> forecastsList = getForecastList(exchange, marketCategory);
        Collections.sort(forecastsList, symbolComparator);
        return forecastsList;
    }

    // Creates empty exchange and market tables when they are missing, so reading an unknown market
    // also adds tables; the returned list is a new ArrayList that callers may sort or change.
    private final ArrayList<SymbolForecast> getForecastList(String exchange, String marketCategory) {
        marketCategory = marketCategory == null ? "" : marketCategory;

        if (forecasts.get(exchange) == null) {
            forecasts.put(exchange, new Hashtable<String, Hashtable<String, SymbolForecast>>());
        }
        if (forecasts.get(exchange).get(marketCategory) == null) {
            forecasts.get(exchange).put(marketCategory, new Hashtable<String, SymbolForecast>());
        }

        ArrayList<SymbolForecast> forecastsList = new ArrayList<SymbolForecast>();
        forecastsList.addAll(forecasts.get(exchange).get(marketCategory).values());
        return forecastsList;
    }

    

    // Builds any missing level and returns the forecast stored under the raw symbol, creating an
    // empty one the first time a symbol is seen.
    private final SymbolForecast getOrCreateForecast(String exchange, String marketCategory, String symbol) {
        marketCategory = marketCategory == null ? "" : marketCategory;

        if (forecasts.get(exchange) == null) {
            forecasts.put(exchange, new Hashtable<String, Hashtable<String, SymbolForecast>>());
        }
        if (forecasts.get(exchange).get(marketCategory) == null) {
            forecasts.get(exchange).put(marketCategory, new Hashtable<String, SymbolForecast>());
        }
        if (forecasts.get(exchange).get(marketCategory).get(symbol) == null) {
            forecasts.get(exchange).get(marketCategory).put(symbol, new SymbolForecast());
        }

        return forecasts.get(exchange).get(marketCategory).get(symbol);
    }

    // Unlike the list reads, this lookup creates nothing and returns null when any level is
    // missing.
    public SymbolForecast getSymbolForecastObject(String exchange, String marketCategory, String symbol) {

        marketCategory = marketCategory == null ? "" : marketCategory;

        if (forecasts.get(exchange) == null) {
            return null;
        }
        if (forecasts.get(exchange).get(marketCategory) == null) {
            return null;
        }
        return forecasts.get(exchange).get(marketCategory).get(symbol);
    }

    // Uses the stock's market id as the market key.
    public SymbolForecast getSymbolForecastObject(Stock stock) {
        return getSymbolForecastObject(stock.getExchange(), stock.getMarketId(), stock.getSymbol());
    }

    // Orders by descending percent change, so the largest gain comes first; equal values,
    // including two unset negative infinities, compare as 0.
    @Override
    public int compare(SymbolForecast forecast1, SymbolForecast forecast2) {

        double df1 = forecast1.getFPctChange();
        double df2 = forecast2.getFPctChange();

        if (df1 == df2) {
            return 0;
        } else if (df1 > df2) {
            return -1;
        } else {
            return 1;
        }
    }

    // After sorting by compare, gainers take the first ten and losers walk back from the end,
    // worst first. With 15 forecasts, the losers are indices 14 down to 5; with 3, they are 2, 1
    // and 0. Any other type returns an empty list.
    public ArrayList<SymbolForecast> getTopStocks(int type, String exchange, String marketCategory) {
        ArrayList<SymbolForecast> tmp = new ArrayList<SymbolForecast>();
        ArrayList<SymbolForecast> l = getForecastList(exchange, marketCategory);
        Collections.sort(l, this);
        if (type == TOP_STOCKS_GAINERS) {
            if (l.size() > 10) {
                tmp.addAll(l.subList(0, 10));
            } else {
                tmp = l;
            }
        } else if (type == TOP_STOCKS_LOOSERS) {
            for (int i = l.size() - 1; i >= l.size() - 10 && i >= 0; i--) {
                tmp.add(l.get(i));
            }
        }
        return tmp;
    }

    @Override
    public void onCriticalEvent(CriticalEvent event) {
        // Clears every market table of the exchange but keeps the exchange entry; other events are
        // ignored.
        if (event.getEvent() == CriticalEvent.Event.INITIALIZE) {
            String exchange = event.getExchange();
            if (forecasts.containsKey(exchange)) {
                forecasts.get(exchange).clear();
            }
        }
    }
}
