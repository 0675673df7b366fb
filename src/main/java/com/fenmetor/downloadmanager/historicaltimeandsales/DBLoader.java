/*
 * Loads one day's trades for an exchange on a background thread, turns each delimited line into a
 * DailyTradesDBRecord, filters the records and hands the result to a table model. The owner model
 * supplies the exchange, date, symbol list and filter map, and the thread reads them straight from
 * the owner's fields while it runs. The dbModel receives the finished list through setModel. The
 * thread starts as soon as the object is built, so the owner must have those fields set before
 * constructing it. Clearing canRun only stops the final hand-off; parsing and filtering still run
 * to the end.
 */
package com.fenmetor.downloadmanager.historicaltimeandsales;

import com.fenmetor.pro.datastore.timeNSales.ValueFilter;
import com.fenmetor.pro.marketdata.historydata.HistoryCsvReader;
import com.fenmetor.pro.shared.DFNLogger;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities.FileType;

import java.util.ArrayList;
import java.util.List;

class DBLoader extends Thread {

    /**
     * Volatile because setCanRun is called from another thread while run is working; run checks it
     * only once, after the whole list is built.
     */
    private volatile boolean canRun = true;
    private DailyTradesTableModel dbModel;
    List<DailyTradesDBRecord> tdbStore;
    private long id = -1;
    final DailyTradesTableModel owner;
    List<String> resultSet = null;
    private HistoryCsvReader dataProcessor;

    public void setCanRun(boolean canRun) {
        this.canRun = canRun;
    }

    /**
     * Calls start as its last step, so run begins at once on a new thread; the owner's exchange,
     * date, symList and filerMap must already be assigned.
     */
    public DBLoader(DailyTradesTableModel owner, DailyTradesTableModel dbModel) {
        this.owner = owner;
        this.dbModel = dbModel;
        this.start();

    }

