package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ChartSeries;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Style tab symbol list: shows the price field, type, pen style and width of the chosen series.
 */
class SymbolStylePanelSelectionListener implements ListSelectionListener {
    final SymbolFormatDialog dialog;

    SymbolStylePanelSelectionListener(SymbolFormatDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        // This waits for the final selection event and ignores a list with no selection.
        int symbol = dialog.styleSymbolList.getSelectedIndex();
        if (symbol < 0 || e.getValueIsAdjusting()) {
            return;
        }
        ChartSeries series = dialog.graphs.get(symbol);
        // The controls' own listeners write the same values back to this series.
        dialog.priceList.setSelectedIndex(series.getOHLCPriority().Value());
        dialog.styleList.setSelectedIndex(series.getPenStyle().Value());
        dialog.weightList.setSelectedIndex(dialog.getEquivalentWeight(series.getPenWidth()));
        // The type row depends on the chart mode, matching getChartStyleForIndex in the type
        // listener.
        dialog.typeList.setSelectedIndex(dialog.getIndexForChartStyle(series.getChartStyle(), dialog.chart.getMode()));
    }
}
