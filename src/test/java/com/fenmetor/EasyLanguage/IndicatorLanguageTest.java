/*
 * Checks that indicator-language studies compute the right values on a chart: built-in indicators
 * from the menu, user indicators and strategies saved as the IDE saves them, show-me and paint-bar
 * studies, and a script that does not compile. Each test builds a daily chart from closes through
 * HistoryCharts, or from full bars through candleChart. It then adds one study by its chart ID or
 * by its saved name and type, and reads the per-bar values or the strategy's positions back.
 * Expected numbers are worked out by hand from the chosen closes. A user study is always saved
 * before the chart adds it by the same name and type.
 */
package com.fenmetor.EasyLanguage;

import com.fenmetor.Chart.BackTesting.Position2;
import com.fenmetor.Chart.BackTesting.report.TradePair;
import com.fenmetor.Chart.BackTesting.report.TradeStatistics;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.ELIndicators.CustomIndicator;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.HistoryCharts;
import com.fenmetor.EasyLanguage.functions.PaintBarRecord;
import com.fenmetor.EasyLanguage.generalparams.ColorLiteral;
import com.fenmetor.EasyLanguage.indicators.IndicatorPoint;
import com.fenmetor.pro.chart.ChartConstants.ChartID;
import com.fenmetor.pro.chart.ChartConstants.HistoryInterval;
import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DynamicArray;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Studies written in the indicator language, parsed, generated and compiled with Javassist, then
 * calculated bar by bar on a chart, the way the chart's indicator menu, the analysis technique
 * windows and saved layouts add them; user studies are stored as the indicator IDE saves them.
 */
class IndicatorLanguageTest {

    /**
     * Runs once, before the first test; every chart the tests build is created after it.
     */
    @BeforeAll
    static void signIn() {
        HistoryCharts.signIn();
    }

    /**
     * Marks bars expected to have no value; the delta form of assertArrayEquals treats NaN as
     * equal to NaN, so these slots must stay empty.
     */
    private static final double NA = Double.NaN;

    /** Closes 1, 2, ... n. */
    private static float[] rising(int n) {
        float[] closes = new float[n];
        for (int i = 0; i < n; i++) {
            // Index i holds i + 1, so rising(6) gives the closes 1, 2, 3, 4, 5, 6.
            closes[i] = i + 1;
        }
        return closes;
    }

    /** A study the user wrote in the IDE and saved, as the IDE stores it. */
    private static void saveUserStudy(String name, ClassTemplateType type, String script) {
        // The study is first created under its name, then the second call stores its script; tests
        // later add it to a chart by that same name and type.
        EasyAnalysisTechniques.createEasyStudy(name, type, "", false, name, "", true, 1);
        EasyAnalysisTechniques.updateEasyStudy(name, type, script, true);
    }

    @Test
    void movingAverageFromTheIndicatorMenuAveragesTheLast14Closes() {
        StockGraph chart = HistoryCharts.dailyChart(rising(20));

        ChartSeries ma = chart.addIndicator(ChartID.ID_MOVING_AVERAGE);

        double[] v = HistoryCharts.values(chart, ma);
        // With the default length of 14, bar 12 has only 13 closes behind it.
        assertTrue(Double.isNaN(v[12]), "no average before 14 bars");
        // Bar 13 averages closes 1 to 14: 105 / 14 = 7.5; bar 19 averages 7 to 20: 189 / 14 =
        // 13.5.
        assertEquals(7.5, v[13], 1e-9);
        assertEquals(13.5, v[19], 1e-9);
    }

    @Test
    void rsiFromTheIndicatorMenuWeighsGainsAgainstLosses() {
        // copyOf pads the array to 16 with a zero at index 15, which the next line overwrites.
        float[] closes = Arrays.copyOf(rising(15), 16);
        closes[15] = 13; // 13 gains of 1 and one loss of 2 in the last 14 moves

        StockGraph chart = HistoryCharts.dailyChart(closes);

        double[] v = HistoryCharts.values(chart, chart.addIndicator(ChartID.ID_RSI));
        // At bar 14 all 14 moves are gains of 1 and there is no loss, so the index is 100.
        assertEquals(100, v[14], 1e-9);
        // Gains sum 13 and losses 2, so RS = 6.5 and 100 − 100 / 7.5 = 100 × 13 / 15.
        assertEquals(100.0 * 13 / 15, v[15], 1e-9);
    }