    @Override
    public void run() {
        try {
            dataProcessor = new HistoryCsvReader(owner.exchange, FileType.TRADES);
            // Each returned string is one trade with fields separated by '|'; a failure here or
            // anywhere below jumps to the catch, so dbModel keeps its previous list.
            resultSet = dataProcessor.readTrades(owner.exchange, owner.date);            

            tdbStore = new ArrayList<DailyTradesDBRecord>();
            // Walks from the last line down to index 1, so records end up in reverse of the
            // reader's order and the line at index 0 is never parsed.
            for (int i = resultSet.size() - 1; i > 0; i--) {
                String[] quoteItems = resultSet.get(i).split("\\|");
                // Field positions used: 1 symbol, 2 time, 3 price, 4 quantity, 5 change, 6 percent
                // change, 13 side; a line with fewer than 14 fields or a non-numeric value throws
                // and abandons the entire load, not just that line.
                DailyTradesDBRecord quote = new DailyTradesDBRecord(Double.parseDouble(quoteItems[3]), quoteItems[1], quoteItems[2]);
                quote.setQty(Long.parseLong(quoteItems[4]));
                quote.setChg(Double.parseDouble(quoteItems[5]));
                quote.setPctChg(Double.parseDouble(quoteItems[6]));
                quote.setSide(quoteItems[13]);


                // With no symbols and no filters every parsed record is kept without further
                // checks.
                if (owner.filerMap.isEmpty() && owner.symList.isEmpty()) {
                    tdbStore.add(quote);
                } else {
                    // canAdd only ever goes from true to false, so a record must pass the symbol
                    // check and every non-null filter in every list to be kept.
                    boolean canAdd = true;
                    if (!owner.symList.isEmpty()) {
                        if (!owner.symList.contains(quote.getSymbol())) {
                            canAdd = false;
                        }
                    }
                    // filter types: 0 - between, 3 - less than, 4 - greater than
                    if (!owner.filerMap.isEmpty()) {
                        // Bounds are exclusive in all three types, and a filter type other than 0,
                        // 3 or 4 is ignored.
                        if (owner.filerMap.containsKey("PRICE_FILTER")) {
                            List<ValueFilter> priceList = owner.filerMap.get("PRICE_FILTER");
                            for (ValueFilter vf : priceList) {
                                if (vf != null) {
                                    switch (vf.getFilterType()) {
                                        case 0:
                                            // Example: from 10 and to 20 keeps a price of 15 but
                                            // drops 10 and 20 themselves; the bounds are parsed
                                            // from their string form on every record.
                                            if (quote.getPrice() <= Double.parseDouble(vf.getFrom().toString()) || quote.getPrice() >= Double.parseDouble(vf.getTo().toString())) {
                                                canAdd = false;
                                            }
                                            break;
                                        case 3:
                                            if (quote.getPrice() >= Double.parseDouble(vf.getTo().toString())) {
                                                canAdd = false;
                                            }
                                            break;
                                        case 4:
                                            if (quote.getPrice() <= Double.parseDouble(vf.getFrom().toString())) {
                                                canAdd = false;
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                        if (owner.filerMap.containsKey("VOLUME_FILTER")) {
                            List<ValueFilter> qtyList = owner.filerMap.get("VOLUME_FILTER");

                            for (ValueFilter vf : qtyList) {
                                if (vf != null) {
                                    switch (vf.getFilterType()) {
                                        case 0:
                                            // Quantity is a long compared against double bounds,
                                            // so for example from 100 and to 500 keeps 101 up to
                                            // 499.
                                            if (quote.getQty() <= Double.parseDouble(vf.getFrom().toString()) || quote.getQty() >= Double.parseDouble(vf.getTo().toString())) {
                                                canAdd = false;
                                            }
                                            break;
                                        case 3:
                                            if (quote.getQty() >= Double.parseDouble(vf.getTo().toString())) {
                                                canAdd = false;
                                            }
                                            break;
                                        case 4:
                                            if (quote.getQty() <= Double.parseDouble(vf.getFrom().toString())) {
                                                canAdd = false;
                                            }
                                            break;
                                    }
                                }
                            }
                        }

                        if (owner.filerMap.containsKey("TURNOVER_FILTER")) {
                            List<ValueFilter> turnOverList = owner.filerMap.get("TURNOVER_FILTER");

                            for (ValueFilter vf : turnOverList) {
                                if (vf != null) {
                                    switch (vf.getFilterType()) {
                                        case 0:
                                            // Turnover is the price rounded to the symbol's
                                            // decimal places times quantity, recomputed for each
                                            // comparison; it is not divided by the bond factor
                                            // that DailyTradesTableModel.getTurnover applies for
                                            // display.
                                            if (quote.getTurnOver(owner.getDecimalPlaces(quote.getSymbol())) <= Double.parseDouble(vf.getFrom().toString())
                                                    || quote.getTurnOver(owner.getDecimalPlaces(quote.getSymbol())) >= Double.parseDouble(vf.getTo().toString())) {
                                                canAdd = false;
                                            }
                                            break;
                                        case 3:
                                            if (quote.getTurnOver(owner.getDecimalPlaces(quote.getSymbol())) >= Double.parseDouble(vf.getTo().toString())) {
                                                canAdd = false;
                                            }
                                            break;
                                        case 4:
                                            if (quote.getTurnOver(owner.getDecimalPlaces(quote.getSymbol())) <= Double.parseDouble(vf.getFrom().toString())) {
                                                canAdd = false;
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                    }
                    if (canAdd) {
                        tdbStore.add(quote);
                    }
                }
            }
            // Checked after the work is done, so a stopped loader discards its result instead of
            // replacing the list set by a later load.
            if (canRun) {
                dbModel.setModel(tdbStore);
            }
        } catch (Exception e) {
            // Any exception, including a parse error on a single line, is logged and the model is
            // left with whatever list it had.
            DFNLogger.error(DailyTradesTableModel.class, "", e);
        }
    }
}
