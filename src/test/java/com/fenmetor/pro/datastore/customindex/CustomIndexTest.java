/*
 * Builds a two-constituent custom index in memory and checks the index level and its change for
 * the market-cap and the weighted method. Each index has base prices of 10 and 20 on its start
 * date and hand-made quotes, and IndexCalculator computes it. The calculate helper wires in
 * everything the calculator reads, keyed by the same symbol keys, so no session or network is
 * involved.
 */
package com.fenmetor.pro.datastore.customindex;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.customindex.CustomIndexDataStore.IndexCalculationType;
import com.fenmetor.pro.shared.SharedMethods;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * A user-defined index as the custom index window builds it: constituents with shares or weights,
 * their base prices on the index's start date and their live quotes.
 */
class CustomIndexTest {

    /**
     * The same key indexes a constituent, its base price and its quote.
     */
    private static final String A = SharedMethods.getSymbolKey("1010", "TDWL", "TDWL");
    private static final String B = SharedMethods.getSymbolKey("2222", "TDWL", "TDWL");

    private static DataObject constituent(String key, String column, int value) {
        DataObject d = new DataObject();
        d.put("SYMBOL_KEY", key);
        d.put("EXCHANGE", "TDWL");
        // The column is SHARES for the market-cap method and WEIGHT for the weighted one.
        d.put(column, value);
        return d;
    }

    private static Stock quote(String key, double last, double previousClose) {
        Stock s = new Stock(key);
        s.put("TRADE_PRICE", last);
        // PREV_CLOSED is what the change is measured against. In the weighted test it is also the
        // price used when TRADE_PRICE is 0.
        s.put("PREV_CLOSED", previousClose);
        return s;
    }

    private static DataObject calculate(IndexCalculationType method, String column, int a, int b, Stock quoteA, Stock quoteB) {
        SavedCustomIndex index = new SavedCustomIndex();
        index.setIndex("TESTIDX");
        index.setCalMethod(method);
        List<DataObject> constituents = new ArrayList<DataObject>(List.of(constituent(A, column, a), constituent(B, column, b)));
        index.setDataList(constituents);
        // At base prices both tested methods give a ratio of 1, so the index reads exactly this
        // 1000.
        index.setInitialValue(1000);
        Hashtable<String, Double> basePrices = new Hashtable<String, Double>();
        basePrices.put(A, 10.0);
        basePrices.put(B, 20.0);
        // Base prices on the start date: 10 for A and 20 for B, so each constituent's move is
        // measured against these.
        index.setHistoryData(basePrices);
        Hashtable<String, Stock> quotes = new Hashtable<String, Stock>();
        quotes.put(A, quoteA);
        quotes.put(B, quoteB);
        return new IndexCalculator(index, quotes).getCustomIndexData();
    }

    @Test
    void marketCapIndexMovesWithTheValueOfItsShares() {
        DataObject index = calculate(IndexCalculationType.MARKET_CAP, "SHARES", 100, 50,
                quote(A, 12, 11), quote(B, 18, 19));

        // 1000 x (12x100 + 18x50) / (10x100 + 20x50); previous close (11x100 + 19x50) gives 1025
        assertEquals(1050, index.getDoubleValue("TRADE_PRICE"), 1e-9);
        // Change is 1050 - 1025 = 25 and the percentage is 25 / 1025 = 2.44, both taken from the
        // previous-close level.
        assertEquals(25, index.getDoubleValue("CHANGE"), 1e-9);
        assertEquals(100.0 * 25 / 1025, index.getDoubleValue("PCT_CHANGE"), 1e-9);
    }

    @Test
    void weightedIndexTakesThePreviousCloseOfAnUntradedConstituent() {
        // B's last price is 0, so 1080 only holds if its previous close 18 is used in its place;
        // with 0 the index would fall to 720.
        DataObject index = calculate(IndexCalculationType.CUSTOM, "WEIGHT", 60, 40,
                quote(A, 12, 11), quote(B, 0, 18));

        // 1000 x (0.6 x 12/10 + 0.4 x 18/20)
        assertEquals(1080, index.getDoubleValue("TRADE_PRICE"), 1e-9);
    }
}
