package com.fenmetor.jobs;

import com.fenmetor.marketactivitymonitor.MarketActivityMonitorPlugin;
import com.fenmetor.marketactivitymonitor.SelectActionsDialog;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.ui.SaveAsDialog;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.workspaceimex.WorkspaceImEx;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.reportmodule.ReportViewer;
import com.fenmetor.sectoroverview.SectorOverviewPlugin;
import com.fenmetor.testsupport.MarketWindows;
import com.fenmetor.testsupport.ProgramFixture;
import com.fenmetor.testsupport.StandIns;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.list.QuickListFilterField;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Market summary windows and reports, opened as the top menu
 * opens them (ModuleLauncher.openNewModule), show the data folder's data: the price feed's market
 * summary, investor types and quotes (stubs/data/price) and the web services' content replies
 * (stubs/data/web/content). The user's default exchange is DFM, TDWL the other one.
 */
@Timeout(240)
class SummaryJobsTest {

    private static void shows(String id, String... expected) {
        AbstractPlugin plugin = MarketWindows.open(id);
        try {
            MarketWindows.awaitShows(plugin, 40, expected);
        } finally {
            MarketWindows.close(plugin);
        }
    }

    @Test
    void marketSummaryShowsEachExchangesSummary() {
        shows("ID_MARKETSUMMARY", "Saudi Exchange", "5,830,200,100.00", "Dubai Financial Market", "410,200,300.00");
    }

