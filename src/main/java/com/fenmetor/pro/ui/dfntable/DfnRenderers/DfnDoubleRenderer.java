/*
 * Renders number cells with the decimal places the model reports for each row, a dash for NaN or
 * not-applicable doubles, and the numeric font. Cells that a MarketScreenerTableModel marks as
 * changed get a yellow background. Any exception is logged, and the cell is returned as far as it
 * was set up.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.marketscreener.MarketScreenerTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DfnDoubleRenderer extends DfnDefaultTableRenderer {

	private static DfnDoubleRenderer instance = null;

	private int stockDecimals;

	public DfnDoubleRenderer() {
		super();
		setHorizontalAlignment(RIGHT);
	}

	public static DfnDoubleRenderer getSharedInstance() {
		if (instance == null) {
			instance = new DfnDoubleRenderer();
		}
		return instance;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		try {

			cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// Non-Number values keep the text the superclass gave them from value.toString().
			if (value != null && value instanceof Number) {

				// Double.equals treats NaN as equal to NaN, so NaN is caught here; other Number
				// types skip both checks and are always formatted.
				if (value instanceof Double && (((Double) value).equals(Double.NaN) || !SharedMethods.isValueApplicable(value))) {
					cell.setText(" -  ");
				} else {
					try {
						stockDecimals = (Integer) table.getModel().getValueAt(row, -1);
					} catch (Exception e) {
						// Falls back to 2 decimals when column -1 does not give back an Integer.
						stockDecimals = 2;
					}
					numberFormat = DfnRenderingManger.getDecimalFormat(stockDecimals);
					cell.setText(numberFormat.format(value) + "  ");
				}
				// Yellow is set after the superclass chose row or selection colours, so it wins
				// over both.
				if (table.getModel() instanceof MarketScreenerTableModel) {
					if (((MarketScreenerTableModel) table.getModel()).isChange(row, column)) {
						cell.setBackground(Color.YELLOW);
					}
				}

			}

			cell.setFont(SharedMethods.getNumericFont(table));

			this.setBorder(getWhiteBorder());

		} catch (Exception e) {
			DFNLogger.error(DfnDoubleRenderer.class, "", e);
		}

		return cell;
	}
}
