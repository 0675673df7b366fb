/*
 * Runnable that builds a column setting dialog by invoking a supplied constructor with the
 * toolbar's customizable table, logging any failure instead of throwing it.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.shared.DFNLogger;

import java.lang.reflect.Constructor;

class TableMenuToolbarClosure11 implements Runnable {
    final TableMenuToolbar toolbar;

    final Constructor constructor;

    TableMenuToolbarClosure11(TableMenuToolbar tableMenuToolbar, Constructor constructor) {
        this.toolbar = tableMenuToolbar;
        this.constructor = constructor;
    }

    public void run() {
        try {
            // The constructor must accept a single CustomizableTable argument, and the created
            // object is not stored.
            constructor.newInstance(this.toolbar.menuBarContract.getCustomizableTable());
        } catch (Exception exception) {
            DFNLogger.error(TableMenuToolbar.class, "Failed to load CustomColumnSettingDialog", exception);
        }
    }
}
