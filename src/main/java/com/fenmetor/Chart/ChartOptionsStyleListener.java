/*
 * Sets the base series' chart style from the clicked radio, stores it as the default style for the
 * graph's current mode, redraws, and tells the frame's listener.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.chart.ChartConstants.ChartStyle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the style the base series is drawn in.
 */
class ChartOptionsStyleListener implements ActionListener {
    final ChartOptionsPanel owner;

    ChartOptionsStyleListener(ChartOptionsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        StockGraph graph = owner.graph;
        // With no base series there is no style to set, so the click is ignored.
        if (graph.getBaseCP() == null) {
            return;
        }
        Object s = e.getSource();
        // Radios are matched by identity in order. Any unmatched source, the candle radio
        // included, gives CANDLE.
        ChartStyle style = s == owner.lineStyleRadio ? ChartStyle.LINE
                : s == owner.areaStyleRadio ? ChartStyle.AREA
                : s == owner.barStyleRadio ? ChartStyle.BAR
                : s == owner.ohlcStyleRadio ? ChartStyle.OHLC
                : s == owner.hlcStyleRadio ? ChartStyle.HLC
                : s == owner.basicCandleRadio ? ChartStyle.BasicCANDLE : ChartStyle.CANDLE;
        graph.getBaseCP().setChartStyle(style);
        // The default is stored per mode, under the mode current at the time of the click.
        graph.setDefaultStyle(style, graph.getMode());
        graph.reDrawAll();
        if (graph.getGraphFrame() != null && graph.getGraphFrame().getChartEventListener() != null) {
            graph.getGraphFrame().getChartEventListener().onChartEvent(ChartEventType.REFRESH_STYLE, "STYLE");
        }
    }
}
