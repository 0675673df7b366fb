/*
 * Shows a centered buy or sell glyph in a symbol font on top of the base watchlist renderer's cell
 * setup. A buy side is green and a sell side is red.
 */
package com.fenmetor.pro.ui.watchlist.renderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class BuySellIndicatorRenderer  extends BaseWatchlistRenderer implements NumericFontHolder{

	/**
	 * Static, so one font object is shared by every instance of this renderer.
	 */
	private static Font symbolFont = SharedMethods.getSymbolFontForSize(18);
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Component l = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		if(l instanceof DefaultTableCellRenderer){		
			label = (DefaultTableCellRenderer)l;
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setFont(symbolFont);
			String showText = "-";			
			try{
				String side = value.toString();
				if(!SharedMethods.isNullOrEmptyString(side)){
					
					// Side codes are compared without case, so "b" and "s" match too; any other
					// non-empty code keeps "-" and the superclass foreground.
					if(side.equalsIgnoreCase("B")){
						label.setForeground(Color.GREEN);
						showText = "g";
					}else if(side.equalsIgnoreCase("S")){
						label.setForeground(Color.RED);
						showText = "G";
					}				
				}
			}catch (Exception e) {
				// A null value fails on toString and lands here, showing " - " when text is
				// enabled.
				DFNLogger.error(BuySellIndicatorRenderer.class, "inside getTableCellRendererComponent", e);
				showText = " - ";
			}
			if(this.showText)
				label.setText(showText);
			}
		return l;
	}
}
