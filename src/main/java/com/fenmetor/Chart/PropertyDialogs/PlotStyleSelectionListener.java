/*
 * Applies a plot style picked in a list to the dialog's selected plot, updates whether the pen
 * style and width lists can be used, then redraws the indicator.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.shared.SharedMethods;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PlotStyleSelectionListener implements ListSelectionListener {
    final IndicatorFormatDialog dialog;
    PlotStyleSelectionListener(IndicatorFormatDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            JList list = (JList) listSelectionEvent.getSource();
            // The list position goes through the dialog's getPlotStyleForListIndex, so the list
            // order need not match the style constants.
            dialog.indicator.setPlotStyle(dialog.plotList.getSelectedIndex(), dialog.getPlotStyleForListIndex(list.getSelectedIndex()));
            // pen style and width do not apply to the plot types at list indexes 2 and 3
            if ((dialog.typeList.getSelectedIndex() == 2) || (dialog.typeList.getSelectedIndex() == 3)) {
                dialog.styleList.setEnabled(false);
                dialog.weightList.setEnabled(false);
            } else {
                dialog.styleList.setEnabled(true);
                dialog.weightList.setEnabled(true);
            }
            // Redraws only after both the style and the list states are set, so the chart reflects
            // the new plot style.
            dialog.graph.dynamicChangeCustomIndicator(dialog.indicator);
        }
    }
}
