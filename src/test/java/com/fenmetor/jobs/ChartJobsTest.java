package com.fenmetor.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenmetor.Chart.ChartIndicatorCatalog;
import com.fenmetor.Chart.ChartLayoutData;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.Chart.GraphFrame;
import com.fenmetor.Chart.HistoryCharts;
import com.fenmetor.Chart.LayoutFactory;
import com.fenmetor.Chart.LineStudies.LineStudy;
import com.fenmetor.Chart.MonthAwareDateFormat;
import com.fenmetor.Chart.PropertyDialogs.IndicatorFormatDialog;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.marketdepth.DepthByPriceChart;
import com.fenmetor.ide.BasicIDE;
import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.EasyAnalysisTechniques;
import com.fenmetor.performancemap.PerformanceMapUI;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartID;
import com.fenmetor.pro.chart.ChartConstants.HistoryInterval;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;
import com.fenmetor.pro.chart.ChartPoint2;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.datastore.Chart.RequestHandler;
import com.fenmetor.pro.datastore.DataConstants;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DynamicArray;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.prochart.BottomToolBar;
import com.fenmetor.prochart.ChartFrame;
import com.fenmetor.prochart.chartSideBar.ChartSideBarSettingsDialog;
import com.fenmetor.prochart.chartSideBar.SymbolSideBar;
import com.fenmetor.testsupport.MarketWindows;
import com.fenmetor.testsupport.ProgramFixture;
import com.fenmetor.testsupport.StandIns;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.treemap.TreeMapView;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The main window's collapsible navigator pane and the program's charts (with
 * the depth-by-price bar chart) and the indicator IDE: each opened as a user opens it, drawing the data folder's data for
 * TDWL (stubs/data/price, stubs/data/web/archive).
 */
@Timeout(300)
class ChartJobsTest {

    @Test
    void sideBarMenuItemCollapsesAndExpandsTheNavigator() {
        ProgramFixture.signedIn();
        final JComponent navigator = UIContext.getSharedInstance().getNavigator(0);
        final CollapsiblePane pane = (CollapsiblePane) UIContext.getSharedInstance().getNavigator(0).getParentContainer();
        final boolean collapsed = pane.isCollapsed();
        for (final boolean target : new boolean[]{!collapsed, collapsed}) {
            ProgramFixture.click(ProgramFixture.onEdt(() -> menuItem(ProgramFixture.signedIn().getJMenuBar(), Language.getString("SIDE_BAR"))));
            StandIns.await(20, () -> ProgramFixture.onEdt(() -> pane.isCollapsed() == target && navigator.isShowing() == !target
                    && WorkspaceContext.getWorkspaceSettingsObject().getNavigatorCollapsed() == (target ? 1 : 0)),
                    "navigator not " + (target ? "collapsed" : "expanded"));
        }
    }

    /**
     * 1010's bars, then 2222's own (27.7x), not the feed's 1010 bars of the day that the program
     * has written by then to its day file (today_bklg): each symbol has its own file.
     */
    @Test
    void chartDrawsTheSymbolsPrices() {
        for (String[] symbol : new String[][]{{"1010", "31"}, {"2222", "27.8"}}) {
            GraphFrame frame = (GraphFrame) MarketWindows.open("ID_CHART", "TDWL", symbol[0]);
            try {
                assertDrawsBars(frame::getGraph, Double.parseDouble(symbol[1]));
            } finally {
                MarketWindows.close(frame);
            }
            ProgramFixture.await(30, () -> {
                try (Stream<Path> files = Files.walk(Paths.get(FileSystemManager.get_APP_DATA_HISTORY_DATA_PATH(), "today_bklg", "tdwl"))) {
                    return files.anyMatch(f -> f.toFile().length() > 150) ? true : null; // header and a bar
                }
            }, "no bars of the day written");
        }
    }

    /**
     * Two charts given layouts together, as a workspace's charts are, the first closed before its
     * layout loads: the second still takes its layout's symbol, 2222.
     */
    @Test
    void layoutQueuedAfterOneThatFailsStillLoads() throws Exception {
        GraphFrame source = (GraphFrame) MarketWindows.open("ID_CHART", "TDWL", "2222");
        GraphFrame closed = (GraphFrame) MarketWindows.open("ID_CHART", "TDWL", "1010");
        GraphFrame chart = (GraphFrame) MarketWindows.open("ID_CHART", "TDWL", "1010");
        try {
            assertDrawsBars(source::getGraph, 27.8);
            assertDrawsBars(chart::getGraph, 31);
            ChartLayoutData layout = LayoutFactory.saveGraph(source);
            java.lang.reflect.Field lock = LayoutFactory.class.getDeclaredField("workerLock");
            lock.setAccessible(true);
            synchronized (lock.get(null)) { // both wait for the loader together
                LayoutFactory.loadGraph(closed, layout);
                MarketWindows.close(closed);
                LayoutFactory.loadGraph(chart, layout);
            }
            StandIns.await(60, () -> chart.getKey().contains("2222"), "the second chart did not load its layout: " + chart.getKey());
        } finally {
            MarketWindows.close(source);
            MarketWindows.close(chart);
        }
    }

