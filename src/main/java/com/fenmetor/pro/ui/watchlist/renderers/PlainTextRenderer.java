/*
 * Behaves exactly like IntegerValueRenderer, since its only override delegates; despite the name,
 * cells still go through integer formatting.
 */
package com.fenmetor.pro.ui.watchlist.renderers;

import java.awt.Component;

import javax.swing.JTable;

public class PlainTextRenderer extends IntegerValueRenderer implements NumericFontHolder {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}

}
