/*
 * Forwards mouse events from a MultiPanelChart's component to that chart: exits and clicks go to
 * chart methods, while presses and releases go to static MultiPanelChart handlers that take the
 * chart as an argument. Events not overridden do nothing, since MouseAdapter defines them empty.
 */
package com.fenmetor.Chart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MultiPanelChartMouseListener extends MouseAdapter{
        final MultiPanelChart chart;

        MultiPanelChartMouseListener(MultiPanelChart chart) {
            this.chart = chart;
        }

        @Override
        public void mouseExited(MouseEvent e) {
            chart.notifyMouseExited(e);
        }

        @Override
        public void mousePressed(MouseEvent e) {
       MultiPanelChart.handleMousePressed(chart, e);

       }

        @Override
        public void mouseReleased(MouseEvent e) {
        MultiPanelChart.handleMouseReleased(chart, e);
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            chart.onMouseClicked(e);
        }
    }