    @Test
    void chartSwitchedToAllHistoryShowsTheDailyCloses() {
        final GraphFrame frame = (GraphFrame) MarketWindows.open("ID_CHART", "TDWL", "1010");
        try {
            final StockGraph graph = ProgramFixture.await(60, () -> {
                StockGraph g = frame.getGraph();
                return g != null && g.GDMgr.getGraphStoreSize() >= 2 ? g : null;
            }, "chart has no bars");
            // the options a double click on the chart opens, with the chart mode radios
            ProgramFixture.onEdt(() -> {
                graph.forceOptionsPopupVisible(true);
                return null;
            });
            final String history = Language.getString("CHART_HISTORY");
            JRadioButton mode = ProgramFixture.await(30, () -> ProgramFixture.find(graph.getChartOptions(), JRadioButton.class,
                    r -> r.isShowing() && r.isEnabled() && history.equals(r.getText())), "no chart mode " + history);
            ProgramFixture.click(mode);
            // the data folder's daily closes of 1010 on 2025-12-23, -30 and -31 (archive/history_csv/tdwl/2025/1010.csv)
            StandIns.await(60, () -> ProgramFixture.onEdt(() -> graph.getMode() == GraphMode.HISTORY
                    && closes(graph).containsAll(List.of(30.73, 30.72, 30.60))), "no daily closes in history mode");
        } finally {
            MarketWindows.close(frame);
        }
    }

    /**
     * A symbol's history held open by an embedded chart (EMBED, trimmed to 5 years) and a custom
     * column (CUSTOM_COLUMN, kept for 10 years): the history left when another request closes is
     * trimmed for the custom column, the larger of the two (its increment is not covered by EMBED).
     */
    @Test
    void historyTrimmedForTheLargestOpenRequest() {
        RequestHandler counter = new RequestHandler();
        counter.increment("TDWL~1010", DataConstants.RequestMode.EMBED);
        counter.increment("TDWL~1010", DataConstants.RequestMode.CUSTOM_COLUMN);
        assertEquals(DataConstants.RequestMode.CUSTOM_COLUMN, counter.getMinimumPointToRemove("TDWL~1010"));
    }

    /** A date the chart's month-name format writes ("01 Jan 2024") is read back as the same date. */
    @Test
    void dateWrittenWithAMonthNameIsReadBack() throws Exception {
        MonthAwareDateFormat format = new MonthAwareDateFormat("dd MMM yyyy");
        java.util.Date day = new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2024-01-01");
        assertEquals(day, format.parse(format.format(day)));
    }

