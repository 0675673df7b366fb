package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.shared.Language;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the type, pen style, weight and colours of the plot chosen in the plot list.
 */
class IndicatorStyleTabPlotSelectionListener implements ListSelectionListener {
    final IndicatorFormatDialog dialog;

    IndicatorStyleTabPlotSelectionListener(IndicatorFormatDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        int plot = dialog.plotList.getSelectedIndex();
        // -1 when the list has no selection.
        if (plot < 0) {
            return;
        }
        // Setting the lists fires their own listeners, which write the same values back.
        dialog.typeList.setSelectedIndex(dialog.getListIndexForPlotStyle(dialog.indicator.getPlotStyle(plot)));
        dialog.styleList.setSelectedIndex(dialog.indicator.getPlotPenStyle(plot).Value());
        dialog.weightList.setSelectedIndex(dialog.getEquivalentWeight(dialog.indicator.getPlotPenWidth(plot)));
        dialog.upColorChooser.setSelectedColor(dialog.indicator.getPlotColor(plot));
        dialog.downColorChooser.setSelectedColor(dialog.indicator.getPlotDownColor(plot));
        // The flag sets the down controls' visibility and the up label: one colour label when
        // shared, an up label otherwise. setSelected on the box does not fire its action listener,
        // so showing a plot does not write the flag back.
        boolean sameColor = dialog.indicator.getPlotUseSameColor(plot);
        dialog.useSameColorBox.setSelected(sameColor);
        dialog.downColorChooser.setVisible(!sameColor);
        dialog.downLabel.setVisible(!sameColor);
        dialog.upLabel.setText(Language.getString(sameColor ? "CHART_ANAL_COLOR" : "CO_UP"));
    }
}
