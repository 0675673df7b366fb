/*
 * Runnable that marks OHLC data as requested, then works through the default exchanges in sorted
 * order. For each exchange it fetches the OHLC backlog file list through HistoryDataHelper, parses
 * it into HistoryDataManager3 as OHLC data and saves that exchange's OHLC state.
 */
package com.fenmetor.pro.marketdata.historydata;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryDataType;
import com.fenmetor.pro.shared.DFNLogger;
import com.mubasher.mmdi.webcontent.RequestConfig;
import com.mubasher.mmdi.webcontent.historydata.HistoryDataConnection;

import java.util.Collections;
import java.util.List;

final class OHLCFilesListTask implements Runnable {

    @Override
    public void run() {
        // The flag is set before any fetching starts.
        HistoryDataManager3.setOHLCRequested(true);
        HistoryDataConnection hdc = new HistoryDataConnection();
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.setMetaDataRequired(true);
        requestConfig.setHeaderRequired(true);
        List<String> list = ProUser.getSharedInstance().getDefaultExchangeList();
        // Sorts the returned list in place, so exchanges run in String natural order.
        Collections.sort(list);
        String fileListOHLCExchangeStart = null;
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            try {

                fileListOHLCExchangeStart = HistoryDataHelper.getSharedInstance().getOHLCBacklogFiles(s);
                HistoryDataManager3.parseFileList(fileListOHLCExchangeStart, s, HistoryDataType.OHLC);

            } catch (Exception e) {
                // A failing exchange is logged and the loop moves on to the next one.
                DFNLogger.error(HistoryDataManager3.class, "", e);
                DFNLogger.debug(HistoryDataManager3.class, "Exception in getOHLCFilesList | " + e);
            }
            // Runs for every exchange, even when the fetch or parse for it threw.
            HistoryDataManager3.saveOhlc(s);
        }
    }
}
