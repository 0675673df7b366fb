/*
 * Runnable that calls HistoryDataManager3.getOHLC15FilesList and, once that returns, has the
 * handler given at construction run updateFileList.
 */
package com.fenmetor.pro.marketdata.historydata;

final class OHLC15FilesListTask implements Runnable {

    final HistoryDownloadHandler handler;

    OHLC15FilesListTask(HistoryDownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        HistoryDataManager3.getOHLC15FilesList();
        handler.updateFileList();
    }
}
