package com.fenmetor.Chart.PropertyDialogs;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the type, pen style and weight of the plot chosen in the plot list.
 */
class IndicatorStylePanelPlotSelectionListener implements ListSelectionListener {
    final IndicatorFormatDialog dialog;

    IndicatorStylePanelPlotSelectionListener(IndicatorFormatDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        int plot = dialog.plotList.getSelectedIndex();
        // With no selection the list reports -1, and the controls are left as they were.
        if (plot < 0) {
            return;
        }
        // Setting the lists fires their own listeners, which write the same values back.
        dialog.typeList.setSelectedIndex(dialog.getListIndexForPlotStyle(dialog.indicator.getPlotStyle(plot)));
        // The pen style's Value() is used directly as the row, so the style list order must match
        // those values; the width goes through the dialog's mapping.
        dialog.styleList.setSelectedIndex(dialog.indicator.getPlotPenStyle(plot).Value());
        dialog.weightList.setSelectedIndex(dialog.getEquivalentWeight(dialog.indicator.getPlotPenWidth(plot)));
    }
}