    @Test
    void userIndicatorCallingALibraryFunctionIsCompiledAndPlotted() throws Exception {
        saveUserStudy("Test Smoothed Close", ClassTemplateType.INDICATOR,
                "Inputs: Length(3);\nPlot1(XAverage(Close, Length), \"XA\");");
        // The first value is the first close itself; then 1.5 + 0.5 × (3 − 1.5) = 2.25, and so on.
        StockGraph chart = HistoryCharts.dailyChart(1, 2, 3, 4, 5);

        CustomIndicator study = chart.addNewEasyStudy("Test Smoothed Close", ClassTemplateType.INDICATOR);

        // factor 2 / (3 + 1): each value moves half way to the close
        assertArrayEquals(new double[]{1, 1.5, 2.25, 3.125, 4.0625}, HistoryCharts.values(chart, study), 1e-9);
    }

    @Test
    void inputsSavedWithAStudyAreCompiledIntoIt() throws Exception {
        saveUserStudy("Test Change", ClassTemplateType.INDICATOR,
                "Inputs: Price(Close), Length(10);\nPlot1(Price - Price[Length], \"Change\");");
        StockGraph chart = HistoryCharts.dailyChart(1, 2, 4, 7, 11);
        // Length 2 replaces the script's default of 10, which on five bars would leave every value
        // empty.
        ArrayList<ELParam> inputs = new ArrayList<ELParam>(List.of(new ELParam("Price", "Close"), new ELParam("Length", "2")));

        ChartSeries change = chart.loadNewEasyStudyFromTemplate("Test Change", inputs, null, null, ClassTemplateType.INDICATOR);

        // Bar 2 gives 4 − 1 = 3, bar 3 gives 7 − 2 = 5 and bar 4 gives 11 − 4 = 7; bars 0 and 1
        // have no bar two back.
        assertArrayEquals(new double[]{NA, NA, 3, 5, 7}, HistoryCharts.values(chart, change), 1e-9);
    }

    @Test
    void studyAddedAgainFromTheMenuGetsItsOwnDefaultInputs() throws Exception {
        saveUserStudy("Test Scaled", ClassTemplateType.INDICATOR, "Inputs: Factor(3);\nPlot1(Close * Factor, \"S\");");
        StockGraph chart = HistoryCharts.dailyChart(rising(20));
        chart.addIndicator(ChartID.ID_MOVING_AVERAGE);
        chart.addNewEasyStudy("Test Scaled", ClassTemplateType.INDICATOR);

        // Another study sits on the chart with its own input Factor, so this checks the new
        // average takes only its own default inputs.
        CustomIndicator again = (CustomIndicator) chart.addIndicator(ChartID.ID_MOVING_AVERAGE);
        chart.dynamicChangeCustomIndicator(again); // OK in its settings without changes

        assertEquals("[Price(Close), Length(14)]", again.getElParams().toString());
        // 13.5 is the 14-close average of 7 to 20, as in the first test, so the length really is
        // 14.
        assertEquals(13.5, HistoryCharts.values(chart, again)[19], 1e-9);
    }

    @Test
    void movingAverageCrossoverStrategyBuysOnTheCrossAboveAndSellsOnTheCrossBelow() throws Exception {
        float[] closes = new float[60]; // down to 11, up to 29, down again
        for (int i = 0; i < 60; i++) {
            // Traced: bar 0 is 30, bar 19 is 11, bar 20 is 10, bar 39 is 29, bar 40 is 30 and bar
            // 59 is 11.
            closes[i] = i < 20 ? 30 - i : i < 40 ? i - 10 : 70 - i;
        }
        StockGraph chart = HistoryCharts.dailyChart(closes);

        chart.addNewEasyStudy("MA Crossover", ClassTemplateType.STRATEGY);

        List<Position2> trades = chart.GDMgr.getStrategyManager().getPositions();
        // A single position is expected: the cross below closes the long rather than opening
        // another one.
        assertEquals(1, trades.size());
        Position2 trade = trades.get(0);
        assertTrue(trade.isLong());
        assertEquals("MA LE", trade.getSignalName());
        // the 9-bar average crosses the 18-bar one at bar 29; the order fills at the next open
        assertEquals(30, trade.getEntryBar());
        assertEquals(20, trade.getPrice(), 1e-9);
        assertEquals(1, trade.getExits().size());
        assertEquals(50, trade.getExits().get(0).barNumber);
    }

