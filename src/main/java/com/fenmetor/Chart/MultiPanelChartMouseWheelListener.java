/*
 * Passes every mouse wheel event straight to the chart's onMouseWheel and adds no logic of its
 * own.
 */
package com.fenmetor.Chart;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

class MultiPanelChartMouseWheelListener implements MouseWheelListener{

        final MultiPanelChart chart;

        MultiPanelChartMouseWheelListener(MultiPanelChart chart) {
            this.chart = chart;
        }

        public void mouseWheelMoved(MouseWheelEvent e) {
        chart.onMouseWheel(e);
    }
    }
