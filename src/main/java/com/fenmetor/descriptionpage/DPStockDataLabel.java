/*
 * A stock field label that turns raw values into text, colors and direction icons. The
 * two-argument setUnformatedText formats numbers, picks a plus or minus foreground by sign, can
 * swap the text for an up or down icon, and wraps the result with prepend and append. Once
 * setListeningField has been called, it then recolors from another data store field. The
 * three-argument overload handles dates and times, converted into a given time zone through
 * formatters shared by every instance.
 */
package com.fenmetor.descriptionpage;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

import java.awt.Color;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;

public class DPStockDataLabel extends StockDataLabel {
    private Color fgPlusColor;
    private Color fgMinusColor;
    private Color fgNeutralColor;
    private Icon upImage;
    private Icon downImage;
    private String append;
    private String prepend;
    private int listeningFieldSource;
    private String listeningFieldName;
    private int listeningFieldType;
    private boolean isListening;
    private AbstractPlugin plugin;
    private DfnDecimalFormat decimalFormat;
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat(SharedMethods.getDateFormat());
    private static SimpleDateFormat timeFormatter = new SimpleDateFormat(SharedMethods.getTimeFormat());
    private static SimpleDateFormat timeParser = new SimpleDateFormat(SharedMethods.getTimeParser());
    private static SimpleDateFormat dateParser = new SimpleDateFormat(SharedMethods.getDateParser());
    /**
     * Set once at class load to the current time truncated to a whole multiple of 86,400,000 ms,
     * which is the start of that UTC day; for example, 90,000,000 becomes 86,400,000.
     */
    private static long yesterDayMidnightTime = 0;

    static {
        java.util.Date currentDate = new java.util.Date(System.currentTimeMillis());
        yesterDayMidnightTime = (currentDate.getTime() / 86400000) * 86400000;
    }

    /**
     * Tries the full date parser first. Only if that fails does it read the value as a time of
     * day, add its millisecond value to the class-load day start and format it as a time. If both
     * parsers fail, the label is blanked.
     */
    public void setUnformatedText(Object value, String timeZone, DfnDecimalFormat format) {
        try {
            Date date = dateParser.parse(value.toString());
            String dateStr = dateFormatter.format(TimeZoneContext.getTimeZoneConvertedDate(date, timeZone));
            setText(dateStr);
        } catch (ParseException e) {
            try {
                Date sourceTime = timeParser.parse(value.toString());
                Date time = new Date(yesterDayMidnightTime + sourceTime.getTime());
                String timeStr = timeFormatter.format(TimeZoneContext.getTimeZoneConvertedDate(time, timeZone));
                setText(timeStr);
            } catch (ParseException e1) {
                setText("");
            }
        }
    }

    public void setUnformatedText(Object value, DfnDecimalFormat decimalFormatter) {
        String finalValue = "";
        if (decimalFormatter != null) {
            try {
                // Parsing runs even when no colors are set, so a non-numeric value goes to the
                // catch and the text ends up as only prepend and append.
                double data = Double.parseDouble(value.toString());
                if (fgPlusColor != null && fgMinusColor != null) {
                    // Zero counts as positive: 0 gets fgPlusColor and -0.5 gets fgMinusColor.
                    if (data >= 0) {
                        setForeground(fgPlusColor);
                    } else {
                        setForeground(fgMinusColor);
                    }
                }
                // A format set with setDecimalFormat takes precedence over the one passed in.
                if (decimalFormat != null) {
                    finalValue = decimalFormat.format(value);
                } else {
                    finalValue = decimalFormatter.format(value);
                }
                // With both icons set, the label shows only an icon and no number. A market status
                // of 1 for the exchange removes the icon entirely.
                if (upImage != null && downImage != null) {
                    finalValue = "";
                    if (MarketSummeryDataStore.getSharedInstance().getMarketStatus(getExchange()) == 1) {
                        super.setIcon(null);
                    } else {
                        if (data >= 0) {
                            super.setIcon(upImage);
                        } else {
                            super.setIcon(downImage);
                        }
                    }
                }
            } catch (Exception ex) {
                // Failures are only logged, and finalValue keeps whatever was built before the
                // exception.
                DFNLogger.error(DPStockDataLabel.class , "[setUnformattedText()]" , ex);
            }
        } else {
            finalValue = value.toString();
        }
        if (prepend != null) {
            finalValue = prepend + finalValue;
        }
        if (append != null) {
            finalValue = finalValue + append;
        }
        // This runs after the sign-based coloring above, so the listened field's sign decides the
        // final foreground.
        if (isListening) {
            updateFGAsPerListener();
        }

        setText(finalValue);
    }

    public void setFgPlusColor(Color fgPlusColor) {
        this.fgPlusColor = fgPlusColor;
    }

    public void setFgMinusColor(Color fgMinusColor) {
        this.fgMinusColor = fgMinusColor;
    }

    public void setFgNeutralColor(Color fgNeutralColor) {
        this.fgNeutralColor = fgNeutralColor;
    }

    public void setUpImage(Icon upImage) {
        this.upImage = upImage;
    }

    public void setDownImage(Icon downImage) {
        this.downImage = downImage;
    }

    public void setAppend(String append) {
        this.append = append;
    }

    public void setPrepend(String prepend) {
        this.prepend = prepend;
    }

    public void setDecimalFormat(DfnDecimalFormat decimalFormat) {
        this.decimalFormat = decimalFormat;
    }

    /**
     * Call this before the label is updated. The plugin supplies the symbol key used to fetch the
     * listened data object.
     */
    public void setListeningField(int listeningFieldSource, String listeningFieldName, int listeningFieldType, AbstractPlugin plugin) {
        this.isListening = true;
        this.listeningFieldSource = listeningFieldSource;
        this.listeningFieldName = listeningFieldName;
        this.listeningFieldType = listeningFieldType;
        this.plugin = plugin;
    }

    private final void updateFGAsPerListener() {
        // listeningFieldSource selects the store, and listeningFieldType selects the getter: 1 is
        // int, 2 or 4 is double, 3 is long. Any other type leaves the color alone.
        DataObject dataObject = (DataObject) DataStoreContext.get((short) listeningFieldSource).get(plugin.getSymbolKey());
        // Errors while reading the field inside the switch are ignored, leaving the foreground as
        // it was set earlier.
        try{
        switch (listeningFieldType) {
            case 1:
                int data = dataObject.getIntValue(listeningFieldName);
                if (fgPlusColor != null && fgMinusColor != null) {
                    if (data < 0) {
                        setForeground(fgMinusColor);
                    } else {
                        setForeground(fgPlusColor);
                    }
                }
                break;
            case 2:
            case 4:
                double value = dataObject.getDoubleValue(listeningFieldName);
                if (fgPlusColor != null && fgMinusColor != null) {
                    if (value < 0) {
                        setForeground(fgMinusColor);
                    } else {
                        setForeground(fgPlusColor);
                    }
                }
                break;
            case 3:
                long longValue = dataObject.getLongValue(listeningFieldName);
                if (fgPlusColor != null && fgMinusColor != null) {
                    if (longValue < 0) {
                        setForeground(fgMinusColor);
                    } else {
                        setForeground(fgPlusColor);
                    }
                }
                break;
        }
        }catch(Exception e){}
    }
}
