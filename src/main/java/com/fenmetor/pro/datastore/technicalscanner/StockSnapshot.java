/*
 * Carries quote fields set by callers for one exchange and symbol, and finds the most recent trade
 * entry from a map of entries. On the first request the map's values are copied into a list and
 * sorted newest first, using the TradeEntry ordering. The sorted flag then blocks any further
 * copy, so entries added to the map later are never seen by getLTDate. Decimal places are not
 * stored here; each call looks them up again in the shared TicketDefinitionContext.
 */
package com.fenmetor.pro.datastore.technicalscanner;

import com.fenmetor.pro.core.TicketDefinitionContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class represents all the parameters of a stock that aid in taking scanning decisions.
 */

public class StockSnapshot {

    private String exchange;
    private String symbol;
    private String sector;
    private String last;
    private String chg;
    private String pctChg;
    private long volume;
    private String turnover;
    private String low52w;
    private String high52w;

    //map for keep date and ad/dist
    private Hashtable<String, TradeEntry> entries;
    /**
     * Filled lazily by sortingTheList and empty until it first runs.
     */
    private ArrayList<TradeEntry> sortedEntries = new ArrayList<TradeEntry>();
    private boolean sorted = false;

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Text that is not an integer, null included, makes parseInt throw NumberFormatException.
     */
    public int getDecimalPlaces() {
        int decimalPlaces;
        String decimalText = TicketDefinitionContext.getSharedInstance().getDecimalPlaces(exchange, symbol);
        decimalPlaces = Integer.parseInt(decimalText);
        return decimalPlaces;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    /**
     * Element 0 of the sorted list is the entry with the latest date under the TradeEntry
     * ordering; with no entries, get(0) throws IndexOutOfBoundsException.
     */
    public TradeEntry getLTDate() {
        this.sortingTheList();
        return sortedEntries.get(0);
    }

    /**
     * entries must be non-null on the first call. Hashtable order is arbitrary, so the sort is
     * what sets the order, and the flag stops a second run from appending duplicates.
     */
    public void sortingTheList() {
        if (sorted == false) {
            Enumeration<TradeEntry> itr = entries.elements();
            while (itr.hasMoreElements()) {
                sortedEntries.add(itr.nextElement());
            }
            Collections.sort(sortedEntries);
            sorted = true;
        }
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getChg() {
        return chg;
    }

    public void setChg(String chg) {
        this.chg = chg;
    }

    public String getPctChg() {
        return pctChg;
    }

    public void setPctChg(String pctChg) {
        this.pctChg = pctChg;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public String getTurnover() {
        return turnover;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public String getLow52w() {
        return low52w;
    }

    public void setLow52w(String low52w) {
        this.low52w = low52w;
    }

    public String getHigh52w() {
        return high52w;
    }

    public void setHigh52w(String high52w) {
        this.high52w = high52w;
    }


}
