/*
 * Table model that shows the announcement list held by the window config as rows. Each visible
 * column is mapped through its column id, and a few negative column indexes return hidden values
 * for the renderer. Time strings are parsed and converted to the zone picked in the attached
 * TimeZoneSelectPanel, or to the default zone id when none is attached. Any exception while
 * reading a cell is logged and turns into an empty string.
 */
package com.fenmetor.announcement;

import com.fenmetor.pro.datastore.Announcement;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import config.AppConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AnnouncementTableModel extends DfnTableModel {

    /**
     * Source of the row list; it is read afresh on every call, so list changes show up without
     * copying.
     */
    private AnnouncementWindowConfig config;
    /**
     * Optional; set through setRef so that time cells follow that panel's choice.
     */
    private TimeZoneSelectPanel ref;
    /**
     * Parses raw announcement times stored as twelve digits of year, month, day, hour and minute.
     */
    private SimpleDateFormat df;

    public AnnouncementTableModel(AnnouncementWindowConfig config, DfnTableObject dfnTableObject) {
        super(dfnTableObject);
        this.config = config;
        df = new SimpleDateFormat("yyyyMMddHHmm");
    }

    @Override
    public int getColumnCount() {
        return getDfnTableObject().getColumns().length;
    }

    @Override
    public int getRowCount() {
        // A missing config or list counts as an empty table.
        if ((config == null) || (config.getAnnouncementList() == null)) {
            return 0;
        }
        return config.getAnnouncementList().size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            if (config == null) {
                return "";
            }
            List list = config.getAnnouncementList();
            if ((list == null) || (list.size() <= 0)) {
                return "";
            }

            Announcement ann = (Announcement) list.get(rowIndex);

            Stock stock = null;

            // Stock details are looked up only for announcements with a symbol and only under the
            // KSE release code; the exchange code is passed as both of the first two arguments.
            if ((!SharedMethods.isNullOrEmptyString(ann.getSymbol())) && (Settings.getReleaseCode().equals(AppConfig.ReleaseCode.KSE.toString()))) {
                stock = StockDataStore.getSharedInstance().get(ann.getExchange(), ann.getExchange(), ann.getSymbol());
            }

            if (ann == null) {
                return "";
            }
            if (columnIndex >= 0) {

                // Visible columns are resolved by id, not by position, so reordering the column
                // definitions does not change what each one shows.
                String viewHeaderColumnId = getDfnTableObject().getColumns()[columnIndex].getColumnId();

                    if (viewHeaderColumnId.equals("ANN_TIME")) {
                    return formatDate(ann.get("ANN_TIME"));  // Change the time zone
                }

                if (viewHeaderColumnId.equals("ANN_SYMBOL")) {
                    return ann.get("ANN_SYMBOL");
                }
                if (viewHeaderColumnId.equals("ANN_HEADLINE")) {
                    return ann.get("ANN_HEADLINE").toString().trim();
                }
                if (viewHeaderColumnId.equals("ANN_EXCHANGE")) {
                    // Shows the exchange's display code rather than the raw code stored on the
                    // announcement.
                    return ExchangeStore.getSharedInstance().getExchange(ann.getExchange()).getDisplayCode();
                }
                // Short description and company code prefer the stock data and fall back to the
                // announcement's own fields.
                if (viewHeaderColumnId.equals("SHRT_DSC")) {
                    if (stock != null) {
                        return stock.getShortDescription();
                    } else {
                        return ann.getStringValue("SHRT_DSC");
                    }
                }
                if (viewHeaderColumnId.equals("COMPANY_CODE")) {
                    if (stock != null) {
                        return stock.getCompanyCode();
                    } else {
                        return ann.getStringValue("COMPANY_CODE");
                    }
                }

            }

            // Negative indexes are hidden columns: -3 the announcement itself, -2 its exchange, -1
            // its id, -4 the same-day flag read by the renderer; a non-negative id with no match
            // also reaches here and ends as an empty string.
            switch (columnIndex) {
                case -3:
                    return ann;

                case -2:
                    return ann.getExchange();

                case -1:
                    return ann.get("ANN_ID");

                case -4:
                    // The cast expects formatDate to have parsed the time; an unparsable string
                    // comes back unchanged, the cast throws, and the exception is logged, giving
                    // an empty string.
                    return sameDayFlag((Date) formatDate(ann.getStringValue("ANN_TIME"))); // Change the time zone

            }

        } catch (Exception e) {
            DFNLogger.error(AnnouncementTableModel.class, " getValueAt() ", e);
        }
        return "";
    }

    /**
     * Converts the parsed time to the panel's selected zone id, or to the default id when no panel
     * is attached; text that does not parse is returned as it was.
     */
    public Object formatDate(Object obj) {
        try {
            if (getRef() != null) {
                String zoneID = getRef().getSelectedTimeZoneId();
                return TimeZoneContext.getTimeZoneConvertedDateZoneID(df.parse((String) obj), zoneID);
            } else {
                String refID = TimeZoneContext.getIdForTimeZone();
                return TimeZoneContext.getTimeZoneConvertedDateZoneID(df.parse((String) obj), refID);
            }
        } catch (ParseException ex) {
            return obj;
        }
    }

    /**
     * This method checks whether the given date falls on the current day,
     * comparing era, year and day of year.
     *
     * @param date Date to check.
     * @return If date is same day as the current day this returns "1" otherwise
     * "0".
     */
    private final String sameDayFlag(Date date) {
        // A missing date is never flagged.
        if (date == null) {
            return "0";
        } else {
            // Now is read in the default time zone; era, year and day of year must all match, so
            // the same calendar day in another year gives 0.
            Calendar calNow = Calendar.getInstance();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            if ((calNow.get(Calendar.ERA) == cal.get(Calendar.ERA))
                    && (calNow.get(Calendar.YEAR) == cal.get(Calendar.YEAR))
                    && (calNow.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR))) {
                return "1";
            }
        }
        return "0";
    }

    public TimeZoneSelectPanel getRef() {
        return ref;
    }

    public void setRef(TimeZoneSelectPanel ref) {
        this.ref = ref;
    }
}
