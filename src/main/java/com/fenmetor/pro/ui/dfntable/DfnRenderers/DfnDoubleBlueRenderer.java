/*
 * Formats numbers with the row's decimal places, padded two spaces from the right edge and drawn
 * in the last-price colour when unselected, and shows a dash for null or not-applicable values.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.SharedMethods;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DfnDoubleBlueRenderer extends DfnDefaultTableRenderer {

	private static DfnDoubleBlueRenderer instance = null;

	public DfnDoubleBlueRenderer() {
		super();
		setHorizontalAlignment(RIGHT);
	}

	public static DfnDoubleBlueRenderer getSharedInstance() {
		if (instance == null) {
			instance = new DfnDoubleBlueRenderer();
		}
		return instance;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Column -1 of the model must answer with the row's decimal count as an Integer; anything
		// else throws out of this method, since nothing here catches it.
		numberFormat = DfnRenderingManger.getDecimalFormat((Integer) table.getModel().getValueAt(row, -1));

		if (value != null && SharedMethods.isValueApplicable(value)) {
			cell.setText(numberFormat.format(value) + "  ");
			if (!isSelected) {
				cell.setForeground(DfnDefaultTableRenderer.lastPriceFontColor);
			}
		} else {
			cell.setText(" -  ");
		}

		cell.setFont(SharedMethods.getNumericFont(table));
		return cell;
	}
}
