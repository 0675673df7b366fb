/*
 * Writes the chosen show style to the plot selected in the plot list and redraws at once, before
 * OK or Cancel is pressed.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.chart.ChartConstants.ChartStyle;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class StyleSelectionListener implements ListSelectionListener {
    final IndicatorPropertiesDialog owner;

    StyleSelectionListener(IndicatorPropertiesDialog owner) {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e) {
        JList list = (JList) e.getSource();
        // Row 0 maps to ShowMeOval and row 1 to ShowMeSquare, matching styleNames. Any other
        // index, such as -1 when the selection is cleared, leaves the style as it is but still
        // redraws.
        if (list.getSelectedIndex() == 0) {
            owner.indicator.setShowStyle(owner.plotList.getSelectedIndex(), ChartStyle.ShowMeOval);
        } else if (list.getSelectedIndex() == 1) {
            owner.indicator.setShowStyle(owner.plotList.getSelectedIndex(), ChartStyle.ShowMeSquare);
        }
        owner.graph.dynamicChangeCustomIndicator(owner.indicator);
    }
}
