package com.fenmetor.Chart.PropertyDialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Applies the chosen colour to the plot selected in the plot list and redraws the indicator.
 */
class ColorSelectionListener implements ItemListener {
    final IndicatorPropertiesDialog owner;

    ColorSelectionListener(IndicatorPropertiesDialog owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        // With no colour chosen or no plot selected, nothing changes. The selected row is the plot
        // number passed to setPlotColor.
        if (owner.colorChooser.getSelectedColor() == null || owner.plotList.getSelectedIndex() < 0) {
            return;
        }
        owner.indicator.setPlotColor(owner.plotList.getSelectedIndex(), owner.colorChooser.getSelectedColor());
        // The indicator is redrawn at once, while the dialog is still open.
        owner.graph.dynamicChangeCustomIndicator(owner.indicator);
    }
}
