package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.ui.dfntable.marketscreener.MarketScreenerTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DfnExchangeRenderer extends DfnDefaultTableRenderer {

	private static DfnExchangeRenderer self;

	/**
	 * Lazily created singleton with no synchronization; intended for the Swing event thread.
	 */
	public static DfnExchangeRenderer getSharedInstance() {
		if (self == null) {
			self = new DfnExchangeRenderer();
		}

		return self;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if (value == null) {
			cell.setText("");
		} else {
			// The value is taken as an exchange key, and the display code is shown; an unknown key
			// yields null from getExchange and is shown as the key itself.
			Exchange exchange = ExchangeStore.getSharedInstance().getExchange(value.toString());
			cell.setText("  " + (exchange == null ? value : exchange.getDisplayCode()));
		}

		// Overrides the parent's right alignment so exchange codes line up at the leading edge.
		cell.setHorizontalAlignment(LEADING);

		if (table.getModel() instanceof MarketScreenerTableModel) {
			if (((MarketScreenerTableModel) table.getModel()).isChange(row, column)) {
				cell.setBackground(Color.YELLOW);
			}
		}
		return cell;
	}
}
