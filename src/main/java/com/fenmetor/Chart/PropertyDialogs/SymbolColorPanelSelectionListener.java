/*
 * Fills the colour tab's controls from the series picked in its symbol list: the up and down
 * colours, the same-colour box, and the wording of the up label. The selection index is read
 * straight into the dialog's graphs list, so the list rows must stay in the same order as graphs.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.pro.shared.Language;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Colour tab symbol list: shows the colours of the chosen series.
 */
class SymbolColorPanelSelectionListener implements ListSelectionListener {
    final SymbolFormatDialog dialog;

    SymbolColorPanelSelectionListener(SymbolFormatDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        int symbol = dialog.symbolList.getSelectedIndex();
        // An index of -1 means nothing is selected. Adjusting events come while the selection is
        // still being dragged, so only the final selection fills the controls.
        if (symbol < 0 || e.getValueIsAdjusting()) {
            return;
        }
        ChartSeries series = dialog.graphs.get(symbol);
        // The controls' own listeners write the same values back to this series.
        dialog.upColorPanel.setSelectedColor(series.getColor());
        dialog.downColorPanel.setSelectedColor(series.getWarningColor());
        boolean sameColor = series.isUsedSameColor();
        dialog.sameColorCheckBox.setSelected(sameColor);
        // With one colour for both directions the down controls are hidden, and the up label
        // switches to the general colour key.
        dialog.downColorPanel.setVisible(!sameColor);
        dialog.downLabel.setVisible(!sameColor);
        dialog.upLabel.setText(Language.getString(sameColor ? "CHART_ANAL_COLOR" : "CO_UP"));
    }
}
