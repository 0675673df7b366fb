package com.fenmetor.pro.ui.dfnlabel;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.TimeZoneContext;

import java.awt.Color;
import java.awt.Container;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Label that shows one live field of a symbol: the data label updater reads the field named by
 * fieldSource, fieldName and fieldType from the record of the symbol key and hands the value to
 * setUnformatedText. Subclasses change how the value is shown.
 * <p>
 * When the label is opaque and both gradient colours are set, its background is painted as a
 * vertical gradient from upColor to bottomColor.
 */
public class StockDataLabel extends JLabel implements Updatable, Themeable {

    /**
     * 24 × 60 × 60 × 1000 milliseconds.
     */
    private static final long DAY_MILLIS = 86400000L;

    protected Color upColor;
    protected Color bottomColor;

    private String symbolKey;
    private String exchange;
    private String fieldName;
    private int fieldType;
    private int fieldSource;

    private SimpleDateFormat dateParser;
    private SimpleDateFormat timeParser;
    private SimpleDateFormat dateFormatter;
    private SimpleDateFormat timeFormatter;

    public StockDataLabel() {
        super();
    }

    public StockDataLabel(String text) {
        super(text);
    }

    public StockDataLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
    }

    public StockDataLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
    }

    public StockDataLabel(Icon image) {
        super(image);
    }

    public StockDataLabel(Icon image, int horizontalAlignment) {
        super(image, horizontalAlignment);
    }

    public String getSymbolKey() {
        return symbolKey;
    }

    public void setSymbolKey(String symbolKey) {
        this.symbolKey = symbolKey;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public int getFieldType() {
        return fieldType;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    public int getFieldSource() {
        return fieldSource;
    }

    public void setFieldSource(int fieldSource) {
        this.fieldSource = fieldSource;
    }

    /**
     * The container whose visibility decides whether the label is refreshed: its parent, or the
     * label itself before it is added anywhere.
     */
    public Container getParentContainer() {
        return (getParent() != null) ? getParent() : this;
    }

    /**
     * Shows the value formatted with the format; with no format, or a value the format cannot
     * take, the value is shown as it is. A null value clears the label.
     */
    public void setUnformatedText(Object value, DfnDecimalFormat format) {
        if (value == null) {
            setText("");
            return;
        }
        String text;
        // A format that throws on the value falls back to the raw text rather than failing the
        // update.
        if (format != null) {
            try {
                text = format.format(value);
            } catch (Exception e) {
                text = value.toString();
            }
        } else {
            text = value.toString();
        }
        setText(text);
    }

    /**
     * Shows a date, or else a time of day on today's date, converted to the exchange's time zone.
     * Text that is neither leaves the label empty.
     */
    public void setUnformatedText(Object value, String exchange, DfnDecimalFormat format) {
        if (value == null) {
            setText("");
            return;
        }
        // The four formats are made once, at the first date value, and reused by this label.
        if (dateParser == null) {
            dateParser = new SimpleDateFormat(SharedMethods.getDateParser());
            timeParser = new SimpleDateFormat(SharedMethods.getTimeParser());
            dateFormatter = new SimpleDateFormat(SharedMethods.getDateFormat());
            timeFormatter = new SimpleDateFormat(SharedMethods.getTimeFormat());
        }
        String text = value.toString();
        try {
            // A full date is tried first; only text that is not a date is tried as a time.
            Date date = dateParser.parse(text);
            // Converts with the exchange passed in, not the label's exchange field.
            setText(dateFormatter.format(TimeZoneContext.getTimeZoneConvertedDate(date, exchange)));
        } catch (ParseException e) {
            try {
                // Midnight UTC of the current day; e.g. 1,000,000,000,000 ms floors to
                // 999,993,600,000.
                long today = (System.currentTimeMillis() / DAY_MILLIS) * DAY_MILLIS;
                // The parsed time's milliseconds are added to that midnight.
                Date time = new Date(today + timeParser.parse(text).getTime());
                setText(timeFormatter.format(TimeZoneContext.getTimeZoneConvertedDate(time, exchange)));
            } catch (ParseException e2) {
                setText("");
            }
        }
    }

    /**
     * Text of a best bid or ask: the codes -2 and -3 show the exchange's texts (keys
     * exchange+"_BID_ASK_2" and exchange+"_BID_ASK_3"), as DataLabelUpdater shows them.
     */
    protected String getBidAskText(Object value, DfnDecimalFormat format) {
        // A value that is not a number throws NumberFormatException to the caller.
        double dblValue = Double.parseDouble(value.toString());
        if (dblValue == -2 || dblValue == -3) {
            // (int) -dblValue turns -2 into 2; the text gets two spaces on each side.
            return "  " + Language.getString(getExchange() + "_BID_ASK_" + (int) -dblValue) + "  ";
        }
        return format.format(value);
    }

    /** Text of a spread: "-" when there is no spread to show (not a finite number). */
    protected String getSpreadText(Object value, DfnDecimalFormat format) {
        double dblValue = Double.parseDouble(value.toString());
        // "NaN" parses too and shows as "-", as infinity does.
        return Double.isNaN(dblValue) || Double.isInfinite(dblValue) ? "-" : format.format(value);
    }

    protected void paintComponent(Graphics g) {
        if (isOpaque() && upColor != null && bottomColor != null) {
            // Drawn on a copy so the paint change does not carry into g.
            Graphics2D g2 = (Graphics2D) g.create();
            // upColor at the top edge, bottomColor at the bottom edge.
            g2.setPaint(new GradientPaint(0, 0, upColor, 0, getHeight(), bottomColor));
            g2.fillRect(0, 0, getWidth(), getHeight());
            g2.dispose();
            // The background is filled already, so only the icon and text are painted.
            getUI().paint(g, this);
        } else {
            super.paintComponent(g);
        }
    }

    public void applyTheme() {
        repaint();
    }
}
