/*
 * Background job that downloads the history of the chosen period for every default exchange. While
 * holding the shared download lock it stores the owner's downloadPeriod as the HISTORY entry of
 * the status map, reselects the matching period button, saves the map and registers the current
 * panel as observer. It then loops over the exchanges.
 */
package com.fenmetor.downloadmanager.historybacklog;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryDataType;
import com.fenmetor.pro.marketdata.historydata.DownloadFile;

class PeriodDownloadTask implements Runnable {
    final HistoryBacklogUI owner;

    PeriodDownloadTask(HistoryBacklogUI owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (HistoryBacklogUI.downloadLock) {
            HistoryDataManager3.getDownloadStatusMap().put(HistoryDataType.HISTORY, this.owner.downloadPeriod);

            this.owner.selectPeriodButton(this.owner.btnOHLCgrp, HistoryDataType.HISTORY);

            HistoryDataManager3.saveDownloadStatus();

            HistoryDataHelper.getSharedInstance().addObserver(HistoryBacklogUI.instance);

            for (String exchange : ProUser.getSharedInstance().getDefaultExchangeList()) {
                for (DownloadFile item : HistoryDataManager3.getFilteredHistoryCSVFilesList(exchange)) {
                    // Every filtered file whose code is not 1 gets code 2, and then the whole
                    // exchange is requested in one call.
                    if (item.getDownload() != 1)
                        item.setDownload((short) 2);
                }
                HistoryDataHelper.getSharedInstance().downloadCSVHistory(exchange);
                this.owner.updateDownloadStatus();
            }
        }
    }
}
