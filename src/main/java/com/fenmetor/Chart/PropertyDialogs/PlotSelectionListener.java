/*
 * Keeps the style controls in step with the plot list: choosing a plot loads its color, show style
 * and show size.
 */
package com.fenmetor.Chart.PropertyDialogs;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PlotSelectionListener implements ListSelectionListener {
    final IndicatorPropertiesDialog owner;

    PlotSelectionListener(IndicatorPropertiesDialog owner) {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e) {
        owner.colorChooser.setSelectedColor(owner.indicator.getPlotColor(owner.plotList.getSelectedIndex()));
        // Setting these selections fires the style and size listeners, which write the same values
        // back and redraw. For example, a show size of 2 selects row 1.
        owner.typeList.setSelectedIndex(owner.indicator.getShowStyle(owner.plotList.getSelectedIndex()).Value() - 9);
        owner.weightList.setSelectedIndex(owner.indicator.getShowSize(owner.plotList.getSelectedIndex()) - 1);
    }
}
