/*
 * Shows an Integer size as thousands plus one with a "k" suffix, through a shared instance with
 * selection colors disabled.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import java.awt.Component;

import javax.swing.JTable;

public class TradeHistorySizeRenderer extends DfnDefaultTableRenderer {
	private static TradeHistorySizeRenderer self;

	public TradeHistorySizeRenderer() {
		this.setSelectionColorsEnabled(false);
	}

	public static TradeHistorySizeRenderer getSharedInstance() {
		if (self == null) {
			self = new TradeHistorySizeRenderer();
		}

		return self;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		cell = (TradeHistorySizeRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// Integer division drops the remainder before adding one: 2500 gives "3k", 1000 gives "2k"
		// and 0 gives "1k".
		cell.setText(((((Integer) value) / 1000) + 1) + "k");

		return cell;
	}
}
