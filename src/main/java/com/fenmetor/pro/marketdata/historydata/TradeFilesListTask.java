/*
 * Runnable that marks trade data as requested, then for each default exchange in sorted order
 * fetches its trades backlog file list and parses it into HistoryDataManager3 as TRADES data.
 * Unlike the OHLC task, no save step follows each exchange.
 */
package com.fenmetor.pro.marketdata.historydata;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryDataType;
import com.fenmetor.pro.shared.DFNLogger;
import com.mubasher.mmdi.webcontent.RequestConfig;
import com.mubasher.mmdi.webcontent.historydata.HistoryDataConnection;

import java.util.Collections;
import java.util.List;

final class TradeFilesListTask implements Runnable {

    @Override
    public void run() {
        // The flag is set before any exchange is fetched.
        HistoryDataManager3.setTradeRequested(true);
        HistoryDataConnection hdc = new HistoryDataConnection();
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.setMetaDataRequired(true);
        requestConfig.setHeaderRequired(true);
        List<String> list = ProUser.getSharedInstance().getDefaultExchangeList();
        // Sorts the returned list in place, so exchanges run in String natural order.
        Collections.sort(list);
        for (String s : list) {
            try {
                String fileListTradesExchangeStart = HistoryDataHelper.getSharedInstance().getTradesBacklogFiles(s);
                HistoryDataManager3.parseFileList(fileListTradesExchangeStart, s, HistoryDataType.TRADES);
            } catch (Exception e) {
                // A failure is logged per exchange and the remaining exchanges are still
                // processed.
                DFNLogger.error(HistoryDataManager3.class, "", e);
                DFNLogger.debug(HistoryDataManager3.class, "Exception in getOHLCFilesList | " + e);
            }
        }
    }
}
