package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.jidesoft.grid.SortableTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Remove button of the area pairs tab: drops the selected pair and redraws the indicator.
 */
class IndicatorAreaPairRemoveListener implements ActionListener {
    final IndicatorFormatDialog dialog;
    final SortableTable table;
    final AreaPairTableModel model;

    IndicatorAreaPairRemoveListener(IndicatorFormatDialog dialog, SortableTable table, AreaPairTableModel model) {
        this.dialog = dialog;
        this.table = table;
        this.model = model;
    }

    public void actionPerformed(ActionEvent e) {
        if (SharedMethods.isReadOnlySharedWorkspace()) {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
            return;
        }
        int row = table.getSelectedRow();
        // No selection (row -1) or no pair list means nothing is removed and nothing redrawn.
        if (row < 0 || dialog.indicator.getAreaPairs() == null) {
            return;
        }
        // the view row is mapped to the model row, as the table may be sorted
        dialog.indicator.getAreaPairs().remove(table.convertRowIndexToModel(row));
        // The table is refreshed from the changed list first, then the graph applies the changed
        // pairs to the indicator.
        model.fireTableDataChanged();
        dialog.graph.dynamicChangeCustomIndicator(dialog.indicator);
    }
}
