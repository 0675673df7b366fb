/*
 * Builds a one-day market summary for one exchange from locally stored history files. The
 * constructor runs load, which finds the exchange's full-market watchlist and reads one history
 * record per traded stock and one per exchange index for the given date, keeping them as
 * DataObject lists. The load... methods derive four results from those lists: market totals and
 * up/down counts, per-sector aggregates matched through sector watchlists, per-index figures, and
 * ten-entry top-stock rankings sorted by TopStocksComparator. Results sit in lazily created fields
 * that the get... methods expose. Each load... method returns false at least when its input list
 * is empty.
 */
package com.fenmetor.dailymarketsummary;

import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Index;
import com.fenmetor.pro.datastore.InstrumentType;
import com.fenmetor.pro.datastore.Sector;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.sectoroverview.RealTimeIndex;
import com.fenmetor.pro.datastore.sectoroverview.RealTimeSector;
import com.fenmetor.pro.marketdata.historydata.HistoryCsvReader;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager2;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Each instance is bound to one exchange and date fixed at construction. The sector, index and
 * top-stock collections are appended to and never cleared, so each repeated load... call adds
 * entries again.
 */
public class HistoryDataManager {

    /**
     * Appended to the exchange code in load to form the id of the predefined watchlist searched
     * there, so exchange X looks for X_DEF.
     */
    private static final String FULL_MARKET_SUFFIX = "_DEF";

    /**
     * Exchange code used for every store lookup and history read, and as the prefix of both
     * watchlist ids built here.
     */
    private String exchange;
    /**
     * Passed as both start and end of the history range, so every read targets this single day.
     */
    private String date;
    /**
     * Holds one DataObject per stock whose row for the date has a positive trade count. load swaps
     * in a new synchronized list each time; it is the source for the market, sector and top-stock
     * summaries.
     */
    private List<DataObject> fullMarketObjectList;
    /**
     * Holds a record for each index in the exchange's index table whose history row could be read;
     * indices that fail are left out.
     */
    private List<DataObject> sectorIndicesList;
    /**
     * Created on first use by getMarketSummaryObject; loadMarketSummary overwrites its six keys on
     * each call.
     */
    private DataObject marketSummaryObject; // NO_OF_TRADES, NO_UPS, NO_DOWNS, NO_CHANGE, VOLUME, TURNOVER
    /**
     * Created lazily by getSectors; loadSectorSummaryData appends one entry per exchange sector on
     * each call.
     */
    private List<RealTimeSector> sectorList; // ups, dwn, flt, noTrades, turnover, volume
    /**
     * Created lazily by getIndices; loadSectorIndicesData appends one entry per matched index on
     * each call.
     */
    private List<RealTimeIndex> indexList; // IDX, NCHG, PCHG, HIG, LOW, PCP

    private Hashtable<Integer, List<TopStock>> topStockTable; // KEY=> top stock type, value=> all TopStock objects for type.
    /**
     * One comparator per ranking, each bound to its TopStocksComparator type constant and reused
     * for every sort in loadTopStocks.
     */
    private TopStocksComparator comparatorTopGainers, comparatorTopLosers, comparatorMostVolumes, comparatorMostTrades;

    /**
     * Builds the comparators and then loads all data synchronously. Construction therefore does
     * the watchlist search and one history file read per stock and per index, and the load...
     * methods can be called right after.
     */
    public HistoryDataManager(String exchange, String date) {
        this.exchange = exchange;
        this.date = date;
        this.comparatorMostTrades = new TopStocksComparator(this, TopStocksComparator.MABT);
        this.comparatorMostVolumes = new TopStocksComparator(this, TopStocksComparator.MABV);
        this.comparatorTopGainers = new TopStocksComparator(this, TopStocksComparator.TG);
        this.comparatorTopLosers = new TopStocksComparator(this, TopStocksComparator.TL);
        this.load();
    }
    
