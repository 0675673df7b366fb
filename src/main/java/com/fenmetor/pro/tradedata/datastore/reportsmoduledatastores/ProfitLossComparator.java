/*
 * Orders ProfitLossObject rows by ascending date, parsing the date text with either a
 * year/month/day or a year/month pattern. Date.compareTo gives the result, and one shared instance
 * is exposed through getInstance.
 */
package com.fenmetor.pro.tradedata.datastore.reportsmoduledatastores;

import com.fenmetor.pro.tradedata.log.TradeCoreLogger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class ProfitLossComparator implements Comparator<ProfitLossObject> {

    private static ProfitLossComparator instance = new ProfitLossComparator();
    private final SimpleDateFormat yyyymmdd = new SimpleDateFormat("yyyy/MM/dd");
    private final SimpleDateFormat yyyymm = new SimpleDateFormat("yyyy/MM");
    private Date d1;
    private Date d2;

    public static ProfitLossComparator getInstance() {
        return instance;
    }

    @Override
    public int compare(ProfitLossObject o1, ProfitLossObject o2) {
        DateFormat df;

        // 1 = daily, 2 = monthly
        if (o1.getDailyMonthly() == 1) {
            // Only o1's flag picks the pattern for both dates, and any other flag uses the daily
            // pattern.
            df = yyyymmdd;
        } else if (o1.getDailyMonthly() == 2) {
            df = yyyymm;
        } else {
            df = yyyymmdd;
        }

        try {
            // A parse failure on either date is logged and the pair then compares as equal.
            d1 = df.parse(o1.getDate());
            d2 = df.parse(o2.getDate());

            // Equal dates give 0, so rows on the same date keep a consistent ordering.
            return d1.compareTo(d2);

        } catch (ParseException e) {
            TradeCoreLogger.error(ProfitLossComparator.class, "Error >", e);
        }

        return 0;
    }

}
