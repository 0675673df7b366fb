/*
 * Formats a numeric screener cell, right-aligned, using the decimal count the model returns for
 * the row at column -1. The cell is painted yellow when a MarketScreenerTableModel reports it as
 * changed. Empty values keep the text the superclass rendering set.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.marketscreener.MarketScreenerTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class MSceenerDoubleRenderer extends DfnDefaultTableRenderer {
	private static MSceenerDoubleRenderer instance = null;
	private int stockDecimals;

	public MSceenerDoubleRenderer () {
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	public static MSceenerDoubleRenderer getSharedInstance() {
		if (instance == null) {
			instance = new MSceenerDoubleRenderer();
		}
		return instance;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, 
			boolean isSelected, boolean hasFocus, int row, int column) {

		// The superclass call runs outside the try block, so the base text and colours are set
		// before any formatting is attempted.
		cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(
				table, value, isSelected, hasFocus, row, column);
		try {
			if (!SharedMethods.isNullOrEmptyString(String.valueOf(value))) {
				// Column -1 holds the row's decimal count; if it or the parse below throws, the
				// catch ends the paint with the cell as rendered so far.
				stockDecimals = (Integer)table.getModel().getValueAt(row, -1);
				numberFormat = DfnRenderingManger.getDecimalFormat(stockDecimals);
				cell.setText(numberFormat.format(Double.parseDouble(value.toString())));
				if(table.getModel() instanceof MarketScreenerTableModel && ((MarketScreenerTableModel) table.getModel()).isChange(row, column)){
					cell.setBackground(Color.YELLOW);
				}

			} 
			cell.setFont(SharedMethods.getNumericFont(table));
		} catch(Exception ex) {

		}
		return cell;
	}
}
