/*
 * An action that copies the table content through the table's menu toolbar, which must be non-null
 * when the action fires.
 */
package com.fenmetor.pro.ui.dfntable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DfnTableClosure3 extends AbstractAction {
    final DfnTable dfnTable;

    DfnTableClosure3(DfnTable dfnTable) {
        this.dfnTable = dfnTable;
    }

    public void actionPerformed(ActionEvent e) {
        dfnTable.getTableMenuToolBar().copyTableContent();
    }
}
