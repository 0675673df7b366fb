package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Use same colour" box of the up/down tab, for the plot selected there.
 */
class IndicatorUpDownSameColorListener implements ActionListener {
    final IndicatorFormatDialog dialog;

    IndicatorUpDownSameColorListener(IndicatorFormatDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The controls update first, whatever the selection or workspace. The flag is written and the
     * chart redrawn only for a selected plot in a writable workspace.
     */
    public void actionPerformed(ActionEvent e) {
        boolean sameColor = dialog.useSameColorBox.isSelected();
        // With one colour for both directions the down controls are hidden.
        dialog.downColorChooser.setVisible(!sameColor);
        dialog.downLabel.setVisible(!sameColor);
        dialog.upLabel.setText(Language.getString(sameColor ? "CHART_ANAL_COLOR" : "CO_UP"));
        int plot = dialog.upDownPlotList.getSelectedIndex();
        if (plot >= 0 && !SharedMethods.isReadOnlySharedWorkspace()) {
            dialog.indicator.setPlotUseSameColor(plot, sameColor);
            dialog.graph.dynamicChangeCustomIndicator(dialog.indicator);
        }
    }
}
