package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.shared.SharedMethods;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Applies the chosen down colour to the plot selected in the style tab and redraws the indicator.
 */
class IndicatorStyleTabDownColorListener implements ItemListener {
    final IndicatorFormatDialog dialog;

    IndicatorStyleTabDownColorListener(IndicatorFormatDialog dialog) {
        this.dialog = dialog;
    }

    public void itemStateChanged(ItemEvent e) {
        Color color = dialog.downColorChooser.getSelectedColor();
        // The plot comes from the style tab's list, not from the colour tab or the up/down tab.
        int plot = dialog.plotList.getSelectedIndex();
        // In a read-only shared workspace the choice changes nothing on the indicator.
        if (color == null || plot < 0 || SharedMethods.isReadOnlySharedWorkspace()) {
            return;
        }
        // Only the down colour is written, and the graph redraws it before OK.
        dialog.indicator.setPlotDownColor(plot, color);
        dialog.graph.dynamicChangeCustomIndicator(dialog.indicator);
    }
}
