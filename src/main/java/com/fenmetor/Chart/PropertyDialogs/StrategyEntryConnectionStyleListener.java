package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ELIndicators.CustomStrategy;
import com.fenmetor.pro.chart.ChartConstants;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Sets the connection pen style for the entry kind chosen in the entry type combo and redraws the
 * chart.
 */
class StrategyEntryConnectionStyleListener implements ListSelectionListener {
    final StrategyEditorDialog dialog;

    StrategyEntryConnectionStyleListener(StrategyEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        // Adjusting events are not filtered, so each selection step writes a style. A cleared
        // selection passes -1 to PenStyle.get.
        JList source = (JList) event.getSource();
        // Combo index 0 means Entry_Buy and any other index means Entry_Short; the list index is
        // passed straight to PenStyle.get.
        if (this.dialog.entryTypeCombo.getSelectedIndex() == 0) {
            this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Buy).setConnectionPenStyle(ChartConstants.PenStyle.get(source.getSelectedIndex()));
        } else {
            this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Short).setConnectionPenStyle(ChartConstants.PenStyle.get(source.getSelectedIndex()));
        }
        // Redraws after either branch.
        this.dialog.graph.dynamicChangeCustomIndicator(this.dialog.strategy);
    }
}
