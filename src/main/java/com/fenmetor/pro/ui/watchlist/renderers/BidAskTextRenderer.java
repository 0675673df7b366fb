/*
 * Replaces the text of bid and ask cells with localized wording for two negative values, after the
 * flash-highlight superclass has set the formatting and colours; all other values keep the
 * superclass text.
 */
package com.fenmetor.pro.ui.watchlist.renderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.transfer.DoubleRecord;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class BidAskTextRenderer extends FlashHighlightRenderer implements NumericFontHolder {
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Object numberFormat =null;
		if(super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column) instanceof DefaultTableCellRenderer){
			label = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			try {
				if (value != null) {
					DoubleRecord d = (DoubleRecord) value;
					// Of the negative values, only -2.0 and -3.0 are matched, each to its own key
					// suffix; -1.0 or -4.0, for example, fall through with the number text the
					// superclass set.
					if (d.getValue() < 0) {
						// model column -2000 holds the prefix of the language key
						String symbol = (String) table.getModel().getValueAt(row, -2000);

						if (d.getValue() == -2.0)
							label.setText("  " + Language.getString(symbol + "_BID_ASK_2") + "  ");
						else	if (d.getValue() == -3.0)
							label.setText("  " + Language.getString(symbol + "_BID_ASK_3") + "  ");
					}
				}
			} catch (Exception e) {
				// A value that is not a DoubleRecord, or a missing key prefix in the model, is
				// logged here and the superclass rendering is kept.
				DFNLogger.error(this.getClass(), "", e);
			}
			return label;
			
		}else{
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}	
}
