/*
 * Supplies the rows of the full-market table, one per symbol of the model's exchange.
 * setSymbolList must run after the exchange is set, and until it runs the row count is zero. Each
 * cell read looks up that row's stock in the shared store and returns the field matching the
 * column's id, so values reflect the store at read time.
 */
package com.fenmetor.theoreticalopen.fullmarket;

import com.fenmetor.pro.core.TicketDefinitionContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.List;

public class FullMarketTableModel extends DfnTableModel {

	private Stock stock;

	public FullMarketTableModel(DfnTableObject dfnTableObject) {
		super(dfnTableObject);
	}

	private List<String> symbols = null;

	public void setSymbolList() {
		symbols = TicketDefinitionContext.getSharedInstance().getSymbolList(getExchange());
	}

	@Override
	public Object getValueAt(int row, int column) {
		if (column >= 0) {
			String symbol = symbols.get(row);

			String columnID = getDfnObject().getColumns()[column].getColumnId();
			// The stock key is built from the symbol, the exchange and an empty third part. The
			// result stays in the stock field only until the next read.
			stock = StockDataStore.getSharedInstance().get(SharedMethods.getSymbolKey(symbol, getExchange(), ""));
			if (columnID.equals("SYMBOL")) {
				return symbol;
			} else if (columnID.equals("DESCRIPTION")) {
				return stock.getShortDescription();
			} else if (columnID.equals("TO_PRICE")) {
				return stock.getDoubleValue("TOP");
			} else if (columnID.equals("TO_CHANGE_PER")) {
				return stock.getDoubleValue("TOP_PCT_CHG");
			} else if (columnID.equals("TO_CHANGE")) {
				return stock.getDoubleValue("TOP_CHG");
			} else if (columnID.equals("TO_VOLUME")) {
				return stock.getLongValue("THEORITICAL_OPEN_VOLUME");
			}
		}
		// Negative columns and column ids not matched above are left to the base model.
		return super.getValueAt(row, column);
	}

	@Override
	public int getColumnCount() {
		return getDfnTableObject().getColumns().length;
	}

	@Override
	public int getRowCount() {
		if (symbols == null)
			return 0;
		return symbols.size();
	}

}