    /**
     * Replaces both record lists with fresh ones but leaves the summary object and the sector,
     * index and top-stock collections untouched. Each stage logs its own exceptions, so a failing
     * stage yields fewer or no records without stopping the later stages.
     */
    public void load(){
        fullMarketObjectList = Collections.synchronizedList(new ArrayList<>());
        /*
         Collect all instrument type ids from the asset classes.
         */
        ArrayList<Integer> instrTypes = new ArrayList<Integer>(40);
        // The ids gathered here restrict the full-market stock list to the instrument types of the
        // known asset classes. If the store returns null, the list is passed on empty.
        Vector<AssetClass> assetClasses = AssetClassStore.getInstance().getAssetClasses();
        if (assetClasses != null) {
            // A failure partway through leaves the ids collected up to that point, and those are
            // still used below.
            try {
                for (AssetClass assetClass : assetClasses) {
                    if (assetClass.getInstrumentTypes() != null) {
                        for (InstrumentType instrType : assetClass.getInstrumentTypes()) {
                            instrTypes.add((Integer) instrType.getInstrumentTypeId());
                        }
                    }
                }   // end of for loop
            } catch (Exception e) {
                DFNLogger.error(HistoryDataManager.class, "Failed to load asset classes", e);
            }
        }   // end of if statement

        /*
         Load complete stock list of exchange.
         Build params 1st, Exchange + '_DEF' will return whole market stocks.
         */
        String fullMarketWatchlistId = this.exchange.concat(FULL_MARKET_SUFFIX);

        List<String> fullMarketStockList = null;
        try {
            // Linear scan of the predefined watchlists, where the first id match wins. With no
            // match, fullMarketStockList stays null and no stock records are read. A null
            // watchlist list throws here and is logged by the catch below.
            List<WatchlistDefinition> wlList = WatchlistStore.getInstance().getPreDefinedWatchlists();
            WatchlistDefinition wlDesc;
            Iterator<WatchlistDefinition> wlIter = wlList.iterator();
            while (wlIter.hasNext()) {
                wlDesc = wlIter.next();
                if (wlDesc.getWatchlistId().equals(fullMarketWatchlistId)) {
                    fullMarketStockList = WatchlistStore.getInstance().getStockList(
                        wlDesc,
                        true,
                        instrTypes
                    );
                    break;
                }   // end of if statement
            }   // end of while loop
        } catch (Exception e) {
            DFNLogger.error(HistoryDataManager.class, "Failed to load full market stock list", e);
        }   // end of try..catch block
        
        // Skipping the read leaves fullMarketObjectList empty, which makes loadMarketSummary,
        // loadSectorSummaryData and loadTopStocks return false.
        if (fullMarketStockList != null) {
            readHistoryFromLocalDb(fullMarketStockList, fullMarketObjectList, this.exchange, this.date);
        }   // end of if statement
 
        // step 2, load all indices data
        sectorIndicesList = Collections.synchronizedList(new ArrayList<>()); 
        // Each key of the exchange's index table is read on its own. A null exchange or index
        // table leaves sectorIndicesList empty, and loadSectorIndicesData then returns false.
        Exchange exchObj = ExchangeStore.getSharedInstance().getExchange(exchange);
        DataObject indexObject;
        if (exchObj != null) {
            Hashtable<String, Index> indices = exchObj.getIndexes();
            if (indices != null) {
                Set<String> indexSymbols = indices.keySet();
                Iterator<String> iterator = indexSymbols.iterator();
                String indexSymbol = null;
                while (iterator.hasNext()) {
                    indexSymbol = iterator.next();
                    indexObject = readHistoryFromLocalDb(this.exchange, indexSymbol, this.date);
                    if (indexObject != null) {
                        sectorIndicesList.add(indexObject);
                    }   // end of if statement
                }   // end of while loop
            }
        }
    }   // end of method load

