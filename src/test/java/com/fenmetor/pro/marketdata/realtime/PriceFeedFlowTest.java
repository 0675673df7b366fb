/*
 * Drives the price connection the way the program's windows do and checks the shared stores it
 * fills. Each test either sends a request through RealTimePriceDataContext or appends a line to a
 * price feed file with StandIns.append. It then polls with StandIns.await for up to 20 seconds
 * until the expected value shows up, and asserts on what was stored. All tests share one session,
 * signed in once, and the same singleton stores, so data written by one test stays visible to the
 * others. The class-level @Timeout caps each test method at 120 seconds.
 */
package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.pro.datastore.AnnDataStore;
import com.fenmetor.pro.datastore.Announcement;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.News;
import com.fenmetor.pro.datastore.NewsDataStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.TimeNSalesDataStore;
import com.fenmetor.pro.datastore.TimeNSalesObject;
import com.fenmetor.pro.datastore.mdepth.MDepthByPriceDataStore;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.testsupport.Session;
import com.fenmetor.testsupport.StandIns;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The price connection against the price-feed stand-in: requests sent the way the program's
 * windows send them (watchlist quote, depth window, time and sales window, news and announcement
 * tickers), and what lands in the data stores.
 */
@Timeout(120)
class PriceFeedFlowTest {

    @BeforeAll
    static void signIn() {
        // Runs once before the first test, because every request below needs the signed-in price
        // connection.
        Session.signInPrice();
    }

    @Test
    void aQuoteRequestFillsTheSymbolsFieldsAndItsExchange() {
        RealTimePriceDataContext.getQuoteUpdates("DIB", "DFM", "DFM", 0, 5640, -1);
        // The wait compares with == on a double, so the stored TRADE_PRICE must equal 5.64
        // exactly. The other fields are read only after this wait has passed.
        StandIns.await(20, () -> stock("DFM", "DIB").getDoubleValue("TRADE_PRICE") == 5.64, "quote of DIB");
        Stock s = stock("DFM", "DIB");
        assertEquals("Dubai Islamic Bank", s.getStringValue("LONG_DSC"));
        assertEquals(5.63, s.getDoubleValue("BEST_BID"));
        assertEquals(5.64, s.getDoubleValue("BEST_ASK"));
        assertEquals(5.60, s.getDoubleValue("PREV_CLOSED"));
        assertEquals(6200300, s.getLongValue("VOLUME"));
        // The same quote request must also fill in exchange DFM's currency, not just the symbol's
        // own fields.
        assertEquals("AED", ExchangeStore.getSharedInstance().getExchange("DFM").getCurrency());
    }

    @Test
    void aTickAppendedToTheFeedUpdatesTheStoredQuote() {
        RealTimePriceDataContext.getQuoteUpdates("7010", "TDWL", "TDWL", 0, 7010, -1);
        // Waiting for the initial 41.20 first makes the appended tick apply to a stored quote
        // instead of racing the initial response.
        StandIns.await(20, () -> stock("TDWL", "7010").getDoubleValue("TRADE_PRICE") == 41.20, "quote of 7010");

        // A feed line is the exchange and symbol, followed by pipe-separated FIELD=value pairs.
        StandIns.append("price", "quotes.txt", "TDWL 7010 | TRADE_PRICE=41.35 | CHANGE=0.35 | VOLUME=1830500");
        StandIns.await(20, () -> stock("TDWL", "7010").getDoubleValue("TRADE_PRICE") == 41.35, "tick of 7010");
        assertEquals(1830500, stock("TDWL", "7010").getLongValue("VOLUME"));
        assertEquals(0.35, stock("TDWL", "7010").getDoubleValue("CHANGE"));
        // BEST_BID 41.15 comes from the initial quote. The tick carries only three fields, so this
        // checks that it merges into the quote rather than replacing it.
        assertEquals(41.15, stock("TDWL", "7010").getDoubleValue("BEST_BID"), "fields the tick does not carry stay");
    }

    @Test
    void theDepthWindowsRequestKeepsBidAndAskLevelsInOrder() {
        assertTrue(RealTimePriceDataContext.sendMDepthByPriceRequest("1010", "TDWL", "TDWL"));
        // The result is cast to MDepthByPriceDataStore. That cast fails if the store at this index
        // is of another type.
        MDepthByPriceDataStore store = (MDepthByPriceDataStore) DataStoreContext.get(9);
        // Only the ask side is awaited, so the bid assertions below assume both sides arrive
        // together.
        StandIns.await(20, () -> store.get("TDWL", "TDWL", "1010", MDepthByPriceDataStore.TYPE_ASK).size() == 2, "depth of 1010");
        // Bids are expected best-first, in descending price, while asks at the end are ascending.
        // The prices helper keeps list order, so the order itself is asserted.
        assertEquals(List.of(31.45, 31.40), prices(store.get("TDWL", "TDWL", "1010", MDepthByPriceDataStore.TYPE_BID), "MBP_PRICE"));
        List<Integer> bidQuantities = new ArrayList<Integer>();
        for (DataObject level : store.get("TDWL", "TDWL", "1010", MDepthByPriceDataStore.TYPE_BID)) {
            bidQuantities.add(level.getIntValue("MBP_QTY"));
        }
        assertEquals(List.of(5000, 7200), bidQuantities);
        assertEquals(List.of(31.50, 31.55), prices(store.get("TDWL", "TDWL", "1010", MDepthByPriceDataStore.TYPE_ASK), "MBP_PRICE"));
    }

