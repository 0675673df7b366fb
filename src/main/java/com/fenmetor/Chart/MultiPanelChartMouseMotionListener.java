/*
 * Forwards mouse motion to a MultiPanelChart: a move notifies the chart and then updates its
 * cursor through a static helper, and a drag goes to the chart's drag handler.
 */
package com.fenmetor.Chart;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class MultiPanelChartMouseMotionListener extends MouseMotionAdapter {

        final MultiPanelChart chart;

        MultiPanelChartMouseMotionListener(MultiPanelChart chart) {
            this.chart = chart;
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            chart.notifyMouseMoved(e);
            MultiPanelChart.updateCursorFor(chart, e);
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            chart.onMouseDragged(e);
        }

    }
