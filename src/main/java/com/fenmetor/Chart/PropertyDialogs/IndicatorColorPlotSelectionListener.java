package com.fenmetor.Chart.PropertyDialogs;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the colour of the plot chosen in the colour tab's plot list.
 */
class IndicatorColorPlotSelectionListener implements ListSelectionListener {
    final IndicatorFormatDialog dialog;

    IndicatorColorPlotSelectionListener(IndicatorFormatDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        int plot = dialog.colorPlotList.getSelectedIndex();
        // Index -1 means nothing is selected, so the chooser keeps its colour; the list index is
        // used directly as the plot number.
        if (plot >= 0) {
            dialog.colorChooser.setSelectedColor(dialog.indicator.getPlotColor(plot));
        }
    }
}