    /**
     * Each indicator of the chart's indicator list but ZigZag, taken by its name as the list's menu item does,
     * on one chart of 120 daily bars (in turn: a chart holds at most 20 studies), draws numbers.
     * The last bar is high 31.5, low 29.25, close 30.75: Typical Price (31.5 + 29.25 + 30.75) / 3 = 30.5.
     * Worked out by hand from the same bars (a script over the closes and volumes): the Relative
     * Strength Index of 14 as the program's own (TechnicalIndicators.getRelativeStrengthIndex),
     * the gains and losses of the closes' changes from the second bar on, averaged over the first
     * 14 changes and then smoothed by Wilder's method (average + (change - average) / 14), is
     * 38.065062892446 on the last bar (the sum of the last 14 changes alone gives 20.29); On
     * Balance Volume, the volumes of the bars closing up less those closing down from the second
     * bar on, is -8169 (-9206 without the second bar's 1037).
     */
    @Test
    void everyIndicatorOfTheChartsListDrawsNumbers() {
        DynamicArray<IntraDayOHLC> bars = new DynamicArray<IntraDayOHLC>();
        float close = 30;
        for (int i = 0; i < 119; i++) {
            float open = close;
            close = (float) (30 + 3 * Math.sin(i / 7.0) + i * 0.02);
            bars.add(new IntraDayOHLC(HistoryCharts.KEY, HistoryCharts.DAY0 + i * HistoryCharts.DAY, open,
                    Math.max(open, close) + 0.3f, Math.min(open, close) - 0.3f, close, 1000 + i * 37 % 500, 100000));
        }
        bars.add(new IntraDayOHLC(HistoryCharts.KEY, HistoryCharts.DAY0 + 119 * HistoryCharts.DAY, 30, 31.5f, 29.25f, 30.75f, 1200, 100000));
        StockGraph chart = HistoryCharts.historyChart(HistoryInterval.DAILY.Value(), bars);
        HashMap<String, ChartID> ids = ChartIndicatorCatalog.getIndicatorStringAndID();
        assertEquals(ids.keySet(), new HashSet<String>(Arrays.asList(ChartIndicatorCatalog.getIndicators())), "the list is every indicator");
        List<ChartID> empty = new ArrayList<ChartID>();
        for (String name : ChartIndicatorCatalog.getIndicators()) {
            if (ids.get(name) == ChartID.ID_ZIGZAG) {
                continue; // no study can draw it: see README, Chart indicators
            }
            ChartSeries indicator = chart.addIndicator(ids.get(name));
            double[] values = indicator == null ? new double[0] : HistoryCharts.values(chart, indicator);
            if (!Arrays.stream(values).anyMatch(Double::isFinite)) {
                empty.add(ids.get(name));
            }
            if (ids.get(name) == ChartID.ID_TYPICAL_PRICE) {
                assertEquals(30.5, values[values.length - 1], 1e-6);
            }
            if (ids.get(name) == ChartID.ID_RSI) {
                assertEquals(38.065062892446, values[values.length - 1], 1e-6);
            }
            if (ids.get(name) == ChartID.ID_ON_BALANCE_VOLUME) {
                assertEquals(-8169, values[values.length - 1], 1e-6);
            }
            chart.deleteGivenCP(indicator);
        }
        assertEquals(List.of(), empty, "indicators that add nothing");
    }

    /** Opened from the Pro Chart's Tools menu, in front of the chart. */
    @Test
    void indicatorIdeBuildsANewIndicator() {
        final ChartFrame chart = (ChartFrame) MarketWindows.open("ID_PRO_CHART", "TDWL", "1010");
        AbstractPlugin opened = null;
        try {
            final JMenuBar chartMenu = ProgramFixture.await(30, () -> ProgramFixture.find(chart, JMenuBar.class, b -> true), "no chart menu");
            ProgramFixture.click(ProgramFixture.onEdt(() -> menuItem(chartMenu, Language.getString("CUSTOM_INDICATOR_BUILDER"))));
            opened = ProgramFixture.await(30, () -> MarketWindows.newest("ID_LANGUAGEIDE"), "no indicator editor");
            ToolsJobsTest.assertInFront(opened, chart);
            final AbstractPlugin ide = opened;
            ProgramFixture.click(ProgramFixture.await(30, () -> ideMenuItem(ide, "IDE_INDICATOR"), "no new indicator item"));
            Window dialog = ProgramFixture.awaitWindow(BasicIDE.NewEasyStudyDialog.class, 30);
            final JTextField name = ProgramFixture.await(30, () -> ProgramFixture.find(dialog, JTextField.class, f -> f.isShowing()), "no name field");
            ProgramFixture.onEdt(() -> {
                name.setText("FiveDayAverage");
                return null;
            });
            ProgramFixture.click(ProgramFixture.awaitButton(dialog, Language.getString("OK"), 30));
            final RSyntaxTextArea editor = ProgramFixture.await(30, () -> ProgramFixture.find(ide, RSyntaxTextArea.class, e -> e.isShowing()), "no editor");
            ProgramFixture.onEdt(() -> {
                editor.setText("Inputs: Length(5);\nPlot1(Average(Close, Length), \"MA5\");");
                return null;
            });
            ProgramFixture.click(ProgramFixture.await(30, () -> ideMenuItem(ide, "IDE_BUILD"), "no build item"));
            final String[] output = new String[1];
            try {
                StandIns.await(60, () -> {
                    JTextPane pane = ProgramFixture.find(ide, JTextPane.class, t -> t.getText().contains("FiveDayAverage"));
                    output[0] = pane == null ? null : ProgramFixture.onEdt(pane::getText);
                    return output[0] != null && output[0].contains("Build Successfully completed");
                }, "the indicator did not build");
            } catch (AssertionError e) {
                throw new AssertionError(e.getMessage() + "; output " + output[0], e);
            }
        } finally {
            MarketWindows.close(opened);
            MarketWindows.close(chart);
        }
    }

