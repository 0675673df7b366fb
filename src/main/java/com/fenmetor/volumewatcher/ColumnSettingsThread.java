/*
 * Builds a table customizer on its own thread for the table reached through the listener's mouse
 * adapter.
 */
package com.fenmetor.volumewatcher;

import com.fenmetor.pro.ui.dfntable.DfnTableCustomizer;

class ColumnSettingsThread extends Thread {
    final ColumnSettingsActionListener actionListener;

    ColumnSettingsThread(ColumnSettingsActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void run() {
        new DfnTableCustomizer(actionListener.mouseAdapter.table);
    }
}
