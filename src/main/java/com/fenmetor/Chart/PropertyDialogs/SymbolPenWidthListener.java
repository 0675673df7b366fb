/*
 * Sets the pen width of the series selected in the style tab's symbol list from the chosen width
 * entry, then redraws. The width is the entry's text parsed as a float, so "2.0" gives 2.0f. Both
 * the width list and the symbol list need a selection.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ChartSeries;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Pen width list: applies the chosen width ("1.0" to "5.0") to the selected series.
 */
class SymbolPenWidthListener implements ListSelectionListener {
    final SymbolFormatDialog dialog;

    SymbolPenWidthListener(SymbolFormatDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        JList list = (JList) e.getSource();
        int symbol = dialog.styleSymbolList.getSelectedIndex();
        if (list.getSelectedIndex() < 0 || symbol < 0) {
            return;
        }
        ChartSeries series = dialog.graphs.get(symbol);
        series.setPenWidth(Float.parseFloat((String) list.getSelectedValue()));
        dialog.chart.reDrawAll();
    }
}
