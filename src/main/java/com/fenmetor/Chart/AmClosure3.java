package com.fenmetor.Chart;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Forwards mouse wheel events to the chart's wheel handler.
 */
class AmClosure3 implements MouseWheelListener{

        final MultiPanelChart chart;

        AmClosure3(MultiPanelChart chart) {
            this.chart = chart;
        }

        public void mouseWheelMoved(MouseWheelEvent e) {
        chart.onMouseWheel(e);
    }
    }
