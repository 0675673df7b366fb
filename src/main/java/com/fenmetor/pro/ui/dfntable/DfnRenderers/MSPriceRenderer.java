/*
 * Renders a price cell in a screener-style table. The value is formatted with the row's decimal
 * count, coloured when the stock's trade-price field changed within the last 1500 ms, and painted
 * yellow when a MarketScreenerTableModel flags the cell as changed. The model supplies extra row
 * data through negative column indices: -1 for decimals, -2 for market, -3 for symbol and -4 for
 * instrument type. These are read only for non-empty, applicable values. Callers can share one
 * instance through getSharedInstance, and stockDecimals and numberFormat are rewritten on each
 * such paint.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.marketscreener.MarketScreenerTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class MSPriceRenderer extends DfnDefaultTableRenderer {
	private static MSPriceRenderer instance = null;
	private int stockDecimals;


	private StockDataStore dataStore;
	private String fieldID = "TRADE_PRICE";
	/**
	 * Window in milliseconds during which a recent update keeps its up or down colours.
	 */
	private long difference = 1500;


	public MSPriceRenderer () {
		dataStore = (StockDataStore) DataStoreContext.get(3);
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	public static MSPriceRenderer getSharedInstance() {
		if (instance == null) {
			instance = new MSPriceRenderer();
		}
		return instance;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, 
			boolean isSelected, boolean hasFocus, int row, int column) {
		try {
			// The superclass call sets the base text and colours first, so everything below only
			// overrides them for this paint.
			cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
			if(!SharedMethods.isNullOrEmptyString(String.valueOf(value)) && SharedMethods.isValueApplicable(value)) {
				// negative column indices read hidden row data from the model
				stockDecimals = (Integer)table.getModel().getValueAt(row, -1);
				numberFormat = DfnRenderingManger.getDecimalFormat(stockDecimals);
				cell.setText(numberFormat.format(Double.parseDouble(value.toString())));

				String market = table.getModel().getValueAt(row, -2).toString();
				String symbol = table.getModel().getValueAt(row, -3).toString();
				String InstType = table.getModel().getValueAt(row, -4).toString();

				Stock stock = dataStore.get(symbol, symbol, market);
				long updateTmStamp = stock.getUpdateTimestamp(fieldID);

				// highlight recent updates; the timestamp's sign gives the direction
				if(System.currentTimeMillis() - Math.abs(updateTmStamp) < difference){
					if(updateTmStamp > 0){
						cell.setForeground(watchlistUnselectedFontPositive);
						cell.setBackground(watchlistUnselectedBackPositive);										
					} else {
						cell.setForeground(watchlistUnselectedFontNegative);
						cell.setBackground(watchlistUnselectedBackNegative);		
					}
				} 
				
				// The yellow change marker comes after the update colours, so it wins over the
				// positive or negative background.
				if(table.getModel() instanceof MarketScreenerTableModel && ((MarketScreenerTableModel) table.getModel()).isChange(row, column)){
					cell.setBackground(Color.YELLOW);
				}
			
			} else {
				// Placeholder for empty or non-applicable values; no decimal lookup, store access
				// or highlighting happens on this path.
				cell.setText(" -  ");
			}
			cell.setFont(SharedMethods.getNumericFont(table));			
		} catch(Exception ex) {

		}
		return cell;
	}	
}
