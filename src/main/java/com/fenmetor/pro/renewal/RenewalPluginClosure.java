/*
 * Runnable that scrolls the given scroll pane back to the top by setting its vertical bar to 0;
 * run touches only the scroll pane.
 */
package com.fenmetor.pro.renewal;

import javax.swing.JScrollPane;

class RenewalPluginClosure implements Runnable {

    final JScrollPane    scrollPane;
    final RenewalPlugin plugin;

    RenewalPluginClosure(RenewalPlugin renewalPlugin, JScrollPane pane) {
        plugin = renewalPlugin;
        scrollPane = pane;
    }

    @Override
    public void run() {
        scrollPane.getVerticalScrollBar().setValue(0);
    }
}
