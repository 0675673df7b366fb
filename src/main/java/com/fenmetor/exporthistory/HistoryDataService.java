/*
 * Lazily created shared reader of the stored history CSV data for a symbol on an exchange.
 */
package com.fenmetor.exporthistory;

import com.fenmetor.pro.marketdata.historydata.HistoryCsvReader;
import com.fenmetor.pro.shared.SharedMethods;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities;

import java.util.List;

public class HistoryDataService {
    private static HistoryDataService instance = null;

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized HistoryDataService getInstance(){
        if(instance == null){
            instance = new HistoryDataService();
        }
        return instance;
    }

    /**
     * Synchronized on the instance, so calls from several export threads read one at a time.
     */
    public synchronized List<String> getHistoryData(final String symbol, final String exchange, String fromDate, String toDate){
        HistoryCsvReader hcsv = new HistoryCsvReader(exchange, symbol, DownloaderUtilities.FileType.HISTORY);
        List historydata;
        // The whole history is read only when both dates are null or empty; a single date still
        // takes the date-range read.
        if(SharedMethods.isNullOrEmptyString(fromDate) && SharedMethods.isNullOrEmptyString(toDate)){
            historydata = hcsv.readHistoryFromCSV(exchange, symbol, "", "", "");
        }else{
            historydata = hcsv.readHistoryFromDatesAndColumsCSV(exchange, symbol, fromDate, toDate);
        }
        return historydata;
    }
}
