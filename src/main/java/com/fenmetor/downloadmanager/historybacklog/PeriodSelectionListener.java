/*
 * Turns a click on one of the owner's three period radio buttons into a HistoryRange value stored
 * in the owner's downloadPeriod, which PeriodDownloadTask later reads when it runs.
 */
package com.fenmetor.downloadmanager.historybacklog;

import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryRange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PeriodSelectionListener implements ActionListener {
    final HistoryBacklogUI owner;

    PeriodSelectionListener(HistoryBacklogUI owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Any other event source leaves the default THREE_YEARS.
        HistoryRange period = HistoryRange.THREE_YEARS;

        if (ae.getSource() == this.owner.button1)
            period = HistoryRange.FIVE_YEARS;
        else if (ae.getSource() == this.owner.button2)
            period = HistoryRange.TEN_YEARS;
        else if (ae.getSource() == this.owner.button3) {
            period = HistoryRange.ALL_HISTORY;
        }
        this.owner.downloadPeriod = period.Value();
    }
}
