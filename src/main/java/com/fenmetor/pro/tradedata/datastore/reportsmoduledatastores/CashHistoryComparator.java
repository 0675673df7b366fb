/*
 * Orders cash entries by entry date, read in yyyy/MM/dd form, earliest first. If either date fails
 * to parse, the error is logged and the pair counts as equal.
 */
package com.fenmetor.pro.tradedata.datastore.reportsmoduledatastores;

import com.fenmetor.pro.tradedata.log.TradeCoreLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class CashHistoryComparator implements Comparator<CashHistory> {
    private final SimpleDateFormat yyyymmdd = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Overwritten on every compare and holds the two most recently parsed dates.
     */
    private Date d1,d2;
    /**
     * Shared instance, created when the class loads.
     */
    private static CashHistoryComparator instance=new CashHistoryComparator();

    public static CashHistoryComparator getInstance() {
        return instance;
    }

    @Override
    public int compare(CashHistory o1, CashHistory o2) {
        try {
            d1 = yyyymmdd.parse(o1.getEntryDate());
            d2 = yyyymmdd.parse(o2.getEntryDate());
            if(d1.before(d2)) return -1;
            if(d1.after(d2)) return 1;
            return 0;
        } catch (ParseException e) {
            TradeCoreLogger.error(CashHistoryComparator.class, "Error >", e);
        }
        return 0;
    }
}
