/*
 * Drives the program's tool windows much as a user would, through the test helpers. Most tests
 * open a window by its plugin id, give it a symbol, typed values or combo choices on the Swing
 * thread, and press its buttons. They then poll until the expected texts show and close the window
 * in a finally block, so later tests start from a quiet desktop. The private helpers open,
 * awaitShows, chooseSymbol and press wrap that polling; showingDialog, typeInto, haRow and haCell
 * reach dialogs, private fields and shown table rows. A few tests call scanner and indicator
 * classes directly on hand-built bars instead of a window, and only two tests carry an Order: the
 * option calculator runs first and the tabular indicators run last.
 */
package com.fenmetor.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.fenmetor.avgcostcalculator.AvgCostCalculator;
import com.fenmetor.downloadmanager.historicaltimeandsales.DailyTradesUI;
import com.fenmetor.historyanalyzer.HistoryAnalyzerTable;
import com.fenmetor.offlinescanner.OfflineScannerUtilities;
import com.fenmetor.offlinescanner.PropertyObject;
import com.fenmetor.offlinescanner.ResultObject;
import com.fenmetor.offlinescanner.ScanPoint;
import com.fenmetor.offlinescanner.ScanSlot;
import com.fenmetor.offlinescanner.ScannerEventListener;
import com.fenmetor.offlinescanner.ScannerManager;
import com.fenmetor.offlinescanner.resultobjects.GainersLosersResultObject;
import com.fenmetor.optionstrategymaker.OptionLegPanel;
import com.fenmetor.portfoliosimulator.PortfolioDialog;
import com.fenmetor.portfoliosimulator.PortfolioManager;
import com.fenmetor.portfoliosimulator.PortfolioSimulatorPanel;
import com.fenmetor.portfoliosimulator.TransactionDialog;
import com.fenmetor.portfoliosimulator.beans.Portfolio;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.tabularindicator.IndicatorField;
import com.fenmetor.pro.datastore.tabularindicator.SimpleMovingAverageCalculator;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.portfoliosimulator.PortfolioTransaction;
import com.fenmetor.pro.portfoliosimulator.TransactionUtils;
import com.fenmetor.pro.shared.DFNDateComboBox;
import com.fenmetor.pro.shared.DynamicArray;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.ValueFormatter;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableCustomizer;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.testsupport.MarketWindows;
import com.fenmetor.testsupport.ProgramFixture;
import com.fenmetor.testsupport.StandIns;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

/**
 * Tool windows, opened as the program's menus open them (ModuleLauncher), show or
 * calculate the data folder's data: TDWL 1010 Riyad Bank at 31.50 (stubs/data/price/quotes.txt), its
 * option chain (stubs/data/web/content/getOptionData), its closes up to 31 December 2025
 * (stubs/data/web/archive/history_csv) and a technical scan's answer (getTechSrnData).
 */
