/*
 * Runnable that creates a DfnTableCustomizer for the toolbar's customizable table; the instance is
 * not kept here.
 */
package com.fenmetor.pro.ui.dfntable;

class TableMenuToolbarClosure12 implements Runnable {
    final TableMenuToolbar toolbar;

    TableMenuToolbarClosure12(TableMenuToolbar tableMenuToolbar) {
        this.toolbar = tableMenuToolbar;
    }

    public void run() {
        new DfnTableCustomizer(this.toolbar.menuBarContract.getCustomizableTable());
    }
}
