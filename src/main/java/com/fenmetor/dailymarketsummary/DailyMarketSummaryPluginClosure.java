package com.fenmetor.dailymarketsummary;

import com.fenmetor.pro.shared.Language;

import javax.swing.JOptionPane;

/**
 * Runnable that tells the user history data is not available, meant to run on the Swing event
 * thread.
 */
class DailyMarketSummaryPluginClosure implements Runnable {
    final DailyMarketSummaryPlugin plugin;

    DailyMarketSummaryPluginClosure(DailyMarketSummaryPlugin plugin) {
        super();
        this.plugin = plugin;
    }

    public void run() {
        // The dialog is parented to the plugin and has an empty title.
        JOptionPane.showMessageDialog(plugin, Language.getString("STS_MSG_HISTORY_DATA_NOT_AVAILABLE"), "", JOptionPane.INFORMATION_MESSAGE);
    }
}
