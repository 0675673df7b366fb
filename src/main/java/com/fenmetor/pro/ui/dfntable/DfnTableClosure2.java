/*
 * An action that asks the table's menu toolbar to copy the table content; getTableMenuToolBar must
 * return non-null when the action runs.
 */
package com.fenmetor.pro.ui.dfntable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DfnTableClosure2 extends AbstractAction {
    final DfnTable dfnTable;

    DfnTableClosure2(DfnTable dfnTable) {
        this.dfnTable = dfnTable;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        dfnTable.getTableMenuToolBar().copyTableContent();
    }
}
