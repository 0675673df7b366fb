/*
 * Opens a property table dialog for the dialog's indicator and graph, or shows a not-supported
 * message in a read-only shared workspace.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.jidesoft.grid.SortableTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ShowDialogActionListener implements ActionListener {
    final SortableTable table;
    final IndicatorFormatDialog dialog;
    ShowDialogActionListener(IndicatorFormatDialog dialog, final SortableTable table) {
        this.dialog = dialog;
        this.table = table;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // The new dialog is built with the indicator, graph and this listener's table; the
        // reference is not kept, so it must show itself from its constructor. In read-only mode a
        // localized message is shown over the current frame instead.
        if (!SharedMethods.isReadOnlySharedWorkspace())
            new PropertyTableDialog(dialog.indicator, dialog.graph, table, true);
        else
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
    }
}
