/*
 * Shows date strings from StringRecord cells centered in the numeric font. Values of eight
 * characters are reformatted with the inherited dateFormat and dateFormatSpaced patterns; any
 * other text passes through unchanged.
 */
package com.fenmetor.pro.ui.watchlist.renderers;

import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.transfer.StringRecord;

import java.awt.Component;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DateStringRenderer extends BaseWatchlistRenderer implements NumericFontHolder {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Object strval = "";		
		label = (DefaultTableCellRenderer)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		try {
			// If parsing fails the raw string is shown instead; a null value is shown as empty
			// text.
			strval = formatCompactDate(((StringRecord)value).getValue());
		} catch (Exception e) {
			strval = (value == null) ? "" : ((StringRecord)value).getValue();
		}
		label.setText((String)strval);
		
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setFont(getNumericFont());
		return label;
	}
	
	/**
	 * Only strings of exactly eight characters are parsed; a five-character value, for example,
	 * comes back as is. A ParseException is not caught here, so each caller picks its own
	 * fallback.
	 */
	private final String formatCompactDate(Object value) throws ParseException{
		
		// A null argument throws a NullPointerException here, which each caller's catch handles.
		String strval = value.toString();
		if(strval.length() == 8)
		{
			Date dt = dateFormat.parse(strval);
			if(dt != null){
				return dateFormatSpaced.format(dt);
			}else
				return strval;
		}else{
			return strval;
		}
			
	}

	@Override
	public JLabel applyTextStyle(int row, Object value,
			DfnColumnObject columnObject, JLabel label, JTable table) {
		Object numberFormat = null;
		Object strval = "";
		if(value != null){
			try {
				// Unlike the cell path, this passes the raw value rather than a StringRecord's
				// inner value, so the value's own toString is what gets formatted.
				strval = formatCompactDate(value);
			} catch (Exception e) {
				strval = value;
			}
		}else{
			strval = "";
		}
		label.setText((String)strval);
		return label;
	}
}
