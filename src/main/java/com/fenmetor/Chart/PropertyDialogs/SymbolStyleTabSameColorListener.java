package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.shared.Language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Use same colour" box of the merged style tab, for the series chosen there.
 */
class SymbolStyleTabSameColorListener implements ActionListener {
    final SymbolFormatDialog dialog;

    SymbolStyleTabSameColorListener(SymbolFormatDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        boolean sameColor = dialog.sameColorCheckBox.isSelected();
        // With one colour for both directions the down controls are hidden.
        dialog.downColorPanel.setVisible(!sameColor);
        dialog.downLabel.setVisible(!sameColor);
        dialog.upLabel.setText(Language.getString(sameColor ? "EDITOR_COLOR" : "EDITOR_UP_COLOR"));
        // The down controls and the label follow the box even with no series chosen. Only writing
        // the flag to a series needs a selection.
        int symbol = dialog.styleSymbolList.getSelectedIndex();
        // Index -1 means no series is chosen, so only the controls change.
        if (symbol >= 0) {
            dialog.graphs.get(symbol).setUseSameColor(sameColor);
            dialog.chart.reDrawAll();
        }
    }
}