    /** The item of the IDE's menu bar (on top of the IDE) with the text of the language key. */
    private static JMenuItem ideMenuItem(AbstractPlugin ide, final String key) {
        final JMenuBar bar = ProgramFixture.find(ide, JMenuBar.class, b -> true);
        return bar == null ? null : ProgramFixture.onEdt(() -> menuItem(bar, Language.getString(key)));
    }

    /**
     * Drawings put on a chart of 40 daily bars (closes 10 to 16) with the mouse, as a user draws
     * them, are picked and dragged where they are drawn: an ellipse drawn up and left from its
     * lower right corner, clicked inside and dragged 5 bars right; a Fibonacci extension whose
     * first leg runs right to left (A 12 at bar 25, B 10 at bar 10, C 15 at bar 30), clicked on
     * its 100% level at 15 + (10 - 12) = 13; a standard error channel whose right end is dragged
     * onto its left end's bar, where no channel fits, keeps two bars (and its prices) rather than
     * collapsing.
     */
    @Test
    void drawingsArePickedAndDraggedWhereTheyAreDrawn() {
        float[] closes = new float[40];
        for (int i = 0; i < closes.length; i++) {
            closes[i] = 10 + i % 7;
        }
        final StockGraph chart = HistoryCharts.dailyChart(closes);
        javax.swing.JFrame frame = ProgramFixture.onEdt(() -> {
            javax.swing.JFrame f = new javax.swing.JFrame();
            f.add(chart);
            f.setSize(1000, 600);
            f.addNotify();
            f.validate();
            paint(chart); // lays the panels out
            return f;
        });
        try {
            LineStudy ellipse = draw(chart, LineStudyID.ELLIPSE, new double[][]{{30, 11}, {10, 15}});
            mouse(chart, MouseEvent.MOUSE_PRESSED, x(chart, 20), y(chart, 13));
            mouse(chart, MouseEvent.MOUSE_RELEASED, x(chart, 20), y(chart, 13));
            assertTrue(ellipse.isSelected(), "ellipse not picked by a click inside it");
            long right = Math.round(chart.convertXArrayTimeToIndex(ellipse.getXArray())[0]) + 5;
            mouse(chart, MouseEvent.MOUSE_PRESSED, x(chart, 20), y(chart, 13));
            mouse(chart, MouseEvent.MOUSE_DRAGGED, x(chart, 25), y(chart, 13));
            mouse(chart, MouseEvent.MOUSE_RELEASED, x(chart, 25), y(chart, 13));
            assertEquals(right, Math.round(chart.convertXArrayTimeToIndex(ellipse.getXArray())[0]), "ellipse not dragged 5 bars right with the mouse");

            LineStudy fib = draw(chart, LineStudyID.FIBONACCI_EXTENSIONS, new double[][]{{25, 12}, {10, 10}, {30, 15}});
            mouse(chart, MouseEvent.MOUSE_PRESSED, x(chart, 34), y(chart, 13));
            mouse(chart, MouseEvent.MOUSE_RELEASED, x(chart, 34), y(chart, 13));
            assertTrue(fib.isSelected(), "Fibonacci extension not picked on its 100% level");

            LineStudy channel = draw(chart, LineStudyID.STD_ERROR_CHANNEL, new double[][]{{10, 13}, {30, 13}});
            double[] before = channel.getYArray().clone();
            double[] bars = chart.convertXArrayTimeToIndex(channel.getXArray());
            mouse(chart, MouseEvent.MOUSE_PRESSED, x(chart, bars[1]), y(chart, before[1]));
            mouse(chart, MouseEvent.MOUSE_DRAGGED, x(chart, bars[0]), y(chart, before[1]));
            mouse(chart, MouseEvent.MOUSE_RELEASED, x(chart, bars[0]), y(chart, before[1]));
            assertTrue(channel.isSelected(), "channel not picked at its end");
            double[] after = chart.convertXArrayTimeToIndex(channel.getXArray());
            assertTrue(Math.round(after[0]) != Math.round(after[1]), "channel collapsed onto one bar: bars " + Arrays.toString(after)
                    + ", prices " + Arrays.toString(channel.getYArray()) + ", were " + Arrays.toString(before));
        } finally {
            ProgramFixture.onEdt(() -> {
                frame.dispose();
                return null;
            });
        }
    }

