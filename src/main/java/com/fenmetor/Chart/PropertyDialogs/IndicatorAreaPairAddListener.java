/*
 * On the add button, opens a pair editor over the dialog's indicator, graph and pair table. In a
 * read-only shared workspace it shows a not-supported message instead.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.jidesoft.grid.SortableTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Add button of the area pairs tab: opens the pair editor for a new pair.
 */
class IndicatorAreaPairAddListener implements ActionListener {
    final IndicatorFormatDialog dialog;
    final SortableTable table;

    IndicatorAreaPairAddListener(IndicatorFormatDialog dialog, SortableTable table) {
        this.dialog = dialog;
        this.table = table;
    }

    public void actionPerformed(ActionEvent e) {
        // Only the constructor is called here, and no reference to the editor is kept. The message
        // is parented to the current frame of the shared UI context.
        if (!SharedMethods.isReadOnlySharedWorkspace())
            new PropertyTableDialog(dialog.indicator, dialog.graph, table, false);
        else
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
    }
}
