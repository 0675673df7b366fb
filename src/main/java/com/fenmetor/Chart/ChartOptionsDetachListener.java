/*
 * A click closes the options popup and, when the graph sits in a frame that has an event listener,
 * raises a detach event that carries the graph.
 */
package com.fenmetor.Chart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Detaches the chart from the pro chart window it sits in.
 */
class ChartOptionsDetachListener extends MouseAdapter {
    final ChartOptionsPanel owner;

    ChartOptionsDetachListener(ChartOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        GraphFrame frame = owner.graph.getGraphFrame();
        owner.graph.hideOptionsPopup();
        // Without a frame or a listener, the click only closes the popup.
        if (frame != null && frame.getChartEventListener() != null) {
            frame.getChartEventListener().onChartEvent(ChartEventType.DETACH_CHART, owner.graph);
        }
    }
}
