/*
 * Stock data label that formats incoming values for display. Date or time strings are parsed,
 * converted to a destination time zone and reformatted. Numeric values go through a decimal
 * formatter, can be colored by sign and can have optional prefix and suffix text. The date and
 * time formatters are static instances built once from application-wide patterns and shared by
 * every label. Colors come from the theme and are read again by applyTheme.
 */
package com.fenmetor.fullquote;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

import java.awt.Color;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FullQuoteStockLabel extends StockDataLabel {
	private String appendText;
	private String prependText;
	private Color negativeColor;
	private Color positiveColor;
	private Color defaultColor;
	private static SimpleDateFormat dateFormat;
	private static SimpleDateFormat timeFormat;
	private static SimpleDateFormat timeParser;
	private static SimpleDateFormat dateParser;
	/**
	 * Start of the current UTC day in milliseconds, fixed when the class loads. A time parsed
	 * without a date is added to it to get a full timestamp on that day.
	 */
	private static long todayMillis;
	private boolean colorNegative;
	private boolean colorPositive;
	private boolean appendEnabled;
	private boolean prependEnabled;

	public FullQuoteStockLabel() {
		this.negativeColor = Theme.getColor("CHANGE_DOWN_FG_COLOR"); 
		this.positiveColor = Theme.getColor("CHANGE_UP_FG_COLOR");
		this.defaultColor = Theme.getColor("foregroundColor");
	}
	
	@Override
	public void setUnformatedText(final Object text, final String destzone, final DfnDecimalFormat formatter) {
		try {
			// The date pattern is tried first. If the text does not match it, the catch below
			// parses the text as a time of day. If neither pattern matches, the label is cleared.
			final Date date = FullQuoteStockLabel.dateParser.parse(text.toString());
			final Date tmDate = TimeZoneContext.getTimeZoneConvertedDate(date, destzone);
			this.setText(FullQuoteStockLabel.dateFormat.format(tmDate));
		} catch (ParseException ex) {
			try {
				// A time parsed alone gives only a millisecond offset from the epoch, so adding
				// todayMillis places it on the day captured at class load.
				Date date = new Date(FullQuoteStockLabel.todayMillis + FullQuoteStockLabel.timeParser.parse(text.toString()).getTime());
				final Date tmDate2 = TimeZoneContext.getTimeZoneConvertedDate(date, destzone);
				this.setText(FullQuoteStockLabel.timeFormat.format(tmDate2));
			} catch (ParseException ex2) {
				this.setText("");
			}
		}
	}

	@Override
	public void setUnformatedText(final Object text, final DfnDecimalFormat formatter) {
		String str = "";
		// Without a formatter the raw text is shown and no sign coloring is done.
		if (formatter != null) {
			try {
				// Zero counts as positive. The color changes only when the matching flag is on,
				// and it is never reset here, so the label keeps its last sign color until the
				// next call sets it. Non-numeric text throws, the error is logged, and str stays
				// empty before the prefix and suffix are added.
				if (Double.parseDouble(text.toString()) >= 0.0) {
					if (this.colorPositive) this.setForeground(this.positiveColor);
				} else {
					if (this.colorNegative) this.setForeground(this.negativeColor);
				}
				str = formatter.format(text);
			} catch (Exception e) {
				DFNLogger.error(FullQuoteStockLabel.class, "error in formatAndSetText(String text) method", e);
			}
		} else {
			str = text.toString();
		}
		// The text and its enable flag are set by separate setAppend and setPrepend overloads. The
		// prefix or suffix appears only when both are set.
		if (this.prependEnabled && this.prependText != null) {
			str = this.prependText + str;
		}
		if (this.appendEnabled && this.appendText != null) {
			str = str + this.appendText;
		}
		this.setText(str);
	}

	public void setAppend(final String append) {
		this.appendText = append;
	}

	public void setPrepend(final String prepend) {
		this.prependText = prepend;
	}

	/**
	 * The boolean overload only turns the stored suffix on or off; the String overload sets the
	 * suffix text.
	 */
	public void setAppend(final boolean append) {
		this.appendEnabled = append;
	}

	public void setPrepend(final boolean prepend) {
		this.prependEnabled = prepend;
	}

	public void setNegativeColor(final Color negativeColor) {
		this.negativeColor = negativeColor;
	}

	public void setPositiveColor(final Color positiveColor) {
		this.positiveColor = positiveColor;
	}

	public void setDefaultColor(final Color defaultColor) {
		this.defaultColor = defaultColor;
		this.setForeground(this.defaultColor);
	}

	public boolean isColorNegative() {
		return this.colorNegative;
	}

	public void setColorNegative(final boolean colorNegative) {
		this.colorNegative = colorNegative;
	}

	public boolean isColorPositive() {
		return this.colorPositive;
	}

	public void setColorPositive(final boolean colorPositive) {
		this.colorPositive = colorPositive;
	}
	
	/**
	 * Reads all three colors from the theme again, replacing any set through the setters, and
	 * resets the foreground.
	 */
	@Override
	public void applyTheme() {
		this.setForeground(Theme.getColor("foregroundColor"));
		this.negativeColor = Theme.getColor("CHANGE_DOWN_FG_COLOR");
		this.positiveColor = Theme.getColor("CHANGE_UP_FG_COLOR");
		this.defaultColor = Theme.getColor("foregroundColor");
	}
	
	static {
		// Patterns are read once, at class load.
		dateFormat = new SimpleDateFormat(SharedMethods.getDateFormat());
		timeFormat = new SimpleDateFormat(SharedMethods.getTimeFormat());
		timeParser = new SimpleDateFormat(SharedMethods.getTimeParser());
		dateParser = new SimpleDateFormat(SharedMethods.getDateParser());
		FullQuoteStockLabel.todayMillis = 0L;
		// start of the current day (UTC) in milliseconds
		FullQuoteStockLabel.todayMillis = System.currentTimeMillis() / 86400000L * 86400000L;
	}
}
