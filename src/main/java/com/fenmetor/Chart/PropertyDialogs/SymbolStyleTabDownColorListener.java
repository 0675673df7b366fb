/*
 * Writes the colour picked in the down colour panel into the warning colour of the series selected
 * on the merged style tab, then redraws. With no series selected or no colour picked, it does
 * nothing.
 */
package com.fenmetor.Chart.PropertyDialogs;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Down colour of the merged style tab, for the series chosen there.
 */
class SymbolStyleTabDownColorListener implements ItemListener {
    final SymbolFormatDialog dialog;

    SymbolStyleTabDownColorListener(SymbolFormatDialog dialog) {
        this.dialog = dialog;
    }

    public void itemStateChanged(ItemEvent e) {
        int symbol = dialog.styleSymbolList.getSelectedIndex();
        Color color = dialog.downColorPanel.getSelectedColor();
        if (symbol < 0 || color == null) {
            return;
        }
        dialog.graphs.get(symbol).setWarningColor(color);
        dialog.chart.reDrawAll();
    }
}