@Timeout(240)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ToolsJobsTest {

    private static SymbolSearchObject riyadBank() {
        // Gives the search object for 1010 on TDWL, the symbol most tests here pick through a
        // window's symbol box.
        return SharedMethods.getSymbolSearchObject("1010", "TDWL", "TDWL", true);
    }

    /** Opens the window as its menu item does; the launcher may register it a moment later. */
    private static AbstractPlugin open(final String id) {
        try {
            // MarketWindows.open failing with an AssertionError is not treated as a failure here;
            // the catch turns it into a wait for the window instead.
            return MarketWindows.open(id);
        } catch (AssertionError notYetRegistered) {
            // Falls back to polling for the newest window of that id for up to 20 seconds, and
            // fails with the id in the message if none appears.
            return ProgramFixture.await(20, () -> MarketWindows.newest(id), id + " did not open");
        }
    }

    /** Waits until the window itself shows a text containing each part. */
    private static void awaitShows(final Component window, int seconds, final String... parts) {
        // A one-slot array, because the lambda can only capture effectively final variables; it
        // keeps the texts of the last poll so a timeout can report them.
        final List<String>[] last = new List[1];
        try {
            StandIns.await(seconds, () -> {
                last[0] = MarketWindows.texts(window);
                // Each part must be a substring of some shown text, checked part by part: two
                // parts may match the same text, and their order on screen does not matter.
                return Arrays.stream(parts).allMatch(p -> last[0].stream().anyMatch(t -> t.contains(p)));
            }, "shows no " + Arrays.toString(parts));
        } catch (AssertionError e) {
            // Re-thrown with the last texts appended and the original error kept as cause, so a
            // timeout names what the window did show, not only what it lacked.
            throw new AssertionError(e.getMessage() + "; shows " + last[0], e);
        }
    }

    /** Picks the symbol as the window's symbol search box does, once the window is built. */
    private static void chooseSymbol(final AbstractPlugin window, final SymbolSearchObject symbol) {
        // Polled for 30 seconds; each try fires the symbol change on the Swing thread and answers
        // true once the call goes through.
        ProgramFixture.await(30, () -> {
            try {
                return ProgramFixture.onEdt(() -> {
                    ((SymbolSearchEventListener) window).fireSymbolChanged(symbol);
                    return true;
                });
            } catch (AssertionError notBuiltYet) {
                // An AssertionError out of the Swing-thread call counts as a window not yet built;
                // null makes await try again instead of failing.
                return null;
            }
        }, "the window did not take the symbol");
    }

    /** Presses the window's button with the text, once the window has built it. */
    private static void press(AbstractPlugin window, String languageKey) {
        // The key is resolved through Language once, so buttons are matched by their shown,
        // translated label.
        final String text = Language.getString(languageKey);
        // Only an enabled button with exactly that text counts; while none is enabled the find
        // gives null and await keeps polling, up to 30 seconds.
        ProgramFixture.click(ProgramFixture.await(30, () -> ProgramFixture.find(window, AbstractButton.class,
                b -> b.isEnabled() && text.equals(b.getText())), "no button " + text));
    }

    @Test
    void optionChainShowsTheStrikesAndOptionPrices() {
        // Opened for 1010 on TDWL straight away, with no symbol picked afterwards.
        AbstractPlugin chain = MarketWindows.open("ID_OPTION_CHAIN", "TDWL", "1010");
        try {
            // The three texts are looked for anywhere in the window, so they are not tied to any
            // row or column.
            awaitShows(chain, 60, "30.00", "32.00", "2.10");
        } finally {
            MarketWindows.close(chain);
        }
    }

    /** On alice's default exchange, whose full market the program subscribes at sign-in (UIContext.sendFullMarketSubscriptions). */
    @Test
    void stockScreenerListsTheExchangesSymbols() {
        AbstractPlugin screener = open("ID_STOCK_SCREENER");
        try {
            // The exchange box is recognised as the combo with exactly two items whose second
            // reads TDWL; it is awaited, as it may not exist when the window first opens.
            final JComboBox<?> exchange = ProgramFixture.await(30, () -> ProgramFixture.find(screener, JComboBox.class,
                    c -> c.getItemCount() == 2 && "TDWL".equals(String.valueOf(c.getItemAt(1)))), "no exchange TDWL");
            ProgramFixture.onEdt(() -> {
                // Index 1 is the TDWL entry the find has just checked.
                exchange.setSelectedIndex(1);
                return null;
            });
            press(screener, "SS_SCREEN");
            // 1010 with its price 31.50 among the results shows the screen ran over TDWL's
            // symbols.
            awaitShows(screener, 60, "1010", "31.50");
        } finally {
            MarketWindows.close(screener);
        }
    }

    @Test
    void symbolComparisonShowsAnAddedSymbol() {
        AbstractPlugin comparison = open("ID_SYMBOL_COMPARISON");
        try {
            chooseSymbol(comparison, riyadBank());
            // The added row must show 1010 and its price 31.50 before its menu is used.
            awaitShows(comparison, 60, "1010", "31.50");
            // the row's Announcement item opens the announcements window
            final JTable symbols = ((DfnTable) ProgramFixture.field(comparison, "symbolTable")).getTable();
            // The component id before the click: only an announcements window whose plugin id is
            // larger counts as opened by this click, so one left open earlier cannot pass the
            // check.
            final int before = WorkspaceContext.getLastReturnedCmpId();
            // Row 0 is the only row, the one 1010 was added as.
            ProgramFixture.click(MarketWindows.rowMenuItem(symbols, 0, Language.getString("ANNOUNCEMENT")));
            // The announcements window is closed at once; only that it opened is checked.
            MarketWindows.close(ProgramFixture.await(20, () -> {
                AbstractPlugin opened = MarketWindows.newest("ID_ANNOUNCEMENTS");
                return opened != null && opened.getPluginId() > before ? opened : null;
            }, "the Announcement item opened no announcements window"));
        } finally {
            MarketWindows.close(comparison);
        }
    }

    @Test
    void whatIfCalculatorGivesTheProfitSinceAPastClose() {
        final AbstractPlugin whatIf = MarketWindows.open("ID_WHAT_IF_CALCULATOR", "TDWL", "1010");
        try {
            chooseSymbol(whatIf, riyadBank());
            awaitShows(whatIf, 30, "31.50");
            // The window's only date box, and the quantity field, recognised by its ValueFormatter
            // document.
            final DFNDateComboBox date = ProgramFixture.find(whatIf, DFNDateComboBox.class, d -> true);
            final JTextField quantity = ProgramFixture.find(whatIf, JTextField.class, f -> f.getDocument() instanceof ValueFormatter);
            // today, which has no close yet: the open value is a dash, and no profit is shown (not 100 x 31.50)
            final JLabel open = (JLabel) ProgramFixture.field(whatIf, "openValueLabel");
            final JLabel profitLoss = (JLabel) ProgramFixture.field(whatIf, "profitLossLabel");
            // Waits for openValueLabel to read just a dash, trimmed, while the date is still
            // today.
            StandIns.await(30, () -> "-".equals(ProgramFixture.onEdt(() -> open.getText().trim())), "no dash for today's open value");
            ProgramFixture.onEdt(() -> {
                quantity.setText("100");
                return null;
            });
            // Read right after the quantity is typed, with no wait: profitLossLabel must stay
            // empty rather than show a value.
            assertEquals("", ProgramFixture.onEdt(profitLoss::getText), "a profit of today without an open value");
            ProgramFixture.onEdt(() -> {
                // Calendar.getInstance carries the current time of day; only year, month and day
                // are set, 31 December 2025, before the date popup takes it.
                Calendar day = Calendar.getInstance();
                day.set(2025, Calendar.DECEMBER, 31);
                date.getPopupPanel().setSelectedObject(day);
                // The quantity is typed again in the same Swing task, after the date has changed.
                quantity.setText("100");
                return null;
            });
            // 30.60 is 1010's close on 31 December 2025 and 90.00 the profit: 100 x (31.50 -
            // 30.60) = 100 x 0.90.
            awaitShows(whatIf, 30, "30.60", "90.00");
            // TASI's prices have grouping separators: 100 x (12,055.30 - its close 11,781.38 on that day)
            chooseSymbol(whatIf, SharedMethods.getSymbolSearchObject("TASI", "TDWL", "TDWL", true));
            awaitShows(whatIf, 30, "12,055.30", "11,781.38", "27,392.00");
        } finally {
            MarketWindows.close(whatIf);
        }
    }

    /** The offline scanner's gainers scan ends (the button reads Scan again) with its result tab. */
    @Test
    void offlineScannerRunsTheGainersScan() {
        final AbstractPlugin scanner = open("ID_OFFLINE_SCANNER");
        try {
            // The scan list is the window's only tree, awaited until it exists.
            final JTree tree = ProgramFixture.await(30, () -> ProgramFixture.find(scanner, JTree.class, t -> true), "no scan list");
            // picked again until the window, built in steps, shows the gainers settings (the only ones with a date)
            ProgramFixture.await(30, () -> {
                ProgramFixture.onEdt(() -> {
                    DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
                    // Clearing first makes setting the same path again a real selection change, so
                    // each retry fires one.
                    tree.clearSelection();
                    // The root's children are taken in the order of PriceScannerID, so
                    // GAINERS.ordinal() indexes the gainers node.
                    tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) root.getChildAt(OfflineScannerUtilities.PriceScannerID.GAINERS.ordinal())).getPath()));
                    return null;
                });
                // A showing date box means the gainers settings are up; null makes await repeat
                // the pick.
                return ProgramFixture.find(scanner, DFNDateComboBox.class, Component::isShowing);
            }, "the gainers settings did not show");
            press(scanner, "OS_SCAN");
            // The result tab's title is built from the same language strings: TOP, the count 5,
            // then OS_GAINERS.
            awaitShows(scanner, 60, Language.getString("TOP") + " 5 " + Language.getString("OS_GAINERS"));
            final String scan = Language.getString("OS_SCAN");
            // The scan is taken as ended once a button reads OS_SCAN's text again, polled for up
            // to 60 seconds.
            ProgramFixture.await(60, () -> ProgramFixture.find(scanner, AbstractButton.class, b -> scan.equals(b.getText())), "the scan did not end");
        } finally {
            MarketWindows.close(scanner);
        }
    }

    /**
     * The gainers scan lists a symbol that rose on the picked day, 30 December 2025, whatever time of that day the
     * date box holds (it keeps the time of day it was given, here 10:15:30.123).
     */
    @Test
    void offlineGainersScanListsTheSymbolThatRoseOnThePickedDay() {
        final Calendar day = Calendar.getInstance();
        // Midnight of 30 December 2025 with milliseconds cleared is the time the single bar
        // carries.
        day.set(2025, Calendar.DECEMBER, 30, 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        final DynamicArray<ScanSlot> bars = new DynamicArray<ScanSlot>();
        // getChartPoint gives the point for that time in bars, which the scan later reads as its
        // source; only its PercentChange of 0.79 is set.
        ScannerManager.getChartPoint(bars, day.getTimeInMillis(), 0).PercentChange = 0.79;
        final PropertyObject gainers = new PropertyObject(OfflineScannerUtilities.PriceScannerID.GAINERS);
        // Up to five gainers may be listed; one symbol is scanned here, so one row is the full
        // answer.
        gainers.put("DISPLAY_COUNT", 5);
        // The same calendar moved to 10:15:30.123 of that day is what DATE holds, so the bar at
        // midnight matches only if the scan compares by day rather than by exact time.
        day.set(2025, Calendar.DECEMBER, 30, 10, 15, 30);
        day.set(Calendar.MILLISECOND, 123);
        gainers.put("DATE", day.getTimeInMillis());
        final GainersLosersResultObject scan = new GainersLosersResultObject(gainers);
        // The scan reads bars as its source and books results under the Stock set next.
        scan.setSourceArray(bars);
        scan.setScanningStockObject(new Stock("1010", "TDWL", "TDWL"));
        // Every listener callback does nothing; the data list is read right after scan returns,
        // without any wait.
        scan.scan(new ScannerEventListener() {
            public void scannerStarting() { }
            public void scannerStarted(ResultObject resultObject) { }
            public void scanningNow(int index, int length, String sym) { }
            public void scannerStopping() { }
            public void scannerStopped(ResultObject resultObject) { }
            public void fireDataRecordAdded() { }
        });
        assertEquals(1, scan.getDataList().size(), "the scan left out 1010, which rose 0.79 % that day");
    }

    /** The gainers scan's Last shows the day's closing price: 30.72 for 1010 on 30 December 2025, which opened at 30.48. */
    @Test
    void offlineGainersScanShowsTheDaysCloseAsLast() {
        final Calendar day = Calendar.getInstance();
        day.set(2025, Calendar.DECEMBER, 30, 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        final DynamicArray<ScanSlot> bars = new DynamicArray<ScanSlot>();
        // Here DATE equals the bar's time exactly, and Open, Close and PercentChange are all set,
        // so only the choice of price for Last is in question.
        final ScanPoint bar = ScannerManager.getChartPoint(bars, day.getTimeInMillis(), 0);
        bar.Open = 30.48;
        bar.Close = 30.72;
        bar.PercentChange = 0.79;
        final PropertyObject gainers = new PropertyObject(OfflineScannerUtilities.PriceScannerID.GAINERS);
        gainers.put("DISPLAY_COUNT", 5);
        gainers.put("DATE", day.getTimeInMillis());
        final GainersLosersResultObject scan = new GainersLosersResultObject(gainers);
        scan.setSourceArray(bars);
        scan.setScanningStockObject(new Stock("1010", "TDWL", "TDWL"));
        scan.scan(new ScannerEventListener() {
            public void scannerStarting() { }
            public void scannerStarted(ResultObject resultObject) { }
            public void scanningNow(int index, int length, String sym) { }
            public void scannerStopping() { }
            public void scannerStopped(ResultObject resultObject) { }
            public void fireDataRecordAdded() { }
        });
        assertEquals(1, scan.getDataList().size(), "the scan left out 1010");
        // Last must be the Close 30.72, not the Open 30.48, within 0.001.
        assertEquals(30.72, scan.getDataList().get(0).getDoubleValue("LAST"), 0.001, "1010's last price that day");
    }

    /**
     * A quarter ends with its third month: the quarterly period of 10 September 2024 ends where September's monthly one
     * does (30 September), not at the end of October.
     */
    @Test
    void offlineScannerQuarterOfASeptemberDayEndsWithSeptember() {
        final Calendar day = Calendar.getInstance();
        // 10 September 2024 at midnight; the monthly and quarterly begin times are computed from
        // the same instant and the same last argument, Long.MAX_VALUE.
        day.set(2024, Calendar.SEPTEMBER, 10, 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Equal results mean the quarter containing that September day ends where September's
        // month ends.
        assertEquals(ScannerManager.getCurrentBeginTime(OfflineScannerUtilities.ScanningInterval.MONTHLY, day.getTimeInMillis(), Long.MAX_VALUE),
                ScannerManager.getCurrentBeginTime(OfflineScannerUtilities.ScanningInterval.QUARTERLY, day.getTimeInMillis(), Long.MAX_VALUE),
                "the quarter's end");
    }

    /**
     * Saudi Exchange, daily bars of the last two days (stubs/data/web/archive/history_csv, to 31 December 2025): a price
     * change of less than 2 % holds for 1010, 1120, 2222 and 7010, not for 1150 (27.50 on 29 December to 28.30 and
     * 28.10, 2.9 and 2.2 %); a new 52-week high (30 December) for 1120, 2222 and 7010 only, as 1010's high of 30.84
     * that day stays under its 30.85 and 1150's 28.40 under its 29.40; a last close 2 % below the 52-week high for 1150
     * only (28.30 and 28.10 under 0.98 x 29.40 = 28.81; 1010's 30.60 is over 0.98 x 30.85 = 30.23, and the others
     * likewise).
     */
    @Test
    void technicalScannerShowsTheScanResult() {
        final AbstractPlugin scanner = open("ID_TECHNICAL_SCANNER");
        try {
            // choose selects the item whose text equals the given one in whichever showing combo
            // lists it; the combo is looked for afresh on each call, for up to 30 seconds.
            final java.util.function.Consumer<String> choose = text -> {
                final JComboBox<?> combo = ProgramFixture.await(30, () -> ProgramFixture.find(scanner, JComboBox.class, c -> c.isShowing()
                        && java.util.stream.IntStream.range(0, c.getItemCount()).anyMatch(i -> text.equals(String.valueOf(c.getItemAt(i))))),
                        "no choice " + text);
                ProgramFixture.onEdt(() -> {
                    // Every matching index is selected in turn, so if two items share the text the
                    // later one stays selected.
                    for (int i = 0; i < combo.getItemCount(); i++) {
                        if (text.equals(String.valueOf(combo.getItemAt(i)))) {
                            combo.setSelectedIndex(i);
                        }
                    }
                    return null;
                });
            };
            // scanFinds presses Scan and waits until the sorted symbols of the result model equal
            // the expected list exactly, none more and none fewer.
            final java.util.function.Consumer<List<String>> scanFinds = symbols -> {
                press(scanner, "SCANNER_SCAN");
                final DfnTable results = ProgramFixture.find(scanner, DfnTable.class, t -> true);
                // rows keeps the list of the last poll so a timeout can report what the table
                // held.
                final List<?>[] rows = new List[1];
                try {
                    // Symbols are sorted before comparing, so row order in the table does not
                    // matter and the expected lists are given in ascending order.
                    StandIns.await(60, () -> symbols.equals(rows[0] = ProgramFixture.onEdt(() -> java.util.stream.IntStream
                            .range(0, results.getModel().getRowCount()).mapToObj(r -> String.valueOf(results.getModel().getValueAt(r, -2)))
                            .sorted().collect(java.util.stream.Collectors.toList()))), "no rows " + symbols);
                } catch (AssertionError e) {
                    throw new AssertionError(e.getMessage() + "; rows " + rows[0], e);
                }
            };
            // First criterion: TDWL, daily candles, the two-day period and Less than, then Add.
            choose.accept("TDWL");
            choose.accept(Language.getString("DAILY"));
            choose.accept(Language.getString("TS_2_DAYS"));
            choose.accept(Language.getString("LESS_THAN"));
            press(scanner, "BTN_ADD");
            scanFinds.accept(Arrays.asList("1010", "1120", "2222", "7010"));

            // The criteria table is recognised while it holds exactly one row of three columns;
            // the third column's cell is the one clicked to delete.
            final JTable criteria = ProgramFixture.find(scanner, JTable.class, t -> t.getColumnCount() == 3 && t.getRowCount() == 1);
            // The delete cell's rectangle is read once and reused, since each later criterion
            // again sits alone in row 0 at the same place.
            final java.awt.Rectangle delete = ProgramFixture.onEdt(() -> criteria.getCellRect(0, 2, true));
            // A single click at the cell's centre removes the criterion, so each scan below runs
            // with one criterion only.
            ProgramFixture.clickAt(criteria, (int) delete.getCenterX(), (int) delete.getCenterY(), 1);
            // Second criterion: a new 52-week high, which leaves 1010 and 1150 out.
            choose.accept(Language.getString("52_HIGHs_LOWS"));
            choose.accept(Language.getString("52_HIGH"));
            press(scanner, "BTN_ADD");
            scanFinds.accept(Arrays.asList("1120", "2222", "7010"));

            ProgramFixture.clickAt(criteria, (int) delete.getCenterX(), (int) delete.getCenterY(), 1);
            // Third criterion: last close below the 52-week high, which only 1150 meets.
            choose.accept(Language.getString("PRICE"));
            choose.accept(Language.getString("BELOW_52H"));
            choose.accept(Language.getString("LAST_CLOSE"));
            press(scanner, "BTN_ADD");
            scanFinds.accept(Arrays.asList("1150"));
        } finally {
            MarketWindows.close(scanner);
        }
    }

    /** A scan's answer reaches the result table on the Swing thread, not on the thread that asked for it. */
    @Test
    void technicalScannerHandsTheScanResultToTheSwingThread() {
        final AbstractPlugin scanner = open("ID_TECHNICAL_SCANNER");
        try {
            final String daily = Language.getString("DAILY");
            final JComboBox<?> candles = ProgramFixture.await(30, () -> ProgramFixture.find(scanner, JComboBox.class, c -> c.isShowing()
                    && java.util.stream.IntStream.range(0, c.getItemCount()).anyMatch(i -> daily.equals(String.valueOf(c.getItemAt(i))))), "no daily candles");
            final DfnTable results = ProgramFixture.find(scanner, DfnTable.class, t -> true);
            // A CopyOnWriteArrayList, since the listener may add from whatever thread changes the
            // model while the test thread reads the list.
            final List<Boolean> onSwingThread = new java.util.concurrent.CopyOnWriteArrayList<Boolean>();
            ProgramFixture.onEdt(() -> {
                for (int i = 0; i < candles.getItemCount(); i++) {
                    if (daily.equals(String.valueOf(candles.getItemAt(i)))) {
                        candles.setSelectedIndex(i);
                    }
                }
                // Registered on the Swing thread; for every model change that leaves rows, it
                // records whether that change ran on the event dispatch thread. Changes leaving
                // the table empty are not recorded.
                results.getModel().addTableModelListener(e -> {
                    if (results.getModel().getRowCount() > 0) {
                        onSwingThread.add(javax.swing.SwingUtilities.isEventDispatchThread());
                    }
                });
                return null;
            });
            // Add uses the daily candles and the window's other default choices; Scan then asks
            // for the answer.
            press(scanner, "BTN_ADD");
            press(scanner, "SCANNER_SCAN");
            // At least one recorded change is needed first, so the assert below cannot pass on an
            // empty list.
            StandIns.await(60, () -> !onSwingThread.isEmpty(), "the scan's answer never reached the table");
            // Any single change off the Swing thread fails the test.
            assertFalse(onSwingThread.contains(false), "the result table changed off the Swing thread");
        } finally {
            MarketWindows.close(scanner);
        }
    }

    /**
     * The Bollinger band criteria scan the band they name: penetrating the upper band is an open or close above it, and
     * touching the lower band a low below it with the open and close above. (The archive's nine days are too few for the
     * 20-day band, so the scripts are read as the Add button builds them.)
     */
    @Test
    void technicalScannerBollingerCriteriaScanTheirBand() {
        final AbstractPlugin scanner = open("ID_TECHNICAL_SCANNER");
        try {
            final java.util.function.Consumer<String> choose = text -> {
                final JComboBox<?> combo = ProgramFixture.await(30, () -> ProgramFixture.find(scanner, JComboBox.class, c -> c.isShowing()
                        && java.util.stream.IntStream.range(0, c.getItemCount()).anyMatch(i -> text.equals(String.valueOf(c.getItemAt(i))))),
                        "no choice " + text);
                ProgramFixture.onEdt(() -> {
                    for (int i = 0; i < combo.getItemCount(); i++) {
                        if (text.equals(String.valueOf(combo.getItemAt(i)))) {
                            combo.setSelectedIndex(i);
                        }
                    }
                    return null;
                });
            };
            // Upper band with Penetrate is added first, then lower band with Touch, so
            // criteriaList should hold them in that order.
            choose.accept("TDWL");
            choose.accept(Language.getString("DAILY"));
            choose.accept(Language.getString("TS_CHANNELS"));
            choose.accept(Language.getString("UPPER"));
            choose.accept(Language.getString("PENETRATE"));
            press(scanner, "BTN_ADD");
            choose.accept(Language.getString("TS_LOWER"));
            choose.accept(Language.getString("TOUCH"));
            press(scanner, "BTN_ADD");
            // criteriaList is a private field read on the Swing thread; null while fewer than two
            // criteria are in keeps await polling.
            final List<String> scans = ProgramFixture.await(30, () -> ProgramFixture.onEdt(() -> {
                final List<?> criteria = (List<?>) ProgramFixture.field(scanner, "criteriaList");
                return criteria.size() < 2 ? null : Arrays.asList(((com.fenmetor.pro.datastore.technicalscanner.ScanCriteria) criteria.get(0)).getScript(),
                        ((com.fenmetor.pro.datastore.technicalscanner.ScanCriteria) criteria.get(1)).getScript());
            }), "no two criteria");
            // Only the script from its first 'scan(' on is compared, so whatever comes before it
            // is not checked.
            assertEquals("scan(cross(UpperBand, Open, MoreThan) or cross(UpperBand, Close, MoreThan));",
                    scans.get(0).substring(scans.get(0).indexOf("scan(")));
            // Touch builds three cross terms joined by and, where Penetrate builds two joined by
            // or.
            assertEquals("scan((cross(Low, LowerBand, MoreThan) and cross(LowerBand, Open, MoreThan)) and cross(LowerBand, Close, MoreThan));",
                    scans.get(1).substring(scans.get(1).indexOf("scan(")));
        } finally {
            MarketWindows.close(scanner);
        }
    }

    /** The documents contributed from 1 January 2025 on (stubs/data/web/documents), asked of the web stand-in. */
    @Test
    void documentSearchFindsTheContributedDocuments() {
        AbstractPlugin search = open("ID_FILE_SEARCH");
        try {
            DFNDateComboBox from = ProgramFixture.await(30, () -> ProgramFixture.find(search, DFNDateComboBox.class, d -> true), "no date box");
            ProgramFixture.onEdt(() -> {
                // GregorianCalendar months count from zero, hence Calendar.JANUARY rather than 1
                // for the From date.
                from.setDate(new java.util.GregorianCalendar(2025, Calendar.JANUARY, 1).getTime());
                return null;
            });
            press(search, "FC_BTN_SEARCH");
            // All three document titles must be listed, each matched as a substring.
            awaitShows(search, 30, "Riyad Bank annual report 2025", "Emaar Properties investor presentation", "Saudi Aramco annual report, 2024");
            // the category and sub-category names of the rows (the system meta's CONTRIBUTION_* tables)
            awaitShows(search, 10, "Financial Reports", "Annual Report", "Presentations", "Investor Presentation");
        } finally {
            MarketWindows.close(search);
        }
    }

    @Test
    void exportHistoryNamesTheColumns() {
        AbstractPlugin export = open("ID_EXPORT_HISTORY");
        try {
            // Both column names must show in the window; nothing else of the export is checked.
            awaitShows(export, 30, "Turnover", "% Change");
        } finally {
            MarketWindows.close(export);
        }
    }

    /** Last: its OK closes the window with its parent (closePluginWithParent), after which the launcher opens no more windows. */
    @Test
    @Order(Integer.MAX_VALUE)
    void tabularIndicatorsSetTheMovingAveragePeriod() {
        // a chart of 1010 loads its two minute bars, 31.40 and 31.50, that the indicators work on
        final com.fenmetor.Chart.GraphFrame chart = (com.fenmetor.Chart.GraphFrame) MarketWindows.open("ID_CHART", "TDWL", "1010");
        // Waits for the chart's graph and at least two points in its store before the indicator
        // window opens.
        StandIns.await(60, () -> chart.getGraph() != null && chart.getGraph().GDMgr.getGraphStoreSize() >= 2, "the chart has no bars");
        final AbstractPlugin indicators = open("ID_TABULAR_INDICATOR");
        try {
            // The indicator list, awaited until it has entries.
            final JList<?> list = ProgramFixture.await(30, () -> ProgramFixture.find(indicators, JList.class, l -> l.getModel().getSize() > 0),
                    "no indicator list");
            ProgramFixture.onEdt(() -> {
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    // Keys are compared with ==, so the item whose key is the very
                    // SIMPLE_MOVING_AVG value is the one selected.
                    if (((KeyValue<?>) list.getModel().getElementAt(i)).getKey() == IndicatorField.SIMPLE_MOVING_AVG) {
                        list.setSelectedIndex(i);
                    }
                }
                return null;
            });
            // The visible spinner is taken as the period field.
            final JSpinner period = ProgramFixture.find(indicators, JSpinner.class, JSpinner::isVisible);
            ProgramFixture.onEdt(() -> {
                // A period of 2 spans just the two bars: (31.40 + 31.50) / 2 = 31.45, the value
                // checked in the watch list below.
                period.setValue(2);
                return null;
            });
            press(indicators, "TI_OK");
            // The setting is checked through SimpleMovingAverageCalculator's static timePeriod.
            StandIns.await(30, () -> SimpleMovingAverageCalculator.timePeriod == 2, "the moving average period is not 2");
        } finally {
            MarketWindows.close(indicators);
        }
        // the watch list's Column settings offer the indicator; added, it shows 1010's average of its two minute closes
        final WatchlistPanel list = (WatchlistPanel) MarketWindows.newest("ID_WATCHLIST");
        // The customizer is built on the Swing thread; awaitWindow then finds it as a window.
        javax.swing.SwingUtilities.invokeLater(() -> new DfnTableCustomizer(list.getMediator().getWatchlistTable()));
        final Window columns = ProgramFixture.awaitWindow(DfnTableCustomizer.class, 30);
        final String name = Language.getString("TI_SIMPLE_MOVING_AVG");
        // The list that offers the indicator under its translated name.
        final JList<?> offered = ProgramFixture.await(30, () -> ProgramFixture.find(columns, JList.class,
                l -> java.util.stream.IntStream.range(0, l.getModel().getSize()).anyMatch(i -> name.equals(l.getModel().getElementAt(i)))), "no column " + name + " offered");
        ProgramFixture.onEdt(() -> {
            for (int i = 0; i < offered.getModel().getSize(); i++) {
                if (name.equals(offered.getModel().getElementAt(i))) {
                    offered.setSelectedIndex(i);
                }
            }
            // A left double-click, click count 2, handed straight to every mouse listener of the
            // list after the item is selected, instead of going through the event queue.
            MouseEvent twice = new MouseEvent(offered, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1);
            for (java.awt.event.MouseListener l : offered.getMouseListeners()) {
                l.mouseClicked(twice);
            }
            return null;
        });
        ProgramFixture.click(ProgramFixture.awaitButton(columns, Language.getString("OK"), 30));
        // Polled on the Swing thread for up to 60 seconds; the header test sits in the row loop's
        // condition, so columns with other headers are passed over without rendering any cell.
        StandIns.await(60, () -> ProgramFixture.onEdt(() -> {
            JTable table = list.getTreeTable();
            for (int c = 0; c < table.getColumnCount(); c++) {
                for (int r = 0; name.equals(String.valueOf(table.getColumnModel().getColumn(c).getHeaderValue())) && r < table.getRowCount(); r++) {
                    // Each cell goes through its renderer, so the check sees the text as drawn,
                    // trimmed, not the model value.
                    Component cell = table.prepareRenderer(table.getCellRenderer(r, c), r, c);
                    if (cell instanceof javax.swing.JLabel && ((javax.swing.JLabel) cell).getText().trim().equals("31.45")) {
                        return true;
                    }
                }
            }
            return false;
        }), "the watch list shows no column " + name + " with 31.45");
        // with the chosen columns filtered to it, Remove all moves just that column back and keeps the others
        javax.swing.SwingUtilities.invokeLater(() -> new DfnTableCustomizer(list.getMediator().getWatchlistTable()));
        // A second customizer on the same watch list table.
        final Window again = ProgramFixture.awaitWindow(DfnTableCustomizer.class, 30);
        // chosen keeps the list object vSelected holds at this point; the assert below reads that
        // same object again after Remove all.
        final List<?> chosen = (List<?>) ProgramFixture.onEdt(() -> ProgramFixture.field(again, "vSelected"));
        // others is a copy with the indicator removed: Remove all, filtered to that name, should
        // leave exactly these columns.
        final List<Object> others = ProgramFixture.onEdt(() -> new java.util.ArrayList<Object>(chosen));
        others.remove(name);
        ProgramFixture.onEdt(() -> {
            ((com.jidesoft.list.QuickListFilterField) ProgramFixture.field(again, "selectedFilter")).setText(name);
            ((AbstractButton) ProgramFixture.field(again, "btnRemoveAll")).doClick();
            return null;
        });
        // ArrayList equality is element by element, so the remaining columns must also keep their
        // order.
        assertEquals(others, ProgramFixture.onEdt(() -> new java.util.ArrayList<Object>(chosen)));
        ProgramFixture.click(ProgramFixture.awaitButton(again, Language.getString("CANCEL"), 30));
    }

    /**
     * The exponential average the indicator column shows, over closes 1, 2, 3 and 4 with period 3 (weight 2 / 4): it runs
     * 1, 1.5 and 2.25 through the first bars and gives 3.125 on the last. (Two minute bars of 1010 are too few for it.)
     */
    @Test
    void tabularIndicatorsExponentialAverageTakesEveryBar() {
        // A record keyed TDWL~1010, filled by hand rather than from the feed.
        final com.fenmetor.pro.datastore.tabularindicator.IndicatorRecord record = new com.fenmetor.pro.datastore.tabularindicator.IndicatorRecord("TDWL~1010");
        for (int i = 1; i <= 4; i++) {
            com.fenmetor.pro.datastore.tabularindicator.PriceBar price = new com.fenmetor.pro.datastore.tabularindicator.PriceBar();
            // Open, high, low and close are all i, so the close series is 1, 2, 3, 4.
            price.Open = price.High = price.Low = price.Close = i;
            // Each bar is i minutes after the epoch, 60,000 ms apart and inserted in increasing
            // time.
            com.fenmetor.pro.datastore.tabularindicator.IndicatorBar bar = new com.fenmetor.pro.datastore.tabularindicator.IndicatorBar(price, i * 60000L);
            bar.setStepSize(1);
            record.getPointStore().insertToPointList(bar);
        }
        // 3.125 = 2.25 + 2 / (3 + 1) x (4 - 2.25), the last step of the running average, within
        // 1e-9.
        assertEquals(3.125, com.fenmetor.pro.datastore.tabularindicator.ExponentialMovingAverageCalculator.calculate(3, (byte) 3, record, false), 1e-9);
    }

    @Test
    void fairValueCalculatorPricesTheIndexFuture() throws Exception {
        final AbstractPlugin calculator = open("ID_FAIRVALUECALCULATOR");
        try {
            // Inputs paired by index with the private spinner fields they go into: index price,
            // interest rate in percent, dividend and contract days.
            final Object[] inputs = {12055.30, 5.0, 10.0, 90};
            final String[] spinners = {"indexPriceSpinner", "interestRateSpinner", "dividendSpinner", "contractDaysSpinner"};
            for (int i = 0; i < inputs.length; i++) {
                final java.lang.reflect.Field f = calculator.getClass().getDeclaredField(spinners[i]);
                f.setAccessible(true);
                final Object value = inputs[i];
                // Each field is awaited until it holds a spinner before its value is set on the
                // Swing thread.
                ProgramFixture.await(30, () -> f.get(calculator), "no " + spinners[i]);
                ProgramFixture.onEdt(() -> {
                    ((JSpinner) f.get(calculator)).setValue(value);
                    return null;
                });
            }
            press(calculator, "FVC_CALCULATE");
            // 12,195.991 matches 12,055.30 x (1 + 0.05 x 90 / 360) - 10: the carry is 150.691 and
            // the dividend of 10 comes off.
            awaitShows(calculator, 30, "12,195.991");
            // no dividend in the period
            final java.lang.reflect.Field dividend = calculator.getClass().getDeclaredField("dividendSpinner");
            dividend.setAccessible(true);
            ProgramFixture.onEdt(() -> {
                ((JSpinner) dividend.get(calculator)).setValue(0.0);
                return null;
            });
            press(calculator, "FVC_CALCULATE");
            // With the dividend at 0 the figure rises by exactly that 10, to 12,205.991.
            awaitShows(calculator, 30, "12,205.991");
        } finally {
            MarketWindows.close(calculator);
        }
    }

    /** First: its right-click menu needs the chain's frame showing, which a chain opened after another was closed is not. */
    @Test
    @Order(1)
    void optionCalculatorOpensFromTheChainWithTheOption() {
        final AbstractPlugin chain = MarketWindows.open("ID_OPTION_CHAIN", "TDWL", "1010");
        AbstractPlugin calculator = null;
        try {
            awaitShows(chain, 60, "30.00");
            final JTable table = ProgramFixture.find(chain, JTable.class, t -> t.getRowCount() > 0);
            // The first cell reading 30.00 selects its row, and a right-button release with
            // popupTrigger true is dispatched at that cell to raise the row menu.
            ProgramFixture.onEdt(() -> {
                for (int r = 0; r < table.getRowCount(); r++) {
                    for (int c = 0; c < table.getColumnCount(); c++) {
                        if ("30.00".equals(String.valueOf(table.getValueAt(r, c)))) {
                            table.setRowSelectionInterval(r, r);
                            java.awt.Rectangle cell = table.getCellRect(r, c, true);
                            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
                                    cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
                            return null;
                        }
                    }
                }
                // Reached only when no cell reads 30.00; the AssertionError ends the test.
                throw new AssertionError("no 30.00 strike row");
            });
            final String item = Language.getString("OPTION_CALCULATOR");
            // Every window is searched, since a popup menu may sit in a window of its own; only a
            // showing item with exactly that text counts.
            final JMenuItem open = ProgramFixture.await(30, () -> {
                for (java.awt.Window w : java.awt.Window.getWindows()) {
                    JMenuItem m = ProgramFixture.find(w, JMenuItem.class, i -> i.isShowing() && item.equals(i.getText()));
                    if (m != null) {
                        return m;
                    }
                }
                return null;
            }, "no menu item " + item);
            ProgramFixture.click(open);
            calculator = ProgramFixture.await(30, () -> MarketWindows.newest("ID_OPTION_CALCULATOR"), "no option calculator");
            final AbstractPlugin opened = calculator;
            // 31.5 is matched as a substring, so a shown 31.50 passes too.
            awaitShows(opened, 30, "31.5");
            // The calculator must hold 30.00 as the selected strike, the row the menu was raised
            // on.
            ProgramFixture.await(30, () -> ProgramFixture.find(opened, JComboBox.class, c -> "30.00".equals(String.valueOf(c.getSelectedItem()))),
                    "the calculator has not the chain's strike 30.00");
            // Two two-item combos are expected, one ending in Put and one in Binomial, each
            // awaited on its own.
            for (final String last : new String[]{"Put", "Binomial"}) {
                ProgramFixture.await(30, () -> ProgramFixture.find(opened, JComboBox.class, c -> c.getItemCount() == 2 && last.equals(String.valueOf(c.getItemAt(1)))),
                        "no option type or calculation method list ending in " + last);
            }
        } finally {
            MarketWindows.close(calculator);
            MarketWindows.close(chain);
        }
    }

    @Test
    void historyAnalyzerShowsTheSymbolsHistory() {
        final AbstractPlugin analyzer = open("ID_HISTORY_ANALYZER");
        try {
            // The table is awaited before the symbol is picked, so the pick reaches a built
            // window.
            ProgramFixture.await(30, () -> ProgramFixture.find(analyzer, JTable.class, t -> true), "no history table");
            chooseSymbol(analyzer, riyadBank());
            awaitShows(analyzer, 60, "1010", "30.60", "31.50");
        } finally {
            MarketWindows.close(analyzer);
        }
    }

    /** Sorted by symbol, the rows show the records in another order than they were added; a row's menu acts on its own record. */
    @Test
    void historyAnalyzerSortedRowTakesItsOwnMethodAndDeletion() {
        final AbstractPlugin analyzer = open("ID_HISTORY_ANALYZER");
        try {
            final JTable table = ProgramFixture.await(30, () -> ProgramFixture.find(analyzer, HistoryAnalyzerTable.class, t -> true), "no history table");
            // 2222 is added before 1120, so only the sort can put 1120 above it.
            chooseSymbol(analyzer, SharedMethods.getSymbolSearchObject("2222", "TDWL", "TDWL", true));
            chooseSymbol(analyzer, SharedMethods.getSymbolSearchObject("1120", "TDWL", "TDWL", true));
            // haCell gives null while a symbol has no row; both rows must be present before
            // sorting.
            ProgramFixture.await(30, () -> haCell(table, "2222", "HA_SYMBOL") != null && haCell(table, "1120", "HA_SYMBOL") != null ? true : null, "no rows 2222 and 1120");
            ProgramFixture.onEdt(() -> {
                JTableHeader header = table.getTableHeader();
                // getColumnIndex finds the column by its identifier HA_SYMBOL, so the click lands
                // on the symbol header wherever that column sits.
                Rectangle r = header.getHeaderRect(table.getColumnModel().getColumnIndex("HA_SYMBOL"));
                long now = System.currentTimeMillis();
                header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, now, 0, r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
                return null;
            });
            // Compared by view row: ascending text order puts 1120 above 2222.
            ProgramFixture.await(10, () -> ProgramFixture.onEdt(() -> haRow(table, "1120") < haRow(table, "2222")) ? true : null,
                    "1120 not shown above 2222 after the symbol header's click");
            // The menu is raised on 1120's view row after sorting, which no longer matches the
            // order the records were added in.
            ProgramFixture.click(MarketWindows.rowMenuItem(table, ProgramFixture.onEdt(() -> haRow(table, "1120")), Language.getString("HA_VWAP")));
            ProgramFixture.await(10, () -> Language.getString("HA_VWAP").equals(haCell(table, "1120", "METHOD")) ? true : null, "1120 not valued by VWAP");
            // 2222 must keep Last, so the VWAP choice went to 1120's own record only.
            assertEquals(Language.getString("HA_LAST"), haCell(table, "2222", "METHOD"));
            ProgramFixture.click(MarketWindows.rowMenuItem(table, ProgramFixture.onEdt(() -> haRow(table, "1120")), Language.getString("HA_DELETE")));
            Window ask = ProgramFixture.await(30, () -> showingDialog(Language.getString("HISTORY_ANZY_DELETE")), "no delete question");
            // The delete question is answered with the look and feel's Yes label.
            ProgramFixture.click(ProgramFixture.awaitButton(ask, UIManager.getString("OptionPane.yesButtonText"), 10));
            ProgramFixture.await(10, () -> haCell(table, "1120", "HA_SYMBOL") == null ? true : null, "1120 not deleted");
            // 2222 must survive, so the deletion hit the record of the row the menu was raised on.
            assertNotNull(haCell(table, "2222", "HA_SYMBOL"), "2222 deleted in place of 1120");
        } finally {
            MarketWindows.close(analyzer);
        }
    }

    /** The shown row of the symbol, -1 if none. */
    private static int haRow(JTable table, String symbol) {
        for (int r = 0; r < table.getRowCount(); r++) {
            // View rows are scanned, reading the HA_SYMBOL column through its identifier; the
            // first matching row is returned.
            if (symbol.equals(String.valueOf(table.getValueAt(r, table.getColumnModel().getColumnIndex("HA_SYMBOL"))))) {
                return r;
            }
        }
        return -1;
    }

    /** What the symbol's row shows in the column of that id, null if no row shows the symbol. */
    private static String haCell(final JTable table, final String symbol, final String column) {
        // Runs on the Swing thread, where the table is read; the asked column is also looked up by
        // identifier.
        return ProgramFixture.onEdt(() -> {
            int r = haRow(table, symbol);
            return r < 0 ? null : String.valueOf(table.getValueAt(r, table.getColumnModel().getColumnIndex(column)));
        });
    }

    /**
     * The window shows the download state as of its opening: reopened from Tools > Download manager
     * (shown for system window type 29) until the archive's file list has come.
     */
    private static void awaitReopened(String id, String text) {
        // The main frame of the signed-in program, whose menu bar is searched for the item.
        final JFrame main = ProgramFixture.signedIn();
        // The item's text is the plugin's language id resolved through Language.
        final String name = Language.getString(PluginContext.getPluginContext().getPlugin(id).getLanguageID());
        AssertionError last = null;
        // Up to six tries, each reopening the window; the first try that shows the text returns.
        for (int attempt = 0; attempt < 6; attempt++) {
            JMenuItem item = ProgramFixture.onEdt(() -> shownItem(main.getJMenuBar(), name));
            // A missing menu item fails at once rather than being retried.
            assertNotNull(item, "Tools > Download manager shows no " + name);
            // The window counts as opened by this click only once the last returned component id
            // has changed.
            final int before = WorkspaceContext.getLastReturnedCmpId();
            ProgramFixture.click(item);
            AbstractPlugin window = ProgramFixture.await(20, () -> WorkspaceContext.getLastReturnedCmpId() != before ? MarketWindows.newest(id) : null,
                    id + " did not open");
            try {
                // 15 seconds per try; a failure is stored and the next try opens the window anew.
                awaitShows(window, 15, text);
                return;
            } catch (AssertionError notYet) {
                last = notYet;
            } finally {
                // Closed after every try, whether it passed or not, so windows do not pile up
                // between tries.
                MarketWindows.close(window);
            }
        }
        // After six failed tries the last failure is thrown; last is set by then, as every try
        // that reaches here stored its error.
        throw last;
    }

    private static JMenuItem shownItem(java.awt.Container menu, String text) {
        // A JMenu's items are its menu components rather than its children, so menus are read
        // through getMenuComponents and the menu bar through getComponents.
        for (Component c : menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : menu.getComponents()) {
            // Depth first into visible submenus only; hidden menus and items are skipped, so only
            // what a user could reach is found.
            if (c instanceof JMenu && c.isVisible()) {
                JMenuItem found = shownItem((JMenu) c, text);
                if (found != null) {
                    return found;
                }
            } else if (c instanceof JMenuItem && c.isVisible() && text.equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        return null;
    }

    @Test
    void ohlcDownloadManagerShowsTheArchivesDownloadedDay() {
        // The day in the program's dd/MM/yyyy date form.
        awaitReopened("ID_OHLC_BACKLOG", "02/01/2026");
    }

    /** Lists the trade day of stubs/data/web/archive/trades (the exchanges need feature 7, historical trades). */
    @Test
    void historicalTradesDownloadListsTheArchivesTradeDay() {
        // The trade day as an eight-digit yyyyMMdd text.
        awaitReopened("ID_HISTORICAL_TNS", "20260102");
    }

    /** Opened from the menu, the detailed T&S window has no day loaded and closes without one. */
    @Test
    void historicalDetailTradesClosesWithoutADay() {
        // Opened and closed with no day loaded; the close itself must not fail.
        MarketWindows.close(open("ID_HISTORICAL_DETAIL_TNS"));
    }

    /** A day loaded twice, as a restored window loads its saved day, keeps one repaint thread, and closing the window ends it. */
    @Test
    void historicalDetailTradesKeepsOneRepaintThreadUntilClosed() {
        final AbstractPlugin window = open("ID_HISTORICAL_DETAIL_TNS");
        try {
            // Both reloads of the same day run in one Swing task.
            ProgramFixture.onEdt(() -> { window.reload("TDWL", "20260102"); window.reload("TDWL", "20260102"); return null; });
            // Exactly one repaint thread while the window stays open.
            ProgramFixture.await(10, () -> repaintThreads() == 1 ? true : null, "not one repaint thread for the window");
        } finally {
            MarketWindows.close(window);
        }
        // None left once the window is closed, polled for up to 10 seconds.
        ProgramFixture.await(10, () -> repaintThreads() == 0 ? true : null, "the repaint thread outlived the window");
    }

    private static long repaintThreads() {
        // Counts live threads whose class is nested in DailyTradesUI, by the class name prefix
        // DailyTradesUI$.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().startsWith(DailyTradesUI.class.getName() + "$")).count();
    }

    /** Opened from the option chain's preference link, in front of the chain. */
    @Test
    void derivativePreferencesSetTheRiskFreeRate() {
        // Opened with no symbol, unlike the other chain windows here.
        final AbstractPlugin chain = open("ID_OPTION_CHAIN");
        AbstractPlugin preferences = null;
        try {
            final String link = Language.getString("OPTION_CHAIN_PREFERENCE");
            // The link is any label whose text contains the translated preference text.
            final JLabel label = ProgramFixture.await(30, () -> ProgramFixture.find(chain, JLabel.class, l -> l.getText() != null && l.getText().contains(link)), "no preference link");
            ProgramFixture.onEdt(() -> {
                // A single left click dispatched straight to the label.
                label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1));
                return null;
            });
            preferences = ProgramFixture.await(30, () -> MarketWindows.newest("ID_DERIVATIVEPREFERENCE"), "no derivative preferences");
            assertInFront(preferences, chain);
            final AbstractPlugin opened = preferences;
            // The rate field is recognised by its current text, 7.
            final JTextField rate = ProgramFixture.await(30, () -> ProgramFixture.find(opened, JTextField.class, f -> "7".equals(f.getText())),
                    "no risk-free rate field");
            ProgramFixture.onEdt(() -> {
                rate.setText("5.25");
                return null;
            });
            press(preferences, "DP_OK");
            // The stored rate is compared as the text 5.25.
            StandIns.await(30, () -> "5.25".equals(Settings.getReskFreeInt()), "the risk-free rate is not 5.25");
        } finally {
            MarketWindows.close(preferences);
            MarketWindows.close(chain);
        }
    }

    /** The window's frame is drawn above its opener's (it comes first in the desktop's z-order). */
    static void assertInFront(final AbstractPlugin window, final AbstractPlugin opener) {
        StandIns.await(10, () -> ProgramFixture.onEdt(() -> {
            // The desktop is the parent of the opener's frame container; Swing paints lower
            // z-order indexes on top, so a smaller index for the new window's frame means it is in
            // front.
            Container desk = opener.getParentContainer().getParent();
            return desk.getComponentZOrder(window.getParentContainer()) < desk.getComponentZOrder(opener.getParentContainer());
        }), "the window opened behind its opener");
    }

    @Test
    void optionStrategyMakerShowsTheSymbolsOptions() {
        AbstractPlugin maker = open("ID_OPTION_STRATEGY_MAKER");
        try {
            chooseSymbol(maker, riyadBank());
            awaitShows(maker, 60, "31.50", "30.00");
        } finally {
            MarketWindows.close(maker);
        }
    }

    /** A draw refused for a leg's zero quantity does not stop the next draw, once the quantity is right. */
    @Test
    void optionStrategyMakerDrawsAgainAfterAZeroQuantity() throws Exception {
        final AbstractPlugin maker = open("ID_OPTION_STRATEGY_MAKER");
        try {
            final String draw = Language.getString("STRATEGY_DRAW");
            // The Draw button is awaited first, so the private leg panels are read once the window
            // is built.
            ProgramFixture.awaitButton(maker, draw, 30);
            final OptionLegPanel leg1 = leg(maker, 1);
            final OptionLegPanel leg2 = leg(maker, 2);
            chooseSymbol(maker, riyadBank());
            // the symbol's loading thread ends by binding the legs' price labels, as its progress pane hides: a draw
            // before that, or before every leg has its expiry and strike, races it
            awaitShows(maker, 60, "31.50");
            // Every one of the four legs must have both an expiry and a strike selected before any
            // draw.
            for (int n = 1; n <= 4; n++) {
                final OptionLegPanel leg = leg(maker, n);
                ProgramFixture.await(60, () -> ProgramFixture.onEdt(() -> leg.cmbExpDate.getSelectedItem() != null
                        && leg.cmbStrikePrice.getSelectedItem() != null ? Boolean.TRUE : null), "no expiry and strike on leg " + n);
            }
            ProgramFixture.onEdt(() -> {
                // Leg 1 gets a price and a zero quantity and leg 2 an empty one, which draws the
                // quantity refusal.
                leg1.txtOptionPrice.setText("2");
                leg1.txtQty.setText("0");
                leg2.txtQty.setText("");
                return null;
            });
            ProgramFixture.click(ProgramFixture.awaitButton(maker, draw, 30));
            // The refusal is the showing dialog with STRATEGY_ERROR_QUANTITY's text; OK closes it.
            Window refusal = ProgramFixture.await(30, () -> showingDialog(Language.getString("STRATEGY_ERROR_QUANTITY")), "no quantity error");
            ProgramFixture.click(ProgramFixture.awaitButton(refusal, UIManager.getString("OptionPane.okButtonText"), 10));
            ProgramFixture.onEdt(() -> {
                // Only leg 1's quantity is set right; leg 2 stays empty for the second draw.
                leg1.txtQty.setText("1");
                return null;
            });
            ProgramFixture.click(ProgramFixture.awaitButton(maker, draw, 30));
            // 24% anywhere in the window shows the second draw went through.
            awaitShows(maker, 30, "24%");
        } finally {
            MarketWindows.close(maker);
        }
    }

    private static OptionLegPanel leg(AbstractPlugin maker, int number) throws Exception {
        // optionPanel1 to optionPanel4 are read by reflection; a missing name throws
        // NoSuchFieldException out of the test.
        java.lang.reflect.Field panel = maker.getClass().getDeclaredField("optionPanel" + number);
        panel.setAccessible(true);
        return (OptionLegPanel) panel.get(maker);
    }

    @Test
    void customIndexIsCreatedFromTheSymbolsPrices() throws Exception {
        final AbstractPlugin indexes = open("ID_CUSTOM_INDEX");
        try {
            ProgramFixture.await(30, () -> ProgramFixture.find(indexes, JTable.class, t -> true), "no symbol table");
            Thread.sleep(2000);
            // Field name and text pairs for the three private text fields.
            final String[][] typed = {{"indexNameField", "BANKS"}, {"descriptionField", "Two banks"}, {"initialValueField", "1000"}};
            for (final String[] field : typed) {
                final java.lang.reflect.Field f = indexes.getClass().getDeclaredField(field[0]);
                f.setAccessible(true);
                // Each field is awaited until non-null, then set on the Swing thread.
                final JTextField text = (JTextField) ProgramFixture.await(30, () -> f.get(indexes), "no " + field[0]);
                ProgramFixture.onEdt(() -> {
                    text.setText(field[1]);
                    return null;
                });
            }
            chooseSymbol(indexes, riyadBank());
            chooseSymbol(indexes, SharedMethods.getSymbolSearchObject("1120", "TDWL", "TDWL", true));
            press(indexes, "OK");
            // The initial value 1000 shows as 1,000.00 next to the new index's name.
            awaitShows(indexes, 60, "BANKS", "1,000.00");
        } finally {
            MarketWindows.close(indexes);
        }
    }

    @Test
    void portfolioSimulatorCreatesAPortfolio() {
        AbstractPlugin portfolio = open("ID_PORTFOLIO");
        try {
            final String prompt = Language.getString("PS_MSG_INITIAL_PROMPT");
            Window ask = ProgramFixture.await(30, () -> showingDialog(prompt), "no initial prompt");
            // OK on the initial prompt, after which the portfolio dialog is awaited.
            ProgramFixture.click(ProgramFixture.awaitButton(ask, UIManager.getString("OptionPane.okButtonText"), 30));
            final String create = Language.getString("PS_CREATE");
            final Window dialog = ProgramFixture.awaitWindow(PortfolioDialog.class, 30);
            ProgramFixture.onEdt(() -> {
                typeInto(dialog, "nameField", "Mine");
                typeInto(dialog, "cashBalanceField", "100000");
                return null;
            });
            ProgramFixture.click(ProgramFixture.awaitButton(dialog, create, 30));
            // Mine ( SAR ) and 100,000.00 confirm the portfolio and its cash.
            awaitShows(portfolio, 30, "Mine ( SAR )", "100,000.00");
            final String add = Language.getString("PS_ADD_TRANSACTION");
            // The add button is matched by tooltip, not by text.
            ProgramFixture.click(ProgramFixture.await(30, () -> ProgramFixture.find(portfolio, AbstractButton.class,
                    b -> add.equals(b.getToolTipText())), "no add transaction button"));
            // TransactionDialog is an internal frame, so it is searched inside every window and
            // must be showing.
            final TransactionDialog buy = ProgramFixture.await(30, () -> {
                for (Window w : Window.getWindows()) {
                    TransactionDialog d = ProgramFixture.find(w, TransactionDialog.class, JInternalFrame::isShowing);
                    if (d != null) {
                        return d;
                    }
                }
                return null;
            }, "no transaction dialog");
            ProgramFixture.onEdt(() -> {
                buy.fireSymbolChanged(riyadBank());
                return null;
            });
            awaitShows(buy, 30, "31.50");
            // a buy beyond the cash is refused with its value and the balance in the message
            ProgramFixture.onEdt(() -> {
                // 10,000 x 30 + 10 = 300,010.00, more than the 100,000.00 cash.
                typeInto(buy, "quantityField", "10000");
                typeInto(buy, "priceField", "30");
                typeInto(buy, "commissionField", "10");
                return null;
            });
            ProgramFixture.click(ProgramFixture.awaitButton(buy, Language.getString("PS_OK"), 30));
            // The refusal is found by the buy's value, and its text must also show the balance
            // 100,000.00.
            Window refused = ProgramFixture.await(30, () -> showingDialog("300,010.00"), "no refusal with the buy's value");
            awaitShows(refused, 30, "100,000.00");
            ProgramFixture.click(ProgramFixture.awaitButton(refused, UIManager.getString("OptionPane.okButtonText"), 30));
            ProgramFixture.onEdt(() -> {
                // 100 x 30 + 10 = 3,010.00, within the cash: 30.10 a share with the commission.
                typeInto(buy, "quantityField", "100");
                typeInto(buy, "priceField", "30");
                typeInto(buy, "commissionField", "10");
                return null;
            });
            ProgramFixture.click(ProgramFixture.awaitButton(buy, Language.getString("PS_OK"), 30));
            Window done = ProgramFixture.await(30, () -> showingDialog(Language.getString("PS_TRANSACTION_SUCCESSFUL_MESSAGE")), "the buy was not booked");
            ProgramFixture.click(ProgramFixture.awaitButton(done, UIManager.getString("OptionPane.okButtonText"), 30));
            // the average cost calculator of the holding (100 at 30.10 with the commission): 100 more at 31.50 make 30.80
            final PortfolioSimulatorPanel panel = ProgramFixture.find(portfolio, PortfolioSimulatorPanel.class, p -> true);
            // Waits for the holding row in the valuation table.
            ProgramFixture.await(30, () -> ProgramFixture.onEdt(() -> panel.getValuationTable().getTable().getRowCount() > 0 ? true : null), "no holding");
            ProgramFixture.onEdt(() -> {
                // Row 0, the only holding, is selected before the private avgCostCalculatorItem is
                // clicked.
                panel.getValuationTable().getTable().setRowSelectionInterval(0, 0);
                java.lang.reflect.Field item = PortfolioSimulatorPanel.class.getDeclaredField("avgCostCalculatorItem");
                item.setAccessible(true);
                ((AbstractButton) item.get(panel)).doClick();
                return null;
            });
            final AvgCostCalculator calculator = ProgramFixture.await(30, () -> {
                for (Window w : Window.getWindows()) {
                    AvgCostCalculator c = ProgramFixture.find(w, AvgCostCalculator.class, AvgCostCalculator::isShowing);
                    if (c != null) {
                        return c;
                    }
                }
                return null;
            }, "no average cost calculator");
            // 31.500 is 1010's price in the calculator's three-decimal form.
            awaitShows(calculator, 30, "31.500");
            ProgramFixture.onEdt(() -> {
                // The wanted average cost after the next buy: 30.80.
                typeInto(calculator, "buyExpectedVwapField", "30.80");
                return null;
            });
            final String calculate = Language.getString("AVG_COST_CALCULATE");
            ProgramFixture.click(ProgramFixture.find(calculator, AbstractButton.class, b -> b.isShowing() && calculate.equals(b.getText())));
            // (3,010 + 31.50 x Q) / (100 + Q) = 30.80 gives 0.70 Q = 70, so Q = 100, shown as
            // 100.000.
            awaitShows(calculator, 30, "100.000");
            // a move-to-cash dividend of 100, edited to 150, credits only the 50 more
            final Portfolio mine = PortfolioManager.getSharedInstance().getPortfolio("Mine");
            // A dividend of 100 on the holding's stock, added straight to the manager; its cash
            // credit is made by hand next.
            final PortfolioTransaction dividend = new PortfolioTransaction();
            dividend.setId(System.currentTimeMillis());
            dividend.setPfName("Mine");
            dividend.setCurrency("SAR");
            dividend.setTxnType(TransactionUtils.DIVIDEND);
            dividend.setTxnDate(System.currentTimeMillis());
            dividend.setStock(PortfolioManager.getSharedInstance().getTransactionList("Mine").get(0).getStock());
            dividend.setPrice(100);
            PortfolioManager.getSharedInstance().addTransaction("Mine", dividend);
            // Cash is credited the same 100, so the edit starts from a booked dividend.
            mine.setCashBalance(mine.getCashBalance() + 100);
            // The balance before the edit, the base of the final check.
            final double cash = mine.getCashBalance();
            ProgramFixture.onEdt(() -> {
                // A TransactionDialog opened on the existing dividend, on the Swing thread.
                TransactionDialog edit = new TransactionDialog(panel, dividend);
                try {
                    typeInto(edit, "priceField", "150");
                    // saveTransaction is private and is called by reflection; it must answer true.
                    java.lang.reflect.Method save = TransactionDialog.class.getDeclaredMethod("saveTransaction");
                    save.setAccessible(true);
                    assertEquals(true, save.invoke(edit));
                } finally {
                    // The dialog is disposed whether or not the save passes.
                    edit.dispose();
                }
                return null;
            });
            // 150 - 100 = 50: only the difference is credited, within 1e-6.
            assertEquals(cash + 50, mine.getCashBalance(), 1e-6);
        } finally {
            MarketWindows.close(portfolio);
        }
    }

    private static Window showingDialog(String text) {
        // The first showing JDialog whose texts contain the text; null otherwise, which callers
        // passing it to await treat as not yet.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && ProgramFixture.texts(w).stream().anyMatch(t -> t.contains(text))) {
                return w;
            }
        }
        return null;
    }

    /** Types the text into the dialog's text field of that name. */
    private static void typeInto(Object dialog, String field, String text) throws Exception {
        // getDeclaredField sees only fields declared in the runtime class itself, not inherited
        // ones; callers run this on the Swing thread.
        java.lang.reflect.Field f = dialog.getClass().getDeclaredField(field);
        f.setAccessible(true);
        ((JTextField) f.get(dialog)).setText(text);
    }
}
