// Stand-in for the market-data SDK's IHistoryDataConnection: the trade-history file list and the
// resumable download of one day's trades.
package com.mubasher.mmdi.webcontent.historydata;

import com.mubasher.mmdi.exception.MMDIException;
import com.mubasher.mmdi.omm.OMMMsgContext;
import com.mubasher.mmdi.webcontent.RequestConfig;

public interface IHistoryDataConnection {

    OMMMsgContext requestHistoryFiles(RequestConfig config, String exchange, String symbol, String fileType)
            throws MMDIException;

    boolean downloadHistoryData(RequestConfig config, String exchange, String type, String date, String symbol,
                                int offset) throws MMDIException;

    int getTradeFileDownloadingProgress();
}
