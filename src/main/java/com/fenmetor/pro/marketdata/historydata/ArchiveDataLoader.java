/*
 * Reads locally archived CSV chart data for a symbol. The data type picks history or intraday
 * reading, and the result is null for an unknown type or for an exchange outside the user's
 * default list.
 */
package com.fenmetor.pro.marketdata.historydata;

import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.Chart.OHLCStore;
import com.fenmetor.pro.shared.SharedMethods;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities;

import java.util.List;

public class ArchiveDataLoader {

    /**
     * Splits the chain key into exchange and symbol with SharedMethods and delegates to
     * loadDataFromArchive, so it has the same null results.
     */
    public static List<String> loadArchiveData(HistoryCsvReader historyReader, String chainKey, int dataType, String startDate, String endDate , int noOfRecords, ChartConstants.Period timeFrame){
        return loadDataFromArchive(historyReader,SharedMethods.getExchangeFromKey(chainKey), SharedMethods.getSymbolFromKey(chainKey), dataType, startDate, endDate, noOfRecords, timeFrame);
    }

    public static List<String> loadDataFromArchive(HistoryCsvReader historyReader, String exchange, String symbol, int dataType, String startDate, String endDate, int noOfRecords, ChartConstants.Period timeFrame) {
        // The exchange is checked exactly as given against the user's default exchange list. A
        // non-listed exchange returns null without touching the reader, so callers must handle
        // null.
        if(!ProUser.getSharedInstance().getDefaultExchangeList().contains(exchange))return null;
        // 3: history data, 2: intraday data
        switch (dataType){
            case 3:
                return historyReader.readHistoryFromCSV(exchange, symbol, startDate, endDate, OHLCStore.getDBColumns(DownloaderUtilities.FileType.HISTORY));
            case 2:
                return historyReader.readIntradayFromCSV(exchange, symbol, startDate, endDate, OHLCStore.getDBColumns(DownloaderUtilities.FileType.OHLC),noOfRecords, timeFrame);
        }
        // Any dataType other than 3 or 2 falls through to null.
        return null;
    }
}
