/*
 * Turns compact year-month-day strings of eight digits with no separators into day/month/year text
 * for watchlist cells. Empty, null or unparseable values show as "N/A". The cell renderer path and
 * applyTextStyle share one private formatter, so both give the same text for the same input.
 */
package com.fenmetor.pro.ui.watchlist.renderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;

import java.awt.Component;
import java.text.SimpleDateFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class CompactDateRenderer extends BaseWatchlistRenderer implements NumericFontHolder {

	/**
	 * SimpleDateFormat is not thread-safe, so these per-instance formats must not be used by two
	 * threads at once.
	 */
	private SimpleDateFormat compactDateFormat;
	private SimpleDateFormat displayDateFormat;

	public CompactDateRenderer() {
		compactDateFormat = new SimpleDateFormat("yyyyMMdd");
		displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		String strval = "";
		if (super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column) instanceof DefaultTableCellRenderer) {
			label = (DefaultTableCellRenderer) super
					.getTableCellRendererComponent(
							table, value, isSelected, hasFocus, row, column);

			try {
				// A null value throws on toString and is shown as "N/A" through the catch.
				strval = formatCompactDateOrNA(value.toString());
			} catch (Exception e) {
				strval = "N/A";
			}
			label.setText(strval);
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setFont(SharedMethods.getNumericFont(table));
			return label;
		} else {
			return super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
		}
	}
	
	/**
	 * Parses with the compact pattern and reformats with the display pattern. Null or empty input
	 * gives "N/A", and so does any parse failure, which is also logged; the result is never null.
	 */
	private final String formatCompactDateOrNA(String value) {
		
		String stringVal = null;
		try {
			if (!SharedMethods.isNullOrEmptyString(value))
				stringVal = displayDateFormat.format(compactDateFormat
						.parse(value));
			else
				stringVal = "N/A";
		} catch (Exception exp) {
			DFNLogger.error(getClass(), "", exp);
			stringVal = "N/A";
		}
		return stringVal;
	}

	@Override
	public JLabel applyTextStyle(int row, Object value,
			DfnColumnObject columnObject, JLabel label, JTable table) {
		Object numberFormat = null;
		Object strval = "";
		// Null is mapped to "N/A" here without a parse attempt.
		if (value != null) {
			try {
				strval = formatCompactDateOrNA(value.toString());
			} catch (Exception e) {
				strval = value;
			}
		} else {
			strval = "N/A";
		}
		label.setText((String) strval);
		return label;
	}
}
