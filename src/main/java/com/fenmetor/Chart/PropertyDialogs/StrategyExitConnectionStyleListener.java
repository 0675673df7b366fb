/*
 * Stores the pen style picked in the list that fired the event as the connection pen style of the
 * Exit_Sell or Exit_Cover style, as chosen by exitTypeCombo, then redraws the graph.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ELIndicators.CustomStrategy;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.PenStyle;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class StrategyExitConnectionStyleListener implements ListSelectionListener {
    final StrategyEditorDialog dialog;

    StrategyExitConnectionStyleListener(StrategyEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        JList source = (JList) event.getSource();
        if (this.dialog.exitTypeCombo.getSelectedIndex() == 0) {
            // PenStyle.get turns the row index into a style. This is the reverse of the Value()
            // row that StrategyExitTypeListener selects, so the list order must match the style
            // values.
            this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Sell).setConnectionPenStyle(ChartConstants.PenStyle.get(source.getSelectedIndex()));
        } else {
            this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Cover).setConnectionPenStyle(ChartConstants.PenStyle.get(source.getSelectedIndex()));
        }
        this.dialog.graph.dynamicChangeCustomIndicator(this.dialog.strategy);
    }
}
