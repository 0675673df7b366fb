package com.fenmetor.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.fenmetor.descriptionpage.dividentAndAction.DividendActionRenderer;
import com.fenmetor.descriptionpage.performance.PerformanceTableModel;
import com.fenmetor.descriptionpage.vwaplastpricechart.VwapLastPriceChart;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.testsupport.MarketWindows;
import com.fenmetor.testsupport.ProgramFixture;
import com.fenmetor.testsupport.StandIns;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The description page's tabs, each selected as a user clicks it on the page
 * opened for a TDWL symbol, show the data folder's data: stubs/data/price/quotes.txt, the history
 * archive (stubs/data/web/archive/history_csv) and the content files of stubs/data/web/content.
 */
@Timeout(300)
class DescriptionPageJobsTest {

    /** The pages opened, one per symbol they were opened for, closed after the tests. */
    private static final Map<String, AbstractPlugin> PAGES = new HashMap<String, AbstractPlugin>();

    @AfterAll
    static void closePages() {
        for (AbstractPlugin page : PAGES.values()) {
            MarketWindows.close(page);
        }
    }

    /** Selects the tab on the symbol's page (opened on first use) as a click on it does. */
    private static Container select(String symbol, String tabKey) {
        return select(PAGES.computeIfAbsent(symbol, s -> MarketWindows.open("ID_DESCRIPTION_PAGE", "TDWL", s)), tabKey);
    }

    private static Container select(final AbstractPlugin page, String tabKey) {
        final String title = Language.getString(tabKey);
        final JTabbedPane tabs = ProgramFixture.await(30, () -> ProgramFixture.find(page, JTabbedPane.class,
                t -> t.isShowing() && t.indexOfTab(title) >= 0), "no tab " + title);
        return ProgramFixture.onEdt(() -> {
            tabs.setSelectedIndex(tabs.indexOfTab(title));
            return (Container) tabs.getSelectedComponent();
        });
    }

    /** Selects the tab and waits until its texts hold each part. */
    private static void tabShows(String symbol, String tabKey, final String... parts) {
        final String title = Language.getString(tabKey);
        final Component tab = select(symbol, tabKey);
        final List<String>[] shown = new List[1];
        try {
            StandIns.await(40, () -> {
                shown[0] = MarketWindows.texts(tab);
                for (String part : parts) {
                    if (!shown[0].contains(part)) {
                        return false;
                    }
                }
                return true;
            }, title + " shows no " + List.of(parts));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shows " + shown[0], e);
        }
    }

    /** 1010's quote (open 31.25, previous close 31.20) and master data (sector Banks). */
    @Test
    void overviewShowsTheQuoteAndMasterData() {
        tabShows("1010", "DP_OVERVIEW", "31.25", "31.20", "Banks", "Riyad Bank");
    }

    /** The week's performance from the archive's daily closes of 1010 (30.61 on 2025-12-24 to 30.60). */
    @Test
    void performanceShowsTheChangesOfTheDailyCloses() {
        tabShows("1010", "DP_OVERVIEW", "30.61", "30.60", "- 0.01");
        final List<String> shown = MarketWindows.texts(select("1010", "DP_OVERVIEW"));
        assertFalse(shown.stream().anyMatch(t -> t.startsWith("DP_PT_")), "the periods show raw keys: " + shown);
    }

    /** A new symbol's performance table is cleared and filled on the event thread. */
    @Test
    void newSymbolsPerformanceIsFilledOnTheEventThread() {
        final AbstractPlugin page = MarketWindows.open("ID_DESCRIPTION_PAGE", "TDWL", "1120");
        PAGES.put("1120 performance", page);
        final Container tab = select(page, "DP_OVERVIEW");
        final JTable table = ProgramFixture.await(30, () -> ProgramFixture.find(tab, JTable.class, t -> t.getModel() instanceof PerformanceTableModel), "no table");
        final List<String> offEdt = new CopyOnWriteArrayList<String>();
        table.getModel().addTableModelListener(e -> {
            if (!SwingUtilities.isEventDispatchThread()) {
                offEdt.add(Thread.currentThread().getName());
            }
        });
        changeSymbol(page, "1010");
        StandIns.await(40, () -> MarketWindows.texts(tab).containsAll(List.of("30.61", "30.60")), "no performance of 1010");
        assertEquals(List.of(), offEdt, "the performance table changed off the event thread");
    }

    /** The analysts' fair values of content/getFairValueData/1010/TDWL.json. */
    @Test
    void fairValueWidgetShowsTheRecommendations() {
        tabShows("1010", "DP_FAIR_VALUE_WIDGET", "Gulf Research", "Desert Capital", "34.5");
    }

    /** 2222's last cash dividend (0.33, content/getDividentAndActionData/2222/TDWL.json); 1010 has none (N/A). */
    @Test
    void dividendsWidgetShowsTheLastDividend() {
        tabShows("2222", "DP_DIVIDENDS_ACTIONS_WIDGET", "0.33");
        tabShows("1010", "DP_DIVIDENDS_ACTIONS_WIDGET", Language.getString("N/A"));
    }

