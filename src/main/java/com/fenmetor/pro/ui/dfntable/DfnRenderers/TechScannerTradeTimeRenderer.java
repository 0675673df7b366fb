/*
 * Shows a trade time as " HH:mm:ss ", centered in the numeric font, after moving it into the
 * client time zone of the row's exchange (model column -4). A six-digit time is joined with the
 * row's date from model column -12, or placed on a fixed day start, then converted by
 * TimeZoneContext and reformatted; other values pass through unchanged.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TimeZoneContext;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class TechScannerTradeTimeRenderer extends DfnDefaultTableRenderer {

	private SimpleDateFormat timeOnlySrcFormat = new SimpleDateFormat("HHmmss");
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
	private SimpleDateFormat timeOnlyDisplayFormat = new SimpleDateFormat(" HH:mm:ss ");

	/**
	 * Start of the UTC day in which the instance was created, found by truncating the current
	 * milliseconds to whole days; it is computed once.
	 */
	private long yesterDayMidnightTime = (System.currentTimeMillis() / 86400000) * 86400000;

	private static TechScannerTradeTimeRenderer self;

	private TechScannerTradeTimeRenderer() {
	}

	public static TechScannerTradeTimeRenderer getSharedInstance() {
		if (self == null) {
			self = new TechScannerTradeTimeRenderer();
		}
		return self;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if (comp instanceof DefaultTableCellRenderer) {
			cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			String lastTrdTime;

			try {
				lastTrdTime = convertTime(value, table, row);
			} catch (Exception e) {

				// Reached when convertTime throws, as it does for a null value, so the raw text or
				// an empty string is shown.
				if (value != null) {
					lastTrdTime = value.toString();
				} else {
					lastTrdTime = "";
				}
			}

			cell.setText(formatTime(lastTrdTime));
			cell.setHorizontalAlignment(SwingConstants.CENTER);
			cell.setFont(SharedMethods.getNumericFont(table));

			return cell;
		}

		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}

	private final String convertTime(Object trdTime, JTable table, int row) {

		// Both "15:12:50" and "151250" become "151250", so only six-character values are converted
		// below.
		String targetString = trdTime.toString().replace(":", "");
		try {
			if (targetString.length() == 6) { // 151250

				String exchange = (String) table.getModel().getValueAt(row, -4);

				Object dateColValue = table.getModel().getValueAt(row, -12);

				Date date = null;

				if ((dateColValue != null) && (dateColValue.toString().length() == 6)) {
					date = dateTimeFormat.parse(dateColValue.toString() + " " + targetString);
				} else {
					// The parsed time lies on the epoch day, so its milliseconds act as an offset
					// onto the stored day start.
					date = timeOnlySrcFormat.parse(targetString);
					date.setTime(yesterDayMidnightTime + date.getTime());
				}

				if ((date != null) && !SharedMethods.isNullOrEmptyString(exchange)) {
					Date clientTimeDate = TimeZoneContext.getTimeZoneConvertedDate(date, exchange);

					if (clientTimeDate != null) {
						// Written back as HHmmss so formatTime can parse it; without an exchange
						// or a converted date the original digits stay.
						targetString = timeOnlySrcFormat.format(clientTimeDate);
					}
				}
			}

		} catch (Exception e) {
			DFNLogger.error(this.getClass(), "", e);
		}

		return targetString;
	}

	private final String formatTime(Object trdTime) {
		String targetString = trdTime.toString();

		try {
			// "151250" becomes " 15:12:50 ", while an empty or longer string is returned as is.
			if (targetString.length() != 6) {
				return targetString;
			}

			Date date = timeOnlySrcFormat.parse(targetString);

			if (date == null) {
				return targetString;
			}

			return timeOnlyDisplayFormat.format(date);
		} catch (Exception e) {
			DFNLogger.error(TechScannerTradeTimeRenderer.class, "TechScannerTradeTimeRenderer | formatTime| ", e);
		}

		return targetString;
	}
}
