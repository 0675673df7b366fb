package com.fenmetor.pro.shared;

/**
 * Kinds of archive downloads; each one has its own download status log.
 */
public enum DownloadType {
    /**
     * A constant's name picks its logger, DOWNLOAD.<name>, so renaming a constant moves its log.
     */
    HISTORY, OHLC, OHLC15, INTRADAY
}
