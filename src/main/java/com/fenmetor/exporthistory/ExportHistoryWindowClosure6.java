/*
 * Exports each selected symbol's history between fromDate and toDate on a background thread,
 * walking the symbols one at a time. In MetaStock text format, every exchange's data is gathered
 * and written once per symbol; in other formats, each exchange is written as soon as it is read.
 * In a non-MetaStock format, a symbol with no chosen exchanges is handed to its own
 * ExportHistoryWindowWriteTask thread. The run joins all such threads before it clears the status,
 * picks the warning or success dialog from the static hadError flag and enables the export button
 * again.
 */
package com.fenmetor.exporthistory;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

class ExportHistoryWindowClosure6 implements Runnable {

    /**
     * Date bounds, also read by the write tasks; when both are null or empty, HistoryDataService
     * reads the whole history instead of a range.
     */
    final String fromDate;

    final String toDate;

    final File file;

    final List columns;

    final ExportHistoryWindow owner;

    ExportHistoryWindowClosure6(ExportHistoryWindow exportHistoryWindow, String fromDate, String toDate, File file, List columns) {
        owner = exportHistoryWindow;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.file = file;
        this.columns = columns;
    }

    @Override
    public void run() {
        // replaced for each symbol of this export run
        Hashtable historyData = new Hashtable();
        // Threads started for symbols without chosen exchanges, kept so each can be joined before
        // the result is reported.
        Vector writeThreads = new Vector();
        Iterator iterator = owner.selectedSymbols.keySet().iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }

            String symbol = (String) iterator.next();
            Vector exchanges = (Vector) owner.selectedSymbols.get(symbol);
            if (owner.type.equals(ExportHistoryWindow.ExportFormat.META_STOCK_TXT)) {
                historyData = new Hashtable();
                // Null means every exchange cached for the symbol is used, so symbolCache must
                // hold an entry for it.
                if (exchanges == null) {
                    try {
                        for (Iterator it = owner.symbolCache.get(symbol).iterator(); it.hasNext();) {
                            String exchange = (String) it.next();
                            owner.statusLabel.setText(String.format(Language.getString("EXPORT_HISTORY_STATUS"), new Object[]{exchange}));
                            List chartData = HistoryDataService.getInstance().getHistoryData(symbol, exchange, fromDate, toDate);
                            if (chartData != null) {
                                // The table is keyed by exchange and holds only the current
                                // symbol's data.
                                historyData.put(exchange, chartData);
                            }
                        }
                    } catch (Exception e) {
                        ExportHistoryWindow.hadError = true;
                        DFNLogger.error(ExportHistoryWindow.class, "", e);
                    }
                } else {
                    try {
                        for (Iterator exchangeIterator = exchanges.iterator(); exchangeIterator.hasNext(); ) {
                            String exchange = (String) exchangeIterator.next();
                            owner.statusLabel.setText(String.format(Language.getString("EXPORT_HISTORY_STATUS"), new Object[]{exchange}));
                            List chartData = HistoryDataService.getInstance().getHistoryData(symbol, exchange, fromDate, toDate);
                            if (chartData != null) {
                                historyData.put(exchange, chartData);
                            }
                        }
                    } catch (Exception e) {
                        ExportHistoryWindow.hadError = true;
                        DFNLogger.error(ExportHistoryWindow.class, "", e);
                    }
                }
                // Runs outside the try blocks, so after a fetch failure it still writes the
                // exchanges gathered before it, or an empty table if there were none.
                owner.statusLabel.setText(String.format(Language.getString("EXPORT_HISTORY_WRITING"), new Object[]{symbol}));
                ExportHistoryWindow.writeMetaStockText(owner, file, symbol, historyData, columns);
                owner.statusLabel.setText("");
            } else {
                try {
                    if (exchanges == null) {
                        try {
                            // The task gets this closure so it can read the owner, the file and
                            // the date bounds; each such symbol gets its own thread, which runs
                            // alongside this loop and the other write threads.
                            Thread writeThread = new Thread(new ExportHistoryWindowWriteTask(this, symbol), "Write Doc-Thread");
                            writeThreads.add(writeThread);
                            writeThread.start();
                        } catch (Exception e) {
                            ExportHistoryWindow.hadError = true;
                            DFNLogger.error(ExportHistoryWindow.class, "", e);

                        }
                    } else {
                        Iterator it = exchanges.iterator();
                        String symCopy = symbol;
                        while (it.hasNext()) {
                            String exchange = (String) it.next();
                            owner.statusLabel.setText(String.format(Language.getString("EXPORT_HISTORY_STATUS"), new Object[]{exchange}));
                            // A failure on one exchange sets hadError and shows a modal dialog
                            // with no parent; the loop goes on to the next exchange once that
                            // dialog is closed.
                            try {
                                List chartData = HistoryDataService.getInstance().getHistoryData(symCopy, exchange, fromDate, toDate);
                                ExportHistoryWindow.writeExchangeHistory(owner, file, symCopy, exchange, chartData);
                            } catch (Exception e) {
                                ExportHistoryWindow.hadError = true;
                                JOptionPane.showMessageDialog(null,
                                        String.format(Language.getString("EH_MSG_POPUP_MESSAGE"), new Object[]{file})
                                        , Language.getString("EH_MSG_POPUP_TITLE")
                                        , JOptionPane.INFORMATION_MESSAGE);
                            }
                        }
                    }
                } catch (Exception e) {
                    ExportHistoryWindow.hadError = true;
                }
            }
            try {
                // Pauses 100 ms between symbols; an interrupt is logged and the export continues.
                Thread.sleep(100L);
            } catch (InterruptedException e1) {
                DFNLogger.error(ExportHistoryWindow.class, "", e1);
            }
        } while (true);
        // Joins every write thread in start order; an interrupted join is logged and the remaining
        // threads are still joined.
        for (Iterator it = writeThreads.iterator(); it.hasNext();) {
            try {
                ((Thread) it.next()).join();
            } catch (InterruptedException e1) {
                DFNLogger.error(ExportHistoryWindow.class, "", e1);
            }
        }
        if (owner.statusLabel != null) {
            owner.statusLabel.setText("");
        }
        // Write threads have finished, so errors they set are seen at this point.
        if (ExportHistoryWindow.hadError) {
            JOptionPane.showMessageDialog(owner.getParentAbstractPlugin()
                    , String.format(Language.getString("EH_WARNING_POPUP_MESSAGE"), new Object[]{file})
                    , Language.getString("EH_WARNING_POPUP_TITLE")
                    , JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(owner.getParentAbstractPlugin()
                    , String.format(Language.getString("EH_MSG_POPUP_MESSAGE"), new Object[]{file})
                    , Language.getString("EH_MSG_POPUP_TITLE")
                    , JOptionPane.INFORMATION_MESSAGE);
        }
        if (owner.exportButton != null) {
            owner.exportButton.setEnabled(true);
        }
    }
}
