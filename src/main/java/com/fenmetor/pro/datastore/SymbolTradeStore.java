/*
 * Keeps the time-and-sales trades of one symbol in a list ordered by trade sequence, highest
 * first, and fills gaps in each incoming trade before storing it. addTrade hands each record to
 * addIfNotAvailable, which drops duplicates, lets a realtime record replace a backlog one with the
 * same sequence, derives turnover and a tick direction, carries forward fields that arrive empty,
 * inserts the record by binary search and adjusts the tick of a neighbouring record of the other
 * kind. The prev* fields are carried-forward state shared across calls, so results depend on the
 * order in which trades arrive. Inserted trades are also passed to MarketTNSStoreManager, and
 * realtime ones to RealtimeTimeAndSalesDataStore.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The store is its own comparator, so binarySearch and the insertion point both use the same
 * descending-sequence order.
 */
public class SymbolTradeStore implements Serializable, Comparator<TimeNSalesObject> {

    private String exchange;
    private String symbol;
    private String contributor;
    private String description;
    /**
     * Live list, exposed directly and through getTradeList; binary search here only works while it
     * stays in descending-sequence order.
     */
    public ArrayList<TimeNSalesObject> filteredTradeList;
	private static ArrayList<TimeNSalesObject> originalTradeList;
    /**
     * Divisor for turnover; it falls back to 1 when the exchange lookup in the constructor fails.
     */
    private int decimalCorrectionFactor;
    /**
     * Divisor used instead of decimalCorrectionFactor for TDWL instruments of type 75.
     */
    private int tdwlBondDecimalFactor = 100;
    /**
     * Last realtime values, used to set the next realtime trade's tick and fill its empty fields;
     * prevPrice starts at the previous close.
     */
    double prevPrice = 0,  prevChange = 0,  prevPercentageChange = 0,  prevVWAP = 0;
    long prevTradeTime = 0,  prevOriginalZoneAdjustTime = 0;
    int prevTick = 0;
    String prevTime = "";
    String prevInputTime = "";
    String prevSide = "";
    int prevQty = 0;
    /**
     * Reference price and tick for backlog and other non-realtime trades, kept apart from the
     * realtime ones.
     */
    double prevBacklogPrice = 0;
    int prevBacklogTick = 0;
    /**
     * added marks that the record went into the list; dontAdd marks a realtime record that
     * replaced a backlog entry, which is then not forwarded to MarketTNSStoreManager.
     */
    boolean added = false;
    boolean dontAdd = false;
    /**
     * Any message model other than TYPE_REALTIME and TYPE_DETAIL_TRADE goes through the backlog
     * tick path in addIfNotAvailable.
     */
    private static final int TYPE_BACKLOG = 161;
    private static final int TYPE_REALTIME = 2;
    private static final int TYPE_DETAIL_TRADE = 10;
    Stock stock;
    private final Comparator<TimeNSalesObject> binaryComparator = this;
    
    public SymbolTradeStore(String sFID, String symbol, String sContributor){
        this.exchange = sFID;
        this.symbol = symbol;
        this.contributor = sContributor;
        this.description = "";
        this.filteredTradeList = new ArrayList<TimeNSalesObject>();
        try {
            // Any failure, such as an unknown exchange, leaves a factor of 1, so turnover is plain
            // price times quantity.
            decimalCorrectionFactor = ExchangeStore.getSharedInstance().getExchange(exchange).getPriceModificationFactor();
        } catch (Exception e) {
            decimalCorrectionFactor = 1;
        }
        // Seeding both reference prices with PREV_CLOSED makes the first trade's tick compare
        // against the previous close; without a stock both stay 0.
        this.stock = StockDataStore.getSharedInstance().get(exchange,  sContributor, symbol);
          try {
            if (stock != null){
                prevPrice = stock.getDoubleValues().get("PREV_CLOSED");
                prevBacklogPrice = stock.getDoubleValues().get("PREV_CLOSED");
                     }
        } catch (Exception e) {
            DFNLogger.error(SymbolTradeStore.class, "Error-", e);
        }
    }

