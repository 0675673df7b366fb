/*
 * Passes each cell straight to the base renderer; getSharedInstance hands out a plain
 * DfnDefaultTableRenderer, so the disabled selection colors apply only to instances built with
 * this constructor.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import java.awt.Component;

import javax.swing.JTable;

public class TradeHistoryStatusRenderer extends DfnDefaultTableRenderer {
	private static DfnDefaultTableRenderer self;

	public TradeHistoryStatusRenderer() {
		this.setSelectionColorsEnabled(false);
	}

	public static DfnDefaultTableRenderer getSharedInstance() {
		if (self == null) {
			self = new DfnDefaultTableRenderer();
		}

		return self;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object color, boolean isSelected, boolean hasFocus, int row, int column) {
		return super.getTableCellRendererComponent(table, color, isSelected, hasFocus, row, column);
	}

}