    /**
     * Refills the given list with one record per symbol whose history row for the date has a
     * positive trade count. The exchange availability check runs once; if it fails, the list stays
     * cleared. Each symbol has its own try, so a bad stock or row skips only that symbol.
     */
    private final void readHistoryFromLocalDb(List<String> fullMarketStockList, List<DataObject> fullMarketObjectList, String exchange, String date) {
        // Clearing first means the list holds only this read, even when the caller passes a list
        // that already has data.
        fullMarketObjectList.clear();
        DataObject dataObject;
        String symbol = null;
        String columns = "NOTR,LTP,CLS,CHG,PCHG,VOL,TOVR,OP,HIG,LOW,PCLS";
        try {
            if (HistoryDataManager2.getSharedInstance().isHistoryAvailable(exchange)) {
                Stock stock;
                List<String> historyList;
                HistoryCsvReader historyCSVReader;

                Iterator<String> stockSymbolIter = fullMarketStockList.iterator();

                while (stockSymbolIter.hasNext()) {
                    symbol = stockSymbolIter.next();
                    try {
                    // If the store returns null for the symbol, the dereference on the next line
                    // throws, and the catch that closes this iteration logs it and moves to the
                    // next symbol.
                    stock = StockDataStore.getSharedInstance().get(symbol);
                    historyCSVReader = new HistoryCsvReader(exchange, stock.getSymbol(), DownloaderUtilities.FileType.HISTORY);
                        // The same date is given as start and end, and the reader is given the
                        // Stock's own symbol rather than the raw watchlist string.
                        historyList = historyCSVReader.readHistoryFromDatesAndColumsCSV(exchange, stock.getSymbol(), date, date);
                        if (historyList != null) {
                            try {
                                Iterator<String> iterator = historyList.iterator();
                                String historyRecord = null;
                                // only the first record for the date is read
                                if (iterator.hasNext()) {
                                    historyRecord = iterator.next();
                                    try {
                                        // split takes a regular expression, so the pipe must be
                                        // escaped; an unescaped pipe would split between every
                                        // character. A row with fewer than 23 fields throws at the
                                        // first index out of range and is logged and skipped.
                                        String attributes[] = historyRecord.split("\\|");
                                        // A row with zero trades is dropped without any log line,
                                        // whereas a row whose trade count does not parse throws
                                        // and is logged by the catch below.
                                        int noTrades = Integer.parseInt(attributes[8]);
                                        if (noTrades > 0) {
                                            // no of trades>0 means scrip traded on the given date.
                                            // NA will throw exception and will skip scrip assuming not traded. No need to check before.
                                            double closeValue = Double.parseDouble(attributes[22]);
                                            // Field positions used: 2 open, 3 high, 4 low, 5 last
                                            // price, 6 volume, 7 turnover, 16 change, 17 percent
                                            // change, 18 previous close, 22 close. The index
                                            // reader below uses the same positions.
                                            double ltp = Double.parseDouble(attributes[5]);
                                            double change = Double.parseDouble(attributes[16]);
                                            double pctChange = Double.parseDouble(attributes[17]);
                                            long volume = Long.parseLong(attributes[6]);
                                            double turnover = Double.parseDouble(attributes[7]);
                                            double open = Double.parseDouble(attributes[2]);
                                            double high = Double.parseDouble(attributes[3]);
                                            double low = Double.parseDouble(attributes[4]);
                                            double prevClose = Double.parseDouble(attributes[18]);

                                            // A record is built only after every field has parsed,
                                            // so each stored record has all sixteen keys set.
                                            // These key names are what every later step reads.
                                            // VOLUMN is spelled that way throughout, TODYS_CLOSE
                                            // takes the field-5 price and TRADE_PRICE takes the
                                            // field-22 close.
                                            dataObject = new DataObject();
                                            dataObject.put("SYMBOL", stock.getSymbol());
                                            dataObject.put("EXCHANGE", stock.getExchange());
                                            // Stock records take the contributor from the Stock,
                                            // whereas index records use the exchange code for this
                                            // key.
                                            dataObject.put("CONTRIBUTOR_CODE", stock.getContributor());
                                            dataObject.put("SHRT_DSC", stock.getStringValue("SHRT_DSC"));
                                            dataObject.put("INS_TYPE", stock.getInstrumentType());
                                            dataObject.put("NO_OF_TRADES", noTrades);
                                            dataObject.put("TODYS_CLOSE", ltp);
                                            dataObject.put("CHG", change);
                                            dataObject.put("PCT_CHG", pctChange);
                                            dataObject.put("VOLUMN", volume);
                                            dataObject.put("TURNOVER", turnover);
                                            dataObject.put("OPEN", open);
                                            dataObject.put("HIGH", high);
                                            dataObject.put("LOW", low);
                                            dataObject.put("TRADE_PRICE", closeValue);
                                            dataObject.put("PREV_CLOSE", prevClose);

                                            fullMarketObjectList.add(dataObject);
                                            DFNLogger.debug(HistoryDataManager.class, "History record read - " 
                                                + stock.getSymbol() + " - " + stock.getExchange() + " for date " + date);
                                        }   // end of if statement
                                    } catch (Exception e) {
                                        DFNLogger.error(HistoryDataManager.class, "Failed to load record", e);
                                    }   // end of try..catch block
                                }   // end of if statement
                            } catch (Exception e) {
                            }   // end of try..catch block
                        }   // end if of if statement
                    } catch (Exception e) {
                        DFNLogger.error(HistoryDataManager.class, "[readHistoryFromLocalDb()]", e);
                    }   // end of try..catch block
                }   // end of while loop
            }   // end of if statement
        } catch (Exception e) {
            DFNLogger.error(HistoryDataManager.class, "[readHistoryFromLocalDb()]", e);
        }
    }   // end of method readHistoryFromLocalDb

