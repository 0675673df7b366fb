/*
 * Maps the clicked period radio to a period and applies it along one of three paths. The long
 * intraday radios on an intraday graph keep the mode and reset the graph in place. Otherwise a
 * framed graph hands the period to its frame, and an unframed graph sets the period and rebuilds
 * itself. After any path, the panel's mode, period and interval radios are resynced and the
 * frame's listener is told.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.chart.ChartConstants.Period;
import com.fenmetor.pro.chart.GraphMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the chart's period. The longer intraday periods stay intraday on 15 minute bars; every
 * other period goes through the frame, which picks the mode for it.
 */
class ChartOptionsPeriodListener implements ActionListener {
    final ChartOptionsPanel owner;

    ChartOptionsPeriodListener(ChartOptionsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        Object s = e.getSource();
        StockGraph graph = owner.graph;
        Period period;
        // Only the intraday one-month to two-year radios set this flag; the history radios with
        // the same periods leave it false.
        boolean intradayLong = false;
        // One day, two days and one week have one radio each, and any unmatched source means all
        // history.
        if (s == owner.oneDayRadio) period = Period.ONE_DAY;
        else if (s == owner.twoDaysRadio) period = Period.TWO_DAYS;
        else if (s == owner.oneWeekRadio) period = Period.ONE_WEEK;
        else if (s == owner.intradayOneMonthRadio) { period = Period.ONE_MONTH; intradayLong = true; }
        else if (s == owner.intradayThreeMonthsRadio) { period = Period.THREE_MONTHS; intradayLong = true; }
        else if (s == owner.intradaySixMonthsRadio) { period = Period.SIX_MONTHS; intradayLong = true; }
        else if (s == owner.intradayOneYearRadio) { period = Period.ONE_YEAR; intradayLong = true; }
        else if (s == owner.intradayTwoYearsRadio) { period = Period.TWO_YEARS; intradayLong = true; }
        else if (s == owner.historyOneMonthRadio) period = Period.ONE_MONTH;
        else if (s == owner.historyThreeMonthsRadio) period = Period.THREE_MONTHS;
        else if (s == owner.historySixMonthsRadio) period = Period.SIX_MONTHS;
        else if (s == owner.historyYtdRadio) period = Period.YTD;
        else if (s == owner.historyOneYearRadio) period = Period.ONE_YEAR;
        else if (s == owner.historyTwoYearsRadio) period = Period.TWO_YEARS;
        else if (s == owner.threeYearsRadio) period = Period.THREE_YEARS;
        else if (s == owner.fiveYearsRadio) period = Period.FIVE_YEARS;
        else if (s == owner.tenYearsRadio) period = Period.TEN_YEARS;
        else period = Period.ALL_HISTORY;

        // A long intraday radio clicked while the graph is in another mode falls through to the
        // frame path or the plain path below.
        if (intradayLong && graph.getMode() == GraphMode.INTRADAY) {
            // When setPeriod returns false, the store is reset and the begin index placed here.
            // When it returns true, this branch does nothing further.
            if (!graph.setPeriod(period)) {
                graph.GDMgr.resetGraphStore(graph);
                graph.setPeriodBeginIndex(period, true);
                graph.reDrawAll();
            }
        } else if (graph.getGraphFrame() != null) {
            graph.getGraphFrame().setPeriod(period);
        } else {
            graph.setPeriod(period);
            graph.GDMgr.resetGraphStore(graph);
            graph.setPeriodBeginIndex(period, true);
            graph.reDrawAll();
        }
        // The radios are resynced after every path, since the frame may pick a different mode for
        // the period.
        owner.updateModeSelection();
        owner.updatePeriodSelection();
        owner.updateIntervalSelection();
        if (graph.getGraphFrame() != null && graph.getGraphFrame().getChartEventListener() != null) {
            graph.getGraphFrame().getChartEventListener().onChartEvent(ChartEventType.REFRESH_PERIOD, "PERIOD");
        }
    }
}
