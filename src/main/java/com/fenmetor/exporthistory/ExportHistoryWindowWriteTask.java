/*
 * Writes one symbol's history for every exchange cached for it, using the date range, file and
 * owning window of the ExportHistoryWindowClosure6 that started it.
 */
package com.fenmetor.exporthistory;

import com.fenmetor.pro.shared.Language;

import java.util.Iterator;
import java.util.List;

class ExportHistoryWindowWriteTask implements Runnable {

    final String symbol;

    final ExportHistoryWindowClosure6 parent;

    ExportHistoryWindowWriteTask(ExportHistoryWindowClosure6 exporthistorywindow6, String s) {
        parent = exporthistorywindow6;
        symbol = s;
    }

    @Override
    public void run() {
        // The cache lookup is outside the try, so a missing entry ends this thread without setting
        // hadError.
        for (Iterator iterator = parent.owner.symbolCache.get(symbol).iterator(); iterator.hasNext(); ) {
            String exchange = (String) iterator.next();
            parent.owner.statusLabel.setText(String.format(Language.getString("EXPORT_HISTORY_STATUS"), new Object[]{exchange}));
            // Null data is skipped, and any exception marks hadError before the next exchange is
            // tried.
            try {
                List chartData = HistoryDataService.getInstance().getHistoryData(symbol, exchange, parent.fromDate, parent.toDate);
                if (chartData != null) {
                    ExportHistoryWindow.writeExchangeHistory(parent.owner, parent.file, symbol, exchange, chartData);
                }
            } catch (Exception e) {
                ExportHistoryWindow.hadError = true;
            }
        }

    }
}
