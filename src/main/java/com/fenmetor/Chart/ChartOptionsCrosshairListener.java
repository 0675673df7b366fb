package com.fenmetor.Chart;

import com.fenmetor.pro.chart.ChartConstants.CrosshairMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets how the crosshair follows the mouse: freely, snapped to the bars, or at the bar's high
 * and low.
 */
class ChartOptionsCrosshairListener implements ActionListener {
    final ChartOptionsPanel owner;

    ChartOptionsCrosshairListener(ChartOptionsPanel owner) {
        this.owner = owner;
    }

    /**
     * Any source other than the snap or high-low radio selects BOTH_VALUE. The radios are resynced
     * from the graph before the redraw.
     */
    public void actionPerformed(ActionEvent e) {
        Object s = e.getSource();
        CrosshairMode mode = s == owner.snapRadio ? CrosshairMode.SNAP_VALUE
                : s == owner.highLowCrossHairRadio ? CrosshairMode.HIGH_LOW : CrosshairMode.BOTH_VALUE;
        owner.graph.setCrosshairMode(mode);
        owner.updateCrosshairSelection();
        owner.graph.reDrawAll();
    }
}
