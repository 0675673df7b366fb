/*
 * Starts a backlog download of the chosen period for every default exchange of the user, on a
 * background thread that holds the panel's downloadLock. It first stores the period picked through
 * PeriodButtonListener as the OHLC15 range and saves it. Then, for each exchange, it marks the
 * filtered files and asks HistoryDataHelper for that exchange's backlog.
 */
package com.fenmetor.downloadmanager.ohlc15backlog;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.marketdata.historydata.DownloadFile;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryDataType;

import java.util.List;

class CustomBacklogTask implements Runnable {

    final OHLC15BacklogDownloaderUI owner;

    CustomBacklogTask(OHLC15BacklogDownloaderUI owner) {
        this.owner = owner;
    }

    public void run() {
        synchronized (OHLC15BacklogDownloaderUI.downloadLock) {
            HistoryDataManager3.getDownloadStatusMap().put(HistoryDataType.OHLC15, owner.downloadPeriod);
            owner.selectPeriodButton(owner.btnOHLCgrp, HistoryDataType.OHLC15);
            HistoryDataManager3.saveDownloadStatus();
            HistoryDataHelper.getSharedInstance().addObserver(OHLC15BacklogDownloaderUI.instance);
            List<String> defaultExchangeList = ProUser.getSharedInstance().getDefaultExchangeList();
            for (String xchg : defaultExchangeList) {
                List<DownloadFile> list = HistoryDataManager3.getFilterOHLC15FilesList(xchg);
                for (DownloadFile item : list) {
                    // Files already at 1 keep their status; every other file shows as queued
                    // before the request is made.
                    if (item.getDownload() != 1) {
                        item.setDownload((short) 2);
                    }
                }
                HistoryDataHelper.getSharedInstance().downloadOHLC15BacklogFor(xchg);
                owner.updateDownloadStatus();
            }
        }
    }
}
