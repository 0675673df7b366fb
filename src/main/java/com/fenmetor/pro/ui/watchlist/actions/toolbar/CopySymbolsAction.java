/*
 * Copies the selected watchlist rows to the system clipboard as plain text. getTransferable writes
 * the SK_ONLY marker, then one line per stock symbol key or group header name, each ended by the
 * platform line separator. copyContent places the result on the clipboard, and actionPerformed
 * logs any failure. PasteSymbolsAction reads this same marker-prefixed format back.
 */
package com.fenmetor.pro.ui.watchlist.actions.toolbar;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.ui.dfntable.DfnTransferable;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.fenmetor.pro.ui.watchlist.WatchlistRow;
import com.fenmetor.pro.ui.watchlist.WatchlistTable;
import com.jidesoft.grid.Row;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CopySymbolsAction implements ActionListener {
    private WatchlistMediator mediator;
    /**
     * Platform separator, for example "\n" on Unix or "\r\n" on Windows, which the paste side must
     * split on the same way.
     */
    private String lineSeparator = System.getProperty("line.separator");

    public CopySymbolsAction(WatchlistMediator mediator) {
        this.mediator = mediator;
    }

    public DfnTransferable getTransferable() {
        WatchlistTable watchlistTable = mediator.getWatchlistTable();

        int[] selectedRows = watchlistTable.getSelectedRows();
        DfnTransferable transferable = new DfnTransferable();
        transferable.setDragSource(mediator.getWatchlistTable());

        StringBuilder listBuilder;
        // With a null selection, the transferable is returned with no flavors and no content.
        if (selectedRows != null) {
            transferable.setFlavors(new DataFlavor[]{DataFlavor.stringFlavor});
            listBuilder = new StringBuilder("");
            // The marker prefix is what lets the paste side recognise the text as a symbol-key
            // list; text without it is ignored there.
            listBuilder.append(WatchlistDefinition.SK_ONLY);
            for (int rowIndex : selectedRows) {
                Row row = watchlistTable.getRowAt(rowIndex);
                if (row instanceof WatchlistRow) {
                    WatchlistRow stockRow = (WatchlistRow) row;
                    // Stock rows contribute their symbol key and group headers their name; any
                    // other row type adds nothing.
                    if (stockRow.isStock()) {
                        try {
                            if (stockRow.getStock() != null) {
                                listBuilder.append(stockRow.getStock().getSymbolKey());
                                listBuilder.append(this.lineSeparator);
                            }
                        } catch (Exception ex) {
                            DFNLogger.error(getClass(), "", ex);
                        }
                    } else if (stockRow.isGroupHeader()) {
                        listBuilder.append(stockRow.getName());
                        listBuilder.append(this.lineSeparator);
                    }
                }
            }

            if (listBuilder.length() > 0) {
                transferable.addContent(DataFlavor.stringFlavor, listBuilder.toString());
            }
        }

        return transferable;
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            copyContent();
        } catch (Exception ex) {
            DFNLogger.error(CopySymbolsAction.class, "", ex);
        }
    }

    public void copyContent() {
        Transferable transferable = getTransferable();
        // A null owner means nothing is told when another program later replaces the clipboard
        // contents.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(transferable, null);
    }
}
