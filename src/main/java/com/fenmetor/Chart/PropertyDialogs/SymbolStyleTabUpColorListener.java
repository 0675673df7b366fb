/*
 * Writes the colour picked in the up colour panel into the series selected in the merged style
 * tab's symbol list, then redraws. Nothing changes when no series is selected or no colour is
 * picked.
 */
package com.fenmetor.Chart.PropertyDialogs;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Up colour of the merged style tab, for the series chosen there.
 */
class SymbolStyleTabUpColorListener implements ItemListener {
    final SymbolFormatDialog dialog;

    SymbolStyleTabUpColorListener(SymbolFormatDialog dialog) {
        this.dialog = dialog;
    }

    public void itemStateChanged(ItemEvent e) {
        int symbol = dialog.styleSymbolList.getSelectedIndex();
        Color color = dialog.upColorPanel.getSelectedColor();
        if (symbol < 0 || color == null) {
            return;
        }
        dialog.graphs.get(symbol).setColor(color);
        dialog.chart.reDrawAll();
    }
}
