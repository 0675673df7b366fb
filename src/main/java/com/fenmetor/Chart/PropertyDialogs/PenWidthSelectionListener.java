/*
 * Applies the pen width picked in a list to the dialog's selected plot and redraws the indicator.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.shared.SharedMethods;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PenWidthSelectionListener implements ListSelectionListener {
    final IndicatorFormatDialog dialog;
    PenWidthSelectionListener(IndicatorFormatDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            JList list = (JList) listSelectionEvent.getSource();
            Object selectedItem = list.getSelectedValue();
            // The list entries are strings parsed as floats, so an entry "2.5" sets a width of 2.5
            // on the plot at plotList's selected index.
            dialog.indicator.setPlotPenWidth(dialog.plotList.getSelectedIndex(), Float.parseFloat((String) selectedItem));
            dialog.graph.dynamicChangeCustomIndicator(dialog.indicator);
        }
    }
}
