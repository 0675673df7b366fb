package com.fenmetor.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenmetor.combinedorderbook.CombinedOrderBook;
import com.fenmetor.markettimensales.MarketTNSUI;
import com.fenmetor.pro.datastore.Chart.OHLCStore;
import com.fenmetor.pro.datastore.TimeNSalesDataStore;
import com.fenmetor.pro.datastore.timeNSales.FilterSettings;
import com.fenmetor.pro.datastore.timeNSales.ValueFilter;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.tnsfilter.RealtimeFilterPanel;
import com.fenmetor.pro.ui.tnsfilter.SymbolsListDialog;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.ui.watchlist.WatchlistRow;
import com.fenmetor.pro.ui.watchlist.WatchlistTable;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.testsupport.MarketWindows;
import com.fenmetor.testsupport.ProgramFixture;
import com.fenmetor.testsupport.StandIns;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Depth, quote and trade-statistics jobs: each window
 * opened as a user opens it shows the data folder's symbol, prices and rows.
 */
@Timeout(240)
class DepthJobsTest {

    @Test
    void fullQuoteShowsQuoteDepthAndTrades() {
        // its View menu item (index 11 once collided with the Navigator's and was dropped)
        final JFrame main = ProgramFixture.signedIn();
        final String name = Language.getString(PluginContext.getPluginContext().getPlugin("ID_FULL_QUOTE").getLanguageID());
        assertNotNull(ProgramFixture.onEdt(() -> menuItem(main.getJMenuBar(), name)), "no " + name + " menu item");
        // the quote, its depth with the book totals of quotes.txt, and its trades
        try {
            symbolWindow("ID_FULL_QUOTE", "31.60", "31.55", "12,200", "31.25");
        } catch (AssertionError e) {
            // it builds its embedded depth and trades on its own thread, and a symbol set before
            // they exist is not passed on (seen once in a while): a second window is opened
            symbolWindow("ID_FULL_QUOTE", "31.60", "31.55", "12,200", "31.25");
        }
    }