    /** A dividend's price drop shows the sum it works out: a close of 31.20 and a next open of 31.50 give 31.50 - 31.20 = 0.30. */
    @Test
    void dividendsPriceDropShowsTheSumItWorksOut() {
        tabShows("2222", "DP_DIVIDENDS_ACTIONS_WIDGET", "0.33");
        final String cell = DividendActionRenderer.getSharedInstance().getPriceDropInHTML(31.20, 31.50, false).replaceAll("<[^>]*>", "");
        assertEquals("31.50 - 31.20 = 0.30", cell.replaceAll("\\s+", " ").trim());
    }

    /** 1010's company profile (vas/32 and vas/30 TDWL~1010): ISIN, sector, free float, managers, subsidiary. */
    @Test
    void companyProfileShowsTheCompanyInfo() {
        tabShows("1010", "DP_COMPANY_PROFILE", "SA0000001010", "Banks", "Diversified Banks", "47.250 %", "Omar Haddad", "Lina Saleh", "Riyad Capital");
    }

    /** 1010's ratios (content/getFinancialData/TDWL/1010.json): a ratio row and its newest value. */
    @Test
    void ratiosShowTheFinancialRatios() {
        tabShows("1010", "DP_RATIOS", "Return on Equity (%)", "14.62");
    }

    /**
     * The technical score tab (TDWL has feature 126, meta/SOURCEMETA/TDWL) shows 1010's score from the quote and
     * the buy and sell signals of its history (stubs/data/web/techscore/TDWL/1010.psv).
     */
    @Test
    void technicalScoreShowsTheScore() {
        tabShows("1010", "DP_TECHNICAL_SCORE", Language.getString("TS_TECTNICAL_SCORE"), "62.50 %", "MACD (12-26, 9)",
                "Relative Strength Index (14)");
    }

    /** The trading monitor's VWAP and last price chart draws 1010's closes of the day (31.40, 31.50). */
    @Test
    void tradingMonitorChartDrawsTheDaysPrices() {
        final Container tab = select("1010", "DP_TRADING_MONITOR");
        final List<Double>[] seen = new List[1];
        try {
            StandIns.await(40, () -> {
                final Chart chart = ProgramFixture.find(tab, Chart.class, c -> SwingUtilities.getAncestorOfClass(VwapLastPriceChart.class, c) != null);
                return ProgramFixture.onEdt(() -> {
                    seen[0] = new ArrayList<Double>();
                    for (ChartModel m : chart == null ? new ArrayList<ChartModel>() : chart.getModels()) {
                        for (Chartable point : m) {
                            seen[0].add(Math.round(point.getY().position() * 100) / 100.0);
                        }
                    }
                    return seen[0].containsAll(List.of(31.4, 31.5));
                });
            }, "no prices in the VWAP and last price chart");
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; has " + seen[0], e);
        }
    }

    /** Picks the TDWL symbol on the page as its symbol search box does. */
    private static void changeSymbol(final AbstractPlugin page, String symbol) {
        ProgramFixture.onEdt(() -> {
            ((SymbolSearchEventListener) page).fireSymbolChanged(SharedMethods.getSymbolSearchObject(symbol, "TDWL", "TDWL", true));
            return null;
        });
    }

    /** A new symbol keeps the tab the user was on, selected again on the event thread. */
    @Test
    void newSymbolSelectsTheTabAgainOnTheEventThread() {
        final String title = Language.getString("DP_RATIOS");
        final JTabbedPane tabs = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, select("1120", "DP_RATIOS"));
        final List<String> offEdt = new CopyOnWriteArrayList<String>();
        ProgramFixture.onEdt(() -> {
            tabs.addChangeListener(e -> {
                if (!SwingUtilities.isEventDispatchThread()) {
                    offEdt.add(Thread.currentThread().getName());
                }
            });
            return null;
        });
        changeSymbol(PAGES.get("1120"), "1010");
        StandIns.await(30, () -> ProgramFixture.onEdt(() -> tabs.getSelectedIndex() >= 0 && title.equals(tabs.getTitleAt(tabs.getSelectedIndex()))),
                "the ratios tab is not selected again");
        assertEquals(List.of(), offEdt, "the tab was selected off the event thread");
    }

    /** A new symbol's company profile is cleared and filled on the event thread. */
    @Test
    void newSymbolsCompanyProfileIsFilledOnTheEventThread() {
        final Container tab = select("7010", "DP_COMPANY_PROFILE");
        final List<String> offEdt = new CopyOnWriteArrayList<String>();
        ProgramFixture.await(30, () -> ProgramFixture.find(tab, JTable.class, t -> t.isShowing()), "no table");
        ProgramFixture.find(tab, JTable.class, t -> {
            t.getModel().addTableModelListener(e -> {
                if (!SwingUtilities.isEventDispatchThread()) {
                    offEdt.add(Thread.currentThread().getName());
                }
            });
            return false;
        });
        changeSymbol(PAGES.get("7010"), "1010");
        StandIns.await(40, () -> MarketWindows.texts(tab).containsAll(List.of("Omar Haddad", "Riyad Capital")), "no profile of 1010");
        assertEquals(List.of(), offEdt, "the profile tables changed off the event thread");
    }
}
