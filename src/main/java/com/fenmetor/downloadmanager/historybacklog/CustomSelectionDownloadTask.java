/*
 * Downloads, on its own thread, the history files the user ticked in the owning HistoryBacklogUI's
 * table. While holding the shared download lock it first gives every ticked row whose download
 * code is not 1 the code 2. It then walks the rows again, storing each index in the UI's static
 * currentRow so the UI's progress callback can tell which row a downloader event belongs to.
 * Finally it records the custom-selection range in the download status map and saves that map.
 */
package com.fenmetor.downloadmanager.historybacklog;

import com.fenmetor.downloadmanager.FileListTableModel;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryDataType;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryRange;
import com.fenmetor.pro.marketdata.historydata.DownloadFile;

class CustomSelectionDownloadTask implements Runnable {
    final HistoryBacklogUI owner;

    CustomSelectionDownloadTask(HistoryBacklogUI owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // PeriodDownloadTask locks the same object, so this run cannot overlap a period download.
        synchronized (HistoryBacklogUI.downloadLock) {
            DownloadFile itemToDownload = null;
            HistoryBacklogUI.currentRow = 0;

            int size = this.owner.tableModel.getRowCount();

            for (int i = 0; i < size; i++) {
                itemToDownload = this.owner.tableModel.getFileListItem(i);
                if ((itemToDownload.isChecked()) && (itemToDownload.getDownload() != 1)) {
                    this.owner.tableModel.getFileListItem(i).setDownload((short) 2);
                }
            }

            for (int i = 0; i < size; i++) {
                HistoryBacklogUI.currentRow = i;
                itemToDownload = this.owner.tableModel.getFileListItem(i);
                // The first pass means a ticked row reaches here with code 2, unless a callback
                // has changed it since.
                if ((itemToDownload.isChecked()) && (itemToDownload.getDownload() != 1)) {
                    DownloadFile item = ((FileListTableModel) this.owner.table.getModel()).getFileListItem(i);
                    // Only codes 0, 2 and 3 start a download. Before the request the row gets code
                    // 4 and zero progress, so the table shows it as started.
                    if ((item.isChecked()) && ((item.getDownload() == 0) || (item.getDownload() == 2) || (item.getDownload() == 3))) {
                        this.owner.tableModel.getFileListItem(i).setDownload((short) 4);
                        this.owner.tableModel.getFileListItem(i).setProgress(0);
                        this.owner.tableModel.fireTableDataChanged();
                        HistoryDataHelper.getSharedInstance().addObserver(HistoryBacklogUI.instance);
                        HistoryDataHelper.getSharedInstance().downloadCSVHistory(this.owner.selectedExchange, item.getFileName());
                    }
                }
                // The status label is refreshed after every row, whether or not that row was
                // downloaded.
                this.owner.updateDownloadStatus();
            }
            // The custom-selection range is recorded even when no row was ticked.
            HistoryDataManager3.getDownloadStatusMap().put(HistoryDataType.HISTORY_CUSTOM_SELECTION, HistoryRange.CUSTOM_SELECTION.Value());
            HistoryDataManager3.saveDownloadStatus();
        }
    }
}
