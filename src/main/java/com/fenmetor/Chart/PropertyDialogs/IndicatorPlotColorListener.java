package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.shared.SharedMethods;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Applies the chosen colour to the plot selected in the colour tab and redraws the indicator.
 */
class IndicatorPlotColorListener implements ItemListener {
    final IndicatorFormatDialog dialog;

    IndicatorPlotColorListener(IndicatorFormatDialog dialog) {
        this.dialog = dialog;
    }

    public void itemStateChanged(ItemEvent e) {
        Color color = dialog.colorChooser.getSelectedColor();
        // The index is the row in the colour tab's plot list and is passed as the indicator's plot
        // number; -1 when nothing is selected.
        int plot = dialog.colorPlotList.getSelectedIndex();
        // In a read-only shared workspace the choice changes nothing on the indicator.
        if (color == null || plot < 0 || SharedMethods.isReadOnlySharedWorkspace()) {
            return;
        }
        // The change goes to the indicator at once and the graph redraws it, so the chart shows it
        // before OK.
        dialog.indicator.setPlotColor(plot, color);
        dialog.graph.dynamicChangeCustomIndicator(dialog.indicator);
    }
}
