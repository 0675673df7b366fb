/*
 * When run, shows an information dialog parented to the plugin, with the localized
 * history-data-not-available message and an empty title.
 */
package com.fenmetor.dailymarketsummary;

import com.fenmetor.pro.shared.Language;

import javax.swing.JOptionPane;

class DailyMarketSummaryPluginClosure5 implements Runnable {
    final DailyMarketSummaryPlugin plugin;

    DailyMarketSummaryPluginClosure5(DailyMarketSummaryPlugin plugin) {
        super();
        this.plugin = plugin;
    }

    public void run() {
        JOptionPane.showMessageDialog(plugin, Language.getString("STS_MSG_HISTORY_DATA_NOT_AVAILABLE"), "", JOptionPane.INFORMATION_MESSAGE);
    }
}
