/*
 * An action that selects every row of the table it was given, from row 0 through the last row.
 */
package com.fenmetor.pro.ui.dfntable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

class DfnTableClosure extends AbstractAction {
    final JTable finalTable;
    final DfnTable dfnTable;

    DfnTableClosure(DfnTable dfnTable, JTable table) {
        this.dfnTable = dfnTable;
        finalTable = table;
    }

    public void actionPerformed(ActionEvent e) {
        finalTable.setRowSelectionInterval(0, (finalTable.getRowCount()-1));
    }
}
