package com.fenmetor.Chart;

import com.fenmetor.pro.chart.ChartConstants.HistoryInterval;
import com.fenmetor.pro.chart.ChartConstants.Period;
import com.fenmetor.pro.chart.ChartPoint2;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.shared.DynamicArray;
import com.fenmetor.pro.shared.SharedMethods;
import com.mubasher.mmdi.data.transfer.RegisteredUser;

import java.util.Map;

/**
 * A history chart of one symbol fed with daily bars, as the chart window builds it once the
 * symbol's history has arrived. The chart needs a signed-in user (its tooltip reads the user's
 * chart options), so one is signed in first.
 */
public final class HistoryCharts {

    public static final String KEY = SharedMethods.getSymbolKey("1010", "TDWL", "TDWL");
    /** Monday 2024-01-01 00:00 UTC. */
    public static final long DAY0 = 1704067200000L;
    public static final long DAY = 86400000L;

    private HistoryCharts() {
    }

    /**
     * Synchronized so that tests calling it at once sign in a single user. A user who is already
     * set is kept, not replaced.
     */
    public static synchronized void signIn() {
        if (ProUser.getSharedInstance().getUserInfo() == null) {
            ProUser.getSharedInstance().setUserInfo(RegisteredUser.fromReply(
                    Map.of("authenticated", "1", "userId", "7", "userExchanges", "TDWL", "exchanges", "TDWL"), null));
        }
    }

    /** One bar a day from DAY0 with the given closes; open = close, high = close + 1, low = close - 1. */
    public static DynamicArray<IntraDayOHLC> dailyBars(float... closes) {
        DynamicArray<IntraDayOHLC> bars = new DynamicArray<IntraDayOHLC>();
        for (int i = 0; i < closes.length; i++) {
            // Bar i falls at DAY0 + i * DAY, e.g. the third bar at DAY0 + 172800000. DAY is a
            // long, so the product does not overflow int.
            bars.add(new IntraDayOHLC(KEY, DAY0 + i * DAY, closes[i], closes[i] + 1, closes[i] - 1, closes[i], 100, 1000));
        }
        return bars;
    }

    public static StockGraph historyChart(long interval, DynamicArray<IntraDayOHLC> bars) {
        signIn();
        StockGraph graph = new StockGraph(false, false, false);
        graph.setMode(GraphMode.HISTORY);
        graph.setPeriod(Period.ALL_HISTORY);
        graph.setInterval(interval);
        // The bars are given last, after mode, period and interval are set.
        graph.setBaseRecords(bars, null, new Company(KEY, "Test company", "TEST", ""));
        return graph;
    }

    public static StockGraph dailyChart(float... closes) {
        return historyChart(HistoryInterval.DAILY.Value(), dailyBars(closes));
    }

    /** The first plot of a series at every bar of the chart, NaN where it has no point. */
    public static double[] values(StockGraph graph, ChartSeries series) {
        // Slot 0 holds the base bars (see baseBar). A study's points sit at its index among the
        // sources.
        int slot = graph.GDMgr.getSources().indexOf(series);
        double[] values = new double[graph.GDMgr.getGraphStoreSize()];
        for (int i = 0; i < values.length; i++) {
            ChartPoint2 p = graph.GDMgr.getGraphStore().get(i).readChartPoint(slot);
            // Rows where the series has no point come back as NaN, e.g. before a study has enough
            // bars.
            values[i] = p == null ? Double.NaN : p.getValue(0);
        }
        return values;
    }

    /** Open, high, low, close and volume of the base bar in the given row. */
    public static double[] baseBar(StockGraph graph, int row) {
        ChartPoint2 p = graph.GDMgr.getGraphStore().get(row).readChartPoint(0);
        return new double[]{p.getValue(0), p.getValue(1), p.getValue(2), p.getValue(3), p.getValue(4)};
    }
}
