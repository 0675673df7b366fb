/*
 * Maps the clicked interval radio to an interval value, rebuilds the graph's bars for it, redraws,
 * and then tells the frame's event listener that the interval changed. The six intraday radios
 * give minute intervals, the weekly, monthly and yearly radios give history intervals, and any
 * other source gives the daily interval.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.chart.ChartConstants.HistoryInterval;
import com.fenmetor.pro.chart.ChartConstants.IntradayInterval;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the bar interval and rebuilds the bars for it.
 */
class ChartOptionsIntervalListener implements ActionListener {
    final ChartOptionsPanel owner;

    ChartOptionsIntervalListener(ChartOptionsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        Object s = e.getSource();
        long interval;
        if (s == owner.rbEveryMinute) interval = IntradayInterval.EVERYMINUTE.Value();
        else if (s == owner.rbEvery5Minutes) interval = IntradayInterval.EVERY5MINUTES.Value();
        else if (s == owner.rbEvery10Minutes) interval = IntradayInterval.EVERY10MINUTES.Value();
        else if (s == owner.rbEvery15Minutes) interval = IntradayInterval.EVERY15MINUTES.Value();
        else if (s == owner.rbEvery30Minutes) interval = IntradayInterval.EVERY30MINUTES.Value();
        else if (s == owner.rbEvery60Minutes) interval = IntradayInterval.EVERY60MINUTES.Value();
        else if (s == owner.rbWeekly) interval = HistoryInterval.WEEKLY.Value();
        else if (s == owner.rbMonthly) interval = HistoryInterval.MONTHLY.Value();
        else if (s == owner.rbYearly) interval = HistoryInterval.YEARLY.Value();
        else interval = HistoryInterval.DAILY.Value();
        StockGraph graph = owner.graph;
        graph.setInterval(interval);
        // The store is reset only after the new interval is set, so the bars are rebuilt at that
        // interval. The begin index for the current period is then placed on the new bars before
        // the redraw.
        graph.GDMgr.resetGraphStore(graph);
        graph.setPeriodBeginIndex(graph.getPeriod(), true);
        graph.reDrawAll();
        // The listener is told only when the graph has a frame and that frame has a listener.
        if (graph.getGraphFrame() != null && graph.getGraphFrame().getChartEventListener() != null) {
            graph.getGraphFrame().getChartEventListener().onChartEvent(ChartEventType.REFRESH_INTERVAL, "INTERVAL");
        }
    }
}
