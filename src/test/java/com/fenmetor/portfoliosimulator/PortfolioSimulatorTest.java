/*
 * Drives the price portfolio simulator through PortfolioManager the way its dialogs do. It checks
 * the holding, average cost, valuation and realised gain that the simulator panel's valuation
 * store reports. One panel and one quote are set up for the class, and every portfolio gets a
 * fresh name from a single counter, so tests do not see each other's data. Each sell is linked to
 * buy lots with addFIFOSellTransaction or addWASellTransaction before addTransaction books it. The
 * selling mode lives in the panel's status keeper and is shared by all tests.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.portfoliosimulator.beans.Portfolio;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.portfoliosimulator.PortfolioHolding;
import com.fenmetor.pro.portfoliosimulator.PortfolioTransaction;
import com.fenmetor.pro.portfoliosimulator.TransactionUtils;
import com.fenmetor.testsupport.Session;
import com.fenmetor.testsupport.StandIns;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import javax.swing.SwingUtilities;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The price portfolio simulator: the simulator window's panel registers its valuation store with
 * PortfolioManager, and transactions are booked the way TransactionDialog books them (a sell first
 * linked to buy lots, FIFO as the user picked them or by weighted average).
 */
@Timeout(120)
class PortfolioSimulatorTest {

    /**
     * Seeded from the clock and incremented for every portfolio name and transaction id, so no two
     * names or ids repeat within a run.
     */
    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis());
    private static PortfolioSimulatorPanel panel;
    private static Stock stock;

    @BeforeAll
    static void openTheSimulator() throws Exception {
        Session.signInPrice();
        // Subscribes to quotes for 1120 before the stock is read from data store 3.
        RealTimePriceDataContext.getQuoteUpdates("1120", "TDWL", "TDWL", 0, 1120, -1);
        stock = (Stock) DataStoreContext.get(3).get("TDWL", "TDWL", "1120");
        // Waits for the last trade price to reach 88.90, the price that every valuation below is
        // checked against.
        StandIns.await(20, () -> stock.getDoubleValue("TRADE_PRICE") == 88.90, "quote of 1120");
        // Built on the Swing event thread; holding() later finds this panel's valuation store by
        // comparing the store's parent window with it.
        SwingUtilities.invokeAndWait(() -> panel = new PortfolioSimulatorPanel(new PortfolioSimulatorPlugin()));
    }

    @Test
    void buysMakeAHoldingAtTheirAverageCostValuedAtTheLastPrice() {
        String pf = portfolio("Buys");
        book(pf, buy(pf, 100, 80.00, 5));
        book(pf, buy(pf, 50, 86.00, 5));

        PortfolioHolding h = holding(pf);
        assertEquals(150, h.getHolding());
        // Commission is part of cost: (100 x 80 + 5) + (50 x 86 + 5) = 12310 over 150 shares,
        // about 82.07 each.
        assertEquals((8005.0 + 4305.0) / 150, h.getAvgCost(), 1e-9);
        // Valuation uses the last price, not cost: 150 x 88.90 = 13335.
        assertEquals(150 * 88.90, h.getValuation(), 1e-6);
    }

    @Test
    void aSellBooksItsGainOnTheLotsItSoldFromOrAtTheAverageCost() {
        String fifo = portfolio("Fifo");
        PortfolioTransaction first = buy(fifo, 100, 80.00, 5);
        PortfolioTransaction second = buy(fifo, 50, 86.00, 5);
        book(fifo, first);
        book(fifo, second);
        // Switches the shared selling mode to FIFO for this sell; the next part switches it to
        // weighted average.
        panel.getStatusKeeper().setSellingFIFO();
        // the lots and quantities the user picks in the FIFO table of the sell dialog
        first.setSellingQty(100);
        // 100 from the first lot plus 20 from the second add up to the sell's 120.
        second.setSellingQty(20);
        List<PortfolioTransaction> lots = new ArrayList<PortfolioTransaction>(List.of(first, second));
        PortfolioTransaction sell = sell(fifo, 120, 90.00, 9);
        // The sell is linked to a copy of the picked lots before addTransaction books it.
        PortfolioManager.getSharedInstance().addFIFOSellTransaction(sell, new ArrayList<PortfolioTransaction>(lots));
        book(fifo, sell);
        assertEquals(30, holding(fifo).getHolding());
        // 120 x 90 less the first lot's cost 8005, 20 of the second at 86.10 and the commission
        assertEquals(10800 - 8005 - 20 * 86.10 - 9, holding(fifo).getRealizedGL(), 1e-6);
        // Only the 20 taken from the second lot are recorded on it, leaving 30 of its 50, which is
        // the holding checked above. FIFO gain: 10800 - 8005 - 1722 - 9 = 1064.
        assertEquals(20, second.getSoldQty());

        String average = portfolio("Average");
        book(average, buy(average, 100, 80.00, 5));
        book(average, buy(average, 50, 86.00, 5));
        panel.getStatusKeeper().setSellingWeightedAvg();
        PortfolioTransaction waSell = sell(average, 120, 90.00, 9);
        PortfolioManager.getSharedInstance().addWASellTransaction(waSell);
        book(average, waSell);
        assertEquals(30, holding(average).getHolding());
        // Weighted average charges each sold share 12310 / 150 = 82.07, so 120 shares cost 9848
        // and the gain is 10800 - 9848 - 9 = 943, against 1064 under FIFO.
        assertEquals(10800 - 120 * (12310.0 / 150) - 9, holding(average).getRealizedGL(), 1e-6);

        // a sell of the whole holding, shown with zero holdings on
        boolean shown = panel.getStatusKeeper().isShowZeroHolding();
        // The earlier setting is saved and put back right after the sell is booked, before the
        // checks.
        panel.getStatusKeeper().setShowZeroHolding(true);
        String all = portfolio("All");
        book(all, buy(all, 100, 80.00, 5));
        PortfolioTransaction allSell = sell(all, 100, 90.00, 9);
        PortfolioManager.getSharedInstance().addWASellTransaction(allSell);
        book(all, allSell);
        panel.getStatusKeeper().setShowZeroHolding(shown);
        // 9000 - 8005 - 9 = 986: the single lot's whole cost, commission included.
        assertEquals(9000 - 100 * 80.05 - 9, holding(all).getRealizedGL(), 1e-6);
        // With no shares left, the day's percentage gain reads 0.
        assertEquals(0, holding(all).getPercntTodaysGL(), 1e-9);
    }

    @Test
    void aRenamedPortfolioKeepsItsBuyLotsForLaterSells() {
        String pf = portfolio("Before");
        book(pf, buy(pf, 100, 80.00, 5));
        // The Portfolio object is renamed in place and passed to editPortfolio; the sell below
        // uses only the new name.
        Portfolio portfolio = PortfolioManager.getSharedInstance().getPortfolio(pf);
        String renamed = "After" + IDS.incrementAndGet();
        portfolio.setName(renamed);
        PortfolioManager.getSharedInstance().editPortfolio(portfolio);
        panel.getStatusKeeper().setSellingWeightedAvg();
        PortfolioTransaction sell = sell(renamed, 60, 90.00, 9);
        PortfolioManager.getSharedInstance().addWASellTransaction(sell);
        book(renamed, sell);
        assertEquals(40, holding(renamed).getHolding());
        // 5400 - 60 x 80.05 - 9 = 588, so the lot's cost per share of 8005 / 100 must have moved
        // with the portfolio.
        assertEquals(5400 - 60 * 80.05 - 9, holding(renamed).getRealizedGL(), 1e-6);
    }

    // ---- helpers: what TransactionDialog fills in

    private static String portfolio(String name) {
        String pf = name + IDS.incrementAndGet();
        // Registers the portfolio under its unique name before any transaction refers to it.
        PortfolioManager.getSharedInstance().addPortfolio(new Portfolio(pf, false, "SAR", "", 100000));
        return pf;
    }

    private static PortfolioTransaction buy(String pf, int qty, double price, double commission) {
        return transaction(pf, TransactionUtils.BUY, qty, price, commission);
    }

    private static PortfolioTransaction sell(String pf, int qty, double price, double commission) {
        return transaction(pf, TransactionUtils.SELL, qty, price, commission);
    }

    /**
     * Quantity goes through setHolding; every transaction uses the one stock and the current time.
     */
    private static PortfolioTransaction transaction(String pf, byte type, int qty, double price, double commission) {
        PortfolioTransaction t = new PortfolioTransaction();
        t.setId(IDS.incrementAndGet());
        t.setPfName(pf);
        t.setCurrency("SAR");
        t.setTxnType(type);
        t.setTxnDate(System.currentTimeMillis());
        t.setStock(stock);
        t.setHolding(qty);
        t.setPrice(price);
        t.setCommission(commission);
        return t;
    }

    private static void book(String pf, PortfolioTransaction t) {
        // addTransaction must return true, so a rejected booking fails the test at once.
        assertEquals(true, PortfolioManager.getSharedInstance().addTransaction(pf, t));
    }

    private static PortfolioHolding holding(String pf) {
        for (ValuationManager vm : PortfolioManager.getSharedInstance().getValuationStoreList()) {
            // Several valuation stores can be registered; only the one whose parent window is this
            // panel is read.
            if (vm.getParentWindow() == panel) {
                List<PortfolioHolding> list = vm.getValuationList(pf);
                // Each test portfolio trades one stock, so exactly one holding row is expected.
                assertEquals(1, list.size());
                return list.get(0);
            }
        }
        throw new AssertionError("the simulator's valuation store is not registered");
    }
}
