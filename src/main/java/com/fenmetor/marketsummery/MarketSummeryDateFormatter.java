package com.fenmetor.marketsummery;

import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.ui.StockLabel;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class MarketSummeryDateFormatter extends StockLabel {
    private SimpleDateFormat simpleDateFormat;
    private SimpleDateFormat simpleDateParser;
    private SimpleDateFormat simpleTimeParser;
    private SimpleDateFormat simpleTimeFormat;
    private String date;
    private String time;

    public MarketSummeryDateFormatter() {
        simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        simpleDateParser = new SimpleDateFormat(SharedMethods.getDateParser());
        simpleTimeParser = new SimpleDateFormat(SharedMethods.getTimeParser());
        simpleTimeFormat = new SimpleDateFormat(SharedMethods.getTimeFormat());
    }

    public void setUnformatedText(Object obj, DfnDecimalFormat dfnDecimalFormat) {

    }

    public void setUnformatedText(Object value, String exchange, DfnDecimalFormat dfnDecimalFormat) {

        try {
            // value is parsed with the shared date pattern, converted to the exchange's time zone,
            // and then shown as day/month/year. If parsing fails, the label is cleared
            // and left empty.
            date = simpleDateFormat.format(TimeZoneContext.getTimeZoneConvertedDate(simpleDateParser.parse(value.toString()), exchange));
        } catch (ParseException ex2) {
            this.setText("");
            return;
        }
        try {
            // A market status of 3 suppresses the time part, so only the date is shown.
            if (MarketSummeryDataStore.getSharedInstance().getMarketStatus(exchange) != 3) {
                time = simpleTimeFormat.format(MarketSummeryDataStore.getSharedInstance().getMarketDate(exchange));
            } else {
                time = "";
            }

        } catch (Exception ex) {
            setText("");
        }
        // This runs last and overwrites any text cleared in the time catch block above.
        this.setText(date + "  " + time);
    }
}
