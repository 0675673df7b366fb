/*
 * Changing the chart type sets that style on the series selected in the style tab and redraws the
 * chart.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.pro.chart.ChartConstants.ChartStyle;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Chart type list: applies the chosen type to the selected series; price, style and width are usable only where the type uses them.
 */
class SymbolChartTypeListener implements ListSelectionListener {
    final SymbolFormatDialog dialog;

    SymbolChartTypeListener(SymbolFormatDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        JList list = (JList) e.getSource();
        int symbol = dialog.styleSymbolList.getSelectedIndex();
        // Nothing happens unless both a chart type and a series are selected.
        if (list.getSelectedIndex() < 0 || symbol < 0) {
            return;
        }
        ChartSeries series = dialog.graphs.get(symbol);
        // The dialog turns the row into a style, using the chart's mode as well.
        ChartStyle style = dialog.getChartStyleForIndex(list.getSelectedIndex(), dialog.chart.getMode());
        series.setChartStyle(style);
        // The price list is off for types drawn from several OHLC values; the style and width
        // lists are on only for line-based types.
        dialog.priceList.setEnabled(!style.isMultipleOHLCParameterBased());
        dialog.styleList.setEnabled(style.isLineBased());
        dialog.weightList.setEnabled(style.isLineBased());
        dialog.chart.reDrawAll();
    }
}