    /**
     * Reads one index's record for the date and returns it. It returns null when history is
     * unavailable, no row exists, or any lookup or parse step throws. Unlike the stock reader it
     * applies no trade-count filter, so an index with zero trades is still returned.
     */
    private final DataObject readHistoryFromLocalDb(String exchange, String indexSymbol, String date) {
        DataObject dataObject;
        HistoryCsvReader historyCSVReader;
        Stock stock;
        String columns = "NOTR,LTP,CLS,CHG,PCHG,VOL,TOVR,OP,HIG,LOW";
        try {
            // The reader is built before the availability check, so it is created even when the
            // exchange has no history.
            historyCSVReader = new HistoryCsvReader(exchange, indexSymbol, DownloaderUtilities.FileType.HISTORY);

            // Only the instrument type is taken from this lookup. If the lookup yields null, the
            // getInstrumentType call below throws, the catch logs it, and the method returns null.
            stock = StockDataStore.getSharedInstance().get(exchange, "", indexSymbol);
            
            if (HistoryDataManager2.getSharedInstance().isHistoryAvailable(exchange)) {
                List<String> historyList;

                historyList = historyCSVReader.readHistoryFromDatesAndColumsCSV(exchange, indexSymbol, date, date);
                if (historyList != null) {
                    Iterator<String> iterator = historyList.iterator();
                    String historyRecord = null;
                    // only the first record for the date is read
                    if (iterator.hasNext()) {
                        historyRecord = iterator.next();
                        try {
                            String attributes[] = historyRecord.split("\\|");
                            double closeValue = Double.parseDouble(attributes[22]);
                            double ltp = Double.parseDouble(attributes[5]);
                            double change = Double.parseDouble(attributes[16]);
                            double pctChange = Double.parseDouble(attributes[17]);
                            long volume = Long.parseLong(attributes[6]);
                            double turnover = Double.parseDouble(attributes[7]);
                            double open = Double.parseDouble(attributes[2]);
                            double high = Double.parseDouble(attributes[3]);
                            double low = Double.parseDouble(attributes[4]);
                            int noOfTrades = Integer.parseInt(attributes[8]);
                            double prevClose = Double.parseDouble(attributes[18]);

                            dataObject = new DataObject();
                            dataObject.put("SYMBOL", indexSymbol);
                            dataObject.put("EXCHANGE", exchange);
                            // The contributor is set to the exchange code, in line with
                            // loadSectorIndicesData, which passes the exchange twice to
                            // SharedMethods.getSymbolKey when matching these records.
                            dataObject.put("CONTRIBUTOR_CODE", exchange);
                            dataObject.put("INS_TYPE", stock.getInstrumentType());
                            dataObject.put("NO_OF_TRADES", noOfTrades);
                            dataObject.put("TODYS_CLOSE", ltp);
                            dataObject.put("CHG", change);
                            dataObject.put("PCT_CHG", pctChange);
                            dataObject.put("VOLUMN", volume);
                            dataObject.put("TURNOVER", turnover);
                            dataObject.put("OPEN", open);
                            dataObject.put("HIGH", high);
                            dataObject.put("LOW", low);
                            dataObject.put("TRADE_PRICE", closeValue);
                            dataObject.put("PREV_CLOSE", prevClose);

                            DFNLogger.debug(HistoryDataManager.class, "History index record read " 
                                + indexSymbol + " - " + exchange + " for date " + date);
                            return dataObject;
                        } catch (Exception e) {
                            DFNLogger.error(HistoryDataManager.class, "Failed to load record", e);
                        }   // end of try..catch block
                    }   // end of if statement
                }   // end if of if statement
            }   // end of if statement
        } catch (Exception e) {
            DFNLogger.error(HistoryDataManager.class, "[readHistoryFromLocalDb()]", e);
        }
        return null;
    }   // end of method readHistoryFromLocalDb

    /**
     * True when either list has a record. An exchange with index history but no traded stocks
     * still counts as available, though then only loadSectorIndicesData can succeed.
     */
    public boolean isHistoryAvailable() {
        return (fullMarketObjectList != null && !fullMarketObjectList.isEmpty()) || (sectorIndicesList != null && !sectorIndicesList.isEmpty());
    }

    /**
     * Sums trades, turnover and volume over all stored stock records and classifies each by the
     * sign of CHG. For example, records with CHG 1.5, -0.2 and 0 give one up, one down and one
     * unchanged. load keeps only stocks with trades, so every count covers traded stocks only.
     */
    public boolean loadMarketSummary() { // NO_OF_TRADES, NO_UPS, NO_DOWNS, NO_CHANGE, VOLUME, TURNOVER     
        if (fullMarketObjectList != null && !fullMarketObjectList.isEmpty()) {
            int noOfTrades = 0;
            double turnover = 0.0;
            long volume = 0L;
            int noOfUps = 0;
            int noOfDowns = 0;
            int noOfNoChange = 0;

            for (DataObject obj : fullMarketObjectList) {
                noOfTrades += obj.getIntValue("NO_OF_TRADES");
                turnover += obj.getDoubleValue("TURNOVER");
                volume += obj.getLongValue("VOLUMN");
                if (obj.getDoubleValue("CHG") > 0) {
                    noOfUps ++;
                } else if (obj.getDoubleValue("CHG") < 0) {
                    noOfDowns ++;
                } else {
                    noOfNoChange ++;
                }
            }
            // Goes through the lazy getter and reuses one object, so repeated calls overwrite the
            // same keys instead of replacing the object.
            marketSummaryObject = getMarketSummaryObject();
            marketSummaryObject.put("NO_OF_TRADES", noOfTrades);
            marketSummaryObject.put("TURNOVER", turnover);
            // The reader stores volume under VOLUMN, but the summary publishes the total under
            // VOLUME.
            marketSummaryObject.put("VOLUME", volume);
            marketSummaryObject.put("NO_UPS", noOfUps);
            marketSummaryObject.put("NO_DOWNS", noOfDowns);
            marketSummaryObject.put("NO_CHANGE", noOfNoChange);
            return true;
        }
        return false;
    }  // end of method loadMarketSummary

