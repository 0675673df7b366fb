package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ChartSymbol;
import com.fenmetor.Chart.ELIndicators.CustomStrategy;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Sets the tick glyph of the entry or exit kind chosen in its type combo and redraws the chart.
 */
class StrategyTickSymbolListener implements ListSelectionListener {
    final StrategyEditorDialog dialog;

    StrategyTickSymbolListener(StrategyEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        JList source = (JList) event.getSource();
        // This skips events while the selection is still adjusting. It also skips any value that
        // is not a ChartSymbol, including null when the list has no selection.
        if (event.getValueIsAdjusting() || !(source.getSelectedValue() instanceof ChartSymbol)) {
            return;
        }
        int kind;
        // The same listener serves the entry and the exit list; the matching type combo picks
        // buy/short or sell/cover.
        if (source == this.dialog.entryTickList) {
            // Index 0 is Entry_Buy and any other index is Entry_Short.
            kind = this.dialog.entryTypeCombo.getSelectedIndex() == 0 ? CustomStrategy.Entry_Buy : CustomStrategy.Entry_Short;
        } else {
            // Any source other than entryTickList is treated as the exit tick list.
            kind = this.dialog.exitTypeCombo.getSelectedIndex() == 0 ? CustomStrategy.Exit_Sell : CustomStrategy.Exit_Cover;
        }
        this.dialog.strategy.getEntryExitProperties(kind).setTickSymbol((ChartSymbol) source.getSelectedValue());
        this.dialog.graph.dynamicChangeCustomIndicator(this.dialog.strategy);
    }
}
