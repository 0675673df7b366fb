/*
 * Works like DfnDoubleRenderer but formats every number with zero decimal places, whatever the
 * row's decimal count. NaN and not-applicable doubles show a dash, and cells that a
 * MarketScreenerTableModel marks as changed get a yellow background. Exceptions are logged, and
 * the cell is returned as far as it was set up.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.marketscreener.MarketScreenerTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DfnDoubleRoundRenderer extends DfnDefaultTableRenderer {

	private static DfnDoubleRoundRenderer instance = null;

	private int stockDecimals;

	public DfnDoubleRoundRenderer() {
		super();
		setHorizontalAlignment(RIGHT);
	}

	public static DfnDoubleRoundRenderer getSharedInstance() {
		if (instance == null) {
			instance = new DfnDoubleRoundRenderer();
		}
		return instance;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		try {
			cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			if (value != null && value instanceof Number) {

				if (value instanceof Double && (((Double) value).equals(Double.NaN) || !SharedMethods.isValueApplicable(value))) {
					cell.setText(" -  ");
				} else {
					stockDecimals = (Integer) table.getModel().getValueAt(row, -1);
					// Zero decimals for every row, so a value such as 12.5 is shown with no
					// fraction digits.
					numberFormat = DfnRenderingManger.getDecimalFormat(0);
					cell.setText(numberFormat.format(value) + "  ");
				}
				// Yellow is set after the superclass chose row or selection colours, so it wins
				// over both, including on selected rows.
				if (table.getModel() instanceof MarketScreenerTableModel) {
					if (((MarketScreenerTableModel) table.getModel()).isChange(row, column))
						cell.setBackground(Color.YELLOW);
				}
			}
			cell.setFont(com.fenmetor.pro.shared.SharedMethods.getNumericFont(table));
		} catch (Exception e) {
			DFNLogger.error(DfnDoubleRenderer.class, "", e);
		}
		return cell;
	}
}
