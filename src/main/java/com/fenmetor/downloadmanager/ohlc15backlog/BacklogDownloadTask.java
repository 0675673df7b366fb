/*
 * Downloads the checked 15-minute OHLC month files of the selected exchange one row at a time, on
 * a background thread. It holds the panel's downloadLock for the whole run, so it never overlaps a
 * CustomBacklogTask. It publishes the row being worked on through the static currentRow, which
 * OHLC15BacklogDownloaderUI.update reads to route downloader progress to that row. After the rows
 * it records a custom selection in the download status map and saves the map.
 */
package com.fenmetor.downloadmanager.ohlc15backlog;

import com.fenmetor.downloadmanager.FileListTableModel;
import com.fenmetor.pro.marketdata.historydata.DownloadFile;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryDataType;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryRange;

class BacklogDownloadTask implements Runnable {

    final OHLC15BacklogDownloaderUI owner;

    BacklogDownloadTask(OHLC15BacklogDownloaderUI owner) {
        this.owner = owner;
    }

    public void run() {
        synchronized (OHLC15BacklogDownloaderUI.downloadLock) {
            OHLC15BacklogDownloaderUI.currentRow = 0;
            int rowCount = owner.tableModel.getRowCount();
            for (int rw = 0; rw < rowCount; rw++) {
                DownloadFile item = owner.tableModel.getFileListItem(rw);
                // First pass: every checked row not already at status 1 is set to 2 before any
                // download starts, so the whole selection shows as queued at once.
                if (item.isChecked() && (item.getDownload() != 1)) {
                    owner.tableModel.getFileListItem(rw).setDownload((short) 2);
                }
            }
            for (int rw = 0; rw < rowCount; rw++) {
                // Set before the row is examined, so progress callbacks that arrive during this
                // row's download are matched against it.
                OHLC15BacklogDownloaderUI.currentRow = rw;
                DownloadFile item = owner.tableModel.getFileListItem(rw);
                if (item.isChecked() && (item.getDownload() != 1)) {
                    DownloadFile selectedItem = ((FileListTableModel) owner.table.getModel()).getFileListItem(rw);
                    if (selectedItem.isChecked()) {
                        // Status is read again because update() can change a row between the two
                        // passes; a row now at 4 or any other value is skipped.
                        if (selectedItem.getDownload() == 0 || selectedItem.getDownload() == 2
                                || selectedItem.getDownload() == 3) {
                            owner.tableModel.getFileListItem(rw).setDownload((short) 4);
                            owner.tableModel.getFileListItem(rw).setProgress(0);
                            owner.tableModel.fireTableDataChanged();
                            HistoryDataHelper.getSharedInstance().addObserver(OHLC15BacklogDownloaderUI.instance);
                            HistoryDataHelper.getSharedInstance().downloadOHLC15Backlog(owner.selectedExchange, selectedItem.getFileName());
                        }
                    }
                }
                owner.updateDownloadStatus();
            }
            HistoryDataManager3.getDownloadStatusMap().put(HistoryDataType.OHLC15_CUSTOM_SELECTION, HistoryRange.CUSTOM_SELECTION.Value());
            HistoryDataManager3.saveDownloadStatus();
        }
    }
}
