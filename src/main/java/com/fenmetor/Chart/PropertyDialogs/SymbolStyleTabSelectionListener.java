/*
 * Loads every control of the merged style tab from the series picked in its symbol list: price
 * field, pen style, width, chart type, the up and down colours and the same-colour box. Setting
 * the lists fires their own listeners, which write the same values back to the series. Nothing
 * happens with no selection or while the selection is still adjusting.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.pro.shared.Language;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Symbol list of the merged style tab: shows every setting of the chosen series.
 */
class SymbolStyleTabSelectionListener implements ListSelectionListener {
    final SymbolFormatDialog dialog;

    SymbolStyleTabSelectionListener(SymbolFormatDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        int symbol = dialog.styleSymbolList.getSelectedIndex();
        if (symbol < 0 || e.getValueIsAdjusting()) {
            return;
        }
        ChartSeries series = dialog.graphs.get(symbol);
        // The controls' own listeners write the same values back to this series.
        dialog.priceList.setSelectedIndex(series.getOHLCPriority().Value());
        dialog.styleList.setSelectedIndex(series.getPenStyle().Value());
        dialog.weightList.setSelectedIndex(dialog.getEquivalentWeight(series.getPenWidth()));
        // The chart type row is looked up from the chart's current mode as well as the series'
        // style.
        dialog.typeList.setSelectedIndex(dialog.getIndexForChartStyle(series.getChartStyle(), dialog.chart.getMode()));
        dialog.upColorPanel.setSelectedColor(series.getColor());
        dialog.downColorPanel.setSelectedColor(series.getWarningColor());
        boolean sameColor = series.isUsedSameColor();
        dialog.sameColorCheckBox.setSelected(sameColor);
        // With one colour for both directions, the down colour panel and its label are hidden.
        dialog.downColorPanel.setVisible(!sameColor);
        dialog.downLabel.setVisible(!sameColor);
        dialog.upLabel.setText(Language.getString(sameColor ? "EDITOR_COLOR" : "EDITOR_UP_COLOR"));
    }
}