    /**
     * Lazy creation means callers get an empty DataObject rather than null before
     * loadMarketSummary has run.
     */
    public DataObject getMarketSummaryObject() {
        if (marketSummaryObject == null) {
            marketSummaryObject = new DataObject();
        }
        return marketSummaryObject;
    }   // end of method getMarketSummaryObject

    /**
     * Builds one RealTimeSector per sector in the exchange's table by summing trades, turnover,
     * volume and up/down/unchanged counts over the sector's traded members. Members come from the
     * predefined watchlist for the sector and are matched to stored records by symbol key. Returns
     * false when there are no stock records, or when the exchange or its sector table is missing.
     */
    public boolean loadSectorSummaryData() {   // ups, dwn, flt, noTrades, turnover, volume
        if (fullMarketObjectList != null && !fullMarketObjectList.isEmpty()) {
            Exchange exchObj = ExchangeStore.getSharedInstance().getExchange(exchange);
            if (exchObj == null) {
                return false;
            }
            Hashtable<String, Sector> sectors = exchObj.getSectors();
            if (sectors == null) {
                return false;
            }

            String sectorSymbol;
            StringBuilder sbSector = new StringBuilder();    // For debugging purpose only. Removable.

            RealTimeSector realTimeSector;
            Stock stock;
            String sectorSymbols;
            DataObject sectorObject;

            List<String> sectorList;

            // The method never clears this list, so each call adds another entry per sector.
            List<RealTimeSector> sectorCollectiveList = getSectors();

            int noOfTrades, noUps, noDowns, noNoChanged;
            double turnover;
            long volume;

            Set<String> keys = sectors.keySet();
            Iterator keyIter = keys.iterator();

            while (keyIter.hasNext()) {
                // Counters reset per sector; a sector with no watchlist or no traded members still
                // gets an entry with every value zero.
                noOfTrades = 0;
                noUps = 0;
                noDowns = 0;
                noNoChanged = 0;
                turnover = 0.0d;
                volume = 0;

                sectorSymbol = (String) keyIter.next();
                // The watchlist id is the exchange code, an underscore, then the sector key; for
                // example, exchange X and sector 10 give X_10.
                sectorSymbols = exchange.concat("_" + sectorSymbol);

                sectorList = null;

                // load sector related company list
                try {
                    // The predefined watchlists are fetched again for every sector, and the first
                    // id match wins. This lookup passes null instrument types, unlike the
                    // full-market lookup in load, which passes the collected ids.
                    List<WatchlistDefinition> wlList2 = WatchlistStore.getInstance().getPreDefinedWatchlists();
                    WatchlistDefinition wlDesc;
                    Iterator<WatchlistDefinition> wlIter = wlList2.iterator();
                    while (wlIter.hasNext()) {
                        wlDesc = wlIter.next();
                        if (wlDesc.getWatchlistId().equals(sectorSymbols)) {
                            sectorList = WatchlistStore.getInstance().getStockList(wlDesc, true, null);
                            break;
                        }
                    }
                } catch (Exception e) {
                    DFNLogger.error(HistoryDataManager.class, "Failed to load sector related stock list", e);
                }
                
                // Wraps the exchange's Sector for this key; the aggregates are put onto this
                // wrapper after the member loop.
                realTimeSector = new RealTimeSector(exchObj.getSectors().get(sectorSymbol));
                                
                sbSector.setLength(0);  // For debugging purpose only. Removable.
                String companySymbol = null;
                
                // A null member list, whether from no matching watchlist or a failed lookup, skips
                // aggregation and keeps the zero counts.
                if (sectorList != null) {
                    Iterator<String> iterator = sectorList.iterator();
                    stock = null;
                    while (iterator.hasNext()) {
                        sectorObject = null;
                        companySymbol = iterator.next();
                        if (fullMarketObjectList != null) {
                            Iterator<DataObject> iterator2 = fullMarketObjectList.iterator();
                            DataObject object = null;
                            while (iterator2.hasNext()) {
                                object = iterator2.next();
                                // The stock is looked up again for every record compared, so
                                // matching costs sector size times market size lookups. A symbol
                                // missing from the store matches no record.
                                stock = StockDataStore.getSharedInstance().get(companySymbol);
                                // The match is by symbol key, so a member counts only if it has a
                                // record in fullMarketObjectList, that is, only if it traded on
                                // the date. Only the first matching record is used.
                                if (stock != null && object.getSymbolKey().equals(stock.getSymbolKey())) {
                                    sectorObject = object;

                                    sbSector.append(sectorObject.getSymbolKey() + ",");

                                    break;
                                }   // end of if statement
                            }   // end of while loop
                        }   // end if of if statement

                        // Members with no traded record are skipped and leave every counter
                        // unchanged.
                        if (sectorObject == null) {
                            continue;
                        }

                        // Same classification as loadMarketSummary: CHG above zero is up, below
                        // zero is down, and exactly zero is unchanged.
                        noOfTrades += sectorObject.getIntValue("NO_OF_TRADES");
                        turnover += sectorObject.getDoubleValue("TURNOVER");
                        volume += sectorObject.getLongValue("VOLUMN");
                        if (sectorObject.getDoubleValue("CHG") > 0) {
                            noUps ++;
                        } else if (sectorObject.getDoubleValue("CHG") < 0) {
                            noDowns ++;
                        } else {
                            noNoChanged++;
                        }
                    }   // end of while inner loop            
                }   // end of if statement

                DFNLogger.debug(HistoryDataManager.class, "Sector Summary is loaded for sector " 
                        + sectorSymbol + " Traded symbols are - " + sbSector.toString());
                
                // Sector keys differ from the market summary's: UPS, DWN, FLT, NOT, TOVR and VOL
                // carry the same six aggregates.
                realTimeSector.put("UPS", noUps);
                realTimeSector.put("DWN", noDowns);
                realTimeSector.put("FLT", noNoChanged);
                realTimeSector.put("NOT", noOfTrades);
                realTimeSector.put("TOVR", turnover);
                realTimeSector.put("VOL", volume);

                sectorCollectiveList.add(realTimeSector);
            }   // end of while outer loop

            return true;
        }
        return false;
    }   // end of method loadSectorSummaryData

