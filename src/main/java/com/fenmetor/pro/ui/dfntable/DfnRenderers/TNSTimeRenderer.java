/*
 * Renders a table cell value as HH:mm:ss text, left aligned after two spaces and framed by a white
 * border, and offers a static helper that turns a six-digit HHmmss string into epoch milliseconds.
 * One instance is shared through getSharedInstance.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TNSTimeRenderer extends DfnDefaultTableRenderer {

	private static TNSTimeRenderer instance = null;
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("HH:mm:ss");

	private String timeValue = "";
	private String formattedTime = "";

	public static TNSTimeRenderer getSharedInstance() {
		if (instance == null) {
			instance = new TNSTimeRenderer();
		}

		return instance;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		// SimpleDateFormat formats only Date or Number values, so any other type is logged and the
		// cell shows only the padding.
		formattedTime = "";
		try {
			if (value != null) {
				// formattedTime is a field, so it is cleared before each cell is rendered.
				formattedTime = dateTimeFormat.format(value);
			}
		} catch (Exception e) {
			DFNLogger.error(TNSTimeRenderer.class, "", e);
		}

		cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, formattedTime, isSelected,
				hasFocus, row, column);

		cell.setText("  " + formattedTime);

		cell.setHorizontalAlignment(DefaultTableCellRenderer.LEADING);

		setBorder(getWhiteBorder());
		return cell;
	}

	public static long getTradeTime(String timeString) {
		Date time = null;
		Calendar cal = Calendar.getInstance();
		// Starting from epoch zero puts the time on the day holding that instant in the default
		// time zone; for "093015" hours 09, minutes 30 and seconds 15 (everything from index 4)
		// are set.
		cal.setTimeInMillis(0);
		cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeString.substring(0, 2)));
		cal.set(Calendar.MINUTE, Integer.parseInt(timeString.substring(2, 4)));
		cal.set(Calendar.SECOND, Integer.parseInt(timeString.substring(4)));

		long currentTimeMills = cal.getTime().getTime();

		return currentTimeMills;
	}

}