    /**
     * A Fibonacci fan drawn with the mouse up from bar 10 at 11 to bar 20 at 14 on a chart of 40
     * daily bars labels each ray (38.2 %, 50 %, 61.8 % of the rise) where the ray leaves the chart,
     * inside the chart and on the ray.
     */
    @Test
    void fibonacciFanLabelsSitOnTheirRays() throws Exception {
        float[] closes = new float[40];
        for (int i = 0; i < closes.length; i++) {
            closes[i] = 10 + i % 7;
        }
        final StockGraph chart = HistoryCharts.dailyChart(closes);
        javax.swing.JFrame frame = ProgramFixture.onEdt(() -> {
            javax.swing.JFrame f = new javax.swing.JFrame();
            f.add(chart);
            f.setSize(1000, 600);
            f.addNotify();
            f.validate();
            paint(chart);
            return f;
        });
        try {
            LineStudy fan = draw(chart, LineStudyID.FIBONACCI_FANS, new double[][]{{10, 11}, {20, 14}});
            final HashMap<String, java.awt.Point> labels = new HashMap<String, java.awt.Point>();
            final Graphics2D real = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB).createGraphics();
            javassist.util.proxy.ProxyFactory factory = new javassist.util.proxy.ProxyFactory();
            factory.setSuperclass(Graphics2D.class);
            final Graphics2D recording = (Graphics2D) factory.create(new Class<?>[0], new Object[0], (self, m, proceed, args) -> {
                if (m.getName().equals("drawString") && args[0] instanceof String) {
                    labels.put((String) args[0], new java.awt.Point(((Number) args[1]).intValue(), ((Number) args[2]).intValue()));
                }
                return m.invoke(real, args);
            });
            ProgramFixture.onEdt(() -> {
                fan.drawOnGraphics(recording, ChartConstants.ChartDrawMode.PAINT, chart);
                return null;
            });
            double x1 = x(chart, 10), y1 = y(chart, 11), slope = (y(chart, 14) - y1) / (x(chart, 20) - x1);
            String[] texts = {"38.2 %", "50 %", "61.8 %"};
            double[] levels = {0.382, 0.5, 0.618};
            for (int i = 0; i < texts.length; i++) {
                java.awt.Point at = labels.get(texts[i]);
                assertTrue(at != null && fan.getRect().contains(at)
                        && Math.abs(at.y - (y1 + (at.x - x1) * levels[i] * slope)) <= 25, texts[i] + " label at " + at + " not on its ray");
            }
        } finally {
            ProgramFixture.onEdt(() -> {
                frame.dispose();
                return null;
            });
        }
    }

    /** Draws the tool through the points (bar, price) with the mouse: a drag to the second point, a click on each further one. */
    private static LineStudy draw(StockGraph chart, LineStudyID tool, double[][] points) {
        chart.setObjectTobeDrawn(tool);
        mouse(chart, MouseEvent.MOUSE_PRESSED, x(chart, points[0][0]), y(chart, points[0][1]));
        mouse(chart, MouseEvent.MOUSE_DRAGGED, x(chart, points[1][0]), y(chart, points[1][1]));
        mouse(chart, MouseEvent.MOUSE_RELEASED, x(chart, points[1][0]), y(chart, points[1][1]));
        for (int i = 2; i < points.length; i++) {
            mouse(chart, MouseEvent.MOUSE_PRESSED, x(chart, points[i][0]), y(chart, points[i][1]));
            mouse(chart, MouseEvent.MOUSE_RELEASED, x(chart, points[i][0]), y(chart, points[i][1]));
        }
        List<LineStudy> drawn = chart.GDMgr.getObjectArray();
        assertTrue(!drawn.isEmpty() && drawn.get(drawn.size() - 1).getObjectType() == tool, "no " + tool + " drawn");
        return drawn.get(drawn.size() - 1);
    }

    private static int x(StockGraph chart, double bar) {
        return chart.getPixelForTheIndexEx(bar);
    }

    private static int y(StockGraph chart, double price) {
        return chart.getPixelFortheYValue(price, 0);
    }

    private static void mouse(StockGraph chart, int id, int x, int y) {
        ProgramFixture.onEdt(() -> {
            chart.dispatchEvent(new MouseEvent(chart, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    /** The closes of the chart's bars, to cents. */
    private static Set<Double> closes(StockGraph graph) {
        Set<Double> out = new HashSet<Double>();
        for (int i = 0; i < graph.GDMgr.getGraphStoreSize(); i++) {
            out.add(Math.round(graph.GDMgr.getGraphStore().get(i).readChartPoint(0).getValue(3) * 100) / 100.0);
        }
        return out;
    }

    /**
     * The window's chart draws 1010's bars. After the last Elliot wave symbol is picked from its palette, the sign tool
     * (which has fewer symbols) is the chart's tool, with the sign picked for it. Net volume, once shown, is named in the
     * tool bar's show/hide list of indicators.
     */
    @Test
    void proChartOpensWithTheSymbolsPrices() {
        ChartFrame frame = (ChartFrame) MarketWindows.open("ID_PRO_CHART", "TDWL", "1010");
        try {
            assertDrawsBars(() -> frame.getActiveGraph() == null ? null : frame.getActiveGraph().getGraph(), 31);

            final BottomToolBar tools = frame.getBottomToolBar();
            final StockGraph graph = frame.getActiveGraph().getGraph();
            ProgramFixture.click((AbstractButton) ProgramFixture.field(tools, "elliotPaletteButton"));
            final String last = String.valueOf(ChartConstants.signElliotSymbols[ChartConstants.signElliotSymbols.length - 1]);
            JLabel elliot = ProgramFixture.await(30, () -> {
                for (MenuElement e : ProgramFixture.onEdt(() -> MenuSelectionManager.defaultManager().getSelectedPath())) {
                    JLabel l = e instanceof JPopupMenu ? ProgramFixture.find((JPopupMenu) e, JLabel.class, x -> x.isShowing() && last.equals(x.getText())) : null;
                    if (l != null) {
                        return l;
                    }
                }
                return null;
            }, "no Elliot palette");
            ProgramFixture.clickAt(elliot, 5, 5, 1);
            StandIns.await(30, () -> ProgramFixture.onEdt(() -> graph.getObjectTobeDrawn() == LineStudyID.ELLIOT_SYMBOL), "the Elliot symbol is not the tool");
            ProgramFixture.click((AbstractButton) ProgramFixture.field(tools, "symbolButton"));
            StandIns.await(30, () -> ProgramFixture.onEdt(() -> graph.getObjectTobeDrawn() == LineStudyID.SYMBOL
                    && graph.getSymbolTobeDrawn() == tools.symbolTobeDrawn), "the sign tool is not the tool, with its own sign");

            // net volume shown as the chart options' check box does; the tool bar's show/hide list names it
            ProgramFixture.onEdt(() -> {
                graph.setShowNetVolume(true);
                return null;
            });
            ProgramFixture.clickAt((Component) ProgramFixture.field(frame.topToolBar, "showHideIspArrow"), 2, 2, 1);
            MarketWindows.popupMenuItem(ChartUtils3.getIndicatorShortName(ChartID.ID_NET_VOLUME));
            ProgramFixture.onEdt(() -> {
                MenuSelectionManager.defaultManager().clearSelectedPath();
                return null;
            });
            // the symbol list's settings: the font family chosen there and kept with OK is the one the list draws
            SymbolSideBar bar = ProgramFixture.await(30, () -> ProgramFixture.find(frame, SymbolSideBar.class, b -> true), "no symbol list");
            String tip = Language.getString("CHART_NAVIGATIONBAR_CONF");
            ProgramFixture.click(ProgramFixture.find(bar, JButton.class, b -> tip.equals(b.getToolTipText())));
            Window settings = ProgramFixture.awaitWindow(ChartSideBarSettingsDialog.class, 30);
            DFNComboBox fonts = ProgramFixture.find(settings, DFNComboBox.class, c -> c.getItemAt(0) instanceof Font);
            String family = ProgramFixture.onEdt(() -> {
                for (int i = 0; i < fonts.getItemCount(); i++) {
                    Font font = (Font) fonts.getItemAt(i);
                    if (!font.getFamily().equals(Font.DIALOG) && !font.equals(fonts.getSelectedItem())) {
                        fonts.setSelectedItem(font);
                        return font.getFamily();
                    }
                }
                return null;
            });
            ProgramFixture.click(ProgramFixture.awaitButton(settings, Language.getString("OK"), 10));
            StandIns.await(20, () -> !settings.isShowing(), "the settings stayed open");
            assertEquals(family, ProgramFixture.onEdt(() -> bar.getSymbolTree().getCellRenderer().getTreeCellRendererComponent(bar.getSymbolTree(),
                    bar.getSymbolTree().getPathForRow(0).getLastPathComponent(), false, false, false, 0, false).getFont().getFamily()));
        } finally {
            MarketWindows.close(frame);
        }
    }

    /** A strategy of the user's, added from the Pro Chart's menu, is kept with OK, which closes its format dialog. */
    @Test
    void userStrategyFromTheProChartMenuIsKeptWithOk() {
        ProgramFixture.signedIn();
        EasyAnalysisTechniques.createEasyStudy("Test Entry", ClassTemplateType.STRATEGY, "", false, "Test Entry", "", true, 0);
        EasyAnalysisTechniques.updateEasyStudy("Test Entry", ClassTemplateType.STRATEGY, "If Close > Open Then Buy (\"LE\") 100 Shares Next Bar at Market;", true);
        final ChartFrame frame = (ChartFrame) MarketWindows.open("ID_PRO_CHART", "TDWL", "1010");
        try {
            assertDrawsBars(() -> frame.getActiveGraph() == null ? null : frame.getActiveGraph().getGraph(), 31);
            final JMenuBar chartMenu = ProgramFixture.await(30, () -> ProgramFixture.find(frame, JMenuBar.class, b -> true), "no chart menu");
            JMenuItem item = ProgramFixture.onEdt(() -> {
                JMenuItem strategies = menuItem(chartMenu, Language.getString("STRATEGIES"));
                strategies.setSelected(true); // opening the menu lists the user's strategies
                strategies.setSelected(false);
                return menuItem(strategies, "Test Entry");
            });
            ProgramFixture.click(item);
            Window dialog = ProgramFixture.awaitWindow(IndicatorFormatDialog.class, 30);
            ProgramFixture.click(ProgramFixture.awaitButton(dialog, Language.getString("EPE_OK"), 30));
            StandIns.await(20, () -> !dialog.isShowing(), "the format dialog stayed open");
        } finally {
            MarketWindows.close(frame);
        }
    }

    @Test
    void depthByPriceChartDrawsTheBidAndAskQuantities() {
        AbstractPlugin depth = MarketWindows.open("ID_MARKET_DEPTH_PRICE", "TDWL", "1010");
        try {
            for (final List<Double> side : List.of(List.of(5000.0, 7200.0), List.of(3200.0, 6100.0))) {
                Chart chart = ProgramFixture.await(30, () -> ProgramFixture.find(depth, DepthByPriceChart.class,
                        c -> c.isShowing() && values(c).containsAll(side)), "no depth chart with " + side);
                assertTrue(paintedPixels(chart) > 100, "depth chart paints nothing");
            }
        } finally {
            MarketWindows.close(depth);
        }
    }

    @Test
    void performanceMapFromTheWatchlistLaysOutTheSelectedSymbols() {
        final WatchlistPanel wl = (WatchlistPanel) MarketWindows.open("ID_WATCHLIST");
        PerformanceMapUI map = null;
        try {
            final String[] symbols = {"1010", "1120", "2222"};
            ProgramFixture.onEdt(() -> {
                for (String s : symbols) {
                    wl.addSymbol(s, "TDWL", "TDWL", false, true);
                }
                return null;
            });
            final JTable table = ProgramFixture.await(30, () -> ProgramFixture.onEdt(() -> { // the table comes once the list is built
                JTable t = wl.getTreeTable();
                return t != null && t.isShowing() && t.getRowCount() >= 3 ? t : null;
            }), "watchlist rows");
            ProgramFixture.onEdt(() -> {
                table.selectAll();
                java.awt.Rectangle cell = table.getCellRect(0, 0, true);
                for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                    table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), MouseEvent.META_DOWN_MASK,
                            cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
                }
                return null;
            });
            String text = Language.getString("PERFORMANCE_MAP");
            JMenuItem item = ProgramFixture.await(20, () -> showingItem(text), "no menu item " + text);
            ProgramFixture.click(item);
            map = (PerformanceMapUI) ProgramFixture.await(30, () -> MarketWindows.newest("ID_PERFORMANCE_MAP"), "no performance map");
            final PerformanceMapUI shown = map;
            final TreeMapView<?> view = ProgramFixture.await(30, () -> ProgramFixture.find(shown, TreeMapView.class, v -> v.isShowing()), "no tree map");
            StandIns.await(30, () -> tiles(view).size() == symbols.length, "not one tile per symbol");
            String tiles = tiles(view).toString();
            for (String symbol : symbols) {
                assertTrue(tiles.contains(symbol), "no tile of " + symbol + " in " + tiles);
            }
            assertTrue(paintedPixels(view) > 100, "tree map paints nothing");
            // Coloured by % change, the largest rise (1120, +1.02) takes the scale's upper colour.
            final int upper = Theme.getColor("PM_UPPER_COLOR").getRGB();
            StandIns.await(30, () -> tileColour(view, "1120") == upper, "1120 tile is not in the upper colour");
        } finally {
            MarketWindows.close(map);
            MarketWindows.close(wl);
        }
    }

    @Test
    void performanceMapLeavesTheProgramAnsweringAsItRefreshes() throws Exception {
        AbstractPlugin map = MarketWindows.open("ID_PERFORMANCE_MAP");
        try {
            ProgramFixture.await(30, () -> ProgramFixture.find(map, TreeMapView.class, v -> v.isShowing()), "no tree map");
            long slowest = 0;
            for (long end = System.currentTimeMillis() + 35000; System.currentTimeMillis() < end; Thread.sleep(100)) { // it refreshes every 30 s
                long start = System.currentTimeMillis();
                ProgramFixture.onEdt(() -> null);
                slowest = Math.max(slowest, System.currentTimeMillis() - start);
            }
            assertTrue(slowest < 2000, "the program stood still for " + slowest + " ms");
        } finally {
            ProgramFixture.onEdt(() -> { // closed for good: the next map opened is then the newest
                map.closePluginWithParent();
                return null;
            });
        }
    }

    /** The chart has bars whose last close is within 1 of the price (1010: intraday 31.xx, history 30.xx) and paints them. */
    private static void assertDrawsBars(Callable<StockGraph> chart, double price) {
        StockGraph graph = ProgramFixture.await(60, () -> {
            StockGraph g = chart.call();
            return g != null && g.GDMgr.getGraphStoreSize() >= 2 ? g : null;
        }, "chart has no bars");
        ChartPoint2 last = graph.GDMgr.getGraphStore().get(graph.GDMgr.getGraphStoreSize() - 1).readChartPoint(0);
        double close = last.getValue(3);
        assertTrue(Math.abs(close - price) < 1, "last close " + close);
        assertTrue(paintedPixels(graph) > 100, "chart paints nothing");
    }

    /** The item with the text in the menus under the element (a menu bar or menu). */
    private static JMenuItem menuItem(MenuElement element, String text) {
        for (MenuElement e : element.getSubElements()) {
            if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText())) {
                return (JMenuItem) e;
            }
            JMenuItem found = menuItem(e, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JMenuItem showingItem(String text) {
        for (Window w : Window.getWindows()) {
            JMenuItem found = ProgramFixture.find(w, JMenuItem.class, i -> i.isShowing() && text.equals(i.getText()));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The y values of the chart's points (called on the event thread). */
    private static List<Double> values(Chart chart) {
        List<Double> out = new ArrayList<Double>();
        for (ChartModel m : chart.getModels()) {
            for (Chartable p : m) {
                out.add(p.getY().position());
            }
        }
        return out;
    }

    /** The symbols under a grid of points over the map, as its tooltips name them. */
    private static Set<String> tiles(TreeMapView<?> view) {
        return ProgramFixture.onEdt(() -> {
            Set<String> out = new HashSet<String>();
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                return out;
            }
            paint(view); // the view lays its tiles out as it paints
            for (int x = 2; x < view.getWidth(); x += 4) {
                for (int y = 2; y < view.getHeight(); y += 4) {
                    String tip = view.getToolTipText(new MouseEvent(view, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
                    if (tip != null) {
                        out.add(tip);
                    }
                }
            }
            return out;
        });
    }

    /** The colour that most points of the symbol's tile show. */
    private static int tileColour(TreeMapView<?> view, String symbol) {
        return ProgramFixture.onEdt(() -> {
            BufferedImage image = image(view);
            HashMap<Integer, Integer> counts = new HashMap<Integer, Integer>();
            for (int x = 2; x < view.getWidth(); x += 2) {
                for (int y = 2; y < view.getHeight(); y += 2) {
                    String tip = view.getToolTipText(new MouseEvent(view, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
                    if (tip != null && tip.contains(symbol)) {
                        counts.merge(image.getRGB(x, y), 1, Integer::sum);
                    }
                }
            }
            return counts.isEmpty() ? 0 : java.util.Collections.max(counts.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
        });
    }

    /** Pixels of the component, painted into an image, that differ from its top-left pixel. */
    private static int paintedPixels(Component c) {
        return ProgramFixture.onEdt(() -> paint(c));
    }

    private static int paint(Component c) {
        assertTrue(c.getWidth() > 0 && c.getHeight() > 0, "no size");
        BufferedImage image = image(c);
        int background = image.getRGB(0, 0), count = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                count += image.getRGB(x, y) != background ? 1 : 0;
            }
        }
        return count;
    }

    /** The component painted into an image of its size. */
    private static BufferedImage image(Component c) {
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        c.paint(g);
        g.dispose();
        return image;
    }
}
