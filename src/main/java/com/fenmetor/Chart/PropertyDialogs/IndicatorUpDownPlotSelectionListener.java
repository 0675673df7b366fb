/*
 * When the selection in the up/down plot list changes, loads that plot's up colour, down colour
 * and same-colour flag into the shared choosers, check box and labels.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.shared.Language;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the up and down colours of the plot chosen in the up/down plot list.
 */
class IndicatorUpDownPlotSelectionListener implements ListSelectionListener {
    final IndicatorFormatDialog dialog;

    IndicatorUpDownPlotSelectionListener(IndicatorFormatDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        int plot = dialog.upDownPlotList.getSelectedIndex();
        // With no selection the index is -1, and the controls are left unchanged.
        if (plot < 0) {
            return;
        }
        dialog.upColorChooser.setSelectedColor(dialog.indicator.getPlotColor(plot));
        dialog.downColorChooser.setSelectedColor(dialog.indicator.getPlotDownColor(plot));
        boolean sameColor = dialog.indicator.getPlotUseSameColor(plot);
        dialog.useSameColorBox.setSelected(sameColor);
        // With one colour for both directions, the down chooser and label are hidden and the up
        // label reads as the single colour.
        dialog.downColorChooser.setVisible(!sameColor);
        dialog.downLabel.setVisible(!sameColor);
        dialog.upLabel.setText(Language.getString(sameColor ? "CHART_ANAL_COLOR" : "CO_UP"));
    }
}
