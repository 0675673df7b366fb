/*
 * Runnable wrapper that calls the toolbar's initView when it is run.
 */
package com.fenmetor.pro.ui.dfntable;

class TableMenuToolbarClosure13 implements Runnable {
    final TableMenuToolbar toolbar;

    TableMenuToolbarClosure13(TableMenuToolbar tableMenuToolbar) {
        this.toolbar = tableMenuToolbar;
    }

    public void run() {
        this.toolbar.initView();
    }
}
