/*
 * Shows IntRecord values right-aligned in the numeric font, formatted with decimal template 0, and
 * uses " - " for the Integer.MIN_VALUE marker.
 */
package com.fenmetor.pro.ui.watchlist.renderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.transfer.IntRecord;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class IntegerValueRenderer extends BaseWatchlistRenderer implements NumericFontHolder{

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		if(super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column) instanceof DefaultTableCellRenderer){
			Object symbol = null;
			label = (DefaultTableCellRenderer)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);				
			try{
				String showText;
				// Integer.MIN_VALUE is treated as no value; any other int, including 0 and
				// negatives, is formatted.
				if(((IntRecord) value).getValue() != Integer.MIN_VALUE){
					showText = SharedMethods.getDecimalformats(0).format(((IntRecord) value).getValue());
				}else
					showText = " - ";
				label.setText(showText);
				label.setHorizontalAlignment(SwingConstants.RIGHT);
			}catch (Exception e) {
				// If the value is null or not an IntRecord, the error is logged and the label
				// keeps the superclass text and alignment, but it still gets the numeric font
				// below.
				DFNLogger.error(IntegerValueRenderer.class,"", e);
			}
			label.setFont(getNumericFont());
			return label;
		}else{
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	@Override
	public JLabel applyTextStyle(int row, Object value,
			DfnColumnObject columnObject, JLabel label, JTable table) {
		Object numberFormat = null;
		Object strval = "";
		if(value != null){
			strval =  SharedMethods.getDecimalformats(0).format(value);
		}else{
			// Null is formatted as zero with the same template, so the cell shows zero text
			// instead of staying empty.
			strval =  SharedMethods.getDecimalformats(0).format(0l);
		}
		label.setText((String)strval);
		return label;
	}
}
