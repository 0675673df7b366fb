/*
 * Turns raw quote values into label text in two ways: the overload taking a time zone reads the
 * value as a date, or else as a time of day on a base day, and converts it to that zone, while the
 * other formats numbers with field-specific rules and wraps them in optional prefix and suffix
 * text. Formatters, caption strings and the base day are static; colors come from the theme and
 * can be replaced through setters.
 */
package com.fenmetor.descriptionpage.detailquote;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

import java.awt.Color;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.SwingConstants;

public class QuoteValueLabel extends StockDataLabel {
    
    private String appendText;

    private String prependText;
    
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(SharedMethods.getDateFormat());
    private static SimpleDateFormat timeFormat = new SimpleDateFormat(SharedMethods.getTimeFormat());
    private static SimpleDateFormat timeParser = new SimpleDateFormat(SharedMethods.getTimeParser());
    private static SimpleDateFormat dateParser = new SimpleDateFormat(SharedMethods.getDateParser());
    private static String bidText = Language.getString("DP_DQ_BID");
    private static String askText = Language.getString("DP_DQ_ASK");
    private static String naText = Language.getString("DP_DQ_NA");

    private static long baseTime;
    
    static {
        // Truncates the current time to the start of its UTC day by whole-day integer division, so
        // 90,061,000 ms (one day and 1h 1m 1s) becomes 86,400,000; done once when the class loads.
        baseTime = System.currentTimeMillis()/(1000 * 60 * 60 * 24);
        baseTime = baseTime * (1000 * 60 * 60 * 24);
    }
    
    private boolean colorNegative;
    private boolean colorPositive;
    private boolean appendEnabled;
    private boolean prependEnabled;
    private Color negativeColor;
    private Color positiveColor;
    private Color defaultColor;
    private int hAlignment = SwingConstants.LEADING;

    /**
     * Sets the format of the label to time or date if the time or date parsing is successful.
     * If both time and date parsing fails sets an empty string.
     * 
     * @param value Value to be set as the text of this label.
     */
    @Override
    public void setUnformatedText(Object value, String timeZone, DfnDecimalFormat format) {
        // Date parsing is tried first and only a ParseException falls through to the time parser;
        // if both fail the text is cleared. A null value throws NullPointerException, which is not
        // caught.
        try {
            setHorizontalAlignment(gethAlignment());
            setText(dateFormat.format(TimeZoneContext.getTimeZoneConvertedDate(dateParser.parse(value.toString()), timeZone)));
        } catch (ParseException pEx) {
            try {
                // The parsed time's millisecond value is added to baseTime so a bare time of day
                // becomes a moment on the base day before zone conversion.
                Date date = new Date(baseTime+ timeParser.parse(value.toString()).getTime());
                setText(timeFormat.format(TimeZoneContext.getTimeZoneConvertedDate(date, timeZone)));
            } catch (ParseException e) {
                setText("");
            }
        }
    }

    @Override
    public void setUnformatedText(Object value, DfnDecimalFormat format) {
        String txt = "";
        // Checked before the format test, so the exact string "-1.0" shows "-" for this field even
        // when no format is given.
        if (getFieldName().equals("PERCENTAGE_CASHMAP") && value.toString().equals("-1.0")) {
            txt = "-";
        } else if (format != null) {
            try {
                // Any exception here, including a non-numeric value, is logged and leaves txt
                // empty, though the prefix and suffix are still applied below.
                double dblValue = Double.parseDouble(value.toString());
                // Negative infinity shows the NA text in the default color; 1 or more uses the
                // positive color, with positive infinity shown as the bid text; anything else, NaN
                // included, uses the negative color, with 0 shown as the ask text, so 0.5 is
                // formatted in the negative color and 2.0 in the positive one.
                if ("BID_OFFER_RATIO".equals(getFieldName())) {
                    // postive means bid, 0 means ask and Double.Negative infinity means NA
                    if (dblValue == Double.NEGATIVE_INFINITY) {
                        txt = naText;
                        setForeground(defaultColor);
                    } else if (dblValue >= 1) {
                        if (dblValue == Double.POSITIVE_INFINITY) {
                            txt = bidText;
                        } else {
                            txt = format.format(value);
                        }
                        setForeground(positiveColor);
                    } else {
                        if (dblValue == 0) {
                            txt = askText;
                        } else {
                            txt = format.format(value);
                        }
                        setForeground(negativeColor);
                    }
                } else if ("BEST_BID".equals(getFieldName()) || "BEST_ASK".equals(getFieldName())) {

                    txt = super.getBidAskText(value, format);

                } else if ("SPREAD".equals(getFieldName()) || "PRECENTAGE_SPREAD".equals(getFieldName())) {
                    txt = super.getSpreadText(value, format);

                } else if ("TODAY_PRE_RANGE".equals(getFieldName()) || "WK52_PRE_RANGE".equals(getFieldName())) {

                    // A value of -1 blanks the cell and switches prefix and suffix off; any other
                    // value switches them on, overriding earlier setAppend(boolean) or
                    // setPrepend(boolean) calls for later values too.
                    if (dblValue == -1) {
                        txt = "";
                        setAppend(false);
                        setPrepend(false);
                    }else{
                        txt = format.format(value);
                        setAppend(true);
                        setPrepend(true);
                    }
                    
                } else {
                    txt = format.format(value);
                }
            } catch (Exception ex) {
                DFNLogger.error(QuoteValueLabel.class, "error in formatAndSetText(String text) method", ex);
            }
        } else {
            txt = value.toString();
        }

        // Affixes need both their flag and non-null text, and they wrap the text from every
        // branch, including the dash and an error's empty string.
        if (prependEnabled && (prependText != null))
            txt = prependText + txt;
        if (appendEnabled && (appendText != null))
            txt = txt + appendText;

        setHorizontalAlignment(gethAlignment());
        setText(txt);
    }


    public void setAppend(String append) {
        this.appendText = append;
    }
    
    public void setPrepend(String prepend){
        this.prependText = prepend;
    }
    
    public void setAppend(boolean append){
        this.appendEnabled = append;
    }
    
    public void setPrepend(boolean prepend){
        this.prependEnabled = prepend;
    }
    
    public void setNegativeColor(Color negativeColor){
        this.negativeColor = negativeColor;
    }
    
    public void setPositiveColor(Color positiveColor){
        this.positiveColor = positiveColor;
    }
    
    /**
     * Unlike the positive and negative colors, which this class applies only when a ratio value is
     * shown, the default color takes effect at once.
     */
    public void setDefaultColor(Color defaultColor){
        this.defaultColor = defaultColor;
        setForeground(defaultColor);
    }
    
    public boolean isColorNegative() {
        return colorNegative;
    }

    public void setColorNegative(boolean colorNegative) {
        this.colorNegative = colorNegative;
    }

    public boolean isColorPositive() {
        return colorPositive;
    }

    public void setColorPositive(boolean colorPositive) {
        this.colorPositive = colorPositive;
    }

    public QuoteValueLabel() {
        negativeColor = Theme.getColor("CHANGE_DOWN_FG_COLOR");
        positiveColor = Theme.getColor("CHANGE_UP_FG_COLOR ");
        defaultColor = Theme.getColor("DARK_ASH_FOREGROUND_COLOR");
    }

    public int gethAlignment() {
        return hAlignment;
    }

    public void sethAlignment(int hAlignment) {
        this.hAlignment = hAlignment;
    }

}
