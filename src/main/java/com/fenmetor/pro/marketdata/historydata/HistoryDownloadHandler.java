/*
 * Declares the download, list-refresh and per-symbol processing calls a history handler
 * implements.
 */
package com.fenmetor.pro.marketdata.historydata;

public interface HistoryDownloadHandler {

    void download();

    void updateFileList();

    void processFiles(String exchange, String symbol);

    void customDownload();

}