    /**
     * Lazy creation means callers get an empty list instead of null before loadSectorSummaryData
     * has run.
     */
    public List<RealTimeSector> getSectors() {
        if (sectorList == null) {
            sectorList = new ArrayList<RealTimeSector>();
        }   // end of if statement
        return sectorList;
    }   // end of method getSectors

    /**
     * Turns each stored index record into a RealTimeIndex carrying the day's value, change,
     * percent change, high, low and previous close. Indices in the exchange's table with no stored
     * record are left out. Returns false when no index records were loaded or the exchange or its
     * index table is missing.
     */
    public boolean loadSectorIndicesData() { // IDX, NCHG, PCHG, HIG, LOW, PCP
        if (sectorIndicesList != null && !sectorIndicesList.isEmpty()) {
            Exchange exchObj = ExchangeStore.getSharedInstance().getExchange(exchange);
            if (exchObj == null) {
                return false;
            }
            Hashtable<String, Index> indices = exchObj.getIndexes();
            if (indices == null) {
                return false;
            }

            String indexSymbol, regIndexSymbol;
            DataObject sectorIndexObject;
            RealTimeIndex realTimeIndex;

            // Appended to without clearing, so each call adds another entry per matched index.
            List<RealTimeIndex> indexCollectiveList = getIndices();

            Set<String> keys = indices.keySet();
            Iterator keyIter = keys.iterator();
            while (keyIter.hasNext()) {
                sectorIndexObject = null;
                realTimeIndex = null;
                indexSymbol = (String) keyIter.next();
                // Linear search over the loaded records for each index key; the first record whose
                // symbol key matches is used.
                Iterator<DataObject> iterator2 = sectorIndicesList.iterator();
                DataObject obj;
                while (iterator2.hasNext()) {
                    obj = iterator2.next();
                    // The key depends only on indexSymbol but is rebuilt for each compared record.
                    // Passing the exchange twice mirrors index records, whose EXCHANGE and
                    // CONTRIBUTOR_CODE were both set to the exchange code.
                    regIndexSymbol = SharedMethods.getSymbolKey(indexSymbol, exchange, exchange);

                    if (obj.getSymbolKey().equals(regIndexSymbol)) {
                        sectorIndexObject = obj;

                        realTimeIndex = new RealTimeIndex(exchObj.getIndexes().get(indexSymbol));
                        // IDX takes TODYS_CLOSE, which holds field 5 of the history row, not the
                        // TRADE_PRICE close.
                        realTimeIndex.put("IDX", sectorIndexObject.getDoubleValue("TODYS_CLOSE"));  
                        realTimeIndex.put("NCHG", sectorIndexObject.getDoubleValue("CHG"));
                        realTimeIndex.put("PCHG", sectorIndexObject.getDoubleValue("PCT_CHG"));
                        realTimeIndex.put("HIG", sectorIndexObject.getDoubleValue("HIGH"));
                        realTimeIndex.put("LOW", sectorIndexObject.getDoubleValue("LOW"));
                        // PCP is filled from the record's PREV_CLOSE value.
                        realTimeIndex.put("PCP", sectorIndexObject.getDoubleValue("PREV_CLOSE"));

                        break;
                    }   // end of if statement
                }   // end of while loop

                // Stays null when no stored record matched the key, and then nothing is added for
                // that index.
                if (realTimeIndex != null) {
                    DFNLogger.debug(HistoryDataManager.class, "Index Summary is loaded for index " + indexSymbol);
                    indexCollectiveList.add(realTimeIndex);
                }   // end if of if statement
            }   // end of while loop
            return true;
        }   // end of if statement
        return false;
    }   // end of method loadSectorIndicesData

