/*
 * Supplies cell values for a corporate-action table, one DividentAndAction per row, and also
 * exposes two hidden negative columns that hold prices from a table of OHLC entries keyed by day.
 * Visible columns are picked by the column id in the table object, and dates are converted from
 * yyyyMMdd to yyyy-MMM-dd. Column -1 gives the close on the effective date and column -2 the first
 * open found after it. setOhlcList must be called with the price table before the price columns
 * give anything but 0 or null. DividendActionRenderer reads columns -1 and -2 to draw the
 * price-change cell.
 */
package com.fenmetor.descriptionpage.dividentAndAction;

import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.datastore.DividentAndAction;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public class DividendActionModel extends DfnTableModel {
    ArrayList<DataObjectInterface> dataObjects;
    DfnTableObject tableObject ;
    DividentAndAction currentDividend;
    /**
     * Keys are getTime() of a yyyyMMdd string parsed by inputDateFormat in the default time zone,
     * so a day is found only if its stored key is that day's local midnight in milliseconds.
     */
    Hashtable<Long, IntraDayOHLC> ohlcByDate;
    SimpleDateFormat inputDateFormat;
    SimpleDateFormat displayDateFormat;


    public DividendActionModel(DfnTableObject tableObject) {
        super(tableObject);
        inputDateFormat = new SimpleDateFormat("yyyyMMdd");
        displayDateFormat = new SimpleDateFormat("yyyy-MMM-dd");
        this.tableObject = tableObject;
    }

    public DividendActionModel(DfnTableObject tableObject, ArrayList<DataObjectInterface> dataObjects) {
        super(tableObject, dataObjects);
        inputDateFormat = new SimpleDateFormat("yyyyMMdd");
        displayDateFormat = new SimpleDateFormat("yyyy-MMM-dd");
        this.dataObjects = dataObjects;
        this.tableObject = tableObject;
    }

    @Override
    public Object getValueAt(int row, int column) {
        try {
            // The cast means every row must be a DividentAndAction; any exception here or below is
            // swallowed, and the cell then gets null.
            currentDividend = (DividentAndAction) this.getDataList().get(row);
            if (column >= 0) {
                String iD = tableObject.getColumns()[column].getColumnId();
                if (iD.equals("ACTION")) {
                    return Language.getString(currentDividend.getActionName());
                } else if (iD.equals("ANNOUNCING_DATE")) {
                    return formatDate(currentDividend.getAnnouncingDate());
                } else if (iD.equals("EFFECTIVE_DATE")) {
                    return formatDate(currentDividend.getEffectiveDate());
                } else if (iD.equals("FACTOR")) {
                    return currentDividend.getFactor();
                }else if (iD.equals("PRICE_CHANGE")) {
                    // This is placeholder text; the renderer replaces this cell with HTML built
                    // from columns -1 and -2.
                    return "--";
                }
                return null;
            } else if (column == -1) {
                return getClosePrice(currentDividend.getEffectiveDate());
            } else if (column == -2) {
                return nextDayOpenPrice(currentDividend.getEffectiveDate());
            } else {
                return "";
            }
        } catch (Exception e) {
        }
        return null;
    }


    private final String formatDate(String date) {

        Date d = null;
        try {
            d = inputDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return displayDateFormat.format(d);
    }

    public void setOhlcList(Hashtable<Long, IntraDayOHLC> ohlcList) {
        this.ohlcByDate = ohlcList;
    }


    public double getClosePrice(String date) {
        IntraDayOHLC priceData = getOhlcForDate(date);
        if (priceData != null) {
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
            do {
                cal.setTime(givenDate);
                // Each pass moves one calendar day forward, and the loop stops at the first day
                // with data or after 30 passes. For example, if the two days after the effective
                // date have no entry and the third does, three passes run and that day's open is
                // returned. If no entry is found within 30 days, or the date cannot be parsed, the
                // result is 0.
                cal.add(Calendar.DAY_OF_YEAR,1);
                givenDate = (cal.getTime());
                priceData = ohlcByDate.get(givenDate.getTime());
                loopCount ++;
            } while (priceData == null && loopCount < 30);
        } catch (ParseException e) {
            DFNLogger.error(DividendYieldModel.class, " getDividendYield() ", e);
        }

        if (priceData != null) {
            return priceData.getOpen();
        }
        return 0;
    }

    /**
     * Returns null when the date cannot be parsed, when no price table is set, or when the day has
     * no entry; getClosePrice turns each of these into 0.
     */
    private final IntraDayOHLC getOhlcForDate(String date) {
        Date d = null;
        try {
            d = inputDateFormat.parse(date);
            if (ohlcByDate == null) {
                return null;
            }
            return ohlcByDate.get(d.getTime());
        } catch (ParseException e) {
            DFNLogger.error(DividendYieldModel.class, " getDividendYield() ", e);
        }
        return null;
    }
}
