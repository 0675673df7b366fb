/*
 * Mouse adapter bound to a toolbar: its mouseClicked override does nothing, and the other events
 * keep MouseAdapter's empty defaults.
 */
package com.fenmetor.pro.ui.dfntable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableMenuToolbarClosure2 extends MouseAdapter {
    final TableMenuToolbar toolbar;

    TableMenuToolbarClosure2(TableMenuToolbar tableMenuToolbar) {
        this.toolbar = tableMenuToolbar;
    }

    public void mouseClicked(MouseEvent mouseEvent) {
    }
}