    /**
     * Lazy creation means callers get an empty list instead of null before loadSectorIndicesData
     * has run.
     */
    public List<RealTimeIndex> getIndices() {
        if (indexList == null) {
            indexList = new ArrayList<RealTimeIndex>();
        }
        return indexList;
    }   // end of method getIndices

    /**
     * Ranks stocks of instrument type 0 four ways (most trades, most volume, top gainers, top
     * losers) and stores the first ten of each through generateTopStocks. Returns true once all
     * four rankings are stored. Returns false on empty input or when any step throws; rankings
     * already stored before the throw remain in topStockTable.
     */
    public boolean loadTopStocks() { // SYMBOL, EXCHANGE, VOLUME, TRADE_PRICE, CHANGE, PCT_CHANGE, NO_OF_TRADES, SHRT_DSC
        if (fullMarketObjectList != null && !fullMarketObjectList.isEmpty()) {
            // Collect top gainers and top losers data based on percentage change.
            int noOfTrades;
            long volume;
            double pctChange;
            DataObject tmpObject;
            // Each list gets only the records that qualify for its ranking, so a ranking may hold
            // fewer than ten entries.
            List<DataObject> mostActByTradesList = new ArrayList<DataObject>();
            List<DataObject> mostActByVolList = new ArrayList<DataObject>();
            List<DataObject> topGainersList = new ArrayList<DataObject>();
            List<DataObject> topGlossersList = new ArrayList<DataObject>();

            try {
                for (DataObject dataObject : fullMarketObjectList) {
                    // only instrument type 0 is taken into account
                    if (dataObject.getIntValue("INS_TYPE") == 0) {
                        // with the feature on, change values are recomputed from trade price and previous close
                        if (FeatureConfig.getSharedInstance().isFeatureAvailable("dailyMarketSummeryReportTopStock")) {
                            // With the feature on, ranking uses a copy whose CHG and PCT_CHG are
                            // recomputed. The records in fullMarketObjectList keep the reader's
                            // values for the other summaries.
                            tmpObject = getTopStockDataObject(dataObject); 
                        } else {
                            tmpObject = dataObject;
                        }
                        
                        noOfTrades = tmpObject.getIntValue("NO_OF_TRADES");
                        volume = tmpObject.getLongValue("VOLUMN");
                        pctChange = tmpObject.getDoubleValue("PCT_CHG");
                        // Every stored stock already has a positive trade count from load, so this
                        // test admits each type-0 record. Volume can still exclude a record, and a
                        // percent change of exactly 0 puts a stock in neither gainers nor losers.
                        if (noOfTrades > 0) {
                            mostActByTradesList.add(tmpObject);
                        }

                        if (volume > 0) {
                            mostActByVolList.add(tmpObject);
                        }

                        if (pctChange > 0) {
                            topGainersList.add(tmpObject);
                        }

                        if (pctChange < 0) {
                            topGlossersList.add(tmpObject);
                        }
                    } // end of if statement
                } // end of for loop

                // Trades and volume sort in descending order, with ties broken by symbol. Gainers
                // sort by descending percent change; losers sort ascending, so -3.0, -1.5 and -0.2
                // come out in that order.
                Collections.sort(mostActByTradesList, comparatorMostTrades);
                generateTopStocks(TopStocksComparator.MABT, mostActByTradesList);

                Collections.sort(mostActByVolList, comparatorMostVolumes);
                generateTopStocks(TopStocksComparator.MABV, mostActByVolList);

                Collections.sort(topGainersList, comparatorTopGainers);
                generateTopStocks(TopStocksComparator.TG, topGainersList);

                Collections.sort(topGlossersList, comparatorTopLosers);
                generateTopStocks(TopStocksComparator.TL, topGlossersList);

                return true;
            } catch (Exception e) {
            } // end of try..catch block

            return false;
        } // end of if statement
        return false;
    } // end of method loadTopStocks

