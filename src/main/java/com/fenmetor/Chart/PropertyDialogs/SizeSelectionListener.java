/*
 * Writes the chosen size to the plot selected in the plot list and redraws the graph at once.
 * Cancel can undo the change from the dialog's snapshot.
 */
package com.fenmetor.Chart.PropertyDialogs;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SizeSelectionListener implements ListSelectionListener {
    final IndicatorPropertiesDialog owner;

    SizeSelectionListener(IndicatorPropertiesDialog owner) {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e) {
        JList list = (JList) e.getSource();

        int selectedWeightIndex = list.getSelectedIndex();
        // The row index plus one is the show size, so row 4, "Size 5.0", stores 5.
        owner.indicator.setShowSize(owner.plotList.getSelectedIndex(), selectedWeightIndex + 1);
        owner.graph.dynamicChangeCustomIndicator(owner.indicator);
    }
}
