/*
 * These tests open market windows through the program's launcher and wait until each window shows
 * values from the price feed, mostly for symbol 1010 on TDWL, closing every window they open in a
 * finally block so no window is left for later tests. The snap quote tests also check shared
 * program state directly. One reads the realtime request publisher's subscription count for a
 * symbol before, during and after a symbol change. Another reads the event manager's private
 * listener table through reflection to check that a closed window is removed as an EXCHANGE_ADDED
 * listener.
 */
package com.fenmetor.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.ui.watchlist.WatchlistTable;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.testsupport.MarketWindows;
import com.fenmetor.testsupport.ProgramFixture;
import com.fenmetor.testsupport.StandIns;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.MenuElement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Market-data jobs: each window opened as a user opens it,
 * through the program's launcher, shows the price feed's data of the data folder.
 */
@Timeout(240)
class MarketDataJobsTest {



    @Test
    void detailQuoteShowsTheSymbolsPrice() {
        // last price and the last trade's quantity of quotes.txt
        symbolWindow("ID_DETAIL_QUOTE", "31.50", "1,200");
    }

    @Test
    void snapQuoteShowsPrice() {
        // the snap quote needs window type 46 of the symbol's exchange, else it says it is not supported
        symbolWindow("ID_SNAP_QUOTE", "31.50", "1,200");
        // Each open window is checked, and only showing ones count: any text holding the localized
        // snap quote name directly followed by a comma is taken as the not-supported message.
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            assertFalse(w.isShowing() && ProgramFixture.texts(w).stream().anyMatch(t -> t.contains(Language.getString("SNAP_QUOTE") + ",")),
                    "the snap quote says it is not supported");
        }
        // another symbol typed into the window takes the place of the first one's quote subscription
        final int held = quoteHolders("1150");
        final AbstractPlugin snap = MarketWindows.open("ID_SNAP_QUOTE", "TDWL", "1150");
        try {
            // Waiting until the count rises shows the window really subscribed to 1150, so the
            // later drop proves something.
            StandIns.await(25, () -> quoteHolders("1150") > held, "the snap quote took no quote of 1150");
            // The cast requires the snap quote plugin to implement SymbolSearchEventListener. The
            // change is fired on the event thread, as a user's symbol search would fire it.
            ProgramFixture.onEdt(() -> {
                ((SymbolSearchEventListener) snap).fireSymbolChanged(SharedMethods.getSymbolSearchObject("1120", "TDWL", "TDWL", true));
                return null;
            });
            // The count is compared as soon as onEdt returns, with no waiting, so the
            // unsubscription must already have happened by then.
            assertEquals(held, quoteHolders("1150"), "the snap quote still holds the quote of the symbol it left");
        } finally {
            MarketWindows.close(snap);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void closedSnapQuoteStopsListeningForAddedExchanges() throws Exception {
        // The private static listenerTable is read through reflection, and get(null) works because
        // the field is static. The map is read live, so later checks see changes made by the
        // program.
        final java.lang.reflect.Field table = DfnEventManager.class.getDeclaredField("listenerTable");
        table.setAccessible(true);
        final java.util.Map<DfnEvent, List<?>> listeners = (java.util.Map<DfnEvent, List<?>>) table.get(null);
        // a symbol no other snap quote here showed, so a new window opens
        final AbstractPlugin snap = MarketWindows.open("ID_SNAP_QUOTE", "TDWL", "2222");
        // containsKey is checked first because get on an absent key returns null and the contains
        // call would then throw.
        StandIns.await(25, () -> listeners.containsKey(DfnEvent.EXCHANGE_ADDED) && listeners.get(DfnEvent.EXCHANGE_ADDED).contains(snap),
                "the snap quote never listened for added exchanges");
        MarketWindows.close(snap);
        // This is checked right after close with no wait. The key exists because the earlier wait
        // found it.
        assertFalse(listeners.get(DfnEvent.EXCHANGE_ADDED).contains(snap), "the closed snap quote still listens for added exchanges");
    }

    private static int quoteHolders(String symbol) {
        // Counts subscription requests for the symbol on TDWL as the request publisher reports
        // them.
        return RealTimePriceDataContext.getRequestPublisher().getRequestCount("TDWL", symbol, 0);
    }

    @Test
    void symbolQuoteShowsPrice() {
        symbolWindow("ID_SYMBOL_QUOTE", "31.50");
    }

    @Test
    void depthByPriceShowsBidAndAskLevels() {
        symbolWindow("ID_MARKET_DEPTH_PRICE", "31.45", "31.55");
    }

    @Test
    void timeAndSalesShowsTrades() {
        symbolWindow("ID_TIME_AND_SALES", "31.25", "31.40");
    }

    @Test
    void watchlistShowsThePriceOfAnAddedSymbol() {
        final WatchlistPanel wl = (WatchlistPanel) MarketWindows.open("ID_WATCHLIST");
        try {
            ProgramFixture.onEdt(() -> {
                wl.addSymbol("1010", "TDWL", "TDWL", false, true);
                return null;
            });
            // The watchlist gets a longer wait limit, 60, for the added symbol's row to show its
            // price.
            MarketWindows.awaitShows(wl, 60, "1010", "31.50");
        } finally {
            MarketWindows.close(wl);
        }
    }

    /**
     * Opens the window for TDWL 1010, waits up to 25 for all given texts, then closes it even when
     * the wait fails.
     */
    private static void symbolWindow(String id, String... shows) {
        AbstractPlugin plugin = MarketWindows.open(id, "TDWL", "1010");
        try {
            MarketWindows.awaitShows(plugin, 25, shows);
        } finally {
            MarketWindows.close(plugin);
        }
    }

    static void marketWindow(String id, String... shows) {
        // Like symbolWindow, but the window is opened with no symbol.
        AbstractPlugin plugin = MarketWindows.open(id);
        try {
            MarketWindows.awaitShows(plugin, 25, shows);
        } finally {
            MarketWindows.close(plugin);
        }
    }

}
