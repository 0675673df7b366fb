/*
 * Each test builds a chart with the HistoryCharts helpers from a list of IntraDayOHLC records,
 * then reads back the stored bars or a study's values and compares them with numbers worked out by
 * hand. Two tests keep the record list, add a record after the chart is built, and call
 * appendNewRecordsToGraphStore so the chart rebuilds the affected bar. The others check that
 * switching to another symbol recalculates a study, and that a split point added to OHLCStore
 * reaches an EasyLanguage study.
 */
package com.fenmetor.Chart;

import com.fenmetor.Chart.ELIndicators.CustomIndicator;
import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.EasyAnalysisTechniques;
import com.fenmetor.pro.chart.ChartConstants.HistoryInterval;
import com.fenmetor.pro.datastore.Chart.ChartSplitPoints;
import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.datastore.Chart.OHLCStore;
import com.fenmetor.pro.chart.ChartConstants.ChartID;
import com.fenmetor.pro.shared.DynamicArray;
import com.fenmetor.pro.shared.SharedMethods;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The chart's own series: history records grouped into bars of the chosen interval, kept up to
 * date as records arrive, and the symbol's split points read per bar.
 */
class ChartSeriesTest {

    @BeforeAll
    static void signIn() {
        // Runs once for the class, before any chart is built.
        HistoryCharts.signIn();
    }

    /**
     * Record i has open 10+i, high 11+i, low 9+i, close 10+i and volume 100, one DAY apart.
     */
    private static DynamicArray<IntraDayOHLC> tenDays() {
        DynamicArray<IntraDayOHLC> bars = new DynamicArray<IntraDayOHLC>();
        for (int i = 0; i < 10; i++) { // Mon 1 Jan to Wed 10 Jan 2024
            bars.add(new IntraDayOHLC(HistoryCharts.KEY, HistoryCharts.DAY0 + i * HistoryCharts.DAY, 10 + i, 11 + i, 9 + i, 10 + i, 100, 1000));
        }
        return bars;
    }

    @Test
    void weeklyChartGroupsDaysIntoWeeksStartingOnSunday() {
        StockGraph chart = HistoryCharts.historyChart(HistoryInterval.WEEKLY.Value(), tenDays());

        // Days 1 to 6 Jan fall in the week starting Sunday 31 Dec and days 7 to 10 Jan in the next
        // week, which gives two bars.
        assertEquals(2, chart.GDMgr.getGraphStoreSize());
        assertEquals(HistoryCharts.DAY0 - HistoryCharts.DAY, chart.GDMgr.getTimeMillisec(0));
        // open of the first day, highest high, lowest low, last close, summed volume
        assertArrayEquals(new double[]{10, 16, 9, 15, 600}, HistoryCharts.baseBar(chart, 0), 1e-9);
        // Week two holds i = 6 to 9: open 16, high 20, low 15, close 19, volume 4 x 100.
        assertArrayEquals(new double[]{16, 20, 15, 19, 400}, HistoryCharts.baseBar(chart, 1), 1e-9);
    }

    @Test
    void recordArrivingInTheLastWeekRebuildsThatBar() {
        DynamicArray<IntraDayOHLC> records = tenDays();
        StockGraph chart = HistoryCharts.historyChart(HistoryInterval.WEEKLY.Value(), records);

        // This is the record for 11 Jan, which falls in week two, so no bar is added; high becomes
        // 60, low 2, close 55, volume 400 + 7.
        records.add(new IntraDayOHLC(HistoryCharts.KEY, HistoryCharts.DAY0 + 10 * HistoryCharts.DAY, 50, 60, 2, 55, 7, 1000));

        assertTrue(chart.GDMgr.appendNewRecordsToGraphStore(chart, false));
        assertEquals(2, chart.GDMgr.getGraphStoreSize());
        assertArrayEquals(new double[]{16, 60, 2, 55, 407}, HistoryCharts.baseBar(chart, 1), 1e-9);
    }

    @Test
    void recordArrivingAfterASingleRecordRebuildsItsBar() {
        DynamicArray<IntraDayOHLC> records = HistoryCharts.dailyBars(10);
        StockGraph chart = HistoryCharts.historyChart(HistoryInterval.WEEKLY.Value(), records);

        // One DAY after the single record and in the same week, so its bar is rebuilt instead of a
        // second bar being added.
        records.add(new IntraDayOHLC(HistoryCharts.KEY, HistoryCharts.DAY0 + HistoryCharts.DAY, 10, 20, 5, 15, 7, 1000));

        assertTrue(chart.GDMgr.appendNewRecordsToGraphStore(chart, false));
        assertEquals(1, chart.GDMgr.getGraphStoreSize());
        assertArrayEquals(new double[]{10, 20, 5, 15, 107}, HistoryCharts.baseBar(chart, 0), 1e-9); // volume 100 + 7, once
    }

    @Test
    void switchingTheChartToAnotherSymbolCalculatesItsStudiesOnTheNewBars() {
        StockGraph chart = HistoryCharts.dailyChart(1, 2, 3);
        ChartSeries momentum = chart.addIndicator(ChartID.ID_MOMENTUM);
        // Twelve closes, doubling from 1 to 2048.
        DynamicArray<IntraDayOHLC> other = HistoryCharts.dailyBars(1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048);

        chart.changeBaseSymbol(other, null, new Company(SharedMethods.getSymbolKey("2222", "TDWL", "TDWL"), "Other", "OTHER", ""));

        assertEquals("OTHER", chart.getBaseCP().getCompany().getShortName());
        double[] v = HistoryCharts.values(chart, momentum); // close less the close 10 bars back
        assertEquals(12, v.length);
        // Bar 10 is 1024 - 1 = 1023 and bar 11 is 2048 - 2 = 2046; both come from the new bars,
        // since the old three-bar chart is too short for 10 bars back.
        assertEquals(1023, v[10], 1e-9);
        assertEquals(2046, v[11], 1e-9);
    }

    @Test
    void dividendOfASplitPointReachesFormulasFromItsBarOn() throws Exception {
        ChartSplitPoints dividend = new ChartSplitPoints();
        // Dated DAY0 plus three days, which is bar index 3 of the six-bar chart built below.
        dividend.date = HistoryCharts.DAY0 + 3 * HistoryCharts.DAY;
        dividend.group = 1;
        dividend.type = 2;
        dividend.value = 1.5f;
        // Added to the split table of HistoryCharts.KEY before the chart exists.
        OHLCStore.getInstance().getSplitPointTable(HistoryCharts.KEY).addRecord(dividend);
        EasyAnalysisTechniques.createEasyStudy("Test Dividend", ClassTemplateType.INDICATOR, "", false, "DIV", "", true, 1);
        EasyAnalysisTechniques.updateEasyStudy("Test Dividend", ClassTemplateType.INDICATOR, "Plot1(GetFundData(\"DDPS1\", 0), \"DPS\");", true);
        StockGraph chart = HistoryCharts.dailyChart(1, 2, 3, 4, 5, 6);

        CustomIndicator study = chart.addNewEasyStudy("Test Dividend", ClassTemplateType.INDICATOR);

        // Bars 0 to 2 read 0 and every bar from index 3 reads 1.5, so the value carries forward
        // from its bar to the end.
        assertArrayEquals(new double[]{0, 0, 0, 1.5, 1.5, 1.5}, HistoryCharts.values(chart, study), 1e-9);
    }
}
