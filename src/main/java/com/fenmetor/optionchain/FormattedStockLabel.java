/*
 * Shows a stock value in a label, either as a date or time converted by TimeZoneContext, or as a
 * number coloured by sign, optionally replaced by an up or down icon and wrapped in fixed prefix
 * and suffix text. The setters store the colours, icons, affixes and the label's own decimal
 * format, and each numeric update reads them. After setListeningField, each numeric update also
 * reads another field of the plugin's symbol from a data store and colours the label by that
 * field's sign. The date and time patterns come from static formatters that are built once when
 * the class loads.
 */
package com.fenmetor.optionchain;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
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

public class FormattedStockLabel extends StockDataLabel {

    private Color plusColor;
    private Color minusColor;
    private Color neutralColor;
    private Icon upImage;
    private Icon downImage;
    private String append;
    private String prepend;
    /**
     * When set, this format is used in place of the formatter passed to the numeric
     * setUnformatedText.
     */
    private DfnDecimalFormat decimalFormat;
    private static SimpleDateFormat dateFormat;
    private static SimpleDateFormat timeFormat;
    private static SimpleDateFormat timeParser;
    private static SimpleDateFormat dateParser;
    /**
     * Midnight, in UTC milliseconds, of the day the class was loaded; time-only values are added
     * to it.
     */
    private static long todayMillis;
    /**
     * setListeningField sets these together: the store id, the field name and type to read, and
     * the plugin whose symbol key selects the record.
     */
    private int dataStoreId;
    private String listeningField;
    private int listeningFieldType;
    private boolean listening;
    private AbstractPlugin plugin;

    /**
     * Tries the text as a full date first and then as a time of day, and empties the label if
     * neither pattern fits. The dateFormat parameter is the setting passed to TimeZoneContext, so
     * the static formatter with the same name has to be qualified with the class name.
     */
    public void setUnformatedText(Object text, String dateFormat, DfnDecimalFormat formatter) {
        try {
            this.setText(FormattedStockLabel.dateFormat.format(TimeZoneContext.getTimeZoneConvertedDate(FormattedStockLabel.dateParser.parse(text.toString()), dateFormat)));
        } catch (ParseException e) {
            // not a date, try it as a time of today
            try {
                // The parsed time holds only the time-of-day milliseconds, so adding todayMillis
                // puts it on the load day.
                Date date = new Date(FormattedStockLabel.todayMillis + FormattedStockLabel.timeParser.parse(text.toString()).getTime());
                this.setText(FormattedStockLabel.timeFormat.format(TimeZoneContext.getTimeZoneConvertedDate(date, dateFormat)));
            } catch (ParseException e1) {
                this.setText("");
            }
        }

    }

    /**
     * With no formatter the text is shown as given, with no colour or icon. Otherwise the text
     * must parse as a double. If parsing or formatting throws, the error is logged and only the
     * prefix and suffix are shown around an empty string.
     */
    public void setUnformatedText(Object text, DfnDecimalFormat formatter) {
        String formattedText = "";
        if(formatter != null) {
            try {
                double value = Double.parseDouble(text.toString());
                if(this.plusColor != null && this.minusColor != null) {
                    // Zero counts as positive, so 0.0 gets plusColor.
                    if(value >= 0.0D) {
                        this.setForeground(this.plusColor);
                    } else {
                        this.setForeground(this.minusColor);
                    }
                }

                if(this.decimalFormat != null) {
                    formattedText = this.decimalFormat.format(text);
                } else {
                    formattedText = formatter.format(text);
                }

                // With both icons set, only the arrow is shown, plus any prefix and suffix, and
                // the number is dropped.
                if(this.upImage != null && this.downImage != null) {
                    formattedText = "";
                    if(value >= 0.0D) {
                        super.setIcon(this.upImage);
                    } else {
                        super.setIcon(this.downImage);
                    }
                }
            } catch (Exception ex) {
                DFNLogger.error(FormattedStockLabel.class, "[setUnformattedText()]", ex);
            }
        } else {
            formattedText = text.toString();
        }

        if(this.prepend != null) {
            formattedText = this.prepend + formattedText;
        }

        if(this.append != null) {
            formattedText = formattedText + this.append;
        }

        // This runs after the sign colouring above, so the listened field's colour wins.
        if(this.listening) {
            this.applyListenedFieldColor();
        }

        this.setText(formattedText);
    }

    public void setFgPlusColor(Color plusColor) {
        this.plusColor = plusColor;
    }

    public void setFgMinusColor(Color minusColor) {
        this.minusColor = minusColor;
    }

    public void setFgNeutralColor(Color neutralColor) {
        this.neutralColor = neutralColor;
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

    public void setListeningField(int dataStoreId, String field, int fieldType, AbstractPlugin pluginInstance) {
        this.listening = true;
        this.dataStoreId = dataStoreId;
        this.listeningField = field;
        this.listeningFieldType = fieldType;
        this.plugin = pluginInstance;
    }

    /**
     * Reads the field as an int (type 1), a double (types 2 and 4) or a long (type 3). The label
     * gets minusColor when the value is negative and plusColor otherwise. Other type codes leave
     * the colour alone. Exceptions inside the switch are ignored and keep the current colour.
     */
    private final void applyListenedFieldColor() {
        DataObject dobj = (DataObject) DataStoreContext.get((short) this.dataStoreId).get(this.plugin.getSymbolKey());

        try {
            switch(this.listeningFieldType) {
                case 1:
                    int intValue = dobj.getIntValue(this.listeningField);
                    if(this.plusColor != null && this.minusColor != null) {
                        if(intValue < 0) {
                            this.setForeground(this.minusColor);
                        } else {
                            this.setForeground(this.plusColor);
                        }
                    }
                    break;
                case 2:
                case 4:
                    double doubleValue = dobj.getDoubleValue(this.listeningField);
                    if(this.plusColor != null && this.minusColor != null) {
                        if(doubleValue < 0.0D) {
                            this.setForeground(this.minusColor);
                        } else {
                            this.setForeground(this.plusColor);
                        }
                    }
                    break;
                case 3:
                    long lonVal = dobj.getLongValue(this.listeningField);
                    if(this.plusColor != null && this.minusColor != null) {
                        if(lonVal < 0L) {
                            this.setForeground(this.minusColor);
                        } else {
                            this.setForeground(this.plusColor);
                        }
                    }
            }
        } catch (Exception ex) {
        }

    }

    static {
        dateFormat = new SimpleDateFormat(SharedMethods.getDateFormat());
        timeFormat = new SimpleDateFormat(SharedMethods.getTimeFormat());
        timeParser = new SimpleDateFormat(SharedMethods.getTimeParser());
        dateParser = new SimpleDateFormat(SharedMethods.getDateParser());
        todayMillis = 0L;
        // Integer division drops the part of the day. For example, 1,000,000,000 / 86,400,000 =
        // 11, and 11 × 86,400,000 = 950,400,000, the start of that UTC day.
        todayMillis = System.currentTimeMillis() / 86400000L * 86400000L;
    }
}
