/*
 * Colours a decimal cell by its sign on top of the decimal renderer's formatting: negative values
 * get the theme's negative foreground, positive ones the positive foreground, and zero keeps what
 * the superclass set.
 */
package com.fenmetor.pro.ui.watchlist.renderers;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.transfer.DoubleRecord;
import com.fenmetor.pro.ui.watchlist.WatchlistColorTag;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class ChangeColorRenderer  extends DecimalValueRenderer implements NumericFontHolder  {

	/**
	 * Holds the tag picked for the most recent non-zero cell; every cell this instance draws
	 * shares it, and it stays set between calls.
	 */
	WatchlistColorTag colorAttribute = null;
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		if(super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column) instanceof DefaultTableCellRenderer){
			label = (DefaultTableCellRenderer)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if(value != null){
				double dblVal = ((DoubleRecord) value).getValue();
				if(dblVal < 0){
					colorAttribute = WatchlistColorTag.fg_negative;
					label.setForeground(Theme.getColor(colorAttribute.getDefaultString()));
				}else if(dblVal > 0){
					colorAttribute = WatchlistColorTag.fg_positive;
					label.setForeground(Theme.getColor(colorAttribute.getDefaultString()));
				}
				
				// Right alignment is applied only when a value is present; a null value keeps the
				// superclass alignment.
				label.setHorizontalAlignment(SwingConstants.RIGHT);
			}

		return label;
		}else{
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		} 
	}
}
