/*
 * Converts HHmmss text to HH:mm:ss in the time zone of the instance's exchange through
 * TimeZoneContext; each instance holds its own exchange, which setExchange changes for later
 * cells.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.TimeZoneContext;

import java.awt.Component;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;

public class TradeHistoryTimeRenderer extends DfnDefaultTableRenderer {
	
	private SimpleDateFormat strFormat = new SimpleDateFormat("HHmmss");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	private String exchange;
	private Date date;

	public TradeHistoryTimeRenderer(String exchange) {
		this.exchange = exchange;
		this.setSelectionColorsEnabled(true);
		date = new Date();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		try {
			cell = (TradeHistoryTimeRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// Empty text keeps the superclass text, unparsable text returns the cell as the
			// superclass left it, and a failed conversion shows a blank cell.
			if (!value.toString().isEmpty()) {
				try {
					date = strFormat.parse(value.toString());
				} catch (ParseException e1) {
					return cell;
				}
				
				try { 
					cell.setText(TimeZoneContext.getTimeZoneConvertedDate(date, timeFormat, exchange));
				} catch (Exception e2) {
					cell.setText("");
				}
			}
		} catch (NullPointerException e) {
			return new JLabel();
		}

		return cell;
	}
	
	public void setExchange(String exchange) {
		this.exchange = exchange;
	}
}