    @Test
    void sectorOverviewShowsTheSectorsOfTheExchange() throws Exception {
        shows("ID_SECTOR_OVERVIEW", "Banks", "6,576,800");
        // on a new desktop, the user drags the third column's header before the second and saves the desktop; the program
        // then reloads the saved profile as a restart does, and the window comes back with the columns in that order
        ProgramFixture.onEdt(() -> {
            UIContext.getSharedInstance().menuActionPerformed("DESKTOP", 0, 0);
            return null;
        });
        AbstractPlugin overview = MarketWindows.open("ID_SECTOR_OVERVIEW");
        AbstractPlugin restored = null;
        try {
            MarketWindows.awaitShows(overview, 40, "Banks");
            JTable table = ProgramFixture.find(overview, JTable.class, t -> t.getColumnCount() > 2);
            // a middle click on a row, none selected, opens the detail quote of that row's symbol
            SortableTable sorted = (SortableTable) table;
            AbstractPlugin before = MarketWindows.newest("ID_DETAIL_QUOTE");
            String symbol = ProgramFixture.onEdt(() -> {
                java.awt.Rectangle cell = table.getCellRect(table.getRowCount() - 1, 0, false);
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                        cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON2));
                return ((SectorOverviewPlugin) overview).selectedSymbol(sorted.getActualRowAt(table.getRowCount() - 1));
            });
            AbstractPlugin quote = ProgramFixture.await(30, () -> MarketWindows.newest("ID_DETAIL_QUOTE") != before ? MarketWindows.newest("ID_DETAIL_QUOTE") : null,
                    "no detail quote opened");
            try {
                StandIns.await(30, () -> ProgramFixture.onEdt(() -> ((JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, quote))
                        .getTitle().contains(" " + symbol + " ")), "the quote is not of " + symbol);
            } finally {
                MarketWindows.close(quote);
            }
            List<Object> order = ProgramFixture.onEdt(() -> {
                table.getColumnModel().moveColumn(2, 1);
                return headers(table);
            });
            String name = "Sectors" + (System.nanoTime() % 10000);
            Path saved = Paths.get(WorkspaceImEx.profileFilePath);
            ProgramFixture.pressMenu("Save");
            Window save = ProgramFixture.awaitWindow(SaveAsDialog.class, 60);
            JTextField field = ProgramFixture.find(save, JTextField.class, f -> f.isShowing() && f.isEditable());
            ProgramFixture.onEdt(() -> {
                field.setText(name);
                return null;
            });
            ProgramFixture.click(ProgramFixture.awaitButton(save, Language.getString("SAVE"), 30));
            ProgramFixture.await(30, () -> {
                String text = new String(Files.readAllBytes(saved), StandardCharsets.UTF_8).trim();
                return text.endsWith("}") && text.contains(name) ? true : null;
            }, "the profile holds no " + name);
            ProgramFixture.onEdt(() -> {
                WorkSpaceLoader.getSharedInstance().switchBetweenProfiles(saved.toString(), true, false);
                return null;
            });
            restored = ProgramFixture.await(60, () -> {
                for (Window w : Window.getWindows()) {
                    SectorOverviewPlugin p = ProgramFixture.find(w, SectorOverviewPlugin.class, o -> o != overview && o.getPluginId() == overview.getPluginId());
                    if (p != null) {
                        return p;
                    }
                }
                return null;
            }, "the saved sector overview did not come back");
            AbstractPlugin back = restored;
            JTable restoredTable = ProgramFixture.await(30, () -> ProgramFixture.find(back, JTable.class, t -> t.getColumnCount() > 2), "no table");
            assertEquals(order, ProgramFixture.onEdt(() -> headers(restoredTable)));
        } finally {
            MarketWindows.close(restored);
            MarketWindows.close(overview);
        }
    }

    private static List<Object> headers(JTable table) {
        List<Object> out = new ArrayList<Object>();
        for (int i = 0; i < table.getColumnCount(); i++) {
            out.add(table.getColumnModel().getColumn(i).getHeaderValue());
        }
        return out;
    }

    @Test
    void globalMarketSummaryShowsTheIndicesWithTheirPrices() {
        shows("ID_GLOBAL_MARKET_SUMMERY", "Tadawul All Share", "12,055.30");
    }

    @Test
    void investorTypesShowBuyingAndSellingByType() {
        shows("ID_INVESTOR_TYPES", "120,500,000", "62.40%", "117,400,000");
    }

    @Test
    void cashFlowAnalyzerShowsTheExchangesSymbols() {
        // today's cash in of the quote, and the 5 days' cash in of the history tab
        shows("ID_CASH_FLOW_ANALYZER", "EMAAR", "9,800,400", "42,540,000", "84,040,000.5");
    }

    @Test
    void cashFlowDoubleClickWithNoRowSelectedOpensNothing() {
        // a double-click on either table with no row selected (a control-click takes the last one away) opens nothing,
        // and the busy pane it shows goes again
        AbstractPlugin analyzer = MarketWindows.open("ID_CASH_FLOW_ANALYZER");
        try {
            MarketWindows.awaitShows(analyzer, 40, "EMAAR");
            ProgressPane busy = ProgressPane.getSharedInstanceForScreen(analyzer.getScreenId());
            for (String opener : new String[]{"DetailQuoteMouseAdapter", "CashFlowBreakdownMouseAdapter"}) {
                JTable table = ProgramFixture.find(analyzer, JTable.class, t -> listener(t, opener) != null);
                ProgramFixture.onEdt(() -> {
                    table.clearSelection();
                    listener(table, opener).mouseClicked(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                            5, 5, 2, false, MouseEvent.BUTTON1));
                    return null;
                });
                StandIns.await(10, () -> !ProgramFixture.onEdt(() -> busy.isVisible()), "the busy pane stays over the window after " + opener);
            }
        } finally {
            MarketWindows.close(analyzer);
        }
    }

    private static MouseListener listener(JTable table, String type) {
        for (MouseListener l : table.getMouseListeners()) {
            if (l.getClass().getSimpleName().equals(type)) {
                return l;
            }
        }
        return null;
    }

    @Test
    void cashFlowBreakdownShowsTheSymbolsHistory() {
        // opened for a symbol as the symbol menus and the navigator open it: its last 5 days
        AbstractPlugin breakdown = MarketWindows.open("ID_CASH_FLOW_BREAKDOWN", "DFM", "EMAAR");
        try {
            MarketWindows.awaitShows(breakdown, 40, "41,250,000.50", "5,030,000");
        } finally {
            MarketWindows.close(breakdown);
        }
        // and from the watch list's right-click menu, for a symbol of the other exchange
        breakdown = MarketWindows.fromWatchlistMenu("TDWL", "1010", Language.getString("CASH_FLOW_BREAKDOWN"), "ID_CASH_FLOW_BREAKDOWN");
        try {
            MarketWindows.awaitShows(breakdown, 40, "103,896,000.00", "3,300,000");
        } finally {
            MarketWindows.close(breakdown);
        }
    }

    @Test
    void volumeWatcherShowsTheSymbolAboveItsAverageVolume() {
        shows("ID_VOLUME_WATHCER", "EMAAR", "9,800,400");
    }

    @Test
    void bigTradesShowTheExchangesLargeTrades() {
        shows("ID_BIG_TRADES", "EMAAR", "12,315,000.00");
    }

    @Test
    void bigTradesShowTheBacklogRowsAfterARowWithoutPercentChange() throws Exception {
        // a first backlog row without a percent change still shows, and so do the rows after it
        java.nio.file.Path backlog = StandIns.data().resolve("web/content/getMarketMonitorBacklog/DFM/BT.json");
        String rows = new String(java.nio.file.Files.readAllBytes(backlog), java.nio.charset.StandardCharsets.UTF_8);
        java.nio.file.Files.write(backlog, rows.replace("\u0001EMAAR,", "\u0001EMAAR,101500,8.30,500000,4150000.00,,B,1,3\nEMAAR,")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        shows("ID_BIG_TRADES", "4,150,000.00", "12,315,000.00");
    }

    @Test
    void marketActivityMonitorShowsTheActivities() {
        // the backlog's 10:11:00 shows as a time, with the exchange's offset (+4) as big trades adds it
        shows("ID_MARKET_ACTIVITY_MONITOR", "EMAAR", "8.25", "14:11:00");
    }

    @Test
    void marketActivityMonitorsActionsDialogMovesTheFilteredActions() {
        final AbstractPlugin plugin = MarketWindows.open("ID_MARKET_ACTIVITY_MONITOR");
        SwingUtilities.invokeLater(() -> new SelectActionsDialog((MarketActivityMonitorPlugin) plugin));
        final Window dialog = ProgramFixture.awaitWindow(SelectActionsDialog.class, 30);
        try {
            // with a filter typed on a side, the all-arrow moves the names that side shows, and only them
            for (final String[] step : new String[][]{{"unselectedFilterField", "moveRightAllButton", "low"}, {"selectedFilterField", "moveLeftAllButton", "week"}}) {
                final boolean right = step[1].contains("Right");
                final List<String> from = new ArrayList<String>((List<String>) ProgramFixture.field(dialog, right ? "unselectedActions" : "selectedActions"));
                final List<String> to = new ArrayList<String>((List<String>) ProgramFixture.field(dialog, right ? "selectedActions" : "unselectedActions"));
                ProgramFixture.onEdt(() -> {
                    ((QuickListFilterField) ProgramFixture.field(dialog, step[0])).getTextField().setText(step[2]);
                    ((AbstractButton) ProgramFixture.field(dialog, step[1])).doClick();
                    return null;
                });
                for (String name : new ArrayList<String>(from)) {
                    if (name.toLowerCase().contains(step[2])) {
                        from.remove(name);
                        to.add(name);
                    }
                }
                List<String> fromNow = (List<String>) ProgramFixture.field(dialog, right ? "unselectedActions" : "selectedActions");
                List<String> toNow = (List<String>) ProgramFixture.field(dialog, right ? "selectedActions" : "unselectedActions");
                assertEquals(new TreeSet<String>(from) + " " + new TreeSet<String>(to), new TreeSet<String>(fromNow) + " " + new TreeSet<String>(toNow), step[1] + " with '" + step[2] + "'");
                assertEquals(from.size() + to.size(), fromNow.size() + toNow.size(), "a name on both sides");
            }
        } finally {
            ProgramFixture.onEdt(() -> {
                dialog.dispose();
                return null;
            });
            MarketWindows.close(plugin);
        }
    }

    @Test
    void theoreticalOpenListsTheFullMarket() {
        shows("ID_THEORETICAL_OPEN", "1010", "RIBL");
    }

    @Test
    void mutualFundsListTheCountrysFunds() {
        final AbstractPlugin funds = MarketWindows.open("ID_MUTUAL_FUND");
        try {
            // the last updated date in the program's date form
            MarketWindows.awaitShows(funds, 40, "Al Rajhi Saudi Equity Fund", "18.4520", "02/01/2026");
            // text typed into the filter box that no fund's name holds leaves no fund row
            final JTextField filter = ProgramFixture.find(funds, JTextField.class, f -> f.isShowing() && Language.getString("CFA_FILTER").equals(f.getText()));
            ProgramFixture.onEdt(() -> {
                filter.setText("");
                return null;
            });
            ProgramFixture.type(filter, "zzz");
            ProgramFixture.await(20, () -> MarketWindows.texts(funds).contains("Al Rajhi Saudi Equity Fund") ? null : Boolean.TRUE,
                    "the filter 'zzz' left the fund row: " + MarketWindows.texts(funds));
        } finally {
            MarketWindows.close(funds);
        }
    }

    @Test
    void dailyMarketSummaryReportShowsTheExchangesSummary() {
        report("ID_DAILY_MARKET_SUMMARY", "Dubai Financial Market", "410,200,300.00", "Real Estate");
    }

    @Test
    void tradeAnalysisReportShowsTheTrades() {
        // DIB's 112,800.00 and EMAAR's 41,050.00 both lie between 10K and 1M, also once Reload fills it again
        report("ID_TRADE_ANALYSIS_REPORT", true, "DIB", "20,000", "153,850.00");
    }

    private static void report(String id, final String... expected) {
        report(id, false, expected);
    }

    /** Waits until the report the window filled holds texts containing each part; with reload, again after its Reload button. */
    private static void report(String id, boolean reload, final String... expected) {
        final AbstractPlugin plugin = MarketWindows.open(id);
        final List<String>[] last = new List[1];
        try {
            BooleanSupplier shows = () -> {
                last[0] = reportTexts(plugin);
                for (String part : expected) {
                    if (last[0].stream().noneMatch(t -> t.contains(part))) {
                        return false;
                    }
                }
                return true;
            };
            StandIns.await(60, shows, id + " report shows no " + java.util.Arrays.toString(expected));
            if (reload) {
                final JasperPrint before = print(plugin);
                ProgramFixture.click(ProgramFixture.find(plugin, AbstractButton.class, b -> Language.getString("RM_RELOAD").equals(b.getToolTipText())));
                StandIns.await(60, () -> print(plugin) != before, id + " report is not filled again");
                StandIns.await(60, shows, id + " report after Reload shows no " + java.util.Arrays.toString(expected));
            }
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shows " + last[0], e);
        } finally {
            MarketWindows.close(plugin);
        }
    }

    private static List<String> reportTexts(AbstractPlugin plugin) {
        List<String> out = new ArrayList<String>();
        JasperPrint print = print(plugin);
        if (print != null) {
            for (JRPrintPage page : print.getPages()) {
                collect(page.getElements(), out);
            }
        }
        return out;
    }

    /** The print the window's report viewer shows; null before the first fill. */
    private static JasperPrint print(AbstractPlugin plugin) {
        ReportViewer viewer = ProgramFixture.find(plugin, ReportViewer.class, v -> true);
        if (viewer == null) {
            return null;
        }
        try {
            Field f = ReportViewer.class.getDeclaredField("jrPrint");
            f.setAccessible(true);
            return (JasperPrint) f.get(viewer);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void collect(List<JRPrintElement> elements, List<String> out) {
        for (JRPrintElement e : elements) {
            if (e instanceof JRPrintText && ((JRPrintText) e).getFullText() != null) {
                out.add(((JRPrintText) e).getFullText());
            } else if (e instanceof JRPrintFrame) {
                collect(((JRPrintFrame) e).getElements(), out);
            }
        }
    }
}
