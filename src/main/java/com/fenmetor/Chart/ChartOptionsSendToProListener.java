/*
 * A click closes the options popup and, if the graph has a frame, asks the frame to send the chart
 * to a pro chart window. Without a frame, the click only closes the popup.
 */
package com.fenmetor.Chart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Moves the chart into a pro chart window.
 */
class ChartOptionsSendToProListener extends MouseAdapter {
    final ChartOptionsPanel owner;

    ChartOptionsSendToProListener(ChartOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        owner.graph.hideOptionsPopup();
        if (owner.graph.getGraphFrame() != null) {
            owner.graph.getGraphFrame().sendToProchart();
        }
    }
}