    @Test
    void nextBarSellTogetherWithACoverSellsTheLongOnce() throws Exception {
        saveUserStudy("Test Partial Exit", ClassTemplateType.STRATEGY,
                "If Close[1] = 1 Then Buy (\"LE\") 100 Shares Next Bar at Market;\n"
                        + "If Close = 4 Then Sell (\"LX\") 30 Shares Next Bar at Market;\n"
                        + "If Close = 4 Then BuyToCover (\"SX\") 10 Shares Next Bar at Market;");
        // The buy fires on bar 1, whose previous close is 1, and fills on bar 2; both exit orders
        // fire on bar 3, whose close is 4.
        StockGraph chart = HistoryCharts.dailyChart(rising(6));

        chart.addNewEasyStudy("Test Partial Exit", ClassTemplateType.STRATEGY);

        Position2 trade = chart.GDMgr.getStrategyManager().getPositions().get(0);
        // The cover has no short to close, so only the sell is recorded as an exit.
        assertEquals(1, trade.getExits().size());
        // 100 bought less 30 sold leaves 70.
        assertEquals(70, trade.getCurrentQuantity(), 1e-9);
    }

    @Test
    void tradeListShowsCommissionAndSlippageEachInItsOwnColumn() throws Exception {
        saveUserStudy("Test Costs", ClassTemplateType.STRATEGY,
                "If Close[1] = 1 Then Buy (\"LE\") 100 Shares Next Bar at Market;\n"
                        + "If Close = 4 Then Sell (\"LX\") 30 Shares Next Bar at Market;");
        StockGraph chart = HistoryCharts.dailyChart(rising(6));
        chart.GDMgr.getStrategyManager().getStrategyDataManager().setCommission(5);
        chart.GDMgr.getStrategyManager().getStrategyDataManager().setSlippage(1);
        // The costs are set on the strategy data manager before the strategy is added.
        chart.addNewEasyStudy("Test Costs", ClassTemplateType.STRATEGY);

        TradeStatistics report = chart.getSPRManager();
        // This fills the report from the positions before its trade pairs are read.
        report.populateAllData();

        // The 30 shares sold form the first, closed pair; the 70 still held form the second pair,
        // which has no exit yet.
        TradePair closed = report.getAllTradePairs().get(0), open = report.getAllTradePairs().get(1);
        // Commission 5 and slippage 1 appear on each side, separately.
        assertArrayEquals(new double[]{5, 5, 1, 1}, new double[]{closed.getEntryCommission(), closed.getExitCommission(), closed.getEntrySlippage(), closed.getExitSlippage()});
        assertArrayEquals(new double[]{5, 1}, new double[]{open.getEntryCommission(), open.getEntrySlippage()});
    }

    @Test
    void totalBidAndOfferQuantitiesReadTheirOwnSideOfTheQuote() throws Exception {
        DataStoreContext.add(3, StockDataStore.getSharedInstance()); // as the program's start does
        Stock stock = StockDataStore.getSharedInstance().get(HistoryCharts.KEY);
        stock.put("TOTAL_BID_QTY", "300"); // with no field dictionary loaded, fields are read as text
        stock.put("TOTAL_ASK_QTY", "500");
        saveUserStudy("Test Totals", ClassTemplateType.INDICATOR, "Plot1(TotBidQty - TotOfferQty, \"Net\");");
        StockGraph chart = HistoryCharts.dailyChart(1, 2);

        CustomIndicator net = chart.addNewEasyStudy("Test Totals", ClassTemplateType.INDICATOR);

        // Bid 300 less ask 500 gives −200; reading the sides the other way round would give +200.
        assertEquals(-200, HistoryCharts.values(chart, net)[1], 1e-9);
    }