    public int getSize() {
        return filteredTradeList.size();
    }

    public void clear() {
        filteredTradeList.clear();
    }

    public void addTrade(TimeNSalesObject obj) {
        addIfNotAvailable(obj);
    }

    public TimeNSalesObject getTrade(int index) {
        return filteredTradeList.get(index);
    }

   /**
    * Reversed order: a sequence of 30 sorts before 20, so index 0 holds the highest sequence.
    */
   @Override
    public int compare(TimeNSalesObject o1, TimeNSalesObject o2) {
        // Sequences are compared as full long values, so only equal sequences count as duplicates.
        long firstLong = o1.getTradeSequence();
        long secondLong = o2.getTradeSequence();
        if (firstLong == secondLong) {
            return 0;
        } else if (firstLong > secondLong) {
            return -1;
        } else {
            return 1;
        }
    }
   
    /**
     * Returns false only for a duplicate sequence that is not a realtime-over-backlog replacement;
     * every other path returns true, even when the record is not inserted.
     */
    private final boolean addIfNotAvailable(TimeNSalesObject record) {
        dontAdd = false;
        // set decimal places
        record.setDecimalPlaces(SharedMethods.getSymbolSearchObject(symbol, exchange, contributor, true).getDecimalCount());

        if (filteredTradeList.size() > 0) {
            // A hit means the same sequence; only a realtime record arriving over a backlog one
            // takes its place, the backlog entry being removed here and the realtime record
            // inserted below.
            int pos = Collections.binarySearch(filteredTradeList, record, binaryComparator);           
            if (pos >= 0) {
                if ((filteredTradeList.get(pos).getMessageModel() == TYPE_BACKLOG) && (record.getMessageModel() == TYPE_REALTIME)) {// replace backlog entry by realtime
                    filteredTradeList.remove(pos);  
                    dontAdd = true;
                } else {
                    return false;
                }
            } 
        }
        // calculate turn over price*qty
        double price = 0;
        int qty = 0;
        // Backlog path example with reference 10.0 and last tick 1: price 10.5 gives 1, 9.8 gives
        // -1, 10.0 gives 2; with last tick 0, an equal price gives 0.
        if (record.getMessageModel() != TYPE_REALTIME && record.getMessageModel() != TYPE_DETAIL_TRADE) {
            price = record.getTradePrice();
            qty = record.getTradeQTY();
            double turnOver;
            // Example: price 25.5, qty 200, factor 1 gives 5100.0; a TDWL type 75 instrument with
            // price 98 and qty 10 gives 980 / 100 = 9.8.
            turnOver = ("TDWL".equals(stock.getExchange()) && (stock.getInstrumentType() == 75)) ? (price * qty / tdwlBondDecimalFactor) : (price * qty / decimalCorrectionFactor);
            record.setTurnOver(turnOver);
            int tick = 0;
            // With no reference price yet, the price only becomes the reference; the record's tick
            // and prevBacklogTick stay unchanged.
            if (prevBacklogPrice == 0) {
                tick = prevBacklogTick;
                prevBacklogPrice = price;
            } else {

                if (price > prevBacklogPrice) {
                    tick = 1;
                } else if (price < prevBacklogPrice) {
                    tick = -1;
                } else if (prevBacklogTick == 0) {
                    tick = 0;
                } else {
                    if ((prevBacklogTick == 1) || (prevBacklogTick == 2)) {
                        tick = 2;
                    } else {
                        tick = -2;
                    }
                }
                prevBacklogPrice = price;
                prevBacklogTick = tick;
                record.setTradeTick(tick + "");
            }
        }
        if ((record.getMessageModel() == TYPE_REALTIME) || (record.getMessageModel() == TYPE_DETAIL_TRADE)) {

            // price
            price = record.getTradePrice();
            int tick;

            // A zero price takes the last realtime price and an unchanged tick (2 after an up
            // move, -2 otherwise), and prevPrice is kept.
            if(price == 0){
                price = prevPrice;
                if ((prevTick == 1) || (prevTick == 2)) {
                    tick = 2;
                } else {
                    tick = -2;
                }
                record.setTradePrice(price);
            } else {
                if (price > prevPrice) {
                    tick = 1;
                } else if (price < prevPrice) {
                    tick = -1;
                } else {
                    if ((prevTick == 1) || (prevTick == 2)) {
                        tick = 2;
                    } else {
                        tick = -2;
                    }
                }
                prevPrice = price;
            }
            prevTick = tick;
            record.setTradeTick(tick + "");

            // split
            if (record.getTradeSplit() <= 0) {
                record.setTradeSplit(1);
            }

            // qty
            qty = record.getTradeQTY();
            // A quantity of zero or less reuses the last one; the turnover below then uses this
            // filled quantity with the possibly filled price.
            if (qty <= 0 && prevQty != 0) {
                qty = prevQty;
                record.setTradeQTY(qty);
            } else {
                prevQty = qty;
            }

            // turn over
            double turnOver;
            turnOver = ("TDWL".equals(stock.getExchange()) && (stock.getInstrumentType() == 75)) ? (price * qty / tdwlBondDecimalFactor) : (price * qty / decimalCorrectionFactor);
            record.setTurnOver(turnOver);

            // Trade time
            String time = record.getTradeTime().toString();
            // Each field below follows one pattern: an empty value takes the last non-empty one,
            // otherwise it becomes the new last value, so an empty value with nothing stored yet
            // is kept and stored as is.
            if (SharedMethods.isNullOrEmptyString(time.trim()) && !SharedMethods.isNullOrEmptyString(prevTime)) {
                record.setTradeTime(prevTime);
            } else {
                prevTime = time;
            }

            //Input Trade Time
            String inTime = record.getInputTradeTime();
            if (SharedMethods.isNullOrEmptyString(inTime) && !SharedMethods.isNullOrEmptyString(prevInputTime)) {
                record.setInputTradeTime(prevInputTime);
            } else {
                prevInputTime = inTime.trim();
            }

            // Original Trade Time
            long origTime = record.getOriginalTradeTime();

            if (origTime == 0 && prevTradeTime != 0) {
                record.setOriginalTradeTime(prevTradeTime);
            } else {
                prevTradeTime = origTime;
            }

            // Original Time Zone Adjusted Time
            origTime = record.getOriginalZoneAdjustTradeTime();
            if (origTime == 0 && prevOriginalZoneAdjustTime != 0) {
                record.setOriginalZoneAdjustTradeTime(prevOriginalZoneAdjustTime);
            } else {
                prevOriginalZoneAdjustTime = origTime;
            }

            // Side
            String side = record.getTransactionType();
            if (SharedMethods.isNullOrEmptyString(side.trim()) && !SharedMethods.isNullOrEmptyString(prevSide)) {
                record.setTransactionType(prevSide);
            } else {
                prevSide = side;
            }

            // change
            double change = record.getChange();
            // POSITIVE_INFINITY marks a missing change, which is replaced by the last change.
            if (change == Double.POSITIVE_INFINITY) {
                record.setChange(prevChange);
            } else {
                prevChange = change;
            }

            // % change
            double pctChange = record.getPctChange();
            if (pctChange == Double.POSITIVE_INFINITY) {
                pctChange = prevPercentageChange;
                record.setPctChange(prevPercentageChange);
            } else {
                prevPercentageChange = pctChange;
            }

            // vwap
            double vwap = record.getTradeVWAP();
            // A VWAP of zero or less counts as missing.
            if (vwap <= 0 && prevVWAP != 0) {
                record.setTradeVWAP(prevVWAP);
            } else {
                prevVWAP = vwap;
            }
        }

        record.setSymbolDescription(description);
        // The first record goes straight in; otherwise the insertion point is decoded from
        // binarySearch's result of -(insertion point) - 1.
        if (filteredTradeList.size() == 0) {
            filteredTradeList.add(record);
            added = true;
        } else {
            added = false;
            // Example: sequences [30, 20, 10] and a new 25 make binarySearch return -2, so pos =
            // (-2 + 1) * -1 = 1 and 25 lands between 30 and 20; a found sequence gives a negative
            // pos, so nothing is inserted and added stays false.
            int pos = (Collections.binarySearch(filteredTradeList, record, binaryComparator) + 1) * -1;
            if (pos >= 0) {
                filteredTradeList.add(pos, record);
                // A backlog record placed after a realtime one, the higher-sequence neighbour at
                // pos - 1, re-derives that realtime tick: realtime price above backlog price gives
                // 1, below gives -1, equal follows the direction of the backlog record's tick.
                if (record.getMessageModel() == TYPE_BACKLOG) {
                    TimeNSalesObject temp = null;
                    try {
                        if (pos > 0) {
                            temp = filteredTradeList.get(pos - 1);
                        }
                    } catch (Exception e) {
                        DFNLogger.error(SymbolTradeStore.class, "", e);
                    }
                    if (temp != null && temp.getMessageModel() == TYPE_REALTIME) {
                        double prevTicks = temp.getTradePrice();
                        double currentTicks = record.getTradePrice();
                        int ltpTick = 0;
                        try {
                            if (record.getTradeTick() != null) {
                                ltpTick = Integer.parseInt(record.getTradeTick());
                            }
                        } catch (NumberFormatException e) {
                            DFNLogger.error(SymbolTradeStore.class, "", e);
                        }
                        int tick;

                        if (prevTicks > currentTicks) {
                            tick = 1;
                        } else if (prevTicks < currentTicks) {
                            tick = -1;
                        } else {
                            if ((ltpTick == 1) || (ltpTick == 2)) {
                                tick = 2;
                            } else {
                                tick = -2;
                            }
                        }
                        temp.setTradeTick(tick + "");
                    }
                } else if (pos >= 0) {
                    TimeNSalesObject temp = null;
                    try {
                        temp = filteredTradeList.get(pos + 1);
                    } catch (Exception e) {
                        DFNLogger.error(SymbolTradeStore.class, "", e);
                    }
                    if (temp != null && temp.getMessageModel() == TYPE_BACKLOG) {
                        double prevTicks = temp.getTradePrice();
                        double currentTicks = record.getTradePrice();
                        int ltpTick = 0;
                        try {
                            ltpTick = Integer.parseInt(temp.getTradeTick());
                        } catch (NumberFormatException e) {
                            DFNLogger.error(SymbolTradeStore.class, "", e);
                        }
                        int tick;
                        if (prevTicks < currentTicks) {
                            tick = 1;
                        } else if (prevTicks > currentTicks) {
                            tick = -1;
                        } else {
                            if ((ltpTick == 1) || (ltpTick == 2)) {
                                tick = 2;
                            } else {
                                tick = -2;
                            }
                        }
                        record.setTradeTick(tick + "");
                    }
                }
                added = true;
            }
        }
            // Forwarding is done under a lock on the shared manager instance.
            if (added  && !dontAdd) {
                synchronized (MarketTNSStoreManager.getSharedInstance()) {
                    MarketTNSStoreManager.getSharedInstance().add(SharedMethods.getSymbolKey(symbol,exchange,contributor),record);
                }
            }
            // Realtime records reach the realtime store whether or not they were inserted here.
            if (record.getMessageModel() == TYPE_REALTIME) {
                RealtimeTimeAndSalesDataStore.getSharedInstance().addTradeUpdate(exchange, record);
            }
        
        return true;
    }

    public List<TimeNSalesObject> getTradeList() {
        return filteredTradeList;
    }

    /**
     * A description is taken only while the current one is null or empty, so the first non-empty
     * value sticks; it is written to every stored trade, and later trades get it in
     * addIfNotAvailable.
     */
    public void setDescription(String m_sSymDescription) {
        if (SharedMethods.isNullOrEmptyString(description)) {
            this.description = m_sSymDescription;
            for (int i = 0; i < filteredTradeList.size(); i++) {
                filteredTradeList.get(i).setSymbolDescription(m_sSymDescription);
            }

        }
    }
  
   
}
