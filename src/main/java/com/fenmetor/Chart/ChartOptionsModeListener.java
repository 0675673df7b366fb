/*
 * Sets the graph's data mode from the clicked radio, then resyncs the panel's mode, period,
 * interval and price radios, because those choices follow the mode.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.chart.GraphMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the chart between intraday, history and tick data.
 */
class ChartOptionsModeListener implements ActionListener {
    final ChartOptionsPanel owner;

    ChartOptionsModeListener(ChartOptionsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // The intraday and history radios are matched by identity; any other source means tick.
        GraphMode mode = e.getSource() == owner.rbIntraday ? GraphMode.INTRADAY
                : e.getSource() == owner.rbHistory ? GraphMode.HISTORY : GraphMode.TICK;
        owner.graph.setMode(mode);
        owner.updateModeSelection();
        owner.updatePeriodSelection();
        owner.updateIntervalSelection();
        owner.updatePrioritySelection();
        // The frame's listener, when there is one, is told that the mode changed.
        if (owner.graph.getGraphFrame() != null && owner.graph.getGraphFrame().getChartEventListener() != null) {
            owner.graph.getGraphFrame().getChartEventListener().onChartEvent(ChartEventType.REFRESH_MODE, "MODE");
        }
    }
}
