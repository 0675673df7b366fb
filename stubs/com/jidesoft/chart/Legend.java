/*
 * Stand-in for the JIDE class com.jidesoft.chart.Legend: a panel naming the models of a chart,
 * each beside a swatch of the colour it is drawn in, laid out in the given number of columns.
 */
package com.jidesoft.chart;

import com.jidesoft.chart.model.ChartModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Legend extends JPanel {

    public Legend(Chart chart, int columns) {
        super(new GridLayout(0, columns, 8, 2));
        setOpaque(false);
        for (ChartModel model : chart.getModels()) {
            final Color color = chart.getStyle(model).getColor();
            add(new JLabel(model.getName(), new Icon() {
                public int getIconWidth() {
                    return 12;
                }

                public int getIconHeight() {
                    return 12;
                }

                public void paintIcon(Component c, Graphics g, int x, int y) {
                    g.setColor(color);
                    g.fillRect(x, y + 2, 12, 8);
                }
            }, JLabel.LEADING));
        }
    }
}
