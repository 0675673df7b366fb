package com.fenmetor.jobs;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.testsupport.MarketWindows;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Analysis windows, opened for a symbol as the program's right-click menus open
 * them (ModuleLauncher.openNewModuleWithSymbol), show the data folder's data for TDWL 1010
 * (stubs/data/price/quotes.txt: Riyad Bank, last trade 31.50).
 */
@Timeout(240)
class AnalysisJobsTest {

    private static void opensWith(String id, String symbol, String... expected) {
        // The window is opened for the symbol on TDWL, as the right-click menus open it.
        AbstractPlugin plugin = MarketWindows.open(id, "TDWL", symbol);
        try {
            // Waits up to 30 seconds for every expected text.
            MarketWindows.awaitShows(plugin, 30, expected);
        } finally {
            // Closed even when the wait fails, so no window is left open for the next test.
            MarketWindows.close(plugin);
        }
    }

    @Test
    void descriptionPageShowsTheCompanyName() {
        opensWith("ID_DESCRIPTION_PAGE", "1010", "Riyad Bank");
    }

    @Test
    void cashFlowDetailQuoteShowsThePrice() {
        // and the day's cash in and out volumes of quotes.txt
        opensWith("ID_CASH_FLOW_DQ", "1010", "31.5", "1,320,000", "1,136,300");
    }
}
