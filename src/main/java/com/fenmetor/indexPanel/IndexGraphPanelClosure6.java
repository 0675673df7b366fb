/*
 * A chart panel whose setBackground discards the requested colour and always applies
 * IndexGraphPanel.backGroundColor instead.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.pro.chart.ChartPanel;

import java.awt.Color;

class IndexGraphPanelClosure6 extends ChartPanel {
    final IndexGraphPanel panel;

    IndexGraphPanelClosure6(final IndexGraphPanel panel) {
        this.panel = panel;
    }

    @Override
    public void setBackground(final Color bgColor) {
        super.setBackground(IndexGraphPanel.backGroundColor);
    }
}
