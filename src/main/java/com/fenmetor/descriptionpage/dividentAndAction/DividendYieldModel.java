/*
 * Supplies cell values for a dividend table, one DividentAndAction per row. The announce,
 * ex-dividend and payment dates are reformatted from yyyyMMdd to yyyy-MMM-dd, the amount is
 * prefixed by its currency, and a yield is computed against the close on the ex-dividend date. Two
 * hidden negative columns expose that close (-1) and the first open found after it (-2), which
 * DividendActionRenderer reads to draw the price-drop cell. Prices come from a table of OHLC
 * entries keyed by day, given through setOhlcList. Until that table is set, the yield cell is null
 * and the close is 0.
 */
package com.fenmetor.descriptionpage.dividentAndAction;

import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.datastore.DividentAndAction;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public class DividendYieldModel extends DfnTableModel {
    ArrayList<DataObjectInterface> dataObjects;
    DfnTableObject tableObject;
    DividentAndAction currentDividend;
    SimpleDateFormat inputDateFormat;
    SimpleDateFormat displayDateFormat;
    DecimalFormat yieldFormat = new DecimalFormat("##0.00");

    /**
     * Keys must be the milliseconds of local midnight for each day, matching what inputDateFormat
     * produces when it parses a yyyyMMdd string.
     */
    Hashtable<Long,IntraDayOHLC> ohlcByDate;

    public DividendYieldModel(DfnTableObject tableObject) {
        super(tableObject);
        inputDateFormat = new SimpleDateFormat("yyyyMMdd");
        displayDateFormat = new SimpleDateFormat("yyyy-MMM-dd");
        this.tableObject = tableObject;
    }

    public DividendYieldModel(DfnTableObject tableObject, ArrayList<DataObjectInterface> dataObjects) {
        super(tableObject, dataObjects);
        inputDateFormat = new SimpleDateFormat("yyyyMMdd");
        displayDateFormat = new SimpleDateFormat("yyyy-MMM-dd");
        this.dataObjects = dataObjects;
        this.tableObject = tableObject;
    }

    @Override
    public Object getValueAt(int row, int column) {

        try {
            currentDividend = (DividentAndAction) this.getDataList().get(row);
            if (column >= 0) {
                String iD = tableObject.getColumns()[column].getColumnId();
                if (iD.equals("ANNOUNCE_DATE")) {
                    return formatDate(currentDividend.getAnnouncingDate());
                } else if (iD.equals("EX_DIVIDENT_DATE")) {
                    // The ex-dividend column is filled from the effective date. The same date
                    // drives the yield and both hidden price columns.
                    return formatDate(currentDividend.getEffectiveDate());
                } else if (iD.equals("PAYMENT_DATE")) {
                    return formatDate(currentDividend.getCompletionDate());
                } else if (iD.equals("AMOUNT")) {
                    // Gives the currency code, a space and the amount as Java prints a double, so
                    // an amount of 0.5 shows as 0.5 after the code, not 0.50.
                    return currentDividend.getCurrency() + " " + currentDividend.getDividentAmount();
                } else if (iD.equals("PRICE_DROP")) {
                    return "--";
                } else if (iD.equals("DIVIDENT_YIELD")) {
                    // A null result means no price was found for the ex-dividend date; the cell
                    // then falls through to the null below.
                    Double res = getDividendYield(currentDividend.getDividentAmount(), currentDividend.getEffectiveDate());
                    if (res != null) {
                        // The ratio is multiplied by 100 before formatting. For example,
                        // an amount of 0.5 over a close of 25 gives 0.02 and displays as "2.00%".
                        return yieldFormat.format(res * 100) + "%";
                    }
                }
                return null;
            } else if (column == -1) {  // col for pre close price
                return getClosePrice(currentDividend.getEffectiveDate());
            } else if (column == -2) {  // col for post open price
                return nextDayOpenPrice(currentDividend.getEffectiveDate());
            } else {
                return "";
            }
        }catch (Exception ex){

            // Any failure, such as a row index past the end or a row that is not a
            // DividentAndAction, is logged and the cell shows null.
            DFNLogger.error(DividendYieldModel.class, " getValueAt() ", ex);
        }
        return null;
    }

    private final String formatDate(String date) {
        Date d = null;
        try {
            d = inputDateFormat.parse(date);
        } catch (ParseException ex) {
            DFNLogger.error(DividendYieldModel.class, " getFormattedDate() ", ex);
        }
        return this.displayDateFormat.format(d);
    }

    /**
     * Returns the raw ratio of the amount to the close on the given date, not a percentage; the
     * caller scales it. A missing price gives null rather than 0, so the yield cell can stay
     * empty.
     */
    public Double getDividendYield(double divVal, String date) {
        IntraDayOHLC priceData = getOhlcForDate(date);
        double yieldVal = 0.0;
        if (priceData != null) {
            double preDayClose = priceData.getClose();
            return (divVal / preDayClose);
        }
        return null;
    }
    public void setOhlcList(Hashtable<Long,IntraDayOHLC> ohlcList){

        this.ohlcByDate = ohlcList;
    }


    public double getClosePrice(String date) {
         IntraDayOHLC priceData = getOhlcForDate(date);
         if(priceData != null){
             return priceData.getClose();
         }
        return 0;

    }

    public double nextDayOpenPrice(String date) {

        int loopCount = 0;
        IntraDayOHLC priceData = null;
        Calendar cal = Calendar.getInstance();

        try {
            Date givenDate = inputDateFormat.parse(date);
            // Each pass looks up the next calendar day, until an entry is found or 30 days have
            // been tried. If the third day after the date is the first with data, three passes run
            // and that day's open is returned. With no entry in range, or a date that cannot be
            // parsed, the result is 0.
            do {
                cal.setTime(givenDate);
                cal.add(Calendar.DAY_OF_YEAR,1);
                givenDate = (cal.getTime());
                priceData = ohlcByDate.get(givenDate.getTime());
                loopCount ++;
            } while (priceData == null && loopCount < 30);
        } catch (ParseException ex) {
            DFNLogger.error(DividendYieldModel.class, " getDividendYield() ", ex);
        }
        if (priceData != null) {
            return priceData.getOpen();
        }
        return 0;

    }
   /**
    * The date is parsed before the null check, so a date that cannot be parsed is logged even when
    * no price table is set. Every failure path returns null.
    */
   private final IntraDayOHLC getOhlcForDate(String date) {
       Date d = null;
       try {
           d = inputDateFormat.parse(date);
          if(ohlcByDate == null){
              return null;
          }
           return ohlcByDate.get(d.getTime());

       } catch (ParseException ex) {
           DFNLogger.error(DividendYieldModel.class, " getDividendYield() ", ex);
       }
       return null;
   }
}
