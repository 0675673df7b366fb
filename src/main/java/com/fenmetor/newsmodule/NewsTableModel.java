/*
 * Supplies the news table's cells from the news list held by a NewsWindowConfig, so the row count
 * and every row come from config.getNewsList(). Visible columns are chosen by the column id of the
 * DfnTableObject entry at the column index, with dates converted to a time zone and asset class
 * ids turned into descriptions. Negative column indices expose values that are not columns: a
 * today flag, the News object itself, the raw categories and the news id. Any exception while
 * building a value is logged and yields an empty string.
 */
package com.fenmetor.newsmodule;

import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.News;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class NewsTableModel extends DfnTableModel {
    /**
     * Source of rows; when null the table has no rows and every cell is an empty string.
     */
    private NewsWindowConfig config;
    /**
     * Optional time zone source; when null, formatDate uses the zone from
     * TimeZoneContext.getIdForTimeZone() instead.
     */
    private TimeZonePanel ref;
    /**
     * Holds the asset class found for the latest token in getAssetClassString; each token
     * overwrites it.
     */
    AssetClass ast;

    @Override
    public int getRowCount() {
        // A missing config or missing list both mean zero rows rather than an exception.
        if (this.config == null || this.config.getNewsList() == null) {
            return 0;
        }
        return this.config.getNewsList().size();
    }

    @Override
    public int getColumnCount() {
        return getDfnTableObject().getColumns().length;
    }

    public NewsTableModel(NewsWindowConfig config2, DfnTableObject obj) {
        super(obj);
        this.config = config2;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        String str;
        try {
            if (this.config == null) {
                return "";
            }
            List<News> newsList = this.config.getNewsList();
            // Returning early on an empty list keeps get(rowIndex) from being reached.
            if (newsList == null || newsList.size() <= 0) {
                return "";
            }
            News news = newsList.get(rowIndex);
            if (news == null) {
                return "";
            }
            // Non-negative indices map through the table object's column definitions; a column id
            // not matched here falls through to the switch, whose default returns an empty string.
            if (columnIndex >= 0) {
                String columnId = getDfnTableObject().getColumns()[columnIndex].getColumnId();
                if (columnId.equals("NEWS_DATE")) {
                    return formatDate(news.getStringValue("NEWS_DATE"));
                }
                if (columnId.equals("NEWS_SYMBOL")) {
                    return news.getStringValue("NEWS_SYMBOL");
                }
                if (columnId.equals("NEWS_HEADLINE")) {
                    return news.getStringValue("NEWS_HEADLINE");
                }
                if (columnId.equals("NEWS_PROVIDERS")) {
                    return news.getStringValue("NEWS_PROVIDERS");
                }
                if (columnId.equals("NEWS_CATEGORIES")) {
                    return news.getStringValue("NEWS_CATEGORIES_STRING");
                }
                if (columnId.equals("NEWS_ASSET_CLASS")) {
                    return getAssetClassString(news.getStringValue("NEWS_ASSET_CLASS"));
                }
            }
            // negative indices give internal values that are not shown as columns
            switch (columnIndex) {
                case -4:
                    // If formatDate could not parse the text it returns that String, so this cast
                    // throws and the catch below returns an empty string.
                    return todayFlag((Date) formatDate(news.getStringValue("NEWS_DATE")));
                case -3:
                    // Hands out the whole News object, which NewsRowRenderer uses for the read
                    // state and language code.
                    return news;
                case -2:
                    return news.getStringValue("NEWS_CATEGORIES");
                case -1:
                    str = news.getStringValue("NEWS_ID");
                    break;
                default:
                    return "";
            }
            return str;
        } catch (Exception e) {
            DFNLogger.error(NewsTableModel.class, " getValueAt() ", e);
            return "";
        }
    }

    /**
     * Turns a comma-separated list of asset class ids into their descriptions in the same order,
     * keeping one comma per separator. Ids of zero or less, and ids the store does not know,
     * become empty slots: "2,0,5" gives the description of 2, an empty slot, then the description
     * of 5, joined as "desc2,,desc5". A token that is not an integer throws NumberFormatException
     * to the caller.
     */
    public String getAssetClassString(String assetClass) {
        StringTokenizer stk = new StringTokenizer(assetClass, ",");
        String str = "";
        int count = 0;
        while (stk.hasMoreTokens()) {
            int tempAsset = Integer.parseInt(stk.nextToken());
            // The comma goes before every token except the first, so empty slots keep their
            // positions.
            if (count > 0) {
                str = str + ",";
            }
            if (tempAsset <= 0) {
                str = str + "";
            } else {
                this.ast = AssetClassStore.getInstance().getAssetClassById(tempAsset);
                if (this.ast != null) {
                    str = str + this.ast.getDescription();
                } else {
                    str = str + "";
                }
            }
            count++;
        }
        return str;
    }

    /**
     * Parses the text as yyyyMMddHHmmss and converts it to the panel's selected zone, or to the
     * default zone when no panel is set. Text that does not parse is returned unchanged as a
     * String, so callers receive either a converted value or the original text.
     */
    public Object formatDate(Object value) {
        try {
            if (getRef() != null) {
                String selectedTimeZoneId = getRef().getSelectedTimeZoneId();
                return TimeZoneContext.getTimeZoneConvertedDateZoneID(new SimpleDateFormat("yyyyMMddHHmmss").parse((String) value), selectedTimeZoneId);
            }
            return TimeZoneContext.getTimeZoneConvertedDateZoneID(new SimpleDateFormat("yyyyMMddHHmmss").parse((String) value), TimeZoneContext.getIdForTimeZone());
        } catch (ParseException e) {
            return (String) value;
        }
    }

    /**
     * Returns "1" when the date falls on the current calendar day in the default time zone and "0"
     * otherwise, including for a null date.
     */
    private final String todayFlag(Date value) {
        if (value == null) {
            return "0";
        }
        Calendar currDate = Calendar.getInstance();
        Calendar diffDate = Calendar.getInstance();
        diffDate.setTime(value);
        // This tests for the same calendar day.
        return currDate.get(Calendar.ERA) == diffDate.get(Calendar.ERA) && currDate.get(Calendar.YEAR) == diffDate.get(Calendar.YEAR) && currDate.get(Calendar.DAY_OF_YEAR) == diffDate.get(Calendar.DAY_OF_YEAR) ? "1" : "0";
    }

    public TimeZonePanel getRef() {
        return this.ref;
    }

    /**
     * Once set, date cells follow the panel's selected zone, because formatDate reads it on every
     * call.
     */
    public void setRef(TimeZonePanel ref2) {
        this.ref = ref2;
    }
}
