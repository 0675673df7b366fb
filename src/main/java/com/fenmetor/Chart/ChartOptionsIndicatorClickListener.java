/*
 * Each clickable label carries a target object. A chart ID target closes the options popup and is
 * added to the graph as an indicator.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.chart.ChartConstants.ChartID;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Adds the clicked indicator to the chart.
 */
class ChartOptionsIndicatorClickListener extends MouseAdapter {
    final ChartOptionsPanel owner;

    ChartOptionsIndicatorClickListener(ChartOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        Object target = ((ClickableLabel) e.getSource()).getTargetObject();
        // Targets of any other type are ignored and leave the popup open.
        if (target instanceof ChartID) {
            owner.graph.hideOptionsPopup();
            owner.graph.addIndicator((ChartID) target);
        }
    }
}
