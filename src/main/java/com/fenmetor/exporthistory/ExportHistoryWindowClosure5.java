/*
 * Exports the full stored history, with no date range, for every symbol selected in the owning
 * window, on a background thread. For each symbol it uses the exchanges chosen for it, or all
 * exchanges cached for it when none were chosen. It fetches each exchange's history from
 * HistoryDataService and writes it through ExportHistoryWindow. In MetaStock text format, one
 * write per symbol receives all its exchanges at once; in other formats, each exchange is written
 * as soon as it is read. Failures set the shared static hadError flag, which picks the warning or
 * the success dialog at the end, after which the export button is enabled again.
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

class ExportHistoryWindowClosure5 implements Runnable {

    final File file;

    final List columns;

    final ExportHistoryWindow owner;

    ExportHistoryWindowClosure5(ExportHistoryWindow exportHistoryWindow, File file, List list) {
        owner = exportHistoryWindow;
        this.file = file;
        this.columns = list;
    }

    @Override
    public void run() {
        // replaced with a new table for each symbol of this export run
        Hashtable historyData = new Hashtable();
        Iterator iterator = owner.selectedSymbols.keySet().iterator();
        // The break below is the only exit, taken once the selected-symbol iterator is exhausted.
        do {
            if (!iterator.hasNext()) {
                break;
            }
            String symbol = (String) iterator.next();
            // A null value means no exchanges were picked for this symbol, so every exchange
            // cached for it in symbolCache is exported; that case needs a cache entry for the
            // symbol.
            Vector exchanges = (Vector) owner.selectedSymbols.get(symbol);
            if (owner.type.equals(ExportHistoryWindow.ExportFormat.META_STOCK_TXT)) {
                historyData = new Hashtable();
                // One try covers both fetching and writing, so if any exchange throws, the
                // remaining exchanges and this symbol's MetaStock write are skipped, and the loop
                // moves on to the next symbol.
                try {
                    if (exchanges == null) {
                        Iterator it = ((Vector) owner.symbolCache.get(symbol)).iterator();
                        while (it.hasNext()) {
                            String exchange = (String) it.next();
                            owner.statusLabel.setText(String.format(Language.getString("EXPORT_HISTORY_STATUS"), new Object[]{exchange}));
                            // Empty from and to dates make HistoryDataService read the whole
                            // history instead of a range.
                            List chartData = HistoryDataService.getInstance().getHistoryData(symbol, exchange, "", "");
                            if (chartData != null) {
                                // The table holds only the current symbol's entries, keyed by
                                // exchange.
                                historyData.put(exchange, chartData);
                            }
                        }
                    } else {
                        for (Iterator exchangeIterator = exchanges.iterator(); exchangeIterator.hasNext(); ) {
                            String exchange = (String) exchangeIterator.next();
                            owner.statusLabel.setText(String.format(Language.getString("EXPORT_HISTORY_STATUS"), new Object[]{exchange}));
                            List chartData = HistoryDataService.getInstance().getHistoryData(symbol, exchange, "", "");
                            if (chartData != null) {
                                historyData.put(exchange, chartData);
                            }
                        }

                    }
                    owner.statusLabel.setText(String.format(Language.getString("EXPORT_HISTORY_WRITING"), new Object[]{symbol}));
                    // Receives this symbol's table keyed by exchange, holding only the exchanges
                    // whose data was not null.
                    ExportHistoryWindow.writeMetaStockText(owner, file, symbol, historyData, columns);
                } catch (Exception e) {
                    ExportHistoryWindow.hadError = true;
                    DFNLogger.error(ExportHistoryWindow.class, "", e);
                }
            } else {
                try {
                    if (exchanges == null) {
                        String symCopy = symbol;
                        Iterator it = ((Vector) owner.symbolCache.get(symCopy)).iterator();
                        while (it.hasNext()) {
                            String exchange = (String) it.next();
                            owner.statusLabel.setText(String.format(Language.getString("EXPORT_HISTORY_STATUS"), new Object[]{exchange}));
                            // Each exchange has its own try, so a failure marks hadError without
                            // logging and skips only that exchange; the outer catch logs failures
                            // outside it, such as the cache lookup.
                            try {
                                List chartData = HistoryDataService.getInstance().getHistoryData(symCopy, exchange, "", "");
                                ExportHistoryWindow.writeExchangeHistory(owner, file, symCopy, exchange, chartData);
                            } catch (Exception e) {
                                ExportHistoryWindow.hadError = true;
                            }
                        }
                    } else {
                        Iterator it = exchanges.iterator();
                        String symCopy = symbol;
                        while (it.hasNext()) {
                            String exchange = (String) it.next();
                            owner.statusLabel.setText(String.format(Language.getString("EXPORT_HISTORY_STATUS"), new Object[]{exchange}));
                            try {
                                List chartData = HistoryDataService.getInstance().getHistoryData(symCopy, exchange, "", "");
                                ExportHistoryWindow.writeExchangeHistory(owner, file, symCopy, exchange, chartData);
                            } catch (Exception e) {
                                ExportHistoryWindow.hadError = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    ExportHistoryWindow.hadError = true;
                    DFNLogger.error(ExportHistoryWindow.class, "", e);
                }
            }
            try {
                // Pauses 100 ms after each symbol; an interrupt is logged and the export carries
                // on.
                Thread.sleep(100L);
            } catch (InterruptedException e1) {
                DFNLogger.error(ExportHistoryWindow.class, "", e1);
            }
        } while (true);
        // Runs only after every selected symbol has been processed.
        if (owner.statusLabel != null) {
            owner.statusLabel.setText("");
        }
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
