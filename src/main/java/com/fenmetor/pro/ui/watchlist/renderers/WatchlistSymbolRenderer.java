package com.fenmetor.pro.ui.watchlist.renderers;

import com.fenmetor.pro.ui.dfntable.transfer.DoubleArrayRecord;
import com.fenmetor.pro.ui.watchlist.PriceSparkline;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the symbol cell as a price sparkline fed by the record's value array and the row's last
 * trade price.
 */
public class WatchlistSymbolRenderer extends BaseWatchlistRenderer {

	private PriceSparkline priceLabel = new PriceSparkline();
	private Object lastTradePrice;
	
	public WatchlistSymbolRenderer() {
		super();
	}	
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		if(super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column) instanceof DefaultTableCellRenderer){	
			label = (DefaultTableCellRenderer)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			priceLabel.setBackground(Color.BLACK);
			priceLabel.setForeground(Color.GREEN);
			priceLabel.setSymbolSuspended(dimmed);
			// model column -5001 holds the raw last trade price
			lastTradePrice =  mediator.getWatchlistTable().getModel().getValueAt(row, -5001);
			// A null price leaves the sparkline's previous last trade price in place, since the
			// one instance is reused for every row.
			if(lastTradePrice != null)
				priceLabel.setLastTradePrice((Double)lastTradePrice);
			try{
				// A value that is not a DoubleArrayRecord falls back to the plain label, so no
				// values from an earlier row are drawn for this one.
				DoubleArrayRecord r = (DoubleArrayRecord) value;				
				priceLabel.setValues(r.getValueArray());
			}catch (Exception e) {
				return label;
			}
			return priceLabel;
		}else{
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
		
	}
}
