package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.shared.Language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Use same colour" box of the colour tab, for the series chosen there.
 */
class SymbolColorPanelSameColorListener implements ActionListener {
    final SymbolFormatDialog dialog;

    SymbolColorPanelSameColorListener(SymbolFormatDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        boolean sameColor = dialog.sameColorCheckBox.isSelected();
        // With one colour for both directions the down controls are hidden.
        dialog.downColorPanel.setVisible(!sameColor);
        dialog.downLabel.setVisible(!sameColor);
        // When one colour is used for both directions, the up label becomes the single colour
        // label.
        dialog.upLabel.setText(Language.getString(sameColor ? "CHART_ANAL_COLOR" : "CO_UP"));
        int symbol = dialog.symbolList.getSelectedIndex();
        // With no series selected, only the panel layout changes.
        if (symbol >= 0) {
            dialog.graphs.get(symbol).setUseSameColor(sameColor);
            dialog.chart.reDrawAll();
        }
    }
}
