/*
 * Applies the pen style chosen in the style list to the series selected in the style tab's symbol
 * list, then redraws. The style is looked up by the list row through PenStyle.get, so the list's
 * order must match that lookup. Nothing happens unless both lists have a selection.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.pro.chart.ChartConstants;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Pen style list: applies the chosen line style to the selected series.
 */
class SymbolPenStyleListener implements ListSelectionListener {
    final SymbolFormatDialog dialog;

    SymbolPenStyleListener(SymbolFormatDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        JList list = (JList) e.getSource();
        int symbol = dialog.styleSymbolList.getSelectedIndex();
        if (list.getSelectedIndex() < 0 || symbol < 0) {
            return;
        }
        ChartSeries series = dialog.graphs.get(symbol);
        series.setPenStyle(ChartConstants.PenStyle.get(list.getSelectedIndex()));
        dialog.chart.reDrawAll();
    }
}
