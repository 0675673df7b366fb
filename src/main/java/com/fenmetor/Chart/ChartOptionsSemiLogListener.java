/*
 * A click refreshes the graph's semi-log status and then shows the semi-log scale popup built from
 * the graph's panels.
 */
package com.fenmetor.Chart;

import com.fenmetor.Chart.customDialog.ChartDialogs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the choice of panels drawn on a semi-log scale.
 */
class ChartOptionsSemiLogListener extends MouseAdapter {
    final ChartOptionsPanel owner;

    ChartOptionsSemiLogListener(ChartOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The status is refreshed before the dialog is built from the panels.
        owner.graph.refreshSemiLogStatus();
        ChartDialogs.getSemiLogScaleDialog(owner.graph.panels, owner.graph).showPopup(0);
    }
}
