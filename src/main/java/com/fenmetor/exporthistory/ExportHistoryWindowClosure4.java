/*
 * Action listener that closes the owning export history window together with its parent plugin.
 */
package com.fenmetor.exporthistory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportHistoryWindowClosure4 implements ActionListener {

    final ExportHistoryWindow owner;

    ExportHistoryWindowClosure4(ExportHistoryWindow exportHistoryWindow) {
        owner = exportHistoryWindow;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        owner.closePluginWithParent();
    }
}
