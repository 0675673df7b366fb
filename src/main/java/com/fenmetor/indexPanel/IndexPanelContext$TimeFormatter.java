package com.fenmetor.indexPanel;

import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

import javax.swing.JLabel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Label that shows the market date of an exchange as time text. It is left blank when the parent's
 * marketStatus is 3.
 */
public class IndexPanelContext$TimeFormatter extends StockDataLabel {
    /**
     * SimpleDateFormat is not thread-safe, so each label keeps its own parser and formatter
     * instances.
     */
    private SimpleDateFormat simpleTimeParser = new SimpleDateFormat(SharedMethods.getTimeParser());

    private SimpleDateFormat simpleTimeFormat = new SimpleDateFormat(SharedMethods.getTimeFormat());
    final IndexPanelContext this$0;

    public IndexPanelContext$TimeFormatter(IndexPanelContext context) {
        this.this$0 = context;
        setForeground(Theme.getColor("foregroundColor"));
        setFont(context.defaultPlainFont);
        setHorizontalAlignment(JLabel.CENTER);
    }
    
    public void setUnformatedText(Object value, String exchange, DfnDecimalFormat format) {
        // The value only acts as a gate: it must be non-empty, and its content is never displayed.
        // A null value throws here.
        if (!SharedMethods.isNullOrEmptyString(value.toString())) {
            try {
                if (this.this$0.marketStatus != 3) {
                    try {
                        // A failing lookup or format blanks the label instead of leaving stale
                        // text.
                        setText(simpleTimeFormat.format(MarketSummeryDataStore.getSharedInstance().getMarketDate(exchange)));
                    } catch (Exception e) {
                        this.setText("");
                    }
                } else {
                    this.setText("");
                }
            } catch (Exception e) {
                this.setText("");
                DFNLogger.error(IndexPanelContext.class, "", e);
            }
        }
    }

    /**
     * Parses time with the shared parser pattern, then converts it to the exchange's time zone.
     * Throws ParseException on bad input.
     */
    public Date getFormattedDate(String time, String exchange) throws ParseException {
        return TimeZoneContext.getTimeZoneConvertedDate(this.simpleTimeParser.parse(time), exchange);
    }

    public void setSymbolKey(String symbolKey) {
        if (this.this$0.selectedExchangeKey != null) {
            super.setSymbolKey(symbolKey);
        }
    }
}
