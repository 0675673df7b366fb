/*
 * Records which period radio button was clicked in the panel's downloadPeriod, which
 * CustomBacklogTask later stores as the OHLC15 range.
 */
package com.fenmetor.downloadmanager.ohlc15backlog;

import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryRange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PeriodButtonListener implements ActionListener {

    final OHLC15BacklogDownloaderUI owner;

    PeriodButtonListener(OHLC15BacklogDownloaderUI owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        // Default for a source that is none of the three buttons.
        HistoryRange range = HistoryRange.THREE_MONTHS;
        if (event.getSource() == owner.button1) {
            range = HistoryRange.SIX_MONTHS;
        } else if (event.getSource() == owner.button2) {
            range = HistoryRange.ONE_YEAR;
        } else if (event.getSource() == owner.button3) {
            range = HistoryRange.TWO_YEARS;
        }
        // Stores the range's numeric value; nothing is downloaded until a custom download starts.
        owner.downloadPeriod = range.Value();
    }
}