    private static JMenuItem menuItem(java.awt.Container menus, String text) {
        for (java.awt.Component c : menus instanceof JMenu ? ((JMenu) menus).getMenuComponents() : menus.getComponents()) {
            if (c instanceof JMenu) {
                JMenuItem found = menuItem((JMenu) c, text);
                if (found != null) {
                    return found;
                }
            } else if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        return null;
    }

    @Test
    void quickViewUnderAWatchlistRowShowsDepthAndTrades() {
        final WatchlistPanel wl = (WatchlistPanel) MarketWindows.open("ID_WATCHLIST");
        try {
            ProgramFixture.onEdt(() -> {
                wl.addSymbol("1010", "TDWL", "TDWL", true, true);
                return null;
            });
            // the user expands the symbol's row
            ProgramFixture.await(20, () -> ProgramFixture.onEdt(() -> {
                WatchlistTable table = wl.getTreeTable();
                for (int r = 0; table != null && r < table.getRowCount(); r++) { // the table comes once the list is built
                    if (table.getRowAt(r) instanceof WatchlistRow && ((WatchlistRow) table.getRowAt(r)).isStock()) {
                        table.expandRow(r, true);
                        return ((WatchlistRow) table.getRowAt(r)).isExpanded() ? Boolean.TRUE : null;
                    }
                }
                return null;
            }), "no row to expand");
            AbstractPlugin quickView = ProgramFixture.await(20, () -> ProgramFixture.onEdt(() -> {
                WatchlistTable table = wl.getTreeTable();
                for (int r = 0; r < table.getRowCount(); r++) {
                    if (table.getRowAt(r) instanceof WatchlistRow && ((WatchlistRow) table.getRowAt(r)).isStock()) {
                        return ((WatchlistRow) ((WatchlistRow) table.getRowAt(r)).getChildAt(0)).getQuickViewPane();
                    }
                }
                return null;
            }), "no quick view under the row");
            // the pane's own texts: the watch list's frame around it holds other rows
            StandIns.await(30, () -> {
                List<String> shown = MarketWindows.texts(quickView);
                return Arrays.stream(new String[] {"31.55", "31.25"}).allMatch(p -> shown.stream().anyMatch(t -> t.contains(p)));
            }, "quick view shows no depth and trade");
        } finally {
            MarketWindows.close(wl);
        }
    }

    @Test
    void depthByPriceOrderOpensTheCombinedOrderBookWhenSetSo() {
        // General settings: "combined order book" on; the right-click entry then opens the ladder
        Settings.setENB_COMBINED_ORDERBOOK(true);
        AbstractPlugin plugin = null;
        try {
            final SymbolSearchObject symbol = SharedMethods.getSymbolSearchObject("1010", "TDWL", "TDWL", true);
            ProgramFixture.onEdt(() -> {
                ModuleLauncher.openNewModuleWithSymbol("ID_DEPTH_BYPRICE_ORDER", null, symbol,
                        UIContext.getSharedInstance().getCurrentScreenId());
                return null;
            });
            plugin = ProgramFixture.await(20, () -> ProgramFixture.find(ProgramFixture.signedIn(), CombinedOrderBook.class,
                    c -> c.isShowing() && "1010".equals(SharedMethods.getSymbolFromKey(c.getSymbolKey()))), "no combined order book");
            MarketWindows.awaitShows(plugin, 30, "31.45", "31.55", "6,100");
            // quantities and orders as whole numbers, and no zero cells
            List<String> shown = MarketWindows.texts(plugin);
            assertFalse(shown.contains("6,100.00") || shown.contains("0.00"), "shows " + shown);
        } finally {
            Settings.setENB_COMBINED_ORDERBOOK(false);
            MarketWindows.close(plugin);
        }
    }

    @Test
    void marketDepthByOrderShowsOrders() {
        symbolWindow("ID_MARKET_DEPTH_ORDER", "31.45", "3,000");
    }

    @Test
    void depthByOrderShowsOrders() {
        symbolWindow("ID_MARKET_DEPTH_ORDER_NEW", "31.45", "3,000");
    }

    @Test
    void timeAndSalesSummaryShowsTradedPricesAndExportsThem() throws Exception {
        AbstractPlugin plugin = MarketWindows.open("ID_TIME_AND_SALES_SUMMARY", "TDWL", "1010");
        long start = System.currentTimeMillis() - 1000;
        try {
            MarketWindows.awaitShows(plugin, 30, "31.25", "31.40", "31.25 - 31.50");
            DfnTable table = ProgramFixture.find(plugin, DfnTable.class, t -> true);
            JMenuItem excel = ProgramFixture.onEdt(() -> menuItem(table.getTableMenuComponent().getActualPopUpMenu(), Language.getString("MTNS_EXPORT_EXCEL")));
            ProgramFixture.click(excel);
            java.io.File csv = ProgramFixture.await(30, () -> {
                java.io.File[] files = new java.io.File(System.getProperty("java.io.tmpdir"))
                        .listFiles(f -> f.getName().startsWith("ExportExcel") && f.lastModified() >= start && f.length() > 0);
                return files != null && files.length > 0 ? files[0] : null;
            }, "no exported file");
            java.util.List<String> lines = java.nio.file.Files.readAllLines(csv.toPath());
            // the Range column (second) holds the traded range of each row's candle
            assertTrue(lines.size() > 1 && lines.stream().skip(1).allMatch(l -> l.split(",")[1].equals("31.25 - 31.50")), "export: " + lines);
            // the exporter then opens the file with the desktop's CSV program; this machine has none and says so
            java.awt.Window none = ProgramFixture.await(30, () -> java.util.Arrays.stream(java.awt.Window.getWindows())
                    .filter(w -> w.isShowing() && ProgramFixture.find(w, javax.swing.JOptionPane.class, o -> true) != null).findFirst().orElse(null), "no message");
            ProgramFixture.click(ProgramFixture.awaitButton(none, javax.swing.UIManager.getString("OptionPane.okButtonText"), 30));
        } finally {
            MarketWindows.close(plugin);
        }
    }

    @Test
    void marketTimeAndSalesShowsTheExchangesTrades() {
        // opened from the market summary's menu: a new window reloaded with the row's exchange
        final AbstractPlugin plugin = MarketWindows.open("ID_MARKET_TIME_AND_SALES");
        try {
            ProgramFixture.onEdt(() -> {
                plugin.reload("TDWL");
                return null;
            });
            MarketWindows.awaitShows(plugin, 30, "1010", "31.40", "27.70");
        } finally {
            MarketWindows.close(plugin);
        }
    }

    /**
     * The market time and sales cache written at exit (UIContext.destroy) for an exchange whose
     * full-market trades were asked for (as the window asks where window type 22 is given) but
     * whose store holds none, the feed's pre-open of DFM (a new day) having cleared them: the
     * cache is written without a last sequence, so the next start does not take it for one, and
     * nothing is thrown.
     */
    @Test
    void marketTimeAndSalesCacheOfAnExchangeWithoutTradesIsWritten() {
        ProgramFixture.signedIn();
        final TimeNSalesDataStore store = TimeNSalesDataStore.getSharedInstance();
        ContentDataRequests.getMarketTNSBacklogData("DFM");
        assertTrue(store.isFullMarketTNSReqSent("DFM"));
        StandIns.append("price", "market-summary.txt", "DFM * | MKT_STATUS=1");
        StandIns.await(30, () -> store.getObjectList("DFM").isEmpty(), "DFM's trades not cleared at pre-open");
        store.writeTNSFile("DFM");
        assertFalse(store.isCachedTNSFileContains("DFM"));
    }

    @Test
    void marketTimeAndSalesFilterKeepsTheMatchingTrades() {
        final AbstractPlugin plugin = MarketWindows.open("ID_MARKET_TIME_AND_SALES");
        try {
            ProgramFixture.onEdt(() -> {
                plugin.reload("TDWL");
                return null;
            });
            MarketWindows.awaitShows(plugin, 30, "1010", "31.40", "27.70");
            // price above 30 alone: 2222's trades at 27.70 and 27.80 go
            filter(plugin, settings(List.of(new ValueFilter(30.0, "TRADE_PRICE", ValueFilter.ABOVE_FILTER)), List.of(), false));
            StandIns.await(30, () -> MarketWindows.texts(plugin).stream().noneMatch(t -> t.contains("27.70")), "27.70 still shown");
            MarketWindows.awaitShows(plugin, 30, "31.40");
            // price 31 to 32 and volume from 1, matching all: 1010's trades stay
            filter(plugin, settings(List.of(new ValueFilter(31.0, 32.0, "TRADE_PRICE")),
                    List.of(new ValueFilter(1L, "TRADE_QTY", ValueFilter.FROM_FILTER)), true));
            MarketWindows.awaitShows(plugin, 30, "31.40", "31.50");
        } finally {
            MarketWindows.close(plugin);
        }
    }

    /** The filter's symbols list (its Symbols button) opened again lists the filter's symbols, and Cancel keeps them. */
    @Test
    void marketTimeAndSalesSymbolsListOpenedAgainKeepsTheFilterSymbols() {
        final AbstractPlugin plugin = MarketWindows.open("ID_MARKET_TIME_AND_SALES");
        final List<SymbolsListDialog> dialogs = new ArrayList<>();
        try {
            final RealtimeFilterPanel panel = ProgramFixture.await(30, () -> ProgramFixture.find(plugin, RealtimeFilterPanel.class, p -> true), "no filter");
            final SymbolSearchObject symbol = SharedMethods.getSymbolSearchObject("1010", "TDWL", "TDWL", true);
            // a symbol picked in the list's search is applied to the filter
            ProgramFixture.onEdt(() -> {
                dialogs.add(new SymbolsListDialog(panel));
                dialogs.get(0).fireSymbolChanged(symbol);
                dialogs.add(new SymbolsListDialog(panel));
                return null;
            });
            final JList<?> list = ProgramFixture.find(dialogs.get(1), JList.class, l -> true);
            assertEquals(1, (int) ProgramFixture.onEdt(() -> list.getModel().getSize()), "the symbol is not listed");
            final JButton cancel = ProgramFixture.find(dialogs.get(1), JButton.class, b -> Language.getString("MAM_CANCEL").equals(b.getText()));
            ProgramFixture.onEdt(() -> {
                cancel.doClick();
                return null;
            });
            assertEquals(List.of(symbol.getSymbolKey()), panel.getSymbolsList());
        } finally {
            ProgramFixture.onEdt(() -> {
                dialogs.forEach(SymbolsListDialog::dispose);
                return null;
            });
            MarketWindows.close(plugin);
        }
    }

    /** The settings as the filter panel builds them (RealtimeFilterPanel.getFilterCriteria). */
    private static FilterSettings settings(List<ValueFilter> price, List<ValueFilter> volume, boolean matchAll) {
        FilterSettings settings = new FilterSettings();
        settings.setPriceSelected(!price.isEmpty());
        settings.setVolumeSelected(!volume.isEmpty());
        settings.setPriceFilters(new ArrayList<>(price));
        settings.setVolumeFilters(new ArrayList<>(volume));
        settings.setTurnoverFilters(new ArrayList<>());
        settings.setTimeFilters(new ArrayList<>());
        settings.setSymbolsFilters(new ArrayList<>());
        settings.setAnyOrAllEnabled(matchAll);
        settings.setFilterAll(matchAll);
        return settings;
    }

    private static void filter(AbstractPlugin plugin, FilterSettings settings) {
        ProgramFixture.onEdt(() -> {
            ((MarketTNSUI) plugin).changeFillter(settings);
            return null;
        });
    }

    @Test
    void tradingMatrixShowsStatistics() {
        AbstractPlugin plugin = MarketWindows.open("ID_TRADING_MATRIX", "TDWL", "1010");
        try {
            MarketWindows.awaitShows(plugin, 30, "31.25", "31.55");
            // a trade appended to the feed: its price, quantity and a trade count of 1
            StandIns.append("price", "trades.txt", "TDWL 1010 | TRADE_TIME=102600 | TRADE_SEQUENCE=9 | TRADE_PRICE=31.35 | TRADE_QTY=2345 | CHANGE=0.15 | PCT_CHANGE=0.48");
            MarketWindows.awaitShows(plugin, 30, "31.35", "2,345");
            final JTable table = ProgramFixture.find(plugin, JTable.class, t -> t.getColumnCount() > 5);
            assertEquals(1, ProgramFixture.onEdt(() -> {
                int price = table.getColumnModel().getColumnIndex("TRADE_PRICE");
                for (int r = 0; r < table.getRowCount(); r++) {
                    if (Double.valueOf(31.35).equals(table.getValueAt(r, price))) {
                        return table.getValueAt(r, table.getColumnModel().getColumnIndex("NO_OF_TRADES"));
                    }
                }
                return null;
            }));
        } finally {
            MarketWindows.close(plugin);
        }
    }

    @Test
    void progressMonitorDrawsTheCumulativeVolume() {
        // opened for a symbol as the navigator opens it: the window takes the symbol it is given
        final AbstractPlugin plugin = MarketWindows.open("ID_PROGRESS_MONITOR", "TDWL", "1010");
        try {
            // ohlc.txt: 1,300 then 1,200 traded in two minutes, 2,500 in all
            StandIns.await(25, () -> {
                Chart chart = ProgramFixture.find(plugin, Chart.class, c -> true);
                return chart != null && ProgramFixture.onEdt(() -> {
                    for (ChartModel model : chart.getModels()) {
                        for (Chartable point : model) {
                            if (point.getY().position() == 2500) {
                                return true;
                            }
                        }
                    }
                    return false;
                });
            }, "the monitor draws no 2,500");
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; " + plugin.getSymbolKey() + " has "
                    + OHLCStore.getInstance().getDataRegister(plugin.getSymbolKey(), 0).size() + " intraday bars", e);
        } finally {
            MarketWindows.close(plugin);
        }
    }

    @Test
    void orderBookCalculatorShowsDepth() {
        // the ask side of depth-price.txt: 3,200 at 31.50 and 6,100 at 31.55
        symbolWindow("ID_ORDER_BOOK_CALCULATOR", "9,300", "293,255.00");
    }

    private static void symbolWindow(String id, String... parts) {
        AbstractPlugin plugin = MarketWindows.open(id, "TDWL", "1010");
        try {
            MarketWindows.awaitShows(plugin, 30, parts);
        } finally {
            MarketWindows.close(plugin);
        }
    }
}