    @Test
    void theTimeAndSalesWindowsRequestListsTheDaysTrades() {
        assertTrue(RealTimePriceDataContext.sendTimeNSalesRequest("2222", "TDWL", "TDWL", 0, 80, true));
        String key = SharedMethods.getSymbolKey("2222", "TDWL", "TDWL");
        // The store is looked up by the combined key from getSymbolKey, not by symbol alone.
        StandIns.await(20, () -> TimeNSalesDataStore.getSharedInstance().getTradeStoreForKey(key).size() == 2, "trades of 2222");
        List<Double> prices = new ArrayList<Double>();
        for (TimeNSalesObject trade : TimeNSalesDataStore.getSharedInstance().getTradeStoreForKey(key)) {
            prices.add(trade.getTradePrice());
            assertEquals(10000, trade.getTradeQTY());
        }
        // Sorting with the natural order means the test checks which trades arrived, not the order
        // they arrived in.
        prices.sort(null);
        assertEquals(List.of(27.70, 27.80), prices);
    }

    @Test
    void clearingTheTradesOfASymbolWhoseExchangeHasNoRecordedTradeEmptiesItsStore() {
        String key = SharedMethods.getSymbolKey("DIB", "DFM", "DFM");
        TimeNSalesDataStore.getSharedInstance().getTradeStoreForKey(key);
        // clearTimeAndSales takes the exchange first and then the symbol, the reverse of
        // getSymbolKey's argument order.
        TimeNSalesDataStore.getSharedInstance().clearTimeAndSales("DFM", "DIB");
        assertTrue(TimeNSalesDataStore.getSharedInstance().getTradeStoreForKey(key).isEmpty());
    }

    @Test
    void headlinesReachTheAnnouncementAndNewsStores() {
        assertTrue(RealTimePriceDataContext.annHeaderRequest("TDWL"));
        assertTrue(RealTimePriceDataContext.sendNewsHeaderRequest("LOCALNEWS"));
        // The null check is needed because the exchange's table can be absent until the first
        // announcement lands.
        StandIns.await(20, () -> AnnDataStore.getAnnExchangeTable("TDWL") != null && !AnnDataStore.getAnnExchangeTable("TDWL").isEmpty(), "announcements");
        Announcement ann = (Announcement) AnnDataStore.getAnnExchangeTable("TDWL").get(0);
        assertEquals("Riyad Bank announces its annual results", ann.getStringValue("ANN_HEADLINE"));
        // News is fetched by symbol 2222, although it was requested by the provider name
        // LOCALNEWS.
        StandIns.await(20, () -> !NewsDataStore.getNewsTableBySymbol("2222").isEmpty(), "news");
        assertEquals("Oil producer keeps its dividend unchanged", ((News) NewsDataStore.getNewsTableBySymbol("2222").get(0)).get("NEWS_HEADLINE"));
    }

    @Test
    void anExchangesLinkGoingDownAndUpIsShownOnTheExchange() {
        // This is a precondition: signing in must already have left DFM connected.
        assertTrue(ExchangeStore.getSharedInstance().getExchange("DFM").isConnected());
        StandIns.append("price", "connections.txt", "down DFM");
        StandIns.await(20, () -> !ExchangeStore.getSharedInstance().getExchange("DFM").isConnected(), "DFM down");
        // Only DFM's link is dropped, so TDWL must stay connected.
        assertTrue(ExchangeStore.getSharedInstance().getExchange("TDWL").isConnected());
        StandIns.append("price", "connections.txt", "up DFM");
        // Bringing DFM back up leaves the shared exchange connected for any test that runs
        // afterwards.
        StandIns.await(20, () -> ExchangeStore.getSharedInstance().getExchange("DFM").isConnected(), "DFM up again");
    }

    private static Stock stock(String exchange, String symbol) {
        // The exchange is passed twice, just as the requests above repeat it. The result is cast
        // to Stock.
        return (Stock) DataStoreContext.get(3).get(exchange, exchange, symbol);
    }

    /**
     * Reads the named field as a double from each level, keeping the list's order.
     */
    private static List<Double> prices(List<DataObject> levels, String field) {
        List<Double> out = new ArrayList<Double>();
        for (DataObject level : levels) {
            out.add(level.getDoubleValue(field));
        }
        return out;
    }
}
