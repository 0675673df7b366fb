/*
 * Runnable that, when run, shows an information dialog positioned over the owning plugin with the
 * localized message that history data is not available.
 */
package com.fenmetor.tradeanalysisreports;

import com.fenmetor.pro.shared.Language;

import javax.swing.JOptionPane;

class TradeAnalysisReportPluginClosure implements Runnable {

    final TradeAnalysisReportPlugin owner;

    TradeAnalysisReportPluginClosure(TradeAnalysisReportPlugin owner) {
        this.owner = owner;
    }

    public void run() {
        JOptionPane.showMessageDialog(owner, Language.getString("STS_MSG_HISTORY_DATA_NOT_AVAILABLE"), "", JOptionPane.INFORMATION_MESSAGE);
    }
}
