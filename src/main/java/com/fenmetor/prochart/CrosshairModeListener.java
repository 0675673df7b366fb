/*
 * Applies one of three crosshair modes to the active graph, chosen by the integer given at
 * construction. It then turns the crosshair on and refreshes the parent's top toolbar so the
 * toolbar shows the new state. Read-only shared workspaces only get a message.
 */
package com.fenmetor.prochart;

import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.CrosshairMode;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class CrosshairModeListener implements ActionListener {
    /**
     * 0 selects BOTH_VALUE, 1 selects SNAP_VALUE and 2 selects HIGH_LOW; any other value leaves
     * the graph's current mode as it is.
     */
    final int mode;
    final GraphToolBar owner;

    CrosshairModeListener(GraphToolBar owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            if (this.mode == 0) {
                this.owner.activeGraph.getGraph().setCrosshairMode(ChartConstants.CrosshairMode.BOTH_VALUE);
            } else if (this.mode == 1) {
                this.owner.activeGraph.getGraph().setCrosshairMode(ChartConstants.CrosshairMode.SNAP_VALUE);
            } else if (this.mode == 2) {
                this.owner.activeGraph.getGraph().setCrosshairMode(ChartConstants.CrosshairMode.HIGH_LOW);
            }
            // This runs for every mode value, so even an unmatched value shows the crosshair and
            // refreshes the toolbar.
            this.owner.activeGraph.getGraph().setShowCrossHair(true);
            this.owner.parent.refreshTopToolbar();
            return;
        }
        JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
    }
}
