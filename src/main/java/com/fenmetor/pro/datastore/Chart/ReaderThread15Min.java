/*
 * Loads a symbol's 15-minute OHLC history from a CSV file into the shared OHLCStore, then merges
 * in the newer records of the store's pending intraday request. The symbol key is split into
 * symbol and exchange, and work is done only for a known exchange that is the default market.
 * After the CSV batch is processed and its size recorded, observers are notified. The request
 * array is then walked from its newest end, observers are notified again, and the request is
 * removed. Any exception is logged and ends the run.
 */
package com.fenmetor.pro.datastore.Chart;

import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.marketdata.historydata.HistoryCsvReader;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DynamicArray;
import com.fenmetor.pro.shared.Observers.ObserverObject;
import com.fenmetor.pro.shared.SharedMethods;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities;

import java.util.List;

public class ReaderThread15Min implements Runnable {

    private static final String DB_READ_LOCK = "DB_READ_LOCK";
    private String symbolKey;
    private String endDate;
    private String beginDate;

    public ReaderThread15Min(String symbolKey, String beginDate, String endDate) {
        this.symbolKey = symbolKey;
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    /**
     * When true, the whole load runs on the caller's thread and this returns only after it
     * finishes; otherwise it runs on a new thread and this returns at once.
     */
    public void startThread(boolean delegateToCurrentThread) {
        if (delegateToCurrentThread) {
            this.run();
        } else {
            new Thread(this).start();
        }
    }

    /**
     * A record passes only when all four prices are strictly above zero, so an open of 0 or a
     * negative low rejects it.
     */
    private final boolean isValidOHLCRecord(float open, float close, float high, float low) {
        if (open > 0 && close > 0 && high > 0 && low > 0) {
            return true;
        } else
            return false;

    }

    public void run() {
        List<IntraDayOHLC> ohlcList = null;
        DFNCompressedFile15Min dfnCompressedfile = null;
        try {
            String key = symbolKey;
            String symbol = SharedMethods.getSymbolFromKey(key);
            String exchange = SharedMethods.getExchangeFromKey(key);

            Exchange exg = ExchangeStore.getSharedInstance().getExchange(exchange);
            // An unknown exchange, or one that is not the default market, leaves the store
            // untouched and sends no notification.
            if (exg != null && exg.isDefaultMarket()) {
                List<String> ohlcMasterArray;

                HistoryCsvReader reader = new HistoryCsvReader(exchange, symbol, DownloaderUtilities.FileType.OHLC15);
                ohlcMasterArray = reader.readIntraday15MinFromCSV(exchange, symbol);
                int requestSize;

                // With no CSV rows nothing is recorded, no observer is told and no request is
                // added or removed.
                if (ohlcMasterArray != null) {
                    requestSize = OHLCStore.getInstance().processIntradayArchiveData(ohlcMasterArray, symbolKey, true);
                    OHLCStore.getInstance().getIntraday15MinResponseSizeCounter().put(key, requestSize);     //   put the value  for intraday Response Size Counter

                    DFNLogger.debug(ReaderThread15Min.class, symbolKey + " 15 MIN RecordSize :- " + requestSize);

                    ObserverObject obj = new ObserverObject();
                    obj.setKey(key);
                    obj.setData(2);               // finished onecsv reading
                    OHLCStore.getInstance().notifyObservers(obj);

                    String sExchangeKey = key;
                    DynamicArray fileRepliedData = OHLCStore.getInstance().getIntraday15MinRegister(sExchangeKey);
                    List registerArray = fileRepliedData.getList();
                    // Stays zero when the register is empty, so every valid request record with a
                    // positive time is then added.
                    long lastTime = 0;
                    if (registerArray.size() > 0) {
                        IntraDayOHLC dFNOHLC = (IntraDayOHLC) registerArray.get(registerArray.size() - 1);
                        lastTime = dFNOHLC.getTime();
                    }

                    DynamicArray intraday15Request = OHLCStore.getInstance().addIntradayRequest(key, null, true, false);
                    // walk back from the newest record until reaching data already in the register
                    for (int j = intraday15Request.getList().size() - 1; j >= 0; j--) {
                        IntraDayOHLC intraDayOHLC = (IntraDayOHLC) intraday15Request.getList().get(j);
                        if (intraDayOHLC != null) {
                            // With lastTime 1000 and request times 900, 1100, 1200, the loop adds
                            // 1200, then 1100, and stops at 900. Null entries are skipped without
                            // stopping, and records with a non-positive price are dropped while
                            // the walk continues.
                            if (intraDayOHLC.getTime() > lastTime) {
                                if (isValidOHLCRecord(intraDayOHLC.getOpen(), intraDayOHLC.getClose(), intraDayOHLC.getHigh(), intraDayOHLC.getLow())) {
                                    OHLCStore.getInstance().addIntraday15MinRecord(intraDayOHLC);
                                }
                            } else
                                break;
                        }
                    }
                    DFNLogger.debug(ReaderThread15Min.class, symbolKey + " Intraday 15 Min All RecordSize :- " + registerArray.size());
                    // Observers receive the same object, with data 2, once after the CSV batch and
                    // again here after the merge.
                    OHLCStore.getInstance().notifyObservers(obj);              // notify cashedData to the observation
                    OHLCStore.getInstance().removeIntradayRequest(key);
                }
            }

        } catch (Exception e) {
            DFNLogger.error(ReaderThread15Min.class, "", e);
        }
    }
}