    @Test
    void userIndicatorPlottingAFixedLevelIsDrawnOnEveryBar() throws Exception {
        saveUserStudy("Test Level", ClassTemplateType.INDICATOR, "Plot1(50, \"Level\");");
        StockGraph chart = HistoryCharts.dailyChart(1, 2, 3);

        CustomIndicator level = chart.addNewEasyStudy("Test Level", ClassTemplateType.INDICATOR);

        // A constant plot also fills bar 0, which has no earlier bar.
        assertArrayEquals(new double[]{50, 50, 50}, HistoryCharts.values(chart, level), 1e-9);
    }

    /** Five days: up, down, up, a key reversal up, down. */
    private static StockGraph candleChart() {
        // Each row is open, high, low and close, in the order passed to IntraDayOHLC.
        float[][] ohlc = {{10, 12, 9, 11}, {11, 11.5f, 8, 9}, {9, 10, 8.5f, 9.5f}, {9.5f, 10, 7, 10.5f}, {10, 11, 9, 9.2f}};
        DynamicArray<IntraDayOHLC> bars = new DynamicArray<IntraDayOHLC>();
        for (int i = 0; i < ohlc.length; i++) {
            // The days are spaced one DAY apart, starting from DAY0.
            bars.add(new IntraDayOHLC(HistoryCharts.KEY, HistoryCharts.DAY0 + i * HistoryCharts.DAY, ohlc[i][0], ohlc[i][1], ohlc[i][2], ohlc[i][3], 100, 1000));
        }
        return HistoryCharts.historyChart(HistoryInterval.DAILY.Value(), bars);
    }

    @Test
    void showMeStudyMarksOnlyTheBarsWhereItsConditionHolds() throws Exception {
        StockGraph chart = candleChart();

        // Day 2 has a lower low (8 below 9) but closes lower (9 below 11); day 4 has low 7 below
        // 8.5 and close 10.5 above 9.5.
        CustomIndicator keyReversal = chart.addNewEasyStudy("Key Reversal Up", ClassTemplateType.SHOW_ME);

        // lower low than the day before and a higher close: only the fourth day, marked at its low
        assertArrayEquals(new double[]{NA, NA, NA, 7, NA}, HistoryCharts.values(chart, keyReversal), 1e-9);
    }

    @Test
    void paintBarStudyColoursRisingBarsGreenAndFallingBarsRed() throws Exception {
        StockGraph chart = candleChart();

        CustomIndicator paintBar = chart.addNewEasyStudy("Up Down Bars", ClassTemplateType.PAINT_BAR);

        // The study's index among the chart's sources is the slot from which its point is read on
        // each bar.
        int slot = chart.GDMgr.getSources().indexOf(paintBar);
        double[] colours = new double[5];
        for (int i = 0; i < colours.length; i++) {
            IndicatorPoint point = (IndicatorPoint) chart.GDMgr.getGraphStore().get(i).readChartPoint(slot);
            // Each bar's colour sits in the record's negative field and is compared with the
            // colour literals' values.
            colours[i] = ((PaintBarRecord) point.getObject(0)).negative;
        }
        double green = ColorLiteral.GREEN.Value(), red = ColorLiteral.RED.Value();
        // Close against open: 11 > 10, 9 < 11, 9.5 > 9, 10.5 > 9.5 and 9.2 < 10.
        assertArrayEquals(new double[]{green, red, green, green, red}, colours);
    }

    @Test
    void formulaWithASyntaxErrorIsRefusedWithAnError() {
        // The expression "Close +" has no right operand.
        saveUserStudy("Test Broken", ClassTemplateType.INDICATOR, "Plot1(Close +, \"X\");");
        StockGraph chart = HistoryCharts.dailyChart(1, 2, 3);

        ELException e = assertThrows(ELException.class, () -> chart.addNewEasyStudy("Test Broken", ClassTemplateType.INDICATOR));

        // If this fails, the joined messages are shown as the assertion's text.
        assertTrue(String.join(" ", e.getMessages()).contains("Syntax Error"), Arrays.toString(e.getMessages()));
        // A study that fails to compile leaves no active indicator behind on the chart.
        assertTrue(chart.getActiveIndicators().isEmpty());
    }
}
