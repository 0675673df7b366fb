/*
 * Adds nothing to IntegerValueRenderer: its override just delegates, so cells render as template-0
 * numbers with " - " for Integer.MIN_VALUE.
 */
package com.fenmetor.pro.ui.watchlist.renderers;

import java.awt.Component;

import javax.swing.JTable;

public class PlainNumberRenderer extends IntegerValueRenderer implements NumericFontHolder {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
