/*
 * Applies the pen style picked in a list to the plot currently selected in the dialog, then
 * redraws the indicator.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.SharedMethods;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PenStyleSelectionListener implements ListSelectionListener {
    final IndicatorFormatDialog dialog;
    PenStyleSelectionListener(IndicatorFormatDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        // In a read-only shared workspace the selection is ignored and the indicator stays
        // unchanged.
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            JList list = (JList) listSelectionEvent.getSource();
            // The plot comes from plotList, and the style list's position is mapped to a pen style
            // through ChartConstants.PenStyle.
            dialog.indicator.setPlotPenStyle(dialog.plotList.getSelectedIndex(), ChartConstants.PenStyle.get(list.getSelectedIndex()));
            dialog.graph.dynamicChangeCustomIndicator(dialog.indicator);
        }
    }
}
