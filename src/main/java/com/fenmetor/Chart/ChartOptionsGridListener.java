/*
 * Maps the clicked grid radio to a grid type, stores it on the graph and redraws.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.chart.ChartConstants.GridType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets which grid lines the chart draws.
 */
class ChartOptionsGridListener implements ActionListener {
    final ChartOptionsPanel owner;

    ChartOptionsGridListener(ChartOptionsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        Object s = e.getSource();
        // Radios are matched by identity: the XY radio gives both line sets, the X-only radio
        // horizontal lines and the Y-only radio vertical lines, and any other source turns the
        // grid off.
        GridType type = s == owner.gridXYRadio ? GridType.BOTH
                : s == owner.gridXOnlyRadio ? GridType.HORIZONTAL
                : s == owner.gridYOnlyRadio ? GridType.VERTICAL : GridType.NONE;
        owner.graph.setGridType(type);
        owner.graph.reDrawAll();
    }
}
