/*
 * Flashes a cell for a short time after its value changes. The DoubleRecord flag holds a
 * millisecond time stamp whose sign gives the direction, and while fewer than 2000 ms have passed
 * the cell gets up or down highlight colours. The colours come from tableSettings, looked up by
 * column id and rendering id, on top of the decimal formatting done by the superclass.
 */
package com.fenmetor.pro.ui.watchlist.renderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.transfer.DoubleRecord;
import com.fenmetor.pro.ui.watchlist.WatchlistColorTag;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class FlashHighlightRenderer extends DecimalValueRenderer implements NumericFontHolder {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Byte highlightType = 0;
		long flag = 0;
		double val = 0;
		boolean selected = false;
		WatchlistColorTag fg = null, bg = null;
		// Despite its name, viewCol holds the model index, which is the index getDfnColumnObject
		// is given.
		int viewCol = table.convertColumnIndexToModel(column); 
		DfnColumnObject columnObj = mediator.getWatchlistModel().getDfnColumnObject(viewCol);
		if(super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column) instanceof DefaultTableCellRenderer){
			label = (DefaultTableCellRenderer)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			long currentTime = System.currentTimeMillis();				
			try{
				if(value != null){
					flag = ((DoubleRecord) value).getFlag();
					val = ((DoubleRecord) value).getValue();
				}
				//down flash highlighting
				if(flag < 0 && Math.abs(currentTime - Math.abs(flag)) < 2000 && val != Double.NEGATIVE_INFINITY){
					
					bg = WatchlistColorTag.bg_highlight_down;
					highlightType = 1;
					Color bgColor = tableSettings.getColor(false,columnObj.getColumnId(),columnObj.getRenderingId(),bg, highlightType, selected, false);
					if(bgColor != null)
						label.setBackground(bgColor);
					fg = WatchlistColorTag.fg_highlight_down;
				
				//up flash highlighting
				}else if(flag > 0 && Math.abs(currentTime - flag) < 2000 && val != Double.NEGATIVE_INFINITY){
					highlightType = 2;
					bg = WatchlistColorTag.bg_highlight_up;
					Color bgColor = tableSettings.getColor(false,columnObj.getColumnId(),columnObj.getRenderingId(),bg, highlightType, selected, false);
					if(bgColor != null)
						label.setBackground(bgColor);				
					fg = WatchlistColorTag.fg_highlight_up;
				}
				
				if(fg != null){
					Color fgColor = tableSettings.getColor(true,columnObj.getColumnId(),columnObj.getRenderingId(),fg, highlightType, selected, false);
					if(fgColor != null)
						label.setForeground(fgColor);				
				}
				if(bg != null){
					Color bgColor = tableSettings.getColor(false,columnObj.getColumnId(),columnObj.getRenderingId(),bg, highlightType, selected, false);
					if(bgColor != null)
						label.setBackground(bgColor);
				}
			}catch (Exception e) {
				DFNLogger.error(FlashHighlightRenderer.class, "", e);
			}

			return label;
		}else{
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