    /**
     * Copies up to the first ten entries of an already sorted list into TopStock objects and
     * appends them to the list for the given type. Keys are renamed on the way: VOLUMN becomes
     * VOLUME, CHG becomes CHANGE and PCT_CHG becomes PCT_CHANGE. A list of four yields four
     * entries; an empty list adds nothing and creates no table entry.
     */
    private final void generateTopStocks(int type, List<DataObject> list) {
        int repeatCount = 10;
        TopStock topStock;
        DataObject dataObject;
        for (int countLoop = 0; countLoop < repeatCount; countLoop++) {
            if (list.size() > countLoop) {
                dataObject = new DataObject();

                dataObject.put("SYMBOL", list.get(countLoop).getStringValue("SYMBOL"));
                dataObject.put("EXCHANGE", list.get(countLoop).getStringValue("EXCHANGE"));
                dataObject.put("VOLUME", list.get(countLoop).getLongValue("VOLUMN"));
                dataObject.put("TRADE_PRICE", list.get(countLoop).getDoubleValue("TRADE_PRICE"));
                dataObject.put("CHANGE", list.get(countLoop).getDoubleValue("CHG"));
                dataObject.put("PCT_CHANGE", list.get(countLoop).getDoubleValue("PCT_CHG"));
                dataObject.put("NO_OF_TRADES", list.get(countLoop).getIntValue("NO_OF_TRADES"));
                dataObject.put("SHRT_DSC", list.get(countLoop).getStringValue("SHRT_DSC"));

                topStock = new TopStock(dataObject);
                // Appended without clearing, so a second loadTopStocks call adds a second set
                // after the first.
                getTopStocks(type).add(topStock);
            }   // end of if statement
        }   // end of for loop..
    }   // end of method generateTopStocks

    /**
     * Creates the table lazily and, per type key, a synchronized list. Asking for a type never
     * filled returns a new empty list that is also stored. Keys are the TopStocksComparator
     * constants, autoboxed to Integer.
     */
    public List<TopStock> getTopStocks(int keyType) {
        List<TopStock> topStocks;
        if (topStockTable == null) {
            topStockTable = new Hashtable();
        }   // end of if statement
        topStocks = topStockTable.get(keyType);
        if (topStocks == null) {
            topStocks = Collections.synchronizedList(new ArrayList<TopStock>());
            topStockTable.put(keyType, topStocks);
        }   // end of if statement
        return topStocks;
    }   // end of method getTopStocks

    /**
     * Builds a new DataObject by copying the source's string, double, int and long maps key by
     * key. It then recomputes CHG as TRADE_PRICE minus PREV_CLOSE and PCT_CHG as that change times
     * 100 over PREV_CLOSE. For example, a previous close of 20.0 and a trade price of 21.0 give a
     * change of 1.0 and a percent change of 5.0.
     */
    private final DataObject getTopStockDataObject(DataObject tempObject) {
        String key;
        Hashtable<String, Double> hashDoubleValues;
        Hashtable<String, String> hashStrings;
        Hashtable<String, Long> hashLongValues;
        Hashtable<String, Integer> hashIntValues;
        DataObject object = new DataObject();

        hashStrings = tempObject.getHashStrings();
        hashDoubleValues = tempObject.getHashDoubleValues();
        hashLongValues = tempObject.getHashLongValues();
        hashIntValues = tempObject.getHashIntValues();
        // The copy is a separate object, so the CHG and PCT_CHG puts below go to it and not to the
        // record held in fullMarketObjectList.
        for (Iterator<String> iter = hashStrings.keySet().iterator(); iter.hasNext();) {
            key = iter.next();
            object.put(key, hashStrings.get(key));
        }

        for (Iterator<String> iter = hashDoubleValues.keySet().iterator(); iter.hasNext();) {
            key = iter.next();
            object.put(key, hashDoubleValues.get((Object) key).doubleValue());
        }

        for (Iterator<String> iter = hashIntValues.keySet().iterator(); iter.hasNext();) {
            key = iter.next();
            object.put(key, hashIntValues.get((Object) key).intValue());
        }

        for (Iterator<String> iter = hashLongValues.keySet().iterator(); iter.hasNext();) {
            key = iter.next();
            object.put(key, hashLongValues.get((Object) key).longValue());
        }

        double preClose, change, pctChange, closeValue;
        preClose = object.getDoubleValue("PREV_CLOSE");
        closeValue = object.getDoubleValue("TRADE_PRICE");
        change = closeValue - preClose;
        // Double division does not throw. A PREV_CLOSE of 0 gives positive or negative infinity
        // for a nonzero change, and NaN when the change is also 0. NaN fails both sign tests in
        // loadTopStocks, so such a stock joins neither gainers nor losers.
        pctChange = (change * 100) / preClose;

        object.put("CHG", change);
        object.put("PCT_CHG", pctChange);

        return object;
    }   // end of method getTopStockDataObject
}   // end of class HistoryDataManager
